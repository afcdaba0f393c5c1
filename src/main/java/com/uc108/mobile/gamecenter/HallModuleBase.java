/*
 * Reacts to hall activity lifecycle callbacks, with real work only on resume and pause; every
 * other callback is empty. On resume it reads the plugin game state kept by GameUtils, and when a
 * game has exited or crashed it clears web cookies. Unless the resumed screen is a game loading
 * activity, it then logs in again, resets the state to 0 and restarts the game service. It next
 * reports the page entry and, if more than a day has passed since the login time held in the
 * shared static lastLoginTime, logs in again. Both login paths update lastLoginTime, so the
 * one-day window restarts from each login they trigger.
 */
package com.uc108.mobile.gamecenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.ct108.sdk.common.TcyRecommenderIDWrapper;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.cymevo.m.hallhomemodule.logic.PlaytogetherManager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.module.AbstractModule;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.ui.NewGameLoadingActivityH;
import com.uc108.mobile.gamecenter.ui.NewGameLoadingActivityV;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.tcy.userlibrary.UserApi;
import com.uc108.mobile.tcy.userlibrary.UserInfo;
import com.umeng.analytics.MobclickAgent;

/**
 * 大厅的页面生命周期事件处理模块
 */
public class HallModuleBase extends AbstractModule {
    protected HallAlertDialog mMobileNetworkDialog;
    /**
     * Time of the last hall login in epoch milliseconds, shared by all instances; -1 means nothing
     * has been recorded yet, and the one-day check in onActivityResume is then skipped.
     */
    protected static long lastLoginTime = -1;

    public HallModuleBase() {

    }

    @Override
    public void dispatchTouchEvent(Context activity, MotionEvent ev) {
    }

    @Override
    public void finish(Context activity) {
    }

    @Override
    public void onActivityCreate(Context activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroy(Context activity) {

    }

    @Override
    public void onActivityRestart(Context activity) {

    }

    @Override
    public void onActivityResult(Context activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivitySaveInstanceState(Context activity, Bundle outState) {
    }

    @Override
    public void onActivityStart(Context activity) {

    }

    @Override
    public void onApplicationCreate() {
    }

    @Override
    public void onNewIntent(Context activity, Intent intent) {
    }

    @Override
    public void onActivityResume(Context activity) {
        LogUtil.i("HallModuleBase", "GameUtils.getPluginGameState(context)：" + GameUtils.getPluginGameState());
        // 2: 游戏已退出
        if (GameUtils.getPluginGameState() == 2) {
            // Cookies are cleared before the loading-screen check, so they are dropped even when
            // the rest of the recovery is skipped.
            clearCookie(activity);
            if (activity != null && activity instanceof NewGameLoadingActivityH
                    || activity instanceof NewGameLoadingActivityV) {
                // Returning here also skips the analytics, the day check and the play-together
                // hook below, and leaves the state at 2, so the recovery runs again on a later
                // resume of another screen.
                return;
            }
            reLogin(activity);
            LogUtil.i("HallModuleBase", "GameUtils.GAME_IS_EXIT");
            // Resetting to 0 makes the recovery run once per exit; the next resume falls through
            // both branches.
            GameUtils.setPluginGameState(0);
            GameUtils.startGameService(activity);
        } else if (GameUtils.getPluginGameState() == 1) {
            // 1: 游戏崩溃
            clearCookie(activity);
            if (activity != null && activity instanceof NewGameLoadingActivityH
                    || activity instanceof NewGameLoadingActivityV) {
                return;
            }
            reLogin(activity);
            LogUtil.i("HallModuleBase", "GameUtils.GAME_IS_CRASH");
            EventUtil.onEvent("game_crash");
            GameUtils.setPluginGameState(0);
            GameUtils.startGameService(activity);
        }

        if (GameUtils.isPlatformActExists()) {
            LogUtil.e("exit game! reset gameId and login again!");
        }

        MobclickAgent.onResume(activity);
        EventUtil.logSdkPageLog(activity.getClass().getSimpleName(), "enter");

        // 距上次登录超过一天则重新登录
        if (lastLoginTime != -1 && System.currentTimeMillis() - lastLoginTime > 86400000L
                && ApiManager.getAccountApi().isLogined()) {
            // The stamp is written before the login attempt, so a missing stored user or a failed
            // login still waits another full day before retrying.
            setLastLoginTime(System.currentTimeMillis());
            UserInfo userInfo = Ct108UserUtils.getLastUserInfo();
            if (userInfo != null) {
                ApiManager.getAccountApi().loginAndCallback(activity, 10000,
                        userInfo.getName(), userInfo.getPassword(), CommonUtils.getSdkLoginExtInfo(), null);
            }
        }

        // The context is cast to BaseActivity, so every activity that reaches this point must be
        // one.
        PlaytogetherManager.getInstance().doOnActivityOnResume((BaseActivity) activity);
    }

    /**
     * Empties the Tencent web SDK's cookie store and syncs it; any exception is printed and
     * swallowed, so resume handling goes on.
     */
    private void clearCookie(Context activity) {
        try {
            CookieSyncManager.createInstance(activity);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStop(Context activity) {

    }

    @Override
    public void onActivityPause(Context activity) {
        MobclickAgent.onPause(activity);
        EventUtil.logSdkPageLog(activity.getClass().getSimpleName(), "leave");
    }

    public static void setLastLoginTime(long lastLoginTime) {
        HallModuleBase.lastLoginTime = lastLoginTime;
    }

    /**
     * Sets the account SDK's game id back to 10000, the id AccoutModule gives the SDK at start,
     * and clears the recommender id for it. It stamps lastLoginTime and then logs in with the last
     * stored name and password; with no stored user, only the reset and the stamp happen.
     */
    protected void reLogin(Context activity) {
        ApiManager.getAccountApi().tcyPluginWrapperSsetGameId(10000);
        TcyRecommenderIDWrapper.getInstance().putRecommenderID(10000, null);
        setLastLoginTime(System.currentTimeMillis());
        UserInfo userInfo = UserApi.getLastUserInfo();
        if (userInfo != null) {
            ApiManager.getAccountApi().loginAndCallback(activity, 10000,
                    userInfo.getName(), userInfo.getPassword(), CommonUtils.getSdkLoginExtInfo(), null);
        }
    }
}
