/*
 * Opens the hall home screen through a chain of overloads, each supplying one default (tab 0, no
 * update check, no nickname dialog), until the last one builds the intent. Login is forwarded to
 * the account API.
 */
package com.cymevo.m.hallhomemodule.ui;

import android.app.Activity;
import android.content.Intent;

import com.uc108.mobile.api.apimanager.ApiManager;

public class UIHelper {
    public static void showHallHomeActivity(Activity context) {
        showHallHomeActivity(context, null);
    }

    /**
     * @param from 从哪个UI页面进入大厅， 比如登录 splash
     */
    public static void showHallHomeActivity(Activity context, String from) {
        showHallHomeActivity(context, from, 0);
    }

    /**
     * @param from        从哪个UI页面进入大厅， 比如登录 splash
     * @param childPageId 默认进入的首页tab
     */
    private static void showHallHomeActivity(Activity context, String from, int childPageId) {
        showHallHomeActivity(context, from, childPageId, false);
    }

    /**
     * @param isShowUpdate 判断是否需要检查强更
     */
    private static void showHallHomeActivity(Activity context, String from, int childPageId, boolean isShowUpdate) {
        showHallHomeActivity(context, from, childPageId, isShowUpdate, false);
    }

    private static void showHallHomeActivity(Activity context, String from, int childPageId, boolean isShowUpdate, boolean isshowNicknameDialog) {
        Intent hallIntent = new Intent(context, HomeActivity.class);
        // With CLEAR_TOP, activities above an existing HomeActivity in the task are closed instead
        // of a second copy being stacked on top.
        hallIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        hallIntent.putExtra("selectChildPage", childPageId);
        // Entry through this helper always marks the launch as not coming from the splash.
        hallIntent.putExtra("isFirstShowSplash", false);
        hallIntent.putExtra("showUpdate", isShowUpdate);
        hallIntent.putExtra("showNicknameDialog", isshowNicknameDialog);
        context.startActivity(hallIntent);
    }

    public static void showLoginActivity(Activity context, boolean isOpenFromHome, boolean fullScreen, int requestCode) {
        ApiManager.getAccountApi().openLoginActivity(context, isOpenFromHome, fullScreen, requestCode);
    }

}
