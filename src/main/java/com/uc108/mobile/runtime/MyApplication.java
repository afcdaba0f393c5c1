/*
 * Application entry point. attachBaseContext installs MultiDex, and onCreate sets up Bugtags in
 * every process. The SDK and ad SDK initialisation runs only in the main process, the one whose
 * name equals the package name. Both initialisers load their classes by name through reflection
 * and print, rather than throw, any failure.
 */
package com.uc108.mobile.runtime;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

import java.lang.reflect.Method;

/**
 * @description: Application入口
 */
public class MyApplication extends Application {
    private static final String TAG = "MyApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        Bugtags.getInstance().support(this);
        String currentProcessName = getCurProcessName(this);
        // onCreate runs once in each process of the app. For example, a process named
        // "com.example.game:remote" fails this equality and skips both initialisers.
        if (currentProcessName.equals(getPackageName())) {
            newInit(getApplicationContext());
            AdSdkOnCreate(getApplicationContext());
        }
    }

    private static void AdSdkOnCreate(Context cnt) {
        try {
            Class clzz = Class.forName("com.ct108.channelsdk.ChannelAdSdk");
            Method method = clzz.getMethod("initApplication", Context.class);
            method.invoke(clzz, new Object[]{cnt});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void newInit(Context context) {
        // The global context is assigned before the reflective Init call, so it is set even when
        // Ct108Sdk cannot be loaded.
        CtGlobalDataCenter.applicationContext = context;
        try {
            Class clzz = Class.forName("com.ct108.sdk.Ct108Sdk");
            Method method = clzz.getMethod("Init", Context.class);
            method.invoke(clzz, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getCurProcessName(Context mContext) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) mContext
                .getSystemService(ACTIVITY_SERVICE);
        // Scans the running processes for the one with this pid. When none matches, the empty
        // string is returned, which never equals a package name, so initialisation is skipped.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is installed before onCreate touches
        // classes outside the primary dex.
        MultiDex.install(this);
    }
}
