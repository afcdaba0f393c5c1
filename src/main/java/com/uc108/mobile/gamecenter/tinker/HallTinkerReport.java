package com.uc108.mobile.gamecenter.tinker;

import com.tencent.tinker.lib.util.TinkerLog;
import com.uc108.mobile.basecontent.utils.EventUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends each Tinker load/apply event as the statistics event "tinker_report", with the stage
 * ("load", "apply", "try_apply"), the result and, where there is one, a code or cost.
 */
public class HallTinkerReport {
    private static final String TAG = "Tinker.HallTinkerReport";
    private static final String EVENT_ID = "tinker_report";

    /**
     * All events go through here. When value is null, the "value" key is left out of the map
     * rather than sent empty.
     */
    private static void report(String stage, String result, String value) {
        TinkerLog.i(TAG, "report %s %s %s", stage, result, value);
        Map<String, String> map = new HashMap<>();
        map.put("stage", stage);
        map.put("result", result);
        if (value != null) {
            map.put("value", value);
        }
        EventUtil.onEventCustom(EVENT_ID, map);
    }

    public static void onTryApply(boolean success) {
        // A refused patch (false) is kept apart from onTryApplyFail, which carries an error code.
        report("try_apply", success ? "ok" : "refused", null);
    }

    public static void onTryApplyFail(int errorCode) {
        report("try_apply", "fail", String.valueOf(errorCode));
    }

    public static void onLoaded(long cost) {
        report("load", "ok", String.valueOf(cost));
    }

    public static void onLoadException(Throwable throwable, int errorCode) {
        // The value reads "<code>:<throwable.toString()>".
        report("load", "exception", errorCode + ":" + throwable);
    }

    public static void onLoadFileMisMatch(int fileType) {
        report("load", "file_md5_mismatch", String.valueOf(fileType));
    }

    public static void onLoadFileNotFound(int fileType) {
        report("load", "file_not_found", String.valueOf(fileType));
    }

    public static void onLoadPackageCheckFail(int errorCode) {
        report("load", "package_check_fail", String.valueOf(errorCode));
    }

    public static void onLoadInfoCorrupted() {
        report("load", "info_corrupted", null);
    }

    public static void onApplyPatchServiceStart() {
        report("apply", "service_start", null);
    }

    public static void onApplyDexOptFail(Throwable throwable) {
        // String.valueOf sends the text "null" when throwable is null.
        report("apply", "dexopt_fail", String.valueOf(throwable));
    }

    public static void onApplyCrash(Throwable throwable) {
        report("apply", "crash", String.valueOf(throwable));
    }

    public static void onApplyInfoCorrupted() {
        report("apply", "info_corrupted", null);
    }

    public static void onApplyPackageCheckFail(int errorCode) {
        report("apply", "package_check_fail", String.valueOf(errorCode));
    }

    public static void onApplied(long cost, boolean success) {
        // The cost is sent for both outcomes. Only the result tells them apart.
        report("apply", success ? "ok" : "fail", String.valueOf(cost));
    }

    public static void onApplyExtractFail(int fileType) {
        report("apply", "extract_fail", String.valueOf(fileType));
    }

    public static void onApplyVersionCheckFail() {
        report("apply", "version_check_fail", null);
    }
}
