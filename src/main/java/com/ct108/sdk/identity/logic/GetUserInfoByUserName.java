/*
 * Looks up an account by username via IdentityManager and hands the result to an
 * OnGetUserInfoListener as a status code, a message and a field map. The request starts inside the
 * constructor, so creating the object is the call; AccountHelper.forgetPwd uses it this way and
 * ignores the instance.
 */
package com.ct108.sdk.identity.logic;

import com.ct108.sdk.R;
import com.ct108.sdk.core.UserJsonResponse;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.listener.OnGetUserInfoListener;
import com.ct108.sdk.util.StringUtil;
import com.cymevo.m.cthttp.response.BaseResponse;

import java.util.HashMap;

import org.json.JSONObject;

public class GetUserInfoByUserName {
    private OnGetUserInfoListener listener;

    public GetUserInfoByUserName(String username, OnGetUserInfoListener listener) {
        this.listener = listener;
        doGet(username);
    }

    private void doGet(String username) {
        IdentityManager.getInstance().checkUserinfoByUsername(username, new UserJsonResponse() {

            @Override
            public void onSucceed(JSONObject json, BaseResponse response) {
                // Copies the fields of the Data object with their JSON value types kept, and also
                // puts StatusCode 0 into the map. JSONObject.get throws when a key is absent, so
                // one missing field fails the whole parse.
                HashMap<String, Object> data = new HashMap<String, Object>();
                try {
                    JSONObject responseData = json.getJSONObject("Data");
                    data.put("StatusCode", 0);
                    data.put("MobilePhone", responseData.get("MobilePhone"));
                    data.put("IsBindMobile", responseData.get("IsBindMobile"));
                    data.put("UserID", responseData.get("UserID"));
                    data.put("IsOneKeyRegHardInfo", responseData.get("IsOneKeyRegHardInfo"));
                    data.put("UserName", responseData.get("UserName"));
                    data.put("IsBindEmail", responseData.get("IsBindEmail"));
                    data.put("HasSecurePwd", responseData.get("HasSecurePwd"));
                    data.put("Email", responseData.get("Email"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure is sent through this callback's own onFailed with status -3
                    // and a resource message, so the listener gets null data and never a partly
                    // filled map.
                    onFailed(-3, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), json, e, response);
                    return;
                }

                if(listener != null) {
                    // Success always reports status 0 and a null message.
                    listener.OnGetUserInfoCompleted(0, null, data);
                }
            }

            @Override
            public void onFailed(int status, String msg, JSONObject json, Exception e, BaseResponse response) {
                if(listener != null) {
                    // Failure passes null data, so callers must check statusCode before reading
                    // the map.
                    listener.OnGetUserInfoCompleted(status, msg, null);
                }
            }
        });
    }
}
