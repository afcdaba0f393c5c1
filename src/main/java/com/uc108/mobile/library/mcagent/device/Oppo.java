/*
 * Reports whether a notch is present, and its height, on one vendor's devices, using a system
 * feature and a system property; needs MCAgent.activity to be set.
 */
package com.uc108.mobile.library.mcagent.device;

import com.uc108.mobile.library.mcagent.MCAgent;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Oppo {

    public static final String TAG = "Oppo";

    public static boolean hasNotchInScreen() {
        return MCAgent.activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static int getNotchHeight() {
        int result = 0;
        try {
            Class SysProperty = Class.forName("android.os.SystemProperties");
            Method getInt = SysProperty.getMethod("get", String.class);
            Object obj = getInt.invoke(SysProperty.newInstance(), "ro.oppo.screen.heteromorphism");
            // The property has the form "left,top:right,bottom"
            Matcher matcher = Pattern.compile("(\\d+),(\\d+):(\\d+),(\\d+)").matcher((String) obj);
            if (matcher.matches()) {
                // The height is bottom minus top, so "0,0:1080,80" gives 80 - 0 = 80. A value that
                // does not match the whole pattern, or any error, leaves 0.
                result = Integer.parseInt(matcher.group(4)) - Integer.parseInt(matcher.group(2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isDisplayNotch() {
        // Returns true regardless of device settings.
        return true;
    }
}
