/*
 * Callback for the privacy dialog's two outcomes: confirm or cancel.
 */
package com.uc108.mobile.api.hallhome;

public interface PrivacyDialogListener {

    void onComfirm();

    void onCancel();

}
