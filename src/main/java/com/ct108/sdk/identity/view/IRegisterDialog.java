/*
 * Declares a register dialog's close, loading, error text and its nickname and real-name follow-up
 * dialogs.
 */
package com.ct108.sdk.identity.view;

public interface IRegisterDialog {

    void close();

    void showLoading();

    void hideLoading();

    void setTextError(String error);

    void showNickNameDialog();

    void showRealNameDialog();

}
