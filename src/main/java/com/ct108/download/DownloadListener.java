/*
 * Lifecycle callbacks, one for each event and each given the task. They include a retry callback,
 * and unlike CtDownloadListener, the update callback also receives the downloaded size and the
 * speed.
 */
package com.ct108.download;

public interface DownloadListener {
    // 新增下载任务
    public void onNewDownload(DownloadTask task);

    // 开始下载任务
    public void onDownloadStart(DownloadTask task);

    // 更新下载任务
    public void onDownloadUpdated(DownloadTask task, long downloadedSize, long speed);

    // 下载成功
    public void onDownloadSuccessed(DownloadTask task);

    // 断点重新下载
    public void onDownloadResumed(DownloadTask task);

    // 暂停下载
    public void onDownloadPaused(DownloadTask task);

    // 下载失败
    public void onDownloadFailed(DownloadTask task);

    // 取消下载
    public void onDownloadCanceled(DownloadTask task);

    // 重复下载
    public void onDownloadRetry(DownloadTask task);
}
