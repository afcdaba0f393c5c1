package com.uc108.mobile.basecontent.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * A module of the hall: ModuleManager hands it the application start and the lifecycle of every
 * BaseActivity.
 */
public abstract class AbstractModule {

    /**
     * Every method is abstract, so each module must implement all of them, even with empty bodies.
     */
    public abstract void onApplicationCreate();

    /**
     * Subclasses need a public no-argument constructor, because ModuleManager creates them with
     * Class.newInstance.
     */
    public abstract void onActivityCreate(Context context, Bundle savedInstanceState);

    public abstract void onActivityStart(Context context);

    public abstract void onActivityRestart(Context context);

    public abstract void onActivityResume(Context context);

    public abstract void onActivityPause(Context context);

    public abstract void onActivityStop(Context context);

    public abstract void onActivityDestroy(Context context);

    public abstract void onNewIntent(Context context, Intent intent);

    public abstract void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    public abstract void onActivitySaveInstanceState(Context context, Bundle outState);

    public abstract void dispatchTouchEvent(Context context, MotionEvent event);

    public abstract void finish(Context context);
}
