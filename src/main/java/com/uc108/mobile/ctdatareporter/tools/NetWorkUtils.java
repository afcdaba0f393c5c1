package com.uc108.mobile.ctdatareporter.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.uc108.mobile.ctdatareporter.model.BaseData;

/**
 * 当前网络类型，取值为 BaseData 中的 NETWORK_* 常量
 */
public class NetWorkUtils {

    public static int getCurrentNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no connected network both read as NETWORK_NULL. The
        // call needs ACCESS_NETWORK_STATE.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return BaseData.NETWORK_NULL;
        }
        // Wi-Fi is checked first because the subtype only describes mobile networks.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return BaseData.NETWORK_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return BaseData.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return BaseData.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_NR:
                // 没有更高一档的取值，5G也记为4G
                return BaseData.NETWORK_4G;
            // Unknown subtypes, and non-Wi-Fi networks without a mobile subtype, also give
            // NETWORK_NULL. That is the same value as no connection.
            default:
                return BaseData.NETWORK_NULL;
        }
    }
}
