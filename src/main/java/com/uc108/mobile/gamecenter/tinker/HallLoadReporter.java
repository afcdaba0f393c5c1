/*
 * Extends Tinker's default load reporter. Each patch-load event is handled by the parent first and
 * then forwarded to HallTinkerReport. After every load result, whether it succeeded or not, a
 * one-shot idle task is also queued that asks the upgrade retry helper to retry a pending patch.
 */
package com.uc108.mobile.gamecenter.tinker;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;

public class HallLoadReporter extends DefaultLoadReporter {

    private static final String TAG = "Tinker.SampleLoadReporter";

    public HallLoadReporter(Context context) {
        super(context);
    }

    @Override
    public void onLoadPatchListenerReceiveFail(File patchFile, int errorCode) {
        super.onLoadPatchListenerReceiveFail(patchFile, errorCode);
        HallTinkerReport.onTryApplyFail(errorCode);
    }

    @Override
    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
        super.onLoadResult(patchDirectory, loadCode, cost);
        // Only load code 0 counts as a loaded patch, and only then is its load time (cost)
        // reported.
        if (loadCode == 0) {
            HallTinkerReport.onLoaded(cost);
        }
        // add idle handler to retry the patch load later
        Looper.getMainLooper();
        // The idle handler runs once the current thread's message queue has no pending work, so
        // the retry waits until that queue is idle. Returning false removes the handler after this
        // single run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                UpgradePatchRetry.getInstance(context).onPatchRetryLoad();
                return false;
            }
        });

    }

    @Override
    public void onLoadException(Throwable e, int errorCode) {
        super.onLoadException(e, errorCode);
        // For code -4, the last uncaught crash recorded by Tinker is read. If one exists, its file
        // is deleted so the same crash is not picked up again, and its text is logged. The general
        // exception report below still runs for every error code.
        if (errorCode == -4) {
            String errorInfo = SharePatchFileUtil.checkTinkerLastUncaughtCrash(context);
            if (!ShareTinkerInternals.isNullOrNil(errorInfo)) {
                SharePatchFileUtil.safeDeleteFile(SharePatchFileUtil.getPatchLastCrashFile(context));
                TinkerLog.e(TAG, "tinker uncaught real exception:" + errorInfo);
            }
        }
        HallTinkerReport.onLoadException(e, errorCode);
    }

    @Override
    public void onLoadFileMd5Mismatch(File file, int fileType) {
        super.onLoadFileMd5Mismatch(file, fileType);
        HallTinkerReport.onLoadFileMisMatch(fileType);
    }

    @Override
    public void onLoadFileNotFound(File file, int fileType, boolean isDirectory) {
        super.onLoadFileNotFound(file, fileType, isDirectory);
        HallTinkerReport.onLoadFileNotFound(fileType);
    }

    @Override
    public void onLoadPackageCheckFail(File patchFile, int errorCode) {
        super.onLoadPackageCheckFail(patchFile, errorCode);
        HallTinkerReport.onLoadPackageCheckFail(errorCode);
    }

    @Override
    public void onLoadPatchInfoCorrupted(String oldVersion, String newVersion, File patchInfoFile) {
        super.onLoadPatchInfoCorrupted(oldVersion, newVersion, patchInfoFile);
        HallTinkerReport.onLoadInfoCorrupted();
    }

    /**
     * Only the parent's handling runs here, and nothing is reported for a version change.
     */
    @Override
    public void onLoadPatchVersionChanged(String oldVersion, String newVersion, File patchDirectoryFile, String currentPatchName) {
        super.onLoadPatchVersionChanged(oldVersion, newVersion, patchDirectoryFile, currentPatchName);
    }
}
