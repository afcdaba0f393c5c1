package com.uc108.mobile.gamecenter.friendmodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.ct108.tcysdk.Tcysdk;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.mobile.basecontent.module.AbstractModule;

/**
 * Only application creation and activity resume reach the SDK. All other lifecycle hooks are
 * intentionally empty.
 */
public class FriendModule extends AbstractModule {
    @Override
    public void onApplicationCreate() {
        // SDK init is queued as a background task rather than run inline, so application creation
        // does not wait for it. Callers may therefore reach the SDK before init has finished.
        TaskBase taskBase = new TaskBase() {
            @Override
            public void run() {
                Tcysdk.getInstance().init();
            }
        };
        ThreadManager.getInstance().addTask(taskBase);
    }

    @Override
    public void onActivityCreate(Context context, Bundle bundle) {

    }

    @Override
    public void onActivityStart(Context context) {

    }

    @Override
    public void onActivityRestart(Context context) {

    }

    @Override
    public void onActivityResume(Context context) {
        // Runs on every activity resume. setAppWithoutUI is called after onResume on each pass, so
        // the two calls stay paired.
        Tcysdk.getInstance().onResume(context);
        Tcysdk.getInstance().setAppWithoutUI();
    }

    @Override
    public void onActivityPause(Context context) {

    }

    @Override
    public void onActivityStop(Context context) {

    }

    @Override
    public void onActivityDestroy(Context context) {

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void finish(Context context) {

    }

    @Override
    public void onNewIntent(Context context, Intent intent) {

    }


    @Override
    public void onActivitySaveInstanceState(Context context, Bundle bundle) {

    }

    @Override
    public void dispatchTouchEvent(Context context, MotionEvent motionEvent) {

    }
}
