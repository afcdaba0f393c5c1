/*
 * Answers notch queries on one vendor's devices from a system property, the Android version and a
 * framework dimension, and delegates to DeviceUtils for the rest.
 */
package com.uc108.mobile.library.mcagent.device;

import android.os.Build;

import com.uc108.mobile.library.mcagent.DeviceUtils;
import com.uc108.mobile.library.mcagent.MCAgent;

import java.lang.reflect.Method;

public class Xiaomi {

    public static final String TAG = "Xiaomi";

    public static boolean hasNotchInScreen() {
        boolean ret = false;
        try {
            ClassLoader cl = MCAgent.activity.getClassLoader();
            Class systemProperties = cl.loadClass("android.os.SystemProperties");
            Method get = systemProperties.getMethod("getInt", String.class, int.class);
            // The property defaults to 0, and only a value of exactly 1 counts as a notch.
            ret = (int) get.invoke(systemProperties, new String("ro.miui.notch"), new Integer(0)) == 1;
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean isDisplayNotch() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {// 9.0
            // A non-negative comparison of the security patch against a fixed patch string means
            // true.
            return DeviceUtils.androidPatchCompare("2019-04-01") >= 0;
        } else{// 9.0之前
            return DeviceUtils.notchConfig4Xiaomi();
        }
    }

    public static int getNotchHeight() {
        int result = 0;
        int resourceId = MCAgent.activity.getResources().getIdentifier("notch_height", "dimen", "android");
        // getIdentifier returns 0 when the framework has no such dimension, so the height then
        // falls back to DeviceUtils.checkInset.
        if (resourceId > 0) {
            result = MCAgent.activity.getResources().getDimensionPixelSize(resourceId);
        } else {
            result = DeviceUtils.checkInset();
        }
        return result;
    }
}
