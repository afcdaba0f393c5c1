/*
 * Runs one task's transfer on ThreadManager's download queue and turns Downloader callbacks into
 * CtDownloadManager state changes. run checks the pause and stop flags, reports the start, runs
 * the before-hook and then calls Downloader.download. The success callback sets downloadSuccess,
 * which run reads afterwards to decide whether to run the after-hook and report success. Failures
 * and pauses from Downloader reach the manager directly from the callbacks.
 */
package com.ct108.download;

import com.ct108.download.util.CtDownloadLogUtil;
import com.cymevo.m.ctthread.TaskBase;

public class DownloadOperator extends TaskBase implements Downloader.DownloadListener {

    private static final long REFRESH_INTEVAL_SIZE = 1024 * 128L;

    protected CtDownloadManager manager;

    protected DownloadTask task;

    private DownloadExtraTask downloadExtraTask;

    protected Downloader downloader;

    /**
     * Volatile because pause and cancel come from the manager while run may be executing on
     * another thread.
     */
    protected volatile boolean pauseFlag;

    protected volatile boolean stopFlag;

    protected boolean downloadSuccess = false;


    public DownloadOperator(CtDownloadManager manager, DownloadTask task,
                            DownloadExtraTask downloadExtraTask) {
        this.manager = manager;
        this.task = task;
        this.downloadExtraTask = downloadExtraTask;
        this.downloader = new Downloader(task, this, manager.getConfig());
    }

    public boolean isPauseFlag() {
        return pauseFlag;
    }

    void pauseDownload() {
        downloader.pauseDownload();
        if (pauseFlag) {
            return;
        }
        pauseFlag = true;
    }

    void resumeDownload() {
        downloader.resumeDownload();
        if (pauseFlag == false) {
            return;
        }
        pauseFlag = false;
    }

    void cancelDownload() {
        downloader.cancelDownload();
        stopFlag = true;
    }

    @Override
    public void run() {
        // An operator that was paused or canceled before it was dequeued exits without reporting a
        // start.
        if (pauseFlag) {
            return;
        }

        if (stopFlag) {
            return;
        }

        manager.onDownloadStarted(task);
        if (downloadExtraTask != null && downloadExtraTask.downloadBefore(task)) {
            manager.onDownloadFailed(task);
            return;
        }
        CtDownloadLogUtil.i("download url: " + task.getUrl());
        downloader.download();
        // False unless onDownloadSuccessed ran during download(); the failure and pause callbacks
        // notify the manager themselves, so run just returns.
        if (downloadSuccess == false) {
            return;
        }
        if (downloadExtraTask != null && downloadExtraTask.downloadAfter(task)) {
            manager.onDownloadFailed(task);
            manager.deleteDownloadTask(task);
            return;
        }
        manager.onDownloadSuccessed(task);
    }

    @Override
    public void onDownloadStarted() {

    }

    @Override
    public void onDownloadPaused() {
        // Sets pauseFlag so a later run of this operator returns at once, then records status 4
        // through the manager.
        this.pauseDownload();
        manager.onDownloadPaused(task);
    }

    @Override
    public void onDownloadFailed() {
        downloadSuccess = false;
        manager.onDownloadFailed(task);
    }

    @Override
    public void onDownloadSuccessed() {
        downloadSuccess = true;
    }

    @Override
    public void onDownloadProgress(long downloadedSize, long speed) {
        manager.onUpdateDownloadTask(task, downloadedSize, speed);
    }

}
