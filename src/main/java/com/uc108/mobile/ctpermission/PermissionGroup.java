/*
 * Holds the permission strings this library asks for, grouped into arrays by feature, and the
 * integer request codes used with them. Every field is static and non-final, so code can reassign
 * them at run time.
 */
package com.uc108.mobile.ctpermission;

import android.Manifest;

/**
 * 权限集合类
 */

public class PermissionGroup {
    /**
     * 文件访问权限
     */
    public static String[] PERMISSION_FILE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * 照相机权限
     */
    public static String[] PERMISSION_CAMERA = {Manifest.permission.CAMERA};
    /**
     * 定位权限
     */
    public static String[] PERMISSION_LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * 录音权限
     */
    public static String[] PERMISSION_AUDIO = {Manifest.permission.RECORD_AUDIO};

    public static String[] PERMISSION_PHONE = {Manifest.permission.READ_PHONE_STATE};
    /**
     * 权限管理的requestCode
     */
    public static class RequestCode {
        /**
         * The request codes are package-private, so only classes in this package can read or
         * change them.
         */
        static int CODE_DEFAULT = 0;
        static int CODE_FIRST = 999;
        /**
         * 语音
         */
        static int CODE_AUDIO = 1001;
        /**
         * 照相机
         */
        static int CODE_CAMERA = 1002;
    }
}
