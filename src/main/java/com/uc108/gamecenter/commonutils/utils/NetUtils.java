package com.uc108.gamecenter.commonutils.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

/**
 * 网络状态工具
 */
public class NetUtils {
    /** getNetWorkType 的返回值：其他网络 */
    private static final int NETWORK_TYPE_UNKNOWN = 0;
    /** 2G */
    private static final int NETWORK_TYPE_2G = 1;
    /** 3G 及以上移动网络 */
    private static final int NETWORK_TYPE_MOBILE = 2;
    /** WIFI */
    private static final int NETWORK_TYPE_WIFI = 3;
    /** 无网络 */
    private static final int NETWORK_TYPE_NONE = 4;

    /** getNetWorkTypeForH5 的返回值：无网络 0、2G 1、3G 2、4G 3、其他移动网络 4、WIFI 5 */
    private static final int H5_NONE = 0;
    private static final int H5_2G = 1;
    private static final int H5_3G = 2;
    private static final int H5_4G = 3;
    private static final int H5_OTHER = 4;
    private static final int H5_WIFI = 5;

    /**
     * Returns null when the service is missing or no network is active; callers treat both as no
     * network.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    /**
     * 是否有可用网络
     */
    public static boolean hasNetWork() {
        return isConnectInternet(CtGlobalDataCenter.applicationContext);
    }

    public static boolean isConnectInternet(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前是否连着 WIFI
     */
    public static boolean hasWifiNetWork() {
        NetworkInfo info = getActiveNetworkInfo(CtGlobalDataCenter.applicationContext);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前网络类型：1 2G，2 3G及以上移动网络，3 WIFI，4 无网络，0 其他
     */
    public static int getNetWorkType() {
        // The two type methods number states differently: WIFI is 3 here but 5 in
        // getNetWorkTypeForH5.
        NetworkInfo info = getActiveNetworkInfo(CtGlobalDataCenter.applicationContext);
        if (info == null || !info.isConnected()) {
            return NETWORK_TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_TYPE_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Only a recognised 2G subtype gives 2G; an unrecognised subtype (0) counts as
            // 3G-and-above mobile.
            return getMobileGeneration(info.getSubtype()) == 2 ? NETWORK_TYPE_2G : NETWORK_TYPE_MOBILE;
        }
        // A connected network that is neither WIFI nor mobile, such as Ethernet, returns 0.
        return NETWORK_TYPE_UNKNOWN;
    }

    /**
     * 给 H5 使用的网络类型：0 无网络，1 2G，2 3G，3 4G，4 其他移动网络，5 WIFI
     */
    public static int getNetWorkTypeForH5(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return H5_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return H5_WIFI;
        }
        // Not limited to TYPE_MOBILE: any non-WIFI connection goes through this switch, and one
        // with an unrecognised subtype gives 4.
        switch (getMobileGeneration(info.getSubtype())) {
            case 2:
                return H5_2G;
            case 3:
                return H5_3G;
            case 4:
                return H5_4G;
            default:
                return H5_OTHER;
        }
    }

    /**
     * 按移动网络子类型判断第几代网络，无法判断时返回 0
     */
    private static int getMobileGeneration(int subType) {
        // Unlisted subtypes, including newer ones, return 0. The TelephonyManager constants are
        // compile-time ints, so listing ones from later API levels does not fail on older devices.
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is counted as 4G here.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 4;
            default:
                return 0;
        }
    }
}
