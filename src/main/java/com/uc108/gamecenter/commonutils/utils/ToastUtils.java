package com.uc108.gamecenter.commonutils.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

/**
 * Toast 工具，可在任意线程调用，显示总在主线程
 */
public class ToastUtils {
    /**
     * Estimated on-screen time of each Toast length, used only for the no-repeat window.
     */
    private static final long SHORT_DURATION_MS = 2000;
    private static final long LONG_DURATION_MS = 3500;

    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Read and written only on the main thread, after the looper check, so no locking is needed.
     */
    private static String lastText;
    private static long lastShowEnd;

    public static void showToast(String text, int duration) {
        show(text, duration, false);
    }

    public static void showToast(int resId, int duration) {
        showToast(CtGlobalDataCenter.applicationContext.getString(resId), duration);
    }

    /**
     * 同一文字的 Toast 还在显示时不再重复弹出
     */
    public static void showToastNoRepeat(String text) {
        show(text, Toast.LENGTH_SHORT, true);
    }

    public static void showToastNoRepeat(int resId) {
        showToastNoRepeat(CtGlobalDataCenter.applicationContext.getString(resId));
    }

    public static void showLongToastNoRepeat(String text) {
        show(text, Toast.LENGTH_LONG, true);
    }

    public static void showLongToastNoRepeat(int resId) {
        showLongToastNoRepeat(CtGlobalDataCenter.applicationContext.getString(resId));
    }

    private static void show(final String text, final int duration, final boolean noRepeat) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs show again on the main thread, so the repeat check happens there.
                    show(text, duration, noRepeat);
                }
            });
            return;
        }
        // elapsedRealtime is not affected by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        if (noRepeat && text.equals(lastText) && now < lastShowEnd) {
            return;
        }
        lastText = text;
        // Any duration other than LENGTH_LONG counts as short. Plain showToast calls also record
        // their text, so a no-repeat call with the same text is then suppressed.
        lastShowEnd = now + (duration == Toast.LENGTH_LONG ? LONG_DURATION_MS : SHORT_DURATION_MS);
        Toast.makeText(CtGlobalDataCenter.applicationContext, text, duration).show();
    }
}
