package com.ct108.sdk.identity.listener;

import java.util.HashMap;

/**
 * The status is an int code, and extData carries any extra login results.
 */
public interface OnLoginCompletedListener {
    /**
     * @param status
     * @param message
     * @param extData
     */
    void onLoginCompleted(int status, String message,
            HashMap<String, Object> extData);
}
