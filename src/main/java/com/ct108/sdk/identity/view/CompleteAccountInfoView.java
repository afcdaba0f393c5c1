/*
 * Declares what a view for completing account info must offer: loading and error hints, showing or
 * hiding the name and password parts, setting the username, toasts and closing.
 */
package com.ct108.sdk.identity.view;

public interface CompleteAccountInfoView {

    void showLoading();
    void hideLoading();

    void setModifyNameVisible(boolean visible);

    void setModifyPasswordVisible(boolean visible);

    void showErrorHint(String msg);

    void hideErrorHint();

    void onClose();

    void setUsername(String username);

    void showToast(String msg);

}
