/*
 * Callback contract a login screen implements to receive login failure or success.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui.baseview;

public interface LoginView {
    void loginError(int errorCode, String errorMsg);
    void loginSuccess();
}
