/*
 * Receives requestPreLogin's phone-info code and result, forwarded unchanged.
 */
package com.ct108.sdk.ct108sdk_login_phone_auth;

public interface CtResultListener {
    void getPreInitiaStatus(int code, String result);
}
