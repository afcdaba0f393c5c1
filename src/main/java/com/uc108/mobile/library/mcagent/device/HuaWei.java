/*
 * Detects and controls a display notch on one vendor's devices, reaching vendor-specific classes
 * and a secure setting through reflection. Every method except the two window methods reads
 * MCAgent.activity, so MCAgent.init must have run first. Failures never propagate: detection
 * returns false, the height returns 0, and the window methods only print the error.
 */
package com.uc108.mobile.library.mcagent.device;

import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.uc108.mobile.library.mcagent.MCAgent;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class HuaWei {

    public static final String TAG = "HuaWei";

    // FLAG for Notch screen enable
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    /**
     * Judge if the HuaWei device has a notch
     * @return true: the device has a notch, false: otherwise
     */
    public static boolean hasNotchInScreen() {
        // The class is loaded through the activity's class loader. A ClassNotFoundException is
        // swallowed silently, so on devices without the helper class the result is just false;
        // other errors are printed.
        boolean ret = false;
        try {
            ClassLoader cl = MCAgent.activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Check if user set the display to ignore the notch.
     */
    public static boolean isDisplayNotch() {
        /*
         * Settings.Secure.DISPLAY_NOTCH_STATUS ，用于判断用户是否选择隐藏刘海区域
         *  0,表示使用刘海区域,
         *  1,表示隐藏刘海区域
         */
        int notchState = Settings.Secure.getInt(
                MCAgent.activity.getContentResolver(),
                "display_notch_status",
                0);
        // A missing setting defaults to 0, which reads as true.
        return notchState == 0;
    }

    /**
     * get the height of the notch
     */
    public static int getNotchHeight() {
        try {
            ClassLoader cl = MCAgent.activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            int[] ret = (int[]) get.invoke(HwNotchSizeUtil);
            // Index 1 of the size array is taken as the height; any failure, including an array
            // that is too short, yields 0.
            return ret[1];
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Enable the Notch screen
     */
    public static void enableFullScreen(Window window) {
        if (window == null) {
            return;
        }
        // The window's current attributes are wrapped in the vendor's extension object, which then
        // adds the flag; a null window returns at once.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disable the Notch screen
     */
    public static void disableFullScreen(Window window) {
        if (window == null) {
            return;
        }
        // Mirrors enableFullScreen but clears the same flag.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("clearHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
