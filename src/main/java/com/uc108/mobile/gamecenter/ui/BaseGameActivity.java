/*
 * Base screen for game pages that drives one SubmitProcessButton from a game's install and
 * download state. A subclass sets mAppBean, mSPBtnDownload and mFromStr, then calls
 * registerDownloadListener and initDownloadState. After that, every download, install or uninstall
 * broadcast for the same package runs setSubmitProcessButton again, which picks the label,
 * progress, colors and click action. It also offers an overflow popup with search, game management
 * and back-home entries, where the management entry shows a marker when updates exist. A listener
 * hook fires after install or uninstall, and delayed popup work runs on mHandler, which is cleared
 * in onDestroy.
 */
package com.uc108.mobile.gamecenter.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.download.DownloadTask;
import com.dd.processbutton.iml.SubmitProcessButton;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.download.HallBroadcastManager;
import com.uc108.mobile.gamecenter.util.CommonUtil;
import com.uc108.mobile.gamecenter.util.TcyUpdateUtil;
import com.uc108.mobile.gamelibrary.broadcast.GameBroadCastManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.download.listener.GameDownloadListener;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.util.List;

public class BaseGameActivity extends BaseActivity {

    /**
     * The game the button represents; while it is null, every refresh path returns without
     * touching the button.
     */
    protected AppBean mAppBean;
    protected OnUpdateInstallListener mOnUpdateInstallListener;
    /**
     * Source tag placed before analytics event names, so "home" yields
     * "home&gamedetail_download_click".
     */
    protected String mFromStr = "";

    /**
     * Only affects the label in the not-yet-downloaded state.
     */
    protected boolean isComment = false;

    protected GameBroadCastManager.GameDownloadBroadcastReceiver mHallDownloadBroadcastReceiver;
    protected HallBroadcastManager.HallGameUpdateBroadcastReceiver mGameUpdateReceiver;
    protected SubmitProcessButton mSPBtnDownload;
    /**
     * Stops a second popup from opening on top of the first; set after showing and cleared by the
     * dismiss listener.
     */
    private boolean isPopwindowShowing = false;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mHandler != null) {
            // Passing null removes every pending callback, including the delayed initCount, so it
            // cannot touch the popup's views after the activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    protected void initDownloadState() {
        if (mAppBean == null) {
            return;
        }
        // The task is null when the package has no download; it is passed on as is and the state
        // logic handles it.
        DownloadTask task = GameDownloadManager.getInstance().getDownloadTask(mAppBean.gamePackageName);
        setSubmitProcessButton(mContext, mSPBtnDownload, mAppBean, task, mFromStr);
    }

    private void refreshDownloadView(DownloadTask downloadTask) {
        if (mAppBean == null) {
            return;
        }
        // Broadcasts arrive for every package, so only tasks whose id matches this screen's game
        // redraw the button.
        if (downloadTask.getId().equals(mAppBean.gamePackageName)) {
            setSubmitProcessButton(mContext, mSPBtnDownload, mAppBean, downloadTask, mFromStr);
        }
    }

    protected void registerDownloadListener() {
        mHallDownloadBroadcastReceiver = new GameBroadCastManager.GameDownloadBroadcastReceiver(new GameDownloadListener() {
            @Override
            public void onNewDownload(DownloadTask downloadTask) {
                refreshDownloadView(downloadTask);
            }

            @Override
            public void onDownloadUpdated(DownloadTask downloadTask) {
                refreshDownloadView(downloadTask);
            }

            @Override
            public void onDownloadSuccessed(DownloadTask downloadTask) {
                refreshDownloadView(downloadTask);
            }

            @Override
            public void onDownloadStart(DownloadTask downloadTask) {
                refreshDownloadView(downloadTask);
            }

            @Override
            public void onDownloadRetry(DownloadTask downloadTask) {
                refreshDownloadView(downloadTask);
            }

            @Override
            public void onDownloadResumed(DownloadTask downloadTask) {
                refreshDownloadView(downloadTask);
            }

            @Override
            public void onDownloadPaused(DownloadTask downloadTask) {
                refreshDownloadView(downloadTask);
            }

            @Override
            public void onDownloadFailed(DownloadTask downloadTask) {
                refreshDownloadView(downloadTask);
            }

            @Override
            public void onDownloadCanceled(DownloadTask downloadTask) {
                refreshDownloadView(downloadTask);
            }

            @Override
            public void onApkInstall(String pkg) {
                if (mAppBean == null) {
                    return;
                }
                try {
                    if (pkg.equals(mAppBean.gamePackageName)) {
                        // The button is first redrawn without a task, then initDownloadState
                        // redraws it with whatever task the manager still holds. Errors are logged
                        // instead of thrown, so one bad broadcast does not escape the receiver.
                        setSubmitProcessButton(mContext, mSPBtnDownload, mAppBean, null, mFromStr);
                    }
                    initDownloadState();
                    onUpdateInstallStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(e);
                }
            }

            @Override
            public void onIngoreUpdate(AppBean appBean) {
                if (mAppBean == null) {
                    return;
                }
                // Ignoring an update redraws the button only when a download task exists for that
                // game.
                if (appBean.gamePackageName.equals(mAppBean.gamePackageName)) {
                    DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
                    if (downloadTask != null) {
                        setSubmitProcessButton(mContext, mSPBtnDownload, mAppBean, downloadTask, mFromStr);
                    }
                }
            }

            @Override
            public void onApkUnInstall(String pkg) {
                if (mAppBean == null) {
                    return;
                }
                try {
                    if (pkg.equals(mAppBean.gamePackageName)) {
                        // After uninstall the button is redrawn without a task, so it falls back
                        // to the download state.
                        setSubmitProcessButton(mContext, mSPBtnDownload, mAppBean, null, mFromStr);
                    }
                    onUpdateInstallStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(e);
                }
            }
        });
        // Receives the anonymous listener above; every callback forwards into refreshDownloadView
        // or the install hooks.
        GameBroadCastManager.getInstance().registerDownloadBroadcastReceiver(this, mHallDownloadBroadcastReceiver);
    }

    /**
     * Chooses the button's look and click action. If the game is installed and needs no update,
     * the button opens it and operateState is ignored. Otherwise operateState selects one branch:
     * 4 not downloaded, 8 update available, 16 downloading, 32 paused, 64 ready to install. Any
     * other value leaves the button as it was. The parameter mSPBtnDownload hides the field of the
     * same name, so the button passed in is the one changed. The click handlers capture appBean
     * and downloadTask as they were at this call.
     */
    protected void setSubmitProcessButton(Context context, SubmitProcessButton mSPBtnDownload, final AppBean appBean, DownloadTask downloadTask, String fromStr) {
        boolean isInstalled = GameUtils.isGameInstalled(appBean);
        boolean isNeedUpdate = GameUtils.isGameNeedUpdate(appBean);
        int operateState = GameUtils.getOperateState(downloadTask, appBean);

        if (isInstalled && !isNeedUpdate) {
            mSPBtnDownload.setProgress(100);
            mSPBtnDownload.setText(R.string.open_app);
            mSPBtnDownload.setTextColor(getResources().getColor(R.color.color_white));
            mSPBtnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the host app needs an update for this game, a dialog is shown and the
                    // game is not launched.
                    if (GameUtils.isTcyAppNeedUpdate(mContext, appBean)) {
                        TcyUpdateUtil.showNeedCheckTcyAppUpdateByEngineDialog(mContext);
                        return;
                    }
                    GameUtils.openGame(mContext, appBean);
                }
            });
        } else {
            // not downloaded yet
            if (operateState == 4) {
                mSPBtnDownload.setProgress(0);
                if (isComment) {
                    mSPBtnDownload.setText(R.string.download_and_comment);
                } else {
                    mSPBtnDownload.setText(R.string.download_now);
                }
                mSPBtnDownload.setBackgroundResource(R.drawable.ic_submit_btn_bg_green);
                mSPBtnDownload.setTextColor(getResources().getColor(R.color.color_white));
                mSPBtnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event name is built when the button is tapped, but it is only logged
                        // if the download flow calls onDownloadClick; the flow itself gets fromStr
                        // + "&gamedetail" as its source.
                        final String gameDetailDownloadEvent = fromStr + "&gamedetail_download_click";
                        GameUtils.downloadGame(mContext, appBean, new GameUtils.DownloadBtnListenr() {
                            @Override
                            public void onDownloadCancel() {

                            }

                            @Override
                            public void onDownloadClick() {
                                EventUtil.onEvent(gameDetailDownloadEvent);
                            }
                        },fromStr+"&gamedetail");
                    }
                });
            }
            // update available
            if (operateState == 8) {
                mSPBtnDownload.setProgress(0);
                mSPBtnDownload.setText(R.string.update);
                mSPBtnDownload.setBackgroundResource(R.drawable.ic_submit_btn_bg_green);
                mSPBtnDownload.setTextColor(getResources().getColor(R.color.color_white));
                mSPBtnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameUtils.updateGame(mContext, appBean);
                    }
                });
            }
            // downloading
            if (operateState == 16) {
                // The progress value is narrowed to an int, which drops the fraction, so 42.9
                // shows as 42.
                mSPBtnDownload.setProgress((int) (double) CommonUtil.getProgress(appBean, downloadTask));
                mSPBtnDownload.setTextColor(getResources().getColor(R.color.text_black));
                mSPBtnDownload.setBackgroundResource(R.drawable.ic_submit_btn_bg_nor);
                // The label is the pause text followed by the speed text that CommonUtil generates
                // for this task.
                mSPBtnDownload.setText(context.getString(R.string.pause) + CommonUtil.generateSpeedSpecial(downloadTask));
                mSPBtnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);
                    }
                });
            }
            // paused
            if (operateState == 32) {
                mSPBtnDownload.setProgress((int) (double) CommonUtil.getProgress(appBean, downloadTask));
                mSPBtnDownload.setTextColor(getResources().getColor(R.color.text_black));
                mSPBtnDownload.setBackgroundResource(R.drawable.ic_submit_btn_bg_nor);
                // Same progress and speed display as the downloading state, but a tap resumes the
                // download through GameUtils.
                mSPBtnDownload.setText(context.getString(R.string.resume) + CommonUtil.generateSpeedSpecial(downloadTask));
                mSPBtnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameUtils.resumeGame(mContext, appBean);
                    }
                });
            }

            // downloaded, ready to install
            if (operateState == 64) {
                mSPBtnDownload.setText(R.string.install);
                mSPBtnDownload.setTextColor(getResources().getColor(R.color.color_white));
                mSPBtnDownload.setProgress(100);
                mSPBtnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Installs from the task's saved file path and uses its id as the
                            // package; failures are only logged.
                            ApiManager.getHallApi().installApk(downloadTask.getDownloadSavePath(), downloadTask.getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e(e);
                        }
                    }
                });
            }
        }
    }

    protected void showPopupWindow(View anchorView) {
        if (anchorView == null) {
            return;
        }
        if (isPopwindowShowing) {
            return;
        }
        View vPopupWindow = LayoutInflater.from(mContext).inflate(R.layout.layout_gamedetail_popup_window, null);
        int[] view_location = new int[2];
        anchorView.getLocationOnScreen(view_location);
        int downY = view_location[1];
        // The popup fills the space from the anchor's bottom edge to the screen bottom, so on a
        // 1920-pixel screen an anchor at y 200 with height 120 gives 1600.
        int popHeight = Utils.displayMetrics().heightPixels - downY - anchorView.getHeight();

        final PopupWindow mPopupWindow = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, popHeight, true);
        // An empty bitmap drawable gives the popup a background; PopupWindow relies on having one
        // to handle touches outside it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.setTouchable(true);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch reach the popup's own views as usual.
                return false;
            }
        });
        LinearLayout llSearch = (LinearLayout) vPopupWindow.findViewById(R.id.ll_search);
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                UIHelper.showGameSearchActivity(mContext, "gamedetail_search");
                EventUtil.onEvent("search_click_game_detail");
            }
        });

        RelativeLayout manageLayout = (RelativeLayout) vPopupWindow.findViewById(R.id.rl_game_manage);
        final TextView mTvCount = (TextView) vPopupWindow.findViewById(R.id.tv_count);
        // The update marker is filled 200 ms after the popup is built; onDestroy drops this task
        // if the activity closes first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initCount(mTvCount);
            }
        },200);
        manageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                EventUtil.onEvent("gamemanagementclick");
                UIHelper.showMyGameActivity(mContext);
            }
        });

        LinearLayout llBackHome = (LinearLayout) vPopupWindow.findViewById(R.id.ll_back_home);
        llBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                UIHelper.showHallHomeActivity(mContext);
            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopwindowShowing = false;
            }
        });
        mPopupWindow.showAsDropDown(anchorView);
        // Taps on the popup's root area, outside its entries, close it.
        vPopupWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();

            }
        });
        // Set only after the popup is shown; the dismiss listener is the only place that clears
        // it.
        isPopwindowShowing = true;
    }


    private void initCount(TextView mTvCount) {
        List<AppBean> gameList = GameUtils.getUpdateGames(mContext);
        if (gameList.size() > 0) {
            // A blank string is shown instead of the count, so the view works as a marker whenever
            // at least one update exists.
            mTvCount.setText(" ");
            mTvCount.setVisibility(View.VISIBLE);
        } else {
            mTvCount.setVisibility(View.GONE);
        }
    }

    /**
     * 下载安装更新的监听
     */
    public interface OnUpdateInstallListener {
        void onUpdateIntallStatus();
    }

    /**
     * 设置下载安装更新的监听
     */
    public void setUpdateInstallListener(OnUpdateInstallListener onUpdateInstallListener) {
        mOnUpdateInstallListener = onUpdateInstallListener;
    }

    /**
     * Called after install and uninstall broadcasts; does nothing when no listener has been set.
     */
    public void onUpdateInstallStatus() {
        if (mOnUpdateInstallListener != null) {
            mOnUpdateInstallListener.onUpdateIntallStatus();
        }
    }
}
