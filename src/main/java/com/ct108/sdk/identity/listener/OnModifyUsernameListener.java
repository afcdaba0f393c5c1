package com.ct108.sdk.identity.listener;

/**
 * Returns whether the rename succeeded and the resulting username.
 */
public interface OnModifyUsernameListener {
    /**
     * @param status
     * @param username
     */
    void onModifyUsernameCompleted(boolean status, String username);
}
