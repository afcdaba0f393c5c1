/*
 * Keeps a banner of eight activity slots in step with a clock taken from the server. initHuoDong
 * reads the cached per-slot lists, then requestHuoDong fetches fresh lists, caches them and
 * prefetches their images. The first non-empty lists start getServerTime, which starts a
 * one-second Timer and runs checkHuoDong. Each tick advances serverTime on the Timer thread and
 * posts to the main-thread handler, which re-syncs with the server once more than 300 ticks have
 * passed and recomputes the activity shown per slot. When no slot starts within 30 minutes, or
 * every activity has ended, endHuoDong stops all timing and the listener receives null.
 */
package com.uc108.mobile.gamecenter.util;

import android.os.Handler;

import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.gamecenter.bean.NewYearHuoDong;
import com.uc108.mobile.gamecenter.request.HallRequestManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Single shared instance whose fields are touched both by the Timer thread (serverTime,
 * countTimeCounts) and by runnables posted to the main looper.
 */
public class NewYearHuoDongManager {

    //banner中需要展示活动的条数
    public static final int HUODONG_POSTION_SIZE = 8;

    /**
     * 新年活动列表的缓存key
     */
    private static final String CACHE_KEY = "newYearHuoDongCacheKey";

    /**
     * 最新获取的活动列表
     */
    private List<NewYearHuoDong>[] newHuodongLists = new ArrayList[HUODONG_POSTION_SIZE];

    /**
     * 当前需要展示的活动
     */
    private NewYearHuoDong[] newHuodongShowLists;

    /**
     * 服务器的时间(以秒为单位)
     */
    private long serverTime;

    /**
     * 标识活动是否已经开始获取时间
     */
    private boolean isStart = false;

    /**
     * 最后一次离开的时间
     */
    private long pauseTime;

    /**
     * Receives each computed show array, or null once the activity ends or there is none; replaced
     * on every initHuoDong call.
     */
    private UpdateBannerListener listener;

    /**
     * 获取服务器时间的tag,用于标识请求
     */
    private static final String GET_SERVER_TIME_REQUEST_TAG = "GET_SERVER_TIME_REQUEST_TAG";

    /**
     * 单例
     */
    private static NewYearHuoDongManager manager;

    /**
     * Bound to the application's main looper, so tick work and time-request retries run on the
     * main thread; endHuoDong clears everything pending on it.
     */
    private Handler handler;

    /**
     * 重新获取服务器时间的延迟
     */
    private static final int GET_SERVER_TIME_DELAY = 10 * 1000;

    /**
     * True while a re-sync started by a tick is in flight; it stops further ticks from requesting
     * again and makes getServerTime's success path only reset the counter.
     */
    private boolean isRegettingServerTime = false;
    /**
     * 标识时间的间隔
     */
    private static final int COUNT_TIME_DELAY = 1000;

    /**
     * 活动开始前需要倒计时的时间(秒)
     */
    private static final int NOT_DEED_COUNTDOWN_TIME = 30 * 60;

    /**
     * 倒计时的标识
     */
    private Timer timer;
    /**
     * Cancelled and recreated together with timer, because a cancelled Timer or TimerTask cannot
     * be scheduled again.
     */
    private MyTimerTask task;
    /**
     * 重新获取服务器时间的间隔
     */
    private static final int REGET_SERVER_TIME_COUNTS = 5 * 60;
    /**
     * Seconds since the last server sync: bumped per tick and by the paused gap in restartTimter,
     * and reset on re-sync and in endHuoDong.
     */
    private int countTimeCounts = 0;

    /**
     * Banner updates are held back until every shown image is in the disk cache; reset whenever a
     * new list arrives.
     */
    private boolean isAllImageDownload = false;

    /**
     * Receives an eight-slot array whose null entries mean nothing to show in that slot, or null
     * when the activity is over.
     */
    public interface UpdateBannerListener {
        void onUpdate(NewYearHuoDong[] newHuodong);
    }

    private NewYearHuoDongManager() {
        // CtGlobalDataCenter.applicationContext must already be set when getInstance is first
        // called.
        handler = new Handler(CtGlobalDataCenter.applicationContext.getMainLooper());
    }

    /**
     * Creates the instance lazily under the class lock, so one manager and one timer serve all
     * callers.
     */
    public static NewYearHuoDongManager getInstance() {
        if (manager == null) {
            synchronized (NewYearHuoDongManager.class) {
                if (manager == null) {
                    manager = new NewYearHuoDongManager();
                }
            }
        }
        return manager;
    }

    /**
     * A fresh request is fired from the cache read callback; a non-empty cache also lets the clock
     * start before the network answers.
     */
    public void initHuoDong(UpdateBannerListener listener) {
        this.listener = listener;
        new CacheHelper<List[]>().openObject(CACHE_KEY, new CacheHelper.CacheListener<List[]>() {
            @Override
            public void onRead(List[] array) {
                requestHuoDong();
                if (CollectionUtils.isNotEmpty(array)) {
                    newHuodongLists = array;
                    perfetchImage();
                    // isStart is set before getServerTime so that the later network result takes
                    // the checkHuoDong(false) branch instead of starting a second clock.
                    isStart = true;
                    getServerTime();
                }
            }
        });
    }

    /**
     * 请求新年活动列表
     */
    public void requestHuoDong() {
        HallRequestManager.getNewYearHuoDong(new HallRequestManager.NewYearHuoDongListener() {
            @Override
            public void onResult(List[] array) {
                // The response is cached even when empty, so the next initHuoDong finds nothing
                // cached and waits for the network.
                new CacheHelper<List[]>().saveObject(CACHE_KEY, array);
                //重新获取活动时需要即时的刷新图片
                newHuodongLists = array;
                // New lists may bring new images, so banner updates pause until
                // checkIsAllImageDownload finds them all on disk.
                isAllImageDownload = false;
                if (CollectionUtils.isEmpty(array)) {//证明没有活动
                    endHuoDong();
                    updateHuoDongBanner(null);
                } else {
                    // First data starts the server clock; with the clock already running, the
                    // slots are recomputed at once with both shutdown checks skipped.
                    if (!isStart) {
                        isStart = true;
                        getServerTime();
                    } else {
                        //需要立即检测是不是已经过期了
                        checkHuoDong(false);
                    }
                }
                //预加载图片
                perfetchImage();
            }

            // Errors are ignored; lists already loaded stay in use.
            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * 预加载图片，从所有活动中找出图片，预加载进缓存
     */
    private void perfetchImage() {
        // Walks every slot and entry, skipping empty slots and null entries, and hands each
        // imageUrl to Fresco's prefetch so the disk-cache check can later find it.
        if (CollectionUtils.isNotEmpty(newHuodongLists)) {
            for (int i = 0; i < newHuodongLists.length; i++) {
                NewYearHuoDong advert;
                if (CollectionUtils.isEmpty(newHuodongLists[i])) {//为空证明这个位置没有活动
                    continue;
                }
                for (Iterator it = newHuodongLists[i].iterator(); it.hasNext(); ) {
                    advert = (NewYearHuoDong) it.next();
                    if (advert == null) {
                        continue;
                    }
                    HallFrescoImageLoader.prefetchImage(advert.imageUrl);
                }
            }
        }
    }

    /**
     * 用于检测newHuodongShowLists的所有图片是不是都下载到磁盘缓存了
     */
    private void checkIsAllImageDownload() {
        // Returns at the first shown image not yet on disk, leaving the flag false; null slots
        // count as ready, so an all-null array sets it true.
        if (CollectionUtils.isNotEmpty(newHuodongShowLists)) {//理论这里一定不为空
            for (int i = 0; i < newHuodongShowLists.length; i++) {
                if (newHuodongShowLists[i] != null && !HallFrescoImageLoader.isCacheInDisk(newHuodongShowLists[i].imageUrl)) {//表示图片还没有下载完成
                    return;
                }
            }
            isAllImageDownload = true;
        }
    }

    /**
     * 用于获取活动列表时联网获取时间
     */
    private void getServerTime() {
        // Round-trip correction adds half the request time: sent at 1000, answered at 1004, server
        // says 5000, so serverTime becomes 5002.
        final long requestTime = System.currentTimeMillis() / 1000;
        HallRequestManager.getServerTime(new HallRequestManager.ServerTimeListener() {
            @Override
            public void onResult(long time) {
                long nowTime = System.currentTimeMillis() / 1000;
                serverTime = (nowTime - requestTime) / 2 + time;

                LogUtil.i("zht111", "serverTime:" + serverTime + "  time:" + time);
                //重新校准服务器时间时，只需重置计数
                if (isRegettingServerTime) {
                    isRegettingServerTime = false;
                    countTimeCounts = 0;
                } else {
                    // First sync starts ticking and evaluates the slots immediately.
                    startCountTime();
                    checkHuoDong();
                }
            }

            @Override
            public void onError(String msg) {
                // Posted on the handler so endHuoDong's removeCallbacksAndMessages drops a pending
                // retry; during a failed re-sync isRegettingServerTime stays true while retrying.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //如果获取服务器时间链接错误,每隔10秒继续尝试联网获取
                        getServerTime();
                    }
                }, GET_SERVER_TIME_DELAY);
            }
        }, GET_SERVER_TIME_REQUEST_TAG);
    }

    /**
     * 检测这段时间是否有活动及需要更新banner
     */
    private void checkHuoDong() {
        // Ticks and the first sync use the checking variant, which may end the activity.
        checkHuoDong(true);
    }

    /**
     * With isNeedCountDown false both shutdown branches are skipped and only the show array is
     * rebuilt.
     */
    private void checkHuoDong(boolean isNeedCountDown) {
        //是否所有活动都已结束
        boolean noAdvert = true;
        long startTime = System.currentTimeMillis();
        // Looks only at each slot's first entry; if none begins within 30 minutes of serverTime,
        // the activity stops.
        if (!needTimeCountDown() && isNeedCountDown) {
            endHuoDong();
            updateHuoDongBanner(null);
            return;
        }
        //每次更新时创建新的数组
        newHuodongShowLists = new NewYearHuoDong[HUODONG_POSTION_SIZE];
        //当前服务器时间
        long curTime = serverTime;
        for (int i = 0; i < HUODONG_POSTION_SIZE; i++) {
            //为空证明这个位置没有活动
            if (CollectionUtils.isEmpty(newHuodongLists[i])) {
                continue;
            }

            //如果当前时间早于第一个活动的开始时间，活动还没有结束
            if (newHuodongLists[i].get(0) != null && curTime < newHuodongLists[i].get(0).beginTime) {
                noAdvert = false;
            } else {
                //首先判定是不是这个位置所有的活动都过期了
                List<NewYearHuoDong> nowList = newHuodongLists[i];
                if (CollectionUtils.isEmpty(nowList)) {//为空没有活动
                    continue;
                }
                // Any non-null entry whose endTime has not passed keeps the activity alive.
                for (NewYearHuoDong advert : nowList) {
                    if (advert != null && (advert == null || curTime <= advert.endTime)) {
                        noAdvert = false;
                    }
                }

                //取第一个正在进行的活动展示
                for (Iterator it = newHuodongLists[i].iterator(); it.hasNext(); ) {
                    NewYearHuoDong advert = (NewYearHuoDong) it.next();
                    if (advert == null) {
                        continue;
                    }
                    if (curTime >= advert.beginTime && curTime < advert.endTime) {
                        newHuodongShowLists[i] = advert;
                        break;
                    }
                }
            }
        }

        //如果过了最后一个活动的结束时间，直接关闭活动
        if (isNeedCountDown && noAdvert) {
            endHuoDong();
            updateHuoDongBanner(null);
            return;
        }
        LogUtil.i("zht111", "   serverTime:" + serverTime + " waste time:" + (System.currentTimeMillis() - startTime));
        // The check only sets the flag, so the banner first updates on the tick after all images
        // reach the disk.
        if (isAllImageDownload) {
            updateHuoDongBanner(newHuodongShowLists);
        } else {
            checkIsAllImageDownload();
        }
    }

    //用于判断是否有活动将在倒计时时间内开始或已经开始
    public boolean needTimeCountDown() {
        // beginTime 10000 and serverTime 8300 give 1700 < 1800, so a countdown is needed; an
        // activity that has already begun gives a negative gap and also returns true.
        long curTime = serverTime;
        for (int i = 0; i < HUODONG_POSTION_SIZE; i++) {
            //为空证明这个位置没有活动
            if (CollectionUtils.isEmpty(newHuodongLists[i])) {
                continue;
            }
            //如果距离开始时间小于倒计时时间，需要倒计时
            if (newHuodongLists[i].get(0) != null && newHuodongLists[i].get(0).beginTime - curTime < NOT_DEED_COUNTDOWN_TIME) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the Timer's own thread; only the slot check is moved to the main handler.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            serverTime++;
            countTimeCounts++;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // At one tick per second this re-syncs after roughly five minutes.
                    if (countTimeCounts > REGET_SERVER_TIME_COUNTS && !isRegettingServerTime) {
                        //如果计时超过间隔,重新获取服务器时间以校准时间
                        getServerTime();
                        isRegettingServerTime = true;
                    }
                    checkHuoDong();
                }
            });
        }
    }

    /**
     * 开始每秒计时
     */
    private void startCountTime() {
        // Cancels any previous ticker first so serverTime advances once per second; the first tick
        // comes after one second.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        timer = new Timer();
        task = new MyTimerTask();
        timer.schedule(task, COUNT_TIME_DELAY, COUNT_TIME_DELAY);
    }

    /**
     * 关闭timer任务，停止获取服务器时间
     */
    private void endHuoDong() {
        // Also cancels an in-flight time request and clears isStart, so the next non-empty list
        // restarts the clock from a fresh sync.
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        HallRequestManager.getInstance().cancelRequestByTag(GET_SERVER_TIME_REQUEST_TAG);
        isStart = false;
        isRegettingServerTime = false;
        countTimeCounts = 0;
        serverTime = 0;
    }

    private void updateHuoDongBanner(NewYearHuoDong[] newHuodongShowLists) {
        // Updates are dropped until initHuoDong has set a listener.
        if (listener != null) {
            listener.onUpdate(newHuodongShowLists);
        }
    }

    /**
     * Records the pause second for restartTimter; the cancelled timer stays referenced until
     * restartTimter replaces it.
     */
    public void stopTimer() {
        LogUtil.i("zht111", "stop timer:" + timer);
        if (timer != null) {
            pauseTime = System.currentTimeMillis() / 1000;
            timer.cancel();
        }
    }

    public void restartTimter() {
        LogUtil.i("zht111", "restartTimter timer:" + timer);
        // Resumes only while a clock is running; isStart is false before data arrives and after
        // endHuoDong.
        if (isStart) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (task != null) {
                task.cancel();
                task = null;
            }
            // Adds the paused gap to both clocks: paused at 5000 and resumed at 5060 adds 60
            // seconds, which can push countTimeCounts past 300 and trigger a re-sync on the first
            // tick.
            if (pauseTime != 0) {
                serverTime += (System.currentTimeMillis() / 1000 - pauseTime);
                countTimeCounts += (System.currentTimeMillis() / 1000 - pauseTime);
            }
            timer = new Timer();
            task = new MyTimerTask();
            // Delay 0 runs the first tick at once, so the slots are rechecked on resume.
            timer.schedule(task, 0, COUNT_TIME_DELAY);
        }
    }

    private void checkResetBanner() {
    }
}
