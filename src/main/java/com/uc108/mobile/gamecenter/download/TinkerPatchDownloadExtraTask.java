/*
 * Attached to Tinker patch downloads to verify and install the patch once the file is saved.
 * downloadBefore returns false every time. downloadAfter compares the saved file's MD5, ignoring
 * case, with the expected value from the response. On a match it reports the download, stores the
 * patch version under last_download_tinker_patch_version and hands the file to TinkerInstaller.
 */
package com.uc108.mobile.gamecenter.download;

import com.ct108.download.DownloadExtraTask;
import com.ct108.download.DownloadTask;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.gamecenter.bean.PatchUpgradeResponse;
import com.uc108.mobile.gamecenter.tinker.HallTinkerReportTemp;
import com.uc108.mobile.gamecenter.util.HallConfigManager;

import java.io.File;

public class TinkerPatchDownloadExtraTask implements DownloadExtraTask {

    private PatchUpgradeResponse patchUpgradeResponse;

    public TinkerPatchDownloadExtraTask(PatchUpgradeResponse patchUpgradeResponse) {
        this.patchUpgradeResponse = patchUpgradeResponse;
    }

    @Override
    public boolean downloadBefore(DownloadTask task) {
        return false;
    }

    @Override
    public boolean downloadAfter(DownloadTask downloadTask){
        String patchMd5 = SharePatchFileUtil.getMD5(new File(downloadTask.getDownloadSavePath()));
        // Returns false after a match and true when the MD5 is null or differs.
        if(patchMd5 != null && patchMd5.equalsIgnoreCase(patchUpgradeResponse.patchFileMd5)) {
            HallTinkerReportTemp.reportPatchDownload(patchUpgradeResponse.patchVersion, false);
            HallConfigManager.getInstance().setStringValue("last_download_tinker_patch_version", patchUpgradeResponse.patchVersion);
            TinkerInstaller.onReceiveUpgradePatch(CtGlobalDataCenter.applicationContext, downloadTask.getDownloadSavePath());
            return false;
        }
        return true;
    }
}
