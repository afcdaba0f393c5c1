package com.beldaro.tools;

import android.util.Log;

/**
 * IM日志
 */
public class LogIM {
    /**
     * All IM logs share this tag.
     */
    private static final String TAG = "LogIM";

    public static void logD(String msg) {
        Log.d(TAG, msg);
    }

    public static void logE(String msg) {
        Log.e(TAG, msg);
    }
}
