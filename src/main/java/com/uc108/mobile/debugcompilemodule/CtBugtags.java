/*
 * Static facade that tries to create the BugtagsInterfaceImpl class by reflection when this class
 * is first loaded, then forwards init, resume, pause and touch calls to it. If that class is
 * absent or cannot be built, the field stays null and each method returns without doing anything,
 * so callers need no checks of their own.
 */
package com.uc108.mobile.debugcompilemodule;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;

public class CtBugtags {

    static final String BUILD_COUNT = ".test";

    /**
     * Example: a version name of 3.1 gives 3.1.test.
     */
    public static final String BUGTAGS_VERSION = PackageUtilsInCommon.getVersionName() + CtBugtags.BUILD_COUNT;


    private static BugtagsInterface bugtagsInterface;

    static {
        try {
            Class clazz = Class.forName("com.uc108.mobile.debugcompilemoduleimp.BugtagsInterfaceImpl");
            bugtagsInterface = (BugtagsInterface) clazz.newInstance();
        } catch (Exception e) {

        }
    }

    public static void init(String token, int channel, Application application) {
        if (bugtagsInterface == null) {
            return;
        }
        bugtagsInterface.init(token, channel, application);
    }


    public static void onResume(Activity activity) {
        if (bugtagsInterface == null) {
            return;
        }

        bugtagsInterface.onResume(activity);
    }

    public static void onPause(Activity activity) {
        if (bugtagsInterface == null) {
            return;
        }

        bugtagsInterface.onPause(activity);
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
        if (bugtagsInterface == null) {
            return;
        }

        bugtagsInterface.onDispatchTouchEvent(activity, event);
    }

}
