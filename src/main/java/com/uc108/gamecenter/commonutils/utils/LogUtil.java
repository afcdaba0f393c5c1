package com.uc108.gamecenter.commonutils.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具，isDebug 为 false 时不输出
 */
public class LogUtil {
    protected static final String TAG = "tcy";
    private static final String TXT_LOG_FILE = "tcylog.txt";
    /**
     * Starts as true, so output stays on until setIsDebug(false) is called.
     */
    private static boolean isDebug = true;

    private LogUtil() {
    }

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String msg) {
        if (isDebug)
            Log.d(TAG, buildMessage(msg));
    }

    public static void i(String msg) {
        if (isDebug)
            Log.i(TAG, buildMessage(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            // A null or empty tag falls back to TAG.
            if (!TextUtils.isEmpty(tag)) {
                Log.i(tag, buildMessage(msg));
            } else {
                Log.i(TAG, buildMessage(msg));
            }
        }
    }

    public static void w(String msg) {
        if (isDebug)
            Log.w(TAG, buildMessage(msg));
    }

    public static void e(String msg) {
        if (isDebug)
            Log.e(TAG, buildMessage(msg));
    }

    public static void e(Throwable thr) {
        if (isDebug)
            Log.e(TAG, buildMessage(""), thr);
    }

    /**
     * 输出 debug 日志，并追加写入应用目录下的文本文件
     */
    public static void txtd(String msg) {
        if (!isDebug) {
            return;
        }
        String message = buildMessage(msg);
        Log.d(TAG, message);
        Context context = CtGlobalDataCenter.applicationContext;
        // The logcat line above is still written when no context is set; only the file write is
        // skipped.
        if (context == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
        FileWriter writer = null;
        try {
            // true opens the file in append mode, so each call adds a line after earlier output.
            writer = new FileWriter(new File(context.getFilesDir(), TXT_LOG_FILE), true);
            writer.write(time + " " + message + "\n");
        } catch (IOException e) {
            Log.e(TAG, "txtd write failed", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String buildMessage(String msg) {
        // Index 2 is the code that called the public log method: [0] is buildMessage and [1] is
        // the LogUtil method. Every log method must call this directly; an extra wrapper in
        // between would report the wrong caller.
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
        return caller.getClassName() + "." + caller.getMethodName() + "(): " + msg;
    }
}
