/*
 * Wraps the shared CtDownloadManager for game, engine, record and app-client downloads, keying
 * each download task by a package name or id. Most start, resume and pause calls check free
 * storage first, then queue their work as TaskBase jobs through
 * ThreadManager.addTaskToSingleThreadExecutor instead of running it on the caller's thread. The
 * game start paths look up any existing silent (background) task and either hand it over, resume
 * it or keep it, before reusing or creating a task and passing it to CtDownloadManager with an
 * extra task. A listener registered in the constructor reacts to success, failure and cancel
 * broadcasts: it installs APKs, logs events and calls checkSilentDownload to queue the next silent
 * update. Query helpers filter the task list by running, unfinished, silent and engine state.
 */
package com.uc108.mobile.gamelibrary.download;

import android.text.TextUtils;

import com.ct108.download.CtDownloadManager;
import com.ct108.download.DownloadBroadcastManager;
import com.ct108.download.DownloadTask;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hallhome.bean.AggregationType;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamelibrary.R;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.db.GameDBManager;
import com.uc108.mobile.gamelibrary.download.task.EngineDownloadExtraTask;
import com.uc108.mobile.gamelibrary.download.task.GameDownloadExtraTask;
import com.uc108.mobile.gamelibrary.download.task.GameRecordDownloadExtraTask;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.gamelibrary.util.EngineUtils;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.gamelibrary.util.SortGameUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameDownloadManager {

    /**
     * Dialog flags that live only in this singleton's memory; isNeedMobileNetworkDialog also reads
     * the engine flag.
     */
    private boolean needMobileNetworkDialog = true;
    private boolean needEngineDownloadDialog = true;

    /**
     * Only the holder creates an instance, so the download listener is registered once per
     * process.
     */
    private GameDownloadManager() {
        registerDownloadListener();
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization makes that creation happen only once even with concurrent callers.
     */
    private static class GameDownloadCacheHolder {
        public static GameDownloadManager instance = new GameDownloadManager();
    }

    public static GameDownloadManager getInstance() {
        return GameDownloadCacheHolder.instance;
    }

    /**
     * Waits 500 ms on the main thread, then checks the network at that moment; the engine download
     * is started or resumed only on Wi-Fi.
     */
    public void init() {
        ThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetUtils.hasWifiNetWork()) {
                    EngineUtils.startOrResumeDownloadIfNeed();
                }
            }
        }, 500);
    }

    /**
     * Maps every task whose status is not 8 to its cached AppBean by id. Tasks with no cache entry
     * are dropped, so the list can be shorter than the task list; a null task list gives an empty
     * list.
     */
    public List<AppBean> getAllDownloadGame() {
        List<DownloadTask> downloadList = CtDownloadManager.getInstance().getAllDownloadTask();
        List<AppBean> gameList = new ArrayList<>();
        if (downloadList == null) {
            return gameList;
        }
        for (DownloadTask downloadTask : downloadList) {
            if (downloadTask != null && downloadTask.getStatus() != 8) {
                AppBean appBean = GameCacheManager.getInstance().getAppCache(downloadTask.getId());
                if (appBean != null) {
                    gameList.add(appBean);
                }
            }
        }
        return gameList;
    }


    /**
     * Returns null both when no task exists and when the task's status is 8, so callers cannot
     * tell the two cases apart.
     */
    public DownloadTask getDownloadTask(String id) {
        DownloadTask downloadTask = CtDownloadManager.getInstance().findDownloadTaskById(id);
        if (downloadTask != null && downloadTask.getStatus() != 8) {
            return downloadTask;
        }
        return null;
    }

    public void cancelDownload(String gameId) {
        CtDownloadManager.getInstance().cancelDownload(gameId);
    }

    public void startDownload(String packagename, AppBean appBean) {
        startDownload(packagename, appBean, false, "");
    }

    /**
     * Returns true when the game does NOT fit. Only a trailing "M" is stripped: "120M" becomes
     * 120.0 and is compared directly with FileUtils.getSdCardFreeSize(), so both values must be in
     * the same unit. An empty size, or a value that fails to parse (for example "1.2G"), returns
     * false, and the download goes ahead.
     */
    private boolean checkSdcardWithAppSize(AppBean appBean) {
        try {
            if (!TextUtils.isEmpty(appBean.gameSize) &&
                    Float.valueOf(appBean.gameSize.replace("M", "")) > FileUtils.getSdCardFreeSize()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Records a download count only for a user-started download of a non-social game that is not
     * installed yet; silent updates never count.
     */
    private void countDownloadCount(String packagename, AppBean appBean, boolean isSilentUpdate, String from) {
        if (appBean == null) {
            return;
        }
        if (!isSilentUpdate && !appBean.isSocialGame && !GameUtils.isGameInstalled(appBean)) {
            GameDBManager.replaceDownloadTimes(packagename);
        }
    }

    /**
     * Adds the bean only when none is cached for its package, and never replaces an existing
     * entry. The success listener and getAllDownloadGame depend on this entry to map a task id
     * back to its AppBean.
     */
    private void checkAppCache(AppBean appBean) {
        if (GameCacheManager.getInstance().getAppCache(appBean.gamePackageName) == null) {
            GameCacheManager.getInstance().replaceAppCache(appBean);
        }
    }

    /**
     * Plugin games need the engine, so its download is started or resumed alongside the game
     * download.
     */
    private void checkEngine(AppBean appBean) {
        if (appBean.appType == AppBean.APP_TYPE_PLUGIN) {
            EngineUtils.startOrResumeDownloadIfNeed();
        }
    }

    public void startDownload(final String packagename, final AppBean appBean, boolean isSilentUpdate) {
        startDownload(packagename, appBean, isSilentUpdate, "");
    }

    /**
     * Entry point for game downloads. The storage check and the apk-list update run on the calling
     * thread. Task lookup and creation run later in a queued job, so the apk list is updated even
     * when that job returns early.
     */
    public void startDownload(final String packagename, final AppBean appBean, final boolean isSilentUpdate, final String from) {
        if (appBean == null) {
            return;
        }
        // Not enough space: shows a toast on the main thread and queues nothing.
        if (checkSdcardWithAppSize(appBean)) {
            ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastNoRepeat(R.string.storage_not_enough);
                }
            });
        } else {
            TaskBase task = new TaskBase() {
                @Override
                public void run() {
                    // Counting, caching and the engine check run before any early return below, so
                    // they happen even when an existing silent task is only handed over.
                    countDownloadCount(packagename, appBean, isSilentUpdate, from);
                    checkAppCache(appBean);
                    checkEngine(appBean);
                    // Tasks are looked up by appBean.gamePackageName, not by the packagename
                    // argument; the two are expected to match.
                    DownloadTask downloadTask = CtDownloadManager.getInstance().findDownloadTaskById(appBean.gamePackageName);
                    // Only an existing silent task gets special handling. A non-silent existing
                    // task falls through and is restarted with the same object below.
                    if (downloadTask != null && downloadTask.getIsSilent()) {//已经再下载
                        // Already running in the background: the task keeps downloading, takes on
                        // the caller's silent flag, is saved, and is announced through
                        // onNewDownload so visible download lists show it. Another silent update
                        // is then queued.
                        if (downloadTask.isDownloadingStatus()) {
                            downloadTask.setIsSilent(isSilentUpdate);
                            CtDownloadManager.getInstance().saveDownloadTask(downloadTask);
                            CtDownloadManager.getInstance().onNewDownload(downloadTask); //静默更新也需要更新外部的列表
                            checkSilentDownload();
                            return;
                        }
                        // Status 4: the task is announced first so lists show it at once, then
                        // resumed through resumeDownload, which goes through the storage check
                        // again.
                        if (downloadTask.getStatus() == 4) {
                            downloadTask.setIsSilent(isSilentUpdate);
                            CtDownloadManager.getInstance().onNewDownload(downloadTask); //提前显示
                            resumeDownload(packagename, appBean, isSilentUpdate);
                            checkSilentDownload();
                            return;
                        }
                        // Status 16 with the same version as requested: only the silent flag is
                        // updated, and no new download is made. With a different version the task
                        // is downloaded again below.
                        if (downloadTask.getStatus() == 16 &&
                                appBean.gameVersion.equals(downloadTask.getVersionName())) {
                            downloadTask.setIsSilent(isSilentUpdate);
                            CtDownloadManager.getInstance().saveDownloadTask(downloadTask);
                            return;
                        }
                    }
                    // The package returned by GameUtils.getPackageName() (the one isIncluded and
                    // excludeHall refer to elsewhere) is never started by this path; the return
                    // comes after the cache and engine steps above have run.
                    if (packagename.equals(GameUtils.getPackageName())) {
                        return;
                    }
                    // 统计开始下载
                    EventUtil.onGameEvent("startdownload", packagename, appBean.appType);

                    // An existing task object is reused and its id, version, silent flag and
                    // source are overwritten, so the stored task keeps one entry per package.
                    if (downloadTask == null) {
                        downloadTask = new DownloadTask();
                    }
                    downloadTask.setId(appBean.gamePackageName);
                    downloadTask.setVersionName(appBean.gameVersion);
                    downloadTask.setIsSilent(isSilentUpdate);
                    downloadTask.setFrom(from);
                    // For a game not yet installed, a launch record and launch time are written
                    // now, so it is placed as if just launched.
                    if (!GameUtils.isGameInstalled(appBean)) {
                        GameDBManager.replaceLaunch(appBean.gamePackageName);
                        SortGameUtils.setLaunchTimeMillis(appBean.gamePackageName);
                    }
                    // GameDownloadExtraTask carries the AppBean along with the download.
                    CtDownloadManager.getInstance().startDownload(downloadTask, new GameDownloadExtraTask(appBean));
                }
            };

            ThreadManager.getInstance().addTaskToSingleThreadExecutor(task);

            //缓存的apk游戏列表添加一个
            if (ApiManager.getGameAggregationApi().getAggregationType() != AggregationType.CHANNEL_AGGREGATION) {
                // The set read from GameLibraryConfigManager is changed and written back under the
                // same key. This step runs only when the aggregation type is not
                // CHANNEL_AGGREGATION, and only APK-type games are added.
                Set<String> downloadApkList = GameLibraryConfigManager.getInstance().getSetStringValue("download_apk_game_List");
                if (downloadApkList == null) {
                    downloadApkList = new HashSet<>();
                }
                if (!downloadApkList.contains(appBean.gamePackageName) && appBean.appType == AppBean.APP_TYPE_APK) {
                    downloadApkList.add(appBean.gamePackageName);
                    GameLibraryConfigManager.getInstance().setStringSetValue("download_apk_game_List", downloadApkList);
                }
            }
        }
    }

    /**
     * Each call builds a new SilentUpdateManager and queues one startSilentUpdate run. It is
     * called after silent tasks start, succeed, fail or are cancelled, so each of those events
     * queues another run.
     */
    public void checkSilentDownload() {
        TaskBase task = new TaskBase() {
            @Override
            public void run() {
                SilentUpdateManager silentUpdateManager = new SilentUpdateManager();
                silentUpdateManager.startSilentUpdate();
            }
        };
        ThreadManager.getInstance().addTaskToSingleThreadExecutor(task);
    }

    /**
     * 是否需要显示移动网络下载提示框
     */
    public boolean isNeedMobileNetworkDialog() {
        // The engine flag overrides: with needEngineDownloadDialog false this returns false
        // whatever needMobileNetworkDialog holds.
        if (!isNeedEngineDownloadDialog()) {
            return false;
        }
        return needMobileNetworkDialog;
    }


    /**
     * 是否需要显示移动网络下载提示框
     */
    public void setNeedMobileNetworkDialog(boolean needMobileNetworkDialog) {
        this.needMobileNetworkDialog = needMobileNetworkDialog;
    }

    /**
     * 是否需要显示移动网络下载引擎提示框
     */
    public boolean isNeedEngineDownloadDialog() {
        return needEngineDownloadDialog;
    }

    /**
     * 是否需要显示移动网络下载引擎提示框
     */
    public void setNeedEngineDownloadDialog(boolean needEngineDownloadDialog) {
        this.needEngineDownloadDialog = needEngineDownloadDialog;
    }

    public void resumeDownload(final String from, final AppBean appBean) {
        resumeDownload(from, appBean, false);
    }

    /**
     * Resumes by appBean.gamePackageName through the same storage check and toast as
     * startDownload, then ensures the engine for plugin games before resuming in the queued job.
     */
    public void resumeDownload(final String from, final AppBean appBean, boolean isSilentUpdate) {
        if (appBean == null) {
            return;
        }
        if (checkSdcardWithAppSize(appBean)) {
            ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastNoRepeat(R.string.storage_not_enough);
                }
            });
        } else {
            TaskBase task = new TaskBase() {
                @Override
                public void run() {
                    checkEngine(appBean);
                    CtDownloadManager.getInstance().resumeDownload(appBean.gamePackageName, new GameDownloadExtraTask(appBean));
                }
            };
            ThreadManager.getInstance().addTaskToSingleThreadExecutor(task);
        }
    }

    /**
     * Runs on the caller's thread, not the queue. With no task it starts a new one. A task that is
     * downloading is left alone. A stopped task with the same version is resumed. Otherwise a new
     * task with the same id is started: for example, stored "1.0" and requested "1.1" starts fresh
     * instead of resuming.
     */
    public void startOrResumeDownloadEngine(String id, String url, String version) {
        DownloadTask task = CtDownloadManager.getInstance().findDownloadTaskById(id);
        if (task == null) {
            DownloadTask engineTask = new DownloadTask();
            engineTask.setId(id);
            engineTask.setVersionName(version);
            engineTask.setUrl(url);
            CtDownloadManager.getInstance().startDownload(engineTask, new EngineDownloadExtraTask());
        } else {
            if (!task.isDownloadingStatus()) {
                if (TextUtils.equals(task.getVersionName(), version)) {
                    CtDownloadManager.getInstance().resumeDownload(id, new EngineDownloadExtraTask());
                } else {
                    DownloadTask engineTask = new DownloadTask();
                    engineTask.setId(id);
                    engineTask.setVersionName(version);
                    engineTask.setUrl(url);
                    CtDownloadManager.getInstance().startDownload(engineTask, new EngineDownloadExtraTask());
                }
            }
        }

    }

    /**
     * Queued like the start calls, so a pause made right after a start is handled after that
     * start's job.
     */
    public void pauseDownload(final String gameId) {
        TaskBase task = new TaskBase() {
            @Override
            public void run() {
                CtDownloadManager.getInstance().pauseDownload(gameId);
            }
        };
        ThreadManager.getInstance().addTaskToSingleThreadExecutor(task);
    }

    /**
     * Does nothing unless both id and URL are non-empty; the download is started through the
     * id/URL overload with a GameRecordDownloadExtraTask.
     */
    public void startRecordDownload(final String id, final String downloadUrl) {
        TaskBase task = new TaskBase() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(downloadUrl)) {
                    DownloadTask downloadTask = new DownloadTask();
                    downloadTask.setUrl(downloadUrl);
                    downloadTask.setId(id);
                    CtDownloadManager.getInstance().startDownload(id, downloadUrl, new GameRecordDownloadExtraTask());
                }

            }
        };
        ThreadManager.getInstance().addTaskToSingleThreadExecutor(task);
    }

    /**
     * Resumes by id with a new GameRecordDownloadExtraTask; no storage check is made.
     */
    public void resumeRecordDownload(final String id) {
        TaskBase task = new TaskBase() {
            @Override
            public void run() {
                CtDownloadManager.getInstance().resumeDownload(id, new GameRecordDownloadExtraTask());
            }
        };
        ThreadManager.getInstance().addTaskToSingleThreadExecutor(task);
    }

    public void startTcyAppDownload(AppBean appBean, int updateWay) {
        startTcyAppDownload(appBean, updateWay, false);
    }

    /**
     * Download path for the app client. Unlike startDownload it has no storage check, engine check
     * or download counting, takes its URL from tcyAppDownloadLink and stores updateWay on the
     * task.
     */
    public void startTcyAppDownload(final AppBean appBean, final int updateWay, final boolean isSilentUpdate) {
        if (appBean == null) {
            return;
        }

        TaskBase task = new TaskBase() {
            @Override
            public void run() {
                checkAppCache(appBean);
                DownloadTask downloadTask = CtDownloadManager.getInstance().findDownloadTaskById(appBean.gamePackageName);
                // Same hand-over rules for an existing silent task as in startDownload, but a task
                // that is already running also gets its URL replaced when the link has changed.
                if (downloadTask != null && downloadTask.getIsSilent()) {//已经再下载
                    if (downloadTask.isDownloadingStatus()) {
                        if (!TextUtils.equals(downloadTask.getUrl(), appBean.tcyAppDownloadLink)) {
                            downloadTask.setUrl(appBean.tcyAppDownloadLink);
                        }
                        downloadTask.setIsSilent(isSilentUpdate);
                        CtDownloadManager.getInstance().saveDownloadTask(downloadTask);
                        CtDownloadManager.getInstance().onNewDownload(downloadTask); //静默更新也需要更新外部的列表
                        checkSilentDownload();
                        return;
                    }
                    // Status 4: the task is resumed without the silent flag being reset or the
                    // task being announced first.
                    if (downloadTask.getStatus() == 4) {
                        resumeDownload(appBean.gamePackageName, appBean, isSilentUpdate);
                        checkSilentDownload();
                        return;
                    }
                    // Status 16 with the same version: returns without touching the task, not even
                    // its silent flag.
                    if (downloadTask.getStatus() == 16 &&
                            appBean.gameVersion.equals(downloadTask.getVersionName())) {
                        return;
                    }
                }
                // Reaching here means a new task, or a restart of a non-silent or other-status
                // task, with every field overwritten below.
                EventUtil.onGameEvent("startdownload", appBean.gamePackageName, appBean.appType);
                if (downloadTask == null) {
                    downloadTask = new DownloadTask();
                }
                downloadTask.setUrl(appBean.tcyAppDownloadLink);
                downloadTask.setUpdateWay(updateWay);
                downloadTask.setId(appBean.gamePackageName);
                downloadTask.setIsSilent(isSilentUpdate);
                downloadTask.setVersionName(appBean.gameVersion);
                CtDownloadManager.getInstance().startDownload(downloadTask, new GameDownloadExtraTask(appBean));
            }
        };

        ThreadManager.getInstance().addTaskToSingleThreadExecutor(task);
    }

    /**
     * One listener for all tasks. Most callbacks only log; success, failure and cancel drive
     * installs, events and the silent-update chain.
     */
    private void registerDownloadListener() {
        CtDownloadManager.getInstance().registerDownloadBroadcastReceiver(new DownloadBroadcastManager.CtDownloadBroadcastReceiver(new DownloadBroadcastManager.CtDownloadListener() {
            @Override
            public void onNewDownload(DownloadTask downloadTask) {
                LogUtil.i("onNewDownload:" + downloadTask.getId());
            }

            @Override
            public void onDownloadUpdated(DownloadTask downloadTask) {
                LogUtil.i("onDownloadUpdated:" + downloadTask.getId());
            }

            @Override
            public void onDownloadSuccessed(DownloadTask downloadTask) {
                LogUtil.i("onDownloadSuccessed:" + downloadTask.getId());
                // Everything below, including the engine toast and silent chaining, runs only for
                // ids found in the game cache.
                AppBean appBean = GameCacheManager.getInstance().getAppCache(downloadTask.getId());
                if (appBean == null) {
                    return;
                }
                // Only user-started APK downloads open the installer; a finished silent download
                // waits without being installed.
                if (appBean.appType == AppBean.APP_TYPE_APK && !downloadTask.getIsSilent()) {
                    ApiManager.getHallApi().installApk(downloadTask.getDownloadSavePath(), downloadTask.getId());
                }

                // The source event is reported once, then the source is cleared and saved so a
                // later success callback for the same task does not report it again.
                if (!TextUtils.isEmpty(downloadTask.getFrom())) {
                    EventUtil.onEvent(downloadTask.getFrom() + "&download_successed");
                    downloadTask.setFrom("");
                    CtDownloadManager.getInstance().saveDownloadTask(downloadTask);
                }
                EventUtil.onEvent("downloadsuccess");
                //如果是引擎下载成功
                if (EngineUtils.isEngineDownloadTask(downloadTask)) {
                    EngineUtils.showDownloadFinishToastIfNeed();
                }
                //发起静默更新
                if (downloadTask.getIsSilent() || EngineUtils.isEngineDownloadTask(downloadTask)) {
                    GameDownloadManager.getInstance().checkSilentDownload();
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
                // A failed silent download stores its id and version in the ignore map so that
                // version can be skipped later, then queues the next silent update anyway. With a
                // null map or an empty id or version nothing is stored, but the next update is
                // still queued.
                if (downloadTask != null && downloadTask.getIsSilent()) {
                    Map<String, String> ignoreMap = GameLibraryConfigManager.getInstance().getStringMap("ignore_silent_update_list");
                    if (ignoreMap != null && !TextUtils.isEmpty(downloadTask.getId()) && !TextUtils.isEmpty(downloadTask.getVersionName())) {
                        ignoreMap.put(downloadTask.getId(), downloadTask.getVersionName());
                        GameLibraryConfigManager.getInstance().setStringMap("ignore_silent_update_list", ignoreMap);
                    }
                    GameDownloadManager.getInstance().checkSilentDownload();
                }
            }

            @Override
            public void onDownloadCanceled(DownloadTask downloadTask) {
                LogUtil.i("onDownloadCanceled:" + downloadTask.getId());
                // Cancelling a silent task also moves on to the next silent update; user-started
                // cancels do nothing more.
                if (downloadTask.getIsSilent()) {
                    GameDownloadManager.getInstance().checkSilentDownload();
                }
            }
        }));
    }

    /**
     * Reads running tasks including silent ones, then pauses just the silent ones; engine tasks
     * are already filtered out by getRunningTasks. Each pause is queued.
     */
    public void pauseSilentDownload() {
        List<DownloadTask> taskList = getRunningTasks(true);
        for (DownloadTask downloadTask : taskList) {
            if (downloadTask.getIsSilent()) {
                pauseDownload(downloadTask.getId());
            }
        }
    }

    /**
     * Keeps tasks that are downloading and are not engine tasks. Silent tasks are kept only when
     * hasSilent is true.
     */
    public List<DownloadTask> getRunningTasks(boolean hasSilent) {
        List<DownloadTask> all = CtDownloadManager.getInstance().getAllDownloadTask();
        List<DownloadTask> downloadingTasks = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).isDownloadingStatus()
                    && (!all.get(i).getIsSilent() || hasSilent)
                    && !EngineUtils.isEngineDownloadTask(all.get(i))) {
                downloadingTasks.add(all.get(i));
            }
        }
        return downloadingTasks;
    }


    public List<DownloadTask> getRunningTasks() {
        return getRunningTasks(false);
    }

    /**
     * 取所有未下载完成的任务
     *
     * @param isIncluded
     *         是否含大厅
     */
    public List<DownloadTask> getUnfinishedTask(boolean isIncluded) {
        List<DownloadTask> downloadList = CtDownloadManager.getInstance().getAllDownloadTask();
        List<DownloadTask> unfinishedList = new ArrayList<>();
        if (downloadList == null) {
            return unfinishedList;
        }

        for (int i = 0; i < downloadList.size(); i++) {
            DownloadTask downloadTask = downloadList.get(i);
            if (isUnfinishedStatus(downloadTask) && (!downloadTask.getId().equals(GameUtils.getPackageName()) || isIncluded)
                    && !EngineUtils.isEngineDownloadTask(downloadList.get(i)) && !downloadTask.getIsSilent()) {
                unfinishedList.add(downloadTask);
            }
        }
        return unfinishedList;
    }

    /**
     * Any status other than 16, 32 or 8 counts as unfinished, for example 4. A null task returns
     * false.
     */
    public static boolean isUnfinishedStatus(DownloadTask task) {

        if (task == null) {
            return false;
        }

        return !(task.getStatus() == 16
                || task.getStatus() == 32
                || task.getStatus() == 8);
    }

    public int getUnfinishedTaskCount() {
        return getUnfinishedTaskCount(false);
    }

    /**
     * The count is the size of getUnfinishedTask(isIncluded), so silent and engine tasks are never
     * counted.
     */
    public int getUnfinishedTaskCount(boolean isIncluded) {
        if (getRunningTasks(isIncluded) != null) {
            return getUnfinishedTask(isIncluded).size();
        }
        return 0;
    }

    public void pauseAll() {
        pauseAll(true);
    }

    /**
     * Pauses every downloading task. With includeEngine false, engine tasks keep running; the
     * no-argument overload passes true.
     */
    public void pauseAll(boolean includeEngine) {
        List<DownloadTask> downloadList = CtDownloadManager.getInstance().getAllDownloadTask();
        for (int i = 0; i < downloadList.size(); i++) {
            if (downloadList.get(i).isDownloadingStatus()
                    && (includeEngine || !EngineUtils.isEngineDownloadTask(downloadList.get(i)))) {
                pauseDownload(downloadList.get(i).getId());
            }
        }
    }

    /**
     * Resumes each task that has a cached AppBean, skipping tasks not in the cache. With
     * excludeHall set, the package matching GameUtils.getPackageName() is skipped. Each resume
     * goes through the storage check in resumeDownload.
     */
    public void resumeDownload(List<DownloadTask> downloadList, boolean excludeHall) {
        for (DownloadTask downloadTask : downloadList) {
            AppBean appBean = GameCacheManager.getInstance().getAppCache(downloadTask.getId());
            if (appBean != null) {
                if (excludeHall && (GameUtils.getPackageName().equals(appBean.gamePackageName))) {
                    continue;
                }
                resumeDownload(downloadTask.getId(), appBean);
            }
        }
    }

}
