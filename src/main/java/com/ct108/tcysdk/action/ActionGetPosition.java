/*
 * Asks the LBS service for location info and passes its result, message and data unchanged to the
 * listener, if one is set.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.listener.OnActionGetListener;
import com.uc108.mobile.lbs.LBS;
import com.uc108.mobile.lbs.LBSListener;

import java.util.HashMap;

public class ActionGetPosition implements LBSListener {
    private OnActionGetListener listener;

    public ActionGetPosition(OnActionGetListener listener) {
        this.listener = listener;
    }

    public void getPosition() {
        LBS.getInstance().getLBSInfo(this);
    }

    /**
     * LBS calls this once the lookup finishes. Nothing is cached here.
     */
    @Override
    public void onActionCompleted(boolean result, String msg, HashMap<String, Object> data) {
        if (this.listener != null) {
            this.listener.onActionGetCompleted(result, msg, data);
        }
    }

}
