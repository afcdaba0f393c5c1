/*
 * Callback receiving a result code and message for an agree-to-be-invited action.
 */
package com.ct108.tcysdk.listener;

public interface IAgreeToBeInvitedCallback {
    public void onAgreeToBeInvited(int code, String msg);
}
