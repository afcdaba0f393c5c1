/*
 * Declares a single callback that receives a package name and a boolean flag for download updates.
 */
package com.cymevo.m.hallhomemodule.homepageview.listener;

public interface DownLoadCallback {
    void updateDownload(String packageName, boolean flag);
}
