/*
 * Manages downloads of record files addressed by URL, with one download task per file. The last
 * path segment of the URL, taken after any slash or backslash, serves both as the saved file name
 * under files/rep and, with a prefix, as the task id. Two URLs ending in the same name therefore
 * share one task and one file. Starting a download checks for an existing file first, then
 * resumes, restarts or creates the task. Cleanup cancels tasks with status 16 and deletes their
 * files a day after they started.
 */
package com.uc108.mobile.gamelibrary.util;

import android.text.TextUtils;

import com.ct108.download.CtDownloadManager;
import com.ct108.download.DownloadTask;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;

import java.io.File;
import java.util.List;

public class GameRecordManager {
    public static final String DOWNLOAD_PRE = "game_record_";
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, one day, which still fits in an int.
     */
    private static final int FILE_EXPIRE_TIME = 24 * 3600 * 1000;

    public static GameRecordManager getInstance() {
        return GameRecordHolder.instance;
    }

    public DownloadTask getRecordDownloadTask(String url) {
        return CtDownloadManager.getInstance().findDownloadTaskById(getRecordDownloadTaskId(url));
    }

    public boolean isRecordDownloadTask(DownloadTask task) {
        if (task != null && task.getId() != null) {
            return task.getId().startsWith(DOWNLOAD_PRE);
        }
        return false;
    }

    public boolean isTheRecordDownloadTask(String url, DownloadTask task) {
        if (TextUtils.isEmpty(url) || task == null || task.getId() == null) {
            return false;
        }
        // Compares ids derived from the file name, so any URL with the same last segment matches
        // this task.
        return TextUtils.equals(task.getId(), getRecordDownloadTaskId(url));
    }

    public String getRecordDownloadTaskId(String recordUrl) {
        return DOWNLOAD_PRE + getRecordFileName(recordUrl);
    }

    public boolean isRecordDownload(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String filePath = getRecordSavePath(url);
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        else {
            return new File(filePath).exists();
        }
    }

    public void startOrResumeRecordDownload(String url) {
        // An existing file counts as downloaded regardless of task state, so no task is touched.
        if (TextUtils.isEmpty(url) || isRecordDownload(url)) {
            LogUtil.e("url is empty or isDownloaded! url:" + url);
            return;
        }
        DownloadTask task = getRecordDownloadTask(url);
        if (task == null) {
            GameDownloadManager.getInstance().startRecordDownload(getRecordDownloadTaskId(url), url);
        }
        else if (task.getStatus() == 4) {
            GameDownloadManager.getInstance().resumeRecordDownload(getRecordDownloadTaskId(url));
        }
        else if (!task.isDownloadingStatus()) {
            // 重新下载
            GameDownloadManager.getInstance().startRecordDownload(getRecordDownloadTaskId(url), url);
        }
    }

    public String getRecordSavePath(String recordUrl) {
        return CtGlobalDataCenter.applicationContext.getFilesDir().getAbsolutePath() + "/rep/" + getRecordFileName(recordUrl);
    }

    public String getRecordFileName(String recordUrl) {
        String postfix = "";
        try {
            postfix = recordUrl.substring(recordUrl.lastIndexOf("/") + 1, recordUrl.length());
            // A second pass strips everything up to the last backslash, so a\b.rep becomes b.rep.
            postfix = postfix.substring(postfix.lastIndexOf("\\") + 1, postfix.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postfix;
    }

    public void cleanRecordFiles() {
        List<DownloadTask> downloadTasks = CtDownloadManager.getInstance().getAllDownloadTask();
        if (CollectionUtils.isEmpty(downloadTasks)) {
            return;
        }
        for (DownloadTask task : downloadTasks) {
            if (isRecordDownloadTask(task) && task.getStatus() == 16) {
                // Expiry is measured from the task's start time, not from completion, so a file
                // that took a long time to download is removed sooner after it finished.
                if (task.getStartTime() + FILE_EXPIRE_TIME < System.currentTimeMillis()) {
                    // The task is cancelled first; the file is then deleted at the path rebuilt
                    // from the task's own URL.
                    GameDownloadManager.getInstance().cancelDownload(task.getId());
                    FileUtils.deleteFile(getRecordSavePath(task.getUrl()));
                }
            }
        }
    }

    /**
     * The instance is created once, when getInstance first triggers initialisation of this holder
     * class.
     */
    private static class GameRecordHolder {
        public static GameRecordManager instance = new GameRecordManager();
    }
}
