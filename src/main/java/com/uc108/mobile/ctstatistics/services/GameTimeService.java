/*
 * Tracks play time for one game code at a time, the abbr passed from AppTimeService, and reports
 * it as tcygame_online_time with a gameCode extra. onResume and onPause store second timestamps in
 * shared preferences. scheduleTask, called on each AppTimeService tick, either persists the
 * running total or uploads it and ends the session once the game has been paused over 30 seconds.
 * init restores the last game code, so a total persisted by a previous process is uploaded once.
 */
package com.uc108.mobile.ctstatistics.services;

import android.text.TextUtils;
import android.util.Log;

import com.uc108.mobile.ctstatistics.CtStatistics;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

import java.util.HashMap;

import tcy.log.sdk.libs.TcySharedPreferencesHelper;

public class GameTimeService {
    private CtSharedPreferencesHelper sharedPreferencesHelper;
    private String mAbbr;
    private long startTime;//开始时间(s)

    private boolean runBackground;

    private String TAG = "GameTimeService";

    private String EVENT_GAMEONLINE = "tcygame_online_time";

    /**
     * Reused for every upload; its only key, gameCode, is overwritten each time.
     */
    HashMap<String, String> extra = new HashMap<String, String>(1);

    public GameTimeService() {
        sharedPreferencesHelper = TcySharedPreferencesHelper.getInstance();
    }

    public void onResume(String abbr, long currentTime) {
        runBackground = false;
        if (TextUtils.isEmpty(mAbbr)) {
            startTime = currentTime;
            mAbbr = abbr;
            sharedPreferencesHelper.setStringValue("game_abbr", mAbbr);
            sharedPreferencesHelper.setLongValue("game_onResume", currentTime);
        } else {
            if (TextUtils.equals(mAbbr, abbr)) {
                sharedPreferencesHelper.setLongValue("game_onResume", currentTime);
            } else {
                // uploadData must run before mAbbr changes, because it tags the event with mAbbr
                // and clears these keys; example: game A started at 1000 and a resume of B at 1300
                // reports 300 for A and starts B at 1300.
                uploadData(currentTime - startTime);
                startTime = currentTime;
                sharedPreferencesHelper.setLongValue("game_onResume", currentTime);
                sharedPreferencesHelper.setLongValue("game_onPause", 0);
                sharedPreferencesHelper.setStringValue("game_abbr", abbr);
                mAbbr = abbr;

            }
        }

    }

    public void onPause(long currentTime) {
        // Only a stamp; scheduleTask decides later whether the game went to the background.
        sharedPreferencesHelper.setLongValue("game_onPause", currentTime);
    }

    public void init() {
        mAbbr = TcySharedPreferencesHelper.getInstance().getStringValue("game_abbr", "");
        long onlineTime = sharedPreferencesHelper.getLongValue("logsdk_game_online_time");
        // mAbbr was just loaded, so a leftover total is reported under the game it was recorded
        // for.
        if (onlineTime > 0 && !TextUtils.isEmpty(mAbbr)) {
            uploadData(onlineTime);
        } else {
            reset();
            mAbbr = null;
            startTime = 0;
        }

    }

    private void uploadData(long onlineTime) {
        Log.e(TAG, "----uploadData--------上报数据- 游戏id为 ： " + mAbbr + "   ----- 在线时长为  ： " + onlineTime);
        extra.put("gameCode", mAbbr);
        CtStatistics.customEvent(EVENT_GAMEONLINE, onlineTime, extra);
        reset();
        mAbbr = null;
        startTime = 0;
    }

    public void scheduleTask(long currentTime) {
        if (TextUtils.isEmpty(mAbbr)) {
            Log.e(TAG, "abbr为null ， return");
            return;
        }

        if (runBackground) {
            Log.e(TAG, "应用在后台运行,不统计时间");
            return;
        }

        long gameLastResumeTime = sharedPreferencesHelper.getLongValue("game_onResume");
        long gameLastPauseTime = sharedPreferencesHelper.getLongValue("game_onPause");

        // Example: resume 1000, pause 1100 and now 1135 give 35 > 30 and 1000 < 1100, so 135
        // seconds are uploaded; with no pause stamp (0) the second test fails and the total is
        // persisted.
        if (currentTime - gameLastPauseTime > 30 && gameLastResumeTime < gameLastPauseTime) {
            //超过30s没有onResume调用，并且最后一次onResume在最后一次pause之前，认为应用处于后台运行状态，上报时间，不累计时间
            runBackground = true;
            // uploadData clears mAbbr, so later ticks return early until the next onResume starts
            // a session.
            uploadData(currentTime - startTime);
        } else {
            sharedPreferencesHelper.setLongValue("logsdk_game_online_time", currentTime - startTime);
        }

    }

    private void reset() {
        sharedPreferencesHelper.setLongValue("logsdk_game_online_time", 0);
        sharedPreferencesHelper.setStringValue("game_abbr", "");
        sharedPreferencesHelper.setLongValue("game_onResume", 0);
        sharedPreferencesHelper.setLongValue("game_onPause", 0);
    }
}
