/*
 * Measures how long the app stays in the foreground and reports it as the tcyapp_online_time
 * event, then passes each tick on to GameTimeService for per-game time. onResume and onPause only
 * stamp the current second into shared preferences, queued through ThreadManager. A scheduled task
 * later compares those stamps to decide whether a session restarted, went to the background or is
 * still running. Elapsed seconds are persisted on each foreground tick, so init, which must run
 * first to clear old stamps and start the schedule, can upload what a previous process left
 * behind.
 */
package com.uc108.mobile.ctstatistics.services;

import android.text.TextUtils;
import android.util.Log;

import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.mobile.ctstatistics.CtStatistics;

import tcy.log.sdk.libs.TcySharedPreferencesHelper;

public class AppTimeService {

    private boolean isBackGroundRun = false;
    private long startTime;//开始时间(s)
    /**
     * Eagerly created singleton; its constructor builds the GameTimeService that each tick of
     * taskBase drives.
     */
    private static AppTimeService appTimeService = new AppTimeService();
    public GameTimeService mGameTimeService;

    //定时任务:根据最后的resume/pause时间判断前后台状态,并记录或上报在线时长
    private TaskBase taskBase = new TaskBase() {
        public void run() {
            long currentTime = System.currentTimeMillis() / 1000;
            long pauseTime = TcySharedPreferencesHelper.getInstance().getLongValue("onPause");
            long resumeTime = TcySharedPreferencesHelper.getInstance().getLongValue("onResume");
            // A positive gap means a resume came after the last pause; a negative one means the
            // app has stayed paused since its last resume.
            long gapTime = resumeTime - pauseTime;
            // Example: pause 1000 and resume 1045 give a gap of 45, so the session restarts;
            // pauseTime 0, the state right after init, never takes this branch.
            if (gapTime > 30 && pauseTime != 0) {
                //超过30s认为重新启动
                Log.d("lwj_appservices", "统计开始");
                isBackGroundRun = false;
                startTime = currentTime;
                // Copying resumeTime into onPause makes the gap 0 on later ticks, so the restart
                // fires once per return instead of on every tick.
                TcySharedPreferencesHelper.getInstance().setLongValue("onPause", resumeTime);
            } else if (gapTime < 0 && currentTime - pauseTime > 30) {
                if (isBackGroundRun) {
                    Log.d("lwj_appservices", "应用在后台运行,不统计时间");
                    // Returning here also skips mGameTimeService.scheduleTask for this tick.
                    return;
                }
                // Example: start 1000, resume 1000, pause 1100 and now 1140 give a gap of -100 and
                // 40 > 30, so 140 seconds are reported.
                Log.d("lwj_appservices", "应用在后台运行:" + (currentTime - startTime));
                //启动超过30s,切无resume调用,则认为应用在后台进行运行,应该停止计时
                CtStatistics.customEvent("tcyapp_online_time", currentTime - startTime, null);
                isBackGroundRun = true;
                // Zeroing the persisted time keeps init from uploading this session again on the
                // next launch.
                TcySharedPreferencesHelper.getInstance().setLongValue("logsdk_app_online_time", 0);
            } else {
                // Gaps from 0 to 30 seconds land here, so a short pause keeps counting from the
                // same startTime; with resumeTime 0, as right after init, nothing is written.
                if (!isBackGroundRun && resumeTime != 0) {
                    //未切到后台,且做过resume操作,则认为处于前台运行,记录当前时间
                    Log.d("lwj_appservices", "记录当前时长:" + (currentTime - startTime));
                    TcySharedPreferencesHelper.getInstance().setLongValue("logsdk_app_online_time", currentTime - startTime);
                }
            }
            mGameTimeService.scheduleTask(currentTime);
        }
    };

    private AppTimeService() {
        mGameTimeService = new GameTimeService();
    }

    public void onResume() {
        onResume(null);
    }

    public void onResume(final String abbr) {
        ThreadManager.getInstance().addTaskToSingleThreadExecutor(new TaskBase() {
            @Override
            public void run() {
                // startTime is set only on the first resume; later resumes keep counting from it
                // until the scheduled task restarts the session.
                if (startTime == 0) {
                    startTime = System.currentTimeMillis() / 1000;
                }
                long currentTime = System.currentTimeMillis() / 1000;
                TcySharedPreferencesHelper.getInstance().setLongValue("onResume", currentTime);
                Log.d("lwj_appservices", "onResume current Time:" + currentTime);
                // The no-argument overload passes null, so only named resumes start or switch a
                // game session.
                if (!TextUtils.isEmpty(abbr)) {
                    mGameTimeService.onResume(abbr, currentTime);
                }
            }
        });
    }

    public void onPause() {
        onPause(null);
    }

    public void onPause(final String abbr) {
        ThreadManager.getInstance().addTaskToSingleThreadExecutor(new TaskBase() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis() / 1000;
                TcySharedPreferencesHelper.getInstance().setLongValue("onPause", currentTime);
                if (!TextUtils.isEmpty(abbr)) {
                    mGameTimeService.onPause(currentTime);
                }
            }
        });
    }

    public static AppTimeService getInstance() {
        return appTimeService;
    }

    public void init() {
        ThreadManager.getInstance().addTaskToSingleThreadExecutor(new TaskBase() {
            @Override
            public void run() {
                // Clearing both stamps first stops timestamps from an earlier process from
                // triggering the restart or background branch on the first tick.
                TcySharedPreferencesHelper.getInstance().setLongValue("onPause", 0);
                TcySharedPreferencesHelper.getInstance().setLongValue("onResume", 0);
                ThreadManager.getInstance().addScheduledTask(taskBase, 2000, 8000);
                long appOnlineTime = TcySharedPreferencesHelper.getInstance().getLongValue("logsdk_app_online_time");
                Log.d("lwj_appservices", "AppTimeService onCreate:" + appOnlineTime);
                // A positive value is foreground time the last process persisted but never
                // reported; zeroing it after upload sends it once.
                if (appOnlineTime > 0) {
                    Log.d("lwj_appservices", "upload history time:" + appOnlineTime);
                    //存在历史数据,汇报
                    CtStatistics.customEvent("tcyapp_online_time", appOnlineTime, null);
                    TcySharedPreferencesHelper.getInstance().setLongValue("logsdk_app_online_time", 0);
                }
                mGameTimeService.init();
            }
        });
    }
}
