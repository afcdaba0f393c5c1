/*
 * Logs in with a user id and a QR code string, and hands the result to a single
 * OnLoginCompletedListener. The listener field is read only when the response arrives.
 * setLoginCompleted must therefore be called before then, or notification is skipped.
 */
package com.ct108.sdk.identity.logic;

import com.ct108.sdk.R;
import com.ct108.sdk.core.UserJsonResponse;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.util.StringUtil;
import com.cymevo.m.cthttp.response.BaseResponse;

import java.util.HashMap;

import org.json.JSONObject;

public class QRCodeLoginHelper {
    private OnLoginCompletedListener loginCallback;
    
    public void setLoginCompleted(OnLoginCompletedListener listener) {
        this.loginCallback = listener;
    }
    
    public void login(int userId, String qrCode) {
        IdentityManager.getInstance().loginByQRCode(userId, qrCode, new UserJsonResponse() {
            
            @Override
            public void onSucceed(JSONObject json, BaseResponse response) {
                HashMap<String, Object> data = new HashMap<String, Object>();
                try {
                    JSONObject responseData = json.getJSONObject("Data");
                    data.put("StatusCode", 0);
                    // The cast requires the JSON value to be an Integer. Any other type throws,
                    // and the catch below turns that into a -3 failure.
                    data.put("UserID", ((Integer) responseData.get("UserID")).intValue());
                    data.put("UserName", responseData.get("UserName"));
                    data.put("LoginTokenExpired", responseData.getString("LoginTokenExpired"));
                    // getString throws when either token field is absent, so a success map always
                    // holds all five keys.
                    data.put("LoginToken", responseData.getString("LoginToken"));
                }
                catch(Exception e) {
                    e.printStackTrace();
                    onFailed(-3, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), json, e, response);
                    return;
                }
                
                // 登录成功
                if (loginCallback != null) {
                    // Success is reported as status 0 with a null message and the map built above,
                    // whose StatusCode entry is also 0.
                    loginCallback.onLoginCompleted(0, null, data);
                }
            }
            
            @Override
            public void onFailed(int statusCode, String message, JSONObject json, Exception e, BaseResponse response) {
                // Every failure, including the -3 parse case, passes a null data map.
                if (loginCallback != null){
                    loginCallback.onLoginCompleted(statusCode, message, null);
                }
            }
        });
    }
}
