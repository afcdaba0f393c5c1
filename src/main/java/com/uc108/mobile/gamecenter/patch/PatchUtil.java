package com.uc108.mobile.gamecenter.patch;

public class PatchUtil {
    static {
        // Runs once when the class is first used; the native method fails to link unless this
        // library loads first.
        System.loadLibrary("Patcher");
    }

    public static int applyPatch(String oldapk, String newapk, String patch) {
        // Returns the native status: 0 when the new APK was written, anything else when it was not.
        return nativeApplyPatch(oldapk, newapk, patch);
    }

    public native static int nativeApplyPatch(String oldApk, String newApk, String patch);
}
