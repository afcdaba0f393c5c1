/*
 * Callbacks that refresh a view from JSON and hide a download button.
 */
package com.uc108.mobile.api.hall.listener;

public interface UpdateWebViewUI {
    public void updateUI(String json);

    public void setDownloadButtonGone();
}
