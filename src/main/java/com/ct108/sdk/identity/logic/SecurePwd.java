/*
 * Checks a user's secure password with two chained requests. It first fetches a random key, then
 * passes the password and that key to JniHelper.c and sends the result to checkSecurePwd. Both
 * request results lead to a single report on the listener: onSuccess, or onFail with the error
 * code.
 */
package com.ct108.sdk.identity.logic;

import com.ct108.sdk.JniHelper;
import com.ct108.sdk.R;
import com.ct108.sdk.core.UserJsonResponse;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.util.StringUtil;
import com.cymevo.m.cthttp.response.BaseResponse;

import org.json.JSONObject;

public class SecurePwd {

    public interface SecurePwdListener {
        /**
         * 验证成功回调
         */
        public void onSuccess();

        /**
         * 验证失败回调
         */
        public void onFail(int errCode, String description);
    }

    /**
     * 验证安全密码
     *
     * @param securePwd
     * @param securePwdListener
     */
    public void checkSecurePwd(String securePwd,
                               SecurePwdListener securePwdListener) {
        // The listener is called without a null check on every path, so callers must pass a
        // non-null one.
        doGetRandomKey(securePwd, securePwdListener);
    }

    /**
     * 获取验证密钥
     *
     * @param securePwd
     * @param securePwdListener
     */
    private void doGetRandomKey(final String securePwd,
                                final SecurePwdListener securePwdListener) {
        IdentityManager.getInstance().getUserRandomKey(new UserJsonResponse() {

            @Override
            public void onSucceed(JSONObject result, BaseResponse httpContext) {
                String randomKey = "";
                try {
                    // The key is read from Data.RandomKey; if either is missing, the catch reports
                    // -3 through onFailed and the second request is never sent.
                    randomKey = result.getJSONObject("Data").get("RandomKey").toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailed(-3, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), result, e, httpContext);
                    return;
                }
                String dataString = JniHelper.c(securePwd, randomKey);
                // The second request runs only after the key arrives; its result maps directly
                // onto the listener.
                IdentityManager.getInstance().checkSecurePwd(dataString, new UserJsonResponse() {
                    @Override
                    public void onSucceed(JSONObject result, BaseResponse httpContext) {
                        securePwdListener.onSuccess();
                    }

                    @Override
                    public void onFailed(int errCode, String description, JSONObject result, Exception exception, BaseResponse httpContext) {
                        securePwdListener.onFail(errCode, description);
                    }
                });
            }

            @Override
            public void onFailed(int errCode, String description, JSONObject result, Exception exception, BaseResponse httpContext) {
                securePwdListener.onFail(errCode, description);
            }
        });
    }
}
