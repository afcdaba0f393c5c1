/*
 * Static helpers about the running environment: whether the SDK's app info reports group 6, Base64
 * of UTF-8 text, whether a package is present on the device, and a JSON object of device
 * identifiers read from UserUtils.
 */
package com.ct108.h5game.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.ct108.sdk.CT108SDKManager;
import com.uc108.mobile.tcy.userlibrary.UserUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class Utils {
    public static final String APPBEAN_CLASS = "com.uc108.mobile.api.gamelibrary.bean.AppBean";
    public static final String GAME_UTILS_CLASS = "com.uc108.mobile.gamelibrary.util.GameUtils";

    /**
     * Plain negation of isNotTcyApp, so both read the group id from CT108SDKManager again on every
     * call.
     */
    public static boolean isTcyApp() {
        return !isNotTcyApp();
    }

    /**
     * groupId 为 6 时视为非同城游应用
     */
    public static boolean isNotTcyApp() {
        return (6 == CT108SDKManager.getInstance().getAppInfo().getGroupId());
    }

    /**
     * NO_WRAP keeps the output on one line, for example "ab" gives "YWI="; a null input throws
     * from getBytes.
     */
    public static String base64(String input) {
        String base64Str = "";
        try {
            base64Str = Base64.encodeToString(input.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return base64Str;
    }

    /**
     * 判断是否安装了微信客户端
     */
    public static boolean isWXAppInstalledAndSupported(Context context) {
        return checkApkExist(context, "com.tencent.mm");
    }

    public static boolean checkApkExist(Context context, String pkgName) {
        // A null or empty name returns false without asking the package manager.
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also matches apps that were uninstalled with their data
            // kept, so true means the package manager knows the name.
            context.getPackageManager().getApplicationInfo(pkgName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 硬件信息
     */
    public static JSONObject getMobileHardinfo() {
        // 硬件信息
        JSONObject jHardInfo = new JSONObject();

        // wifi
        try {
            // Each field has its own try, so a failing getter drops only that field; empty values
            // are left out, so keys may be missing and the result can be an empty object.
            if (!TextUtils.isEmpty(UserUtils.getWifi()))
                jHardInfo.put("WifiId", UserUtils.getWifi());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // systemID
        try {
            if (!TextUtils.isEmpty(UserUtils.getSystemId()))
                jHardInfo.put("SystemId", UserUtils.getSystemId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Imei
        try {
            if (!TextUtils.isEmpty(UserUtils.getImei()))
                jHardInfo.put("ImeiId", UserUtils.getImei());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // IMSI
        try {
            if (!TextUtils.isEmpty(UserUtils.getImsi()))
                jHardInfo.put("ImsiId", UserUtils.getImsi());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // SimSerialNumber
        try {
            if (!TextUtils.isEmpty(UserUtils.getSimSerialNumber()))
                jHardInfo.put("SimSerialNo", UserUtils.getSimSerialNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jHardInfo;
    }
}
