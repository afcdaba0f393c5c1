package com.uc108.mobile.ctstatistics;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import tcy.log.sdk.model.enums.LogTypes;
import tcy.log.sdk.model.enums.StageStatus;

/**
 * Contract every statistics backend loaded by CtStatistics must meet. CtStatistics creates it
 * through newInstance, so a backend needs a public no-argument constructor.
 */
public abstract class CtStatisticsMethod {
    protected Context context;
    /**
     * Values passed through setScenarioType.
     */
    public static final int CT_NORMAL = 0;
    public static final int CT_GAME = 1;
    public static final int CT_ANALYTICS_OEM = 2;
    public static final int CT_GAME_OEM = 3;

    /**
     * Called once per init with a map that is never replaced by null when the caller passed no
     * info; with caller info it may be null if the backend's name has no entry.
     */
    public abstract void init(Context context, boolean p1, HashMap<String, Object> p2);

    public abstract void setWrapper(String p1, String p2);

    public abstract void setScenarioType(int p1);

    public abstract void setSessionContinueMillis(int p1);

    public abstract void setCaptureUncaughtException(boolean p1);

    /**
     * Has an empty default so a backend may ignore the map form; CtStatistics routes its
     * two-argument reportError here with a null map.
     */
    public void reportError(String p1, String p2, HashMap<String, String> p3) {

    }

    public abstract void reportError(String p1);

    /**
     * CtStatistics never calls this form directly; its two-argument call goes to the
     * three-argument method.
     */
    public abstract void reportError(String p1, String p2);

    public abstract void reportError(Throwable p1);

    public abstract void onEvent(String p1);

    public abstract void onEvent(String p1, HashMap<String, String> p2);

    public abstract void unlockLevel(String p1);

    public abstract void onEventValue(String p1, HashMap<String, String> p2, int p3);

    public abstract void onEvent(String p1, String p2);

    public abstract void startLevel(String p1);

    public abstract void finishLevel(String p1);

    public abstract void failLevel(String p1);

    public abstract void pay(double p1, String p2, int p3, double p4, int p5);

    public abstract void pay(double p1, double p2, int p3);

    public abstract void buy(String p1, int p2, double p3);

    public abstract void use(String p1, int p2, double p3);

    public abstract void use(int p1, int p2);

    public abstract void bonus(String p1, int p2, double p3, int p4);

    public abstract void bonus(double p1, int p2);

    public abstract void onPageStart(String p1);

    public abstract void onPageEnd(String p1);

    public abstract void onResume(Activity p1);

    public abstract void onPause(Activity p1);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onProfileSignIn(String p1);

    public abstract void onProfileSignIn(String p1, String p2);

    public abstract void onProfileSignOff();

    public abstract void upgradeLog(String p1, int p2, int p3, HashMap<String, String> p4);

    public abstract void accountLog(int p1, int p2, HashMap<String, String> p3);

    public abstract void setSecret(String p1);

    public abstract void setDebugMode(boolean p1);

    public abstract void startLog(HashMap<String, String> p1);

    public abstract void onKillProcess();

    public abstract void openActivityDurationTrack();

    public abstract void enableEncrypt(boolean p1);

    public abstract void setPlayerLevel(int p1);

    /**
     * CtStatistics always calls the four-argument form, so this one is reached only by other
     * callers.
     */
    public abstract void logEvent(String p1, String p2, LogTypes p3);

    public abstract void logEvent(String p1, String p2, LogTypes p3, HashMap<String, String> p4);

    public abstract void goodsLog(int p1, int p2, int p3, int p4, HashMap<Integer, Long> p5, HashMap<String, String> p6);

    public abstract void goodsLog(int p1, int p2);

    /**
     * Of all registered backends, only the LOGSDK one has this called by CtStatistics, and on a
     * background task.
     */
    public abstract void customEvent(String p1, long p2, HashMap<String, String> p3);

    public abstract void saveStageLog(String p1, StageStatus p2);
}
