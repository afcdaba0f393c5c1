/*
 * Drives a game-loading screen: it pauses other downloads, reads launch parameters from an Intent,
 * checks whether the hall, the plugin game and the engine are current, and starts or resumes
 * downloads until the game can be opened to create a room, enter a room or play a replay. Both
 * constructors register a download broadcast receiver that works in one of two modes. It refreshes
 * the loading activity, or, once downLoadGame has set isNeedNoticeGamedownload, it reports
 * progress as JSON notices through noticeGame. appBean, mAllRoomInfo, isRecord and the size fields
 * are shared by every path. downLoadOrStartGame must run before init, getAdvertisePic and
 * userReadyToLeave, which return early until isIntentInit is set, and unregiterBroadcastReceiver
 * ends the presenter's life.
 */
package com.uc108.mobile.gamecenter.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.ct108.download.DownloadTask;
import com.ct108.sdk.profile.ProfileManager;
import com.cymevo.m.hallhomemodule.logic.PlaytogetherManager;
import com.cymevo.m.hallhomemodule.ui.HomeActivity;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.VersionUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AllRoomInfo;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.api.gamelibrary.bean.RoomInfo;
import com.uc108.mobile.api.gamelibrary.bean.UpHall;
import com.uc108.mobile.api.hall.HallApi;
import com.uc108.mobile.api.hall.bean.DeliverShareBean;
import com.uc108.mobile.api.hallhome.bean.Advertisement;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.application.HallApplicationLike;
import com.uc108.mobile.gamecenter.download.HallBroadcastManager;
import com.uc108.mobile.gamecenter.request.HallRequestManager;
import com.uc108.mobile.gamecenter.ui.BaseGameLoadingActivity;
import com.uc108.mobile.gamecenter.util.TcyUpdateUtil;
import com.uc108.mobile.gamelibrary.broadcast.GameBroadCastManager;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.download.listener.GameDownloadListener;
import com.uc108.mobile.gamelibrary.util.EngineUtils;
import com.uc108.mobile.gamelibrary.util.GameRecordManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 插件游戏下载完成直接启动
 */

public class DownLoadOrStartGamePresenter {
    /**
     * Public failure messages. getRecordBundleContent shows the first when the replay file is
     * missing, and initParams and checkGameDownloadOrUpdate show the second when no AppBean can be
     * built.
     */
    public static final String DOWNLOAD_RECORD_FAIL = "下载录像失败";
    public static final String START_GAME_FAIL = "启动游戏失败";

    /**
     * Passed as the first argument of every sendNoticeGameBroadcast call. It shares the value 2
     * with USER_CANCEL_DOWNLOAD, but the constants below go into the JSON "code" field instead, so
     * the two never meet.
     */
    private static final int DWC_NITICE = 2;
    private static final int START_GAME_SUCCESS = 1;
    private static final int USER_CANCEL_DOWNLOAD = 2;
    private static final int GET_GAMEINFO_ERROR = 3;
    private static final int GAME_DOWNLOAD_START = 4;
    private static final int GAME_DOWNLOAD_PROGRESS = 5;
    private static final int GAME_DOWNLOAD_ERROR = 6;
    private static final int GAME_DOWNLOAD_SUCCESS = 7;
    private static final int PAUSE_DOWNLOAD_GAME = 8;
    private static final int IS_DOWNLOAD_CURRENT_NOT_WIFI = 9;
    private static final int WIFI_CHANGE_4G = 10;


    /**
     * openRecord, openGameEnterRoom and openGameCreateRoom each pass the same value, as the
     * literal 99.0, to setLoadingProgress just before launching the game.
     */
    public static final int PROGRESS_MAX_WHILE_DOWNLOAD = 99;// 下载中进度条的最大值

    private static final long MAX_DOWNLOAD_SIZE = 9223372036854775807L;
    /**
     * Chooses the replay path over the room path. initParams sets it from the "isRecord" extra,
     * and every later branch reads it.
     */
    private boolean isRecord = false;
    private String recordUrl;
    private BaseGameLoadingActivity newGameLoadingActivity;
    /**
     * The game being loaded. initParams, downLoadGame, startGame and, on the room path,
     * checkGameDownloadOrUpdate all reassign it, the last by rebuilding it from mAllRoomInfo.
     */
    public AppBean appBean;
    /**
     * Room data from the Intent. A room check that passes replaces it with the fresh server copy.
     * When it or its RoomInfo is null, preOpenGame creates a room instead of entering one.
     */
    private AllRoomInfo mAllRoomInfo;
    private Intent intent;
    /**
     * Keyed by gamePackageName and matched against DownloadTask.getId() in the receiver. Entries
     * are removed on download success and cleared on unregister, and isNewDownloading reports
     * whether any remain.
     */
    private ConcurrentHashMap<String, AppBean> downLoadAppbeanMap = new ConcurrentHashMap<>();//需要分发给Dwc的游戏下载任务

    private boolean byInputRecordCode = false;// 标记是否来自输入回看码
    /**
     * Sent unchanged as "roomtype" by getRoomTypeBundleContent and stays -1 unless the "roo" extra
     * supplies a value.
     */
    private int createRoomType = -1;
    /**
     * Selects the room check in dealRoomInfo (1, 2, 3) and the content fields in
     * getRoomTypeBundleContent (4, 5). startGame forces 5, and other values fall through to
     * defaults.
     */
    private int watchFlag = -1;
    private String sourceId;
    private String sourceName;
    private String sourcever;
    private String childgamecode;
    private String childgameid;

    // 检测房间重试次数
    private int checkRoomTimes = 0;

    /**
     * In this class dialogStatus only moves between NONE and GAME_UPDATE, around the
     * mobile-network dialog. checkTcyAndGameUpdate treats CHANGE_ROOM as a reason to postpone its
     * check.
     */
    private static final int DIALOG_STATUS_NONE = 0;
    protected static final int DIALOG_STATUS_JOIN_CHAT_ROOM_FAIL = 1;
    private static final int DIALOG_STATUS_CHANGE_ROOM = 2;
    protected static final int DIALOG_STATUS_TCY_UPDATE = 3;
    private static final int DIALOG_STATUS_GAME_UPDATE = 4;

    /**
     * Read by checkTcyAndGameUpdate and showDownloadGameDialogIfNeed to decide whether to postpone
     * a check or dismiss a dialog that is already open.
     */
    private int dialogStatus = DIALOG_STATUS_NONE;
    /**
     * A snapshot that stopAllDownload takes before pausing everything, so resumePauseDownload can
     * later restart exactly those tasks.
     */
    private List<DownloadTask> downloadTaskList;
    /**
     * Set when checkTcyAndGameUpdate postpones its work because of DIALOG_STATUS_CHANGE_ROOM, and
     * cleared as soon as a check actually runs.
     */
    private boolean needCheckUpdate = false;

    /**
     * Once set, checkTcyAndGameUpdate returns at once on every later call, so the game check is
     * never reached again for this presenter.
     */
    private boolean isUpdatingTcy = false;     //用户是否正在更新大厅
    /**
     * checkGameDownloadOrUpdate sets it, and init passes it to setProgress.
     */
    public boolean gameNeedUpdate = false;   //本地游戏apk是否需要更新
    public boolean engineNeedUpdate = false; //引擎是否需要更新

    /**
     * Its listener finishes the loading activity when the hall update is cancelled. It is
     * unregistered together with mDownloadReceiver.
     */
    private HallBroadcastManager.UpdateTcyAppCancleBroadCastReceiver updateTcyAppCancleBroadCastReceiver;


    /**
     * Keys of the JSON content handed to the engine, used by getGameBundleContent and
     * getRoomTypeBundleContent.
     */
    private static final String ENGINE_PARAMS_KEY_RKEY = "rkey";
    private static final String ENGINE_PARAMS_KEY_T = "t";
    private static final String ENGINE_PARAMS_KEY_ABBR = "abbr";
    private static final String ENGINE_PARAMS_KEY_ROOMTYPE = "roomtype";

    /**
     * Suffixes for room error dialogs. Each is shown after the room-word prefix and the room
     * number, e.g. prefix + 1234 + ROOM_FULL_STR.
     */
    private static final String ROOM_FULL_STR = "人数已满，再看看其他房间吧";
    private static final String ROOM_CANCLE_STR = "已关闭，再看看其他房间吧";
    private static final String ROOM_STARTED_STR = "游戏已开始，再看看其他房间吧";

    /**
     * True when initParams finds no existing task, so the task's whole total counts as remaining.
     * pauseDownLoadGame clears it for games tracked in downLoadAppbeanMap.
     */
    private boolean isNewDownload = false;
    /**
     * Bytes still to download for the game. calGameSize first estimates it from the advertised
     * size, and initGameNeedDownloadSize replaces the estimate once with real task numbers.
     */
    public double downloadSizeGame = 0;

    /**
     * Each size is computed at most once. Whichever of the game and engine checks completes second
     * calls setLoadingProgress, so the bar starts only when both sizes are known.
     */
    private boolean gamesizeChecked = false;

    public double downloadSizeEngine = 0;
    private boolean enginesizeChecked = false;

    /**
     * Switches the download receiver into notice mode. downLoadGame sets it and
     * unregiterBroadcastReceiver clears it, and while it is true progress goes to noticeGame
     * instead of the activity.
     */
    private boolean isNeedNoticeGamedownload = false;
    public Dialog gameUpdateDialog;
    /**
     * Set by dealEvent(DeliverShareBean) from the share type and read by dealEvent(int, boolean)
     * to log the matching game-success event.
     */
    private boolean enterFromQq = false;
    private boolean enterFromWechat = false;
    private DeliverShareBean deliverShareBean;
    /**
     * Set only by downLoadOrStartGame. init, getAdvertisePic and userReadyToLeave do nothing until
     * it is true.
     */
    public boolean isIntentInit = false;

    /**
     * Leaves newGameLoadingActivity null. openGameCreateRoom and the notice-mode receiver branches
     * check for that, while initParams, init, openRecord and the room checks call the activity
     * directly and need the other constructor.
     */
    public DownLoadOrStartGamePresenter() {
        registerBroadcastReceiver();
    }

    public DownLoadOrStartGamePresenter(BaseGameLoadingActivity gameLoadingActivity) {
        this.newGameLoadingActivity = gameLoadingActivity;
        registerBroadcastReceiver();
    }

    /**
     * The order matters. The share bean is read first because initParams passes it to dealEvent.
     * Other downloads are paused before the engine download is resumed. The engine size is taken
     * before initParams, so the game size check can start the progress bar.
     */
    public void downLoadOrStartGame(Intent intent) {
        isIntentInit = true;
        this.intent = intent;
        initShareBean();
        stopAllDownload();
        EngineUtils.startOrResumeDownloadIfNeed();
        // May be null when no engine task exists yet. initEngineNeedDownloadSize then returns, and
        // the engine size is filled in later by the receiver's initDownloadSize calls.
        DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(EngineUtils.ENGINE_PACKAGE_NAME);
        initEngineNeedDownloadSize(downloadTask);
        initParams();
    }

    /**
     * 下载游戏
     *
     * @param appBean   从dwc 协议中获取的游戏信息
     * @param destId    游戏id
     * @param destCode  游戏简称
     * @param onWifi    当前是否是wifi
     */
    public void downLoadGame(AppBean appBean, String destId, String destCode, boolean onWifi) {
        // Every outcome is reported through noticeGame. A null bean, a bean marked isOff, or a
        // game that is already installed and current ends here, the last with START_GAME_SUCCESS
        // and no download.
        if (appBean == null) {
            noticeGame(GET_GAMEINFO_ERROR, destId, destCode, "游戏库中没有该游戏");
            return;
        } else {
            this.appBean = appBean;
            if (appBean.isOff) {
                noticeGame(GAME_DOWNLOAD_ERROR, destId, destCode, "游戏已停止维护");
                return;
            }

            // isGameNeedUpdate reads the field, which is why the bean is stored just above before
            // this check.
            if (!isGameNeedUpdate()) {
                noticeGame(START_GAME_SUCCESS, destId, destCode, "");
                return;
            }
        }
        // From here the receiver is in notice mode. onDownloadUpdated then returns early for every
        // task, tracked or not, so the loading activity stops getting progress.
        isNeedNoticeGamedownload = true;
        downLoadAppbeanMap.put(appBean.gamePackageName, appBean);

        // When onWifi is false, showDownloadGameDialogWithOutWIFI checks network type 3 itself and
        // otherwise only sends IS_DOWNLOAD_CURRENT_NOT_WIFI, leaving the decision to whoever
        // receives the notice.
        if (onWifi) {
            startOrResumeGameDownload();
        } else {
            showDownloadGameDialogWithOutWIFI();
        }
    }

    /**
     * 停止下载游戏
     *
     * @param destId   游戏id
     * @param destCode 游戏简称
     */
    public void pauseDownLoadGame(String destId, String destCode) {
        // Looks the game up by abbreviation. The PAUSE_DOWNLOAD_GAME notice is sent even when the
        // cache has no such game and nothing was paused.
        AppBean appBean = GameCacheManager.getInstance().getAppCacheByAbbr(destCode);
        if (appBean != null) {
            GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);
            if (downLoadAppbeanMap.get(appBean.gamePackageName) != null) {
                isNewDownload = false;
            }
        }

        noticeGame(PAUSE_DOWNLOAD_GAME, destId, destCode, "");
    }

    /**
     * 启动游戏
     */
    public void startGame(AppBean appBean, String sourceId, String sourceName, String childgameid,
                          String childgamecode, String sourcever) {
        this.appBean = appBean;
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.childgameid = childgameid;
        this.childgamecode = childgamecode;
        this.sourcever = sourcever;
        this.watchFlag = 5; // 上下文请求
        openGameCreateRoom();
    }

    private BaseActivity getHallHomeActivity() {
        // Returns the first HomeActivity among BaseActivity.mActivities, or null when none is
        // alive.
        for (Activity activity : BaseActivity.mActivities) {
            if (activity instanceof HomeActivity) {
                return (BaseActivity) activity;
            }
        }
        return null;
    }

    /**
     * 继续下载
     */
    public void resumePauseDownload() {
        // Restarts only tasks from the snapshot whose current status in the library is 4 and whose
        // AppBean is still cached, and it keeps each task's original silent flag.
        if (CollectionUtils.isEmpty(downloadTaskList)) {
            return;
        }
        for (DownloadTask task : downloadTaskList) {
            DownloadTask taskFromLib = GameDownloadManager.getInstance().getDownloadTask(task.getId());
            if (taskFromLib == null || taskFromLib.getStatus() != 4) continue;

            AppBean appBeanCache = GameCacheManager.getInstance().getAppCache(task.getId());
            if (appBeanCache != null) {
                GameDownloadManager.getInstance().resumeDownload(task.getId(), appBeanCache, task.getIsSilent());
            }
        }
    }

    // 暂停所有下载
    private void stopAllDownload() {
        // The running tasks are recorded before pauseAll, so the snapshot still holds the tasks
        // that were running when the pause began.
        downloadTaskList = GameDownloadManager.getInstance().getRunningTasks(true);
        GameDownloadManager.getInstance().pauseAll(false);
    }

    private void initShareBean() {
        if (intent != null) {
            // Reads the "deliverShareBean" extra, which stays null when absent. dealEvent and
            // getBundleExtra accept null.
            deliverShareBean = (DeliverShareBean) intent.getSerializableExtra("deliverShareBean");
        }
    }

    /**
     * Takes one of two paths. The replay path reads recordUrl, appBean and "isFromCode" directly.
     * The room path derives appBean from "allroominfo" and reads the creation and source extras.
     * Either way it then seeds the game's download size.
     */
    private void initParams() {
        if (intent == null) {
            return;
        }

        isRecord = intent.getBooleanExtra("isRecord", false);//是录像
        if (isRecord) {
            recordUrl = intent.getStringExtra("recordUrl");
            appBean = (AppBean) intent.getSerializableExtra("appBean");
            byInputRecordCode = intent.getBooleanExtra("isFromCode", false);
        } else {
            mAllRoomInfo = (AllRoomInfo) intent.getSerializableExtra("allroominfo");
            // AppBean.getAppBean may give null here, e.g. when the "allroominfo" extra is missing.
            // The check at the end of this method then shows START_GAME_FAIL.
            appBean = AppBean.getAppBean(mAllRoomInfo);
            createRoomType = intent.getIntExtra("roo", -1);
            watchFlag = intent.getIntExtra("watch_flag", -1);
            sourceId = intent.getStringExtra("sourceid");
            sourceName = intent.getStringExtra("sourcename");
            sourcever = intent.getStringExtra("sourcever");
            childgamecode = intent.getStringExtra("childgamecode");
            childgameid = intent.getStringExtra("childgameid");
            // Share analytics run only on the room path, because replays never arrive through an
            // invitation share in this flow.
            dealEvent(deliverShareBean);
        }

        //加载用户点击的游戏，如果第一次下载就统计下载的大小
        // 如果已经有下载任务，初始化待下载的文件的大小
        if (appBean != null) {
            // Seeds downloadSizeGame with an estimate from the advertised size string, so the
            // progress bar has a figure before any task numbers arrive.
            calGameSize(appBean.gameSize);
            DownloadTask gameDownloadTask = GameDownloadManager.getInstance().getDownloadTask(appBean
                    .gamePackageName);
            // With no task yet the estimate stays in place and isNewDownload makes the later real
            // size count the whole total. An existing task gives its remaining bytes now.
            if (gameDownloadTask == null) {
                isNewDownload = true;
            } else {
                initGameNeedDownloadSize(gameDownloadTask, "initParams");
            }
        }

        if (appBean == null) {
            newGameLoadingActivity.showErrorDialog(START_GAME_FAIL);
        }
    }

    /**
     * Uses the task only when its version equals appBean.gameVersion, so a leftover task for an
     * older version never sets the size. Example: total 50,000,000 and finished 20,000,000 give
     * 30,000,000 remaining, or 50,000,000 when isNewDownload is true.
     */
    private void initGameNeedDownloadSize(DownloadTask downloadTask, String from) {
        if (downloadTask != null && appBean != null && downloadTask.getVersionName() != null && downloadTask
                .getVersionName().equals(appBean.gameVersion)) {
            if (!gamesizeChecked) {
                long downloadSizeSum = downloadTask.getDownloadTotalSize();
                // Totals above half of Long.MAX_VALUE are skipped without setting gamesizeChecked,
                // so a later broadcast gets another chance to fill the size.
                if (downloadSizeSum > 4611686018427387903L) {
                    return;
                }

                if (isNewDownload) {
                    downloadSizeGame = downloadSizeSum;
                } else {
                    downloadSizeGame = downloadSizeSum - downloadTask.getDownloadFinishedSize();
                }

                if (enginesizeChecked) {
                    newGameLoadingActivity.setLoadingProgress();
                }

                gamesizeChecked = true;
            }
        }
    }

    //获取游戏包大小
    private void calGameSize(String gameSize) {
        // Drops the last character and treats the rest as megabytes. Example: "12.5M" becomes
        // "12.5" × 1024 × 1024 = 13,107,200 bytes. Null, single-character or unparseable input
        // leaves downloadSizeGame unchanged.
        if (gameSize != null && gameSize.length() >= 2) {
            String result = gameSize.substring(0, gameSize.length() - 1);
            try {
                downloadSizeGame = Double.valueOf(result) * 1024 * 1024;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    private void dealEvent(DeliverShareBean deliverShareBean) {
        if (deliverShareBean == null) {
            return;
        }
        // An st value of 0 marks a WeChat entry and 1 a QQ entry. Any other value sets neither
        // flag and logs nothing.
        if (deliverShareBean.getSt() == 0) {
            enterFromWechat = true;
            EventUtil.onEvent("playtogether.invited.wechat.room.succeed");
        } else if (deliverShareBean.getSt() == 1) {
            enterFromQq = true;
            EventUtil.onEvent("playtogether.invited.qq.room.succeed");
        }
    }


    /**
     * Only errorCode 1 from GameUtils.openGame logs the success events. The code-replay event also
     * needs a replay launch that came from an entered record code.
     */
    private void dealEvent(int errorCode, boolean isForReplay) {
        switch (errorCode) {
            case 1:
                if (enterFromQq) {
                    EventUtil.onEvent("playtogether.invited.qq.game.succeed");
                }
                if (enterFromWechat) {
                    EventUtil.onEvent("playtogether.invited.wechat.game.succeed");
                }

                if (isForReplay && byInputRecordCode) {
                    EventUtil.onEvent("playtogether.myrecord.codereplay.succeed");
                }
                break;
            default:
                break;
        }
    }

    private void initEngineNeedDownloadSize(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        if (!enginesizeChecked) {
            long downloadSizeSum = downloadTask.getDownloadTotalSize();
            if (downloadSizeSum > 4611686018427387903L) {
                return;
            }

            // Unlike the game size there is no isNewDownload branch, so the engine size is always
            // total minus finished.
            downloadSizeEngine = downloadSizeSum - downloadTask.getDownloadFinishedSize();
            if (gamesizeChecked) {
                newGameLoadingActivity.setLoadingProgress();
            }

            enginesizeChecked = true;
        }
    }

    // 打开回看
    private void openRecord() {
        // Stops early when the hall needs updating or the replay content is empty. In both cases
        // postFinish is not reached and the loading screen stays open behind the update or failure
        // dialog.
        newGameLoadingActivity.setLoadingProgress(99.0);

        //检测APP可更新标志位
        if (GameUtils.isTcyAppNeedUpdate(CtGlobalDataCenter.applicationContext, appBean)) {
            TcyUpdateUtil.showNeedCheckTcyAppUpdateByEngineDialog(newGameLoadingActivity, false);
            return;
        }

        Bundle bundle = new Bundle();
        // Launch bundle for a replay. It uses subtype 5, against 4 for entering a room and 4, 6 or
        // 7 for creating one. The other three fields match the other launch paths.
        bundle.putInt("type", 1);
        bundle.putInt("subtype", 5);
        bundle.putInt("source", 1);
        bundle.putInt("destination", 2);
        String bundleContent = getRecordBundleContent();
        // getRecordBundleContent has already shown DOWNLOAD_RECORD_FAIL when it returns an empty
        // string, so this return needs no dialog of its own.
        if (TextUtils.isEmpty(bundleContent)) {
            return;
        }
        bundle.putString("content", bundleContent);
        bundle.putString("extra", getBundleExtra());

        // 每个游戏的横竖屏
        bundle.putBoolean("vertical", GameUtils.getGameLoadingOritation(CtGlobalDataCenter.applicationContext));
        // The user id is turned into a String by concatenation. The final true argument is the
        // same in all three launch paths.
        int errorCode = GameUtils.openGame(CtGlobalDataCenter.applicationContext, appBean, UserDataCenter.getInstance
                ().getUserID() + "", ProfileManager.getInstance().getUserProfile().getUsername(), null, bundle, true);
        dealEvent(errorCode, true);
        // The screen is finished after the launch attempt whatever errorCode came back. errorCode
        // only affects which analytics events are logged.
        newGameLoadingActivity.postFinish();
    }

    // 通过广播把游戏下载状态通知给dwc
    private void noticeGame(int code, String destId, String destCode, String ext) {
        // Builds {"code", "destcode", "destid", "ext"}, and the dest fields are added only when
        // destCode is non-empty. Example: noticeGameWifiChange4G sends {"code":10,"ext":""}. JSON
        // errors are printed and the notice is dropped.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            if (!TextUtils.isEmpty(destCode)) {
                jsonObject.put("destcode", destCode);
                jsonObject.put("destid", destId);
            }
            jsonObject.put("ext", ext);
            HallBroadcastManager.getInstance().sendNoticeGameBroadcast(DWC_NITICE, "", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知游戏wifi已切换到4g
     */
    public void noticeGameWifiChange4G() {
        noticeGame(WIFI_CHANGE_4G, "", "", "");
    }

    /**
     * 有游戏在下载
     */
    public boolean isNewDownloading() {
        // True while any game started through downLoadGame has not yet finished downloading or
        // been cleared by unregister.
        return downLoadAppbeanMap.size() != 0;
    }

    private void registerBroadcastReceiver() {
        // Each callback first tests notice mode (isNeedNoticeGamedownload together with a
        // downLoadAppbeanMap hit) and otherwise updates sizes or the loading activity for the
        // current appBean.
        mDownloadReceiver = new GameBroadCastManager.GameDownloadBroadcastReceiver(new GameDownloadListener() {
            @Override
            public void onNewDownload(DownloadTask downloadTask) {
                // Only in activity mode. New tasks for the engine or the current game then get
                // their remaining sizes recorded.
                if (!isNeedNoticeGamedownload) {
                    initDownloadSize(downloadTask, "onNewDownload");
                }
            }

            @Override
            public void onIngoreUpdate(AppBean appBean) {

            }

            @Override
            public void onDownloadStart(DownloadTask downloadTask) {
                // In notice mode a tracked task sends GAME_DOWNLOAD_START with its total. An
                // untracked task falls through to the size update below.
                AppBean downLoadingAppBean = downLoadAppbeanMap.get(downloadTask.getId());
                if (isNeedNoticeGamedownload && downLoadingAppBean != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("total", downloadTask.getDownloadTotalSize());
                        noticeGame(GAME_DOWNLOAD_START, downLoadingAppBean.appId, downLoadingAppBean
                                .gameAbbreviation, jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }

                if (appBean == null || appBean.gamePackageName == null || downloadTask == null) {
                    return;
                }
                initDownloadSize(downloadTask, "onDownloadStart");
            }

            @Override
            public void onApkInstall(String packageName) {

            }

            @Override
            public void onApkUnInstall(String packageName) {

            }

            @Override
            public void onDownloadUpdated(DownloadTask downloadTask) {
                // In notice mode this returns for every task, tracked or not, so no progress
                // reaches the loading activity while downLoadGame is in charge.
                if (isNeedNoticeGamedownload) {
                    AppBean downLoadingAppBean = downLoadAppbeanMap.get(downloadTask.getId());
                    if (downLoadingAppBean == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("total", downloadTask.getDownloadTotalSize());
                        jsonObject.put("current", downloadTask.getDownloadFinishedSize());
                        noticeGame(GAME_DOWNLOAD_PROGRESS, downLoadingAppBean.appId, downLoadingAppBean
                                .gameAbbreviation, jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // The activity-mode updates below need the loading activity, which the no-argument
                // constructor never sets.
                if (newGameLoadingActivity == null) return;
                //下载中。引擎时，都需要刷新UI
                if (appBean == null || appBean.gamePackageName == null || downloadTask == null) {
                    return;
                }

                // Sizes are refreshed before the progress views are updated, so the first progress
                // event for a task can also fill its size.
                initDownloadSize(downloadTask, "onDownloadUpdated");
                if (isRecord) {
                    onRecordDownloadUpdate(downloadTask);
                } else {
                    onGameDownLoadUpdate(downloadTask);
                }
            }

            @Override
            public void onDownloadPaused(DownloadTask downloadTask) {

            }

            @Override
            public void onDownloadSuccessed(DownloadTask downloadTask) {
                // This local variable shadows the field, which is why the fallback checks below
                // name DownLoadOrStartGamePresenter.this.appBean explicitly.
                AppBean appBean = downLoadAppbeanMap.get(downloadTask.getId());
                if (isNeedNoticeGamedownload && appBean != null) {
                    // Removing the entry lets isNewDownloading turn false once every tracked game
                    // has finished.
                    downLoadAppbeanMap.remove(appBean.gamePackageName);
                    noticeGame(GAME_DOWNLOAD_SUCCESS, appBean.appId, appBean.gameAbbreviation, "");
                    return;
                }

                if (DownLoadOrStartGamePresenter.this.appBean == null || DownLoadOrStartGamePresenter.this
                        .appBean.gamePackageName == null) {
                    return;
                }

                // When the finished task is the hall's own package, all downloads are paused and
                // every activity and the application are shut down instead of opening a game.
                if (isTcyappTask(downloadTask)) {
                    GameDownloadManager.getInstance().pauseAll();
                    BaseActivity.exitAllActivity();
                    HallApplicationLike.exit();
                    return;
                }

                if (isRecord) {
                    onRecordDownloadSuccess(downloadTask);
                } else {
                    onGameDownloadSuccessed(downloadTask);
                }
            }

            @Override
            public void onDownloadFailed(DownloadTask downloadTask) {
                // Failures are reported only in notice mode for tracked games. In activity mode
                // this callback changes nothing.
                AppBean downLoadingAppBean = downLoadAppbeanMap.get(downloadTask.getId());
                if (downLoadingAppBean != null && downLoadingAppBean.gamePackageName != null
                        && isNeedNoticeGamedownload) {
                    noticeGame(GAME_DOWNLOAD_ERROR, downLoadingAppBean.appId, downLoadingAppBean.gameAbbreviation, "");
                }
            }

            @Override
            public void onDownloadRetry(DownloadTask downloadTask) {

            }

            @Override
            public void onDownloadCanceled(DownloadTask downloadTask) {

            }

            @Override
            public void onDownloadResumed(DownloadTask downloadTask) {
                // In notice mode resumes are ignored. Otherwise the resumed task's size is
                // recorded as for a new task.
                if (isNeedNoticeGamedownload) {
                    return;
                }
                initDownloadSize(downloadTask, "onDownloadResumed");
            }
        });
        // The receiver is registered during construction, so callbacks can arrive before
        // downLoadOrStartGame has set any parameters. That is why the handlers check appBean for
        // null.
        GameBroadCastManager.getInstance().registerDownloadBroadcastReceiver(null, mDownloadReceiver);


        // Cancelling the hall update closes the loading screen, because checkTcyAndGameUpdate has
        // blocked the game check by then.
        updateTcyAppCancleBroadCastReceiver = new HallBroadcastManager.UpdateTcyAppCancleBroadCastReceiver(new HallBroadcastManager.UpdateTcyAppCancleListener() {
            @Override
            public void onCancle() {
                if (newGameLoadingActivity != null) {
                    newGameLoadingActivity.finish();
                }
            }
        });
        updateTcyAppCancleBroadCastReceiver.toString();
        HallBroadcastManager.getInstance().registerUpdateTcyAppCancleBroadCastReceiver(updateTcyAppCancleBroadCastReceiver);
    }


    /**
     * Routes by task id: the engine package goes to the engine size, and the current game's
     * package goes to the game size. Any other task is ignored.
     */
    private void initDownloadSize(DownloadTask downloadTask, String from) {
        if (downloadTask.getId().equals(EngineUtils.ENGINE_PACKAGE_NAME)) {
            initEngineNeedDownloadSize(downloadTask);
        } else if (appBean != null && downloadTask.getId().equals(appBean.gamePackageName)) {
            initGameNeedDownloadSize(downloadTask, "initDownloadSize" + from);
        }
    }


    /**
     * Needs mAllRoomInfo, so only the room path uses it, while replays go straight to
     * checkGameDownloadOrUpdate. It is postponed during a room change, stops once a hall update is
     * in progress, and otherwise falls through to the game check.
     */
    private void checkTcyAndGameUpdate(boolean needPassUpdate) {
        if (mAllRoomInfo == null) {
            return;
        }
        //getUpApp 来比较游戏的版本
        // getUpHall 比较大厅的版本
        if (dialogStatus == DIALOG_STATUS_CHANGE_ROOM) {
            needCheckUpdate = true;
            return;
        }

        needCheckUpdate = false;
        if (isUpdatingTcy) {
            return;
        }

        UpHall upHall = mAllRoomInfo.getUpHall();
        if (upHall != null && upHall.isNeedUpdate()) {
            TcyUpdateUtil.CheckResponse tcyDataBean = null;
            try {
                // Bad or missing hall update info is printed and treated as no update, so the flow
                // continues to the game check.
                tcyDataBean = TcyUpdateUtil.parseCheckResponse(new JSONObject(upHall.getInfo()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            //是否需要更新大厅
            if (tcyDataBean != null && tcyDataBean.isVaild()) {
                // Only states 2 and 3 lead to the hall update dialog. On the room path the state
                // is always rewritten to 2 before being handed on.
                if (tcyDataBean.state == 2 || tcyDataBean.state == 3) {//用提示大厅更新的接口
                    if (!isRecord) {
                        tcyDataBean.state = 2;
                    }

                    final TcyUpdateUtil.CheckParams checkParams = new TcyUpdateUtil.CheckParams();
                    checkParams.showManagerAct = false;
                    checkParams.judgeIgnoreVersion = false;
                    checkParams.needDialog = true;
                    checkParams.needToast = false;
                    TcyUpdateUtil.dealUpdateTcyApp(newGameLoadingActivity, checkParams, null, tcyDataBean, true);
                    // Set after the dialog starts, so any later checkTcyAndGameUpdate call returns
                    // before the game check.
                    isUpdatingTcy = true;//表示不用往下检测游戏更新了
                    return;
                }
            }
        }

        //判断游戏是否需要更新
        checkGameDownloadOrUpdate(needPassUpdate);
    }


    /**
     * Returns false, meaning ready, only for an installed game. For games supporting
     * MODE_OPEN_ROOM an installed game flagged for update still counts as ready unless
     * GameUtils.isGameUpdateOverLook returns true.
     */
    private boolean isGameNeedUpdate() {
        if (appBean == null) return true;//没有游戏信息，当然需要更新

        if (!appBean.supportGameMode(GameMode.MODE_OPEN_ROOM)) {
            return GameUtils.isPluginGameInstalled(appBean.gamePackageName) && !GameUtils.isGameNeedUpdate(appBean) ? false : true;
        } else {
            return GameUtils.isPluginGameInstalled(appBean.gamePackageName) && (!GameUtils.isGameNeedUpdate(appBean) || !GameUtils
                    .isGameUpdateOverLook(appBean)) ? false : true;
        }
    }

    // 检测游戏新版本，下载最新的游戏
    private void checkGameDownloadOrUpdate(boolean needPassUpdate) {
        if (!isRecord) {
            // On the room path the bean is rebuilt from the room info each time, so a replaced
            // mAllRoomInfo also refreshes appBean.
            appBean = AppBean.getAppBean(mAllRoomInfo);
        }

        if (appBean == null) {
            newGameLoadingActivity.showErrorDialog(START_GAME_FAIL);
            return;
        }

        String gameVersionName = GameUtils.getGameVersionName(appBean);// 获取游戏版本名
        gameNeedUpdate = false;
        // Replays need only an installed game. The room path also compares the installed version
        // name with the UpApp minimum version.
        if (isRecord) {// 回看
            gameNeedUpdate = GameUtils.isPluginGameInstalled(appBean.gamePackageName) ? false : true;//游戏未安装需要更新
        } else if (mAllRoomInfo == null || mAllRoomInfo.getUpApp() == null) {
            // With no UpApp data nothing is shown and no download starts. The loading screen keeps
            // waiting.
            return;
        } else {
            gameNeedUpdate = GameUtils.isPluginGameInstalled(appBean.gamePackageName) && !VersionUtils.isNewVersion
                    (gameVersionName, mAllRoomInfo.getUpApp().getMinVersion()) ? false : true;//游戏未安装或需要更新
        }
        if (gameNeedUpdate) {// 更新游戏
            DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
            // A task that is already downloading needs no prompt, because its success broadcast
            // continues the flow through onGameDownloadSuccessed.
            if (downloadTask == null || !downloadTask.isDownloadingStatus()) {
                showDownloadGameDialogIfNeed(needPassUpdate);
            }
        } else if (isGameAndEngineOk()) {// 游戏更新好了
            if (isRecord) {
                openRecord();
            } else {
                // Passes false, so the room is entered without another server check.
                preOpenGame(false, "checkGameDownloadOrUpdate_937");
            }
        }
    }

    // 弹出下载游戏对话框
    private void showDownloadGameDialogIfNeed(boolean needPassUpdate) {
        // Downloads at once on network type 3 or when the download manager no longer asks for a
        // mobile-network prompt. Otherwise it asks the user first.
        if (NetUtils.getNetWorkType() == 3 || !GameDownloadManager.getInstance()
                .isNeedMobileNetworkDialog()) {
            startOrResumeGameDownload();
        } else {
            // An update dialog that is already open is dismissed first, so a second check cannot
            // stack two copies of the prompt.
            if (dialogStatus == DIALOG_STATUS_GAME_UPDATE && gameUpdateDialog != null) {
                gameUpdateDialog.dismiss();
                gameUpdateDialog = null;
            }
            // 弹出非wifi下载确认框
            showDownloadGameDialog(newGameLoadingActivity, needPassUpdate);
        }
    }

    private void showDownloadGameDialogWithOutWIFI() {
        if (NetUtils.getNetWorkType() == 3) {
            startOrResumeGameDownload();
        } else {
            noticeGame(IS_DOWNLOAD_CURRENT_NOT_WIFI, "", "", "");
        }
    }

    public void unregiterBroadcastReceiver() {
        // Notice mode and the tracking map are reset before the receivers go, so no notice is sent
        // for a game that was still tracked.
        isNeedNoticeGamedownload = false;
        if (downLoadAppbeanMap != null) {
            downLoadAppbeanMap.clear();
        }
        BroadcastManager.getInstance().unRegisterReceiver(mDownloadReceiver);
        BroadcastManager.getInstance().unRegisterReceiver(updateTcyAppCancleBroadCastReceiver);
    }

    public void userReadyToLeave() {
        if (!isIntentInit) return;
        // showQuitDialog builds the dialog for the current appBean, and the dialog is shown here.
        newGameLoadingActivity.showQuitDialog(appBean).show();
    }

    // 下载游戏
    private void showDownloadGameDialog(BaseActivity context, boolean needPassUpdate) {
        if (newGameLoadingActivity != null) {
            // The quit dialog is closed first so it cannot sit on top of the download prompt.
            newGameLoadingActivity.dismissQuitDialog();
        }
        HallAlertDialog.Builder builder = new HallAlertDialog.Builder(context).setTitle(CtGlobalDataCenter.applicationContext.getString(R.string.dialog_title_tips_download))
                .setDialogAutoDismiss(false).setDescription("您当前在非wifi环境下，本次加载游戏将会消耗少量流量，是否继续？").setPositiveButton
                        (CtGlobalDataCenter.applicationContext.getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming turns off the mobile-network prompt in the download manager,
                        // so later calls to showDownloadGameDialogIfNeed download directly.
                        GameDownloadManager.getInstance().setNeedMobileNetworkDialog(false);
                        startOrResumeGameDownload();
                        dialogStatus = DIALOG_STATUS_NONE;
                        dialog.dismiss();
                        gameUpdateDialog = null;
                    }
                });

        builder.setCancelable(false);
        // With needPassUpdate true there is no cancel button and the dialog is not cancelable, so
        // the only way out is to confirm the download.
        if (!needPassUpdate) {
            builder.setNegativeButton(CtGlobalDataCenter.applicationContext.getString(R.string.dialog_cancel), new
                    DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    dialogStatus = DIALOG_STATUS_NONE;
                    gameUpdateDialog = null;
                    if (newGameLoadingActivity != null) {
                        // Cancelling the download also closes the loading screen, since the game
                        // cannot be opened without it.
                        newGameLoadingActivity.finish();
                    }
                }
            });
        }

        dialogStatus = DIALOG_STATUS_GAME_UPDATE;
        gameUpdateDialog = builder.create();
        gameUpdateDialog.show();
    }

    //实际下载游戏
    private void startOrResumeGameDownload() {
        // Without a bean there is no package to download, and the call does nothing.
        if (appBean == null) {
            return;
        }

        // No task means a fresh start, and a task that is already downloading is left alone.
        // Otherwise a version mismatch, e.g. task "1.2" against bean "1.3", restarts the download.
        // Status 4 resumes it. Status 16 with appType 1 and an existing saved file installs that
        // apk. Anything else restarts.
        DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
        if (downloadTask == null) {
            GameDownloadManager.getInstance().startDownload(appBean.gamePackageName, appBean);
        } else if (!downloadTask.isDownloadingStatus()) {
            if (!TextUtils.equals(downloadTask.getVersionName(), appBean.gameVersion)) {
                GameDownloadManager.getInstance().startDownload(appBean.gamePackageName, appBean);
            } else if (downloadTask.getStatus() == 4) {
                GameDownloadManager.getInstance().resumeDownload(appBean.gamePackageName, appBean);
            } else if (downloadTask.getStatus() == 16 && appBean.appType == 1
                    && downloadTask.getDownloadSavePath() != null && new File(downloadTask
                    .getDownloadSavePath())
                    .exists()) {
                ApiManager.getHallApi().installApk(downloadTask.getDownloadSavePath(), appBean.gamePackageName);
            } else {
                GameDownloadManager.getInstance().startDownload(appBean.gamePackageName, appBean);
            }
        }
    }

    // 检测创建或加入的房间是否可用
    private void checkRoomInfoDefault(AllRoomInfo allRoomInfo) {
        // Rejects only a room that is full and has status 0. Every other room, including a full
        // room with another status, is entered.
        if (allRoomInfo == null) {
            return;
        }

        RoomInfo roomInfo = allRoomInfo.getRoomInfo();
        if (roomInfo == null) {
            return;
        }

        // Example: 4 of 4 players with status 0 shows the room-full dialog, while 3 of 4 stores
        // the fresh info and enters.
        if (roomInfo.getCurrNum() >= roomInfo.getMaxNum()//人满了，并且状态不是开始
                && roomInfo.getStatus() == 0) {
            newGameLoadingActivity.showRoomErrorDialog("房间" + roomInfo.getRoomNo() + ROOM_FULL_STR);
        } else {
            mAllRoomInfo = allRoomInfo;
            openGameEnterRoom();
        }
    }

    // 进入房间
    private void openGameEnterRoom() {
        // getGameBundleContent reads mAllRoomInfo.getRoomInfo() without a check. Every caller
        // first makes sure it is non-null, either through preOpenGame or by storing a checked
        // allRoomInfo.
        newGameLoadingActivity.setLoadingProgress(99.0);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putInt("subtype", 4);
        bundle.putInt("source", 1);
        bundle.putString("extra", getBundleExtra());
        bundle.putInt("destination", 2);
        bundle.putString("content", getGameBundleContent());

        bundle.putBoolean("vertical", GameUtils.getGameLoadingOritation(CtGlobalDataCenter.applicationContext));
        int errorCode = GameUtils.openGame(CtGlobalDataCenter.applicationContext, appBean, UserDataCenter.getInstance
                ().getUserID() + "", ProfileManager.getInstance().getUserProfile().getUsername(), null, bundle, true);
        dealEvent(errorCode, false);
        newGameLoadingActivity.postFinish();
    }

    /**
     * 游戏加载广告
     */
    public void getAdvertisePic() {
        if (!isIntentInit) return;
        long timestamp = System.currentTimeMillis();
        // The advertisement is requested for the current time. When none is returned the loading
        // screen shows no picture.
        Advertisement advertisement = ApiManager.getHallHomeApi().getGameloadingAdvertisement(timestamp);
        if (advertisement == null) {
            return;
        }
        newGameLoadingActivity.showAdvertisePic(advertisement.imgUrl);
    }

    private boolean isGameAndEngineOk() {
        // Both the plugin game and the engine library must be present. appBean must be non-null
        // when this runs.
        return GameUtils.isPluginGameInstalled(appBean.gamePackageName) && EngineUtils.hasEngineSoFile();
    }

    /**
     * Meant for the loading activity's onCreate, as the comment below says. setProgress runs
     * before and after the branch. On the room path the second call still sees the old
     * gameNeedUpdate, because the check is posted 500 ms later.
     */
    public void init() {
        if (!isIntentInit) return;
        if (appBean == null) return;
        //在loading的onCreate方法调用，初始化进度UI
        newGameLoadingActivity.initUI(appBean, true);
        newGameLoadingActivity.setProgress(false, isRecord, GameRecordManager.getInstance().getRecordDownloadTask
                (recordUrl), gameNeedUpdate, appBean);
        if (isRecord) {
            // A downloaded replay opens at once when game and engine are ready, or triggers the
            // game check. Without the replay file, its download starts and the activity's timeout
            // is armed.
            if (GameRecordManager.getInstance().isRecordDownload(recordUrl)) {
                if (isGameAndEngineOk()) {
                    //发起录像请求
                    openRecord();
                } else {
                    //下载游戏
                    checkGameDownloadOrUpdate(false);
                }
            } else {
                GameRecordManager.getInstance().startOrResumeRecordDownload(recordUrl);
                newGameLoadingActivity.showRecordTimeOut();
            }
        } else {
            //检测大厅是否需要更新
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkTcyAndGameUpdate(false);
                }
            }, 500);
        }

        newGameLoadingActivity.setProgress(true, isRecord, GameRecordManager.getInstance().getRecordDownloadTask
                (recordUrl), gameNeedUpdate, appBean);
    }

    private void onGameDownLoadUpdate(DownloadTask downloadTask) {
        if (downloadTask == null) return;
        if (appBean == null) {
            return;
        }
        // Updates only the current game's or the engine's progress view. Other tasks are ignored.
        if (newGameLoadingActivity != null && downloadTask.getId().equals(appBean.gamePackageName)) {
            newGameLoadingActivity.updateGameProgress(downloadTask);
        } else if (newGameLoadingActivity != null && downloadTask.getId().equals(EngineUtils.ENGINE_PACKAGE_NAME)) {
            newGameLoadingActivity.updateEngineProgress(downloadTask);
        }
    }

    protected void onRecordDownloadUpdate(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }

        if (newGameLoadingActivity == null) return;
        // The replay file is matched first. Engine and game progress are still shown, because a
        // replay may need all three downloads.
        if (GameRecordManager.getInstance().isTheRecordDownloadTask(recordUrl, downloadTask)) {
            newGameLoadingActivity.updateRecordProgress(downloadTask);
        } else if (downloadTask.getId().equals(EngineUtils.ENGINE_PACKAGE_NAME)) {
            newGameLoadingActivity.updateEngineProgress(downloadTask);
        } else if (appBean != null && downloadTask.getId().equals(appBean.gamePackageName)) {
            newGameLoadingActivity.updateGameProgress(downloadTask);
        }
    }

    private void onGameDownloadSuccessed(DownloadTask downloadTask) {
        if (newGameLoadingActivity == null) return;

        // When the engine finishes last the game opens without a room check. When the game
        // finishes last, preOpenGame(true) checks the room first.
        if (downloadTask != null && downloadTask.getId().equals(EngineUtils.ENGINE_PACKAGE_NAME)) {
            newGameLoadingActivity.updateEngineProgress(downloadTask);
            if (isGameAndEngineOk()) {// 游戏和引擎都下完
                preOpenGame(false, "onGameDownloadSuccessed_630");//引擎下完直接进入，不检测房间状态
            }
        } else if (downloadTask != null && appBean != null && downloadTask.getId().equals(appBean.gamePackageName)) {
            newGameLoadingActivity.updateGameProgress(downloadTask);
            if (isGameAndEngineOk()) {// 游戏和引擎都下完
                preOpenGame(true, "onGameDownloadSuccessed_648");
            }
        }
    }

    /**
     * 打开游戏的前置条件
     *
     * @param checkRoom
     */
    protected void preOpenGame(boolean checkRoom, String from) {
        // With room info on the room path it either checks the room or enters directly. With room
        // info on the replay path it does nothing. Without room info it creates a room whatever
        // isRecord is.
        if (mAllRoomInfo != null && mAllRoomInfo.getRoomInfo() != null) {
            if (!isRecord) {
                if (checkRoom) {
                    checkRoomStatus(watchFlag);
                } else {
                    openGameEnterRoom();
                }
            }
        } else {
            openGameCreateRoom();
        }

    }

    // 创建房间
    private void openGameCreateRoom() {
        // Subtype 7 when started from H5. Otherwise 4 when both childgamecode and sourceName are
        // empty, else 6. Example: startGame with only sourceName set gives subtype 6, destination
        // 1 and content built from watchFlag 5.
        if (newGameLoadingActivity != null) {
            newGameLoadingActivity.setLoadingProgress(99.0);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        if (PlaytogetherManager.getInstance().startGameFromH5) {
            bundle.putInt("subtype", 7);
        } else {
            if (TextUtils.isEmpty(childgamecode) && TextUtils.isEmpty(sourceName)) {//不是上下文
                bundle.putInt("subtype", 4);
            } else {
                bundle.putInt("subtype", 6);
            }
        }
        bundle.putInt("source", 1);
        if (PlaytogetherManager.getInstance().startGameFromH5) {
            bundle.putString("extra", PlaytogetherManager.getInstance().extJson);
        } else {
            bundle.putString("extra", getBundleExtra());
        }

        // The H5 flag and extra JSON are cleared after being read, so they apply to one launch
        // only.
        PlaytogetherManager.getInstance().startGameFromH5 = false;
        PlaytogetherManager.getInstance().extJson = "";

        if (!TextUtils.isEmpty(childgamecode)) {
            bundle.putInt("destination", 4);
        } else if (!TextUtils.isEmpty(sourceName)) {
            bundle.putInt("destination", 1);
        } else {
            bundle.putInt("destination", 3);
        }
        bundle.putString("content", getRoomTypeBundleContent());

        // 每个游戏的横竖屏
        bundle.putBoolean("vertical", GameUtils.getGameLoadingOritation(CtGlobalDataCenter.applicationContext));

        int errorCode;
        // The loading activity is used as the launch context when it exists, and the application
        // context otherwise, as happens after the no-argument constructor.
        if (newGameLoadingActivity != null) {
            errorCode = GameUtils.openGame(newGameLoadingActivity, appBean, UserDataCenter.getInstance()
                    .getUserID() + "", ProfileManager.getInstance().getUserProfile().getUsername(), null, bundle,
                    true);
        } else {
            errorCode = GameUtils.openGame(CtGlobalDataCenter.applicationContext, appBean, UserDataCenter.getInstance
                    ().getUserID() + "", ProfileManager.getInstance().getUserProfile().getUsername(), null, bundle,
                    true);
        }
        dealEvent(errorCode, false);
        if (newGameLoadingActivity != null) {
            newGameLoadingActivity.postFinish();
        }
    }

    /**
     * 检查房间状态
     */
    protected void checkRoomStatus(final int watchFlag) {
        if (mAllRoomInfo != null && mAllRoomInfo.getRoomInfo() != null) {
            // Asks the server for the room by its number. On success with data the room goes to
            // dealRoomInfo, a success without data means the room is closed, and any other failure
            // message is shown as a toast.
            HallRequestManager.getInstance().getRoomInfoByNoForEnter(new HallApi.GetRoomByNoForEnterInfoListener() {

                        @Override
                        public void onResult(boolean success, String errorMsg, AllRoomInfo allRoomInfo, int state) {
                            if (success) {
                                // The closed-room message takes the room number from the stored
                                // mAllRoomInfo, because the response carries no room.
                                if (allRoomInfo == null || allRoomInfo.getRoomInfo() == null) {//这里拿到的是 房间关闭状态
                                    if (newGameLoadingActivity == null) return;
                                    newGameLoadingActivity.showRoomErrorDialog("房间" + mAllRoomInfo.getRoomInfo()
                                            .getRoomNo() + ROOM_CANCLE_STR);
                                } else {
                                    dealRoomInfo(allRoomInfo, watchFlag);
                                }

                            } else {
                                ToastUtils.showToastNoRepeat(errorMsg);
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            // Example: the first three errors each retry, and the fourth shows the
                            // failure toast and finishes the screen. The counter is shared with
                            // any earlier checks on this presenter.
                            if (checkRoomTimes < 3) {
                                checkRoomTimes++;
                                checkRoomStatus(watchFlag);
                            } else {
                                ToastUtils.showToast("检测房间状态失败", 0);
                                if (newGameLoadingActivity != null) {
                                    newGameLoadingActivity.finish();
                                }
                            }
                        }
                    }, newGameLoadingActivity.getRequestTag()
                    , mAllRoomInfo.getRoomInfo()
                            .getRoomNo() + ""
            );
        }
    }

    private void dealRoomInfo(AllRoomInfo allRoomInfo, int watchFlag) {
        // Flags 3, 1 and 2 pick the default, watch and play checks. Any other flag does nothing,
        // and the loading screen stays as it is.
        if (watchFlag == 3) {
            checkRoomInfoDefault(allRoomInfo);
        } else if (watchFlag == 1) {
            checkRoomInfoWatch(allRoomInfo);
        } else {
            if (watchFlag == 2) {
                checkRoomInfoPlay(allRoomInfo);
            }
        }
    }

    /**
     * 检查可观战的房间
     */
    private void checkRoomInfoWatch(AllRoomInfo allRoomInfo) {
        if (allRoomInfo == null) {
            return;
        }

        RoomInfo roomInfo = allRoomInfo.getRoomInfo();
        if (roomInfo == null) {
            return;
        }

        // 人数未满且游戏未开始可以进入房间
        if (roomInfo.getCurrNum() < roomInfo.getMaxNum() && roomInfo.getStatus() == 0) {
            mAllRoomInfo = allRoomInfo;
            openGameEnterRoom();
        } else {
            // 可观战
            if (roomInfo.isSupportWatch() && roomInfo.canWatch()) {
                mAllRoomInfo = allRoomInfo;
                openGameEnterRoom();
            } else {
                newGameLoadingActivity.showRoomErrorDialog("房间" + mAllRoomInfo.getRoomInfo().getRoomNo() +
                        "观战人数已达上限");
            }
        }
    }

    /**
     * 检查可加载的房间
     */
    private void checkRoomInfoPlay(AllRoomInfo allRoomInfo) {
        if (allRoomInfo == null) {
            return;
        }

        RoomInfo roomInfo = allRoomInfo.getRoomInfo();
        if (roomInfo == null) {
            return;
        }

        // 人数未满且游戏未开始可以进入房间
        if (roomInfo.getCurrNum() < roomInfo.getMaxNum() && roomInfo.getStatus() == 0) {
            mAllRoomInfo = allRoomInfo;
            openGameEnterRoom();
        } else if(roomInfo.getCurrNum() >= roomInfo.getMaxNum() && roomInfo.getStatus() == 0){
            // 人数已满
            newGameLoadingActivity.showRoomErrorDialog("房间" + roomInfo.getRoomNo() + ROOM_FULL_STR);
        } else if (roomInfo.getStatus() == 1) {
            // 游戏已开始，仅支持观战
            if (!roomInfo.isSupportWatch()) {
                newGameLoadingActivity.showRoomErrorDialog("房间" + roomInfo.getRoomNo() +
                        ROOM_STARTED_STR);
            } else {
                // 支持观战，并且可观战，直接进入观战
                if (roomInfo.canWatch()) {
                    mAllRoomInfo = allRoomInfo;
                    openGameEnterRoom();
                } else {
                    // 观战人数达到了上限
                    newGameLoadingActivity.showRoomErrorDialog("房间" + mAllRoomInfo.getRoomInfo().getRoomNo() +
                            "观战人数已达上限");
                }
            }
        }
    }

    /**
     * "roomtype" is always present. Flag 4 adds "t" and "abbr" from the share bean, or 3 and the
     * game's abbreviation when there is none. Flag 5, or any other flag with a bean, adds the five
     * source fields, and null values are left out by JSONObject.put.
     */
    protected String getRoomTypeBundleContent() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(ENGINE_PARAMS_KEY_ROOMTYPE, createRoomType);

            if (watchFlag == 4) {
                if (deliverShareBean != null) {
                    jo.put(ENGINE_PARAMS_KEY_T, deliverShareBean.getT());
                    jo.put(ENGINE_PARAMS_KEY_ABBR, deliverShareBean.getAbbr());
                } else {
                    jo.put(ENGINE_PARAMS_KEY_T, 3);
                    jo.put(ENGINE_PARAMS_KEY_ABBR, appBean.gameAbbreviation);
                }
            } else if (watchFlag == 5) {
                jo.put("sourcecode", sourceName);
                jo.put("sourceid", sourceId);
                jo.put("sourcever", sourcever);
                jo.put("childcode", childgamecode);
                jo.put("childid", childgameid);
            } else {
                if (appBean == null) {
                    return jo.toString();
                } else {
                    jo.put("sourcecode", sourceName);
                    jo.put("sourceid", sourceId);
                    jo.put("sourcever", sourcever);
                    jo.put("childcode", childgamecode);
                    jo.put("childid", childgameid);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jo.toString();
    }

    private String getBundleExtra() {
        // The share bean's ext is passed through as the launch "extra". Without a share bean an
        // empty string is used.
        if (deliverShareBean != null) {
            return deliverShareBean.getExt();
        }
        return "";
    }

    private void onRecordDownloadSuccess(DownloadTask downloadTask) {
        // The engine finishing after the replay file opens the replay or checks the game. The
        // replay file finishing does the same after cancelling the timeout. The game finishing
        // opens the replay only when game and engine are both ready.
        if (GameRecordManager.getInstance().isRecordDownload(recordUrl) && downloadTask.getId().equals(EngineUtils
                .ENGINE_PACKAGE_NAME)) {
            newGameLoadingActivity.updateEngineProgress(downloadTask);
            if (isGameAndEngineOk()) {
                openRecord();
            } else {
                checkGameDownloadOrUpdate(false);
            }
        } else if (GameRecordManager.getInstance().isTheRecordDownloadTask(recordUrl, downloadTask)) {
            // The replay has arrived, so the pending timeout messages armed in init are removed
            // before they can fire.
            newGameLoadingActivity.mRecordTimeOutHandler.removeCallbacksAndMessages(null);
            newGameLoadingActivity.updateRecordProgress(downloadTask);
            if (isGameAndEngineOk()) {
                openRecord();
            } else {
                checkGameDownloadOrUpdate(false);
            }
        } else if (appBean != null && downloadTask.getId().equals(appBean.gamePackageName) && GameRecordManager
                .getInstance().isRecordDownload(recordUrl)) {
            newGameLoadingActivity.updateGameProgress(downloadTask);
            if (isGameAndEngineOk()) {
                openRecord();
            }
        }
    }

    /**
     * 通过比较包名判断下载任务是否是大厅自身
     *
     * @param downloadTask
     * @return
     */
    private boolean isTcyappTask(DownloadTask downloadTask) {
        // Compares the app's own package name with the task id. It returns false for a null task
        // or when the global application context is not set yet.
        if (downloadTask == null) return false;
        if (CtGlobalDataCenter.applicationContext != null) {
            return GameUtils.getPackageName().equals(downloadTask.getId());
        }
        return false;
    }

    private String getRecordBundleContent() {
        DownloadTask downloadTask = GameRecordManager.getInstance().getRecordDownloadTask(recordUrl);
        String filePath = "";
        if (downloadTask != null) {
            filePath = downloadTask.getDownloadSavePath();
        }

        if (!TextUtils.isEmpty(recordUrl) && !TextUtils.isEmpty(filePath)) {
            // Example result: {"replaylocalpath":"<saved path>","replayurl":"<recordUrl>"}. An
            // empty URL or path instead shows the failure dialog and returns "".
            return "{\"replaylocalpath\":\"" + filePath + "\",\"replayurl\":\"" + recordUrl + "\"}";
        } else {
            newGameLoadingActivity.showFailDialog(DOWNLOAD_RECORD_FAIL);
            return "";
        }
    }

    private String getGameBundleContent() {
        // Content for entering an existing room: its number as "rkey", the game abbreviation, a
        // "t" of 1 and the room's own type.
        JSONObject jo = new JSONObject();
        RoomInfo roomInfo = mAllRoomInfo.getRoomInfo();
        try {
            jo.put(ENGINE_PARAMS_KEY_RKEY, roomInfo.getRoomNo());
            jo.put(ENGINE_PARAMS_KEY_ABBR, appBean.gameAbbreviation);
            jo.put(ENGINE_PARAMS_KEY_T, 1);
            jo.put(ENGINE_PARAMS_KEY_ROOMTYPE, roomInfo.getRoomType());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * Created in registerBroadcastReceiver during construction and released by
     * unregiterBroadcastReceiver.
     */
    protected GameBroadCastManager.GameDownloadBroadcastReceiver mDownloadReceiver;
}
