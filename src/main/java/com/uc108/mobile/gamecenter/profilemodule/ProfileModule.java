/*
 * Module that plugs into the host's module framework through AbstractModule and receives activity
 * lifecycle, new-intent, activity-result, touch and application-create callbacks. Every override
 * here has an empty body, so the module reacts to none of these callbacks and keeps no state
 * between them.
 */
package com.uc108.mobile.gamecenter.profilemodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.uc108.mobile.basecontent.module.AbstractModule;

public class ProfileModule extends AbstractModule {
    @Override
    public void onActivityCreate(Context context, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStart(Context context) {

    }

    @Override
    public void onActivityRestart(Context context) {

    }

    /**
     * Writes nothing into outState, so no module data survives an activity being recreated.
     */
    @Override
    public void onActivitySaveInstanceState(Context context, Bundle outState) {

    }

    @Override
    public void onActivityResume(Context context) {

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
    public void onNewIntent(Context context, Intent intent) {

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onApplicationCreate() {

    }

    /**
     * Returns void, so this callback has no way to mark the event as handled.
     */
    @Override
    public void dispatchTouchEvent(Context context, MotionEvent event) {

    }

    @Override
    public void finish(Context context) {

    }
}
