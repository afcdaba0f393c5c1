/*
 * Callback contract for lifecycle events of a DownloadTask, from start through progress, retry,
 * pause, resume, success, failure and cancel. It also covers package install and uninstall by name
 * and an ignored update for an AppBean.
 */
package com.uc108.mobile.gamelibrary.download.listener;

import com.ct108.download.DownloadTask;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;

public interface GameDownloadListener {
    
	public void onDownloadStart(DownloadTask task);

    public void onDownloadUpdated(DownloadTask task);

    public void onDownloadRetry(DownloadTask task);
    
    public void onDownloadSuccessed(DownloadTask task);

    public void onDownloadFailed(DownloadTask task);

    public void onDownloadPaused(DownloadTask task);

    public void onDownloadResumed(DownloadTask task);

    public void onDownloadCanceled(DownloadTask task);

    public void onApkInstall(String packageName);

    public void onApkUnInstall(String packageName);

    public void onIngoreUpdate(AppBean bean);

    public void onNewDownload(DownloadTask task);
}
