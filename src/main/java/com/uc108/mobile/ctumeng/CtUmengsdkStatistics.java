/*
 * Implements CtStatisticsMethod by forwarding each call to the Umeng analytics SDK. App sessions,
 * events, errors, pages and profiles go to MobclickAgent, and levels, payments, items and player
 * level go to UMGameAgent. init must run first, because most calls pass the context field it
 * assigns. The log-style methods, such as logEvent, customEvent and the goods and account logs,
 * have empty bodies here, so calling them through this class does nothing.
 */
package com.uc108.mobile.ctumeng;

import android.app.Activity;
import android.content.Context;

import com.uc108.mobile.ctstatistics.CtStatisticsMethod;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

import tcy.log.sdk.model.enums.LogTypes;
import tcy.log.sdk.model.enums.StageStatus;

public class CtUmengsdkStatistics extends CtStatisticsMethod {
    /**
     * 是否开启调试，默认是off
     */
    public static boolean isDebug;

    /**
     * Reads appkey and channelId from extraParams through toString, so non-String values work;
     * channelId is looked up only when appkey is present. Example: appkey k and channelId 7 give a
     * keyed init with channel 7, while a missing or empty value skips the keyed init.
     */
    @Override
    public void init(Context c, boolean isTcyLogOn, HashMap<String, Object> extraParams) {
        this.context = c;
        if (extraParams != null) {
            String appkey = null;
            String channelId = null;
            Object object_appkey = extraParams.get("appkey");
            if (object_appkey != null) {
                appkey = extraParams.get("appkey").toString();
                Object object_channelId = extraParams.get("channelId");
                channelId = object_channelId != null ? object_channelId.toString() : null;
            }
            if (appkey != null && !appkey.equals("") && channelId != null && !channelId.equals("")) {
                UMConfigure.init(context, appkey,
                        channelId,
                        UMConfigure.DEVICE_TYPE_PHONE, "");
            }
        }
        // Runs in every case, including a null extraParams, using the overload that takes no key
        // or channel.
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "");//非初始化参数设置基本属性
    }


    @Override
    public void setSecret(String secret) {
        // Like most methods below, this relies on the context stored by init.
        MobclickAgent.setSecret(context, secret);
    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(context);
    }

    /**
     * The Activity overloads hand the given activity to the SDK; the no-argument ones use the
     * stored context.
     */
    @Override
    public void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    @Override
    public void setScenarioType(int type) {
        // Only CT_NORMAL and CT_GAME are mapped; any other value makes no SDK call and leaves the
        // scenario as it was.
        if (type == CT_NORMAL) {
            MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        } else if (type == CT_GAME) {
            MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_GAME);
        }

    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(context);

    }

    @Override
    public void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    @Override
    public void setSessionContinueMillis(int interval) {
        MobclickAgent.setSessionContinueMillis(interval);
    }

    /**
     * Forwards isOpen unchanged to MobclickAgent.setCatchUncaughtExceptions.
     */
    @Override
    public void setCaptureUncaughtException(boolean isOpen) {
        MobclickAgent.setCatchUncaughtExceptions(isOpen);
    }


    @Override
    public void setDebugMode(boolean debugMode) {
        isDebug = debugMode;
    }

    /**
     * The String parameter named context shadows the field, so this.context is needed for the
     * Context; only error reaches the SDK.
     */
    @Override
    public void reportError(String context, String error) {
        MobclickAgent.reportError(this.context, error);
    }

    @Override
    public void reportError(String error) {
        MobclickAgent.reportError(context, error);
    }

    @Override
    public void reportError(Throwable e) {
        MobclickAgent.reportError(context, e);
    }

    @Override
    public void onEvent(String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    @Override
    public void onEvent(String eventId, HashMap<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    @Override
    public void onEventValue(String eventId, HashMap<String, String> attributes,
                             int value) {
        MobclickAgent.onEventValue(context, eventId, attributes, value);
    }

    @Override
    public void onEvent(String eventId, String content) {
        MobclickAgent.onEvent(context, eventId, content);
    }

    /**
     * A null level is dropped before it reaches UMGameAgent, and finishLevel and failLevel use the
     * same check; item names in pay, buy, use and bonus go to the SDK without a check.
     */
    @Override
    public void startLevel(String level) {
        if (level != null)
            UMGameAgent.startLevel(level);

    }

    @Override
    public void finishLevel(String level) {
        if (level != null)
            UMGameAgent.finishLevel(level);

    }

    @Override
    public void failLevel(String level) {
        if (level != null)
            UMGameAgent.failLevel(level);

    }

    @Override
    public void pay(double cash, String item, int amount, double price,
                    int source) {
        UMGameAgent.pay(cash, item, amount, price, source);

    }

    @Override
    public void pay(double cash, double coin, int source) {
        UMGameAgent.pay(cash, coin, source);

    }

    @Override
    public void buy(String item, int amount, double price) {
        UMGameAgent.buy(item, amount, price);

    }

    @Override
    public void use(String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);

    }

    @Override
    public void bonus(String item, int amount, double price, int source) {
        UMGameAgent.bonus(item, amount, price, source);

    }

    @Override
    public void bonus(double coin, int source) {
        UMGameAgent.bonus(coin, source);

    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);

    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);

    }

    @Override
    public void onProfileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);

    }

    @Override
    public void onProfileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    @Override
    public void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    /**
     * Needs the stored context, unlike the sign-in and page calls, which take none.
     */
    @Override
    public void onKillProcess() {
        MobclickAgent.onKillProcess(context);

    }

    /**
     * Still forwards to the SDK even though it is marked deprecated.
     */
    @Override
    @Deprecated
    public void enableEncrypt(boolean enable) {
        MobclickAgent.enableEncrypt(enable);

    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);

    }


    /**
     * From here down the overrides have empty bodies and ignore their arguments.
     */
    @Override
    public void logEvent(String category, String event, LogTypes type, HashMap<String, String> ext) {
    }

    @Override
    public void logEvent(String category, String event, LogTypes type) {
    }

    @Override
    public void customEvent(String eventId, long value, HashMap<String, String> extra) {

    }

    @Override
    public void setWrapper(String wrapperType, String wrapperVersion) {

    }

    @Override
    @Deprecated
    public void openActivityDurationTrack() {

    }

    @Override
    public void use(int goodsId, int amount) {

    }

    @Override
    public void startLog(HashMap<String, String> extra) {

    }

    @Override
    public void upgradeLog(String fromVeresion, int fromLevel, int toLevel, HashMap<String, String> extra) {

    }

    @Override
    public void goodsLog(int goodsId, int price, int amount, int type, HashMap<Integer, Long> stockMap, HashMap<String, String> extra) {

    }

    @Override
    public void goodsLog(int goodsId, int amount) {

    }

    @Override
    public void accountLog(int money, int total, HashMap<String, String> extra) {

    }

    public void accountLog(int type, HashMap<String, String> extra) {
    }

    @Override
    public void unlockLevel(String level) {


    }

    @Override
    public void saveStageLog(String startStage, StageStatus status) {

    }

}
