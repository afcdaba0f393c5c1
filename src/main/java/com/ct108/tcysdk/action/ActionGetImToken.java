/*
 * Requests an IM token and passes the raw response to the listener. The callback is moved onto a
 * ThreadManager task, so the listener runs there rather than on the thread that delivered the
 * response.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;

import java.util.HashMap;

public class ActionGetImToken implements MCallBack {
    private OnActionGetListener listener;

    public ActionGetImToken(OnActionGetListener listener) {
        this.listener = listener;
    }

    public void getImToken() {
        Requests.getImToken(this);
    }

    @Override
    public void onCompleted(final int code, final String msg, final HashMap<String, Object> data) {

        ThreadManager.getInstance().addTask(new TaskBase() {
            @Override
            public void run() {
                // Code 0 means success, and data is passed through unchanged either way.
                boolean result = (code == 0) ? true : false;
                if (ActionGetImToken.this.listener != null) {
                    ActionGetImToken.this.listener.onActionGetCompleted(result, msg, data);
                }
            }
        });

    }
}
