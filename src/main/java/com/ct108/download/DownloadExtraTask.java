/*
 * Pre- and post-download hooks; returning true makes DownloadOperator fail the task.
 */
package com.ct108.download;

public interface DownloadExtraTask {
    // 下载之前，如果返回true，表示不下载，任务失败
    public boolean downloadBefore(DownloadTask task);

    // 下载之后，如果返回true，表示下载任务失败，同时删除文件
    public boolean downloadAfter(DownloadTask task);
}
