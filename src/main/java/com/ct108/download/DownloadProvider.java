/*
 * Persistence contract the manager uses for task records: lookup of all tasks or one by id, save,
 * update, delete, status-change notice and an unfinished-silent-task query.
 */
package com.ct108.download;

import java.util.List;

public interface DownloadProvider {
    public List<DownloadTask> getAllDownloadTask();

    public DownloadTask findDownloadTaskById(String id);

    public void updateDownloadTask(DownloadTask task);

    public void saveDownloadTask(DownloadTask task);

    public void deleteDownloadTask(DownloadTask task);

    public void notifyDownloadStatusChanged(DownloadTask task);

    public DownloadTask getUnfinishSilentDownloadTask();

}
