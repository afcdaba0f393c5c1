/*
 * Decides whether a received patch may be applied by chaining checks, each running only while the
 * code is still ERROR_PATCH_OK. The checks are: the parent's checks, free space and memory, a
 * per-MD5 count, whether this patch is already loaded, and the upgrade retry helper. The final
 * code is both returned and reported as a try-apply success or failure.
 */
package com.uc108.mobile.gamecenter.tinker;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

import java.io.File;

public class HallPatchListener extends DefaultPatchListener {
    private static final String TAG = "Tinker.SamplePatchListener";

    /**
     * The app's memory class in megabytes, read once from ActivityManager and passed to the space
     * and memory check.
     */
    private final int maxMemory;

    // minimum free space (60M) needed to recover a patch file
    protected static final long NEW_PATCH_RESTRICTION_SPACE_SIZE_MIN = 60 * 1024 * 1024;

    public HallPatchListener(Context context) {
        super(context);

        maxMemory = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        TinkerLog.i(TAG, "application maxMemory:" + maxMemory);
    }

    @Override
    public int patchCheck(String path, String patchMd5) {
        File file = new File(path);

        TinkerLog.i(TAG, "receive a patch file: %s, file size:%d", path, SharePatchFileUtil.getFileOrDirectorySize(file));

        int returnCode = super.patchCheck(path, patchMd5);

        if (returnCode == ShareConstants.ERROR_PATCH_OK) {
            returnCode = Utils.checkForPatchRecover(NEW_PATCH_RESTRICTION_SPACE_SIZE_MIN, maxMemory);
        }

        if (returnCode == ShareConstants.ERROR_PATCH_OK) {
            // give up on a patch that has already been tried too often
            int oldValue = new CtSharedPreferencesHelper("tinker_share_config", 4).getIntValue(patchMd5, 0);
            if (oldValue >= 3) {
                returnCode = -9;
            } else {
                Tinker tinker = Tinker.with(context);
                if (tinker.isTinkerLoaded()) {
                    TinkerLoadResult loadResult = tinker.getTinkerLoadResultIfPresent();
                    // If the loaded patch's version equals this MD5, the code becomes -8.
                    if (loadResult != null && patchMd5.equals(loadResult.currentVersion)) {
                        returnCode = -8;
                    }
                }
            }

            if (returnCode == ShareConstants.ERROR_PATCH_OK) {
                // The retry helper makes the last check; if it rejects the patch, the code becomes
                // -10.
                if (UpgradePatchRetry.getInstance(context).onPatchListenerCheck(patchMd5)) {
                    returnCode = ShareConstants.ERROR_PATCH_OK;
                } else {
                    returnCode = -10;
                }
            }
        }

        HallTinkerReport.onTryApply(returnCode == ShareConstants.ERROR_PATCH_OK);
        return returnCode;
    }
}
