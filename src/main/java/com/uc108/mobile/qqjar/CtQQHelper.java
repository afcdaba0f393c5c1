/*
 * Reads the integer manifest meta-data value "tencentappid" and returns it as a decimal string;
 * Bundle.getInt turns a missing or non-integer entry into "0", and a failed package lookup returns
 * null.
 */
package com.uc108.mobile.qqjar;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class CtQQHelper {

    /**
     * 获取tencentappid
     */
    public static String getQQAppID(Context activity) {
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(
                    activity.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            int tencentappid = appInfo.metaData.getInt("tencentappid");
            return tencentappid + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

}
