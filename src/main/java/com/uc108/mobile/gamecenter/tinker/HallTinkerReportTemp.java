package com.uc108.mobile.gamecenter.tinker;

import android.text.TextUtils;

import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.gamecenter.request.HallRequestManager;
import com.uc108.mobile.gamecenter.util.HallConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports patch downloads and patch results to the tinker service. A report that does not get
 * through is kept (the newest of each kind) and sent again by checkReport; isFromTemp marks such a
 * resend, which clears the kept report once it gets through.
 */
public class HallTinkerReportTemp {
    private static final String TAG = "HallTinkerReportTemp";

    private static final String KEY_TEMP_PATCH_DOWNLOAD = "tinker_report_temp_patch_download";
    private static final String KEY_TEMP_PATCH_RESULT = "tinker_report_temp_patch_result";

    /**
     * Sends again the reports kept after a failed send.
     */
    public static void checkReport() {
        String downloadVersion = HallConfigManager.getInstance().getStringValue(KEY_TEMP_PATCH_DOWNLOAD);
        if (!TextUtils.isEmpty(downloadVersion)) {
            // This is a resend: success clears the kept version, and a failure stores it again.
            reportPatchDownload(downloadVersion, true);
        }
        String result = HallConfigManager.getInstance().getStringValue(KEY_TEMP_PATCH_RESULT);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                // Missing fields come back as 0 and "", and they are sent like that.
                reportPatchResult(object.optInt("code"), object.optString("message"), object.optString("version"), true);
            } catch (JSONException e) {
                LogUtil.e(e);
                // An unreadable kept result is dropped, so it is not retried on every check.
                HallConfigManager.getInstance().setStringValue(KEY_TEMP_PATCH_RESULT, "");
            }
        }
    }

    public static void reportPatchDownload(final String patchVersion, final boolean isFromTemp) {
        HallRequestManager.reportPatchDownload(patchVersion, new HallRequestManager.ReportPatchDownloadListener() {
            @Override
            public void onResult() {
                // Only a resend clears the key. A first send that gets through leaves any older
                // kept report for checkReport.
                if (isFromTemp) {
                    HallConfigManager.getInstance().setStringValue(KEY_TEMP_PATCH_DOWNLOAD, "");
                }
            }

            @Override
            public void onError(String errorMsg) {
                LogUtil.e(TAG + " reportPatchDownload failed: " + errorMsg);
                // A newer failure overwrites the kept version, so only the latest download report
                // waits for resend.
                HallConfigManager.getInstance().setStringValue(KEY_TEMP_PATCH_DOWNLOAD, patchVersion);
            }
        }, TAG);
    }

    /**
     * code: 1 applied, 0 failed.
     */
    public static void reportPatchResult(final int code, final String message, final String patchVersion, final boolean isFromTemp) {
        HallRequestManager.reportPatchResult(code, message, patchVersion, new HallRequestManager.ReportPatchResultListener() {
            @Override
            public void onResult() {
                if (isFromTemp) {
                    HallConfigManager.getInstance().setStringValue(KEY_TEMP_PATCH_RESULT, "");
                }
            }

            @Override
            public void onError(String errorMsg) {
                LogUtil.e(TAG + " reportPatchResult failed: " + errorMsg);
                JSONObject object = new JSONObject();
                try {
                    // If a put fails, the fields added before it are still stored below.
                    object.put("code", code).put("message", message).put("version", patchVersion);
                } catch (JSONException e) {
                    LogUtil.e(e);
                }
                HallConfigManager.getInstance().setStringValue(KEY_TEMP_PATCH_RESULT, object.toString());
            }
        }, TAG);
    }
}
