/*
 * Static navigation helpers for the account module. Each show method either builds an explicit
 * intent for a page of this package or hands off to another module's API through ApiManager. Each
 * finishAll method walks BaseActivity.mActivities and finishes the instances of a fixed set of
 * classes, leaving every other activity open. The class keeps no state: the request codes and
 * FLAG_STR are shared constants for callers, and the overloads of showHallHomeActivity and
 * showLoginActivity fill in defaults and end in one full call.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.EventType;

public class UIHelper {
    //通用的跳转到region选择地址的代码
    public final static int REQUEST_CODE_NORMAL = 100;

    //显示老的地址选择Activity的代码
    public final static int REQUEST_CODE_CHOOSE_AREA = 101;

    //跳转到地址选择时，只显示市的列表
    public final static int REQUEST_CODE_LOCATION_CITY = 111;

    //跳转到地址选择时，只显示区的列表
    public final static int REQUEST_CODE_LOCATION_DISTRICT = 112;

    //跳转到添加好友
    public final static int REQUEST_CODE_TO_ADD_FRIEND = 121;
    //用来判断是否从好友列表跳转登录
    public static final String FLAG_STR = "IS_FROM_FRIENDS_LIST";

    //手机注册方法
    public static void showPhoneRegisterStep1Activity(Activity act) {
        Intent i = new Intent(act, PhoneRegisterStep1Activity.class);
        act.startActivity(i);
    }


    /**
     * 跳转到找回密码页面
     *
     * @param context
     * @param username
     */
    public static void showFindPwdActivity(Context context, String username) {
        Intent intent = new Intent(context, FindPwdActivity.class);
        // The username is passed under FindPwdActivity.USERNAME, and the forgot-password event is
        // recorded after the page is started.
        intent.putExtra(FindPwdActivity.USERNAME, username);
        context.startActivity(intent);
        BasicEventUtil.onPoint(EventType.FORGET_PASSWORD);
    }

    //手机登录方法
    public static void showPhoneLoginStep1Activity(Activity act) {
        Intent i = new Intent(act, PhoneLoginStep1Activity.class);
        act.startActivity(i);
    }

    /**
     * 打开主页
     *
     * @param act
     */
    public static void showHallHomeActivity(Activity act) {
        // Defaults chain through the overloads: page index 0, then no info refresh, then no game
        // launch.
        showHallHomeActivity(act, 0);
    }

    /**
     * 打开主页
     *
     * @param act
     */

    public static void showHallHomeActivity(Activity act, int gotoPageIndex) {
        showHallHomeActivity(act, gotoPageIndex, false);
    }

    public static void showHallHomeActivity(Activity act, int gotoPageIndex, boolean isNeedRefreshInfo) {
        showHallHomeActivity(act, gotoPageIndex, isNeedRefreshInfo, false);
    }

    /**
     * Only this overload does work; it forwards all four values unchanged to the hall module.
     */
    public static void showHallHomeActivity(Activity act, int gotoPageIndex, boolean isNeedRefreshInfo,
                                            boolean launchGame) {
        ApiManager.getHallApi().showHallhomeActivity(act, gotoPageIndex, isNeedRefreshInfo, launchGame);
    }


    public static void showLoginActivity(Activity act) {
        // Defaults: back allowed, not a kick-out, and -1 for deliverShareBean.
        showLoginActivity(act, true, false, -1);
    }

    public static void showLoginActivity(Activity act, boolean haveBack, boolean isKickOut, int deliverShareBean) {
        Intent i = new Intent(act, LoginActivity.class);
        // isLogin is always true from this helper; the other extras come straight from the
        // arguments.
        i.putExtra("isLogin", true);
        i.putExtra("haveBack", haveBack);
        i.putExtra("isKickOut", isKickOut);
        i.putExtra("deliverShareBean", deliverShareBean);
        act.startActivity(i);
    }

    public static void showFeedbackByWebActivity(Activity act) {
        ApiManager.getProfileApi().openFeedbackWebActivity(act);
    }

    public static void finishAllLoginActivity() {
        // Finishes each login, registration, password-recovery and phone-login screen found in the
        // tracked list.
        for (Activity activity : BaseActivity.mActivities) {
            if (activity instanceof LoginActivity ||
                    activity instanceof PhoneRegisterStep2Activity ||
                    activity instanceof PhoneRegisterStep1Activity ||
                    activity instanceof UserNameRegisterActivity ||
                    activity instanceof FindPwdActivity ||
                    activity instanceof FindPwdByMobileActivity ||
                    activity instanceof FindPwdByHardInfoActivity ||
                    activity instanceof FindPwdByServiceActivity ||
                    activity instanceof PhoneLoginStep1Activity ||
                    activity instanceof PhoneLoginStep2Activity
                    ) {
                activity.finish();
            }


        }
    }

    /**
     * 关闭所有注册手机账号的Activity
     */
    public static void finishAllUpgradeAccountActs() {
        // Same pattern for the three account-upgrade steps.
        for (Activity activity : BaseActivity.mActivities) {
            if (activity instanceof UpgradeAccountStep1Activity ||
                    activity instanceof UpgradeAccountStep2Activity ||
                    activity instanceof UpgradeAccountStep3Activity
                    ) {
                activity.finish();
            }
        }

    }

    public static void finishAllModifyPhoneActs(){
        // Same pattern for both phone-change steps.
        for (Activity activity : BaseActivity.mActivities) {
            if (activity instanceof ModifyPhoneStep2Activity ||
                    activity instanceof ModifyPhoneStep1Activity
                    ) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有解绑手机账号的Activity
     */
    public static void finishAllUnbindPhoneActs() {
        // Same pattern for the bind-phone page and the unbind step.
        for (Activity activity : BaseActivity.mActivities) {
            if (activity instanceof MyBindPhoneActivity ||
                    activity instanceof UnbindPhoneStepActivity
                    ) {
                activity.finish();
            }
        }

    }

}
