/*
 * Declares what a login dialog must offer: closing, moving to the find-password, mobile-register,
 * mobile-login, activation and real-name dialogs, and showing errors, loading, the verify-code
 * area, alerts and toasts.
 */
package com.ct108.sdk.identity.view;

public interface ILoginDialog {

    void close();

    void goFindPassWordHintDialog();

    void goMobileRegisterHintDialog();

    void showRealNameApprove();

    void clearPassword();

    void goMobileLoginHintDialog();

    void showErrorText(String text);

    void showLoginLoading();

    void hideLoginLoading();

    void goActivateDialog(String accountID);

    void showVerifyCodeLayout();

    void showLoginAlertDialog();

    boolean isShowDialog();

    void toast(String msg);
}
