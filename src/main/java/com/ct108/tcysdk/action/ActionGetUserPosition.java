/*
 * Looks up another user's location through the LBS service by user id. It passes the result,
 * message and data unchanged to the listener, if one is set.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.listener.OnActionGetListener;
import com.uc108.mobile.lbs.LBS;
import com.uc108.mobile.lbs.LBSListener;

import java.util.HashMap;

public class ActionGetUserPosition implements LBSListener {
    private OnActionGetListener listener;

    public ActionGetUserPosition(OnActionGetListener listener) {
        this.listener = listener;
    }

    public void getUserPosition(int userid) {
        LBS.getInstance().getLBSInfoByUserID(userid, this);
    }

    /**
     * LBS calls this when the lookup for that user completes.
     */
    @Override
    public void onActionCompleted(boolean result, String msg, HashMap<String, Object> data) {
        if (this.listener != null) {
            this.listener.onActionGetCompleted(result, msg, data);
        }
    }
}
