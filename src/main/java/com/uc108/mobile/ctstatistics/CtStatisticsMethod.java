/*
 * Defines the contract every statistics backend implements. CtStatistics creates subclasses by
 * reflection through a public no-argument constructor, calls init first, and then forwards each
 * facade call to the matching method here. All methods but one are abstract, so a backend must
 * supply them all. The three-argument reportError has an empty default body.
 */
package com.uc108.mobile.ctstatistics;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import tcy.log.sdk.model.enums.LogTypes;
import tcy.log.sdk.model.enums.StageStatus;

public abstract class CtStatisticsMethod {
    /**
     * Protected so subclasses can use it. The base class does not assign it, so it stays null
     * unless a subclass sets it.
     */
    protected Context context;
    public static final int CT_NORMAL = 0;
    public static final int CT_GAME = 1;
    public static final int CT_ANALYTICS_OEM = 2;
    public static final int CT_GAME_OEM = 3;

    /**
     * CtStatistics passes debug as false. extraParams is an empty map, the caller's inner map for
     * this class name, or null when that name is missing.
     */
    public abstract void init(Context context, boolean debug, HashMap<String, Object> extraParams);

    public abstract void setWrapper(String wrapperType, String wrapperVersion);

    public abstract void setScenarioType(int scenarioType);

    public abstract void setSessionContinueMillis(int interval);

    public abstract void setCaptureUncaughtException(boolean catchException);

    /**
     * CtStatistics routes both of its contextInfo reportError forms here, the two-argument one
     * with null params. A backend that keeps this empty body drops those reports.
     */
    public void reportError(String contextInfo, String error, HashMap<String, String> params) {

    }

    public abstract void reportError(String error);

    public abstract void reportError(String contextInfo, String error);

    public abstract void reportError(Throwable e);

    public abstract void onEvent(String eventId);

    public abstract void onEvent(String eventId, HashMap<String, String> attributes);

    public abstract void unlockLevel(String level);

    public abstract void onEventValue(String eventId, HashMap<String, String> attributes, int value);

    public abstract void onEvent(String eventId, String label);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level);

    public abstract void failLevel(String level);

    public abstract void pay(double cash, String item, int amount, double price, int source);

    public abstract void pay(double cash, double coin, int source);

    public abstract void buy(String item, int amount, double price);

    public abstract void use(String item, int amount, double price);

    public abstract void use(int goodsType, int status);

    public abstract void bonus(String item, int amount, double price, int source);

    public abstract void bonus(double coin, int source);

    public abstract void onPageStart(String pageName);

    public abstract void onPageEnd(String pageName);

    /**
     * Each of these four is called from the matching CtStatistics lifecycle method, before
     * AppTimeService is notified.
     */
    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onProfileSignIn(String userId);

    public abstract void onProfileSignIn(String provider, String userId);

    public abstract void onProfileSignOff();

    public abstract void upgradeLog(String md5, int version, int result, HashMap<String, String> params);

    public abstract void accountLog(int logType, int loginType, HashMap<String, String> params);

    public abstract void setSecret(String secret);

    public abstract void setDebugMode(boolean debugMode);

    public abstract void startLog(HashMap<String, String> params);

    public abstract void onKillProcess();

    public abstract void openActivityDurationTrack();

    public abstract void enableEncrypt(boolean enable);

    public abstract void setPlayerLevel(int level);

    public abstract void logEvent(String logId, String content, LogTypes type);

    public abstract void logEvent(String logId, String content, LogTypes type, HashMap<String, String> params);

    /**
     * CtStatistics passes its roomId, changeType, gameId and propId arguments here by position.
     */
    public abstract void goodsLog(int goodsType, int amount, int status, int source, HashMap<Integer, Long> consume, HashMap<String, String> params);

    public abstract void goodsLog(int amount, int status);

    /**
     * CtStatistics sends this only to the LOGSDK backend, from a queued background task.
     */
    public abstract void customEvent(String eventId, long value, HashMap<String, String> params);

    public abstract void saveStageLog(String stage, StageStatus stageStatus);
}
