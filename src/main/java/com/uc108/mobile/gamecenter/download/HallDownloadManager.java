/*
 * Sets up the shared CtDownloadManager download engine and routes its events into hall
 * notifications. The single instance is built lazily through a holder class, and its constructor
 * configures the engine and registers the listener before any caller receives the instance. Tinker
 * patch downloads are started or resumed here with a TinkerPatchDownloadExtraTask that carries the
 * patch response for the check after download. Listener callbacks mostly just log; the update,
 * cancel and success callbacks update or cancel notifications, choosing the case by the task's
 * silent flag and by whether its id equals GameUtils.getPackageName().
 */
package com.uc108.mobile.gamecenter.download;

import android.os.Environment;

import com.ct108.download.CtDownloadManager;
import com.ct108.download.DownloadBroadcastManager;
import com.ct108.download.DownloadConfig;
import com.ct108.download.DownloadTask;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.bean.PatchUpgradeResponse;
import com.uc108.mobile.gamecenter.notification.HallNotificationManager;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.io.File;

/**
 * 大厅下载类
 */
public class HallDownloadManager {
    private static final int MAX_DOWNLOAD_THREAD = 5;
    /**
     * Passed to setRetryTime; 60 * 3 gives 180.
     */
    private static final int MAX_RETRY_TIMES = 60 * 3;

    private HallDownloadManager() {
        initDownloadConfig();
        registerDownloadListener();
    }

    /**
     * Calling this first goes through getInstance(), so the engine is already configured and the
     * listener registered before GameDownloadManager is initialized.
     */
    public void init() {
        GameDownloadManager.getInstance().init();
    }

    public static HallDownloadManager getInstance() {
        return HallDownloadHolder.instance;
    }

    private void initDownloadConfig() {
        DownloadConfig.Builder builder = new DownloadConfig.Builder(CtGlobalDataCenter.applicationContext);
        String savePath;
        // External storage is used only when it reports mounted. For package p the path is then
        // <external>/p/Download; otherwise it is <data dir>/data/p/p/Download, with the package
        // name appearing twice.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            savePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + CtGlobalDataCenter.applicationContext.getPackageName()
                    + File.separator + "Download";

        } else {
            savePath = Environment.getDataDirectory().getAbsolutePath()
                    + File.separator
                    + "data"
                    + File.separator
                    + CtGlobalDataCenter.applicationContext.getPackageName()
                    + File.separator
                    + CtGlobalDataCenter.applicationContext.getPackageName()
                    + File.separator + "Download";
        }

        File destDir = new File(savePath);
        // mkdirs also creates missing parent directories, and an existing directory is left as it
        // is.
        if(!destDir.isDirectory()){
            destDir.mkdirs();
        }

        builder.setDownloadSavePath(savePath);
        // The task database sits in internal files storage, so its location does not depend on
        // whether external storage is mounted.
        builder.setDownloadDbPath(CtGlobalDataCenter.applicationContext.getFilesDir().getPath());
        builder.setMaxDownloadThread(MAX_DOWNLOAD_THREAD);
        builder.setRetryTime(MAX_RETRY_TIMES);

        DownloadConfig config = builder.build();
        CtDownloadManager.getInstance().init(config);
        // Runs only after init has received the built config.
        CtDownloadManager.getInstance().initDownloadMap();
    }

    public void startTinkerPatchDownload(String tinkerPatchDownloadTaskId, PatchUpgradeResponse response) {
        if (response == null) return;
        // The start event is recorded before the task reaches the engine and is keyed by the patch
        // task id.
        EventUtil.onGameEvent("startdownload", tinkerPatchDownloadTaskId, 1);
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setUrl(response.patchUrl);
        downloadTask.setId(tinkerPatchDownloadTaskId);
        downloadTask.setVersionName(response.patchVersion);
        // The extra task keeps the response so that its MD5 and version are available when the
        // download completes.
        CtDownloadManager.getInstance().startDownload(downloadTask,
                new TinkerPatchDownloadExtraTask(response));
    }

    public void resumeTinkerPatchDownload(String tinkerPatchDownloadTaskId, PatchUpgradeResponse response) {
        // Resuming builds a new extra task from the given response, because the check after
        // download reads that response rather than anything stored on the task.
        CtDownloadManager.getInstance().resumeDownload(tinkerPatchDownloadTaskId,
                new TinkerPatchDownloadExtraTask(response));
    }

    private void registerDownloadListener(){
        CtDownloadManager.getInstance().registerDownloadBroadcastReceiver(new DownloadBroadcastManager.CtDownloadBroadcastReceiver(new DownloadBroadcastManager.CtDownloadListener() {
            @Override
            public void onDownloadUpdated(DownloadTask downloadTask) {
                LogUtil.i("onDownloadUpdated:" + downloadTask.getId());
                if (downloadTask != null && !downloadTask.getIsSilent()) {
                    HallNotificationManager.getInstance().updateDownloadNotification(downloadTask);
                }
            }

            @Override
            public void onDownloadCanceled(DownloadTask downloadTask) {
                LogUtil.i("onDownloadCanceled:" + downloadTask.getId());
                // A task whose id differs from GameUtils.getPackageName() clears the game
                // notification. Only the task with that id cancels its own download notification.
                if(!downloadTask.getId().equals(GameUtils.getPackageName())) {
                    HallNotificationManager.getInstance().cancelGameNotification();
                } else {
                    HallNotificationManager.getInstance().cancelDownloadNotification(downloadTask);
                }
            }

            @Override
            public void onNewDownload(DownloadTask downloadTask) {
                LogUtil.i("onNewDownload:" + downloadTask.getId());
            }

            @Override
            public void onDownloadSuccessed(DownloadTask downloadTask) {
                LogUtil.i("onDownloadSuccessed:" + downloadTask.getId());
                // A success notification needs a cached AppBean for the task id; without one,
                // nothing is shown.
                AppBean app = GameCacheManager.getInstance().getAppCache(downloadTask.getId());
                if (app == null) {
                    return;
                }
                if (downloadTask.getIsSilent()) {
                    // A silent success shows the silent notification only for tasks other than the
                    // one whose id equals GameUtils.getPackageName().
                    if (!downloadTask.getId().equals(GameUtils.getPackageName())) {
                        HallNotificationManager.getInstance().updateSilentDownloadNotification(app);
                    }
                } else {
                    HallNotificationManager.getInstance().updateDownloadNotification(downloadTask);
                }
            }

            @Override
            public void onDownloadStart(DownloadTask downloadTask) {
                LogUtil.i("onDownloadStart:" + downloadTask.getId());
            }

            @Override
            public void onDownloadResumed(DownloadTask downloadTask) {
                LogUtil.i("onDownloadResumed:" + downloadTask.getId());
            }

            @Override
            public void onDownloadPaused(DownloadTask downloadTask) {
                LogUtil.i("onDownloadPaused:" + downloadTask.getId());
            }

            @Override
            public void onDownloadFailed(DownloadTask downloadTask) {
                LogUtil.i("onDownloadFailed:" + downloadTask.getId());
            }
        }));
    }

    private static class HallDownloadHolder{
        /**
         * Created when HallDownloadHolder is first initialized, which happens on the first
         * getInstance() call. The JVM initializes a class only once, so concurrent first calls
         * share one instance.
         */
        public static HallDownloadManager instance = new HallDownloadManager();
    }
}
