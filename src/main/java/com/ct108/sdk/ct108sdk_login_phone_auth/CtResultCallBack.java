/*
 * Receives getPhoneToken's page-open status, then its one-key login result.
 */
package com.ct108.sdk.ct108sdk_login_phone_auth;

public interface CtResultCallBack {
    void getOpenLoginAuthStatus(int code, String result);
    void getOneKeyLoginStatus(int code, String result);
}
