/*
 * Provides static helpers for hashing, screen and status-bar sizes, foreground detection, resource
 * lookup, proxy detection and manifest meta-data reads. Most helpers read
 * CtGlobalDataCenter.applicationContext, so that static must be set before they are called. The
 * three meta-data getters share getApplicationInfo, which returns null when there is nothing to
 * read, and each maps that null to an empty, zero or false result. Two separate routes are offered
 * for the status-bar height: one by reflection on internal framework resources and one by public
 * identifier lookup.
 */
package com.uc108.gamecenter.commonutils.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
    /**
     * 字符串md5加密
     */
    public static String md5(String string) {
        // Stays empty if the MD5 algorithm is unavailable, so callers get "" instead of an
        // exception.
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            // The bytes come from the platform default charset.
            md.update(string.getBytes());
            byte bytes[] = md.digest();
            StringBuilder strbul = new StringBuilder("");
            for (int x = 0; x < bytes.length; x++) {
                int tt = bytes[x];
                // Each signed byte is moved into 0..255 and padded to two lowercase hex digits, so
                // a 16-byte digest yields 32 characters; for example byte -5 becomes 251 and "fb",
                // and byte 10 becomes "0a".
                if (tt < 0) tt += 256;
                if (tt < 16) strbul.append("0");
                strbul.append(Integer.toHexString(tt));
            }
            result = strbul.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取当前手机分辨率
     */
    public static DisplayMetrics displayMetrics() {
        return CtGlobalDataCenter.applicationContext.getResources().getDisplayMetrics();
    }

    /**
     * 真实高度
     *
     * @param activity
     * @return
     */
    public static int getRealHeight(Context activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        // A missing window service yields 0 rather than an exception.
        if (windowManager == null) {
            return 0;
        }

        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // On API 17 and above getRealMetrics reports the whole display, including system bars such
        // as navigation; older versions fall back to getMetrics, which may report a smaller
        // height.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }

        return metrics.heightPixels;
    }

    /**
     * 通过反射的方式获取状态栏高度，失败时返回零
     */
    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            // Reads the framework's internal dimen class by reflection; any failure, such as a
            // missing class or field, lands in the catch and leaves the result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource ID, which is turned into text and parsed back to an int
            // before being resolved to pixels.
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = CtGlobalDataCenter.applicationContext.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStateBarHeight() {
        Resources resources = CtGlobalDataCenter.applicationContext.getResources();
        //获取status_bar_height资源的ID
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so this check makes the method
        // return 0 in that case.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 应用程序是否处在前台
     */
    public static boolean isRunningForeground() {
        ActivityManager am = (ActivityManager) CtGlobalDataCenter.applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Only the single top task is requested, and its top activity's package is compared with
        // this app's package.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(CtGlobalDataCenter.applicationContext.getPackageName())) {
            return true;
        }

        return false;
    }


    /*
   * 按类型和名称获取资源ID
   * @param resType xml中布局文件类型，如layout，drawable等
   * @param resName 资源文件名
   */
    public static int getIdByName(String resType, String resName) {
        // getIdentifier takes the name before the type, so the arguments are swapped relative to
        // this method's order; it returns 0 when nothing matches in the app's own package.
        return CtGlobalDataCenter.applicationContext.getResources().getIdentifier(resName, resType, CtGlobalDataCenter.applicationContext.getPackageName());
    }

    /**
     * 是否使用代理
     */
    public static boolean isUseProxy() {
        String host = Proxy.getDefaultHost();
        int port = Proxy.getDefaultPort();
        // Reports a proxy when either a default host exists or the default port differs from -1,
        // so false needs both to be absent.
        if (host != null || port != -1) return true;

        return false;
    }

    /**
     * 获取Manifest 元数据中的字符串信息数据
     *
     * @param key Manifest元数据中的key
     * @return
     */
    public static String getMetaInfoDataString(String key) {
        ApplicationInfo appInfo = getApplicationInfo();
        if (appInfo == null) {
            return "";
        }
        // metaData is never null here, as getApplicationInfo returns null without it; a
        // missing key returns null.
        return appInfo.metaData.getString(key);
    }

    /**
     * 获取Manifest 元数据中的整型信息数据
     *
     * @param key Manifest元数据中的key
     * @return
     */
    public static int getMetaInfoDataInt(String key) {
        ApplicationInfo appInfo = getApplicationInfo();
        if (appInfo == null) {
            return 0;
        }
        // Bundle.getInt gives 0 for a missing key, so a missing key and a stored 0 look the same.
        return appInfo.metaData.getInt(key);
    }

    /**
     * 获取Manifest 元数据中的布尔信息数据
     *
     * @param key Manifest元数据中的key
     * @return
     */
    public static boolean getMetaInfoDataBoolean(String key) {
        ApplicationInfo appInfo = getApplicationInfo();
        if (appInfo == null) {
            return false;
        }
        // Likewise, a missing key reads as false.
        return appInfo.metaData.getBoolean(key);
    }

    /**
     * Returns null when the own package cannot be found or declares no meta-data; callers map
     * that to an empty, zero or false result.
     */
    private static ApplicationInfo getApplicationInfo() {
        ApplicationInfo appInfo = null;
        try {
            // GET_META_DATA is what makes the system fill metaData; without it the field would be
            // null and every lookup would fail.
            appInfo = CtGlobalDataCenter.applicationContext.getPackageManager().getApplicationInfo(CtGlobalDataCenter.applicationContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Collapses "no package" and "no meta-data" into one null so callers need a single check.
        return appInfo == null || appInfo.metaData == null ? null : appInfo;
    }
}
