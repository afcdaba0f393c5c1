/*
 * Decides, for games of the APK, plugin and H5 types, whether each is installed, needs an update
 * and which download button to show, and drives launching, downloading, resuming, updating and
 * uninstalling them. Install and version facts come from the GameCacheManager singleton, and most
 * checks retry on the bean named by sourcePackageName when the game's own package gives no answer.
 * Launching goes through openGame: the power-dialog overload may show a promotional dialog and
 * return -1, and its buttons later call the seven-argument openGame, which records statistics and
 * history and then dispatches by appType. Run state is shared across processes through a
 * multi-process preference file, mirrored in the static gameIsRunning flag. Download and update
 * calls branch on network type and show confirmation dialogs before any download starts on a
 * mobile network.
 */
package com.uc108.mobile.gamelibrary.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ct108.download.CtDownloadManager;
import com.ct108.download.DownloadTask;
import com.ct108.download.GameStateBradge;
import com.ct108.h5game.H5GameSdk;
import com.ct108.plugin.AppProtocol;
import com.soundcloud.android.crop.util.Log;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.VersionUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.api.gamelibrary.bean.InstallGame;
import com.uc108.mobile.api.hallhome.bean.AggregationType;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamelibrary.R;
import com.uc108.mobile.gamelibrary.bean.PowerDialogBean;
import com.uc108.mobile.gamelibrary.broadcast.GameBroadCastManager;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.db.GameDBManager;
import com.uc108.mobile.gamelibrary.download.DownloadBtnStatus;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.library.mcagent.BusinessUtils;
import com.uc108.mobile.runtime.GameService;
import com.uc108.mobile.runtime.PlatformActivity;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;
import com.uc108.preciselogsdk.CtPreciseLogsdk;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * @describe 游戏工具类，判断游戏状态，启动游戏，更新游戏等
 */
public class GameUtils {
    //游戏状态
    public static final int GAME_IS_RUNNING = 1;     //游戏正在运行
    /**
     * setPluginGameState stores these values in the preference file; getPluginGameState defaults
     * to 0, which is neither, so isPlatformActExists is false until a state has been written.
     */
    public static final int GAME_IS_EXIT = 2;         //游戏没有运行，已经退出了。

    /**
     * Per-process mirror of the last state written by setPluginGameState, the only writer in this
     * class; it starts false in every process, while the preference value is visible to all
     * processes.
     */
    public static boolean gameIsRunning = false;

    /**
     * CacheHelper key for the most-recently-opened list kept by saveOpenGameData, which holds at
     * most five games, newest first.
     */
    public static final String CACHE_HELPER_OPEN_GAME = "cache_helper_open_game";
    /**
     * Preference file opened in MODE_MULTI_PROCESS every time it is used; it holds the run state
     * and both loading-dialog settings, so separate processes read each other's writes.
     */
    public static final String SP_NAME_PLGUNIN_GAME_STATE = "plugin_game_state";
    public static final String SP_KEY_GAME_STATE = "game_state";
    /**
     * Read with a default of true when the key has never been written.
     */
    public static final String SP_KEY_GAME_LOADING_DIALOG_ORITATION = "gameloading_dialog_is_vertical";
    public static final String SP_KEY_GAME_LOADING_DIALOG_IMGURL = "game_loading_dialog_imgurl";

    //下载状态
    public static final int OPERATE_EMPTY = 0x02;      //空显示
    /**
     * getOperateState returns exactly one of these flags, never OPERATE_EMPTY, and getBtnStatus
     * compares the result with == rather than testing bits.
     */
    public static final int OPERATE_DOWNLOAD = 0x04;   //可下载
    public static final int OPERATE_UPGRADE = 0x08;      //可升级
    public static final int OPERATE_PAUSE = 0x10;      //下载中
    public static final int OPERATE_RESUME = 0x20;     //继续下载
    public static final int OPERATE_COMPLETE = 0x40;   //下载完成

    //过滤掉与本地渠道包相同的游戏
    public static List<AppBean> doFilter(List<AppBean> gamelist) {
        // Keeps only non-null beans that pass AppBean.isValidate, asking isNeedfilter about each
        // against the beans already kept. The LinkedHashMap keeps first-seen order: a later bean
        // with the same gamePackageName replaces the stored value but keeps the earlier position.
        // An empty input gives an empty list, and a null input throws.
        List<AppBean> filterList = new ArrayList<AppBean>();
        Map<String, AppBean> map = new LinkedHashMap<String, AppBean>();
        for (int i = 0; i < gamelist.size(); i++) {
            AppBean appBean = gamelist.get(i);
            if (appBean == null || !AppBean.isValidate(appBean)) {            //app队列是否有效的
                continue;
            }
            if (appBean.isNeedfilter(map)) {
                continue;
            }
            map.put(appBean.gamePackageName, appBean);
        }
        filterList.addAll(map.values());
        return filterList;
    }

    /**
     * 当前游戏是否已安装
     *
     * @return true游戏已安装 false游戏未安装
     */
    public static boolean isGameInstalled(AppBean appBean) {
        // Checks run in a fixed order and the first hit wins: the installed channel APK, then the
        // related source bean (recursively), then the game's own package by appType. For example,
        // a plugin-type game whose plugin is not cached but whose package is cached as an APK
        // counts as installed. A null bean, or an unknown appType with no earlier hit, gives
        // false.
        if (appBean == null) {
            return false;
        }
        if (!TextUtils.isEmpty(appBean.installedChannelPackage)) {
            if (isApkGameInstalled(appBean.installedChannelPackage)) {
                return true;
            }
        }
        if (!TextUtils.isEmpty(appBean.sourcePackageName)) {    //判断是否有关联包
            if (isGameInstalled(GameCacheManager.getInstance().getAppCache(appBean.sourcePackageName))) {
                return true;
            }
        }
        //appType: 1 apk游戏，2 插件游戏，3 H5游戏
        if (appBean.appType == AppBean.APP_TYPE_APK) {
            return isApkGameInstalled(appBean.gamePackageName);
        } else if (appBean.appType == AppBean.APP_TYPE_PLUGIN) {
            return isPluginGameInstalled(appBean.gamePackageName) || isApkGameInstalled(appBean.gamePackageName);
        } else if (appBean.appType == AppBean.APP_TYPE_H5) {
            return isH5GameInstalled(appBean.gamePackageName);
        } else {
            return false;
        }
    }

    //判断是否是jjdw游戏
    public static boolean isDWC(String gameAbbr) {
        // Calls equals on the literal, so a null abbreviation returns false instead of throwing.
        if ("jjdw".equals(gameAbbr)) {
            return true;
        }
        return false;
    }

    /**
     * This and the two checks below only look up GameCacheManager's installed records; none of
     * them asks the system PackageManager.
     */
    public static boolean isPluginGameInstalled(String gamePackageName) {
        return GameCacheManager.getInstance().getInstallPluginGame(gamePackageName) != null;
    }

    public static boolean isApkGameInstalled(String gamePackageName) {
        return GameCacheManager.getInstance().getInstallApkGame(gamePackageName) != null;
    }

    public static boolean isH5GameInstalled(String gamePackageName) {
        return GameCacheManager.getInstance().getInstallH5Game(gamePackageName) != null;
    }

    public static int getDownloadApptype(AppBean appBean){
        // Returns the appType of the cached bean for the same package, not the passed bean's type,
        // and only when a download task exists for that package. It gives -1 for a null bean, no
        // task, an empty package name, or any exception; a missing cache entry makes appType throw
        // a NullPointerException, which the catch turns into -1.
        int downloadAppType = -1;
        if(appBean==null){
            return -1;
        }else{
            DownloadTask downloadGameTask = CtDownloadManager.getInstance().findDownloadTaskById(appBean.gamePackageName);
            if (downloadGameTask != null) {
                try {
                    if (!TextUtils.isEmpty(appBean.gamePackageName)) {
                        AppBean downloadAppBean = GameCacheManager.getInstance().getAppCache(appBean.gamePackageName);
                        downloadAppType = downloadAppBean.appType;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return downloadAppType;
        }
    }

    /**
     * 当前游戏是否未安装且准备下载
     */
    public static boolean isDownloadNotInstallGame(AppBean gameInfo) {
        // Plugin games always give false here. gameInfo must be non-null. The result is true only
        // for a task in status 16 whose game is either not installed or needs an update; the two
        // checks run before the task lookup even when no task exists.
        if (gameInfo.appType == AppBean.APP_TYPE_PLUGIN) return false;
        boolean isInstalled = isGameInstalled(gameInfo);
        boolean isNeedUpdate = isGameNeedUpdate(gameInfo);
        DownloadTask downloadGameTask = CtDownloadManager.getInstance().findDownloadTaskById(gameInfo.gamePackageName);
        if (null == downloadGameTask) return false;
        return downloadGameTask.getStatus() == 16 && (!isInstalled ||
                isNeedUpdate);
    }

    /**
     * 当前游戏是否可升级
     *
     * @return true 游戏可升级 false游戏不可升级
     */
    public static boolean isGameNeedUpdate(AppBean gameInfo) {
        // Uses checkIgnore = true, so games the user put in the ignore table do not count as
        // needing an update.
        return isGameNeedUpdate(gameInfo, true);
    }

    public static boolean isGameNeedUpdate(AppBean gameInfo, boolean checkIgnore) {
        // Returns false for null input. The checks run in order: the APK gate, the plugin
        // partial-install rule, then a version comparison filtered by the ignore table.
        if (gameInfo == null) {
            return false;
        }

        // An APK game counts only when isNoLaunchApp returns true, meaning an activity answers the
        // com.uc108.mobile.MAIN action, or when it is the host's own package as reported by
        // getPackageName; any other APK never needs an update.
        if (gameInfo.appType == AppBean.APP_TYPE_APK && !isNoLaunchApp(gameInfo.gamePackageName) &&
                !getPackageName().equals(gameInfo.gamePackageName)) {
            return false;         //APP游戏 没有展示主界面,但是不是添加过的游戏
        }
        if (gameInfo.appType == AppBean.APP_TYPE_PLUGIN) {    //判断是不是 没有下载完成的游戏
            // A plugin-type game that is installed by some other route (APK, channel package or
            // source bean) but has no plugin record counts as needing an update, unless isOff is
            // set and it has no source package.
            if (!isPluginGameInstalled(gameInfo.gamePackageName) && (isGameInstalled(gameInfo))) {
                return !gameInfo.isOff || !TextUtils.isEmpty(gameInfo.sourcePackageName);
            }
        }
        // The installed version name, or "" when nothing is installed, is compared with the server
        // gameVersion. If isNewVersion holds, the ignore table is bypassed when checkIgnore is
        // false, for the host package, or when overlook is 1.
        if (VersionUtils.isNewVersion(getGameVersionName(gameInfo), gameInfo.gameVersion)) {
            return !checkIgnore || !GameDBManager.isInIgnoreTable(gameInfo) || getPackageName().equals(
                    gameInfo.gamePackageName) || gameInfo.overlook == 1;
        } else {
            return false;
        }
    }

    public static boolean isNoLaunchApp(String packageName) {
        // Returns true when at least one activity in the package resolves for the custom MAIN
        // action with the default category, and false when none does.
        Intent intent = new Intent("com.uc108.mobile.MAIN", null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(packageName);
        List<ResolveInfo> list = CtGlobalDataCenter.applicationContext.getPackageManager().queryIntentActivities(intent, 0);
        if (list == null || list.isEmpty()) {
            return false;     //没有展示主界面
        }
        return true;
    }

    public static int getGameVersionCode(AppBean gameInfo) {
        // Returns -1 when unknown. A plugin-type game prefers the plugin record and falls back to
        // an APK record with the same package. An installed H5 game always reports 1. When the
        // game's own lookup fails and a source package is set, the answer comes from the source
        // bean recursively.
        if (gameInfo == null) {
            return -1;
        }
        if (gameInfo.appType == AppBean.APP_TYPE_APK) {
            InstallGame installGame = GameCacheManager.getInstance().getInstallApkGame(gameInfo.gamePackageName);
            if (installGame != null) {
                return installGame.versionCode;
            }
        } else if (gameInfo.appType == AppBean.APP_TYPE_PLUGIN) {
            InstallGame installGame = GameCacheManager.getInstance().getInstallPluginGame(
                    gameInfo.gamePackageName);
            if (installGame != null) {
                return installGame.versionCode;
            }
            installGame = GameCacheManager.getInstance().getInstallApkGame(gameInfo.gamePackageName);
            if (installGame != null) {
                return installGame.versionCode;
            }
        } else if (gameInfo.appType == AppBean.APP_TYPE_H5) {
            InstallGame installGame = GameCacheManager.getInstance().getInstallH5Game(gameInfo.gamePackageName);
            if (installGame != null) {
                return 1;//H5游戏固定为1
            }
        }
        if (!TextUtils.isEmpty(gameInfo.sourcePackageName)) {
            return getGameVersionCode(GameCacheManager.getInstance().getAppCache(gameInfo.sourcePackageName));
        }
        return -1;
    }

    /**
     * 获取游戏版本名
     *
     * @param gameInfo 游戏信息
     * @return 返回该游戏的版本名
     */
    public static String getGameVersionName(AppBean gameInfo) {
        // Follows the same lookup order as getGameVersionCode but returns "" where that returns
        // -1. An installed H5 game returns "" straight away without consulting the source package,
        // so version comparisons treat it as having no version.
        if (gameInfo == null) {
            return "";
        }
        if (gameInfo.appType == AppBean.APP_TYPE_APK) {
            InstallGame installGame = GameCacheManager.getInstance().getInstallApkGame(gameInfo.gamePackageName);
            if (installGame != null) {
                return installGame.versionName;
            }
        } else if (gameInfo.appType == AppBean.APP_TYPE_PLUGIN) {
            InstallGame installGame = GameCacheManager.getInstance().getInstallPluginGame(
                    gameInfo.gamePackageName);
            if (installGame != null) {
                return installGame.versionName;
            }
            installGame = GameCacheManager.getInstance().getInstallApkGame(gameInfo.gamePackageName);
            if (installGame != null) {
                return installGame.versionName;
            }
        } else if (gameInfo.appType == AppBean.APP_TYPE_H5) {
            InstallGame installGame = GameCacheManager.getInstance().getInstallH5Game(gameInfo.gamePackageName);
            if (installGame != null) {
                return "";
            }
        }
        if (!TextUtils.isEmpty(gameInfo.sourcePackageName)) {
            return getGameVersionName(GameCacheManager.getInstance().getAppCache(gameInfo.sourcePackageName));
        }
        return "";
    }


    /**
     * 读取游戏的配置信息
     */
    public static JSONObject readAppJson(Context context, String abbr) {
        // Reads <update directory>/<abbr>/AppConfig.json and returns null when the file is missing
        // or its content does not parse as a JSON object.
        JSONObject json;
        File appJsonFile = new File(BusinessUtils.getUpdateDirectory(context) + "/" +
                abbr + "/AppConfig.json");
        if (!appJsonFile.exists()) {
            return null;
        }
        try {
            json = new JSONObject(FileUtils.readStrFromFile(appJsonFile));
        } catch (Exception ex) {
            json = null;
            ex.printStackTrace();
        }
        return json;
    }

    private static Object readAppConfig(Context context, String abbr, String key) {
        // Parses the whole file again on every call and returns opt(key), which is null both for a
        // missing key and for a missing or unreadable file.
        JSONObject json;
        File appJsonFile = new File(BusinessUtils.getUpdateDirectory(context) + "/" +
                abbr + "/AppConfig.json");
        if (!appJsonFile.exists()) {
            return null;
        }
        try {
            json = new JSONObject(FileUtils.readStrFromFile(appJsonFile));
            return json.opt(key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    private static void checkEngineBeforeOpen(final Context context) {
        // Used when a plugin game is installed but no engine .so exists. If an engine download
        // task is already in a downloading status, it resumes that task and shows its progress.
        // Otherwise it asks for confirmation and only starts the engine download from the positive
        // button. The game is not launched in either case.
        DownloadTask engineTask = EngineUtils.getEngineDownloadTask();
        if (engineTask != null && engineTask.isDownloadingStatus()) {
            EngineUtils.startOrResumeDownloadIfNeed();
            EngineUtils.showDownloadProgressDialog(context);
        } else {
            HallAlertDialog dialog = new HallAlertDialog.Builder(context)
                    .setTitle("下载确认")
                    .setDescription("请下载最新游戏资源（4M），确保游戏能正常运行。")
                    .setPositiveButton("后台下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EngineUtils.startOrResumeDownloadIfNeed();
                        }
                    })
                    .setNegativeButton(context.getString(R.string.dialog_cancel), null)
                    .create();

            dialog.show();
        }
    }

    /**
     * 启动正版游戏（toggle类游戏）
     *
     * @return 1游戏启动成功 0游戏启动失败
     */
    private static int openApkGame(Context context, AppBean gameInfo, String userId, String
            nickname, String invite) {
        // Returns GAME_IS_RUNNING (1) once the package's launch activity has been started, without
        // waiting for the game; otherwise it returns 0 so that openGame can retry with the source
        // package.
        if (gameInfo == null) {
            return 0;
        }
        if (isApkGameInstalled(gameInfo.gamePackageName)) {
            GamePackageUtils.startActivityFromPackageName(context, gameInfo.gamePackageName);
            return GAME_IS_RUNNING;
        }

        return 0;
    }

    /**
     * 启动非正版游戏(重构类游戏)
     *
     * @return 1游戏启动成功 0游戏启动失败
     */
    private static int openPluginGame(Context context, AppBean gameInfo, String userId, String
            nickname, String invite, Bundle bundle) {
        // For an installed plugin it tries the bundled engine .so first, then the downloaded
        // engine at EngineUtils.getEngineSaveFilePath. Any ErrorCode other than SUCCESS falls
        // through to 0, so the user can tap open again. If the plugin is not installed, it
        // launches an installed APK with the same package name, then the installed channel
        // package. The bundle only reaches PlatformActivity.startGame.
        if (gameInfo == null) {
            return 0;
        }
        if (isPluginGameInstalled(gameInfo.gamePackageName)) {
            if (EngineUtils.isApkEngineSoFileExists()) {
                //正版引擎so文件存在
                //启动游戏获得错误码ErrorCode.SUCCESS则成功，或者再次点击打开按钮可以启动
                PlatformActivity.ErrorCode errorCode = PlatformActivity.startGame(context, BusinessUtils
                                .getUpdateDirectory(context) + gameInfo.gameAbbreviation + "/",
                        null, userId, nickname, invite, bundle);
                // On success, three shared markers are set together: PlatformActivity's
                // abbreviation, the persisted run state, and GameStateBradge, whose gameAbbr
                // receives the package name rather than the abbreviation.
                if (errorCode == PlatformActivity.ErrorCode.SUCCESS) {
                    PlatformActivity.setGameAbbr(gameInfo.gameAbbreviation);
                    setPluginGameState(GAME_IS_RUNNING);
                    //记录gameAbbr
                    GameStateBradge.gameAbbr = gameInfo.gamePackageName;
                    GameStateBradge.isIngame = true;
                    return GAME_IS_RUNNING;
                }
            } else if (EngineUtils.isDownloadEngineSoFileExists()) {
                //下载引擎so文件存在
                //启动游戏获得错误码ErrorCode.SUCCESS则成功，或者再次点击打开按钮可以启动
                PlatformActivity.ErrorCode errorCode = PlatformActivity.startGame(context, BusinessUtils
                                .getUpdateDirectory(context) + gameInfo.gameAbbreviation + "/",
                        EngineUtils.getEngineSaveFilePath(), userId, nickname, invite, bundle);
                if (errorCode == PlatformActivity.ErrorCode.SUCCESS) {
                    PlatformActivity.setGameAbbr(gameInfo.gameAbbreviation);
                    setPluginGameState(GAME_IS_RUNNING);
                    //记录gameAbbr
                    GameStateBradge.gameAbbr = gameInfo.gamePackageName;
                    GameStateBradge.isIngame = true;
                    return GAME_IS_RUNNING;
                }
            }
        } else {
            // Unlike isApkGameInstalled, these checks go through PackageUtilsInCommon instead of
            // GameCacheManager's records.
            if (PackageUtilsInCommon.isApkInstalled(gameInfo.gamePackageName)) {
                //合工包在 调用主页
                GamePackageUtils.startActivityFromPackageName(context, gameInfo.gamePackageName);
                return GAME_IS_RUNNING;
            } else if (PackageUtilsInCommon.isApkInstalled(gameInfo.installedChannelPackage)) {
                GamePackageUtils.startActivityFromPackageName(context, gameInfo.installedChannelPackage);
                return GAME_IS_RUNNING;
            }
        }

        return 0;
    }

    public static void preOpenH5Game(String gameId) {
        // Looks the bean up by id and sends it through the power-dialog path of openGame, with no
        // check on its type; a missing id gives a null bean, for which openGame returns 0.
        AppBean appbean = GameCacheManager.getInstance().getAppCacheById(gameId);
        openGame(CtGlobalDataCenter.applicationContext, appbean);
    }

    /**
     * 启动不在列表中的新H5游戏
     *
     * @param gameId
     */
    public static void openNewGameInH5(String gameId) {
        // Only H5 beans are handled, and they are opened with the power dialog skipped.
        // ACTION_ADD_NEW_GAME is broadcast only when addItemToMygame returns true, while
        // ACTION_ADD_H5_GAME is broadcast on every H5 open through this path.
        AppBean appbean = GameCacheManager.getInstance().getAppCacheById(gameId);
        if (appbean != null && appbean.appType == AppBean.APP_TYPE_H5) {
            openGame(CtGlobalDataCenter.applicationContext, appbean, false);
            //非游戏界面添加新游戏到我的游戏
            if (ApiManager.getGameAggregationApi().addItemToMygame(appbean)) {
                Intent intent = new Intent();
                intent.setAction("ACTION_ADD_NEW_GAME");
                BroadcastManager.getInstance().sendLocalBroadcast(intent);
            }
            //H5页面添加游戏状态
            Intent intent = new Intent();
            intent.setAction("ACTION_ADD_H5_GAME");
            BroadcastManager.getInstance().sendLocalBroadcast(intent);
        }
    }

    /**
     * 启动H5游戏
     */
    private static int openH5Game(AppBean appBean, boolean openH5) {
        // Always returns 0, so openGame's callers cannot tell a started H5 game from a skipped
        // one. When openH5 is false, openGame's launch bookkeeping has already run and only the
        // SDK start is skipped.
        if (!openH5) {
            //不打开H5游戏界面
            return 0;
        }
        String url = getH5GameUrl(appBean);
        // A non-numeric appId leaves appId at 0 after the stack trace is printed, and the launch
        // still goes ahead.
        int appId = 0;
        try {
            appId = Integer.valueOf(appBean.appId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Parameters handed to the H5 SDK. The RecomGame entries describe the host app: its
        // version name, a fixed code and a fixed id.
        HashMap<String, Object> jsObject = new HashMap<String, Object>(10);
        jsObject.put("appid", appId);
        jsObject.put("url", url);
        jsObject.put("appcode", appBean.gameAbbreviation);
        jsObject.put("appid", appBean.appId);
        jsObject.put("appvers", appBean.gameVersion);
        jsObject.put("RecomGameVers", PackageUtilsInCommon.getVersionName());
        jsObject.put("RecomGameCode", "tcyapp");
        jsObject.put("RecomGameId", 3001);
        jsObject.put("open_now", true);
        //记录游戏运行状态
        setPluginGameState(GAME_IS_RUNNING);
        H5GameSdk.getInstance().startH5Game(jsObject);
        return 0;
    }

    private static String getH5GameUrl(AppBean appBean) {
        // Appends fixed query parameters to the bean's base URL. For example, abbreviation "abc"
        // and appId "12" give base + "?gamecode=abc&gameid=12&ext=", with ext always left empty.
        StringBuilder common;
        common = new StringBuilder();
        common.append("?gamecode=").append(appBean.gameAbbreviation);
        common.append("&gameid=").append(appBean.appId);
        common.append("&ext=");
        return appBean.h5GameUrl + common;
    }

    public static void setPluginGameState(int state) {
        // Any state other than GAME_IS_RUNNING counts as not running: it clears gameIsRunning and
        // sets caller type 5 in the log SDK instead of 1. The raw value is persisted for
        // getPluginGameState in any process.
        CtSharedPreferencesHelper pref = new CtSharedPreferencesHelper(SP_NAME_PLGUNIN_GAME_STATE,
                Context.MODE_MULTI_PROCESS);

        gameIsRunning = (state == GAME_IS_RUNNING);
        if (gameIsRunning) {
            CtPreciseLogsdk.setCallerType(1);
        } else {
            CtPreciseLogsdk.setCallerType(5);
        }
        pref.setIntValue(SP_KEY_GAME_STATE, state);
    }

    public static boolean getGameLoadingOritation(Context context) {
        // The context is only null-checked; the preference helper is built from the file name
        // alone. It returns true (vertical) when the context is null or the key is unset.
        if (null == context) return true;
        CtSharedPreferencesHelper pref = new CtSharedPreferencesHelper(SP_NAME_PLGUNIN_GAME_STATE,
                Context.MODE_MULTI_PROCESS);
        return pref.getBooleanValue(SP_KEY_GAME_LOADING_DIALOG_ORITATION, true);
    }

    public static void setGameLoadingOritation(Context context, boolean isVertical) {
        // A null context makes this a no-op, so the stored orientation is left unchanged.
        if (null == context) return;
        CtSharedPreferencesHelper pref = new CtSharedPreferencesHelper(SP_NAME_PLGUNIN_GAME_STATE,
                Context.MODE_MULTI_PROCESS);
        pref.setBooleanValue(SP_KEY_GAME_LOADING_DIALOG_ORITATION, isVertical);
    }

    public static String getGameLoadingImgurl(Context context) {
        // Returns "" both for a null context and for an unset key, so callers cannot tell these
        // cases apart.
        if (null == context) return "";
        CtSharedPreferencesHelper pref = new CtSharedPreferencesHelper(SP_NAME_PLGUNIN_GAME_STATE,
                Context.MODE_MULTI_PROCESS);
        return pref.getStringValue(SP_KEY_GAME_LOADING_DIALOG_IMGURL, "");
    }

    public static void setGameLoadingImgurl(Context context, String imgUrl) {
        if (null == context) return;
        CtSharedPreferencesHelper pref = new CtSharedPreferencesHelper(SP_NAME_PLGUNIN_GAME_STATE,
                Context.MODE_MULTI_PROCESS);
        pref.setStringValue(SP_KEY_GAME_LOADING_DIALOG_IMGURL, imgUrl);
    }

    /**
     * 启动游戏
     *
     * @return 1 :启动成功，0未安装或没有启动游戏主页面，-1显示了弹窗
     */
    public static int openGame(Context context, AppBean gameInfo, String userId, String
            nickname, String invite) {
        // Goes through the power-dialog check, so it may return -1 after showing a dialog instead
        // of launching.
        return openGame(context, gameInfo, userId, nickname, invite, true);
    }

    /**
     * 启动游戏 parm
     * H5游戏跳转到另一个H5游戏，
     */
    public static int openGameFromH5(Context context, AppBean gameInfo, String json) {
        // Launches for the current user with fixed type fields and the caller's JSON in extra,
        // skipping the power dialog. The bundle only has an effect for plugin games, because
        // openGame passes it only to openPluginGame.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putInt("subtype", 7);
        bundle.putInt("source", 1);
        bundle.putInt("destination", 1);
        bundle.putString("content", null);
        bundle.putString("extra", json);
        return openGame(context, gameInfo, "" + UserDataCenter.getInstance().getUserID(),
                UserDataCenter.getInstance().getUserName(), null, bundle, true);
    }

    public static int openGame(Context context, AppBean gameInfo, String userId, String
            nickname, String invite, boolean isSrartPowerdialog) {
        // Returns -1 whenever a power dialog config matches the game, even if showGamePowerDialog
        // then launches the game at once because the config has expired or was already shown
        // today; any later launch from the dialog ignores the returned value.
        if (!isSrartPowerdialog) {
            return openGame(context, gameInfo, userId, nickname, invite, null, true);
        } else {
            PowerDialogBean powerDialogBean = getPowerDialogBeanFromGame(gameInfo);
            if (null == powerDialogBean) {
                LogUtil.d("cdh powerdialog is null");
                return openGame(context, gameInfo, userId, nickname, invite, null, true);
            } else {
                showGamePowerDialog(context, gameInfo, userId, nickname, invite, powerDialogBean);
                return -1;
            }
        }
    }

    public static int openGame(Context context, AppBean gameInfo, String userId, String
            nickname, String invite, Bundle bundle, boolean openH5) {
        // Main launch path. It returns 0 for a null bean or context, and otherwise runs events,
        // launch bookkeeping and history before dispatching by appType.
        if (gameInfo == null || context == null) {
            return 0;
        }
        //开启游戏广播
        EventBusManager.post("START_GAME", gameInfo.gameAbbreviation);
        LogUtil.e("gameAbbreviation" + gameInfo.gameAbbreviation);
        LogUtil.e("" + EngineUtils.hasEngineSoFile());
        countStartGameEvent(gameInfo);
        // A plugin that is installed but has no engine .so gets the engine prompt and returns 0
        // without incrementing launchCount or recording the launch.
        if (gameInfo.appType == AppBean.APP_TYPE_PLUGIN && isPluginGameInstalled(gameInfo
                .gamePackageName) && !EngineUtils.hasEngineSoFile()) {
            //重构类游戏没有引擎提示下载引擎
            checkEngineBeforeOpen(context);
            return 0;
        } else {
            // launchCount changes only on this in-memory bean. removeKey clears the per-package
            // entry in the game-library config.
            gameInfo.launchCount++;
            EventUtil.onGameEvent("launch", gameInfo.gamePackageName, gameInfo.appType);
            GameLibraryConfigManager.getInstance().removeKey(gameInfo.gamePackageName);
        }
        // An H5 game without a cached install record is registered on its first launch: the
        // package is added to the stored "h5_game_start_list" set, the launch table and launch
        // time are written, it is added to the installed-H5 cache, and ACTION_PACKAGE_ADDED is
        // broadcast. When the set already contains the package, this block does nothing. A missing
        // set is created with just this package.
        if (gameInfo.appType == AppBean.APP_TYPE_H5 && !isH5GameInstalled(gameInfo
                .gamePackageName)) {
            Set<String> set = GameLibraryConfigManager.getInstance().getSetStringValue
                    ("h5_game_start_list");
            if (null != set) {
                if (!set.contains(gameInfo.gamePackageName)) {
                    GameDBManager.replaceLaunch(gameInfo.gamePackageName);
                    SortGameUtils.setLaunchTimeMillis(gameInfo.gamePackageName);
                    set.add(gameInfo.gamePackageName);
                    GameLibraryConfigManager.getInstance().setStringSetValue("h5_game_start_list", set);
                    //加入游戏库列表
                    GameCacheManager.getInstance().addInstallH5Game(gameInfo);
                    //启动广播，通知首页index改变。
                    GameBroadCastManager.getInstance().sendBroadcast(Intent.ACTION_PACKAGE_ADDED,
                            gameInfo.gamePackageName);
                }
            } else {
                set = new HashSet<String>();
                GameDBManager.replaceLaunch(gameInfo.gamePackageName);
                SortGameUtils.setLaunchTimeMillis(gameInfo.gamePackageName);
                set.add(gameInfo.gamePackageName);
                GameLibraryConfigManager.getInstance().setStringSetValue("h5_game_start_list", set);
                //加入游戏库列表
                GameCacheManager.getInstance().addInstallH5Game(gameInfo);
                //启动广播，通知首页index改变。
                GameBroadCastManager.getInstance().sendBroadcast(Intent.ACTION_PACKAGE_ADDED,
                        gameInfo.gamePackageName);
            }

        } else {
            //更新游戏的使用时间 我玩过游戏
            GameDBManager.replaceLaunch(gameInfo.gamePackageName, false);
        }
        // Runs for every type before dispatch, so history is written even if the launch then
        // fails.
        saveOpenGameData(gameInfo);
        //通知游戏打开
        EventBusManager.post("_OPEN_GAME", gameInfo.gamePackageName);
        int ret = 0;
        // Only the APK branch falls through to the source-package retry below. Plugin and H5
        // results return directly, so a plugin launch that gives 0 is never retried on the source
        // package.
        if (gameInfo.appType == AppBean.APP_TYPE_APK) {
            //传统统计：启动游戏
            BasicEventUtil.onPoint(EventType.LAUNCH_GAME);
            ret = openApkGame(context, gameInfo, userId, nickname, invite);
        } else if (gameInfo.appType == AppBean.APP_TYPE_PLUGIN) {
            return openPluginGame(context, gameInfo, userId, nickname, invite, bundle);
        } else if (gameInfo.appType == AppBean.APP_TYPE_H5) {
            //传统统计：启动游戏
            BasicEventUtil.onPoint(EventType.LAUNCH_GAME);
            return openH5Game(gameInfo, openH5);
        }

        // For example, an APK bean that is not installed but names a source package gets a full
        // recursive openGame on the source bean, which also re-posts the events and counts a
        // launch for the source game.
        if (ret == 0 && !TextUtils.isEmpty(gameInfo.sourcePackageName)) {
            return openGame(context, GameCacheManager.getInstance().getAppCache(gameInfo
                    .sourcePackageName), userId, nickname, invite, bundle, openH5);
        }

        return ret;
    }

    /**
     * 记录打开游戏历史记录
     *
     * @param gameInfo
     */
    private static void saveOpenGameData(final AppBean gameInfo) {
        // The list is read asynchronously through CacheHelper's listener and written back from the
        // callback. The game is moved or inserted at the front, matched by appId, and the list is
        // trimmed to five: [A,B,C,D,E] with C opened becomes [C,A,B,D,E], and with F opened
        // becomes [F,A,B,C,D], dropping E.
        final CacheHelper<List<AppBean>> cacheHelper = new CacheHelper<List<AppBean>>();
        cacheHelper.openObject(CACHE_HELPER_OPEN_GAME, new CacheHelper.CacheListener<List<AppBean>>() {

            @Override
            public void onRead(List<AppBean> cacheGames) {
                if (!CollectionUtils.isEmpty(cacheGames)) {
                    int where = -1;//检测是否重复
                    for (AppBean cacheGameInfo : cacheGames) {
                        if (cacheGameInfo.appId.equals(gameInfo.appId)) {
                            where = cacheGames.indexOf(cacheGameInfo);
                            break;
                        }
                    }
                    if (where != -1) {
                        cacheGames.remove(where);
                    }
                    cacheGames.add(0, gameInfo);
                    if (cacheGames.size() > 5) {
                        cacheGames.remove(cacheGames.size() - 1);
                    }
                    cacheHelper.saveObject(CACHE_HELPER_OPEN_GAME, cacheGames);
                } else {
                    List<AppBean> games = new ArrayList<>();
                    games.add(0, gameInfo);
                    cacheHelper.saveObject(CACHE_HELPER_OPEN_GAME, games);
                }
            }
        });

    }

    /**
     * 记录启动应用事件统计信息
     */
    private static void countStartGameEvent(AppBean gameInfo) {
        // Picks one of four event names by two questions: whether KEY_START_APP_TIMES equals 1,
        // and whether HallBuildinGameManager lists the package as built in. Every event carries
        // the last user id and the package name.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", String.valueOf(AppProtocol.getInstance().getLastTcyUserId()));
        map.put("package", gameInfo.gamePackageName);
        if (GameLibraryConfigManager.getInstance().getIntValue("KEY_START_APP_TIMES") == 1) {
            if (HallBuildinGameManager.getInstance().isBuildinGame(gameInfo.gamePackageName)) {
                EventUtil.onEventCustom("login_app_first_start_change_game", map);
            } else {
                EventUtil.onEventCustom("login_app_first_start_other_game", map);
            }
        } else {
            if (HallBuildinGameManager.getInstance().isBuildinGame(gameInfo.gamePackageName)) {
                EventUtil.onEventCustom("login_app_start_change_game", map);
            } else {
                EventUtil.onEventCustom("login_app_start_other_game", map);
            }
        }
    }


    /**
     * Shortest form: no user, nickname or invite, with the power-dialog check applied.
     */
    public static int openGame(Context context, AppBean gameInfo) {
        return GameUtils.openGame(context, gameInfo, null, null, null);
    }

    /**
     * The flag reaches the seven-argument openGame as openH5, so this overload never shows a power
     * dialog, and passing false keeps H5 games from opening their page.
     */
    public static int openGame(Context context, AppBean gameInfo, boolean isSrartPowerdialog) {
        return GameUtils.openGame(context, gameInfo, null, null, null, null, isSrartPowerdialog);
    }


    /**
     * Skips the power dialog and passes the followed user's id and nickname to the launch.
     */
    public static int openGameFollowUser(Context context, AppBean gameInfo, String userId,
                                         String nickname) {
        return GameUtils.openGame(context, gameInfo, userId, nickname, null, null, true);
    }

    public static int openGameByInvited(Context context, AppBean gameInfo, String inviteInfo) {
        return GameUtils.openGame(context, gameInfo, null, null, inviteInfo, null, true);
    }

    public static boolean isPlatformActExists() {
        // Reads the multi-process preference rather than gameIsRunning, so it sees state written
        // by other processes.
        return GameUtils.getPluginGameState() == GAME_IS_RUNNING;
    }

    public static int getPluginGameState() {
        // Returns 0 when no state has been stored, which matches neither GAME_IS_RUNNING nor
        // GAME_IS_EXIT.
        CtSharedPreferencesHelper pref = new CtSharedPreferencesHelper(SP_NAME_PLGUNIN_GAME_STATE,
                Context.MODE_MULTI_PROCESS);
        return pref.getIntValue(SP_KEY_GAME_STATE, 0);
    }

    /**
     * 启动GameService服务
     */
    public static void startGameService(final Context context) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one. The service starts one second later, and any exception from startService
        // is printed rather than thrown.
        if (context == null) {
            return;
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(context, GameService.class);
                    context.startService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);

    }

    /**
     * 子游戏是否需要更新主引擎
     *
     * @param appBean
     * @return
     */
    public static boolean isTcyAppNeedUpdate(Context context, AppBean appBean) {
        // When the plugin is not installed but a source package is set, the question is asked
        // about the source bean instead. For plugin games it reads engineVersionMin from
        // AppConfig.json: a missing value or "*" means no engine update, and otherwise
        // VersionUtils.isNewVersion(current engine version, required version) decides. Other types
        // give false.
        if (context == null || appBean == null) {
            return false;
        }
        if (!isPluginGameInstalled(appBean.gamePackageName) && !TextUtils.isEmpty(appBean.sourcePackageName)) {
            return isTcyAppNeedUpdate(context, GameCacheManager.getInstance().getAppCache(appBean.sourcePackageName));
        }
        if (appBean.appType == AppBean.APP_TYPE_PLUGIN) {
            Object object = readAppConfig(context, appBean.gameAbbreviation, "engineVersionMin");
            if (object == null) {
                return false;
            }
            String needVersion = object.toString();
            if ("*".equals(needVersion)) {
                return false;
            } else {
                return VersionUtils.isNewVersion(BusinessUtils.getEngineVersion(), needVersion);
            }
        }
        return false;
    }

    /**
     * 卸载游戏
     */
    public static void unInstallGame(AppBean gameInfo) {
        // Plugin-type games are removed by whichever form is present, checked in order: plugin
        // directory, APK, channel APK, then the source bean recursively. Deleting the plugin
        // directory is synchronous, and the launch, ignore, cache and config entries are cleared
        // only if the deletion succeeds. APK removals are handed to
        // PackageUtilsInCommon.uninstallApk without clearing anything here. H5 games are always
        // cleared from the launch table, the cache and the start-list set.
        if (gameInfo == null) {
            return;
        }
        if (gameInfo.appType == AppBean.APP_TYPE_PLUGIN) {
            if (isPluginGameInstalled(gameInfo.gamePackageName)) {
                EventUtil.onGameEvent("uninstall", gameInfo.gamePackageName, AppBean.APP_TYPE_PLUGIN);
                GameDownloadManager.getInstance().cancelDownload(gameInfo.gamePackageName);
                if (FileUtils.deleteDir(new File(BusinessUtils.getUpdateDirectory(CtGlobalDataCenter.applicationContext) + gameInfo.gameAbbreviation + "/"))) {
                    EventUtil.onGameEvent("uninstallsuccess", gameInfo.gamePackageName, AppBean.APP_TYPE_PLUGIN);
                    GameDBManager.removeLaunch(gameInfo.gamePackageName);
                    SortGameUtils.removeLaunchTimeMillis(gameInfo.gamePackageName);
                    GameDBManager.removeIgnoreInfo(gameInfo.gamePackageName);
                    GameDownloadManager.getInstance().cancelDownload(gameInfo.gamePackageName);
                    GameBroadCastManager.getInstance().sendBroadcast(Intent.ACTION_PACKAGE_REMOVED,
                            gameInfo.gamePackageName);
                    GameCacheManager.getInstance().removeInstallPluginGame(gameInfo.gamePackageName);
                    GameLibraryConfigManager.getInstance().removeKey(gameInfo.gamePackageName);
                }
            } else if (isApkGameInstalled(gameInfo.gamePackageName)) {
                InstallGame installGame = GameCacheManager.getInstance().getInstallApkGame(gameInfo
                        .gamePackageName);
                if (installGame != null) {
                    EventUtil.onGameEvent("uninstall", installGame.packageName, AppBean.APP_TYPE_APK);
                    PackageUtilsInCommon.uninstallApk(installGame.packageName);
                }
            } else if (isApkGameInstalled(gameInfo.installedChannelPackage)) {
                EventUtil.onGameEvent("uninstall", gameInfo.gamePackageName, AppBean.APP_TYPE_APK);
                PackageUtilsInCommon.uninstallApk(gameInfo.installedChannelPackage);
            } else if (!TextUtils.isEmpty(gameInfo.sourcePackageName)) {
                GameDownloadManager.getInstance().cancelDownload(gameInfo.gamePackageName);
                unInstallGame(GameCacheManager.getInstance().getAppCache(gameInfo
                        .sourcePackageName));
            }
        } else if (gameInfo.appType == AppBean.APP_TYPE_APK) {
            if (isApkGameInstalled(gameInfo.gamePackageName)) {
                EventUtil.onGameEvent("uninstall", gameInfo.gamePackageName, AppBean.APP_TYPE_APK);
                PackageUtilsInCommon.uninstallApk(gameInfo.gamePackageName);
            } else if (PackageUtilsInCommon.isApkInstalled(gameInfo.installedChannelPackage)) {
                EventUtil.onGameEvent("uninstall", gameInfo.gamePackageName, AppBean.APP_TYPE_APK);
                PackageUtilsInCommon.uninstallApk(gameInfo.installedChannelPackage);
            } else if (!TextUtils.isEmpty(gameInfo.sourcePackageName)) {
                GameDownloadManager.getInstance().cancelDownload(gameInfo.gamePackageName);
                unInstallGame(GameCacheManager.getInstance().getAppCache(gameInfo
                        .sourcePackageName));
            }
        } else if (gameInfo.appType == AppBean.APP_TYPE_H5) {
            GameDBManager.removeLaunch(gameInfo.gamePackageName);
            SortGameUtils.removeLaunchTimeMillis(gameInfo.gamePackageName);
            GameBroadCastManager.getInstance().sendBroadcast(Intent.ACTION_PACKAGE_REMOVED,
                    gameInfo.gamePackageName);
            GameCacheManager.getInstance().removeInstallH5Game(gameInfo.gamePackageName);

            Set<String> list = GameLibraryConfigManager.getInstance().getSetStringValue
                    ("h5_game_start_list");
            if (list != null) {
                list.remove(gameInfo.gamePackageName);
            }
            GameLibraryConfigManager.getInstance().setStringSetValue("h5_game_start_list", list);
        }
    }

    /**
     * 卸载游戏
     */
    public static void uninstallPluginGameAsync(final Context context, final AppBean
            appBean, final UninstallPluginGameListener listener) {
        // appBean must be non-null. The directory is deleted off the caller's path, and the
        // database and cache entries are cleared only on success. The listener hears the result
        // one second later on a Handler created in the delete callback, and it is told about
        // failures too.
        EventUtil.onGameEvent("uninstall", appBean.gamePackageName, AppBean.APP_TYPE_PLUGIN);
        FileUtils.deleteDirAsync(new File(BusinessUtils.getUpdateDirectory(context) + appBean
                .gameAbbreviation + "/"), new FileUtils.DeleteDirListener() {
            @Override
            public void onCompleted(final boolean success) {

                if (success) {
                    GameDBManager.removeLaunch(appBean.gamePackageName);
                    SortGameUtils.removeLaunchTimeMillis(appBean.gamePackageName);
                    GameDBManager.removeIgnoreInfo(appBean.gamePackageName);
                    GameCacheManager.getInstance().removeInstallPluginGame(appBean.gamePackageName);
                    GameDownloadManager.getInstance().cancelDownload(appBean.gamePackageName);
                    EventUtil.onGameEvent("uninstallsuccess", appBean.gamePackageName, AppBean.APP_TYPE_PLUGIN);
                    GameBroadCastManager.getInstance().sendBroadcast(Intent.ACTION_PACKAGE_REMOVED,
                            appBean.gamePackageName);
                    GameLibraryConfigManager.getInstance().removeKey(appBean.gamePackageName);
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCompleted(success);
                        }
                    }
                }, 1000);
            }
        });
    }

    public static List<AppBean> getNeedUpdateGames(GameMode gameMode, boolean ignore) {
        // Always uses isCheckIgnore = false, so ignored updates are still listed. Games are kept
        // only if they support the requested mode; any mode other than classic or open-room gives
        // an empty list.
        List<AppBean> fliterList = getNeedUpdateGame(ignore,false);
        List<AppBean> gameList = new ArrayList<AppBean>();

        if (fliterList == null) {
            return new ArrayList<AppBean>();
        }
        if (gameMode == GameMode.MODE_CLASSIC) {
            for (AppBean tempGame : fliterList) {
                if (tempGame != null && tempGame.supportGameMode(GameMode.MODE_CLASSIC)) {
                    gameList.add(tempGame);
                }
            }
        } else if (gameMode == GameMode.MODE_OPEN_ROOM) {
            for (AppBean tempGame : fliterList) {
                if (tempGame != null && tempGame.supportGameMode(GameMode.MODE_OPEN_ROOM)) {
                    gameList.add(tempGame);
                }
            }
        }
        return gameList;
    }

    // 获取需要更新的游戏
    public static List<AppBean> getNeedUpdateGame(boolean ignore,boolean isCheckIgnore) {
        // With ignore true, the host's own bean is checked against the ignore table and put first
        // when it needs an update; a null host bean is skipped, because isGameNeedUpdate returns
        // false for null. The remaining installed games use isCheckIgnore.
        List<AppBean> gameList = new ArrayList<AppBean>();

        List<AppBean> fliterList = GameCacheManager.getInstance().getInstallGames(ignore);
        if (ignore) {
            AppBean selfGame = GameCacheManager.getInstance().getAppCache(getPackageName());
            if (isGameNeedUpdate(selfGame)) {
                gameList.add(0, selfGame);
            }
        }
        if (fliterList == null) {
            return gameList;
        }

        for (AppBean tempGame : fliterList) {
            if (tempGame != null && isGameNeedUpdate(tempGame, isCheckIgnore)) {
                gameList.add(tempGame);
            }
        }

        // The sort keeps the host entry added at index 0 first.
        SortGameUtils.sortInstalledGames(gameList);
        return gameList;
    }

    /**
     * 更新操作
     */
    public static void updateGame(Context context, AppBean gameInfo) {
        // Same as the listener form, with no callback.
        updateGame(context, gameInfo, null);
    }

    /**
     * 游戏更新接口
     */
    public static void updateGame(final Context context, final AppBean appBean,
                                  final DownloadBtnListenr listener) {
        // On no network it only shows a toast. On Wi-Fi, a forced update downloads at once and any
        // other update shows the Wi-Fi dialog. On a mobile network, a forced update gets the
        // strong dialog and any other update the weak one.
        if (context == null || appBean == null) return;
        if (!NetUtils.hasNetWork()) {
            Toast.makeText(context, "当前无网络，请检查网络设置", Toast.LENGTH_SHORT).show();
        } else if (NetUtils.hasWifiNetWork()) {
            if (isGameUpdateOverLook(appBean)) {
                GameDownloadManager.getInstance().startDownload(appBean.gamePackageName, appBean);
                if (listener != null) {
                    listener.onDownloadClick();
                }
            } else {
                showUpdateGameDialog(context, appBean, listener);
            }
        } else if (isGameUpdateOverLook(appBean)) {
            // Accepting also turns off the mobile-network prompt for later downloads, so
            // showNotWifiDownloadDialog and showNotWifiResumeGameDialog start at once afterwards.
            // Cancel does nothing and leaves the game unopened.
            DialogBean strongUpdateDialog = new DialogBean(DialogBean.DialogType
                    .STRONG_UPDATE_GAME_WITH_4G, 5, context, false) {
                @Override
                public Dialog createDialog() {
                    return new HallAlertDialog.Builder(context).setTitle("升级提示")
                            .setDescription("该游戏只有升级后才能继续玩，升级可能消耗流量产生费用，是否继续升级？")
                            .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    GameDownloadManager.getInstance().startDownload(appBean.gamePackageName, appBean);
                                    GameDownloadManager.getInstance().setNeedMobileNetworkDialog(false);
                                    if (listener != null) {
                                        listener.onDownloadClick();
                                    }
                                }
                            })
                            .setNegativeButton(context.getString(R.string.dialog_cancel), null)
                            .create();
                }
            };
            if (DialogUtil.needShowDialog(strongUpdateDialog)) {
                strongUpdateDialog.showDialog();
            }
        } else {
            // Here "立即升级" is the negative button and "进入游戏" the positive one, so the button roles
            // do not follow their labels.
            DialogBean weakUpdateDialog = new DialogBean(DialogBean.DialogType
                    .WEEK_UPDATE_GAME_WITH_4G, 5, context, false) {
                @Override
                public Dialog createDialog() {
                    return new HallAlertDialog.Builder(context).setTitle("升级提示")
                            .setDescription("该游戏有升级，升级可能消耗流量产生费用，是否继续升级？")
                            .setNegativeButton("立即升级", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    GameDownloadManager.getInstance().startDownload(appBean.gamePackageName, appBean);
                                    GameDownloadManager.getInstance().setNeedMobileNetworkDialog(false);
                                    if (listener != null) {
                                        listener.onDownloadClick();
                                    }
                                }
                            })
                            .setPositiveButton("进入游戏", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Status 128 aborts with a wait toast. The update goes into
                                    // the ignore table unless a silent task in status 16 holds a
                                    // version name different from the installed one: with "1.0"
                                    // installed, a finished silent task for "1.1" is kept
                                    // unignored, while one for "1.0" is ignored.
                                    DownloadTask downloadGameTask = CtDownloadManager.getInstance().findDownloadTaskById(appBean.gamePackageName);
                                    if (downloadGameTask != null && downloadGameTask.getStatus() == 128) {
                                        //游戏正在安装，提示用户等待
                                        ToastUtils.showToast("游戏正在安装中，请稍后再试", Toast.LENGTH_SHORT);
                                        return;
                                    }
                                    if (downloadGameTask == null || !downloadGameTask.getIsSilent()
                                            || downloadGameTask.getStatus() != 16
                                            || GameUtils.getGameVersionName(appBean).equals(downloadGameTask.getVersionName())) {
                                        GameDBManager.insertIntoIgnoreTable(appBean);//加入数据库缓存
                                        Intent intent = new Intent("ON_IGNORE_UPDATE");
                                        intent.putExtra("appBean", appBean);
                                        BroadcastManager.getInstance().sendLocalBroadcast(intent);
                                    }

                                    // Only silent tasks are cancelled on this mobile-network path,
                                    // while the Wi-Fi dialog cancels any downloading task or task
                                    // in status 4. The game opens through a posted Runnable, after
                                    // the click handler returns, using the power-dialog path.
                                    if (downloadGameTask != null && downloadGameTask.getIsSilent() && (downloadGameTask.isDownloadingStatus() ||
                                            downloadGameTask.getStatus() == 4)) {
                                        GameDownloadManager.getInstance().cancelDownload(appBean.gamePackageName);
                                    }

                                    Handler handler = new Handler();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            openGame(context, appBean);
                                        }
                                    });

                                }
                            })
                            .create();
                }
            };
            if (DialogUtil.needShowDialog(weakUpdateDialog)) {
                weakUpdateDialog.showDialog();
            }
        }
    }

    /**
     * 游戏是否已经忽略通知
     *
     * @return
     */
    public static boolean isGameUpdateOverLook(AppBean gameInfo) {
        // && binds tighter than ||. The result is true when overlook is 1, or when a change-type
        // game or a plugin-type game is installed only in some form other than its plugin, such as
        // a plugin game present just as an APK. These cases make updateGame download without
        // offering to enter the game.
        if (gameInfo == null) {
            return false;
        }
        return gameInfo.overlook == 1 || gameInfo.isChangeTypeGame && isGameInstalled(gameInfo)
                && !isPluginGameInstalled(gameInfo.gamePackageName) ||
                gameInfo.appType == AppBean.APP_TYPE_PLUGIN
                        && isGameInstalled(gameInfo) && !isPluginGameInstalled(gameInfo.gamePackageName);
    }

    /**
     * 游戏更新弹窗
     *
     * @param context
     * @param appBean
     */
    private static void showUpdateGameDialog(final Context context, final AppBean appBean,
                                             final DownloadBtnListenr downloadBtnListenr) {
        // Wi-Fi variant of the weak dialog. Choosing to enter the game logs a popup event named
        // after the game abbreviation and then applies the same ignore, cancel and open steps as
        // the mobile-network weak dialog.
        DialogBean weakUpdateDialog = new DialogBean(DialogBean.DialogType.WEEK_UPDATE_GAME_WITH_WIFI, 5, context, false) {
            @Override
            public Dialog createDialog() {
                return new HallAlertDialog.Builder(context).setTitle("升级提示")
                        .setDescription("该游戏有新版本啦，速度升级吧！")
                        .setNegativeButton("立即升级", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                GameDownloadManager.getInstance().startDownload(appBean.gamePackageName, appBean);
                                if (downloadBtnListenr != null) {
                                    downloadBtnListenr.onDownloadClick();
                                }
                            }
                        })
                        .setPositiveButton("进入游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventUtil.onEvent("popup.gameupdate_" + appBean.gameAbbreviation +
                                        "_cancle.click");
                                DownloadTask downloadGameTask = CtDownloadManager.getInstance().findDownloadTaskById(appBean.gamePackageName);
                                if (downloadGameTask != null && downloadGameTask.getStatus() == 128) {
                                    //游戏正在安装，提示用户等待
                                    ToastUtils.showToast("游戏正在安装中，请稍后再试", Toast.LENGTH_SHORT);
                                    return;
                                }
                                if (downloadGameTask == null || !downloadGameTask.getIsSilent()
                                        || downloadGameTask.getStatus() != 16
                                        || GameUtils.getGameVersionName(appBean).equals(downloadGameTask.getVersionName())) {
                                    GameDBManager.insertIntoIgnoreTable(appBean);//加入数据库缓存
                                    Intent intent = new Intent("ON_IGNORE_UPDATE");
                                    intent.putExtra("appBean", appBean);
                                    BroadcastManager.getInstance().sendLocalBroadcast(intent);
                                }

                                // Unlike the mobile-network path, this cancels the task whether or
                                // not it is silent.
                                if (downloadGameTask != null && (downloadGameTask.isDownloadingStatus() ||
                                        downloadGameTask.getStatus() == 4)) {
                                    Log.e("open game cancelDownload");
                                    GameDownloadManager.getInstance().cancelDownload(appBean.gamePackageName);
                                }
                                Handler handler = new Handler();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        openGame(context, appBean);
                                    }
                                });

                            }
                        })
                        .create();
            }
        };
        if (DialogUtil.needShowDialog(weakUpdateDialog)) {
            weakUpdateDialog.showDialog();
        }
    }

    /**
     * 下载游戏
     */
    public static void downloadGame(Context context, AppBean gameInfo) {
        // Forwards with no listener and an empty source string.
        LogUtil.d("testDownLoad GameUtils.downloadGame 848 appid = " + gameInfo.appId);
        downloadGame(context, gameInfo, null);
    }

    public static void downloadGame(Context context, AppBean gameInfo, DownloadBtnListenr listener) {
        downloadGame(context, gameInfo, listener, "");
    }

    /**
     * 下载游戏，记录下载来源
     */
    public static void downloadGame(Context context, AppBean gameInfo, DownloadBtnListenr gameStartListener, String fromActivity) {
        // Plugin games set the hall's build/init/download flag before the network check, so it is
        // set even when nothing downloads. On Wi-Fi the download starts at once. On a mobile
        // network, APK games and plugins with an engine get the data-cost dialog, and plugins
        // without an engine get the engine dialog. H5 and other types do nothing on a mobile
        // network.
        if (context == null || gameInfo == null) return;
        if (gameInfo.appType == AppBean.APP_TYPE_PLUGIN) {
            ApiManager.getHallApi().setGameBuildOrInitOrDownload(true);
        }
        if (!NetUtils.hasNetWork()) {
            Toast.makeText(context, "当前无网络，请检查网络设置", Toast.LENGTH_SHORT).show();
        } else if (NetUtils.hasWifiNetWork()) {
            GameDownloadManager.getInstance().startDownload(gameInfo.gamePackageName, gameInfo, false, fromActivity);
            if (gameStartListener != null) {
                gameStartListener.onDownloadClick();
            }
        } else if (gameInfo.appType == AppBean.APP_TYPE_APK) {
            showNotWifiDownloadDialog(context, gameInfo, gameStartListener, fromActivity);
        } else if (gameInfo.appType == AppBean.APP_TYPE_PLUGIN) {
            if (EngineUtils.hasEngineSoFile()) {
                showNotWifiDownloadDialog(context, gameInfo, gameStartListener, fromActivity);
            } else {
                showDownloadGameEngineDialog(context, gameInfo, gameStartListener, fromActivity);
            }
        }
    }

    private static void showNotWifiDownloadDialog(final Context context, final AppBean appBean,
                                                  final DownloadBtnListenr downloadBtnListenr, final
                                                  String fromActivity) {
        // Once the user has accepted a mobile download, the download starts without asking.
        // Accepting turns the prompt off, and cancelling broadcasts TAG_UPDATE_TCY_APP_CANCLE. The
        // key listener consumes Back, so only the buttons close the dialog, and the outside-touch
        // callback does nothing.
        if (!GameDownloadManager.getInstance().isNeedMobileNetworkDialog()) {
            GameDownloadManager.getInstance().startDownload(appBean.gamePackageName, appBean, false, fromActivity);
            if (downloadBtnListenr != null) {
                downloadBtnListenr.onDownloadClick();
            }
            return;
        }
        DialogBean notWifiDownloadDialog = new DialogBean(DialogBean.DialogType.NOT_WIFI_DOWNLOAD, 5, context, false) {
            @Override
            public Dialog createDialog() {
                final HallAlertDialog dialog = new HallAlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.dialog_title_tips_download))
                        .setDescription("您当前在非无线网络环境下下载游戏，会消耗流量产生费用。是否继续下载？")
                        .setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                GameDownloadManager.getInstance().startDownload(appBean.gamePackageName, appBean, false, fromActivity);
                                GameDownloadManager.getInstance().setNeedMobileNetworkDialog(false);
                                if (downloadBtnListenr != null) {
                                    downloadBtnListenr.onDownloadClick();
                                }
                            }
                        })
                        .setNegativeButton(context.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BroadcastManager.getInstance().sendLocalBroadcast("TAG_UPDATE_TCY_APP_CANCLE");
                            }
                        })
                        .setCancelable(true)
                        .setOutsideListener(new HallAlertDialog.OnTouchOutsideListener() {
                            @Override
                            public void onTouchOutside() {

                            }
                        })
                        .create();
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if(keyCode == KeyEvent.KEYCODE_BACK){
                            return true;
                        }
                        return false;
                    }
                });
                return dialog;
            }
        };
        if (DialogUtil.needShowDialog(notWifiDownloadDialog)) {
            notWifiDownloadDialog.showDialog();
        }
    }

    private static void showDownloadGameEngineDialog(final Context context, final AppBean appBean,
                                                     final DownloadBtnListenr downloadBtnListenr, final
                                                     String fromActivity) {
        // Skips the prompt once the user has accepted it, and accepting clears only the engine
        // prompt flag, not the mobile-network one. This dialog is shown directly, without the
        // DialogUtil.needShowDialog gate used elsewhere.
        if (!GameDownloadManager.getInstance().isNeedEngineDownloadDialog()) {
            GameDownloadManager.getInstance().startDownload(appBean.gamePackageName, appBean, false, fromActivity);
            if (downloadBtnListenr != null) {
                downloadBtnListenr.onDownloadClick();
            }
            return;
        }
        new HallAlertDialog.Builder(context)
                .setTitle(context.getString(R.string.dialog_title_tips_download))
                .setDescription("为了确保游戏能正常运行，您需要额外下载游戏资源（4M），是否继续下载？")
                .setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GameDownloadManager.getInstance().startDownload(appBean.gamePackageName, appBean, false, fromActivity);
                        GameDownloadManager.getInstance().setNeedEngineDownloadDialog(false);
                        if (downloadBtnListenr != null) {
                            downloadBtnListenr.onDownloadClick();
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.dialog_cancel), null)
                .create()
                .show();
    }

    /**
     * 开启暂停的任务
     */
    public static void resumeGame(Context context, AppBean gameInfo) {
        // Forwards with no listener.
        resumeGame(context, gameInfo, null);
    }

    public static void resumeGame(Context context, AppBean gameInfo, DownloadBtnListenr listener) {
        // Follows the same network and engine branching as downloadGame, but calls resumeDownload,
        // records no source, leaves the hall flag alone, and shows a no-repeat toast.
        if (context == null || gameInfo == null) return;
        if (!NetUtils.hasNetWork()) {
            ToastUtils.showToastNoRepeat("当前无网络，请检查网络设置");
        } else if (NetUtils.hasWifiNetWork()) {
            GameDownloadManager.getInstance().resumeDownload(gameInfo.gamePackageName, gameInfo);
            if (listener != null) {
                listener.onDownloadClick();
            }
        } else if (gameInfo.appType == AppBean.APP_TYPE_APK) {
            showNotWifiResumeGameDialog(context, gameInfo, listener);
        } else if (gameInfo.appType == AppBean.APP_TYPE_PLUGIN) {
            if (EngineUtils.hasEngineSoFile()) {
                showNotWifiResumeGameDialog(context, gameInfo, listener);
            } else {
                showResumeGameEngineDialog(context, gameInfo, listener);
            }
        }
    }

    private static void showNotWifiResumeGameDialog(Context context, final AppBean appBean,
                                                    final DownloadBtnListenr downloadBtnListenr) {
        // Resume version of the data-cost prompt. Unlike the download version, it is shown
        // directly and Back is not blocked.
        if (!GameDownloadManager.getInstance().isNeedMobileNetworkDialog()) {
            GameDownloadManager.getInstance().resumeDownload(appBean.gamePackageName, appBean);
            if (downloadBtnListenr != null) {
                downloadBtnListenr.onDownloadClick();
            }
            return;
        }
        new HallAlertDialog.Builder(context)
                .setTitle(context.getString(R.string.dialog_title_tips_download))
                .setDescription("您当前在非无线网络环境下下载游戏，会消耗流量产生费用。是否继续下载？")
                .setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GameDownloadManager.getInstance().resumeDownload(appBean.gamePackageName, appBean);
                        GameDownloadManager.getInstance().setNeedMobileNetworkDialog(false);
                        if (downloadBtnListenr != null) {
                            downloadBtnListenr.onDownloadClick();
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BroadcastManager.getInstance().sendLocalBroadcast("TAG_UPDATE_TCY_APP_CANCLE");
                    }
                })
                .create()
                .show();
    }

    private static void showResumeGameEngineDialog(Context context, final AppBean appBean,
                                                   final DownloadBtnListenr downloadBtnListenr) {
        // Resume version of the engine prompt, sharing the same once-accepted flag as the download
        // version.
        if (!GameDownloadManager.getInstance().isNeedEngineDownloadDialog()) {
            GameDownloadManager.getInstance().resumeDownload(appBean.gamePackageName, appBean);
            if (downloadBtnListenr != null) {
                downloadBtnListenr.onDownloadClick();
            }
            return;
        }
        new HallAlertDialog.Builder(context)
                .setTitle(context.getString(R.string.dialog_title_tips_download))
                .setDescription("为了确保游戏能正常运行，您需要额外下载游戏资源（4M），是否继续下载？")
                .setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GameDownloadManager.getInstance().resumeDownload(appBean.gamePackageName, appBean);
                        GameDownloadManager.getInstance().setNeedEngineDownloadDialog(false);
                        if (downloadBtnListenr != null) {
                            downloadBtnListenr.onDownloadClick();
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.dialog_cancel), null)
                .create()
                .show();
    }

    /**
     * 得到下载的状态
     */
    public static int getOperateState(DownloadTask task, AppBean appBean) {
        // Applies the ignore table when deciding whether an update bubble replaces the base state.
        return getOperateState(task, appBean, true);
    }

    /**
     * 得到按钮状态
     */
    public static int getOperateState(DownloadTask task, AppBean appBean, boolean isCheckIgnore) {
        // appBean must be non-null, because its appType is read after the update check. The base
        // state comes from the task: none gives DOWNLOAD, 4 gives RESUME, 1 or 2 gives PAUSE, and
        // 16 gives COMPLETE when the saved file still exists and the game is not installed
        // (plugin), or is not installed or the file holds a newer version (APK). All other cases
        // give DOWNLOAD.
        boolean isUpdate = isGameNeedUpdate(appBean, isCheckIgnore);
        int btnStatus;
        if (task == null) {    // 都没有下载过
            btnStatus = OPERATE_DOWNLOAD;
        } else {
            if (task.getStatus() == 4) {
                btnStatus = OPERATE_RESUME;
            } else {
                btnStatus = OPERATE_DOWNLOAD;
            }
            if (task.getStatus() == 1 || task.getStatus() == 2) {// 在下载中
                btnStatus = OPERATE_PAUSE;
            }

            if (task.getStatus() == 16) {
                if (appBean.appType == AppBean.APP_TYPE_PLUGIN) {
                    if (!TextUtils.isEmpty(task.getDownloadSavePath()) && new File(task.getDownloadSavePath()).exists() && !isGameInstalled(appBean)) {
                        btnStatus = OPERATE_COMPLETE;
                    } else {
                        btnStatus = OPERATE_DOWNLOAD;
                    }
                } else {
                    if (!TextUtils.isEmpty(task.getDownloadSavePath()) && new File(task.getDownloadSavePath()).exists() && (!isGameInstalled(appBean) ||
                            VersionUtils.isNewVersion(getGameVersionName(appBean), task.getVersionName()))) {       //检测安装包路径是否有效
                        btnStatus = OPERATE_COMPLETE;
                    } else {
                        btnStatus = OPERATE_DOWNLOAD;
                    }
                }
            }

        }
        //升级气泡
        if (appBean.appType == AppBean.APP_TYPE_APK) {
            // APK games only show the upgrade state in place of DOWNLOAD, so a finished APK
            // download keeps COMPLETE.
            if (isUpdate && btnStatus == OPERATE_DOWNLOAD) {
                btnStatus = OPERATE_UPGRADE;
            }
        } else if (appBean.appType == AppBean.APP_TYPE_PLUGIN) {     //插件游戏
            //判断游戏时否需要显示升级气泡
            if (isUpdate && (btnStatus == OPERATE_COMPLETE ||
                    btnStatus == OPERATE_DOWNLOAD)) {   //如果当前游戏显示完成按钮，这个时候需要显示升级按钮
                btnStatus = OPERATE_UPGRADE;
            }
        }

        // A silent task with an update pending overrides everything except status 16: a silent
        // download in status 2 shows OPERATE_UPGRADE rather than OPERATE_PAUSE.
        if (task != null && task.getIsSilent() && isUpdate) {
            if (task.getStatus() == 16) {
                return btnStatus;
            } else {
                return OPERATE_UPGRADE;
            }
        }
        return btnStatus;
    }

    public static DownloadBtnStatus getBtnStatus(AppBean appBean, DownloadTask task) {
        return getBtnStatus(appBean, task, true);
    }

    public static DownloadBtnStatus getBtnStatus(AppBean appBean, DownloadTask task, boolean isCheckIgnore) {
        // A null bean gives DOWNLOAD. An installed game without an update always opens, whatever
        // the task says. Otherwise the operate state is mapped, with DOWNLOAD on an installed game
        // shown as OPEN; OPERATE_EMPTY or any unlisted value leaves DOWNLOAD.
        DownloadBtnStatus status = DownloadBtnStatus.DOWNLOAD;
        if (appBean == null) {
            return status;
        }
        boolean isInstalled = isGameInstalled(appBean);
        boolean isUpdate = isGameNeedUpdate(appBean, isCheckIgnore);
        int operateState = getOperateState(task, appBean, isCheckIgnore);
        if (isInstalled && !isUpdate) {
            status = DownloadBtnStatus.OPEN;
        } else {
            switch (operateState) {
                case OPERATE_PAUSE:
                    status = DownloadBtnStatus.PAUSE;
                    break;
                case OPERATE_DOWNLOAD:
                    status = DownloadBtnStatus.DOWNLOAD;
                    if (isInstalled) {
                        status = DownloadBtnStatus.OPEN;
                    }
                    break;
                case OPERATE_RESUME:
                    status = DownloadBtnStatus.RESUME;
                    break;
                case OPERATE_COMPLETE:
                    status = DownloadBtnStatus.COMPLETE;
                    if (isInstalled && !isUpdate) {
                        status = DownloadBtnStatus.OPEN;
                    }
                    break;
                case OPERATE_UPGRADE:
                    status = DownloadBtnStatus.UPDATE;
                    break;
            }
        }
        return status;
    }

    public static List<AppBean> getUpdateGames(Context context) {
        // Classic games are collected with ignore = true, which can include the host app, and
        // open-room games with ignore = false. The host app is dropped from the classic list when
        // no update URL is stored or TCYAPP_UPDATE_WAY is -1. A null context gives an empty list.
        if (context == null) {
            return new ArrayList<AppBean>();
        }
        List<AppBean> updateGames = new ArrayList<AppBean>();
        List<AppBean> classicupdateGames = getNeedUpdateGames(GameMode.MODE_CLASSIC, true);
        List<AppBean> openRoomupdateGames = getNeedUpdateGames(GameMode.MODE_OPEN_ROOM, false);
        AppBean selfGame = GameCacheManager.getInstance().getAppCache(getPackageName());
        if (selfGame != null) {
            if (classicupdateGames != null && classicupdateGames.contains(selfGame)) {
                int type = GameLibraryConfigManager.getInstance().getIntValue("TCYAPP_UPDATE_WAY");
                if (TextUtils.isEmpty(GameLibraryConfigManager.getInstance().getStringValue("TCYAPP_UPDATE_URL")) || type == -1) {
                    // 更新地址为空或更新方式无效时，不计入需要更新的游戏
                    classicupdateGames.remove(selfGame);
                }
            }
        }
        updateGames.addAll(classicupdateGames);
        updateGames.addAll(openRoomupdateGames);
        return updateGames;
    }

    public static String getFirstTag(AppBean appBean) {
        // Returns the first id in the comma-separated tcyTagList that GameCacheManager maps to a
        // non-empty tag. For ",," the split gives an empty array, because String.split drops
        // trailing empty strings, so "" is returned; a null bean or a null classic info also gives
        // "".
        String tag = "";
        if (appBean == null || appBean.getClassicInfo() == null) {
            return tag;
        }
        if (!TextUtils.isEmpty(appBean.getClassicInfo().tcyTagList)) {
            String[] tagIdList = appBean.getClassicInfo().tcyTagList.split(",");
            if (tagIdList.length < 1) {
                return "";
            }
            for (int i = 0; i < tagIdList.length; i++) {
                tag = GameCacheManager.getInstance().getTag(tagIdList[i]);
                if (!TextUtils.isEmpty(tag)) {
                    return tag;
                }
            }
        }
        return tag;
    }

    /**
     * Receives the result of uninstallPluginGameAsync one second after the deletion finishes, on
     * success and on failure.
     */
    public interface UninstallPluginGameListener {
        void onCompleted(boolean isSuccess);
    }

    public static PowerDialogBean getPowerDialogBeanFromGame(AppBean appBean) {
        // Four sources are searched in a fixed priority and the first match wins: sliver dialogs
        // by tag, the sliver dialog configured for this package, click dialogs by tag, then the
        // click dialog configured for this package. The tag searches expect getClassicInfo() to be
        // non-null. With tcyTagList "3,7", a dialog whose tag list contains "7" matches. No match
        // gives null.
        if (null == appBean) {
            return null;
        }
        PowerDialogBean ret = null;
        LogUtil.d("cdh singleGameSliverDialogList: " + HallPowerdialogManager.typeGameSliverDialogList);
        for (PowerDialogBean dialogBean : HallPowerdialogManager.typeGameSliverDialogList) {
            if (null == dialogBean) {
                continue;
            }
            String tcyTagList = appBean.getClassicInfo().tcyTagList;
            if (null == tcyTagList) {
                continue;
            }
            String[] tagIdList = tcyTagList.split(",");
            for (String str : tagIdList) {
                if (null != str && dialogBean.getGameTagList().contains(str)) {
                    return dialogBean;
                }
            }

        }
        LogUtil.d("cdh singleGameSliverDialogList: " + HallPowerdialogManager.singleGameSliverDialogList);
        // A configured id of 0 means no per-package sliver dialog, so the list is not searched.
        if (HallPowerdialogManager.gameSliverAppBeanMap.containsKey(appBean.gamePackageName) &&
                0 != HallPowerdialogManager.gameSliverAppBeanMap.get(appBean
                        .gamePackageName).getGameSliverDialogId()) {
            for (PowerDialogBean dialogBean : HallPowerdialogManager.singleGameSliverDialogList) {
                if (null == dialogBean) {
                    continue;
                }
                if (dialogBean.getConfigId() == HallPowerdialogManager.gameSliverAppBeanMap.get(appBean
                        .gamePackageName).getGameSliverDialogId()) {
                    return dialogBean;
                }
            }
        }
        for (PowerDialogBean dialogBean : HallPowerdialogManager.typeGameClickDialogList) {
            if (null == dialogBean) {
                continue;
            }
            String tcyTagList = appBean.getClassicInfo().tcyTagList;
            if (null == tcyTagList) {
                continue;
            }
            String[] tagIdList = tcyTagList.split(",");
            for (String str : tagIdList) {
                if (dialogBean.getGameTagList().contains(str)) {
                    return dialogBean;
                }
            }
        }
        // Same id rule as the sliver lookup above, applied to the per-package click dialog.
        if (HallPowerdialogManager.gameAppBeanMap.containsKey(appBean.gamePackageName) && 0 !=
                HallPowerdialogManager.gameAppBeanMap.get(appBean.gamePackageName).getGameDialogId()) {
            for (PowerDialogBean dialogBean : HallPowerdialogManager.singleGameClickDialogList) {
                if (null == dialogBean) {
                    continue;
                }
                if (dialogBean.getConfigId() == HallPowerdialogManager.gameAppBeanMap.get(appBean.gamePackageName)
                        .getGameDialogId()) {
                    return dialogBean;
                }
            }
        }
        return ret;
    }

    private static void showGamePowerDialog(final Context context, final AppBean appBean, final
    String userId, final String nick, final String invite, final PowerDialogBean powerDialogBean) {

        if (null == powerDialogBean) {
            LogUtil.d("cdh null");
            openGame(context, appBean, userId, nick, invite, null, true);
            return;
        }
        LogUtil.d("cdh " + powerDialogBean.toString());
        // An end time in the past means the configuration has expired.
        if (powerDialogBean.getEndTime() < System.currentTimeMillis()) {
            LogUtil.d("cdh overtime");
            openGame(context, appBean, userId, nick, invite, null, true);
            return;
        }
        //弹窗类型4：仅当天有效
        if (powerDialogBean.getDialogType() == 4 &&
                System.currentTimeMillis() / (1000 * 60 * 60 * 24) != powerDialogBean.getGetDataTime() / (1000
                        * 60 * 60 * 24)) {
            LogUtil.d("cdh anotherday");
            openGame(context, appBean, userId, nick, invite, null, true);
            return;
        }
        //展示次数类型1：一天只展示一次
        if (powerDialogBean.getShowTimesType() == 1 && System
                .currentTimeMillis() - ApiManager.getHallApi().getPowerDialogShowTime
                ("" + UserDataCenter.getInstance().getUserID(), powerDialogBean.getConfigId()) < 1000 * 60 * 60 * 24) {
            LogUtil.d("cdh  123");
            openGame(context, appBean, userId, nick, invite, null, true);
            return;
        }
        HallAlertDialog.Builder builder = new HallAlertDialog.Builder(context);
        builder.setTitle(powerDialogBean.getDialogTitle());
        builder.setDescription(powerDialogBean.getDialogContent());
        builder.setCancelable(false);
        //确认按钮类型：2取消，3打开网页，4功能跳转，5游戏详情
        if (powerDialogBean.getConfirmBtnType() >= 2 && powerDialogBean
                .getConfirmBtnType() <= 5) {
            builder.setPositiveButton(powerDialogBean.getConfirmBtnText(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //positive
                            if (powerDialogBean.getConfirmBtnType() == 2) {

                            } else if (powerDialogBean.getConfirmBtnType() == 3) {
                                ApiManager.getHallApi().showEventWebActivity(context, powerDialogBean.getConfirmBtnContent(), "");
                            } else if (powerDialogBean.getConfirmBtnType() == 4) {
                                ApiManager.getHallApi().dealWithFunctionCode((Activity) context ,powerDialogBean.getConfirmBtnContent());
                            } else {
                                AppBean gamePackage = GameCacheManager.getInstance().getAppCacheByAbbr(powerDialogBean.getConfirmBtnContent());
                                if (null != gamePackage){
                                    ApiManager.getHallApi().showGameDetailActivity((Activity) context,gamePackage,false,"");
                                }
                            }
                        }
                    });
        } else if (powerDialogBean.getConfirmBtnType() == 1) {

        } else {
            openGame(context, appBean, userId, nick, invite, null, true);
            return;
        }
        //关闭按钮类型：2关闭，3关闭并打开游戏，1无关闭按钮
        if (powerDialogBean.getCloseBtnType() == 2 ||
                powerDialogBean.getCloseBtnType() == 3) {
            builder.setNegativeButton(powerDialogBean.getCloseBtnText(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //nagative
                            if (powerDialogBean.getCloseBtnType() != 2) {
                                openGame(context, appBean, userId, nick, invite, null, true);
                            } else {
                                //nothing
                            }
                        }
                    });
        } else if (powerDialogBean.getCloseBtnType() == 1) {

        } else {
            openGame(context, appBean, userId, nick, invite, null, true);
            return;
        }
        final HallAlertDialog dialog = builder.create();
        // Back dismisses only non-forced dialogs. The listener returns false, so the key event
        // still reaches the dialog's own handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && powerDialogBean.isIsForce() == false) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        // Forced dialogs are queued as STRONG_POWERDIALOG with priority 2 and others as
        // WEEK_POWERDIALOG with priority 6. The prebuilt dialog is handed over through
        // createDialog.
        DialogBean dialogBean = null;
        if (powerDialogBean.isIsForce()) {
            dialogBean = new DialogBean(DialogBean.DialogType.STRONG_POWERDIALOG, 2, context, true) {
                @Override
                public Dialog createDialog() {
                    return dialog;
                }
            };
        } else {
            dialogBean = new DialogBean(DialogBean.DialogType.WEEK_POWERDIALOG, 6, context, true) {
                @Override
                public Dialog createDialog() {
                    return dialog;
                }
            };
        }

        if (DialogUtil.needShowDialog(dialogBean)) {
            dialogBean.showDialog();
        }
        // The show time is recorded even when DialogUtil declined to show the dialog, so a
        // suppressed dialog still counts toward the once-a-day rule.
        ApiManager.getHallApi().setPowerDialogShowTime("" + UserDataCenter.getInstance()
                .getUserID(), powerDialogBean.getConfigId(), System.currentTimeMillis());
    }
    public static String getPackageName(){
        // The host's own game bean is keyed by this name. Under game aggregation ".game" is
        // appended, so an app package "p" becomes "p.game".
        if(ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.GAME_AGGREGATION){
            return CtGlobalDataCenter.applicationContext.getPackageName()+".game";
        }
        return CtGlobalDataCenter.applicationContext.getPackageName();
    }

    /**
     * Of these two callbacks, only onDownloadClick is invoked by the code in this class, right
     * after a download or resume starts.
     */
    public interface DownloadBtnListenr {
        void onDownloadClick();

        void onDownloadCancel();
    }
}
