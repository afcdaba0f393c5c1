/*
 * Deletes a pending friend invite on the server. Only when the response code is 0 does it remove
 * the matching entry from local invite data, and it reports the result to the listener either way.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;
import com.ct108.tcysdk.listener.OnActionListener;

import java.util.HashMap;

public class ActionDeleteInvite implements MCallBack {
    private OnActionListener listener;

    /**
     * Held from deleteInvite until the response, so the callback knows which invite to remove
     * locally.
     */
    private String friendid;

    public ActionDeleteInvite(OnActionListener listener) {
        this.listener = listener;
    }

    public void deleteInvite(String friendid) {
        this.friendid = friendid;
        Requests.deleteInvite(friendid, this);
    }

    @Override
    public void onCompleted(int code, String msg, HashMap<String, Object> data) {
        boolean result = (code == 0) ? true : false;

        if (result) {
            GlobalDataOperator.deleteInviteData(friendid);
        }

        if (this.listener != null) {
            this.listener.onActionCompleted(result, msg);
        }
    }

}
