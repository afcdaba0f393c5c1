/*
 * Connects the CT108 account SDK and its plugin wrapper to the application and activity lifecycle.
 * At application start it initializes the SDK with the global application context and sets its
 * game id to 10000, recording an INIT_CT108SDK event point before and after, in the main process
 * only. Each activity creation passes that activity to the SDK as its top context and initializes
 * the plugin wrapper with it. Most later callbacks go straight to the matching TcyPluginWrapper
 * method, while touch and save-state callbacks do nothing.
 */
package com.uc108.mobile.gamecenter.accountmodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.sdk.CT108SDKManager;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.module.AbstractModule;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.EventType;

/**
 * 大厅相关SDK管理类
 * 
 */
public class AccoutModule extends AbstractModule {

    @Override
    public void onApplicationCreate() {
        // Checked once, so both event points below use the same answer.
        boolean isMainProcess = ApiManager.getHallApi().isInMainProcess(CtGlobalDataCenter.applicationContext);

        if (isMainProcess) {
            BasicEventUtil.onPoint(EventType.INIT_CT108SDK);
        }

        // 初始化SDK
        CT108SDKManager.getInstance().initializeSDK(CtGlobalDataCenter.applicationContext);
        CT108SDKManager.getInstance().getAppInfo().setGameId(10000);

        if (isMainProcess) {
            BasicEventUtil.onPoint(EventType.INIT_CT108SDK);
        }
    }

    @Override
    public void onActivityCreate(Context activity, Bundle savedInstanceState) {
        CT108SDKManager.getInstance().setTopContext(activity);

        TcyPluginWrapper.init(activity, null);
    }

    @Override
    public void dispatchTouchEvent(Context activity, MotionEvent ev) {

    }

    @Override
    public void finish(Context activity) {
        // finish is forwarded separately from onActivityDestroy, so the wrapper is told at both
        // points.
        TcyPluginWrapper.finish(activity);
    }

    @Override
    public void onActivityDestroy(Context activity) {
        TcyPluginWrapper.onDestroy(activity);
    }

    @Override
    public void onActivityRestart(Context activity) {
        TcyPluginWrapper.onRestart(activity);
    }

    @Override
    public void onActivityResult(Context activity, int requestCode, int resultCode, Intent data) {
        TcyPluginWrapper.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivitySaveInstanceState(Context activity, Bundle outState) {

    }

    @Override
    public void onActivityStart(Context activity) {
        TcyPluginWrapper.onStart(activity);
    }

    @Override
    public void onNewIntent(Context activity, Intent intent) {
        TcyPluginWrapper.onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResume(Context activity) {
        TcyPluginWrapper.onResume(activity);
    }

    @Override
    public void onActivityStop(Context activity) {
        TcyPluginWrapper.onStop(activity);
    }

    @Override
    public void onActivityPause(Context activity) {
        TcyPluginWrapper.onPause(activity);
    }

}
