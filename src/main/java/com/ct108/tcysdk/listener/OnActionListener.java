/*
 * Callback giving a success flag and a message when an action completes.
 */
package com.ct108.tcysdk.listener;

public interface OnActionListener {
    public void onActionCompleted(boolean result, String msg);
}
