/*
 * Reports the hall's own version and installs packages through PackageUtilsInCommon.
 * getVersionName(true) returns the Tinker patch version when it is non-empty; otherwise both
 * overloads give the base version name. installApk records whether the package is being installed
 * for the first time or upgraded, then starts the install.
 */
package com.uc108.mobile.gamecenter.util;

import android.text.TextUtils;

import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.tinker.HallTinkerManager;

/**
 * 获取大厅本身version
 *
 */
public class PackageUtils  {

    /**
     * Ignores any patch and returns the base version.
     */
    public static String getVersionName() {
        return getVersionName(false);
    }

    public static String getVersionName(boolean isRealName) {
        if (isRealName) {
            String patchVersion = HallTinkerManager.getPatchVersion();
            return TextUtils.isEmpty(patchVersion) ? PackageUtilsInCommon.getVersionName() : patchVersion;
        }
        return PackageUtilsInCommon.getVersionName();
    }

    /**
     * 安装app
     */
    public static void installApk(String path, String pkgName) {
        // The event is chosen by whether the package is installed when this is called, before the
        // install runs.
        if (!PackageUtilsInCommon.isApkInstalled(pkgName)) {
            EventUtil.onGameEvent("startinstall", pkgName, 1);
        } else {
            EventUtil.onGameEvent("upgrade", pkgName, 1);
        }

        PackageUtilsInCommon.installApk(path);


    }


}
