/*
 * Base activity that ties each screen into shared services. On creation it checks a process-wide
 * destroyed flag; if the flag is set and this is not the splash activity, it relaunches the
 * splash, finishes itself and marks itself as recreating, and later lifecycle hooks skip their
 * work. Otherwise the instance joins a static list of live activities, which the exit helpers and
 * the task-root check use, and its lifecycle callbacks go to ModuleManager. It also tints the
 * status bar, pads content below it, wires a back button and reuses one progress dialog.
 */
package com.uc108.mobile.basecontent;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.StatusbarColorUtils;
import com.uc108.mobile.basecontent.dialog.HallProgressDialog;
import com.uc108.mobile.basecontent.module.ModuleManager;
import com.uc108.mobile.basecontent.utils.ScreenAdapter;
import com.uc108.mobile.basecontent.widget.SystemBarTintManager;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.ctstatistics.services.AppTimeService;
import com.uc108.mobile.debugcompilemodule.CtBugtags;
import com.uc108.mobile.dialogmanager.DialogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseActivity extends FragmentActivity {

    public static final String SHOW_KEYBOARD = "showKeyboard";
    public static final String LAUNCHER_ACTIVITY_NAME = "com.cymevo.m.hallhomemodule.ui.SplashActivity";
    private static final String HOME_ACTIVITY = "com.cymevo.m.hallhomemodule.ui.HomeActivity";
    public static final String IS_ANIM = "is_need_anim";
    /**
     * Finished and cleared by exitAllActivity. It is not part of mActivities.
     */
    public static Activity mSplashActivity;
    /**
     * Holds each non-recreating instance from onCreate until onDestroy, in creation order, so
     * index 0 is the oldest tracked activity still alive.
     */
    public static final List<Activity> mActivities = new ArrayList<Activity>();
    private HallProgressDialog mProgressDialog;
    private SystemBarTintManager tintManager;
    protected BaseActivity mContext;
    protected LinearLayout backLL;
    private boolean isTint = true;
    private boolean isWhiteToolbar = CtGlobalDataCenter.isWhiteStyle;
    /**
     * Captured once at construction, so the tag stays the same for the activity's whole life.
     */
    private String requestTag = toString();
    /**
     * True only for an instance that redirected to the splash screen; most lifecycle hooks return
     * early when it is set.
     */
    protected boolean isRecreate = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The open animation plays unless the intent sets IS_ANIM to false or this is the home
        // activity; a missing extra counts as true.
        if (getIntent().getBooleanExtra(IS_ANIM, true) && (!TextUtils.equals(getClass().getName(),HOME_ACTIVITY))){
            overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
        }
        super.onCreate(savedInstanceState);
        mContext = this;
        /* 检查是否应该重启app */
        isRecreate = checkRecreateApp();
        //初始化消息栏的相关配置
        initSystemBar();

        if (!isRecreate) {
            mActivities.add(this);
            ModuleManager.getInstance().onActivityCreate(this,savedInstanceState);
        }
    }

    /* 检查是否应该重启app */
    private boolean checkRecreateApp() {
        // The flag starts true, so unless something clears it first, the first non-splash activity
        // created in a process redirects to the splash screen.
        if (GlobalApplication.isDestroyed() && !TextUtils.equals(getClass().getName(), LAUNCHER_ACTIVITY_NAME)) {
            Log.e("baseActivity", "app recreate!");
            // Clearing the flag stops the next activities from redirecting again. isDoRestart
            // records that a restart took place.
            GlobalApplication.setIsDestroyed(false);
            GlobalApplication.isDoRestart = true;
            /* 通过直接去启动SplashActivity 来完成重启 */
            Intent intent = new Intent();
            intent.setClassName(this, LAUNCHER_ACTIVITY_NAME);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // This finish() runs before isRecreate is assigned, so this call still plays the close
            // animation and notifies ModuleManager.
            finish();
            return true;
        }
        return false;
    }

    /**
     * Tints only when isTint is set, on KitKat or later, in a non-floating window. Otherwise it
     * asks for light status-bar icons.
     */
    private void initSystemBar() {
        //如果要设置消息栏颜色
        if (isTint && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && !getWindow().isFloating()) {
            //开启透明状态栏，让系统 SystemBarTintManager 接管，动态添加Margin
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 如果需要使用 SystemBarTintManager 则必须开启透明状态栏。
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.color_tabbar);
        } else {
            StatusbarColorUtils.setStatusBarDarkIcon(this, false);
        }
    }


    /**
     * On Lollipop and later, lays content under a fully transparent status bar. It clears the
     * translucent flag that the tint setup adds.
     */
    protected void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning early keeps modules from getting lifecycle events for an activity they were
        // never told was created.
        if (isRecreate) return;
        ModuleManager.getInstance().onActivityRestart(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isRecreate) return;
        ModuleManager.getInstance().onActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRecreate) return;
        // Custom density is applied only in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ScreenAdapter.setCustomDensity(mContext, getApplication());
        }
        CtBugtags.onResume(this);
        ModuleManager.getInstance().onActivityResume(this);
        // Pairs with the onPause call under the same "tcyapp" key so foreground time is measured.
        AppTimeService.getInstance().onResume("tcyapp");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isRecreate) return;
        CtBugtags.onPause(this);
        ModuleManager.getInstance().onActivityPause(this);
        AppTimeService.getInstance().onPause("tcyapp");
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isRecreate) return;
        ModuleManager.getInstance().onActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        // The list removal and dialog cleanup run even for a recreating instance; removal does
        // nothing if the instance was never added.
        mActivities.remove(this);
        DialogUtil.activityDestroy(mContext);
        super.onDestroy();
        if (isRecreate) return;
        ModuleManager.getInstance().onActivityDestroy(this);
        // Drops broadcast receivers that BroadcastManager holds for this activity.
        BroadcastManager.getInstance().unRegisterReceiver(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        CtBugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // Skipped for a recreating instance: no close animation and no module notification.
        super.finish();
        if (isRecreate) return;
        //关闭activity时的过场动画
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
        ModuleManager.getInstance().finish(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return the newest one.
        setIntent(intent);
        ModuleManager.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ModuleManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ModuleManager.getInstance().onActivitySaveInstanceState(this, outState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Repeats the tint setup after content is set, replacing tintManager with a new instance.
        if (isTint && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && !getWindow().isFloating()) {
            //开启透明状态栏，让系统 SystemBarTintManager 接管，动态添加Margin
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 如果需要使用 SystemBarTintManager 则必须开启透明状态栏。
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.color_tabbar);
        }

        // A layout holding ll_back must also hold ibtn_back, because that lookup is used without a
        // null check. Both views route to onBackPressed.
        backLL = (LinearLayout) findViewById(R.id.ll_back);
        if (null != backLL) {
            backLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseActivity.this.onBackPressed();
                }
            });
            findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseActivity.this.onBackPressed();
                }
            });
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating here routes every layout through setContentView(View), so the status-bar
        // padding applies to resource layouts too.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (tintManager != null) {
                if (getWindow().isFloating()) {
                    tintManager.setStatusBarTintEnabled(false);
                } else {
                    // The top padding equals the status-bar inset, so content is not drawn under
                    // the translucent bar. Floating windows turn the tint off instead.
                    view.setPadding(0, tintManager.getConfig().getPixelInsetTop(false), 0, 0);
                }
            }
        }
        super.setContentView(view);
    }

    protected void setStatusBarTintResource(int resId) {
        // Does nothing when tinting was never set up, for example below KitKat or in a floating
        // window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && tintManager != null) {
            tintManager.setStatusBarTintResource(resId);
        }
    }

    public String getRequestTag() {
        return requestTag;
    }

    /**
     * 将存在异常的退出事件捕获
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the splash first, then each tracked activity. It removes through the iterator so
     * the list can shrink during the loop.
     */
    public static void exitAllActivity() {
        if (mSplashActivity != null) {
            mSplashActivity.finish();
            mSplashActivity = null;
        }
        for (Iterator<Activity> it = mActivities.iterator(); it.hasNext();) {
            Activity activity = it.next();
            activity.finish();
            it.remove();
        }
    }

    /**
     * Leaves every home activity entry both running and listed. The splash activity is not
     * touched.
     */
    public static void exitAllActivityWithoutHome() {
        for (Iterator<Activity> it = mActivities.iterator(); it.hasNext();) {
            Activity activity = it.next();
            if (TextUtils.equals(HOME_ACTIVITY, activity.getClass().getName())){
                //留下首页activity
                continue;
            }
            activity.finish();
            it.remove();
        }
    }


    public void setIsTint(boolean isTint) {
        this.isTint = isTint;
    }

    public void setIsWhiteToolbar(boolean isWhiteToolbar) {
        this.isWhiteToolbar = isWhiteToolbar;
    }

    public void showProgressDialog() {
        showProgressDialog(R.string.loading);
    }

    public void showProgressDialog(int resId) {
        showProgressDialog(getString(resId));
    }
    public void showProgressDialog(String message) {
        showProgressDialog(message,false);
    }

    public void showProgressDialog(int resId,boolean cancelable) {
        showProgressDialog(getString(resId),cancelable);
    }

    /**
     * Posts to the UI thread, so callers on any thread can use it. cancelable sets both back-key
     * and outside-touch cancelling.
     */
    public void showProgressDialog(final String str,final  boolean cancelable) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(str, cancelable, cancelable);
            }
        });
    }


    /**
     * Creates the dialog once per activity and then reuses it. Called directly, it must run on the
     * UI thread.
     */
    public void showProgressDialog(String message,boolean cancelable,boolean canceledOnTouchOutside) {
        if (mProgressDialog == null) {
            mProgressDialog = new HallProgressDialog(this);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mProgressDialog.show();
    }

    /**
     * Posted to the UI thread. Nothing happens if no dialog was ever shown.
     */
    public void dismissProgressDialog() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
            }
        });
    }

    /**
     * True only when this instance is first in mActivities, meaning the oldest tracked activity
     * still alive.
     */
    protected boolean isTaskRootActivity() {
        if (mActivities != null && mActivities.contains(this) && mActivities.get(0) == this) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * finish() already sets the closing transition unless recreating; the same transition is then
     * set again.
     */
    public View.OnClickListener finishListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
        }
    };

}
