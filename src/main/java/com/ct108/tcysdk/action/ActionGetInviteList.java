/*
 * Fetches friend invites incrementally. getInviteList reads the timespan saved by the current
 * user's last successful fetch and asks only for invites since then. On code 0 a ThreadManager
 * task stores the new timespan, inserts each returned invite into local data, and shows the
 * floating window's red dot when a latest invite name exists. It then raises callback 12. Failed
 * responses are dropped without notice.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;
import com.ct108.tcysdk.tools.TcySharedPreferences;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionGetInviteList implements MCallBack {

    private static final String INVITELIST_TIMESPAN = "_invitelist_timespan";

    public void getInviteList() {
        long timespan = TcySharedPreferences.getLongValue(GlobalData.UserBasicInfo.getUserID()
                + INVITELIST_TIMESPAN);
        Requests.getInviteListByTime(timespan, this);
    }

    @Override
    public void onCompleted(int code, String msg, final HashMap<String, Object> data) {
        if (code == 0) {

            ThreadManager.getInstance().addTask(new TaskBase() {
                @Override
                public void run() {
                    // The new timespan is saved before the list is processed, so the next
                    // getInviteList call resumes from this reply's point.
                    Object timespan = data.get("timespan");
                    long longValue = Long.valueOf(timespan.toString()).longValue();
                    TcySharedPreferences.setLongValue(GlobalData.UserBasicInfo.getUserID()
                            + INVITELIST_TIMESPAN, longValue);

                    ArrayList<InviteFriendData> list = (ArrayList<InviteFriendData>) data
                            .get("list");
                    if (list != null) {
                        for (InviteFriendData inviteFriendData : list) {
                            GlobalDataOperator.insertInviteData(inviteFriendData);
                        }
                    }

                    String inviteName = GlobalDataOperator.getLastInviteDataName();
                    // The check covers both null and empty, so the red dot is shown only for a
                    // non-empty name.
                    if (null != inviteName && !inviteName.equals("")) {
                        FloatingWindow.showRedCircle();
                    }

                    // 通知邀请列表获取完成
                    TcysdkListenerWrapper.onCallback(12, null,
                            null);
                }
            });

        }
    }
}
