// Stand-in for the QQ sign-in SDK (com.tencent.tauth). No QQ client can be reached here, so
// single sign-on is not supported and a login ends at once in onError ("not available"); the
// token a caller sets is kept and read back.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    private static final int ERROR_NOT_AVAILABLE = -1;

    private final String appId;
    private String openId;
    private String accessToken;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError("QQ login is not available (app " + appId + ", scope " + scope + ")"));
        return ERROR_NOT_AVAILABLE;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // login() starts no activity, so no result of it can arrive here.
        return false;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * expiresIn is the token's lifetime in seconds, as the login response gives it.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * The moment the token expires, in milliseconds.
     */
    public long getExpiresIn() {
        return expiresAt;
    }
}
