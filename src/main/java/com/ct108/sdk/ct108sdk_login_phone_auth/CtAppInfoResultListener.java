/*
 * Receives the result of CtAuthHelper.initSDK; initSDK always passes null data.
 */
package com.ct108.sdk.ct108sdk_login_phone_auth;

import java.util.Map;

public interface CtAppInfoResultListener {
    void onRequestSuccess(Map<String, Object> data);
    void onRequestFail(Map<String, Object> data);
}
