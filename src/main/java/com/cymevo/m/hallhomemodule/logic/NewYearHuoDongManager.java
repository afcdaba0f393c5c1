/*
 * Shows time-limited promotions in six banner slots, switching each slot to whichever entry is
 * currently active by a clock synced with the server. initHuoDong stores the listener and screen
 * width, loads the cached slot lists, then calls requestHuoDong, which sorts the server's ad
 * entries into per-slot lists and caches them. getServerTime sets serverTime from the server's
 * value plus half the round trip, and on first success starts a one-second Timer; each tick
 * advances serverTime, re-syncs after 300 ticks, and runs checkHuoDong on the main thread, which
 * picks each slot's active entry and passes the array to the listener. stopTimer and restartTimter
 * pause and resume the clock. dealNewYearHuodongs applies such an array to two RecyclerViews.
 */
package com.cymevo.m.hallhomemodule.logic;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.cymevo.m.hallhomemodule.bean.NewYearHuoDong;
import com.cymevo.m.hallhomemodule.request.HallModuleRequestManager;
import com.cymevo.m.hallhomemodule.ui.adapter.HomeHuodongAdapter;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewYearHuoDongManager {
    private UpdateBannerListener listener;
    private static final int GET_SERVER_TIME_DELAY = 1000 * 10;// 10s
    private static final int COUNT_TIME_DELAY = 1000;// 1s
    /**
     * 1800 seconds, compared against beginTime minus serverTime, both in seconds.
     */
    private static final int NOT_DEED_COUNTDOWN_TIME = 10 * 60 * 3; // 30分钟内有活动则需要倒计时
    /**
     * Counted in one-second ticks, so 300 ticks pass between server time refreshes.
     */
    private static final int REGET_SERVER_TIME_COUNTS = 60 * 5;// 5分钟重新获取一次
    /**
     * Slots 0 to 2 feed the small grid and slots 3 to 5 the top image view.
     */
    public static final int HUODONG_POSTION_SIZE = 6;
    private static final String GET_SERVER_TIME_REQUEST_TAG = "GET_SERVER_TIME_REQUEST_TAG";
    private int screenWidth;

    private static NewYearHuoDongManager manager;

    private NewYearHuoDongManager() {
    }

    /**
     * Lazily creates the single shared instance that every caller uses.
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

    public void initHuoDong(UpdateBannerListener listener) {
        screenWidth = Utils.displayMetrics().widthPixels;
        this.listener = listener;
        // requestHuoDong runs whether or not the cache held anything; a non-empty cache is shown
        // and the clock started at once, without waiting for the network.
        new CacheHelper<List[]>().openObject(CACHE_KEY, new CacheHelper.CacheListener<List[]>() {
            @Override
            public void onRead(List[] nHuodongLists) {
                requestHuoDong();
                if (CollectionUtils.isNotEmpty(nHuodongLists)) {
                    mNewHuodongLists = nHuodongLists;
                    perfetchImage();
                    isStart = true;
                    getServerTime();
                }
            }
        });
    }

    public void requestHuoDong() {
        // Resetting to an all-null array makes the next dealNewYearHuodongs call redraw, unless
        // that array is also all null.
        lastNewYearHuoDongs = new NewYearHuoDong[HUODONG_POSTION_SIZE];
        HallModuleRequestManager.getNewYearHuoDong(new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                if (response == null) {
                    return;
                }
                int i;
                JSONArray dataArray = response.optJSONArray("Data");
                if (dataArray == null) {
                    return;
                }
                LogUtil.e("response: " + response);
                // Six empty lists are made first so dealHuodongData can add to any slot index
                // without null checks.
                List[] newHuodongLists = new ArrayList[HUODONG_POSTION_SIZE];
                for (i = 0; i < HUODONG_POSTION_SIZE; i++) {
                    newHuodongLists[i] = new ArrayList<NewYearHuoDong>();
                }
                for (i = 0; i < dataArray.length(); i++) {
                    JSONObject obj = dataArray.optJSONObject(i);
                    if (obj != null) {
                        // Each Data entry carries its own position type, which decides whether its
                        // groups land in slots 0 to 2 or 3 to 5.
                        dealHuodongData(obj, obj.optString("AdvertPositionType"), newHuodongLists);
                    }

                }
                // Cached before being applied, so the next initHuoDong starts from this response.
                new CacheHelper<List[]>().saveObject(CACHE_KEY, newHuodongLists);
                mNewHuodongLists = newHuodongLists;
                // New content may have new images, so the banner is held back until
                // checkIsAllImageDownload finds them on disk.
                isAllImageDownload = false;

                // Empty results stop the clock and pass null to the listener, which
                // dealNewYearHuodongs treats as hide-all.
                if (CollectionUtils.isEmpty(newHuodongLists)) {
                    endHuoDong();
                    updateHuoDongBanner(null);
                } else {
                    // Without a running clock, one is started through getServerTime; otherwise the
                    // slots are rechecked now with needCheckCountDown false, so this pass cannot
                    // end the promotion.
                    if (!isStart) {
                        isStart = true;
                        getServerTime();
                    } else {
                        checkHuoDong(false);
                    }
                }
                perfetchImage();

            }

            @Override
            public void onError(int code, Exception exception, BaseResponse response) {

            }
        });
    }

    /**
     * obj holds an AdvertList of groups, each with its own AdvertList of entries; the group index
     * picks the slot. For type 10014, group i fills slot i, and for 10015 it fills slot i+3, so an
     * entry in group 1 of a 10015 block goes to slot 4. Reaching a group index above 2 that has
     * entries ends processing of this block, and other types add nothing.
     */
    private static void dealHuodongData(JSONObject obj, String postionType, List[] newHuodongArray) {
        JSONArray datas = obj.optJSONArray("AdvertList"); //各个position活动
        if (datas == null) return;
        for (int i = 0; i < datas.length(); i++) {
            JSONObject dataObj = datas.optJSONObject(i);
            if (dataObj == null) continue;
            JSONArray singleDatas = dataObj.optJSONArray("AdvertList");
            if (singleDatas == null) {
                continue;
            }

            for (int j = 0; j < singleDatas.length(); j++) {
                if (HallModuleRequestManager.HUODONG_10014.equals(postionType)) {
                    if (i > 2) return;
                    newHuodongArray[i].add(new NewYearHuoDong(singleDatas.optJSONObject(j)));
                } else if (HallModuleRequestManager.HUODONG_10015.equals(postionType)) {
                    if (i > 2) return;
                    newHuodongArray[i + 3].add(new NewYearHuoDong(singleDatas.optJSONObject(j)));
                }
            }
        }
    }

    /**
     * Starts loading every entry's image so switching slots later does not wait on the network.
     */
    private void perfetchImage() {
        if (CollectionUtils.isNotEmpty(mNewHuodongLists)) {
            for (int i = 0; i < mNewHuodongLists.length; i++) {
                if (!CollectionUtils.isEmpty(mNewHuodongLists[i])) {
                    for (NewYearHuoDong item : (List<NewYearHuoDong>) mNewHuodongLists[i]) {
                        if (item == null) continue;
                        HallFrescoImageLoader.prefetchImage(item.imageUrl);
                    }
                }
            }
        }
    }

    /**
     * Only the currently shown entries are checked. The first one not on disk is prefetched and
     * the method returns with the flag still false, so the next tick checks again; once all are on
     * disk the flag is set and the next checkHuoDong pushes the banner.
     */
    private void checkIsAllImageDownload() {
        if (CollectionUtils.isNotEmpty(newHuodongShowLists)) {
            for (int i = 0; i < newHuodongShowLists.length; i++) {
                if (newHuodongShowLists[i] != null && !HallFrescoImageLoader.isCacheInDisk(newHuodongShowLists[i].imageUrl)) {
                    HallFrescoImageLoader.prefetchImage(newHuodongShowLists[i].imageUrl);
                    return;
                }
            }
            isAllImageDownload = true;
        }
    }

    //请求服务器的时间，间隔5min，防止修改本地时间
    private void getServerTime() {
        // Seconds, matching the unit of the server's Data value.
        final long requestTime = System.currentTimeMillis() / 1000;
        HallModuleRequestManager.getServerTime(new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                if (response == null) {
                    getGetServerTimeDelay();
                    return;
                }
                if(!response.optBoolean("Status")){
                    getGetServerTimeDelay();
                    return;
                }
                long time = response.optLong("Data");
                if (time == 0) {
                    getGetServerTimeDelay();
                    return;
                }
                long responseTime = System.currentTimeMillis() / 1000;
                //更新当前的时间，当前服务器时间=服务器返回时间+一次请求的耗时/2
                serverTime = time + (responseTime - requestTime) / 2;
                LogUtil.i("zht111", "serverTime:" + serverTime + "  time:" + time);
                // A periodic re-sync only corrects the clock and restarts the 300-tick window; the
                // first sync starts the timer and runs the first check.
                if (isRegettingServerTime) {
                    isRegettingServerTime = false;
                    countTimeCounts = 0;
                } else {
                    startCountTime();
                    checkHuoDong();
                }
            }

            @Override
            public void onError(int code, Exception exception, BaseResponse response) {
                getGetServerTimeDelay();
            }
        });

    }

    /**
     * Every failed or unusable response schedules another attempt 10 seconds later, with no limit
     * on retries.
     */
    private void getGetServerTimeDelay() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getServerTime();
            }
        }, GET_SERVER_TIME_DELAY);
    }

    //活动入口，活动结束的口
    private void checkHuoDong() {
        checkHuoDong(true);
    }

    /**
     * @param needCheckCountDown 是不是需要检查倒计时  true :需要则结束此次活动
     */
    private void checkHuoDong(boolean needCheckCountDown) {
        long start = System.currentTimeMillis();
        //是否有需要倒计时的
        if (!needTimeCountDown() && needCheckCountDown) {//如果要检查倒计时，并且半小时内没有活动，则结束活动
            endHuoDong();
            updateHuoDongBanner(null);
        } else {
            // A fresh array each pass; slots with no active entry stay null.
            newHuodongShowLists = new NewYearHuoDong[HUODONG_POSTION_SIZE];
            boolean isAllHuoDongOver = true;
            long serverTimeTemp = serverTime;
            //遍历所有的比较
            for (int i = 0; i < HUODONG_POSTION_SIZE; i++) {
                if (CollectionUtils.isEmpty(mNewHuodongLists[i])) continue;
                // Only a slot's first entry is compared: before its beginTime the slot is
                // upcoming, which keeps the clock running but shows nothing in that slot.
                if (mNewHuodongLists[i].get(0) != null && serverTimeTemp < ((NewYearHuoDong) mNewHuodongLists[i].get(0)).beginTime) {//当前时间小于广告第一个活动的开始时间，表示快开始了
                    isAllHuoDongOver = false;
                } else {
                    List<NewYearHuoDong> items = mNewHuodongLists[i];
                    if (CollectionUtils.isEmpty(items)) continue;
                    boolean isOver = true;
                    for (NewYearHuoDong item : items) {//遍历广告的所有活动时间,看看
                        if (item == null) continue;
                        // End is inclusive here, while the active test below uses a strict end, so
                        // at serverTime equal to endTime the slot is not over yet shows nothing.
                        if (serverTimeTemp <= item.endTime) {//表示还没结束
                            isOver = false;
                        }
                    }
                    if (isOver) continue;
                    for (NewYearHuoDong item : items) {
                        if (item == null) continue;
                        // Half-open window: with begin 100 and end 200, time 150 shows the entry
                        // and 200 does not; the first match in list order wins.
                        if (serverTimeTemp >= item.beginTime && serverTimeTemp < item.endTime) {
                            newHuodongShowLists[i] = item;
                            isAllHuoDongOver = false;
                            break;
                        }
                    }
                }
            }

            // Ends only when countdown checking is on and no slot is upcoming or active; with
            // needCheckCountDown false the listener always gets the array or the image check runs.
            if (needCheckCountDown && isAllHuoDongOver) {
                endHuoDong();
                updateHuoDongBanner(null);
            } else {
                LogUtil.i("zht111", "   serverTime:" + serverTime + " waste time:" + (System.currentTimeMillis() - start));
                // The listener only receives entries once their images are cached; until then each
                // pass retries the prefetch.
                if (isAllImageDownload) {
                    updateHuoDongBanner(newHuodongShowLists);
                } else {
                    checkIsAllImageDownload();
                }

            }
        }
    }


    //判断半小时内有没有活动，有就返回true，没活动返回false
    public boolean needTimeCountDown() {
        long time = serverTime;
        boolean needCountDown = false;
        for (int i = 0; i < HUODONG_POSTION_SIZE && !needCountDown; i++) {
            if (CollectionUtils.isEmpty(mNewHuodongLists[i]) || mNewHuodongLists[i].get(0) == null)
                continue;
            // Negative differences count too. Example: beginTime 10000 with serverTime 8500 gives
            // 1500, so true; with serverTime 8000 it gives 2000, so false.
            if ((((NewYearHuoDong) mNewHuodongLists[i].get(0)).beginTime - time) < NOT_DEED_COUNTDOWN_TIME) {
                needCountDown = true;
            }
        }
        return needCountDown;
    }

    private void startCountTime() {//定时器开始
        // The old timer and task are cancelled first so only one task advances serverTime; the
        // first tick comes after one second.
        if (timer != null) timer.cancel();
        if (task != null) task.cancel();
        timer = new Timer();
        task = new MyTimerTask();
        timer.schedule(task, COUNT_TIME_DELAY, COUNT_TIME_DELAY);//1s一次
    }

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread; the counters change there, while the re-sync and
            // checkHuoDong are posted to the main-looper handler.
            serverTime++;
            countTimeCounts++;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // After more than 300 ticks one re-sync starts; the flag blocks more until the
                    // success path clears it and zeroes the counter. Failed attempts keep the flag
                    // set while retries continue.
                    if (countTimeCounts > REGET_SERVER_TIME_COUNTS && !isRegettingServerTime) {
                        getServerTime();
                        isRegettingServerTime = true;
                    }
                    checkHuoDong();
                }
            });
        }
    }

    /**
     * Bound to the main looper, so checks, retries and listener calls run on the UI thread.
     */
    private Handler handler = new Handler(CtGlobalDataCenter.applicationContext.getMainLooper());
    private List<NewYearHuoDong> huodongList;

    public interface UpdateBannerListener {//刷新界面
        void onUpdate(NewYearHuoDong[] singleDropItems);
    }

    private MyTimerTask task;
    private Timer timer;

    private static final String CACHE_KEY = "newYearHuoDongCacheKey";
    /**
     * Indexed by slot 0 to 5; elements stay null until the cache or a request fills them.
     */
    private List[] mNewHuodongLists = new ArrayList[HUODONG_POSTION_SIZE];
    private NewYearHuoDong[] newHuodongShowLists;
    private boolean isStart = false;
    /**
     * Seconds at the last stopTimer; zero means the clock was never paused.
     */
    private long pauseTime;
    private boolean isRegettingServerTime = false;
    private int countTimeCounts = 0;
    private long serverTime;
    private boolean isAllImageDownload = false;
    /**
     * The array last applied by dealNewYearHuodongs, compared against to skip redraws.
     */
    private NewYearHuoDong[] lastNewYearHuoDongs = new NewYearHuoDong[HUODONG_POSTION_SIZE];

    private void updateHuoDongBanner(NewYearHuoDong[] singleDropItems) {
        if (listener != null) {
            listener.onUpdate(singleDropItems);
        }
    }

    public void stopTimer() {
        LogUtil.i("zht111", "stop timer:" + timer);
        if (timer != null) {
            // Pause time is recorded only when a timer exists, so restartTimter can advance the
            // clock by the paused span.
            pauseTime = System.currentTimeMillis() / 1000;
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
    }

    public void restartTimter() {
        LogUtil.i("zht111", "restartTimter timer:" + timer);
        // Does nothing until the clock has been started. The paused seconds are added to
        // serverTime and the tick counter, so a 400-second pause pushes the counter past 300 and
        // the first tick, scheduled with no delay, triggers a re-sync.
        if (isStart) {
            if (timer != null) timer.cancel();
            if (task != null) task.cancel();
            if (pauseTime != 0) {
                serverTime += (System.currentTimeMillis() / 1000 - pauseTime);
                countTimeCounts += (System.currentTimeMillis() / 1000 - pauseTime);
            }
            timer = new Timer();
            task = new MyTimerTask();
            timer.schedule(task, 0, COUNT_TIME_DELAY);//1s一次
        }
    }

    private void endHuoDong() {
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
        // Clears pending server-time retries and posted checks as well, so nothing restarts the
        // clock after it ends.
        handler.removeCallbacksAndMessages(null);

        isStart = false;
        countTimeCounts = 0;
        // With isStart false, the next successful request starts the clock again through
        // getServerTime.
        serverTime = 0;
    }

    //主动刷新活动
    public void dealNewYearHuodongs(NewYearHuoDong[] dropItems, RecyclerView smallGridView, RecyclerView topImgView, HomeHuodongAdapter smallGridAdapter, HomeHuodongAdapter topGridAdapter) {
        if (smallGridView == null || topImgView == null || smallGridAdapter == null || topGridAdapter == null) return;
        // A null array, as passed when the promotion ends, hides both views.
        if (dropItems == null || dropItems.length != HUODONG_POSTION_SIZE) {
            smallGridView.setVisibility(View.GONE);
            topImgView.setVisibility(View.GONE);
            return;
        }

        boolean same = true;
        // Slots match when both are null or their imageUrl strings are equal; any other difference
        // triggers a full redraw.
        for (int i = 0; i < HUODONG_POSTION_SIZE; i++) {
            if (lastNewYearHuoDongs == null || lastNewYearHuoDongs.length != HUODONG_POSTION_SIZE) {//有一个不相等的就替换
                same = false;
            } else if (lastNewYearHuoDongs[i] != null && dropItems[i] != null) {
                if (!lastNewYearHuoDongs[i].imageUrl.equals(dropItems[i].imageUrl)) {
                    same = false;
                }
            } else if (!(lastNewYearHuoDongs[i] == null && dropItems[i] == null)) {
                same = false;
            }
        }
        if (same) return;
        // Slots 0 to 2 drive the small grid and slots 3 to 5 the top view.
        if (dropItems[0] == null && dropItems[1] == null && dropItems[2] == null) {
            smallGridView.setVisibility(View.GONE);
        } else {
            smallGridView.setVisibility(View.VISIBLE);
            if (dropItems[0] != null) {//设置广告栏的位置主要是刷新
                int width = dropItems[0].width;
                int height = dropItems[0].height;

                RelativeLayout.LayoutParams params = null;
                if (width != 0 && height != 0) {
                    // A third of the full-width scaled height: screenWidth 1080 with a 600x300
                    // image gives 1080*300/600/3 = 180. Without sizes the fallback gives 1080*3/10
                    // = 324.
                    params = new RelativeLayout.LayoutParams(screenWidth, screenWidth * height / width / 3);
                } else {
                    params = new RelativeLayout.LayoutParams(screenWidth, screenWidth * 3 / 10);
                }
                smallGridView.setLayoutParams(params);
            }
            List<NewYearHuoDong> ends = new ArrayList<>();
            // Nulls are kept so each entry stays at its slot's position in the adapter.
            ends.add(dropItems[0]);
            ends.add(dropItems[1]);
            ends.add(dropItems[2]);
            smallGridAdapter.setDatas(ends);
        }
        if (dropItems[3] == null && dropItems[4] == null && dropItems[5] == null) {
            topImgView.setVisibility(View.GONE);
        } else {
            if (dropItems[3] != null) {//设置广告栏的位置主要是刷新
                int width = dropItems[3].width;
                int height = dropItems[3].height;
                RelativeLayout.LayoutParams params = null;
                if (width != 0 && height != 0) {
                    params = new RelativeLayout.LayoutParams(screenWidth,
                            screenWidth * height / width / 3);
                } else {
                    // Fallback height: screenWidth 1080 gives 1080*23/120 = 207.
                    params = new RelativeLayout.LayoutParams(screenWidth, screenWidth * 23 / 120);
                }
                topImgView.setLayoutParams(params);
            }
            topImgView.setVisibility(View.VISIBLE);
            List<NewYearHuoDong> tops = new ArrayList<>();
            tops.add(dropItems[3]);
            tops.add(dropItems[4]);
            tops.add(dropItems[5]);

            topGridAdapter.setDatas(tops);
        }
        // Keeps the caller's array itself for the next comparison.
        lastNewYearHuoDongs = dropItems;
    }

    private void checkResetBanner() {

    }

}
