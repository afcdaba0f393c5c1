/*
 * Defines the lifecycle hooks that an app activity forwards to a plugin-side handler, bound to the
 * Activity given at construction. Subclasses must implement onCreate, onResume, onPause,
 * onDestroy, finish and onStop, while the remaining hooks do nothing by default.
 * CreatePluginActivity picks the implementation named in channel config.
 */
package com.ct108.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.ct108.plugin.common.DefaultPluginActivity;
import com.ct108.sdk.core.ChannelConfigHelper;

import java.lang.reflect.Constructor;

/**
 * 需要插件调用的App生命周期
 */
public abstract class IPluginActivity {

    Activity context;

    /**
     * Loads the configured class by reflection and calls its public constructor that takes an
     * Activity. A missing class, a missing constructor, a failed construction, or a context that
     * is not an Activity each throw inside the try and fall back to the DefaultPluginActivity
     * instance. A null or empty class name also falls back.
     */
    public static IPluginActivity CreatePluginActivity(Context activity) {
        String className = ChannelConfigHelper.getInstance().getPluginActivity();
        
        if (className != null && className != "") { 
            try {
                Class<?> cls = Class.forName(className);
                Constructor<?> cons = cls.getConstructor(new Class[] { Activity.class });
                IPluginActivity instance = (IPluginActivity) cons
                        .newInstance(new Object[] { (Activity) activity });
                if (instance == null)
                    instance = DefaultPluginActivity.getInstance();
                return instance;
            } catch (Exception e) {
                e.printStackTrace();
                return DefaultPluginActivity.getInstance();
            }

        } else {
            return DefaultPluginActivity.getInstance();
        }

    }

    public IPluginActivity(Activity activity) {
        this.context = activity;
    }

    public Activity getContext() {
        return this.context;
    }

    public abstract void onCreate();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public abstract void finish();

    public abstract void onStop();

    public void onStart() {

    }

    public void onRestart() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

}
