package tcy.log.sdk.libs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.net.InetAddress;

import tcy.log.sdk.model.beans.PingInfo;
import tcy.log.sdk.model.enums.CarrierTypes;
import tcy.log.sdk.model.enums.NetTypes;

/**
 * 读取设备信息、网络状态及PING
 */
public class AndrHelper {

    /**
     * Timeout in milliseconds for InetAddress.isReachable.
     */
    private static final int PING_TIMEOUT = 3000;
    private static final long PING_FAILED = -1;

    /**
     * PING一个域名或地址，结果写入info（为null时新建一个）并返回；delay为毫秒，不通时为-1
     */
    public static PingInfo pingUrl(String domain, PingInfo info) {
        // A passed-in info keeps its own domain; only its delay is overwritten.
        if (info == null) {
            info = new PingInfo();
            info.setDomain(domain);
        }
        try {
            // A name that does not resolve throws UnknownHostException, an IOException, so the
            // delay becomes -1.
            InetAddress address = InetAddress.getByName(getHost(domain));
            long start = System.nanoTime();
            boolean reachable = address.isReachable(PING_TIMEOUT);
            // nanoTime difference turned into milliseconds: 25,000,000 ns gives 25.
            info.setDelay(reachable ? (System.nanoTime() - start) / 1000000 : PING_FAILED);
        } catch (IOException e) {
            info.setDelay(PING_FAILED);
        }
        return info;
    }

    /* 配置中的地址可能带协议头，如 http://host/path，PING只需要主机名 */
    private static String getHost(String domain) {
        if (domain != null && domain.contains("://")) {
            return Uri.parse(domain).getHost();
        }
        return domain;
    }

    public static boolean networkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static NetTypes getNetType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Both no active network and a network that is not yet connected count as None.
        if (info == null || !info.isConnected()) {
            return NetTypes.None;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetTypes.Wifi;
        }
        // Transports that are neither Wi-Fi nor mobile, such as Ethernet, count as Other.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetTypes.Other;
        }
        // A subtype missing from this list, including unknown, counts as Other.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetTypes.Mobile2G;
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
                return NetTypes.Mobile3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetTypes.Mobile4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetTypes.Mobile5G;
            default:
                return NetTypes.Other;
        }
    }

    /**
     * 由SIM卡的MCC+MNC判断运营商
     */
    public static CarrierTypes getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        // An empty operator string, for example with no SIM, falls to the default branch and also
        // gives Unknown.
        if (operator == null) {
            return CarrierTypes.Unknown;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return CarrierTypes.ChinaMobile;
            case "46001":
            case "46006":
            case "46009":
                return CarrierTypes.ChinaUnicom;
            case "46003":
            case "46005":
            case "46011":
                return CarrierTypes.ChinaTelecom;
            default:
                return CarrierTypes.Unknown;
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A null id is returned as an empty string, so the protobuf field is never set to null.
        return id == null ? "" : id;
    }

    /*
     * 以下设备标识需要READ_PHONE_STATE权限，新系统上普通应用读取会抛出SecurityException，读不到时为空串
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The catch also covers a null TelephonyManager, so every failure gives an empty
            // string.
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = manager.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimSerialNumber(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String sim = manager.getSimSerialNumber();
            return sim == null ? "" : sim;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // The catch also covers a null WifiManager or connection info.
            String mac = manager.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 屏幕分辨率，[0]为宽，[1]为高
     */
    public static int[] getResolution(Context context) {
        // DisplayMetrics follow the current orientation, so width and height swap when the screen
        // rotates.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
