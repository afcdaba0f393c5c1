/*
 * Finds the current process name and memoizes it in a static field. It first searches the running
 * app processes for this pid, then falls back to reading /proc/<pid>/cmdline, and returns "" when
 * both fail.
 */
package com.uc108.httpdnsmodule;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.util.Iterator;

public class ProcessUtil {
    /**
     * Once set, even to "", later calls return it without asking the system again.
     */
    private static String processName = null;

    public static String getProcessName(Context context) {
        if (processName != null)
            return processName;
        processName = getProcessNameInternal(context);
        return processName;
    }

    private static String getProcessNameInternal(Context context) {
        int pid = android.os.Process.myPid();
        // A missing context or a non-positive pid yields "".
        if (context == null || pid <= 0) {
            return "";
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            ActivityManager.RunningAppProcessInfo processInfo = null;
            try {
                // Matches entries by pid. A failing system call is logged and the /proc fallback
                // is used.
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = activityManager.getRunningAppProcesses().iterator();
                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo runningAppProcessInfo = iterator.next();
                    if (runningAppProcessInfo.pid == pid) {
                        processInfo = runningAppProcessInfo;
                        break;
                    }
                }
            } catch (Exception exception) {
                Log.e("ProcessUtil", "getProcessNameInternal exception:" + exception.getMessage());
            }
            if (processInfo != null) {
                return processInfo.processName;
            }
            // 从 /proc/<pid>/cmdline 读取进程名，截止到第一个非可见字节
            byte[] buffer = new byte[128];
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream("/proc/" + pid + "/" + "cmdline");
                // A single read of at most 128 bytes, so longer names are cut.
                int length = fileInputStream.read(buffer);
                if (length > 0) {
                    for (int index = 0; index < length; index++) {
                        // Java bytes range from -128 to 127. The cut therefore comes at the NUL
                        // that ends the first argument or at any byte with the high bit set, which
                        // reads as negative.
                        if (buffer[index] > 128 || buffer[index] <= 0) {
                            length = index;
                            break;
                        }
                    }
                    // Decodes the kept bytes with the platform default charset.
                    return new String(buffer, 0, length);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception exception) {
                    }
                }
            }
            return "";
        }
    }
}
