package com.ct108.sdk.ct108sdk_login_phone_auth;

public interface CtActionListener {
    /**
     * @param actionType: 点击事件类型
     * @param code:       与actionType对应的点击事件code
     * @param message:    与actionType对应的点击事件message
     */
    void ActionListner(int actionType, int code, String message);
}
