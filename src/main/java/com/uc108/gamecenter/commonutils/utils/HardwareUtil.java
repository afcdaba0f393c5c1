package com.uc108.gamecenter.commonutils.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.mdevicebase.Identification;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 设备标识，取自 mdevicebase 的 Identification（同一份持久化的硬件信息）
 */
public class HardwareUtil {
    private static Identification identification;

    /**
     * Created once, on first use. CtGlobalDataCenter.applicationContext must be set before any
     * getter runs. synchronized so concurrent first calls build only one instance.
     */
    private static synchronized Identification getIdentification() {
        if (identification == null) {
            identification = new Identification(CtGlobalDataCenter.applicationContext);
        }
        return identification;
    }

    /**
     * ANDROID_ID
     */
    public static String getSystemId() {
        return getIdentification().getAndroidId();
    }

    public static String getImei() {
        return getIdentification().getDeviceId();
    }

    public static String getImsi() {
        return getIdentification().getImsi();
    }

    /**
     * WIFI MAC 地址
     */
    public static String getWifiId() {
        return getIdentification().getMacAddress();
    }

    public static String getSimSerialNumber() {
        return getIdentification().getSimSerialNumber();
    }

    public static String getHardID() {
        return getIdentification().getHardID();
    }

    public static String getHallUniqueID() {
        return getIdentification().getHallUniqueID();
    }

    /**
     * 本机 IPv4 地址：连着 WIFI 时取 WIFI 地址，否则取第一个非回环网卡地址，都没有时返回空串
     */
    public static String getIPAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo info = wifiManager.getConnectionInfo();
            // An address of 0 means WIFI is on but has no IP yet, so the interface scan below is
            // used instead.
            if (info != null && info.getIpAddress() != 0) {
                int ip = info.getIpAddress();
                // getIpAddress stores the first octet in the lowest byte: 0x0101A8C0 gives
                // 192.168.1.1.
                return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
            }
        }
        try {
            // Interfaces are taken in enumeration order, so with several the first non-loopback
            // IPv4 address wins; IPv6 addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
