/*
 * Keeps one shared instance that holds the latest WealTask list, filters it against the locally
 * cached games, decides when the welfare-task popup opens, and tracks red-point state. Data
 * arrives through setData, which filters the list, posts SHOW_FLRW_REDPOINT, and then either opens
 * the popup or asks HomeActivity to start tasks that are still STATE_NEW. The start result comes
 * back as a START_WEALTASK_RESULT event, which filters the list again and shows the popup. Other
 * subscribers record the last launched game and pass award results to the popup. Per-day flags are
 * stored in HallhomeConfigManager by day of year, and onDestory unregisters everything and clears
 * the shared instance.
 */
package com.cymevo.m.hallhomemodule.ui.aggregation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;

import com.ct108.download.DownloadTask;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.bean.WealTask;
import com.cymevo.m.hallhomemodule.request.GameAggregationRequestManager;
import com.cymevo.m.hallhomemodule.ui.HomeActivity;
import com.cymevo.m.hallhomemodule.util.HallhomeConfigManager;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.basecontent.eventbus.Subscriber;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class WealTaskLogic {
    /**
     * Held weakly so the shared instance does not keep the activity alive; every use dereferences
     * it with get() and casts it to HomeActivity or BaseActivity.
     */
    private WeakReference<Activity> mActivity;
    private WealTaskPopupWindow popupWindow;
    private WealTask wealTask;
    /**
     * Count of tasks still STATE_NEW after the last filterData(false); the start-result handler
     * compares it with the list size.
     */
    private int taskNotStartCount = 0;
    /**
     * While true, createOrShowPopupWindow returns without doing anything.
     */
    private boolean notShowWealTask = false;
    /**
     * Once true, shouldShowRedPoint stops reporting new tasks and reports only completed ones.
     */
    private boolean redTipsShowed = false;
    /**
     * Cached by setHasNewTaskweal: true when any task in the list is STATE_NEW.
     */
    private boolean hasNewTaskweal = false;
    private Subscriber<Integer> startWealTaskSubscriber;
    private Subscriber<String> startGameSubscriber;
    private Subscriber<WealTask.WealTaskData> awardResultSubscriber;
    /**
     * Abbreviation from the most recent START_GAME event; getWealTaskAfterExitGame reads it and
     * clears it only when it matches a task.
     */
    private String lastOpenGame;

    /**
     * Records how the popup was opened; the popup reads it to pick its show and close analytics
     * events, and onDestory resets it to OPENTYPE_AUTO.
     */
    private int openType = 0;
    public static final int OPENTYPE_AUTO = 0; //自动弹出
    public static final int OPENTYPE_USER = 1; //用户点击弹出
    public static final int OPENTYPE_GAME = 2; //游戏退出后弹出

    public static final int STATE_NEW = 0; //未开始
    public static final int STATE_DOING = 1; //进行中(已经开始)
    public static final int STATE_SUCCESS = 2; //已完成
    public static final int STATE_FINISH = 3; //已经领取

    /**
     * One-shot request for setData to show the popup even when it has already been auto-shown
     * today; it is cleared once used.
     */
    private boolean needShow;
    /**
     * While set, setData does not open the popup; the same setData call then clears it.
     */
    private boolean changelocation;

    /**
     * Lazy holder: the first getInstance(Activity) creates the instance, and the activity passed
     * on later calls is ignored until onDestory sets the instance back to null.
     */
    private static class InnerHolder {
        private static WealTaskLogic instance;

        static WealTaskLogic getLogic(Activity activity) {
            if (instance == null) {
                instance = new WealTaskLogic(activity);
            }
            return instance;
        }
    }

    /**
     * All three event-bus subscribers are registered here and stay registered until onDestory.
     */
    private WealTaskLogic(Activity activity) {
        mActivity = new WeakReference<>(activity);
        subscribeStartWealTaskEvent();
        subscribeStartGameEvent();
        registerAwardResultSubscriber();
    }

    private void subscribeStartGameEvent() {
        startGameSubscriber = new Subscriber<String>() {
            @Subscribe
            @Override
            public void onChange(String abbriviation) {
                lastOpenGame = abbriviation;
            }
        };

        EventBusManager.register("START_GAME", startGameSubscriber);
    }

    private void subscribeStartWealTaskEvent() {
        startWealTaskSubscriber = new Subscriber<Integer>() {
            @Override
            @Subscribe
            public void onChange(Integer code) {
                // With code 0, every remaining STATE_NEW task becomes STATE_DOING and the popup
                // opens. With any other code the statuses are left as they are, and if every task
                // is still new (for example 3 tasks with taskNotStartCount 3) a failure toast is
                // shown instead of the popup.
                int result = code.intValue();
                if (result == 0) {
                    filterData(true);
                    createOrShowPopupWindow();
                } else {
                    filterData(false);
                    if (wealTask.list.size() == taskNotStartCount) {
                        ToastUtils.showToast(R.string.startwealtask_faild, 1000);
                    } else {
                        createOrShowPopupWindow();
                    }
                }
            }
        };
        EventBusManager.register("START_WEALTASK_RESULT", startWealTaskSubscriber);
    }

    private void createOrShowPopupWindow() {
        // An open bind-phone dialog suppresses the popup, and the auto-show date is not recorded,
        // so the popup can still auto-open later that day.
        DialogBean bean = DialogUtil.getShowingDialogBean();
        if (bean != null && bean.getDialogType() == DialogBean.DialogType.BIND_PHONE_ACTIVITY) {
            return;
        }
        if (!notShowWealTask) {
            setHasNewTaskweal();
            // The popup is built once and reused; later calls only hand it the current data.
            if (popupWindow == null) {
                popupWindow = new WealTaskPopupWindow(mActivity.get(), wealTask);
            } else {
                popupWindow.setData(wealTask);
            }
            // Anchored to the decor view at offset 0,0; the popup is MATCH_PARENT, so it covers
            // the window.
            popupWindow.showAtLocation(mActivity.get().getWindow().getDecorView(), Gravity.LEFT, 0, 0);
            // Storing today's day of year makes todayAutoShowed true for the rest of the day, even
            // when the user opened the popup.
            saveAutoShowedDate();
        }
    }

    /**
     * With true, promotes STATE_NEW tasks to STATE_DOING; with false, only counts them in
     * taskNotStartCount. Tasks whose game is unknown, or is off or blacklisted and not installed,
     * are removed from the list in place.
     */
    private void filterData(boolean isFilterStarted) {
        if (wealTask == null || CollectionUtils.isEmpty(wealTask.list)) {
            return;
        }
        // An explicit iterator is used so entries can be removed during the walk.
        Iterator<WealTask.WealTaskData> iterator = wealTask.list.iterator();
        // Reset on each call so the count reflects only this pass.
        taskNotStartCount = 0;
        while (iterator.hasNext()) {
            WealTask.WealTaskData task = iterator.next();
            AppBean appBean = GameCacheManager.getInstance().getAppCacheByAbbr(task.appCode);
            // Bind-phone tasks skip the game lookup, so they are never removed here.
            if (task.missionKind == WealTask.MISSION_BINDPHONE) {
                //此类任务不依赖本地游戏信息，不做过滤
                if (isFilterStarted) {
                    if (task.userMissionStatus == STATE_NEW) {
                        task.userMissionStatus = STATE_DOING;
                    }
                } else {
                    if (task.userMissionStatus == STATE_NEW) {
                        taskNotStartCount++;
                    }
                }
                continue;
            }
            // A task is kept when its game is cached and is either active, or is off or
            // blacklisted but still installed. For example, an off game that is not installed is
            // dropped, while an off game that is installed stays.
            if (appBean == null || ((appBean.isOff || appBean.isBlackGame) && !isInstall(appBean))) {
                iterator.remove();
                continue;
            }

            if (isFilterStarted) {
                if (task.userMissionStatus == STATE_NEW) {
                    task.userMissionStatus = STATE_DOING;
                }
            } else {
                if (task.userMissionStatus == STATE_NEW) {
                    taskNotStartCount++;
                }
            }
        }
        // Refreshes the new-task flag after any promotion or removal.
        setHasNewTaskweal();
    }

    /**
     * A match on either appId or abbreviation counts as installed; a null or empty install list
     * gives false.
     */
    private boolean isInstall(AppBean removeBean) {
        List<AppBean> installList = GameCacheManager.getInstance().getInstallGames();
        if (CollectionUtils.isEmpty(installList)) {
            return false;
        }

        for (AppBean bean : installList) {
            if (TextUtils.equals(bean.appId, removeBean.appId) ||
                    TextUtils.equals(bean.gameAbbreviation, removeBean.gameAbbreviation)) {
                return true;
            }
        }
        return false;
    }

    public static WealTaskLogic getInstance(Activity context) {
        return InnerHolder.getLogic(context);
    }

    /**
     * Throws before the first getInstance(Activity) call and again after onDestory.
     */
    public static WealTaskLogic getInstance() {
        if (InnerHolder.instance == null) {
            throw new RuntimeException("未初始化，请调用带参数的getInstance方法");
        }

        return InnerHolder.instance;
    }

    /**
     * With force, or when no data has arrived yet, HomeActivity is asked to fetch the list.
     * Otherwise any STATE_NEW task makes HomeActivity start tasks instead, and only a list with no
     * new task opens the popup directly.
     */
    public void getWealTaskList(boolean force) {
        if (force) {
            ((HomeActivity) mActivity.get()).getWealTaskList();
            return;
        }
        if (wealTask == null) {
            ((HomeActivity) mActivity.get()).getWealTaskList();
            return;
        }
        List<WealTask.WealTaskData> list = wealTask.list;

        if (CollectionUtils.isNotEmpty(list)) {
            for (WealTask.WealTaskData task : list) {
                if (task.userMissionStatus == STATE_NEW) {
                    ((HomeActivity) mActivity.get()).startWealTask();
                    return;
                }
            }
        }
        createOrShowPopupWindow();
    }


    /**
     * Also acts as a back-press hook: when the popup is visible, it either leaves the rule view or
     * dismisses, and true is returned.
     */
    public boolean isShowing() {
        boolean isShowing = popupWindow != null && popupWindow.isShowing();
        if (isShowing) {
            popupWindow.onBackpressed();
        }
        return isShowing;
    }

    /**
     * Download events reach the popup only while it is visible.
     */
    public void onNewdownload(DownloadTask task) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.onNewDownload(task);
        }
    }

    public void updateDownloadStatus(DownloadTask task) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.updateDownloadStatus(task);
        }
    }

    /**
     * onBackpressed only leaves the rule view if that is showing, so dismiss follows to close the
     * popup in every case.
     */
    public void onGameOpen(String appCode) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.onGameOpen(appCode);
            popupWindow.onBackpressed();
            popupWindow.dismiss();
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Compares the day of year stored under key_last_open_tcy with today's; getOpenDayIndex is
     * what updates that stored time.
     */
    public boolean isAlreadyLoginToday() {
        long lastOpenTime = HallhomeConfigManager.getinstance().getLongValue("key_last_open_tcy");
        int currentDayIndex = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        Calendar lastOpenDay = Calendar.getInstance();
        lastOpenDay.setTime(new Date(lastOpenTime));
        return lastOpenDay.get(Calendar.DAY_OF_YEAR) == currentDayIndex;
    }


    /**
     * 获取天成游登录日期索引
     */
    public int getOpenDayIndex() {
        //登陆标记和次数(天)
        int dayIndex = HallhomeConfigManager.getinstance().getIntValue("key_open_tcy_dayindex");
        // Negative stored values are treated as 0.
        if (dayIndex <= 0) {
            dayIndex = 0;
        }
        long lastOpenTime = HallhomeConfigManager.getinstance().getLongValue("key_last_open_tcy");
        long currentTime = System.currentTimeMillis();
        long timeAdd = currentTime - lastOpenTime;
        // The index advances only when the clock is past the stored time.
        if (timeAdd > 0) {
            Calendar lastOpenDay = Calendar.getInstance();
            lastOpenDay.setTime(new Date(lastOpenTime));
            Calendar currentOpenDay = Calendar.getInstance();
            currentOpenDay.setTime(new Date(currentTime));
            // Example: stored day 100 with index 4 and today day 101 gives 5, and both stored
            // values are updated; on the same day 4 is returned unchanged. Any nonzero difference
            // adds exactly one.
            int daysAdd = currentOpenDay.get(Calendar.DAY_OF_YEAR) - lastOpenDay.get(Calendar.DAY_OF_YEAR);
            if (daysAdd != 0) {
                dayIndex = dayIndex + 1;
                //更新上次登陆时间和登陆天数
                HallhomeConfigManager.getinstance().setLongValue("key_last_open_tcy", currentTime);
                HallhomeConfigManager.getinstance().setIntValue("key_open_tcy_dayindex", dayIndex);
            }
        }

        return dayIndex;
    }


    /**
     * Defaults to 0 when nothing has been saved.
     */
    public boolean todayAutoShowed() {
        int saved = HallhomeConfigManager.getinstance().getIntValue("key_last_auto_show_wealtask_date", 0);
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR) == saved;
    }

    public void saveAutoShowedDate() {
        Calendar instance = Calendar.getInstance();
        int date = instance.get(Calendar.DAY_OF_YEAR);
        HallhomeConfigManager.getinstance().setIntValue("key_last_auto_show_wealtask_date", date);
    }

    /**
     * Writes only while the stored value is 0, so the first start time is kept afterwards.
     */
    public void saveFirstStartTime() {
        long firstOpen = HallhomeConfigManager.getinstance().getLongValue("key_first_start_time", 0L);
        if (firstOpen == 0) {
            HallhomeConfigManager.getinstance().setLongValue("key_first_start_time", System.currentTimeMillis());
        }

    }

    public void setData(WealTask task) {
        // Stored before the activity check, so the data is kept even after the activity is gone.
        wealTask = task;

        Activity activity = mActivity.get();
        if (activity == null) {
            return;
        }

        // Null data means the fetch failed: the toast and the red-point hide happen only for a
        // user-opened popup, while the progress dialog is dismissed in every null case.
        if (wealTask == null) {
            if (openType == OPENTYPE_USER) {
                ToastUtils.showToast("福利任务获取失败，请稍后重试...", 1000);
                EventBusManager.post("SHOW_FLRW_REDPOINT", false);
            }
            ((BaseActivity) activity).dismissProgressDialog();
            return;
        }

        // Removes tasks with unusable games and counts new ones without promoting them.
        filterData(false);
        setHasNewTaskweal();
        EventBusManager.post("SHOW_FLRW_REDPOINT", true);

        // When the popup has not auto-shown today and the server asks for it, startWealTask runs.
        // Otherwise it runs only if a task is completed or needShow is set, and in neither case
        // while changelocation is set. Example: already shown today, one STATE_SUCCESS task,
        // changelocation false, so it runs.
        if (todayAutoShowed() || !task.needShowUserMissionList) {
            if (hasWealTaskSuccess() && !changelocation) {
                startWealTask();
            } else if (needShow && !changelocation) {
                startWealTask();
                needShow = false;
            }
        } else {
            startWealTask();
        }
        if (changelocation) {
            changelocation = false;
        }
    }

    /**
     * Any STATE_NEW task sends control to HomeActivity to start the tasks; otherwise the popup
     * opens directly.
     */
    private void startWealTask() {
        List<WealTask.WealTaskData> list = wealTask.list;
        if (CollectionUtils.isEmpty(list)) {
            createOrShowPopupWindow();
        } else {
            for (WealTask.WealTaskData task : list) {
                if (task.userMissionStatus == STATE_NEW) {
                    //未开启的福利任务进行自动开启  刷新list
                    ((HomeActivity) mActivity.get()).startWealTask();
                    return;
                }
            }
            createOrShowPopupWindow();
        }
    }

    /**
     * Clears references and the shared instance before unregistering; afterwards getInstance()
     * throws until getInstance(Activity) builds a new instance.
     */
    public void onDestory() {
        mActivity.clear();
        mActivity = null;
        popupWindow = null;
        wealTask = null;
        openType = OPENTYPE_AUTO;
        InnerHolder.instance = null;
        setRedTipsShowed(false);

        EventBusManager.unregister("START_WEALTASK_RESULT", startWealTaskSubscriber);
        EventBusManager.unregister("START_GAME", startGameSubscriber);
        EventBusManager.unregister("GET_AWARD_RESULT", awardResultSubscriber);
    }

    /**
     * Refetches only when the last launched game has a task in the list, and tags the next show as
     * OPENTYPE_GAME so the game-exit event is logged. A game with no matching task stays recorded.
     */
    public void getWealTaskAfterExitGame() {
        if (TextUtils.isEmpty(lastOpenGame)) {
            return;
        }
        if (wealTask == null || CollectionUtils.isEmpty(wealTask.list)) {
            return;
        }
        Iterator<WealTask.WealTaskData> iterator = wealTask.list.iterator();
        while (iterator.hasNext()) {
            WealTask.WealTaskData task = iterator.next();
            if (TextUtils.equals(task.appCode, lastOpenGame)) {
                setOpenType(OPENTYPE_GAME);
                ((HomeActivity) mActivity.get()).getWealTaskList();
                lastOpenGame = null;
                return;
            }
        }
    }

    /**
     * The progress dialog shown here is dismissed by the GET_AWARD_RESULT subscriber.
     */
    public void getAward(WealTask.WealTaskData data, String mobile) {
        ((BaseActivity) mActivity.get()).showProgressDialog();
        GameAggregationRequestManager.getAward(data, mobile, mActivity.getClass().getName());
    }

    private void registerAwardResultSubscriber() {
        awardResultSubscriber = new Subscriber<WealTask.WealTaskData>() {
            @Override
            @Subscribe
            public void onChange(WealTask.WealTaskData data) {
                ((BaseActivity) mActivity.get()).dismissProgressDialog();
                // The dialog is dismissed even when no popup exists to show the result.
                if (popupWindow == null) {
                    return;
                }
                popupWindow.getAwardResult(data);
                EventBusManager.post("SHOW_FLRW_REDPOINT", true);
            }
        };
        EventBusManager.register("GET_AWARD_RESULT", awardResultSubscriber);
    }

    /**
     * True when any task is completed but not yet claimed.
     */
    public boolean hasWealTaskSuccess() {
        if (wealTask == null) {
            return false;
        }
        List<WealTask.WealTaskData> list = wealTask.list;
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        for (WealTask.WealTaskData task : list) {
            if (task.userMissionStatus == STATE_SUCCESS) {
                return true;
            }
        }
        return false;
    }

    public boolean hasNewWealTask() {
        if (wealTask == null) {
            return false;
        }
        List<WealTask.WealTaskData> list = wealTask.list;
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        for (WealTask.WealTaskData task : list) {
            if (task.userMissionStatus == STATE_NEW) {
                return true;
            }
        }
        return false;
    }

    public void setNotShowWealTask(boolean notShow) {
        notShowWealTask = notShow;
    }

    /**
     * A completed task always shows the red point; new tasks show it only until
     * setRedTipsShowed(true).
     */
    public boolean shouldShowRedPoint() {
        if (wealTask == null || CollectionUtils.isEmpty(wealTask.list)) {
            return false;
        }
        for (WealTask.WealTaskData task : wealTask.list) {
            if (task.userMissionStatus == STATE_SUCCESS) {
                return true;
            }
        }

        // Example: no completed task, one new task, and redTipsShowed false gives true; with
        // redTipsShowed true it gives false.
        return !redTipsShowed ? hasNewTaskweal : false;
    }

    /**
     * Expects wealTask to be set; an empty list clears the flag.
     */
    public void setHasNewTaskweal() {
        if (CollectionUtils.isEmpty(wealTask.list)) {
            hasNewTaskweal = false;
            return;
        }
        for (WealTask.WealTaskData task : wealTask.list) {
            if (task.userMissionStatus == STATE_NEW) {
                hasNewTaskweal = true;
                return;
            }
        }
        hasNewTaskweal = false;
    }

    public void setRedTipsShowed(boolean showed) {
        redTipsShowed = showed;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public int getOpenType() {
        return openType;
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }

    public void setChangelocation(boolean changelocation) {
        this.changelocation = changelocation;
    }
}
