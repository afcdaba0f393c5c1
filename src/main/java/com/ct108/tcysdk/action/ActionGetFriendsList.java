/*
 * Fetches the whole friend list and handles the reply on a ThreadManager worker task. On code 0 it
 * saves the server's timespan under a per-user preference key. It then restores the cached friend
 * list from the returned list when one is present and raises callback 11. On any other code
 * nothing happens, and no caller is told.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;
import com.ct108.tcysdk.tools.TcySharedPreferences;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionGetFriendsList implements MCallBack {

    /**
     * Appended to the user id, so each user keeps a separate stored value. For example, user 123
     * uses the key 123_friendslist_timespan.
     */
    private static final String FRIENDSLIST_TIMESPAN = "_friendslist_timespan";

    public void getAllFriends() {
        Requests.getAllFriends(this);
    }

    @Override
    public void onCompleted(final int code, final String msg, final HashMap<String, Object> data) {

        ThreadManager.getInstance().addTask(new TaskBase() {
            @Override
            public void run() {
                if (code == 0) {
                    Object timespan = data.get("timespan");
                    long longValue = Long.valueOf(timespan.toString()).longValue();
                    TcySharedPreferences.setLongValue(GlobalData.UserBasicInfo.getUserID()
                            + FRIENDSLIST_TIMESPAN, longValue);

                    ArrayList list = (ArrayList) data.get("list");
                    if (list != null) {
                        GlobalDataOperator.restoreFriendsList(list);
                    }

                    // 通知好友列表获取完成
                    TcysdkListenerWrapper.onCallback(11, null, null);

                }
            }
        });

    }
}
