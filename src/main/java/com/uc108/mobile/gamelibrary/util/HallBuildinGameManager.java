/*
 * Loads the built-in game entries from numbered asset JSON files when the singleton is created.
 * initBuildinGame then checks free space and runs a background scan over those entries. The scan
 * counts games that are already recorded, installed or queued for download as handled. It queues a
 * BuildinGameThread for each remaining game, and in the aggregation-plus-new-version case for
 * every game. Each thread unpacks a plugin zip into the update directory, or registers an asset
 * APK as a download task, and then raises a lock-guarded counter. When that counter equals the
 * list size, the listener is called once on the main thread.
 */
package com.uc108.mobile.gamelibrary.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ct108.download.CtDownloadManager;
import com.ct108.download.DownloadTask;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.api.hallhome.bean.AggregationType;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.gamelibrary.bean.BuildinAppBean;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.db.GameDBManager;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.library.mcagent.BusinessUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 大厅内置包管理类
 */
public class HallBuildinGameManager {
    private static HallBuildinGameManager instance;
    /**
     * Asset names are built as prefix + 1-based index + suffix, so the game at list position 0
     * uses buildin1.zip or buildin1.apk.
     */
    public static final String BUILDIN_APP_FILE_PREFIX = "buildin";
    public static final String BUILDIN_APP_FILE_ZIP_SUFFIX = ".zip";
    public static final String BUILDIN_APP_FILE_APK_SUFFIX = ".apk";
    /**
     * Appended to the game abbreviation to make sibling directories for the unpacked copy and for
     * the old copy during the directory swap.
     */
    public static final String TEMP_DIR = "_temp";
    public static final String TO_DELETE_DIR = "_toDelete";
    /**
     * Set to null once it has been called, so a later completion report does nothing.
     */
    private OnCompletedListener onCompletedListener;
    /**
     * Reset at the start of each pass and raised under lock by both the scan and the unpack tasks;
     * completion fires when it equals buildinAppBeans.size().
     */
    private int dealBuildinGameCounts = 0;
    private final Object lock = new Object();

    /**
     * Filled once at construction in asset order, so list position i matches asset index i + 1.
     */
    private List<BuildinAppBean> buildinAppBeans = new ArrayList<BuildinAppBean>();

    /**
     * Only ever set to true, so once a version change is seen it stays true for this instance.
     */
    private boolean isNewVersion = false;

    /**
     * Creates the single instance on first call, and that first call reads the asset JSON files
     * through the constructor.
     */
    public static HallBuildinGameManager getInstance() {
        if (instance == null) {
            synchronized (HallBuildinGameManager.class) {
                if (instance == null) {
                    instance = new HallBuildinGameManager();
                }
            }
        }
        return instance;
    }

    /**
     * Receives whether the installed version differs from the one saved before this run.
     */
    public interface OnCompletedListener {
        public void onCompleted(boolean isNewVersion);
    }

    private HallBuildinGameManager() {
        init();
    }

    /**
     * Reads buildinAppInfo1.json, buildinAppInfo2.json and so on until a file reads as empty. If
     * files 1 to 3 exist and file 2 fails to parse, the whole list is cleared and there are no
     * built-in games. If file 2 is missing, only file 1 is used.
     */
    private void init() {
        int index = 1;
        String json = PackageUtilsInCommon.getAssetsString
                (BUILDIN_APP_INFO_FILE_PREFIX + index + BUILDIN_APP_INFO_FILE_SUFFIX);
        while (!TextUtils.isEmpty(json)) {
            BuildinAppBean buildinAppBean = parseBuildinApp(json);
            if (buildinAppBean != null) {
                buildinAppBeans.add(buildinAppBean);
            } else {
                buildinAppBeans.clear();
                return;
            }
            index++;
            json = PackageUtilsInCommon.getAssetsString
                    (BUILDIN_APP_INFO_FILE_PREFIX + index + BUILDIN_APP_INFO_FILE_SUFFIX);

        }
    }

    /**
     * Counts zip installs that returned false; it is reported in onBuildinCompleted and is not
     * reset by initBuildinGame.
     */
    private int unzipaFailCount = 0;

    /**
     * 初始化内置游戏
     */
    public void initBuildinGame(Context context, OnCompletedListener listener) {
        // Replaces any earlier listener and resets the handled count before this pass starts.
        BasicEventUtil.onPoint(EventType.UNZIP_GAME);
        dealBuildinGameCounts = 0;
        onCompletedListener = listener;
        // When space is short the list is cleared, so every getter below returns nothing, and the
        // listener is called at once on the calling thread.
        if (!checkStorageState(context)) {
            BasicEventUtil.onPoint(EventType.UNZIP_GAME, 2000, "内存卡空间不足，集成包解压失败");
            ToastUtils.showToastNoRepeat("内存卡空间不足，集成包解压失败");
            buildinAppBeans.clear();
            if (listener != null) {
                listener.onCompleted(isNewVersion);
            }
            return;
        }
        // Compares the current version code with the last one saved, which is overwritten at the
        // end of this method.
        int versionCode = PackageUtilsInCommon.getGameVersionCode();
        if (versionCode != ApiManager.getHallApi().getLastVersion()) {
            isNewVersion = true;
        }

        TaskBase taskBase = new TaskBase() {
            @Override
            public void run() {
                // Packages written at the end of the previous scan; a game listed here is not
                // unpacked again.
                Set<String> buildinGames = GameLibraryConfigManager.getInstance().getSetStringValue("KEY_LAST_BUILDIN_GAMES");
                // Each game gets a distinct, slightly earlier time by subtracting its position.
                // With base T, game 0 gets T and game 2 gets T - 2.
                long launchTimeMillis = System.currentTimeMillis();
                boolean isDealBuildinCompleted = true;
                //当版本更新的时候需要解压内置游戏
                for (int i = 0; i < buildinAppBeans.size(); i++) {
                    BuildinAppBean buildinAppBean = buildinAppBeans.get(i);
                    AppBean appBean = buildinAppBean.toAppBean();
                    // With aggregation on and a new version, every game is queued, with none of
                    // the installed or recorded checks below.
                    if (ApiManager.getGameAggregationApi().isOpenGameAggregation() &&
                            isNewVersion) {
                        ThreadManager.getInstance().addTaskToSingleThreadExecutor(new BuildinGameThread(i + 1, buildinAppBean, launchTimeMillis - i));
                        isDealBuildinCompleted = false;
                        ApiManager.getHallApi().setGameBuildOrInitOrDownload(true);
                        // The version is already saved before this scan runs, and the condition
                        // above uses isNewVersion, so later games in the same pass are handled
                        // the same way.
                        ApiManager.getHallApi().setKeyLastVersion(PackageUtilsInCommon.getGameVersionCode());
                        continue;
                    }
                    //游戏中心包含内置游戏 或者 游戏已安装或者游戏已下载完成
                    if (buildinGames != null && buildinGames.contains(appBean.gamePackageName)) {
                        addDealBuildinGameCounts();
                        continue;
                    }
                    // Counts as handled if any of three cases holds: an installed, no-launch APK
                    // whose entry is a plugin; an installed plugin; or a download task already
                    // stored under the package name.
                    if ((GameUtils.isApkGameInstalled(appBean.gamePackageName)
                            && GameUtils.isNoLaunchApp(appBean.gamePackageName) && appBean.appType == AppBean.APP_TYPE_PLUGIN)
                            || GameUtils.isPluginGameInstalled(appBean.gamePackageName)
                            || CtDownloadManager.getInstance().
                            findDownloadTaskById(appBean.gamePackageName) != null) {
                        addDealBuildinGameCounts();
                        continue;
                    }
                    BasicEventUtil.onPoint(EventType.UNZIP_GAME);
                    // i + 1 is passed as the asset index used to find buildin<index>.zip or .apk.
                    ThreadManager.getInstance().addTaskToSingleThreadExecutor(new BuildinGameThread(i + 1, buildinAppBean, launchTimeMillis - i));
                    isDealBuildinCompleted = false;
                    ApiManager.getHallApi().setGameBuildOrInitOrDownload(true);
                }
                // Saves the whole current list as handled, whether or not the queued unpack tasks
                // later succeed.
                Set<String> games = new HashSet<>();
                for (BuildinAppBean b : buildinAppBeans) {
                    games.add(b.gamePackageName);
                }
                GameLibraryConfigManager.getInstance().setStringSetValue("KEY_LAST_BUILDIN_GAMES", games);
                // Completion is reported here directly when nothing was queued. Otherwise it is
                // reported through onBuildinCompleted by whichever of the last BuildinGameThread
                // or this scan brings the count to the list size.
                if (isDealBuildinCompleted) {
                    if (onCompletedListener != null) {
                        onCompletedListener.onCompleted(isNewVersion);
                        BasicEventUtil.onPoint(EventType.UNZIP_GAME, 200, "");
                        onCompletedListener = null;
                    }
                } else {
                    synchronized (lock) {
                        if (dealBuildinGameCounts == buildinAppBeans.size()) {
                            onBuildinCompleted();
                        }
                    }
                }
            }
        };
        // On a new version the scan goes through the same single-thread executor call as its
        // unpack tasks; otherwise it goes through addTask.
        if (isNewVersion) {
            //新版本首次解压内置包
            ThreadManager.getInstance().addTaskToSingleThreadExecutor(taskBase);
        } else {
            ThreadManager.getInstance().addTask(taskBase);
        }
        //先保存最新version
        ApiManager.getHallApi().setKeyLastVersion(PackageUtilsInCommon.getGameVersionCode());
    }

    /**
     * Counts games that still need unpacking and requires counts * 25 to be below
     * FileUtils.getSdCardFreeSize(). Three pending games need more than 75; zero pending games
     * always pass. Any installed APK counts as present here, unlike the narrower test in the scan.
     */
    private boolean checkStorageState(final Context context) {
        Set<String> buildinGames = GameLibraryConfigManager.getInstance().getSetStringValue("KEY_LAST_BUILDIN_GAMES");
        int counts = 0;
        for (int i = 0; i < buildinAppBeans.size(); i++) {
            BuildinAppBean buildinAppBean = buildinAppBeans.get(i);
            AppBean appBean = buildinAppBean.toAppBean();
            //游戏中心包含内置游戏 或者 游戏已安装或者游戏已下载完成
            if (buildinGames != null && buildinGames.contains(appBean.gamePackageName)) {
                continue;
            }

            if (GameUtils.isApkGameInstalled(appBean.gamePackageName)
                    || GameUtils.isPluginGameInstalled(appBean.gamePackageName)
                    || CtDownloadManager.getInstance().findDownloadTaskById(appBean.gamePackageName) != null) {
                continue;
            }
            counts++;

        }
        if (counts == 0) {
            return true;
        }
        float unzipSpace = (float) (counts * 25);
        if (unzipSpace < FileUtils.getSdCardFreeSize()) {
            return true;
        }
        return false;
    }

    /**
     * One queued unit of work for one built-in game; index is the 1-based asset number and
     * launchTime is written as its start and launch time.
     */
    private class BuildinGameThread extends TaskBase {
        private int index;
        private BuildinAppBean appBean;
        private long launchTime;

        public BuildinGameThread(int index, BuildinAppBean appBean, long launchTime) {
            super();
            this.index = index;
            this.appBean = appBean;
            this.launchTime = launchTime;
        }

        @Override
        public void run() {
            // Entries of any other type do no work here but are still counted below.
            if (appBean.appType == AppBean.APP_TYPE_PLUGIN) {
                initLuaBuildinGame();
            } else if (appBean.appType == AppBean.APP_TYPE_APK) {
                initApkBuildinGame();
            }
            // Every task bumps the shared counter, even when its unzip failed, so completion fires
            // once the count reaches the list size. The scan in initBuildinGame also counts the
            // already-handled games, and checks the count itself when it ends.
            synchronized (lock) {
                dealBuildinGameCounts++;
                if (dealBuildinGameCounts == buildinAppBeans.size()) {
                    onBuildinCompleted();
                }
            }
        }

        /**
         * 解压lua集成包
         */
        private void initLuaBuildinGame() {
            // A failed unpack is counted, but the cache entry is still written.
            boolean isSuccess = installZipBuildinGame();
            if (!isSuccess) {
                unzipaFailCount += 1;
            }
            replaceAppBeanCache();
        }

        /**
         * Writes the built-in entry to the cache when none exists. When the cached type differs,
         * it first empties the stored game_center_update_time and then writes the entry. A cached
         * entry of the same type is left as is.
         */
        private void replaceAppBeanCache() {
            AppBean appBeanFromCache = GameCacheManager.getInstance().getAppCache(appBean.gamePackageName);
            if (appBeanFromCache == null) {
                GameCacheManager.getInstance().replaceAppCache(appBean.toAppBean());
            } else if (appBeanFromCache.appType != appBean.appType) {
                //游戏类型发生变化
                GameLibraryConfigManager.getInstance().setStringValue("game_center_update_time", "");
                GameCacheManager.getInstance().replaceAppCache(appBean.toAppBean());
            }
        }

        /**
         * 解压apk集成包
         */
        private void initApkBuildinGame() {
            // A cached entry marked isChangeTypeGame stops the APK path before any cache write or
            // download task.
            AppBean appBeanFromCache = GameCacheManager.getInstance().getAppCache(appBean.gamePackageName);
            if (appBeanFromCache != null && appBeanFromCache.isChangeTypeGame) {
                // run() counts this early return as done, like any other task.
                return;
            }
            replaceAppBeanCache();
            // A null file means the asset APK could not be fetched; no download task is stored and
            // run() still counts the game.
            File apkFile = PackageUtilsInCommon.getAssetFile
                    (BUILDIN_APP_FILE_PREFIX + index + BUILDIN_APP_FILE_APK_SUFFIX, true);
            if (apkFile == null) {
                return;
            }
            // Stores a download task keyed by package name that points at the extracted APK. Later
            // scans find it through findDownloadTaskById and skip the game.
            DownloadTask task = new DownloadTask();
            task.setId(appBean.gamePackageName);
            task.setStartTime(launchTime);
            task.setDownloadSavePath(apkFile.getPath());
            task.setVersionName(appBean.gameVersion);
            task.setStatus(16);
            CtDownloadManager.getInstance().saveDownloadTask(task);
            //内置游戏最近玩过时间要晚于游戏中心上线的游戏(游戏中心的游戏排序权重优先度最低)
            GameDBManager.setLaunchTimeMillis(appBean.gamePackageName, launchTime);
            SortGameUtils.setLaunchTimeMillis(appBean.gamePackageName);
            //只有服务器分拣后的游戏才记录游戏分拣数据
            if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {
                return;
            }
            Set<String> set = GameLibraryConfigManager.getInstance()
                    .getSetStringValue("download_apk_game_List");
            if (set == null) {
                set = new HashSet<>();
            }
            // Adds the package only once and saves the set again only when it changed.
            if (!set.contains(appBean.gamePackageName) && appBean.appType == AppBean.APP_TYPE_APK) {
                set.add(appBean.gamePackageName);
                GameLibraryConfigManager.getInstance().setStringSetValue("download_apk_game_List", set);
            }
        }

        /**
         * 安装zip内置游戏
         */
        private boolean installZipBuildinGame() {
            // Unpacks into <update dir><abbr>_temp/ first, then swaps it into <update dir><abbr>/,
            // so a failed extraction leaves any old copy untouched.
            File unzipDir = new File(BusinessUtils.getUpdateDirectory(CtGlobalDataCenter.applicationContext) + appBean.gameAbbreviation + File.separator);
            File tempDir = new File(BusinessUtils.getUpdateDirectory(CtGlobalDataCenter.applicationContext) + appBean.gameAbbreviation + TEMP_DIR + File.separator);
            try {
                // KITKAT and later use getAssetFileV2; older systems use getAssetFileV4. Both
                // write to the same temp directory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // 4.4及以上使用新的api
                    PackageUtilsInCommon.getAssetFileV2(
                            BUILDIN_APP_FILE_PREFIX + index + BUILDIN_APP_FILE_ZIP_SUFFIX,
                            tempDir.getAbsolutePath(), true);
                } else {
                    PackageUtilsInCommon.getAssetFileV4(
                            BUILDIN_APP_FILE_PREFIX + index + BUILDIN_APP_FILE_ZIP_SUFFIX,
                            tempDir.getAbsolutePath(), true);
                }
            } catch (Exception e) {
                // Any partial extraction is removed before reporting failure.
                e.printStackTrace();
                FileUtils.deleteDir(tempDir);
                return false;
            }

            // The old copy is renamed here first and deleted only after the new copy is in place.
            File toDeleteDir = new File(BusinessUtils.getUpdateDirectory(CtGlobalDataCenter.applicationContext)
                    + appBean.gameAbbreviation + TO_DELETE_DIR + File.separator);
            try {

                if (unzipDir.exists()) {
                    if (!unzipDir.renameTo(toDeleteDir)) {
                        FileUtils.deleteDir(tempDir);
                        return false;
                    }

                    if (!tempDir.renameTo(unzipDir)) {
                        FileUtils.deleteDir(tempDir);
                        // If the new copy cannot be moved in, the old copy is renamed back so the
                        // game directory still holds it.
                        toDeleteDir.renameTo(unzipDir);
                        return false;
                    }
                    FileUtils.deleteDir(toDeleteDir);
                } else {
                    if (!tempDir.renameTo(unzipDir)) {
                        FileUtils.deleteDir(tempDir);
                        return false;
                    }
                }
                // From here a thrown exception, such as a missing or unparsable AppConfig.json,
                // returns false even though the new files are already in place.
                String gameRoot = BusinessUtils.getUpdateDirectory(CtGlobalDataCenter.applicationContext) + appBean.gameAbbreviation;
                File appConfigFile = new File(gameRoot + "/AppConfig.json");
                JSONObject appConfigJson = new JSONObject(FileUtils.readStrFromFile(appConfigFile));
                appBean.appIcon = "file:///" + gameRoot + "/AppIcon.png";
                appBean.gameName = appConfigJson.optString("name");
                // 内置应用最近玩过时间要晚于游戏中心上线的游戏(游戏中心的游戏排序权重优先度最低)
                DownloadTask task = new DownloadTask();
                task.setUrl("");
                task.setId(appBean.gamePackageName);
                task.setStartTime(launchTime);
                task.setVersionName(appBean.gameVersion);
                task.setStatus(16);
                CtDownloadManager.getInstance().saveDownloadTask(task);
                GameDBManager.setLaunchTimeMillis(appBean.gamePackageName, launchTime);
                SortGameUtils.setLaunchTimeMillis(appBean.gamePackageName);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    /**
     * Raises the count without checking for completion; the scan checks the total itself when it
     * ends.
     */
    private void addDealBuildinGameCounts() {
        synchronized (lock) {
            dealBuildinGameCounts += 1;
        }
    }

    /**
     * 将解压线程的状态回调给监听者
     */
    private void onBuildinCompleted() {
        // Posts to the main looper, so the listener always runs on the UI thread. The listener is
        // checked again inside the posted runnable because it may be cleared before the runnable
        // runs.
        if (onCompletedListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (onCompletedListener != null) {
                        // Reports success only when no zip install failed in this instance's
                        // lifetime; otherwise it reports the failure count.
                        if (unzipaFailCount == 0) {
                            BasicEventUtil.onPoint(EventType.UNZIP_GAME, 200, "");
                        } else {
                            BasicEventUtil.onPoint(EventType.UNZIP_GAME, 2000, "fail unzip size is " + unzipaFailCount);
                        }
                        onCompletedListener.onCompleted(isNewVersion);
                        onCompletedListener = null;
                    }
                }
            });
        }
    }

    /**
     * Returns the internal list itself, so changes made by callers change what this manager sees.
     */
    public List<BuildinAppBean> getAllBuildinAppBeans() {
        return buildinAppBeans;
    }

    /**
     * Builds a new list on each call, holding converted entries only for games that support
     * classic mode, in asset order.
     */
    public List<AppBean> getBuildinAppBeans() {
        List<AppBean> list = new ArrayList<>();
        // 返回支持经典模式的内置游戏
        for (BuildinAppBean appBean : buildinAppBeans) {
            if (appBean.supportGameMode(GameMode.MODE_CLASSIC)) {
                list.add(appBean.toAppBean());
            }
        }
        return list;
    }

    /**
     * First classic-mode game in asset order, or null when none exists.
     */
    public AppBean getFirstBuildinAppBean() {
        for (BuildinAppBean appBean : buildinAppBeans) {
            if (appBean.supportGameMode(GameMode.MODE_CLASSIC)) {
                return appBean.toAppBean();
            }
        }
        return null;
    }

    /**
     * Linear search by package name; a null name or a null entry never matches.
     */
    public boolean isBuildinGame(String gamePackageName) {
        if (gamePackageName == null) {
            return false;
        }
        if (buildinAppBeans != null) {
            for (BuildinAppBean bean : buildinAppBeans) {
                if (bean != null) {
                    if (gamePackageName.equals(bean.gamePackageName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the first classic-mode game that has never been launched and has a cache entry not
     * marked off. Games missing from the cache are passed over.
     */
    public AppBean getFirstRecomAppBean() {
        for (BuildinAppBean appBean : buildinAppBeans) {
            AppBean cache = GameCacheManager.getInstance().getAppCache(appBean.gamePackageName);
            // 未玩过,未下架
            if (appBean.supportGameMode(GameMode.MODE_CLASSIC) && (!GameDBManager.hasLaunched(appBean.gamePackageName)) && (cache != null && !cache.isOff)) {
                return appBean.toAppBean();
            }
        }
        return null;
    }

    /**
     * Names the info assets buildinAppInfo<index>.json, read from index 1 upward by init.
     */
    private final static String BUILDIN_APP_INFO_FILE_PREFIX = "buildinAppInfo";
    private final static String BUILDIN_APP_INFO_FILE_SUFFIX = ".json";

    /**
     * The argument holds JSON text, not a URL. gameMode maps 1 to "1", 2 to "2" and 3 to "1,2";
     * any other value falls back to "1". Bad JSON or an entry failing isValidate gives null, which
     * makes init clear the whole list.
     */
    private static BuildinAppBean parseBuildinApp(String url) {
        BuildinAppBean appBean = null;
        try {
            JSONObject jsonObject = new JSONObject(url);
            appBean = new BuildinAppBean();
            appBean.appType = jsonObject.optInt("appType");
            appBean.gameVersion = jsonObject.optString("version");
            appBean.gameAbbreviation = jsonObject.optString("abbr");
            appBean.gamePackageName = jsonObject.optString("packageName");
            int gameModeValue = jsonObject.optInt("gameMode");
            switch (gameModeValue) {
                case 1:
                    appBean.gamePlay = "1";
                    break;
                case 2:
                    appBean.gamePlay = "2";
                    break;
                case 3:
                    appBean.gamePlay = "1,2";
                    break;
                default:
                    appBean.gamePlay = "1";
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (appBean == null) {
            return null;
        }
        return appBean.isValidate() ? appBean : null;
    }
}
