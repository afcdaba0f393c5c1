/*
 * Runs the home screen's new-user task entry as one shared instance. getNewTaskEntry fetches the
 * remaining seconds and a badge flag from the server, then restarts a one-second countdown. The
 * countdown runs on a java.util.Timer, and each tick posts a message to a Handler that refreshes
 * the views. When the time reaches zero, the task entry is hidden and a bottom banner is fetched
 * instead; a click on that banner is routed by banner type. init must be called first, because the
 * views, timer and handler stay null until then. The remaining-seconds field is shared between the
 * timer thread and the handler's thread.
 */
package com.cymevo.m.hallhomemodule.logic;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.bean.NewYearHuoDong;
import com.cymevo.m.hallhomemodule.request.HallModuleRequestManager;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.basecontent.listener.CustomClickListener;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 新手任务活动逻辑管理类
 */
public class NewUserTaskManager {
    /**
     * Set from the server and decremented once per tick on the timer thread. The refresh reads it
     * on the handler's thread. Zero or less means the task has expired.
     */
    private long mTaskOverSecond = 0; //新手任务剩余秒数
    /**
     * Taken from ShowRedPoint; it decides whether the corner badge on the task entry is visible.
     */
    private boolean mTaskShowRedPoint = false;

    private TextView mCountDownTV;      //新手任务剩余时间
    private TextView mNewTaskRedPointTV;// 新手任务消除角标
    private RelativeLayout mNewTaskParentRL;//新手任务手动隐藏父view
    /**
     * Shown only after the task has expired. While the countdown runs it is made invisible but
     * keeps its space.
     */
    private CtSimpleDraweView mBottomBannerIb;

    private Activity mContext;
    private RelativeLayout mNewTaskRL; // 新手任务背景色块

    /**
     * Created in init and kept. Only the scheduled tasks are swapped; the timer itself is not
     * replaced.
     */
    private Timer mTimer;
    /**
     * The only ticker the code keeps a handle to. It is cancelled before a new one is scheduled,
     * so the counter is not decremented twice per second.
     */
    private NewTaskTimerTask mNewTaskTimerTask;
    private Handler mCountDownHandler;

    /**
     * Holder idiom: the instance is built when the holder class is first loaded, on the first call
     * here. JVM class initialization makes that single creation thread-safe.
     */
    public static NewUserTaskManager getInstance() {
        return NewuserTaskHolder.instance;
    }

    private static class NewuserTaskHolder {
        public static NewUserTaskManager instance = new NewUserTaskManager();
    }

    /**
     * Must run before getNewTaskEntry or countDownStartPlay. Each call replaces the views and
     * creates a fresh Timer and Handler.
     */
    public void init(Activity mContext, TextView countDownTV, TextView mNewTaskRedPointTV,
                     RelativeLayout mNewTaskParentRL, CtSimpleDraweView mBottomBannerIb,
                     RelativeLayout mNewTaskCoverRL) {
        this.mContext = mContext;
        this.mCountDownTV = countDownTV;
        this.mNewTaskRedPointTV = mNewTaskRedPointTV;
        this.mNewTaskParentRL = mNewTaskParentRL;
        this.mBottomBannerIb = mBottomBannerIb;
        this.mNewTaskRL = mNewTaskCoverRL;


        mTimer = new Timer();
        /**
         * 这里使用java.util.Timer结合Handler来实现倒计时
         */
        mCountDownHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);

                initCountDownData();
            }
        };
    }
    /**
     * 获取首页右下角新手任务入口
     */
    public void getNewTaskEntry() {
        // Stores the fetched time and badge flag, updates the hall-wide in-task flag and restarts
        // the countdown. A null response or an error leaves the old state and any running
        // countdown as they were.
        HallModuleRequestManager.receiveNewTask(new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                if (response == null) {
                    return;
                }
                LogUtil.i(response.toString());
                if (response.optBoolean("Successed")) {
                    JSONObject jsonObject = response.optJSONObject("Data");
                    // Used when Data is absent: zero seconds, so the refresh at once takes the
                    // expired path.
                    long overSendond = 0;
                    boolean showRedPoint = false;
                    if (jsonObject != null){
                        overSendond = jsonObject.optLong("OverSecond");
                        showRedPoint = jsonObject.optBoolean("ShowRedPoint");
                    }
                    LogUtil.i("newtask111","overSendond:" + overSendond + "     " +
                            "showRedPoint:" + showRedPoint);

                    mTaskOverSecond = overSendond;
                    mTaskShowRedPoint = showRedPoint;
                    // Any nonzero value counts as in-task time, negative values included, although
                    // the refresh treats values at or below zero as expired.
                    if (mTaskOverSecond != 0) {
                        ApiManager.getHallApi().setIsInUserTaskTime(true);
                    } else {
                        ApiManager.getHallApi().setIsInUserTaskTime(false);
                    }

                } else {
                    // An unsuccessful result resets to the expired state, so the refresh below
                    // shows the banner instead of the task entry.
                    mTaskOverSecond = 0;
                    mTaskShowRedPoint = false;
                    ApiManager.getHallApi().setIsInUserTaskTime(false);
                }
                countDownStartPlay();
            }

            @Override
            public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {

            }
        });
    }


    /**
     * 开始倒计时
     */
    public void countDownStartPlay() {
            // Refreshes right away so the views match the new state before the first tick. This
            // call runs on the caller's thread, not through the handler.
            initCountDownData();
        if (mTimer != null && mNewTaskTimerTask != null) {
            mNewTaskTimerTask.cancel();
        }
        if (mTimer != null) {
            mNewTaskTimerTask = new NewTaskTimerTask();
            // Zero delay and a one-second period: the first tick fires at once, posts a refresh,
            // then decrements.
            mTimer.schedule(mNewTaskTimerTask, 0, 1000);
        }
    }

    /**
     * 停止倒计时
     */
    public void countDownStopPlay() {
        // Cancels only the current task; the Timer thread stays alive for the next
        // countDownStartPlay.
        if (mNewTaskTimerTask != null) {
            mNewTaskTimerTask.cancel();
        }
    }

    /**
     * 刷新倒计时显示
     */
    private void initCountDownData() {
        // Each call that lands here sends a new banner request.
        if (mTaskOverSecond <= 0) {
            // 活动时间已经过了，改为显示底部Banner
            ApiManager.getHallApi().setIsInUserTaskTime(false);
            getBottomBanner();
            mNewTaskParentRL.setVisibility(View.GONE);
            return;
        }
        mBottomBannerIb.setVisibility(View.INVISIBLE);
        // 任务未完成，正常显示
        if (mTaskShowRedPoint){
            mNewTaskRedPointTV.setVisibility(View.VISIBLE);
        }else {
            mNewTaskRedPointTV.setVisibility(View.GONE);
        }
        mNewTaskParentRL.setVisibility(View.VISIBLE);
        long time = mTaskOverSecond;
        // The cast binds before the division, so the long is narrowed to int first. The smaller
        // units are exact only once the larger ones are zero, which is how the branches read them.
        // For example, 3725 gives day 0 and hour 1, so "仅剩1小时" is shown. 125 gives minute 2 and
        // "仅剩2分钟". 45 gives minute 0 and second 45, so "仅剩0分钟" is shown.
        int day = (int) time / 60 / 60 / 24;
        int hour = (int) time / 60 / 60 - 24 * day;
        int minute = (int) time / 60 - 60 * hour;
        int second = (int) time - 60 * minute;

        // Only the largest nonzero unit is shown. For example, 90000 seconds gives day 1 and shows
        // "仅剩1天".
        if (day != 0) {
            mCountDownTV.setText("仅剩" + day + "天");
        } else if (hour != 0) {
            mCountDownTV.setText("仅剩" + hour + "小时");
        } else if (minute != 0) {
            mCountDownTV.setText("仅剩" + minute + "分钟");
        } else if (second != 0) {
            mCountDownTV.setText("仅剩0分钟");
        } else {
            mNewTaskParentRL.setVisibility(View.GONE);
        }
    }

    /**
     * 获取底部Banner
     */
    private void getBottomBanner() {
        // Expects the path Data[0].AdvertList[0].AdvertList[0]. If any level is missing, the
        // method returns quietly and the banner keeps its current visibility and image.
        HallModuleRequestManager.getBottomBannerData(new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response, BaseResponse baseResponse) {
                if (response == null) {
                    return;
                }
                try {
                    JSONArray jsonArray = response.optJSONArray("Data");
                    if (jsonArray == null)  {
                        return ;
                    }
                    JSONObject jsonObject = jsonArray.optJSONObject(0);
                    if (jsonObject == null) {
                        return;
                    } else {
                        JSONArray jsonArray2 = jsonObject.optJSONArray("AdvertList");
                        if (jsonArray2 == null) {
                            return;
                        } else {
                            JSONObject jsonObject2 = jsonArray2.optJSONObject(0);
                            if (jsonObject2 == null) {
                                return;
                            } else {
                                JSONArray jsonArray3 = jsonObject2.optJSONArray("AdvertList");
                                if (jsonArray3 == null) {
                                    return;
                                } else {
                                    JSONObject jsonObject3 = jsonArray3.optJSONObject(0);
                                    if (jsonObject3 == null) {
                                        return;
                                    }
                                    final NewYearHuoDong newYearHuoDong = new NewYearHuoDong(jsonObject3);
                                    // The banner is made visible before rendering. For app
                                    // banners, renderNormalImg may load nothing, which leaves the
                                    // view visible with whatever it showed before.
                                    mBottomBannerIb.setVisibility(View.VISIBLE);
                                    if (newYearHuoDong.bannerType == NewYearHuoDong.BANNER_APP) {
                                        renderNormalImg(newYearHuoDong);
                                    } else {
                                        renderGifImg(newYearHuoDong);
                                    }
                                    // Replaced on each successful fetch, so clicks act on the
                                    // latest banner.
                                    mBottomBannerIb.setOnClickListener(new CustomClickListener() {
                                        @Override
                                        protected void onViewClick(View view) {
                                            // The type is checked in two separate chains, first
                                            // app/event and then topic/function/news. A type that
                                            // matches none of them only records this click event.
                                            EventUtil.onEvent("event_click_bottom_banner");
                                            if (newYearHuoDong.bannerType == NewYearHuoDong.BANNER_APP) {
                                                gotoGameDeatil(newYearHuoDong);
                                            } else if (newYearHuoDong.bannerType == NewYearHuoDong.BANNER_EVENT) {
                                                gotoEventWeb(newYearHuoDong);
                                            }

                                            if (newYearHuoDong.bannerType == NewYearHuoDong.BANNER_TOPIC) {
                                                dealSubjectBanner(newYearHuoDong, newYearHuoDong.bannerTitle);
                                            } else if (newYearHuoDong.bannerType == NewYearHuoDong.BANNER_FUNCTION) {
                                                ApiManager.getHallApi().dealWithFunctionCode(mContext, newYearHuoDong.businessCode);
                                            } else if(newYearHuoDong.bannerType == NewYearHuoDong.BANNER_NEWS){
                                                dealNewsBanner(newYearHuoDong);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parsing and rendering failures are printed and swallowed, leaving the banner
                    // as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {

            }
        }, "");
    }

    /**
     * The ".gif" suffix of the URL chooses animated loading; any other URL loads as a still image.
     */
    private void renderGifImg(NewYearHuoDong newYearHuoDong) {
        if (newYearHuoDong == null) {
            return;
        }

        if (newYearHuoDong.imageUrl.endsWith(".gif")) {
            HallFrescoImageLoader.loadGifAuto(mBottomBannerIb, newYearHuoDong.imageUrl);
        } else {
            HallFrescoImageLoader.loadImage(mBottomBannerIb, newYearHuoDong.imageUrl);
        }
        mBottomBannerIb.setVisibility(View.VISIBLE);
    }

    private void renderNormalImg(NewYearHuoDong newYearHuoDong) {
        if (newYearHuoDong == null) {
            return;
        }
        // App banners render only when the game is in the local cache, the same check
        // gotoGameDeatil makes before opening the detail page.
        if (GameCacheManager.getInstance().getAppCache(newYearHuoDong.gamePackageName) != null) {
            if (newYearHuoDong.imageUrl.endsWith(".gif")) {
                HallFrescoImageLoader.loadGifAuto(mBottomBannerIb, newYearHuoDong.imageUrl);
            } else {
                HallFrescoImageLoader.loadImage(mBottomBannerIb, newYearHuoDong.imageUrl);
            }
            mBottomBannerIb.setVisibility(View.VISIBLE);
        }
    }

    private void gotoEventWeb(NewYearHuoDong newYearHuoDong) {
        if (newYearHuoDong == null) {
            return;
        }
        ApiManager.getHallApi().showEventWebActivity(mContext, newYearHuoDong.h5Url, newYearHuoDong.bannerTitle);
        EventUtil.onEvent("event_click_bottom_web");
    }

    private void gotoGameDeatil(NewYearHuoDong newYearHuoDong) {
        // For a game that is not cached, the click does nothing beyond the banner event already
        // recorded.
        AppBean appBean = GameCacheManager.getInstance().getAppCache(newYearHuoDong.gamePackageName);
        if (appBean != null) {
            ApiManager.getHallApi().showGameDetailActivity(mContext, appBean, false, "event_click_bottom_banner");
            EventUtil.onEvent("event_click_bottom_game");
        }
    }

    private void dealSubjectBanner(NewYearHuoDong newYearHuoDong, String operateTitle) {
        // Falls back to the localized string resource when the banner has no title.
        if (TextUtils.isEmpty(operateTitle)) {
            operateTitle = mContext.getResources().getString(R.string.special);

        }
        // Without an H5 URL, the native special page is opened by its id; with one, the web page
        // is shown instead.
        if (TextUtils.isEmpty(newYearHuoDong.h5Url)) {
            ApiManager.getHallApi().showSpecialActivity(mContext, String.valueOf(newYearHuoDong.specialID), "event_click_bottom_banner", operateTitle);

        } else {
            ApiManager.getHallApi().showSpecialWebActivity(mContext, newYearHuoDong.h5Url, operateTitle);
        }
    }
    private void dealNewsBanner(NewYearHuoDong newYearHuoDong) {
        if (newYearHuoDong == null) {
            return;
        }
        // Passes the banner's news id, title and tag straight to the hall API.
        ApiManager.getHallApi().showNewsDetail(mContext, newYearHuoDong.newsID, newYearHuoDong.bannerTitle, newYearHuoDong.tag);
    }

    /**
     * 新手任务计时器，每秒刷新一次倒计时并递减剩余秒数
     */
    class NewTaskTimerTask extends TimerTask {
        @Override
        public void run() {
            // One message per tick; the handler never reads its content.
            android.os.Message message = new android.os.Message();
            // Zero or less stops ticking without a final refresh. The refresh in
            // countDownStartPlay, or the one that brought the counter to zero, already took the
            // expired branch.
            if (mTaskOverSecond <= 0) {
                countDownStopPlay();
            } else {
                mCountDownHandler.sendMessage(message);
                // The refresh is posted before the decrement, so by the time the handler runs it
                // may already see the lowered value.
                mTaskOverSecond--;
            }
        }
    }
}
