package com.ct108.sdk.identity.listener;

/**
 * The second argument is a plain String, not a map.
 */
public interface OnModifySexListener {
    /**
     * @param status
     * @param extData
     */
    void onModifySexCompleted(boolean status, String extData);
}
