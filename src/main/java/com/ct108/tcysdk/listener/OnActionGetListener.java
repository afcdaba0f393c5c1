/*
 * Callback giving a success flag, a message and a key-value result map.
 */
package com.ct108.tcysdk.listener;

import java.util.HashMap;

public interface OnActionGetListener {
    public void onActionGetCompleted(boolean result, String msg, HashMap<String, Object> data);
}
