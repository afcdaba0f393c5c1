/*
 * Callback reporting whether phone binding succeeded, together with the username.
 */
package com.ct108.sdk.identity.listener;

public interface OnBindPhoneListener {
    public void OnBindPhoneCompleted(boolean status, String username);
}
