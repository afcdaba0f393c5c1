package com.ct108.sdk.identity.listener;

import java.util.HashMap;

/**
 * Reports the nickname change result as an int status, plus a message and extra data.
 */
public interface OnModifyNicknameListener {
    /**
     * @param status
     * @param message
     * @param extData
     */
    void onModifyNicknameCompleted(int status, String message,
            HashMap<String, Object> extData);
}
