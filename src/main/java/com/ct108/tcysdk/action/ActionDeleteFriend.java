/*
 * Deletes a friend on the server and, on success, clears local traces of that friend. deleteFriend
 * keeps the id in a field because onCompleted needs it later. On code 0 the callback removes the
 * friend from cached data, deletes any chat conversation keyed by that id, and raises callback 19
 * with the id. Only then does it tell the listener.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;
import com.ct108.tcysdk.listener.OnActionListener;
import com.ct108.tcysdk.sns.SnsBase;
import com.beldaro.chat.BeldaRoConversation;

import java.util.HashMap;

public class ActionDeleteFriend implements MCallBack {
    private OnActionListener listener;

    /**
     * This field links a request to its response. A second call before the first response arrives
     * overwrites it, and the first callback would then act on the new id.
     */
    private int friendid;

    public ActionDeleteFriend(OnActionListener listener) {
        this.listener = listener;
    }

    public void deleteFriend(int friendid) {
        this.friendid = friendid;
        Requests.deleteFriend(friendid, this);
    }

    @Override
    public void onCompleted(int code, String msg, HashMap<String, Object> data) {
        boolean result = (code == 0) ? true : false;

        if (result == true) {
            GlobalDataOperator.deleteFriend(friendid + "");

            HashMap<String, Object> outMap = new HashMap<String, Object>();
            outMap.put("friendid", friendid);

            BeldaRoConversation conversation = SnsBase.getConversation("" + friendid);
            if (null != conversation) {
                conversation.deleteConversation();
            }

            TcysdkListenerWrapper.onCallback(19, null, outMap);
        }

        if (this.listener != null) {
            this.listener.onActionCompleted(result, msg);
        }
    }

}
