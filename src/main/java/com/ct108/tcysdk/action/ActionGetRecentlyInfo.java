/*
 * Requests the recently played games for a CoreID, limited to GAME_COUNT entries. When the code is
 * 0 and the key is present, it stores the returned list through RecentlyInfoOperator. It then
 * passes the response to the listener when one is set.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.database.RecentlyInfoOperator;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;
import com.ct108.tcysdk.listener.OnActionGetListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionGetRecentlyInfo implements MCallBack {
    /**
     * Number of recent games asked for in each request.
     */
    private static final int GAME_COUNT = 3;
    private OnActionGetListener listener;

    public ActionGetRecentlyInfo(OnActionGetListener listener) {
        this.listener = listener;
    }

    public void getRecentlyInfo(int CoreID) {
        Requests.getRecentlyGameInfo(CoreID, GAME_COUNT, this);
    }

    @Override
    public void onCompleted(int code, String msg, HashMap<String, Object> data) {
        boolean result = (code == 0) ? true : false;
        if (result) {
            // A successful reply without this key leaves the stored info untouched.
            if (data.containsKey("RecentlyGameInfo")) {
                ArrayList list = (ArrayList) data.get("RecentlyGameInfo");
                RecentlyInfoOperator.setRecentlyInfo(list);
            }
        }
        if (this.listener != null) {
            this.listener.onActionGetCompleted(result, msg, data);
        }
    }
}
