/*
 * Loads the current user's portrait info. On code 0 it stores the pending-audit flag and the
 * portrait data in GlobalData and raises callback 13. It then passes the unchanged response to the
 * caller's callback whatever the code. getPortraitInfoByUserID skips this processing and sends
 * responses straight to the given callback.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;

import java.util.HashMap;

public class ActionGetPortraitInfo implements MCallBack {
    /**
     * Kept until the response arrives. A later getPortraitInfo call replaces it.
     */
    private MCallBack callBack;

    public void getPortraitInfo(MCallBack callBack) {
        this.callBack = callBack;
        Requests.getPortraitInfo(this);
    }

    public void getPortraitInfoByUserID(final int[] userID, final MCallBack callback) {
        Requests.getPortraitInfoByUserID(userID, callback);

    }

    @Override
    public void onCompleted(int code, String msg, HashMap<String, Object> data) {
        if (code == 0) {

            GlobalData.PendingAuditShow = (Integer) data.get("PendingAuditShow");
            GlobalData.setMyPortraitData((PortraitData) data.get("UserPortraitInfo"));

            // 通知头像信息获取完成
            TcysdkListenerWrapper.onCallback(13, null, null);
        }

        if (this.callBack != null) {
            this.callBack.onCompleted(code, msg, data);
        }
    }
}
