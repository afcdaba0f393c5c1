/*
 * Gift web page with a bottom download bar bound to one game's AppBean. That bean comes from the
 * "app_bean" intent extra, from the page's UpdateWebViewUI callback, or from a game-update
 * broadcast. initDownloadState decides whether the bar is shown, and setSubmitProcessButton picks
 * the button's text, progress, colours and click action from install state, update need and the
 * download task's operate state. Download, install, uninstall and ignore-update callbacks redraw
 * the button only when their package name matches the shared mAppBean field.
 */
package com.uc108.mobile.gamecenter.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ct108.download.DownloadTask;
import com.dd.processbutton.iml.SubmitProcessButton;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hall.listener.UpdateWebViewUI;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.download.HallBroadcastManager;
import com.uc108.mobile.gamecenter.util.TcyUpdateUtil;
import com.uc108.mobile.gamelibrary.broadcast.GameBroadCastManager;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.download.listener.GameDownloadListener;
import com.uc108.mobile.gamelibrary.util.GameUtils;

public class GiftWebActivity extends WebBaseActivity {
    /**
     * Passed to setSubmitProcessButton as fromStr; nothing in this class assigns it beyond the
     * empty default.
     */
    private String mFromStr = "";
    private RelativeLayout downloadRL;
    private SubmitProcessButton mSPBtnDownload;

    //下载数据
    private AppBean mAppBean;
    private GameBroadCastManager.GameDownloadBroadcastReceiver mHallDownloadBroadcastReceiver;//游戏下载相关广播接受者
    private HallBroadcastManager.HallGameUpdateBroadcastReceiver mGameUpdateReceiver;//游戏更新
    /**
     * 层级页面传过来的AppBean不为null时，保持下载按钮的显示
     * */
    private boolean isAlwaysShowButton = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isRecreate is set, setup stops after the base onCreate: no layout, views, listeners
        // or receivers.
        if (isRecreate) {
            return;
        }
        setContentView(R.layout.activity_gift_web);
        mAppBean = (AppBean) getIntent().getSerializableExtra("app_bean");
        if(mAppBean!=null){
            isAlwaysShowButton = true;
        }
        initUrl();
        // initView must run before initData, because initDownloadState returns early while
        // downloadRL is still null.
        initView();
        initListener();
        initData();
        // Registered last, once the views exist, since the receiver callbacks redraw
        // mSPBtnDownload or downloadRL.
        registerBroadcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRecreate) {
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mSPBtnDownload = (SubmitProcessButton) findViewById(R.id.spbtn_download);
        downloadRL = (RelativeLayout) findViewById(R.id.rl_download);
    }

    @Override
    protected void initListener() {
        super.initListener();
        setUpdateUIListener(new UpdateWebViewUI() {
            @Override
            public void updateUI(String packageName) {
                // The page names a package, and the bar updates only if that game is in the cache;
                // otherwise the current bean and button stay unchanged.
                AppBean localBean = GameCacheManager.getInstance().getAppCache(packageName, false);
                if (localBean != null) {
                    mAppBean = localBean;
                    initDownloadState();
                }
            }

            @Override
            public void setDownloadButtonGone() {
                // The web page can ask to hide the bar; the current bean is kept, so a later
                // updateUI or update broadcast can show it again.
                initDownloadState(false);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        initDownloadState();
    }

    @Override
    protected void registerBroadcastReceiver() {
        super.registerBroadcastReceiver();
        registerDownloadListener();
        mGameUpdateReceiver = new HallBroadcastManager.HallGameUpdateBroadcastReceiver(new HallBroadcastManager.HallGameUpdateListener() {
            @Override
            public void onGameUpdate(Intent intent, BroadcastReceiver broadcastReceiver) {
                // The broadcast bean replaces mAppBean without a package check; a missing extra
                // makes it null, and initDownloadState then hides the bar.
                AppBean appBean = (AppBean) intent.getSerializableExtra("appBean");
                mAppBean = appBean;
                initDownloadState();
            }
        });
        HallBroadcastManager.getInstance().registerGameUpdateBroadcastReceiver(this, mGameUpdateReceiver);
    }
    private void refreshDownloadView(DownloadTask task) {
        if (mAppBean == null) {
            return;
        }
        // Download tasks are looked up by package name, so only the task for the shown game
        // redraws the button.
        if ((task.getId()).equals(mAppBean.gamePackageName)) {
            setSubmitProcessButton(mContext, mSPBtnDownload, mAppBean, task, mFromStr);
        }
    }

    /**
     * 注册下载监听
     */
    private void registerDownloadListener() {
        // Each download lifecycle callback below funnels into refreshDownloadView, which filters
        // by package name.
        mHallDownloadBroadcastReceiver = new GameBroadCastManager.GameDownloadBroadcastReceiver(new GameDownloadListener() {
            @Override
            public void onDownloadRetry(DownloadTask task) {
                refreshDownloadView(task);
            }
            @Override
            public void onDownloadStart(DownloadTask task) {
                refreshDownloadView(task);
            }
            @Override
            public void onDownloadPaused(DownloadTask task) {
                refreshDownloadView(task);
            }
            @Override
            public void onDownloadCanceled(DownloadTask task) {
                refreshDownloadView(task);
            }
            @Override
            public void onDownloadSuccessed(DownloadTask task) {
                refreshDownloadView(task);
            }
            @Override
            public void onDownloadFailed(DownloadTask task) {
                refreshDownloadView(task);
            }
            @Override
            public void onDownloadResumed(DownloadTask task) {
                refreshDownloadView(task);
            }
            @Override
            public void onDownloadUpdated(DownloadTask task) {
                refreshDownloadView(task);
            }
            @Override
            public void onNewDownload(DownloadTask task) {
                refreshDownloadView(task);
            }
            @Override
            public void onApkInstall(String packageName) {
                if (mAppBean == null) {
                    return;
                }
                try {
                    // A matching install first redraws with no task. initDownloadState then
                    // redraws again with whatever task the download manager still holds, and that
                    // second call runs for any package.
                    if ( packageName.equals(mAppBean.gamePackageName)) {
                        setSubmitProcessButton(mContext, mSPBtnDownload, mAppBean, null, mFromStr);
                    }
                    initDownloadState();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(e);
                }
            }

            @Override
            public void onIngoreUpdate(AppBean bean) {
                if (mAppBean == null) {
                    return;
                }
                if (bean.gamePackageName.equals(mAppBean.gamePackageName)) {
                    // Ignoring an update redraws only when a download task exists for the game;
                    // otherwise the button keeps its current state.
                    DownloadTask task = GameDownloadManager.getInstance().getDownloadTask(bean.gamePackageName);
                    if (task != null) {
                        setSubmitProcessButton(mContext, mSPBtnDownload, mAppBean, task, mFromStr);
                    }
                }
            }
            @Override
            public void onApkUnInstall(String packageName) {
                if (mAppBean == null) {
                    return;
                }
                try {
                    // After the shown game is uninstalled, the button is redrawn with a null task.
                    if (packageName.equals(mAppBean.gamePackageName)) {
                        setSubmitProcessButton(mContext, mSPBtnDownload, mAppBean, null, mFromStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(e);
                }
            }
        });
        GameBroadCastManager.getInstance().registerDownloadBroadcastReceiver(this, mHallDownloadBroadcastReceiver);
    }

    /**
     * Shows or hides the whole download bar and does nothing before initView has found downloadRL.
     * Passing false hides the bar even when a bean is set.
     */
    private void initDownloadState(boolean isLogin) {
        if (downloadRL == null) {
            return;
        }
        //未获取到当前游戏的信息，将隐藏按钮
        if (mAppBean == null || !isLogin) {
            downloadRL.setVisibility(View.GONE);
        } else {
            // When shown, the button is drawn with the download manager's current task for the
            // game, which may be null.
            downloadRL.setVisibility(View.VISIBLE);
            setSubmitProcessButton(mContext, mSPBtnDownload, mAppBean, GameDownloadManager.getInstance().getDownloadTask(mAppBean.gamePackageName),mFromStr);
        }
    }

    /**
     * Default form used by the other callers: show the bar whenever mAppBean is set.
     */
    private void initDownloadState() {
        initDownloadState(true);
    }

    /**
     * Redraws the button from appBean and task. An installed game with no pending update shows the
     * open action; otherwise operateState picks one of five labelled branches, and a value none of
     * them tests leaves the button's previous text and listener in place.
     */
    private void setSubmitProcessButton(final Context context, SubmitProcessButton submitProcessButton, final AppBean appBean, final DownloadTask task, final String fromStr) {
        boolean isGameInstalled = GameUtils.isGameInstalled(appBean);
        boolean isGameNeedUpdate = GameUtils.isGameNeedUpdate(appBean);
        int operateState = GameUtils.getOperateState(task, appBean);

        //已经安装了应用
        if (isGameInstalled && !isGameNeedUpdate) {
            // Installed and current: full progress with the open label. A click opens the game
            // unless GameUtils.isTcyAppNeedUpdate reports true for this bean, in which case
            // TcyUpdateUtil's dialog shows instead.
            submitProcessButton.setProgress(100);
            submitProcessButton.setText(R.string.open_app);
            submitProcessButton.setTextColor(getResources().getColor(R.color.color_white));
            submitProcessButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GameUtils.isTcyAppNeedUpdate(mContext, appBean)) {
                        TcyUpdateUtil.showNeedCheckTcyAppUpdateByEngineDialog(mContext);
                    } else {
                        GameUtils.openGame(mContext, appBean);
                    }
                }
            });
        } else {
            //执行下载操作
            if (operateState == 4) {
                submitProcessButton.setProgress(0);
                submitProcessButton.setText(R.string.download_now);
                submitProcessButton.setBackgroundResource(R.drawable.ic_submit_btn_bg_green);
                submitProcessButton.setTextColor(getResources().getColor(R.color.color_white));
                submitProcessButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event name is built at click time from fromStr, e.g. an empty
                        // fromStr gives "_gamedetail&download". It is logged in onDownloadClick
                        // and also passed to downloadGame.
                        final  String gameDetailDownlaodEvent = fromStr + "_gamedetail"+"&"+"download";
                        GameUtils.downloadGame(mContext, appBean, new GameUtils.DownloadBtnListenr() {
                            @Override
                            public void onDownloadClick() {
                                EventUtil.onEvent(gameDetailDownlaodEvent);
                                LogUtil.i("zht", "gameDetailDownlaodEvent 游戏详情下载开始:" + gameDetailDownlaodEvent);
                            }

                            @Override
                            public void onDownloadCancel() {
                            }
                        }, gameDetailDownlaodEvent);
                    }
                });
            }
            //执行更新操作
            if (operateState == 8) {
                submitProcessButton.setProgress(0);
                submitProcessButton.setText(R.string.update);
                submitProcessButton.setBackgroundResource(R.drawable.ic_submit_btn_bg_green);
                submitProcessButton.setTextColor(getResources().getColor(R.color.color_white));
                submitProcessButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameUtils.updateGame(mContext, appBean);
                    }
                });

            }
            //暂停下载
            if (operateState == 16) {
                // Progress is a double percentage, e.g. 25 finished of 200 total gives 12.5. The
                // bar gets the truncated 12, and the label shows the pause text followed by
                // "(12.5%)". Clicking pauses the download for the game's package name.
                double percent = 100.0 * task.getDownloadFinishedSize() / task.getDownloadTotalSize();
                submitProcessButton.setProgress((int) percent);
                submitProcessButton.setTextColor(getResources().getColor(R.color.text_black));
                submitProcessButton.setBackgroundResource(R.drawable.ic_submit_btn_bg_nor);
                submitProcessButton.setText(context.getString(R.string.pause) + String.format("(%.1f%%)", percent));
                submitProcessButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);
                    }
                });
            }
            //继续下载
            if (operateState == 32) {
                // Same percentage as the pause branch, but the label uses the resume text and a
                // click resumes through GameUtils.resumeGame.
                double percent = 100.0 * task.getDownloadFinishedSize() / task.getDownloadTotalSize();
                submitProcessButton.setProgress((int) percent);
                submitProcessButton.setTextColor(getResources().getColor(R.color.text_black));
                submitProcessButton.setBackgroundResource(R.drawable.ic_submit_btn_bg_nor);
                submitProcessButton.setText(context.getString(R.string.resume) + String.format("(%.1f%%)", percent));
                submitProcessButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameUtils.resumeGame(mContext, appBean);
                    }
                });

            }
            //安装APK
            if (operateState == 64) {
                // The install branch keeps the current background and sets only text, colour and
                // full progress.
                submitProcessButton.setText(R.string.install);
                submitProcessButton.setTextColor(getResources().getColor(R.color.color_white));
                submitProcessButton.setProgress(100);
                submitProcessButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Installs from the task's saved file path with the task id; any
                            // exception is caught and logged, leaving the button as it is.
                            ApiManager.getHallApi().installApk(task.getDownloadSavePath(), task.getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e(e);
                        }
                    }
                });
            }
        }
    }
}
