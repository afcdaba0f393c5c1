/*
 * Offers static helpers for Android runtime permissions. Below API 23, the check methods report
 * permissions as granted, and requestPermissions does nothing. On API 23 and above, each check
 * compares against PERMISSION_GRANTED, through ContextCompat or PermissionChecker depending on the
 * app's targetSdkVersion. That targetSdkVersion is read from CtGlobalDataCenter's application
 * context, not from the context passed in.
 */
package com.uc108.mobile.ctpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

import java.util.ArrayList;
import java.util.List;

public class CtPermissionUtil {


    /**
     * 是否拥有指定的权限
     *
     * @param context
     * @param permission
     * @return
     */
    public static boolean hasPermission(Context context, String permission) {
        // 判空
        if (TextUtils.isEmpty(permission)) {
            // An empty or null permission name counts as not held.
            return false;
        }

        // Before API 23, permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkPermission(context, permission);
        }

        return true;
    }

    /**
     * 检查系统当前权限
     *
     * @param context
     * @param permission
     * @return
     */
    private static boolean checkPermission(Context context, String permission) {
        // 对于 targetSdk 23 的应用使用 ContextCompat 进行权限判断
        if (CtGlobalDataCenter.applicationContext.getApplicationInfo().targetSdkVersion
                >= Build.VERSION_CODES.M) {
            // Apps targeting API 23 or above use ContextCompat, and lower targets use
            // PermissionChecker. In both cases, only PERMISSION_GRANTED counts as held.
            return ContextCompat.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_GRANTED;
        } else {
            // 对于 targetSdk 22 的应用使用 PermissionChecker 进行权限判断
            return PermissionChecker.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * 判断是否具有所有的权限
     *
     * @param context
     * @param permissions 需要判断的权限
     * @return
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // A null or empty array reports false rather than granting everything by default.
        if (permissions == null || permissions.length <= 0) {
            return false;
        }

        // Only the first entry is tested here; a later empty entry fails inside hasPermission
        // during the loop.
        if (TextUtils.isEmpty(permissions[0])) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Stops at the first permission not held. For example, with {A, B} where only B is
        // granted, it returns false at A.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 请求权限，仅适用于 6.0 以上系统
     *
     * @param activity
     * @param permissions
     * @param requestCode
     */
    public static void requestPermissions(final Activity activity, final String[] permissions,
                                          final int requestCode) {

        // Below API 23, no request is made, so the activity gets no result for requestCode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 获取未通过授权的权限集合，仅适用于 6.0 以上系统
     *
     * @param context     上下文信息
     * @param permissions  需要判断的权限集合
     * @return
     */
    public static String[] getDeniedPermissions(final Context context, final String[] permissions) {

        // Returns null both below API 23 and, further on, when nothing is denied, so callers must
        // treat null as "no denied list".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        List<String> rejectPermissionList = new ArrayList<>();
        // Unlike hasPermissions, a null permissions array here is not guarded.
        for (String permission : permissions) {
            // Uses the same targetSdkVersion split as checkPermission, applied to each permission
            // in turn.
            if (CtGlobalDataCenter.applicationContext.getApplicationInfo().targetSdkVersion
                    >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, permission) !=
                        PackageManager.PERMISSION_GRANTED) {
                    rejectPermissionList.add(permission);
                }
            } else {
                if (PermissionChecker.checkSelfPermission(context, permission) !=
                        PackageManager.PERMISSION_GRANTED) {
                    rejectPermissionList.add(permission);
                }
            }
        }

        if (rejectPermissionList.size() > 0) {
            String[] array = new String[rejectPermissionList.size()];
            return rejectPermissionList.toArray(array);
        }

        return null;
    }

    /**
     * Gets whether this activity should provide a UI that shows an explanation
     * for why the permissions are needed.
     *
     * @param activity
     * @param permission
     * @return Whether an explanation should be shown?
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        // Before API 23, this always returns false because there is no runtime rationale to show.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }

        return false;
    }

}
