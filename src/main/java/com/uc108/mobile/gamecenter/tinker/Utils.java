package com.uc108.mobile.gamecenter.tinker;

import android.os.Environment;
import android.os.StatFs;

import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.ShareConstants;

import java.io.File;

/**
 * Device checks run before a received patch is applied.
 */
public class Utils {
    private static final String TAG = "Tinker.Utils";

    // not enough free space on the data partition
    public static final int ERROR_PATCH_ROM_SPACE = -21;
    // heap limit of the app is too small to apply a patch
    public static final int ERROR_PATCH_MEMORY_LIMIT = -22;

    // smallest heap (memory class, in MB) that can apply a patch
    public static final int MIN_MEMORY_HEAP_SIZE = 45;

    /**
     * Returns ERROR_PATCH_OK when the data partition has more than roomSize bytes free and the
     * memory class (MB) is at least MIN_MEMORY_HEAP_SIZE; otherwise the code of the first failing
     * check.
     */
    public static int checkForPatchRecover(long roomSize, int maxMemory) {
        // Space is checked first, so a device failing both checks reports ERROR_PATCH_ROM_SPACE.
        if (!checkRomSpaceEnough(roomSize)) {
            TinkerLog.e(TAG, "not enough rom space to recover patch, need:%d", roomSize);
            return ERROR_PATCH_ROM_SPACE;
        }
        if (maxMemory < MIN_MEMORY_HEAP_SIZE) {
            TinkerLog.e(TAG, "memory class %d too small to recover patch", maxMemory);
            return ERROR_PATCH_MEMORY_LIMIT;
        }
        return ShareConstants.ERROR_PATCH_OK;
    }

    private static boolean checkRomSpaceEnough(long limitSize) {
        long availableSize;
        try {
            File data = Environment.getDataDirectory();
            StatFs sf = new StatFs(data.getPath());
            // Both factors are long, so a large partition does not overflow.
            availableSize = sf.getAvailableBlocksLong() * sf.getBlockSizeLong();
        } catch (Exception e) {
            TinkerLog.e(TAG, "read rom space failed: %s", e.toString());
            // When free space cannot be read, it counts as not enough.
            return false;
        }
        // The free space must be strictly greater than limitSize: an equal amount fails.
        return availableSize > limitSize;
    }
}
