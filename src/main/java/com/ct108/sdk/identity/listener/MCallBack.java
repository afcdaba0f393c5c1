package com.ct108.sdk.identity.listener;

import java.util.HashMap;

/**
 * Generic completion callback: an int status code plus a message and optional extra data.
 */
public interface MCallBack {
    /**
     * @param status
     * @param message
     * @param extData
     */
    void onCompleted(int status, String message, HashMap<String, Object> extData);
}
