package com.uc108.mobile.gamecenter.patch;

public class PatchUtil {
    static {
        // Runs once when the class is first used; the native method fails to link unless this
        // library loads first.
        System.loadLibrary("Patcher");
    }

    public static void applyPatch(String oldapk, String newapk, String patch) {
        // The int status from the native call is dropped here, so callers cannot tell whether the
        // new APK was written.
        nativeApplyPatch(oldapk, newapk, patch);
    }

    public native static int nativeApplyPatch(String oldApk, String newApk, String patch);
}
