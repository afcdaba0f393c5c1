package com.ct108.sdk.identity.listener;

import java.util.HashMap;

/**
 * The method name differs from its interface, so implementers must match it exactly.
 */
public interface OnNicknameCanUpdateListener {
    /**
     * @param status
     * @param message
     * @param extData
     */
    void onModifyNickinameCompleted(int status, String message,
            HashMap<String, Object> extData);
}
