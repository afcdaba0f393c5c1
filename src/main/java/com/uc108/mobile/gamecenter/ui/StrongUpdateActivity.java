/*
 * Runs the forced update screen: on creation it registers for download and cancel broadcasts,
 * starts, resumes or restarts the download keyed by GameUtils.getPackageName() through
 * checkDownloadTcyapp, then shows the current progress and installs at once if the saved file is
 * already complete. Progress callbacks for that one task update the bar and percent text. A
 * finished download, a cancel broadcast or the back key each pause every download and close the
 * whole app, so the screen offers no way back into the rest of the app.
 */
package com.uc108.mobile.gamecenter.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ct108.download.DownloadTask;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.GlobalApplication;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.application.HallApplicationLike;
import com.uc108.mobile.gamecenter.download.HallBroadcastManager;
import com.uc108.mobile.gamecenter.util.CommonUtil;
import com.uc108.mobile.gamelibrary.broadcast.GameBroadCastManager;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.download.listener.GameDownloadListener;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.io.File;

public class StrongUpdateActivity extends BaseActivity implements GameDownloadListener, HallBroadcastManager.UpdateTcyAppCancleListener
{
    /**
     * Built with this activity as its listener, so download broadcasts arrive in the
     * GameDownloadListener callbacks below.
     */
    GameBroadCastManager.GameDownloadBroadcastReceiver mDownloadReceiver;

    /**
     * Delivers the cancel broadcast to onCancle and is unregistered in onDestroy.
     */
    HallBroadcastManager.UpdateTcyAppCancleBroadCastReceiver mUpdateTcyAppCancleReceiver;

    private ProgressBar progressBar;
    private TextView tvPercent;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strong_update);
        // Both receivers are registered before checkDownloadTcyapp, so broadcasts from a download
        // it starts reach this screen.
        mDownloadReceiver = new GameBroadCastManager.GameDownloadBroadcastReceiver(this);
        GameBroadCastManager.getInstance().registerDownloadBroadcastReceiver(this, mDownloadReceiver);
        mUpdateTcyAppCancleReceiver = new HallBroadcastManager.UpdateTcyAppCancleBroadCastReceiver(this);
        HallBroadcastManager.getInstance().registerUpdateTcyAppCancleBroadCastReceiver(mUpdateTcyAppCancleReceiver);
        gifSimpleDraweeView = (CtSimpleDraweView) findViewById(R.id.gifImageView);
        HallFrescoImageLoader.setGifRes(gifSimpleDraweeView,R.drawable.tcyapp_update);
        progressBar = (ProgressBar) this.findViewById(R.id.progress);
        tvPercent = (TextView) this.findViewById(R.id.tv_percent);
        // Runs first so the task lookup that follows sees any task this call has just created,
        // resumed or restarted.
        checkDownloadTcyapp();// 检查更新并下载
        // 检查是否已经有任务下载了
        DownloadTask task = GameDownloadManager.getInstance().getDownloadTask(GameUtils.getPackageName());
        if(task == null)// 设置默认
        {
            progressBar.setProgress(0);
            tvPercent.setText("0%");
        }
        else {
            // 更新进度条
            int progress = task.getDownloadTotalSize() > 0 ? (int) (100 * task.getDownloadFinishedSize() / task.getDownloadTotalSize()) : 0;
            // 100 is multiplied in before dividing so integer division does not drop the result to
            // 0: 512 finished of 2048 gives 51200 / 2048 = 25. A total of 0 or less gives 0.
            progressBar.setProgress(progress);
            // The label shows the text from CommonUtil.generateSpeed for the task, not the plain
            // percentage used for the default above.
            tvPercent.setText(CommonUtil.generateSpeed(task));
            // 状态16：已下载完成，直接安装
            if(task.getStatus() == 16 && task.getDownloadSavePath() != null && new File(task.getDownloadSavePath()).exists()){
                // A finished task is installed only when its save path is set and the file still
                // exists; otherwise the screen waits for progress callbacks.
                ApiManager.getHallApi().installApk(task.getDownloadSavePath(), task.getId());
                // Once installation has been handed off, every other download is paused.
                GameDownloadManager.getInstance().pauseAll();
            }
        }
    }

    /**
     * Animated update image, looked up and loaded in onCreate.
     */
    private CtSimpleDraweView gifSimpleDraweeView;

    /**
     * 检测下载TCYAPP
     */
    private void checkDownloadTcyapp()
    {
        // A pending restart skips every download step, leaving onCreate to show whatever task
        // already exists.
        if(GlobalApplication.isDoRestart)
        {
            return;
        }
        // Without cached app data there is nothing to download, so the screen only reflects an
        // existing task.
        AppBean appBean = GameCacheManager.getInstance().getAppCache(GameUtils.getPackageName());
        if(appBean == null)
        { // 本地没有缓存tcyapp的appBean
            return;
        }
        // 更新方式
        int updateWay = GameLibraryConfigManager.getInstance().getIntValue("TCYAPP_UPDATE_WAY");
        // 是否已经有任务下载了
        DownloadTask task = GameDownloadManager.getInstance().getDownloadTask(GameUtils.getPackageName());
        // With no task a fresh download starts; a paused task resumes; a failed task restarts from
        // the same AppBean and update way; any other status is left untouched here.
        if(task == null)
        {
            GameDownloadManager.getInstance().startTcyAppDownload(appBean, updateWay);
        }
        else
        {
            switch(task.getStatus())
            {
                case 4:// 暂停状态，继续下载
                    GameDownloadManager.getInstance().resumeDownload(GameUtils.getPackageName(), appBean);
                    break;
                case 32:// 失败状态，重新下载
                    GameDownloadManager.getInstance().startTcyAppDownload(appBean, updateWay);
                    break;
            }
        }
    }

    /**
     * TCY APP 下载完成: 已下载，直接安装; 未下载，直接下载
     */
    private void installOrDownloadTcyapp(DownloadTask task, AppBean appBean, int updateWay)
    {
        // 下载缓存的版本跟更新APPBEAN中版本一致优先安装，否则重新下载
        if(!TextUtils.isEmpty(task.getVersionName()) && task.getVersionName().equals(appBean.gameVersion) && new File(task.getDownloadSavePath()).exists())
        {
            // Installs only when the task's version name is non-empty, equals the AppBean's
            // gameVersion and the saved file exists; for example task 5.2.0 against bean 5.3.0
            // falls through to a new download.
            ApiManager.getHallApi().installApk(task.getDownloadSavePath(), task.getId());
            // The app exits right after the install is handed off.
            HallApplicationLike.exit();
        }
        else
        {
            GameDownloadManager.getInstance().startTcyAppDownload(appBean, updateWay);
        }
    }

    @Override
    protected void onDestroy()
    {
        BroadcastManager.getInstance().unRegisterReceiver(mUpdateTcyAppCancleReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        //返回时暂停下载并退出应用
        GameDownloadManager.getInstance().pauseAll();
        // Back does not return to an earlier screen: every activity is finished and the app exits,
        // so the update cannot be skipped this way.
        BaseActivity.exitAllActivity();
        HallApplicationLike.exit();

    }

    /**
     * True only for the task whose id equals GameUtils.getPackageName(); null gives false, so
     * callbacks for other downloads are ignored.
     */
    private boolean isTcyappTask(DownloadTask task)
    {
        if(task == null)
        {
            return false;
        }
        return GameUtils.getPackageName().equals(task.getId());
    }

    /**
     * Only progress, success and cancel events change this screen; the remaining callbacks are
     * left empty.
     */
    @Override
    public void onNewDownload(DownloadTask task) {

    }

    @Override
    public void onDownloadStart(DownloadTask task)
    {
    }

    @Override
    public void onDownloadPaused(DownloadTask task)
    {
    }

    @Override
    public void onDownloadCanceled(DownloadTask task)
    {
    }

    @Override
    public void onDownloadFailed(DownloadTask task)
    {
    }

    @Override
    public void onDownloadResumed(DownloadTask task) {

    }

    @Override
    public void onDownloadRetry(DownloadTask task) {

    }

    @Override
    public void onDownloadUpdated(DownloadTask task)
    {

        // Events for other downloads pass through without touching the bar.
        if(isTcyappTask(task))
        { // 设置当前的进度
            int progress = task.getDownloadTotalSize() > 0 ? (int) (100 * task.getDownloadFinishedSize() / task.getDownloadTotalSize()) : 0;
            progressBar.setProgress(progress);
            tvPercent.setText(CommonUtil.generateSpeed(task));
        }
    }

    @Override
    public void onDownloadSuccessed(DownloadTask task)
    {
        // On success this only pauses downloads and exits the app; nothing here starts the
        // install.
        if(isTcyappTask(task))
        {
            GameDownloadManager.getInstance().pauseAll();
            BaseActivity.exitAllActivity();
            HallApplicationLike.exit();
        }
    }

    @Override
    public void onApkInstall(String pkgName)
    {
    }

    @Override
    public void onApkUnInstall(String pkgName)
    {
    }

    @Override
    public void onIngoreUpdate(AppBean appBean) {
    }

    @Override
    public void onCancle() {
        // A cancel broadcast ends the app the same way the back key does.
        GameDownloadManager.getInstance().pauseAll();
        BaseActivity.exitAllActivity();
        HallApplicationLike.exit();
    }
}
