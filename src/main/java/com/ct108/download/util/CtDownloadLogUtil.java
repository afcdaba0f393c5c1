/*
 * Static logging helper that writes to Android's Log at verbose, debug, info, error and warn
 * levels. Each level comes in a message-only, message-with-throwable and throwable-only form.
 * Every call is gated by the isDebug switch, then goes through buildMessage, which prefixes the
 * text with the calling class and method taken from the stack trace. An extra info overload
 * accepts its own tag and falls back to the shared one when that tag is null or empty.
 */
package com.ct108.download.util;

import android.text.TextUtils;
import android.util.Log;

public class CtDownloadLogUtil
{
    protected static final String TAG = "tcy";
    /**
     * Checked by every logging method; while false nothing reaches Log, though buildMessage is
     * also skipped so no stack walk is paid.
     */
    private static boolean isDebug = true;

    /**
     * Private so the class is used only through its static methods.
     */
    private CtDownloadLogUtil()
    {
    }

    public static void v(String msg)
    {
        if (isDebug)
            Log.v(TAG,buildMessage(msg) );
    }

    public static void v(String msg, Throwable thr)
    {
        if (isDebug)
            Log.v(TAG,buildMessage(msg) , thr);
    }
    /**
     * Throwable-only forms pass an empty message, so the logged line is just the caller prefix
     * followed by the stack trace.
     */
    public static void v(Throwable thr)
    {
        if (isDebug)
            Log.v(TAG,buildMessage("") , thr);
    }

    public static void d(String msg)
    {
        if (isDebug)
            Log.d(TAG, buildMessage(msg));
    }

    public static void d(String msg, Throwable thr)
    {
        if (isDebug)
            Log.d(TAG,buildMessage(msg) , thr);
    }

    public static void d(Throwable thr)
    {
        if (isDebug)
            Log.d(TAG,buildMessage("") , thr);
    }

    public static void i(String msg)
    {
        if (isDebug)
            Log.i(TAG, buildMessage(msg));
    }

    public static void i(String msg, Throwable thr)
    {
        if (isDebug)
            Log.i(TAG,buildMessage(msg) , thr);
    }
    public static void i(Throwable thr)
    {
        if (isDebug)
            Log.i(TAG,buildMessage("") , thr);
    }

    public static void e(String msg)
    {
        if (isDebug)
            Log.e(TAG, buildMessage(msg));
    }

    public static void e(String msg, Throwable thr)
    {
        if (isDebug)
            Log.e(TAG, buildMessage(msg), thr);
    }
    public static void e(Throwable thr)
    {
        if (isDebug)
            Log.e(TAG,buildMessage("") , thr);
    }

    public static void w(String msg)
    {
        if (isDebug)
            Log.w(TAG, buildMessage(msg));
    }

    public static void w(String msg, Throwable thr)
    {
        if (isDebug)
            Log.w(TAG, buildMessage(msg), thr);
    }

    public static void w(Throwable thr)
    {
        if (isDebug)
            Log.w(TAG, buildMessage(""), thr);
    }

    /**
     * Stack index 0 is buildMessage and 1 is the public logging method, so index 2 is the code
     * that called the logger. This holds only while buildMessage is called directly from a public
     * method here; another layer in between would report the wrong caller.
     */
    private static String buildMessage(String msg)
    {
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
        return caller.getClassName() + "." + caller.getMethodName() + "(): " + msg;
    }

    /**
     * A null or empty tag falls back to TAG; the caller prefix is added in both cases.
     */
    public static void i(String tag, String msg) {
        if (isDebug) {
            if (!TextUtils.isEmpty(tag)) {
                Log.i(tag, buildMessage(msg));
            } else {
                Log.i(TAG, buildMessage(msg));
            }
        }
    }
}
