/*
 * Locates, downloads and reports on a native engine library that games need. Presence is checked
 * first against a copy in the app's own lib folder, then against a downloaded file whose matching
 * download task has status 16. The start and pause helpers reach the download manager only when
 * both checks fail. The task id, save file name and URL all embed the engine version, so each
 * version is tracked as a separate task. A progress dialog registers a broadcast listener that
 * updates its bar from task sizes and dismisses the dialog on success or failure. The shared flag
 * set by the dialog's background button later gates a completion toast.
 */
package com.uc108.mobile.gamelibrary.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.download.CtDownloadManager;
import com.ct108.download.DownloadTask;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.gamelibrary.R;
import com.uc108.mobile.gamelibrary.broadcast.GameBroadCastManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.download.listener.GameDownloadListener;
import com.uc108.mobile.library.mcagent.BusinessUtils;

import java.io.File;

public class EngineUtils {
    //游戏引擎的DownloadTask Id
    public static final String ENGINE_PACKAGE_NAME = "enginePackageName_" + BusinessUtils.getEngineVersion();
    //游戏引擎下载后的存储文件名
    public static final String ENGINE_DOWNLOAD_FILE_NAME = "engine_so_" + BusinessUtils.getEngineVersion();
    //游戏引擎的下载url
    public static final String ENGINE_DOWNLOAD_URL = RequestUtils.getEngineUrl() + BusinessUtils.getEngineVersion() + ".zip";
    /**
     * Set only when the user continues in the background from the progress dialog, and read by
     * showDownloadFinishToastIfNeed; nothing in this class resets it to false.
     */
    private static boolean needDownloadFinishToast = false;

    public static boolean isApkEngineSoFileExists() {
        // Builds the path under the data directory's per-package lib folder and checks only that
        // the file exists, not what it contains.
        String soPath = Environment.getDataDirectory().getAbsolutePath() + "/data/" + CtGlobalDataCenter.applicationContext.getPackageName() + "/lib/libcocos2dlua.so";
        File file = new File(soPath);
        return file.exists();
    }

    public static String getEngineSaveFilePath() {
        return CtGlobalDataCenter.applicationContext.getFilesDir().getAbsolutePath() + "/" + ENGINE_DOWNLOAD_FILE_NAME;
    }

    public static String getEngineSaveFileFolderPath() {
        return CtGlobalDataCenter.applicationContext.getFilesDir().getAbsolutePath() + "/";
    }

    public static boolean isDownloadEngineSoFileExists() {
        DownloadTask dt = getEngineDownloadTask();
        // Both conditions are required: a task with status 16 is not enough if the saved file was
        // removed, and a file is not enough without that task record.
        if (dt != null && dt.getStatus() == 16) {
            if (new File(getEngineSaveFilePath()).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasEngineSoFile() {
        // The copy in the app's lib folder wins, so the download task is consulted only when that
        // copy is absent.
        if (isApkEngineSoFileExists()) {
            return true;
        }
        return isDownloadEngineSoFileExists();
    }

    public static DownloadTask getEngineDownloadTask() {
        return CtDownloadManager.getInstance().findDownloadTaskById(ENGINE_PACKAGE_NAME);
    }

    public static boolean isEngineDownloading() {
        DownloadTask task = getEngineDownloadTask();
        return task != null && task.isDownloadingStatus();
    }

    public static String getEngineVersion() {
        return BusinessUtils.getEngineVersion();
    }

    public static void showDownloadFinishToastIfNeed() {
        if (needDownloadFinishToast && Utils.isRunningForeground()) {
            ToastUtils.showToastNoRepeat("游戏引擎下载完成，请启动游戏。");
        }
    }

    public static boolean isEngineDownloadTask(DownloadTask task) {
        if (task == null) {
            return false;
        }
        // Matches on the bare prefix rather than ENGINE_PACKAGE_NAME, so tasks created for any
        // engine version are recognised, not just the current one.
        return task.getId() != null && task.getId().startsWith("enginePackageName_");
    }

    public static void startOrResumeDownloadIfNeed() {
        LogUtil.e("startOrResumeDownloadIfNeed");
        // When a library already exists this returns early, so no download is started; otherwise
        // the download manager receives the versioned id, URL and version.
        if (hasEngineSoFile()) {
            return;
        }
        GameDownloadManager.getInstance().startOrResumeDownloadEngine(EngineUtils.ENGINE_PACKAGE_NAME, EngineUtils.ENGINE_DOWNLOAD_URL, EngineUtils.getEngineVersion());
    }

    public static void pauseEngineDownload() {
        LogUtil.e("pauseEngineDownload");
        // Once a library is present nothing is paused, so calls made after the download has
        // finished do nothing.
        if (hasEngineSoFile()) {
            return;
        }
        GameDownloadManager.getInstance().pauseDownload(ENGINE_PACKAGE_NAME);
    }

    public static void showDownloadProgressDialog(final Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_download_progress_dialog_content, null);
        ProgressBar pb = (ProgressBar) contentView.findViewById(R.id.pb_download);
        TextView tvPercent = (TextView) contentView.findViewById(R.id.tv_percent);
        final HallAlertDialog dialog = new HallAlertDialog.Builder(context)
                .setTitle(R.string.downloading_engine_title)
                .setContentView(contentView)
                .setPositiveButton(R.string.download_background, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Records that the user wants a toast when the download ends;
                        // showDownloadFinishToastIfNeed also requires the app to be in the
                        // foreground.
                        needDownloadFinishToast = true;
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Pauses rather than cancels, so the task record is kept for a later
                        // start-or-resume call.
                        pauseEngineDownload();
                    }
                }).show();
        DownloadTask task = getEngineDownloadTask();
        // With no task yet, nothing has been downloaded, so the bar and label start at zero.
        if (task == null) {
            pb.setProgress(0);
            tvPercent.setText("0%");
        } else {
            long total = task.getDownloadTotalSize();
            // Multiplying as a long before dividing avoids int overflow: 30,000,000 finished of
            // 120,000,000 bytes gives 3,000,000,000 / 120,000,000 = 25. A total of zero or less
            // yields 0 instead of dividing by zero.
            int progress = total > 0 ? (int) (task.getDownloadFinishedSize() * 100L / total) : 0;
            pb.setProgress(progress);
            tvPercent.setText(progress + "%");
        }
        // The listener holds this dialog's bar, label and dialog, so later broadcasts update the
        // same views that were just filled.
        GameBroadCastManager.GameDownloadBroadcastReceiver receiver = new GameBroadCastManager.GameDownloadBroadcastReceiver(new EngineDownloadListener(pb, tvPercent, dialog));
        GameBroadCastManager.getInstance().registerDownloadBroadcastReceiver(context, receiver);
        // Unregistering on both cancel and dismiss covers a back-press cancellation as well as
        // dismissal by the buttons or by the listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BroadcastManager.getInstance().unRegisterReceiver(context);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BroadcastManager.getInstance().unRegisterReceiver(context);
            }
        });
    }

    /**
     * Bridges download broadcasts to one dialog's views. It reacts only to failure, progress and
     * success, and filters each of these with isEngineDownloadTask so that events for other tasks
     * leave the dialog untouched.
     */
    static class EngineDownloadListener implements GameDownloadListener {
        ProgressBar pb;
        TextView tvPercent;
        Dialog dialog;

        public EngineDownloadListener(ProgressBar pb, TextView tvPercent, Dialog dialog) {
            super();
            this.pb = pb;
            this.tvPercent = tvPercent;
            this.dialog = dialog;
        }

        @Override
        public void onDownloadCanceled(DownloadTask task) {
        }

        @Override
        public void onDownloadStart(DownloadTask task) {
        }

        @Override
        public void onDownloadFailed(DownloadTask task) {
            if (isEngineDownloadTask(task)) {
                ToastUtils.showToast("下载失败", Toast.LENGTH_SHORT);
                // Dismissing here also triggers the dialog's dismiss listener, which unregisters
                // the receiver.
                dialog.dismiss();
            }
        }

        @Override
        public void onIngoreUpdate(AppBean bean) {
        }

        @Override
        public void onApkUnInstall(String pkgName) {
        }

        @Override
        public void onApkInstall(String pkgName) {
        }

        @Override
        public void onDownloadUpdated(DownloadTask task) {
            if (isEngineDownloadTask(task)) {
                long total = task.getDownloadTotalSize();
                // Uses the same percentage formula as the initial fill, so the bar continues from
                // the value shown when the dialog opened.
                int progress = total > 0 ? (int) (task.getDownloadFinishedSize() * 100L / total) : 0;
                pb.setProgress(progress);
                tvPercent.setText(progress + "%");
            }
        }

        @Override
        public void onDownloadSuccessed(DownloadTask task) {
            if (isEngineDownloadTask(task)) {
                ToastUtils.showToast(R.string.download_complete, Toast.LENGTH_SHORT);
                dialog.dismiss();
            }
        }

        @Override
        public void onNewDownload(DownloadTask task) {
        }

        @Override
        public void onDownloadPaused(DownloadTask task) {
        }

        @Override
        public void onDownloadResumed(DownloadTask task) {
        }

        @Override
        public void onDownloadRetry(DownloadTask task) {
        }
    }

}
