package com.ct108.sdk.identity.listener;

import java.util.HashMap;

/**
 * The status is an int, unlike the boolean status used by several sibling listeners.
 */
public interface OnGetUserInfoListener {
    /**
     * @param status
     * @param message
     * @param extData
     */
    void OnGetUserInfoCompleted(int status, String message,
            HashMap<String, Object> extData);
}
