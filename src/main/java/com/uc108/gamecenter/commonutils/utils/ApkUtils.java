package com.uc108.gamecenter.commonutils.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

import java.util.List;

/**
 * 应用进程信息
 */
public class ApkUtils {

    /**
     * 当前进程名，取不到时返回空串
     */
    public static String getCurrentProcessName() {
        // From Android P on, the name comes directly, without applicationContext.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) CtGlobalDataCenter.applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Null when the list is unavailable; then, or with no entry for this pid, the result is
        // the empty string.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }
}
