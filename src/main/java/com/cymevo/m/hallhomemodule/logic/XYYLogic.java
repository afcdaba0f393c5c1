/*
 * Decides what happens when an activity is opened with the "is_from_xiaoyaoyou" extra, either at
 * launch or on a back press. dealXiaoyaoyouLogic returns true when it has finished the activity or
 * consumed the back press, and false to let the caller continue. It reads the global activity
 * stack, dialog state, a per-user exit flag and plugin game state; showH5 asks other code to open
 * the H5 page through an event bus message.
 */
package com.cymevo.m.hallhomemodule.logic;

import android.app.Activity;
import android.content.Intent;

import com.cymevo.m.hallhomemodule.sp.HomeConfigManager;
import com.cymevo.m.hallhomemodule.ui.ShareJumpActivity;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AllRoomInfo;
import com.uc108.mobile.api.hall.HallApi;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamelibrary.util.GameUtils;

/**
 * 小摇摇逻辑
 */
public class XYYLogic {

    /**
     * @param isBackPressed 是否是返回键触发的
     * @return true 表示回退到h5
     */
    public boolean dealXiaoyaoyouLogic(Activity context, boolean isBackPressed) {
        if (context == null) {
            return false;
        }

        Intent intent = context.getIntent();
        if (intent == null) {
            return false;
        }

        // Intents without this extra are left to the caller's normal handling.
        boolean isFromXYY = intent.getBooleanExtra("is_from_xiaoyaoyou", false);
        if (!isFromXYY) {
            return false;
        }

        //是否游戏中，及是否有高等级框，包括绑定手机、新手引导
        if (isPlayingGame(context) || DialogUtil.isSeniorDialogShowing()) {
            context.finish();
            return true;
        }

        if (!isBackPressed) { //点击小摇摇
            // Flags the H5 page for display after login; the activity only finishes when others
            // remain beneath it in the stack.
            ShareJumpActivity.needShowH5AfterLogin = true;
            if (BaseActivity.mActivities.size() > 1) {
                context.finish();
                return true;
            }
        } else { // 点击返回
            // A stored exit-room flag makes the back press consumed without finishing anything.
            if (isInExit()) {//退出房间
                return true;
            }

            // The dialog type is read before dismissing so dialogDismissDelay can still be called
            // with it; H5 is requested first, then the activity finishes.
            if (DialogUtil.getShowingDialogBean() != null) {//登录框、推荐充值框
                DialogBean dialogBean = DialogUtil.getShowingDialogBean();
                DialogBean.DialogType type = dialogBean.getDialogType();
                showH5();
                if (dialogBean.getDialog() != null) {
                    dialogBean.getDialog().dismiss();
                }
                DialogUtil.dialogDismissDelay(type);
                context.finish();//销毁掉HallActivity
                return true;
            } else if (isInH5()) {//h5
                // An H5 page lower in the stack is reopened by local broadcast instead of an
                // event.
                Intent openH5Intent = new Intent("TAG_OPEN_H5_BY_XIAOYAOYOU");
                BroadcastManager.getInstance().sendLocalBroadcast(openH5Intent);
                context.finish();
                return true;
            } else { //大厅
                // On the hall itself, H5 is requested but false is returned, so the caller
                // continues.
                showH5();
            }
        }

        return false;
    }

    //判断是否在游戏页面或者loading页面
    private boolean isPlayingGame(Activity activity) {
        // A plugin game state of 1 counts as playing.
        if (GameUtils.getPluginGameState() == 1) {
            return true;
        }

        if (BaseActivity.mActivities == null || BaseActivity.mActivities.size() == 0) return false;
        // The last element of mActivities is treated as the top of the stack.
        return ApiManager.getHallApi().isNewGameLoadingActivity(BaseActivity.mActivities.get(BaseActivity.mActivities.size() - 1));
    }

    private boolean isInExit() {
        // The flag is stored per user, keyed by the constant plus the user ID.
        boolean isInExit = HomeConfigManager.getInstance().getBooleanValue("KEY_FLAG_EXIT_ROOM" + UserDataCenter.getInstance().getUserID(), false);
        if (isInExit) {

            return true;
        }
        return false;
    }

    private void checkIsInGame(final Activity activity) {
        if (activity == null) return;
        ApiManager.getHallApi().getRoomInfo(new HallApi.GetRoomInfoListener() {
            @Override
            public void onResult(boolean isOk, String msg, AllRoomInfo allRoomInfo, int type) {
                if (isOk && allRoomInfo != null) {
                    activity.finish();
                } else {
                    showH5();
                    activity.finish();
                }
            }

            @Override
            public void onError(String s) {
                showH5();
                activity.finish();
            }
        }, "xyylogic", "");
    }

    private void showH5() {
        EventBusManager.post("OPEN_H5_BY_HALLHOME", "OPEN_H5_BY_HALLHOME");
    }

    private boolean isInH5() {
        if (BaseActivity.mActivities == null) return false;
        if (BaseActivity.mActivities.size() < 1) return false;

        // Walks down from the top, skipping ShareJumpActivity instances, and the first other
        // activity decides; index 0 is never examined, so a one-activity stack yields false.
        for (int i = BaseActivity.mActivities.size() - 1; i > 0; i--) {
            Activity activity = BaseActivity.mActivities.get(i);
            if (!(activity instanceof ShareJumpActivity)) {
                return ApiManager.getHallApi().isWebbaseActivity(activity);
            }
        }

        return false;
    }
}
