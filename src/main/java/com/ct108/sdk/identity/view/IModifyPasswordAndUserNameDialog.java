/*
 * Declares the close, message, error and loading-hide calls of a dialog for changing password and
 * username.
 */
package com.ct108.sdk.identity.view;

public interface IModifyPasswordAndUserNameDialog {

    void close();

    void showDialog(String message);

    void showErrorMsg(String errorMsg);

    void hideLoading();

}
