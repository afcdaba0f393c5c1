/*
 * Runs the hall app's one-time SDK startup and then decides how the user is logged in.
 * initAndLogin guards the one-time part with the static flags. That part queues the game cache
 * load on a single-thread executor and hands the X5 and start-event work to ThreadManager, while
 * statistics, channel, download, share, Bugtags and DNS services are set up inline. After that,
 * schedule is reached from the built-in game completion callback, from a direct call when the
 * storage check passes, or from the storage dialog's retry; isLogining lets only the first of
 * these proceed. schedule picks plugin login, WeChat login, the login screen, a logged-out result
 * or auto-login, and results are posted by sendBroadCast on the event bus.
 */
package com.cymevo.m.hallhomemodule.logic;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.sp.HomeConfigManager;
import com.cymevo.m.hallhomemodule.ui.HomeActivity;
import com.cymevo.m.hallhomemodule.ui.UIHelper;
import com.cymevo.m.hallhomemodule.util.CommonUtils;
import com.cymevo.m.hallhomemodule.util.HomePageBgManager;
import com.tencent.smtt.sdk.QbSdk;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.ChannelUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.httpdnsmodule.AliHttpDNSUtils;
import com.uc108.mobile.api.account.AccountApi;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hallhome.bean.AggregationType;
import com.uc108.mobile.basecontent.GlobalApplication;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.channelsdk.CtChannelInfoSDK;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.ctstatistics.CtStatistics;
import com.uc108.mobile.ctstatistics.services.AppTimeService;
import com.uc108.mobile.debugcompilemodule.CtBugtags;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.request.GameRequestManager;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.gamelibrary.util.HallBuildinGameManager;
import com.uc108.mobile.tcy.userlibrary.UserApi;
import com.uc108.mobile.tcy.userlibrary.UserInfo;
import com.uc108.mobileccsdk.CCSDK;
import com.uc108.preciselogsdk.CtPreciseLogsdk;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSDKInitBase {
    /**
     * These are the extra keys of the Intent built by sendBroadCast. In this class LOGIN_RESULT is
     * 1 after a successful login, 2 after a failed login or when the account is marked as logged
     * out, and 3 when plugin login is cancelled. LOGIN_TOAST_TEXT holds a message or an empty
     * string.
     */
    public static final String LOGIN_RESULT = "login_result";
    public static final String LOGIN_TOAST_TEXT = "login_toast_text";
    /**
     * These flags are static and volatile, so every instance and thread sees them; once
     * isInitSdkFinish is true, the one-time block in initAndLogin is skipped for the rest of the
     * process.
     */
    public static volatile boolean isInitSdkFinish = false;
    public static volatile boolean isInitializingSdk = false;
    /**
     * Set on the first successful callback in login and never cleared here, so later success
     * callbacks still record the event point but post no second broadcast.
     */
    boolean loginSucceeded;
    private int deliverSt = -1;
    /**
     * Set on entry to schedule and never cleared in this class, so of the several callers of
     * schedule only the first one proceeds.
     */
    private boolean isLogining = false;

    /**
     * Can be called from several activities. The one-time SDK setup runs only on the first call,
     * while the flag resets, the network event, the built-in game setup and the login scheduling
     * below run on every call with a non-null activity.
     */
    public void initAndLogin(final Activity activity) {
        LogUtil.d("cdh" + "initAndLogin start");
        if (activity == null) {
            return;
        }
        if (!isInitSdkFinish && !isInitializingSdk) {
            isInitializingSdk = true;
            //初始化游戏缓存
            TaskBase initP = new TaskBase() {
                @Override
                public void run() {
                    // The same event point is recorded before and after the cache load, bracketing
                    // it.
                    BasicEventUtil.onPoint(EventType.INIT_GAME_LIBRARY, new String[0]);
                    GameCacheManager.getInstance().initAppBeanCache();
                    BasicEventUtil.onPoint(EventType.INIT_GAME_LIBRARY, new String[0]);
                }
            };
            // This task goes on the single-thread executor, so the cache load runs in turn with
            // that executor's other tasks and may still be running when the flags below are set.
            ThreadManager.getInstance().addTaskToSingleThreadExecutor(initP);
            //initChanneSDK
            CtChannelInfoSDK.getInstance().init(!RequestUtils.IS_RELEASE);

            initCtStatistics(activity);
            // AppTimeService is started only in the main process; other processes running this
            // code skip it.
            if (ApiManager.getHallApi().isInMainProcess(CtGlobalDataCenter.applicationContext)) {
                AppTimeService.getInstance().init();
            }

            ApiManager.getGameApi().initCommSo();

            ApiManager.getHallApi().initHallDownloadManager();


            ApiManager.getHallApi().initNetWorkInfo(CtGlobalDataCenter.applicationContext);

            ApiManager.getHallApi().initShareSDk(CtGlobalDataCenter.applicationContext);

            // Bugtags gets the app's version code and the Application object rather than the
            // activity.
            CtBugtags.init(CtBugtags.BUGTAGS_VERSION, PackageUtilsInCommon.getVersionCode(), activity.getApplication());

            AliHttpDNSUtils.init(CtGlobalDataCenter.applicationContext);

            // 设置开启优化方案
            TaskBase task = new TaskBase() {
                @Override
                public void run() {
                    AliHttpDNSUtils.init(CtGlobalDataCenter.applicationContext);
                    HashMap<String, Object> map = new HashMap<>();
                    // The TBS settings map is applied before initX5Environment below so the kernel
                    // init sees it; the two callbacks only log the outcome.
                    map.put("use_speedy_classloader", true);
                    QbSdk.initTbsSettings(map);

                    QbSdk.initX5Environment(activity.getApplicationContext(),  new QbSdk.PreInitCallback() {

                        @Override
                        public void onViewInitFinished(boolean isX5Core) {
                            // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                            LogUtil.d("cdh" +  " onViewInitFinished  " + isX5Core);
                        }

                        @Override
                        public void onCoreInitFinished() {
                            LogUtil.d("cdh" +  " onCoreInitFinished");
                        }
                    });
                    // These run on the worker thread after X5 init is requested, so initStartTimes
                    // reads the activity's intent from that thread.
                    initStartTimes(activity);
                    EventUtil.logSdkStartLog();
                    uploadNetStaus();
                }
            };
            // The task is handed to ThreadManager, and initAndLogin carries on without waiting for
            // it.
            ThreadManager.getInstance().addTask(task);
            // On a fresh install both reads return their defaults (0 and true), so the flag is
            // cleared to false. If last_version is set, a still-true flag is left untouched.
            if (HomeConfigManager.getInstance().getIntValue("last_version", 0) == 0 && GameLibraryConfigManager.getInstance().getBooleanValue("is_first_start_app", true)) {
                GameLibraryConfigManager.getInstance().setBooleanValue("is_first_start_app", false);
            }
            // The flags are flipped as soon as the queued tasks are handed off, not when those
            // tasks finish.
            isInitializingSdk = false;
            isInitSdkFinish = true;
            LogUtil.i("zht111", "start app appsdkInit:" + (System.currentTimeMillis() - ApiManager.startTime));
        }
        // These reset steps run on every call, including calls that skip the one-time block.
        GlobalApplication.isDoRestart = false;
        GlobalApplication.setIsDestroyed(false);
        // On the first call, the queued task logs the same network event as well.
        uploadNetStaus();
        GameUtils.setPluginGameState(0);
        // The completion listener initializes the home background on the listener's thread. It
        // then posts login scheduling, plugin game install and the game list request to the main
        // thread handler.
        HallBuildinGameManager.getInstance().initBuildinGame(CtGlobalDataCenter.applicationContext, new HallBuildinGameManager.OnCompletedListener() {
            @Override
            public void onCompleted(boolean isInstalled) {
                HomePageBgManager.getInstance().init();
                ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        // Of this call and the direct call below, only whichever reaches schedule
                        // first does anything, because schedule sets isLogining.
                        schedule(activity);
                        GameCacheManager.getInstance().initInstallPluginGame();
                        // 获取游戏列表
                        initGameCenterData();
                    }
                });
            }
        });

        // Because of short-circuit evaluation, checkStorageState runs only for channel aggregation
        // or when a saved user exists. If the check fails, no direct call is made and its dialog
        // offers a retry instead.
        if ((ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION || hasUserInfo()) && checkStorageState(activity)) {
            schedule(activity);
        }

        // 首页类型未设置时从apk元数据读取
        if (HomeConfigManager.getInstance().getIntValue("KEY_HOMETYPE", 0) == 0) {
            // For example, a meta-info value "2" stores 2. An empty or missing value stores 0, so
            // the check repeats on the next call. A non-empty value must be an integer string,
            // since Integer.parseInt throws NumberFormatException otherwise.
            HomeConfigManager.getInstance().setIntValue("KEY_HOMETYPE", TextUtils.isEmpty(CommonUtils.readHomeTypeFromApkMetaInfo(CtGlobalDataCenter.applicationContext)) ? 0 : Integer.parseInt(CommonUtils.readHomeTypeFromApkMetaInfo(CtGlobalDataCenter.applicationContext)));
        }
        LogUtil.d("cdh" +"initAndLogin end");
    }

    /**
     * 获取渠道信息
     */
    private JSONObject getPackageObject() {
        // Builds the package description passed to CCSDK.init. If any put throws, the stack trace
        // is printed and null is returned instead of a partial object.
        JSONObject packageObject = null;
        try {
            packageObject = new JSONObject();
            packageObject.put(CCSDK.PACKAGE_TYPE, CCSDK.PACKAGE_TYPE_TCYAPP);
            packageObject.put(CCSDK.PACKAGE_CODE, "tcyapp");
            packageObject.put(CCSDK.PACKAGE_CHANNELID, ChannelUtils.getTcyChannel());
            packageObject.put(CCSDK.PACKAGE_ID, 3001);
            packageObject.put(CCSDK.PACKAGE_VERSION, PackageUtilsInCommon.getVersionName());
            packageObject.put("pkgPromoteCode", "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return packageObject;
    }

    /**
     * 获取游戏信息
     */
    private JSONObject getGameInfo() {
        // Builds the game description passed to CCSDK.start under the same "tcyapp" code; on any
        // exception it prints the trace and returns null.
        JSONObject gameInfo = null;
        try {
            gameInfo = new JSONObject();
            gameInfo.put(CCSDK.GAMEINFO_GAMEID, 3001);
            gameInfo.put(CCSDK.GAMEINFO_GAMECODE, "tcyapp");
            gameInfo.put(CCSDK.GAMEINFO_GAMEVERSION, PackageUtilsInCommon.getVersionName());
            gameInfo.put(CCSDK.GAMEINFO_recommendGameId, 0);
            gameInfo.put(CCSDK.GAMEINFO_recommendGameCode, "");
            gameInfo.put("gameChannelId", 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return gameInfo;
    }

    // 初始化ctstatistics
    private void initCtStatistics(Activity activity) {
        // Sets up, in order, CtStatistics with a log SDK client and an Umeng client, then the
        // precise-log SDK, then CCSDK, which gets its package object at init before start receives
        // the game info.
        LogUtil.d("cdh" + " initCtStatistics before");
        // The keys are CtStatistics client constants, and each value is that client's parameter
        // map.
        HashMap<String, HashMap> clients = new HashMap<String, HashMap>();
        clients.put(CtStatistics.LOGSDK, getLogsdkHashMap(activity));
        clients.put(CtStatistics.UMENG, getUmengsdkHashMap());
        CtStatistics.init(CtGlobalDataCenter.applicationContext, clients);
        LogUtil.d("cdh" + " initCtStatistics after");

        // All values except callerType and pkgId come from channel, aggregation and package
        // version lookups made at call time.
        HashMap<String, Object> preciseConfig = new HashMap<>();
        preciseConfig.put("callerType", "5");
        preciseConfig.put("channelId", ChannelUtils.getTcyChannel());
        preciseConfig.put("pkgCode", ApiManager.getGameAggregationApi().getGameAggregationCode());
        preciseConfig.put("pkgId", 3003);
        preciseConfig.put("pkgVersion", PackageUtilsInCommon.getGameVersionName());
        preciseConfig.put("platformVersion", PackageUtilsInCommon.getVersionName());
        CtPreciseLogsdk.init(preciseConfig);

        CCSDK.getInstance().init(CtGlobalDataCenter.applicationContext, getPackageObject());
        CCSDK.getInstance().start("tcyapp", getGameInfo());

    }

    /**
     * Both the Umeng app key and the channel come from ChannelUtils.
     */
    private HashMap<String, String> getUmengsdkHashMap() {
        HashMap<String, String> umengSdkParams = new HashMap<>();
        umengSdkParams.put("appkey", ChannelUtils.getUmengKey(CtGlobalDataCenter.applicationContext));
        umengSdkParams.put("channelId", ChannelUtils.getUmengChannel());
        return umengSdkParams;
    }

    private HashMap<String, Object> getLogsdkHashMap(Activity activity) {
        return ApiManager.getHallApi().getLogsdkHashMap();
    }

    /**
     * KEY_START_APP_TIMES works as a small state machine. A stored 0 becomes 1 and logs the
     * first-start events, a stored 1 becomes -1 on the next launch, and -1 is left as is, so the
     * first-start events fire only while the value is 0.
     */
    private void initStartTimes(Activity activity) {
        if (activity == null) {
            return;
        }
        int times = GameLibraryConfigManager.getInstance().getIntValue("KEY_START_APP_TIMES");
        if (times == 0) {
            GameLibraryConfigManager.getInstance().setIntValue("KEY_START_APP_TIMES", 1);
            EventUtil.onEvent("start_app_first");
            //首次启动app，记录用户的tcyid
            HashMap<String, String> tcyid = new HashMap<>();
            tcyid.put("userId", String.valueOf(ApiManager.getAccountApi().getLastTcyUserId()));
            EventUtil.onEventCustom("login_app_first", tcyid);
        } else if (times == 1) {
            GameLibraryConfigManager.getInstance().setIntValue("KEY_START_APP_TIMES", -1);
        }

        // These events fire on every call, with the last user id read through AccountApi and
        // turned into a string.
        EventUtil.onEvent("start_app");
        LogUtil.d("cdh" + "getlasttcy before");
        HashMap<String, String> tcyid = new HashMap<>();
        tcyid.put("userId", String.valueOf(ApiManager.getAccountApi().getLastTcyUserId()));
        LogUtil.d("cdh" + "getlasttcy after");
        EventUtil.onEventCustom("login_app", tcyid);

        // A non-empty "package" string extra in the launch intent marks a start from a game; with
        // no intent, neither event is logged.
        if (activity.getIntent() != null) {
            if (TextUtils.isEmpty(activity.getIntent().getStringExtra("package"))) {
                EventUtil.onEvent("start_app_not_from_game");
            } else {
                EventUtil.onEvent("start_app_from_game");
            }

        }

    }

    /**
     * Logs exactly one of two events, depending on NetUtils.hasNetWork at call time.
     */
    private void uploadNetStaus() {
        if (NetUtils.hasNetWork()) {
            EventUtil.onEvent("event_login_have_net");
        } else {
            EventUtil.onEvent("event_login_nothave_net");
        }
    }

    private void initGameCenterData() {

        // Requests the complete game list from GameRequestManager after the built-in games are
        // ready.
        GameRequestManager.getInstance().getListAllGame(false, false);
    }

    /**
     * Makes sure the download directory exists: under external storage when it is mounted,
     * otherwise under the data directory as data/<package>/<package>/Download. Returns true if the
     * path is already a directory or mkdirs succeeds.
     */
    private boolean checkStorageState(Activity activity) {
        String savedFilePath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            savedFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + CtGlobalDataCenter.applicationContext.getPackageName() + File.separator + "Download";
        } else {
            savedFilePath = Environment.getDataDirectory().getAbsolutePath() + File.separator + "data" + File.separator + CtGlobalDataCenter.applicationContext.getPackageName() + File.separator + CtGlobalDataCenter.applicationContext.getPackageName() + File.separator + "Download";
        }
        File savedFileTempFile = new File(savedFilePath);
        boolean isStorageNormal = true;
        // If the path exists as a plain file, isDirectory is false and mkdirs fails, so the check
        // reports failure.
        if (!savedFileTempFile.isDirectory()) {
            isStorageNormal = savedFileTempFile.mkdirs();
        }

        // On failure with an activity, a dialog offers two choices: resume calls schedule, which
        // returns at once if isLogining is already set, and the other button exits through the
        // hall API. Showing the dialog does not hold back the false return.
        if (!isStorageNormal && activity != null) {
            HallAlertDialog.Builder builder = new HallAlertDialog.Builder(activity);
            builder.setTitle(R.string.storeage_error);
            builder.setPositiveButton(R.string.resume, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    schedule(activity);
                }
            });
            builder.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ApiManager.getHallApi().exit();
                }
            });
            builder.show();
        }
        return isStorageNormal;
    }

    /**
     * 判断注册、登陆走哪个页面
     */
    private void schedule(Activity activity) {
        //避免schedule方法重复执行
        if (isLogining) return;
        isLogining = true;
        // The point is first recorded with no code; later calls for the same event pass a code and
        // a message.
        BasicEventUtil.onPoint(EventType.START_LOGIN_REQUEST, new String[0]);

        if (activity == null) {
            return;
        }

        //插件登陆逻辑
        if (ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.CHANNEL_AGGREGATION) {
            // Channel aggregation goes only through the plugin wrapper and returns before the
            // first-start flag below is written.
            pluginLogin(activity);
            return;
        }

        // Reached only for aggregation types other than channel aggregation.
        HomeConfigManager.getInstance().setBooleanValue("isFirst_start_gameaggregation", false);
        // Three outcomes follow. With no saved user, a login path is shown; with the logout flag
        // set, result 2 is broadcast without logging in; otherwise the saved account logs in
        // automatically.
        if (ApiManager.getAccountApi().getLastUserInfo() == null) {
            //OpenApp启动时，如果用户未登陆则跳转微信登录
            if (HomeActivity.openAppFunction != null && HomeActivity.openAppFunction.uritype == 2) {
                weixinLogin(activity);
                return;
            }

            //若无登录的账号，则直接进入登录界面
            UIHelper.showLoginActivity(activity, false, false, -1);

            ((HomeActivity) activity).removeMsg();
            // The activity must be a HomeActivity for the removeMsg cast above; the request point
            // is then recorded with 2000 and "totLogin", followed by ENTER_NEXT.
            BasicEventUtil.onPoint(EventType.START_LOGIN_REQUEST, 2000, "totLogin");
            BasicEventUtil.onPoint(EventType.ENTER_NEXT, new String[0]);
        } else if (ApiManager.getAccountApi().getLoginOutFlag()) {
            //已退出登录
            sendBroadCast(2, "");

            // No login attempt is made; receivers get result 2 with empty toast text.
            BasicEventUtil.onPoint(EventType.START_LOGIN_REQUEST, 2000, "LoginOut");
        } else {
            autoLogin(activity);
        }

    }

    /**
     * True when a last user is stored; initAndLogin uses it to decide whether to schedule login
     * directly.
     */
    private boolean hasUserInfo() {
        return Ct108UserUtils.getLastUserInfo() != null;
    }

    /**
     * Starts WeChat login if that third-party way is supported; otherwise it shows a toast and
     * falls back to the login screen. In every branch, the calling activity is finished.
     */
    private void weixinLogin(final Activity activity) {
        if (ApiManager.getAccountApi().isThirdLoginWaySupported(activity, 11)) {
            ApiManager.getAccountApi().weixinlogin(activity, new OnLoginCompletedListener() {
                @Override
                public void onLoginCompleted(int errorCode, String errorMessage,
                                             HashMap<String, Object> loginResult) {
                    // On success, the authorization day is saved for the current user id, the hall
                    // home opens, all login activities close and a toast confirms.
                    if (errorCode == 0) {
                        Date date = new Date();
                        // The date string is eight digits in yyyyMMdd form, using the default time
                        // zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                        ApiManager.getAccountApi().setWeixinAuthorTime("" + UserDataCenter.getInstance().getUserID(), sdf.format(date));

                        if (ApiManager.getAccountApi().isNewUser()) {
                            UIHelper.showHallHomeActivity(activity);
                        } else { //老用户跳转大厅首页
                            UIHelper.showHallHomeActivity(activity);
                        }
                        ApiManager.getAccountApi().finishAllLoginActivity();
                        ToastUtils.showLongToastNoRepeat(R.string.toast_tips_login_success_weixin);
                    } else if (errorCode == -4) { //用户取消微信授权
                        ToastUtils.showLongToastNoRepeat(R.string.toast_tips_login_cancel_weixin);
                    } else { //微信登录失败
                        EventUtil.onEvent("event_fail_login_weixin");
                        ToastUtils.showLongToastNoRepeat(R.string.toast_tips_login_fail_weixin);
                    }

                    // Any non-zero code, including the cancel code, reopens the login screen
                    // before the activity finishes.
                    if (errorCode != 0) {
                        switchLoginActivity(activity);
                    }
                    activity.finish();
                }
            });
        } else { //未安装微信
            ToastUtils.showLongToastNoRepeat(R.string.toast_tips_uninstasll_weixin);
            switchLoginActivity(activity);
            activity.finish();
        }
    }

    private void switchLoginActivity(Activity activity) {
        List userInfos = UserApi.getUserInfos();
        if (userInfos == null || userInfos.isEmpty()) {
            UIHelper.showLoginActivity(activity, false, false, -1);
        } else {
            UIHelper.showLoginActivity(activity, false, false, -1);
        }
    }

    /**
     * 插件登陆逻辑
     */
    private void pluginLogin(final Activity activity) {
        // The listener is registered before login is called below. Codes other than 1, 2 and 3
        // produce no event point and no broadcast.
        ApiManager.getHallApi().initTcyPluginWrapper(activity, new TcySDKListener() {
            @Override
            public void onCallback(int code, String data, Hashtable<String, String> extraInfo) {
                // The cast needs a HomeActivity. When it reports needToRemoveTcyPluginWrapper, the
                // result is dropped and nothing is broadcast.
                if (activity != null && ((HomeActivity) activity).needToRemoveTcyPluginWrapper) {
                    return;
                }

                if (code == 1) {//登录成功
                    BasicEventUtil.onPoint(EventType.START_LOGIN_REQUEST, 200, "");
                    ApiManager.getAccountApi().setLoginOutFlag(false);
                    // The plugin code is passed through as LOGIN_RESULT, so 1 here means success
                    // to receivers.
                    sendBroadCast(code, "");
                } else if (code == 3) { //取消登录
                    BasicEventUtil.onPoint(EventType.START_LOGIN_REQUEST, 1000, "code:" + code + " msg:登录取消");
                    sendBroadCast(code, "您需要登录才能进入游戏哦");
                } else if (code == 2) { //登录失败
                    BasicEventUtil.onPoint(EventType.START_LOGIN_REQUEST, 1000, "code:" + code + " msg:登录失败");
                    sendBroadCast(code, "登录失败");
                }
            }
        });

        try {
            // The extra info string is parsed as JSON first; if parsing fails, the exception is
            // printed and login is never called.
            ApiManager.getAccountApi().login(10000, new JSONObject(com.uc108.gamecenter.commonutils.utils.CommonUtils.getSdkLoginExtInfo()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendBroadCast(int result, String toastText) {
        Intent intent = new Intent();
        intent.putExtra(LOGIN_RESULT, result);
        intent.putExtra(LOGIN_TOAST_TEXT, toastText);
        // The login result is delivered through EventBusManager under this tag rather than as an
        // Android broadcast; the Intent only carries the two extras.
        EventBusManager.post("TAG_LOGIN_AGGREGATION", intent);
    }

    /**
     * 跳转登陆页
     */
    private void toLogin(Activity activity) {

        ApiManager.getGameAggregationApi().showGameAggregationLoginActivity(activity);
    }

    /**
     * 自动登录
     */
    private void autoLogin(Activity activity) {
        // The game id is set on the plugin wrapper before the saved account is read. With no saved
        // account, nothing is logged in and nothing is broadcast.
        ApiManager.getAccountApi().tcyPluginWrapperSsetGameId(10000);
        UserInfo userInfo = ApiManager.getAccountApi().getLastUserinfo();
        if (userInfo != null) {
            login(userInfo.getName(), userInfo.getPassword(), activity);
        }
    }

    /**
     * 调用SDK登陆逻辑
     */
    private void login(String uname, String pwd, final Activity activity) {
        if (activity == null) {
            return;
        }
        // Login goes through AccountApi with the saved name and password, the SDK extra info
        // string, and START_LOGIN_REQUEST as the event type.
        ApiManager.getAccountApi().loginAndCallback(activity, 10000, uname, pwd, com.uc108.gamecenter.commonutils.utils.CommonUtils.getSdkLoginExtInfo(), new AccountApi.LoginAndCallbackListener() {
            @Override
            public void onLoginCompleted(int errorCode, String errorMessage, HashMap<String, Object> userInfo) {
                if (errorCode == 0) {//登录成功
                    // The 200 point is recorded on every success callback, before the
                    // loginSucceeded check.
                    BasicEventUtil.onPoint(EventType.START_LOGIN_REQUEST, 200, "");
                    if (loginSucceeded) return;
                    loginSucceeded = true;
                    ApiManager.getAccountApi().setLoginOutFlag(false);
                    sendBroadCast(1, "");
                } else {

                    //若密码错误则需要重置当前密码
                    if (errorMessage.equals(activity.getString(R.string.toast_splash_psw_fail))) {
                        // Either of the two known failure messages, compared against string
                        // resources, clears the stored password, so the next automatic login sends
                        // an empty one.
                        ApiManager.getAccountApi().getLastUserinfo().setPassword("");
                    } else if (activity.getString(R.string.toast_splash_loginstatus_fail).equals(errorMessage)) {
                        ApiManager.getAccountApi().getLastUserinfo().setPassword("");
                    }
                    BasicEventUtil.onPoint(EventType.START_LOGIN_REQUEST, 1000, errorMessage);
                    // Failures are broadcast as result 2, with the SDK's error message as the
                    // toast text.
                    sendBroadCast(2, errorMessage);
                }
            }
        }, EventType.START_LOGIN_REQUEST);

    }
}
