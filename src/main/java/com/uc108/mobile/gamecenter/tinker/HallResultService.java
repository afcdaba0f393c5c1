/*
 * Handles the outcome of a patch apply: it kills the separate patch process and posts the success
 * flag to the main thread for reporting. On success it deletes the raw patch file. If the process
 * must restart to use the patch, it sets a flag on HomeActivity and waits for the home key before
 * killing its own process. ScreenState registers a one-shot broadcast receiver that detects that
 * key.
 */
package com.uc108.mobile.gamecenter.tinker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.cymevo.m.hallhomemodule.ui.HomeActivity;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

public class HallResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker.SampleResultService";

    @Override
    public void onPatchResult(final PatchResult result) {
        // A null result is logged and ignored; nothing is killed or reported.
        if (result == null) {
            TinkerLog.e(TAG, "SampleResultService received null result!!!!");
            return;
        }
        TinkerLog.i(TAG, "SampleResultService receive result: %s", result.toString());

        //first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        // report the patch result on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Success maps to 1 and failure to 0. The version comes from the current download
                // task and is null when no task exists.
                HallTinkerReportTemp.reportPatchResult(result.isSuccess ? 1 : 0, "", HallTinkerManager.getDownloadTaskVersion(), false);
            }
        });
        if (result.isSuccess) {
            // The raw patch file is deleted only on success; after a failure it stays in place.
            File file = new File(result.rawPatchFilePath);
            if (file.exists()) {
                TinkerLog.i(TAG, "save delete raw patch file");
                SharePatchFileUtil.safeDeleteFile(file);
            }

            // checkIfNeedKill is inherited from the default result service. When it returns false,
            // this patch is already running and nothing more happens.
            if (checkIfNeedKill(result)) {
                TinkerLog.i(TAG, "wait home key pressed to restart process");
                // kill the process only once the home key has been pressed
                new ScreenState(getApplicationContext(), new ScreenState.IOnHomePressed() {
                    @Override
                    public void onHomePressed() {
                        restartProcess();
                    }
                });
                // This flag is set as soon as the receiver is registered, before the home key is
                // pressed.
                HomeActivity.killByTinkerPatch = true;
            } else {
                TinkerLog.i(TAG, "I have already install the newly patch version!");
            }
        }
    }

    /**
     * Kills only this process, by its own pid.
     */
    private void restartProcess() {
        TinkerLog.i(TAG, "app is background now, i can kill quietly");
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    static class ScreenState {

        /**
         * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and reacts only when its "reason" extra is
         * "homekey"; other reasons and a missing reason are ignored.
         */
        ScreenState(Context context, final IOnHomePressed onScreenOffInterface) {
            final IntentFilter homeFilter = new IntentFilter();
            homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(new BroadcastReceiver() {
                private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
                private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    String action = intent.getAction();
                    TinkerLog.i(TAG, "ScreenReceiver action [%s] ", action);
                    if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                        if (reason != null && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                            // The receiver unregisters itself before calling back, so the callback
                            // fires at most once per registration.
                            context.unregisterReceiver(this);
                            if (onScreenOffInterface != null) {
                                onScreenOffInterface.onHomePressed();
                            }
                        }
                    }
                }
            }, homeFilter);
        }

        interface IOnHomePressed {
            void onHomePressed();
        }
    }
}
