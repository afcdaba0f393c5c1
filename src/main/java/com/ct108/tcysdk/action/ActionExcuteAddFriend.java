/*
 * Answers a received friend invite. excuteAddFriend stores the sender id and the chosen state,
 * then sends them through Requests.excuteInvite with a chat-message flag and an optional remark;
 * onCompleted reads the stored values back. On success the local invite is updated to the new
 * state. Only when the state is agreed is the returned friend added to local data and callback 8
 * raised with it.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;
import com.ct108.tcysdk.listener.OnActionGetListener;

import java.util.HashMap;
import java.util.Map;

public class ActionExcuteAddFriend implements MCallBack {
    private OnActionGetListener listener;

    private int receviceid;

    private String state;

    public ActionExcuteAddFriend(OnActionGetListener listener) {
        this.listener = listener;
    }

    public void excuteAddFriend(int receviceid, String state) {
        excuteAddFriend(receviceid, state, null);
    }

    public void excuteAddFriend(int receviceid, String state, String Remark) {
        this.receviceid = receviceid;
        this.state = state;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("receviceid", receviceid);
        map.put("State", state);// 1:同意
        map.put("isSendChatMessage", true);
        // A null remark leaves the key out of the request entirely.
        if (null != Remark) {
            map.put("Remark", Remark);
        }
        Requests.excuteInvite(map, this);
    }

    @Override
    public void onCompleted(int code, String msg, HashMap<String, Object> data) {
        boolean result = (code == 0) ? true : false;
        if (result) {
            GlobalDataOperator.updateInviteData(receviceid + "", state);

            // Any state other than agreed stops here after telling the listener of success,
            // because no friend entry needs to be added.
            if (!state.equals(InviteFriendData.STATE_AGREED)) {
                if (this.listener != null) {
                    this.listener.onActionGetCompleted(true, msg, data);
                }
                return;
            }

            // On agreement the new friend's data is read from the response and cached before the
            // app-level callback is raised.
            FriendData friendData = (FriendData) data.get("FriendData");

            GlobalDataOperator.addFriendData(friendData);

            HashMap<String, Object> outMap = new HashMap<String, Object>();
            outMap.put("FriendData", friendData);

            String outMsg = "添加好友成功";
            TcysdkListenerWrapper.onCallback(8, outMsg, outMap);
        }

        if (this.listener != null) {
            this.listener.onActionGetCompleted(result, msg, data);
        }
    }

}
