package com.ct108.sdk.identity.listener;

/**
 * A boolean result and a message come back after unbinding the phone.
 */
public interface OnUnBindPhoneListener {
    /**
     * 调用UnBindPhone后的回调
     * 
     * @param status
     * @param message
     */
    public void onUnBindPhoneCompleted(boolean status, String message);
}
