/*
 * Rescales the app's and an activity's display density so a 375 by 667 dp design fits the device,
 * and caches the window's pixel size. setCustomDensity saves the system density and computes the
 * target once, then writes the target into both DisplayMetrics on every call unless
 * setNeedModify(false) was set. getRealScreenSize measures the decor view once, and later calls
 * return the same array.
 */
package com.uc108.mobile.basecontent.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;

import com.soundcloud.android.crop.util.Log;

/**
 * Android屏幕适配
 */
public class ScreenAdapter {

    //设置设计稿的宽度
    private static float DESIGN_WIDTH = 375;
    private static float DESIGN_HEIGHT = 667;


    /**
     * When false, setCustomDensity leaves metrics untouched; metrics already changed are not
     * restored.
     */
    private static boolean mNeedModify = true;
    //Application的系统默认屏幕密度
    private static float sNoncompatDensity;

    //Application的系统默认放大密度
    private static float sNoncompatScaledDensity;

    //改造后的代表dp大小的density
    private static float mTargetDensity;

    /**
     * Width at index 0, height at index 1; zeros mean not yet measured.
     */
    private static int[] realScreenSize = new int[2];

    public static void setNeedModify(boolean needModify) {
        mNeedModify = needModify;
    }

    public static void setCustomDensity(Activity activity, final Application application) {
        //不修改的情况下不进行操作
        if (!mNeedModify) {
            return;
        }
        final DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();

        // The original density is captured only on the first call, before this method overwrites
        // it; zero means not yet captured.
        if (sNoncompatDensity == 0) {
            sNoncompatDensity = appDisplayMetrics.density;
            sNoncompatScaledDensity = appDisplayMetrics.scaledDensity;

            //监听字体大小更改的回调
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration configuration) {
                    if (configuration != null && configuration.fontScale > 0) {
                        sNoncompatScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;

                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }

        if (mTargetDensity == 0) {
            // Short and long sides make the result independent of orientation. For 1080 by 1920:
            // 1080/375 = 2.88 and 1920/667 ≈ 2.879, so the smaller, 2.879, keeps the whole design
            // on screen.
            int width = Math.min(appDisplayMetrics.widthPixels, appDisplayMetrics.heightPixels);
            int height = Math.max(appDisplayMetrics.widthPixels, appDisplayMetrics.heightPixels);
            mTargetDensity = Math.min(width / DESIGN_WIDTH, height / DESIGN_HEIGHT);
        }

        final float targetDensity = mTargetDensity;
        // Keeps the user's font scale: with system density 3 and scaled density 3.3, the ratio 1.1
        // gives about 3.17 here.
        final float targetScaledDensity = targetDensity * (sNoncompatScaledDensity / sNoncompatDensity);
        // Dpi is density times the 160 baseline, truncated: 2.879 gives 460.
        final int targetDensityDpi = (int) (160 * targetDensity);

        //替换系统Application的density
        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;

        //替换Activity的density
        final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = mTargetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }
    //数组第一个为屏幕宽度，第二个为屏幕高度
    public static int[] getRealScreenSize(Activity activity) {
        try {
            if (activity == null) {
                return realScreenSize;
            }
            if (realScreenSize[0] != 0)
                return realScreenSize;
            View decorView = activity.getWindow().getDecorView();
            decorView.setDrawingCacheEnabled(true);
            decorView.buildDrawingCache();
            Bitmap bmp = decorView.getDrawingCache();
            // Without a bitmap the cache stays zero, so a later call measures again.
            if (bmp == null)
                return realScreenSize;
            realScreenSize[0] = bmp.getWidth();
            realScreenSize[1] = bmp.getHeight();

            decorView.setDrawingCacheEnabled(false);
            decorView.destroyDrawingCache();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        Log.e("______________________real______________  " + realScreenSize[0] + "----" + realScreenSize[1]);

        return realScreenSize;
    }
    public static int[] getRealScreenSize() {
        return realScreenSize;
    }

}
