/*
 * Forwards the app's statistics calls to the logging SDK's EventHandle. init stores an InitInfo,
 * taken from the data map or newly created, sets its release flag from the debug argument and
 * starts the SDK. Every later event reads the app code, version and promotion channel from that
 * InitInfo and the user ID from UserDataCenter, so init must run before any other logging method.
 * Errors and typed logs become LogEvents sent through saveLog, item changes become GoodsEvents
 * sent through saveGoodsLog, and the remaining calls become CustomEvents with composed names sent
 * through saveCustomLog. Many of the interface methods have empty bodies and record nothing.
 */
package com.uc108.mobile.ctlogsdk;

import android.app.Activity;
import android.content.Context;

import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.ctstatistics.CtStatisticsMethod;

import java.util.HashMap;

import tcy.log.sdk.EventHandle;
import tcy.log.sdk.model.beans.InitInfo;
import tcy.log.sdk.model.enums.AccountStatus;
import tcy.log.sdk.model.enums.LogTypes;
import tcy.log.sdk.model.enums.PageStatus;
import tcy.log.sdk.model.enums.StageStatus;
import tcy.log.sdk.model.enums.UpgradeStatus;
import tcy.log.sdk.model.events.CustomEvent;
import tcy.log.sdk.model.events.GoodsEvent;
import tcy.log.sdk.model.events.LogEvent;

public class CtLogsdkStatistics extends CtStatisticsMethod {

    /**
     * Null until init runs; after that it supplies the common app fields copied into every event.
     */
    private InitInfo initInfo;

    @Override
    public void init(Context context, boolean debug, HashMap<String, Object> data) {
        // data must be non-null. If the "InitInfo" entry is missing, a fresh InitInfo with its
        // default fields is used instead.
        initInfo = (InitInfo) data.get("InitInfo");
        if (initInfo == null) {
            initInfo = new InitInfo();
        }
        this.context = context;
        // A debug build is marked not-release, and a non-debug build is marked release.
        initInfo.setRelease(!debug);
        // The SDK is started only after the release flag is set, so EventHandle.init receives the
        // final flag.
        initLogSDK(context);
    }

    private void initLogSDK(Context context) {
        EventHandle.init(context, initInfo);
    }

    @Override
    public void reportError(String key, String error) {
        // Delegates with no params; the three-argument form passes params to setMap as given, null
        // included.
        reportError(key, error, null);
    }

    @Override
    public void reportError(String key, String error, HashMap<String, String> params) {

        // Fills the same four common fields as getCustomEvent, then stores key as the log id and
        // error as the content, with the type fixed to Error.
        LogEvent logEvent = new LogEvent();
        logEvent.setUid(UserDataCenter.getInstance().getUserID());
        logEvent.setAppcode(initInfo.getAppcode());
        logEvent.setAppvers(initInfo.getAppvers());
        logEvent.setPromchann(initInfo.getPromchann());

        logEvent.setLogid(key);
        logEvent.setContent(error);
        logEvent.setType(LogTypes.Error);
        logEvent.setMap(params);

        EventHandle.saveLog(logEvent);
    }

    @Override
    public void logEvent(String logId, String content, LogTypes type) {
        logEvent(logId, content, type, null);
    }

    @Override
    public void logEvent(String logId, String content, LogTypes type, HashMap<String, String> params) {
        LogEvent logEvent = new LogEvent();
        logEvent.setUid(UserDataCenter.getInstance().getUserID());
        logEvent.setAppcode(initInfo.getAppcode());
        logEvent.setAppvers(initInfo.getAppvers());
        logEvent.setPromchann(initInfo.getPromchann());

        logEvent.setLogid(logId);
        logEvent.setContent(content);
        logEvent.setType(type);
        // The map is set only for non-null params, so a null leaves the LogEvent's map as
        // constructed.
        if (params != null) {
            logEvent.setMap(params);
        }
        EventHandle.saveLog(logEvent);
    }

    @Override
    public void onEvent(String eventId) {
        CustomEvent customEvent = getCustomEvent();
        customEvent.setEvent(eventId);
        EventHandle.saveCustomLog(customEvent);
    }

    @Override
    public void onEvent(String eventId, HashMap<String, String> attributes) {
        CustomEvent customEvent = getCustomEvent();
        customEvent.setEvent(eventId);
        customEvent.setMap(attributes);
        EventHandle.saveCustomLog(customEvent);
    }

    @Override
    public void onEventValue(String eventId, HashMap<String, String> attributes, int value) {
        CustomEvent customEvent = getCustomEvent();
        customEvent.setEvent(eventId);
        customEvent.setMap(attributes);
        // The numeric value is carried in the event's duration field.
        customEvent.setDuration(value);
        EventHandle.saveCustomLog(customEvent);
    }

    @Override
    public void startLevel(String level) {
        // A null level records nothing; any other level is recorded as a stage event named from
        // the level and Enter.
        if (level == null) {
            return;
        }
        saveStageLog(level, StageStatus.Enter);
    }

    @Override
    public void failLevel(String level) {
    }

    @Override
    public void unlockLevel(String level) {
        saveStageLog(level, StageStatus.Unlock);
    }

    @Override
    public void finishLevel(String stage) {
        if (stage == null) {
            return;
        }
        saveStageLog(stage, StageStatus.Success);
    }

    /**
     * 保存关卡记录到统计系统中
     *
     * @param stage       保存关卡名称
     * @param stageStatus 关卡状态
     */
    @Override
    public void saveStageLog(String stage, StageStatus stageStatus) {
        CustomEvent customEvent = getCustomEvent();
        // The name is "stage_" plus the stage and the status's string form, joined by an
        // underscore. A null stage, which unlockLevel can pass through, is formatted as the text
        // null.
        customEvent.setEvent(String.format("stage_%s_%s", stage, stageStatus.toString()));

        EventHandle.saveCustomLog(customEvent);
    }

    @Override
    public void buy(String item, int amount, double price) {
    }

    @Override
    public void use(String item, int amount, double price) {
    }

    @Override
    public void use(int goodsType, int status) {
        // The goods type and status are sent in their own fields; no count, consume map or source
        // is set.
        GoodsEvent goodsEvent = new GoodsEvent();
        goodsEvent.setUid(UserDataCenter.getInstance().getUserID());
        goodsEvent.setAppcode(initInfo.getAppcode());
        goodsEvent.setAppvers(initInfo.getAppvers());
        goodsEvent.setPromchann(initInfo.getPromchann());
        goodsEvent.setGoodstype(goodsType);
        goodsEvent.setStatus(status);

        EventHandle.saveGoodsLog(goodsEvent);
    }

    @Override
    public void pay(double money, double coin, int source) {

    }

    @Override
    public void pay(double amount, String itemType, int item, double price, int source) {
    }

    @Override
    public void bonus(double amount, int source) {
    }

    @Override
    public void bonus(String item, int amount, double price, int source) {
    }

    @Override
    public void onPageStart(String pageName) {
        savePageLog(pageName, PageStatus.Enter);
    }

    @Override
    public void onPageEnd(String pageName) {
        savePageLog(pageName, PageStatus.Leave);
    }

    private void savePageLog(String page, PageStatus status) {
        CustomEvent customEvent = getCustomEvent();
        // Names follow "page_<page>_<status>", so onPageStart and onPageEnd for the same page
        // differ only in the Enter or Leave suffix.
        customEvent.setEvent(String.format("page_%s_%s", page, status.toString()));

        EventHandle.saveCustomLog(customEvent);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void startLog(HashMap<String, String> map) {
        CustomEvent customEvent = getCustomEvent();
        customEvent.setMap(map);
        // Start events always use the fixed name app_start_event and carry the caller's map as the
        // details.
        customEvent.setEvent("app_start_event");

        EventHandle.saveCustomLog(customEvent);
    }

    @Override
    public void enableEncrypt(boolean enable) {
    }

    @Override
    public void setCaptureUncaughtException(boolean catchException) {
    }

    @Override
    public void onKillProcess() {

    }

    @Override
    public void setDebugMode(boolean enable) {
    }

    @Override
    public void setSessionContinueMillis(int interval) {
    }

    public void setAppkey(String appkey) {
    }

    @Override
    public void reportError(String error) {
    }

    @Override
    public void reportError(Throwable e) {
    }

    /**
     * 封装一个上传数据采集库的goodslog的方法
     *
     * @param goodsType 物品类型
     * @param amount    物品变换数量
     * @param status    物品状态
     * @param source    物品来源
     * @param consume   使用道具参数
     * @param params    附加参数
     */
    @Override
    public void goodsLog(int goodsType, int amount, int status, int source, HashMap<Integer, Long> consume, HashMap<String, String> params) {
        // Sends every field the goods event takes: type, count, consume map, status, source and
        // extra params, with no null checks.
        GoodsEvent goodsEvent = new GoodsEvent();
        goodsEvent.setUid(UserDataCenter.getInstance().getUserID());
        goodsEvent.setAppcode(initInfo.getAppcode());
        goodsEvent.setAppvers(initInfo.getAppvers());
        goodsEvent.setPromchann(initInfo.getPromchann());

        goodsEvent.setGoodstype(goodsType);
        goodsEvent.setGoodsnum(amount);
        goodsEvent.setConsume(consume);
        goodsEvent.setStatus(status);
        goodsEvent.setSource(source);
        goodsEvent.setMap(params);

        EventHandle.saveGoodsLog(goodsEvent);
    }

    /**
     * 封装一个上传数据采集库的goodslog的方法
     *
     * @param amount    物品变换数量
     * @param status    物品状态
     */
    @Override
    public void goodsLog(int amount, int status) {
        GoodsEvent goodsEvent = new GoodsEvent();
        goodsEvent.setUid(UserDataCenter.getInstance().getUserID());
        goodsEvent.setAppcode(initInfo.getAppcode());
        goodsEvent.setAppvers(initInfo.getAppvers());
        goodsEvent.setPromchann(initInfo.getPromchann());
        // The short form sets only the count and status, with no goods type, source, consume map
        // or params.
        goodsEvent.setGoodsnum(amount);
        goodsEvent.setStatus(status);

        EventHandle.saveGoodsLog(goodsEvent);
    }

    @Override
    public void accountLog(int account, int loginType, HashMap<String, String> params) {
        CustomEvent customEvent = getCustomEvent();
        AccountStatus accountStatus = null;
        // Account codes 0 to 3 map to Register, Login, Logout and Upgrade; any other code returns
        // without saving anything.
        if (0 == account) {
            accountStatus = AccountStatus.Register;
        } else if (1 == account) {
            accountStatus = AccountStatus.Login;
        } else if (2 == account) {
            accountStatus = AccountStatus.Logout;
        } else if (3 == account) {
            accountStatus = AccountStatus.Upgrade;
        } else {
            return;
        }
        // There is no separator between the status and the login type. For example, account 1 with
        // loginType 2 gives "account_", then Login's string form, then "2".
        customEvent.setEvent("account_" + accountStatus + loginType);
        customEvent.setMap(params);
        EventHandle.saveCustomLog(customEvent);
    }

    @Override
    public void upgradeLog(String md5, int version, int result, HashMap<String, String> params) {
        CustomEvent customEvent = getCustomEvent();
        UpgradeStatus upgradeStatus = null;
        // A result of 0 is success and 1 is failure; any other result saves nothing.
        if (result == 0) {
            upgradeStatus = UpgradeStatus.Success;
        } else if (1 == result) {
            upgradeStatus = UpgradeStatus.Fail;
        } else {
            return;
        }
        // A missing md5 is replaced with the text unknown, so the event name keeps all four parts.
        if (md5 == null) {
            md5 = "unknown";
        }
        // For example, a null md5 with result 1 gives "upgrade_", then the app code, then
        // "_unknown_", then Fail's string form.
        customEvent.setEvent(String.format("upgrade_%s_%s_%s", initInfo.getAppcode(), md5, upgradeStatus.toString()));
        customEvent.setMap(params);
        EventHandle.saveCustomLog(customEvent);
    }

    /**
     * 获得本地配置中需要设置的公有属性
     *
     * @return 返回CustomEvent对象
     */
    private CustomEvent getCustomEvent() {
        // Builds a new event on each call and reads the user ID each time, so every event carries
        // the user known at that moment.
        CustomEvent customEvent = new CustomEvent();
        customEvent.setUid(UserDataCenter.getInstance().getUserID());
        customEvent.setAppcode(initInfo.getAppcode());
        customEvent.setAppvers(initInfo.getAppvers());
        customEvent.setPromchann(initInfo.getPromchann());
        return customEvent;
    }

    @Override
    public void customEvent(String eventId, long reportTimeInterval, HashMap<String, String> params) {
        CustomEvent customEvent = getCustomEvent();
        customEvent.setEvent(eventId);
        // Params are applied only when non-null, and the reporting interval is stored as the
        // event's duration.
        if (params != null) {
            customEvent.setMap(params);
        }
        customEvent.setDuration(reportTimeInterval);
        EventHandle.saveCustomLog(customEvent);
    }

    @Override
    public void onProfileSignIn(String userID) {

    }

    @Override
    public void onProfileSignIn(String provider, String userID) {
    }

    @Override
    public void onProfileSignOff() {
    }

    @Override
    public void setSecret(String secret) {
    }

    @Override
    public void setWrapper(String type, String version) {
    }

    @Override
    public void openActivityDurationTrack() {
    }

    @Override
    public void onEvent(String eventId, String value) {
    }

    public void setChannel(String channel) {
    }

    @Override
    public void setPlayerLevel(int level) {
    }

    @Override
    public void setScenarioType(int type) {
    }
}
