/*
 * Keeps process-wide Tinker state in static fields: the ApplicationLike, an install flag and a
 * crash handler. installTinker wires the custom reporters, listener and result service into Tinker
 * once. requestTinkerPatch asks the server for a patch and starts, resumes or skips its download.
 * The version getters read the download task or the loaded patch config. setTinkerApplicationLike
 * must run before setUpgradeRetryEnable, which uses the stored value.
 */
package com.uc108.mobile.gamecenter.tinker;

import android.text.TextUtils;

import com.ct108.download.DownloadTask;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.app.ApplicationLike;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.gamecenter.bean.PatchUpgradeResponse;
import com.uc108.mobile.gamecenter.download.HallDownloadManager;
import com.uc108.mobile.gamecenter.request.HallRequestManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;

import java.util.Map;

public class HallTinkerManager {
    private static final String TAG = "Tinker.HallTinkerManager";

    /**
     * Stops a second install in the same process; nothing resets it.
     */
    private static boolean isInstalled = false;
    private static ApplicationLike applicationLike;
    public static final String TINKER_PACKAGE = "tinker_package_name";
    private static HallTinkerUncaughtExceptionHandler uncaughtExceptionHandler;
    private static final String KEY_PATCH_VERSION = "patchVersion";

    public static void setTinkerApplicationLike(ApplicationLike applicationLikely) {
        applicationLike = applicationLikely;
    }

    public static ApplicationLike getTinkerApplicationLike() {
        return applicationLike;
    }

    /**
     * Creates the handler at most once. Until this runs, uncaughtException forwards nothing.
     */
    public static void initFastCrashProtect() {
        if (uncaughtExceptionHandler == null) {
            uncaughtExceptionHandler = new HallTinkerUncaughtExceptionHandler();
        }
    }

    public static void uncaughtException(Thread thread, Throwable ex) {
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, ex);
        }
    }

    public static void setUpgradeRetryEnable(boolean enable) {
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
    }

    public static void installTinker(ApplicationLike applicationLike) {
        if (isInstalled) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        // This uses the parameter, not the static applicationLike field, so installing does not
        // store it.
        TinkerInstaller.install(applicationLike,
                new HallLoadReporter(applicationLike.getApplication()), new HallPatchReporter(applicationLike.getApplication()),
                new HallPatchListener(applicationLike.getApplication()), HallResultService.class, new UpgradePatch());
        isInstalled = true;
    }

    public static void requestTinkerPatch() {
        // Nothing is requested while Tinker is disabled in shared preferences.
        if (!ShareTinkerInternals.isTinkerEnableWithSharedPreferences(CtGlobalDataCenter.applicationContext)) {
            return;
        }
        HallRequestManager.getPatchUpgrade(new HallRequestManager.PatchUpgradeListener() {
            @Override
            public void onResult(boolean success, PatchUpgradeResponse result) {
                // Only a successful, non-null response that passes isVaild() leads to a download.
                if (success && result != null && result.isVaild()) {
                    startOrResumeDownloadPatch(result);
                }
            }
        }, TAG);
    }

    private static void startOrResumeDownloadPatch(PatchUpgradeResponse patchUpdateResponse) {
        if(patchUpdateResponse == null){
            return;
        }

        // One task is kept under TINKER_PACKAGE. If its version matches, status 4 resumes, 16 is
        // left alone and any other status restarts it. A missing task or a different version
        // always starts a new download. Example: a task at "2" with status 4 resumes for a "2"
        // response but restarts for "3".
        DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(TINKER_PACKAGE);
        if(downloadTask != null && TextUtils.equals(downloadTask.getVersionName(),patchUpdateResponse.patchVersion)){
            if (downloadTask.getStatus() == 4){
                HallDownloadManager.getInstance().resumeTinkerPatchDownload(TINKER_PACKAGE, patchUpdateResponse);
            }else if(downloadTask.getStatus() != 16){
                HallDownloadManager.getInstance().startTinkerPatchDownload(TINKER_PACKAGE, patchUpdateResponse);
            }
        }else {

            HallDownloadManager.getInstance().startTinkerPatchDownload(TINKER_PACKAGE, patchUpdateResponse);
        }
    }

    public static String getDownloadTaskVersion(){
        DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(TINKER_PACKAGE);
        return downloadTask != null ? downloadTask.getVersionName() : null;
    }

    public static String getPatchVersion(){
        // Returns "" instead of null when no ApplicationLike is set or the config has no
        // patchVersion key.
        if (applicationLike == null){
            return "";
        }
        Map<String, String> map = TinkerApplicationHelper.getPackageConfigs(applicationLike);
        if (map != null && map.containsKey(KEY_PATCH_VERSION)){
            return map.get(KEY_PATCH_VERSION);
        }
        return "";
    }
}
