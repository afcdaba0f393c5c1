/*
 * Chooses the environment code once, when the class loads, and stores overrides in a multi-process
 * shared preference. A saved value takes precedence over the manifest's url_type meta-data. When
 * neither is available, the release code is used.
 */
package com.ct108.sdk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

public class UrlManager {
    public static final int URL_TYPE_RELEASE = 0;
    public static final int URL_TYPE_DEBUG = 1;
    public static final int URL_TYPE_YUFA = 2;
    public static final int URL_TYPE_DEBUG_1506 = 3;
    public static final int URL_TYPE_DEBUG_1507 = 4;
    /**
     * Evaluated once, at class initialization. A value saved later by setUrlTypeValue is seen here
     * only when the class is loaded again, for example in a new process.
     */
    public static final int URL_TYPE = getUrlMode();

    private static final String SP_URL_SWITCH = "sp_url_switch";
    private static final String KEY_URL_SWITCH = "key_url_switch";

    private static int getUrlMode() {
        int modeTime = getUrlTypeValue();
        // -1 is the default of getUrlTypeValue and means no saved choice. Saving -1 therefore
        // clears the override.
        if (-1 != modeTime) {
            // 已保存的开关模式优先
            return modeTime;
        }

        ApplicationInfo appInfo = null;
        try {
            PackageManager pm = CtGlobalDataCenter.applicationContext.getPackageManager();
            appInfo = pm.getApplicationInfo(
                CtGlobalDataCenter.applicationContext.getPackageName(),
                PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (null == appInfo || null == appInfo.metaData) {
            // 默认正式服
            return URL_TYPE_RELEASE;
        } else {
            // Bundle.getInt returns 0 when url_type is absent, and 0 is URL_TYPE_RELEASE.
            return appInfo.metaData.getInt("url_type");
        }
    }

    public static void setUrlTypeValue(int value) {
        new CtSharedPreferencesHelper(SP_URL_SWITCH, Context.MODE_MULTI_PROCESS).setIntValue(KEY_URL_SWITCH, value);
    }

    public static int getUrlTypeValue() {
        return new CtSharedPreferencesHelper(SP_URL_SWITCH, Context.MODE_MULTI_PROCESS).getIntValue(KEY_URL_SWITCH, -1);
    }

}
