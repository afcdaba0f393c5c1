package com.uc108.mobile.gamecenter.tinker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.tencent.tinker.loader.app.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

/**
 * Fast crash protection: a crash within QUICK_CRASH_ELAPSE of start while a patch is loaded is
 * counted under the patch version in "tinker_share_config" (the count HallPatchListener reads);
 * at MAX_CRASH_COUNT the patch is cleaned. The crash is then handed on to the handler that was the
 * default when this one was created (Tinker's own crash recorder).
 */
public class HallTinkerUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "Tinker.HallUncaughtHandler";

    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;
    public static final int MAX_CRASH_COUNT = 3;

    private final Thread.UncaughtExceptionHandler ueh;

    public HallTinkerUncaughtExceptionHandler() {
        // This captures whatever is the default handler at construction. The object must be
        // created before it is installed as the default, or it would hand crashes back to itself.
        ueh = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        TinkerLog.e(TAG, "uncaughtException:" + ex.getMessage());
        // The crash is counted before being passed on, because the next handler may end the
        // process.
        tinkerFastCrashProtect();
        if (ueh != null) {
            ueh.uncaughtException(thread, ex);
        }
    }

    /**
     * Returns true when the patch was cleaned because of repeated fast crashes.
     */
    private boolean tinkerFastCrashProtect() {
        ApplicationLike applicationLike = HallTinkerManager.getTinkerApplicationLike();
        if (applicationLike == null || applicationLike.getApplication() == null) {
            return false;
        }
        if (!TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike)) {
            return false;
        }
        long elapsedTime = SystemClock.elapsedRealtime() - applicationLike.getApplicationStartElapsedTime();
        // Only crashes within 10 s (10 * 1000 ms) of application start are counted.
        if (elapsedTime >= QUICK_CRASH_ELAPSE) {
            return false;
        }
        String currentVersion = TinkerApplicationHelper.getCurrentVersion(applicationLike);
        if (ShareTinkerInternals.isNullOrNil(currentVersion)) {
            return false;
        }
        SharedPreferences sp = applicationLike.getApplication().getSharedPreferences(
                ShareConstants.TINKER_SHARE_PREFERENCE_CONFIG, Context.MODE_MULTI_PROCESS);
        // The key is the patch version, so each patch keeps its own count and a new version starts
        // from 0.
        int fastCrashCount = sp.getInt(currentVersion, 0) + 1;
        // With MAX_CRASH_COUNT 3, a stored count of 2 means this third fast crash cleans the
        // patch. The count is then not written.
        if (fastCrashCount >= MAX_CRASH_COUNT) {
            TinkerApplicationHelper.cleanPatch(applicationLike);
            TinkerLog.e(TAG, "tinker has fast crash more than %d, we just clean patch!", fastCrashCount);
            return true;
        }
        // committed at once: the process is about to die
        sp.edit().putInt(currentVersion, fastCrashCount).commit();
        TinkerLog.e(TAG, "tinker has fast crash %d times", fastCrashCount);
        return false;
    }
}
