/*
 * Runs app start-up in every process and picks which SDKs to start by process: the main process,
 * the package's ":game" process, the Tinker patch service, or any other. onCreate is the single
 * entry point. It sets up preferences and domains, records the first launch, installs Tinker and
 * this class as the default crash handler, and starts the game-process modules (statistics, share,
 * web core). It then registers broadcast receivers and configures crash reporting and the one-tap
 * login SDK. The receivers route game broadcasts to a dialog or to a delayed runtime shutdown
 * through PlatformActivity. Uncaught exceptions are written to several logs, passed to Tinker, and
 * then end the process.
 */
package com.uc108.mobile.gamecenter.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.ct108.mobile.CtGGsdk;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.ct108sdk_login_phone_auth.CtAppInfoResultListener;
import com.ct108.sdk.ct108sdk_login_phone_auth.CtAuthHelper;
import com.ct108.sdk.profile.ProfileManager;
import com.cymevo.m.cthttp.domain.DomainManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.ChannelUtils;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.httpdnsmodule.AliHttpDNSUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.module.ModuleManager;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.CommonData;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.broadcast.BroadcastActions;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.channelsdk.CtChannelInfoSDK;
import com.uc108.mobile.ctsharesdk.CtShareSDK;
import com.uc108.mobile.ctstatistics.CtStatistics;
import com.uc108.mobile.databasemanager.CommonDaoSupportImpl;
import com.uc108.mobile.debugcompilemodule.CtBugtags;
import com.uc108.mobile.debugcompilemodule.CtMatrix;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.constants.PreResolveHosts;
import com.uc108.mobile.gamecenter.download.HallBroadcastManager;
import com.uc108.mobile.gamecenter.download.NetworkBroadcastReceiver;
import com.uc108.mobile.gamecenter.receiver.GameNoticeReceiver;
import com.uc108.mobile.gamecenter.tinker.HallTinkerManager;
import com.uc108.mobile.gamecenter.util.HallConfigManager;
import com.uc108.mobile.gamecenter.util.PackageUtils;
import com.uc108.mobile.libmc.CommSo;
import com.uc108.mobile.runtime.PlatformActivity;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;
import com.uc108.mobileccsdk.CCSDK;
import com.uc108.preciselogsdk.CtPreciseLogsdk;
import com.umeng.analytics.MobclickAgent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

import tcy.log.sdk.EventHandle;
import tcy.log.sdk.model.enums.LogTypes;
import tcy.log.sdk.model.events.LogEvent;

/**
 * Acts both as Tinker's application delegate and, in the main, patch and game processes, as the
 * default uncaught exception handler.
 */
public class HallApplicationBase extends DefaultApplicationLike
        implements Thread.UncaughtExceptionHandler {

    public HallApplicationBase(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                    long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        //you must install multiDex whatever tinker is installed!
        MultiDex.install(base);

        if (TinkerServiceInternals.isInTinkerPatchServiceProcess(getApplication())) {
            // Don't do heavy tasks?
        } else if (TinkerServiceInternals.isInMainProcess(getApplication())) {
            // We can do heavy tasks?
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Runs in every process and comes first in onCreate, before any configuration flag is
        // read.
        CtSharedPreferencesHelper.init(getApplication());

        DomainManager.getInstance().init();


        // The game process is named after the package plus ":game"; for a package "a.b" that is
        // "a.b:game". Comparing it with the current process name picks the game-only branches
        // below.
        final String gameProcessName = getApplication().getPackageName() + ":game";
        String currentProcessName = TinkerServiceInternals.getProcessName(getApplication());
        // Set before the SDK calls below that read CtGlobalDataCenter.applicationContext, such as
        // CtGGsdk and the crash-report strategy.
        CtGlobalDataCenter.applicationContext = getApplication();

        if (TinkerServiceInternals.isInMainProcess(getApplication()) || gameProcessName.equals(currentProcessName)) {
            BasicEventUtil.isInTcyApp = true;
            if (TinkerServiceInternals.isInMainProcess(getApplication())) {
                // The stored flag is cleared as soon as it is read true, so only the first launch
                // that sees it reports isFirstStart, which is set before the launch point is sent.
                boolean isFirstStart = HallConfigManager.getInstance().getBooleanValue("is_first_start_app");
                if (isFirstStart) {
                    BasicEventUtil.isFirstStart = isFirstStart;
                    HallConfigManager.getInstance().setBooleanValue("is_first_start_app", false);
                }
                // 启动app事件上报
                BasicEventUtil.onPoint(EventType.LAUNCH_APP);
            }
        }

        // Debug logging is on exactly when RequestUtils.IS_RELEASE is false.
        LogUtil.setIsDebug(!RequestUtils.IS_RELEASE);
        LogUtil.e("HallApplication onCreate");
        LogUtil.d("cdh HallApplication 1");
        CtGlobalDataCenter.isWhiteStyle = true;
        HallTinkerManager.setTinkerApplicationLike(this);
        // 初始化imageloader
        HallImageLoader.getInstance().init();
        // Tinker and the crash handler are set up only in the main, patch-service and game
        // processes; other processes keep the platform default handler.
        if (TinkerServiceInternals.isInMainProcess(getApplication()) || TinkerServiceInternals.isInTinkerPatchServiceProcess(getApplication()) || gameProcessName.equals(currentProcessName)) {
            HallTinkerManager.initFastCrashProtect();  // 检测快速重启
            HallTinkerManager.setUpgradeRetryEnable(true);
            // install tinker
            HallTinkerManager.installTinker(this);
            // Installed after Tinker, because uncaughtException forwards each crash to
            // HallTinkerManager before killing the process.
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        if (TinkerServiceInternals.isInMainProcess(getApplication())) {
            // 推送初始化
            initPushSdk();
            CtMatrix.init(getApplication());
        }
        LogUtil.d("cdh CtChannelInfoSDK start");
        // The channel SDK's debug flag follows the same release switch as logging.
        CtChannelInfoSDK.getInstance().init(!RequestUtils.IS_RELEASE);
        CT108SDKManager.getInstance().initPlugin(getApplication());
        LogUtil.d("cdh CtChannelInfoSDK end");
        CtGGsdk.initApplication(CtGlobalDataCenter.applicationContext);
        CtGGsdk.initApplication(getApplication());
        // Everything in this branch runs only in the ":game" process. The else branch covers every
        // other process, including the main one.
        if (gameProcessName.equals(currentProcessName)) {
            //在游戏进程里面同步
            ModuleManager.getInstance().onApplicationCreate();
            CommSo.init();
            // 初始化统计
            initCtStatistics();
            CommonDaoSupportImpl.getInstance().init();
            HallBroadcastManager.init(getApplication());
            // 初始化imageloader
            HallImageLoader.getInstance().init();
            NetworkBroadcastReceiver.initNetWorkInfo(getApplication());
            // 初始化分享
            CtShareSDK.init(getApplication());
            // 初始化开发工具
            CtBugtags.init(CtBugtags.BUGTAGS_VERSION, PackageUtilsInCommon.getVersionCode(), getApplication());
            AliHttpDNSUtils.init(getApplication());

            HashMap<String, Object> map = new HashMap<String, Object>();
            //设置开启优化方案
            map.put("use_speedy_classloader", true);
            // The TBS settings map is applied before initX5Environment so the loader option is in
            // place when the core starts; both callbacks only log.
            QbSdk.initTbsSettings(map);
            QbSdk.initX5Environment(getApplication(), new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                    LogUtil.d("cdh onCoreInitFinished");
                }

                @Override
                public void onViewInitFinished(boolean isX5Core) {
                    LogUtil.d("cdh onViewInitFinished  " + isX5Core);
                }
            });
        } else {
            AliHttpDNSUtils.init(getApplication());
            AliHttpDNSUtils.addPreResolveHosts(PreResolveHosts.PREHOSTS);
            // The Handler binds to the looper of the thread running onCreate, and posts a one-off
            // DNS resolution log 10 * 1000 = 10000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("hallDns", "手动调用解析 : " + AliHttpDNSUtils.getIpByHost("cardapi.hall.example").host);
                }
            }, 10 * 1000);
        }

        ////////////////分享中心调用代码////////////////
        // 注册游戏内分享页面监听
        registerShareInGameBroadcast();
        // 注册游戏关闭监听
        registerShutGameBroadcast();
        
        // The game-notice receiver and the HallBroadcastManager set-up happen only in the main
        // process, while the share and shut-down receivers above are registered in every process.
        if (TinkerServiceInternals.isInMainProcess(getApplication())) {
            HallBroadcastManager.init(CtGlobalDataCenter.applicationContext);
            registerGameBroadCast();
        }
        CtGGsdk.initApplication(CtGlobalDataCenter.applicationContext);

        CrashReport.UserStrategy strategyBean = new CrashReport.UserStrategy(CtGlobalDataCenter.applicationContext);
        strategyBean.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            // For crashType 2 only, entries from PlatformActivity.getCrashInfo() are copied and
            // reported as a game-crash point and a custom event. The map is returned to Bugly in
            // every case and stays empty for other crash types.
            public Map<String, String> onCrashHandleStart(int crashType,
                                String errorType, String errorMessage,
                                String errorStackTrace) {
                        Map<String, String> map = new HashMap<>();
                        Hashtable<String, String> extraInfo = PlatformActivity.getCrashInfo();

                        if (crashType == 2) {
                                if (extraInfo != null) {
                                        for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
                                                if (entry.getKey() != null) {
                                                        map.put(entry.getKey(), entry.getValue());
                                                }
                                        }
                                }
                                CommonData commonData = new CommonData();
                                commonData.extraMap = map;
                                BasicEventUtil.onPoint(EventType.GAME_CRASH, commonData);
                                EventUtil.onEventCustom("tcy_platform_game_crash", map);
                        }
                        return map;
                }
                public byte[] onCrashHandleStart2GetExtraDatas(
                                int crashType,
                                String errorType, String errorMessage,
                                String errorStackTrace) {
                        try {
                                // UTF-8 is always available, so the catch returning null is not
                                // reached in practice; every crash gets the same fixed bytes.
                                return "Extra data.".getBytes("UTF-8");
                        } catch (Exception e) {
                                return null;
                        }
                }
        });

        // xzmk 包上报时在版本号后加上标识
        String packageName = getApplication().getPackageName();
        // A package name containing "xzmk" with version name 2.3.0 reports version 2.3.0.xzmk.
        if (packageName != null && packageName.contains("xzmk")) {
            strategyBean.setAppVersion(PackageUtilsInCommon.getVersionName() + ".xzmk");
        }

        // The strategy, with its callback and version suffix, must be complete here because it is
        // handed to Bugly in this call.
        CrashReport.initCrashReport(getApplication(), strategyBean);

        LogUtil.e("HallApplication onCreate end!");
        // Logs the milliseconds elapsed since ApiManager.startTime up to the end of application
        // set-up.
        LogUtil.i("hallStart","start app appllication:"+(System.currentTimeMillis()-ApiManager.startTime));

        // The app id and key come from manifest meta-data. Success sets isShanYanInitSuccess;
        // failure leaves it unchanged.
        CtAuthHelper ctAuthHelper = new CtAuthHelper(getApplication());
        ctAuthHelper.initSDK(getApplication(), Utils.getMetaInfoDataString("shanyanAppId")
                , Utils.getMetaInfoDataString("shanyanAppKey"), new CtAppInfoResultListener() {
                    @Override
                    public void onRequestSuccess(Map<String, Object> map) {
                        CtGlobalDataCenter.isShanYanInitSuccess = true;
                    }

                    @Override
                    public void onRequestFail(Map<String, Object> map) {

                    }
                });


    }

    private void registerShutGameBroadcast()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.TAG_SHUT_GAME);

        // Ignores the broadcast while no PlatformActivity exists; otherwise it schedules
        // shutdownGame, which checks for the activity again.
        BroadcastReceiver bc = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PlatformActivity act = PlatformActivity.getActivity();
                if (act == null) return;

                shutdownGame();
            }
        };
        BroadcastManager.getInstance().registerGlobalReceiver(bc, filter);
    }

    /**
     * 注册游戏相关广播监听
     */
    private void registerGameBroadCast()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.TAG_GAME_ENTER_PLAYTOGETHERROOM);

        // The same receiver instance is registered for the global enter-room action and as
        // HallBroadcastManager's show-dialog receiver.
        GameNoticeReceiver bc = new GameNoticeReceiver();
        BroadcastManager.getInstance().registerGlobalReceiver(bc, filter);
        HallBroadcastManager.registerShowDialogReceiver(bc);
    }

    private void registerShareInGameBroadcast()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.TAG_GET_SHARE_WHEN_IN_GAME);

        // The activity check matters because showGameDialog builds its dialog on
        // PlatformActivity.getActivity(); the text shown is the broadcast's "content" extra.
        BroadcastReceiver bc = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PlatformActivity act = PlatformActivity.getActivity();
                if (act == null) return;

                final String content = intent.getStringExtra("content");
                showGameDialog(content);
            }
        };
        BroadcastManager.getInstance().registerGlobalReceiver(bc, filter);
    }

    /** CCSDK 初始化所需的包信息 */
    private JSONObject getPackageObject() {
        try {
            // Any JSON exception returns null, and that null is passed to CCSDK.init unchanged.
            JSONObject packageObj = new JSONObject();
            packageObj.put(CCSDK.PACKAGE_TYPE, CCSDK.PACKAGE_TYPE_TCYAPP_ZIP);
            packageObj.put(CCSDK.PACKAGE_CODE, "tcyapp");
            packageObj.put(CCSDK.PACKAGE_CHANNELID, ChannelUtils.getTcyChannel());
            packageObj.put(CCSDK.PACKAGE_ID, 3001);
            packageObj.put(CCSDK.PACKAGE_VERSION, PackageUtils.getVersionName());
            packageObj.put("pkgPromoteCode", "");
            return packageObj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /** 初始化统计 */
    private void initCtStatistics() {
        // logSdk需要设置在配置参数里面
        HashMap<String, HashMap> configMap = new HashMap<String, HashMap>();
        // umeng 统计的参数配置
        configMap.put(CtStatistics.LOGSDK, getLogsdkHashMap());
        configMap.put(CtStatistics.UMENG, getUmengsdkHashMap());
        // 统计sdk初始化
        CtStatistics.init(getApplication(), configMap);

        HashMap<String, Object> preciseLogMap = new HashMap<String, Object>();

        // Precise-log parameters take the channel and game-aggregation code from the shared APIs.
        // The package version is the game version, and the platform version is the hall version.
        preciseLogMap.put("callerType", "5");
        preciseLogMap.put("channelId", ChannelUtils.getTcyChannel());
        preciseLogMap.put("pkgCode", ApiManager.getGameAggregationApi().getGameAggregationCode());
        preciseLogMap.put("pkgId", 3003);
        preciseLogMap.put("pkgVersion", PackageUtilsInCommon.getGameVersionName());
        // 目前是大厅版本号
        preciseLogMap.put("platformVersion", PackageUtilsInCommon.getVersionName());
        
        CtPreciseLogsdk.init(preciseLogMap);

        // ccsdk初始化
        CCSDK.getInstance().init(getApplication(), getPackageObject());
    }

    /**
     * 获取UM统计上报需要用到的参数
     */
    private HashMap<String, String> getUmengsdkHashMap() {
        HashMap<String, String> umengMap = new HashMap<String, String>();
        umengMap.put("appkey", ChannelUtils.getUmengKey(getApplication()));
        umengMap.put("channelId", ChannelUtils.getUmengChannel());
        return umengMap;
    }

    /**
     * 获取上报sdk需要用到的参数
     */
    private HashMap<String, Object> getLogsdkHashMap() {
        // Delegates to the HallApi instance registered in ApiManager.
        return ApiManager.getHallApi().getLogsdkHashMap();
    }

    /**
     * The crash is sent to the log, to Umeng, to the log SDK and to a local file. Then Tinker
     * handles it and the process is killed, so nothing runs after exit().
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.e(ex);
        MobclickAgent.reportError(getApplication(), ex);
        StringWriter crashWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(crashWriter);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // After the full trace, each cause in the chain is printed again in turn until getCause()
        // returns null.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String crashInfo = crashWriter.toString();
        LogEvent logInfo = new LogEvent();
        // The log event carries the current user id, the aggregation code, the hall version and
        // the fixed log id "tcyappCrash", typed as an error.
        logInfo.setUid(ProfileManager.getInstance().getUserProfile().getUserId());
        logInfo.setAppcode(ApiManager.getGameAggregationApi().getGameAggregationCode());
        logInfo.setAppvers(PackageUtilsInCommon.getVersionName());
        logInfo.setLogid("tcyappCrash");
        logInfo.setContent(crashInfo);
        logInfo.setType(LogTypes.Error);
        EventHandle.saveLog(logInfo);
        CommonUtils.saveCrashInfo2File(crashInfo);
        // 交给 tinker 处理
        HallTinkerManager.uncaughtException(thread, ex);
        // 退出
        exit();
    }

    public static void exit() {
        // Umeng is notified before the process kills its own pid, because nothing runs after
        // killProcess.
        MobclickAgent.onKillProcess(CtGlobalDataCenter.applicationContext);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void showGameDialog(String content)
    {
        // Built on PlatformActivity.getActivity(), which the share receiver has just checked is
        // not null; the dialog can be cancelled and has one confirm button with no listener.
        HallAlertDialog dialog = new HallAlertDialog.Builder(
                PlatformActivity.getActivity())
                .setTitle(CtGlobalDataCenter.applicationContext.getString(R.string.dialog_title_tips))
                .setCancelable(true).setDescription(content)
                .setPositiveButton(R.string.confirm, null).create();
        dialog.show();
    }

    // 延迟一秒关闭游戏运行时
    private void shutdownGame()
    {
        // Waits 1000 ms, then fetches the activity again, since it may be gone by then; the
        // runtime is terminated only if it still exists.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PlatformActivity act = PlatformActivity.getActivity();
                if (act != null) act.terminateRuntime();
            }
        }, 1000L);
    }

    /**
     * An empty protected hook, called from onCreate only in the main process; a subclass can
     * override it to start push.
     */
    protected void initPushSdk()
    {
    }

}
