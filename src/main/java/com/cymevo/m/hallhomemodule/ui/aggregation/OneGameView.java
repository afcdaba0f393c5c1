/*
 * Shows one game as a full-width tile whose icon, status image and progress bar reflect that
 * game's install, update and download state, and whose click starts, pauses, resumes, installs or
 * opens it. showGame posts to the main thread, where showGameInUiThread sizes the tile, loads the
 * icon and stores the first item as app. The click handler and both updateDownloadStatus overloads
 * read that stored app. Until a game is shown, app is null, so those overloads compare package
 * names against an empty string. downloadGame and dealUpgrade carry out the click actions and set
 * the status image to match the step just started.
 */
package com.cymevo.m.hallhomemodule.ui.aggregation;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ct108.download.DownloadTask;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.ui.adapter.CtControllerListenerAdapter;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.util.List;

public class OneGameView extends IGameView {
    private View view;
    private DownloadTask task;
    private CtSimpleDraweView icon;
    private ProgressBar bpDownload;
    private ImageView tvStatus;
    private AppBean app;
    /**
     * Width-to-height ratio of the tile, used to derive its height from its width.
     */
    private float scale = 0.96961325f;
    private float textScale = 0.15469614f;
    private float bottomMarginScale = 0.12845305f;
    /**
     * Progress value at or above which updateDownloadStatus treats a download as finished.
     */
    private int maxProgress = 100;
    private float parentScale = 0.9f;
    private Context context;

    /**
     * Inflating with the parent but attachToRoot false gives the view layout params from that
     * parent without adding it, which is why showGameInUiThread can read and change them.
     */
    public OneGameView(Context context, ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_homepage_gameview_one, parent, false);
        icon = (CtSimpleDraweView) view.findViewById(R.id.iv_icon);
        bpDownload = (ProgressBar) view.findViewById(R.id.pb_download);
        tvStatus = (ImageView) view.findViewById(R.id.tv_status);
        this.context = context;

    }

    @Override
    public <T> void showGame(final List<T> datas) {
        // Callers may report data from any thread, but views may only be touched on the main
        // thread, so the work is always posted to the main looper, even when already on it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showGameInUiThread(datas);
            }
        });
    }

    private <T> void showGameInUiThread(List<T> datas) {
        // Null or empty data leaves the tile and its previous app, click handler and images
        // untouched.
        if (datas == null || datas.size() <= 0) {
            return;
        }
        // Taking the smaller of width and height keeps the tile the same size in portrait and
        // landscape.
        int screenWidthPX = Utils.displayMetrics().widthPixels < Utils.displayMetrics().heightPixels ? Utils.displayMetrics().widthPixels : Utils.displayMetrics().heightPixels;
        // Subtracts 12 dp of margin on each side, and the +0.5 rounds before the int cast
        // truncates. For example, with a 1080 px short side and dip2px(12) returning 36, size is
        // 1008.
        int size = (int) (screenWidthPX - 2 * PxUtils.dip2px(12) + 0.5);
        // Height is width divided by scale, rounded. For example, 1008 / 0.96961325 ≈ 1039.6, and
        // adding 0.5 truncates to 1040.
        int height = (int) (size / scale + 0.5);

        ViewGroup.LayoutParams viewParams = view.getLayoutParams();
        viewParams.width = size;
        viewParams.height = height;
        view.setLayoutParams(viewParams);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
        params.width = size;
        params.height = height;
        icon.setLayoutParams(params);
        // The status image gets the very same params object as the icon, so it always covers the
        // same width and height.
        tvStatus.setLayoutParams(params);

        // Only the first item is used, and it must be an AppBean or the cast throws.
        app = (AppBean) datas.get(0);
        if (!TextUtils.isEmpty(app.iconUrl)) {
            // A failed remote load falls back to a bundled drawable chosen by the game's
            // abbreviation, the same fallback used when there is no URL.
            HallImageLoader.getInstance().loadImage(icon, Uri.parse(app.iconUrl), false, new CtControllerListenerAdapter() {
                @Override
                public void onFailure(String id, Throwable throwable) {
                    icon.setImageResource(getDrawableResId(app.gameAbbreviation));
                }
            });
        } else {
            icon.setImageResource(getDrawableResId(app.gameAbbreviation));
        }

        // The task may be null when nothing is queued for this package. The state helpers and the
        // silent check below are given that possibly null task.
        task = GameDownloadManager.getInstance().getDownloadTask(app.gamePackageName);
        int progress = ApiManager.getHallApi().getProgress(app, task);
        int operateState = GameUtils.getOperateState(task, app);
        boolean isInstalled = GameUtils.isGameInstalled(app);
        boolean isGameNeedUpdate = GameUtils.isGameNeedUpdate(app);
        // An installed game shows start when current. When it needs an update, the image depends
        // on the download: a silent task shows update, a partial download (1–99) shows continue
        // with the bar, and anything else shows update.
        if (isInstalled) {//本地已经安装，需要判断是否需要更新
            if (!isGameNeedUpdate) {
                //不需要更新
                tvStatus.setImageResource(R.drawable.game_state_startplay);
                bpDownload.setVisibility(View.INVISIBLE);
            } else {
                // 需要更新
                if (task != null && task.getIsSilent()) {
                    // 正在静默更新，此时显示为更新
                    tvStatus.setImageResource(R.drawable.game_state_update);
                    bpDownload.setVisibility(View.INVISIBLE);
                } else if (progress > 0 && progress < 100) {
                    // 在缓存中检测到了任务且任务没有完成
                    tvStatus.setImageResource(R.drawable.game_state_continue);
                    bpDownload.setVisibility(View.VISIBLE);
                    bpDownload.setProgress(progress);
                } else {
                    tvStatus.setImageResource(R.drawable.game_state_update);
                    bpDownload.setVisibility(View.INVISIBLE);
                }

                // Checked after the choice above, so a finished download of an APK overrides
                // whichever image was picked with the install image.
                if (operateState == GameUtils.OPERATE_COMPLETE) {//已经下载完成并未安装
                    if (app.appType == AppBean.APP_TYPE_APK) {
                        tvStatus.setImageResource(R.drawable.game_state_install);
                    }
                }
            }
        } else {
            // For a game that is not installed, a finished APK download shows install. Otherwise
            // only appType 2 gets the play image, and other cases keep whatever image and bar
            // state the views already had.
            if (operateState == GameUtils.OPERATE_COMPLETE) {//已经下载完成并未安装
                if (app.appType == AppBean.APP_TYPE_APK) {
                    tvStatus.setImageResource(R.drawable.game_state_install);
                }
            } else {
                if (app.appType == 2) {
                    tvStatus.setImageResource(R.drawable.game_state_play);
                    bpDownload.setVisibility(View.INVISIBLE);
                }
            }
        }

        // The handler re-reads install and update state at click time instead of using the values
        // computed above, so it acts on the game's current state.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isInstalled = GameUtils.isGameInstalled(app);
                boolean isGameNeedUpdate = GameUtils.isGameNeedUpdate(app);
                // Fast repeated clicks are dropped before any download or launch action is taken.
                if (CommonUtils.isFastDouleClick()) return;
                if (!isInstalled) {
                    //未安装游戏,点击一次则开始下载
                    DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(app.gamePackageName);
                    downloadGame(downloadTask, app);
                } else {
                    if (isGameNeedUpdate) {
                        //需要更新
                        DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(app.gamePackageName);
                        int operateState = GameUtils.getOperateState(downloadTask, app);
                        // The click path always passes autoUpdate true, so a finished native
                        // download is installed rather than opened.
                        dealUpgrade(app, operateState, downloadTask, true);
                    } else {
                        //已安装，且不需要更新
                        if (GameUtils.isTcyAppNeedUpdate(OneGameView.this.context, app)) {
                            // The context must be an Activity here, or this cast throws.
                            ApiManager.getHallApi().showNeedCheckTcyAppUpdateByEngineDialog((Activity) OneGameView.this.context);
                        } else {
                            GameUtils.openGame(OneGameView.this.context, app);
                        }
                    }
                }
            }
        });
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void updateDownloadStatus(DownloadTask task, boolean isMyGame, DownloadStatus downloadStatus) {
        // Only events for the shown game's package are handled, matched by the task id.
        if (task == null) return;
        String packageName = task.getId();
        if (!TextUtils.equals(packageName, app != null ? app.gamePackageName : "")) return;//游戏包名不相等
        // A cancel resets to the start image and hides the bar, then skips the progress update
        // below.
        if (downloadStatus == DownloadStatus.CANCEL) {//取消了
            tvStatus.setImageResource(R.drawable.game_state_startplay);
            bpDownload.setVisibility(View.INVISIBLE);
            return;
        }
        // The tag is set and processing continues, so an update event also refreshes the images
        // below.
        if (downloadStatus == DownloadStatus.UPDATE) {//标记为更新中
            view.setTag("update");
        }
        if (app != null) {
            int progress = ApiManager.getHallApi().getProgress(app, task);
            boolean isGameNeedUpdate = GameUtils.isGameNeedUpdate(app);
            // For silent tasks, the view changes only when the download completes. Progress is
            // still written to the bar at the end, even while it stays hidden.
            if (task != null && task.getIsSilent()) {//静默更新
                if (progress >= maxProgress) {//完成下载
                    if (app.appType == AppBean.APP_TYPE_APK) {
                        tvStatus.setImageResource(R.drawable.game_state_install);
                    } else if (app.appType == 2) {
                        tvStatus.setImageResource(R.drawable.game_state_startplay);
                    }
                    bpDownload.setVisibility(View.INVISIBLE);
                }
            } else {//正式下载
                // Outside silent mode, the bar is shown first. It is hidden again only when
                // progress reaches maxProgress.
                bpDownload.setVisibility(View.VISIBLE);
                // Resume and pause are decided by the event type alone. Other events fall back to
                // the progress value, for example 45 showing loading or updating and 100 showing
                // install or start.
                if (downloadStatus == DownloadStatus.RESUME) {//开始继续
                    if (!isGameNeedUpdate) {
                        tvStatus.setImageResource(R.drawable.game_state_loading);
                    } else {
                        tvStatus.setImageResource(R.drawable.game_state_updating);
                    }
                } else if (downloadStatus == DownloadStatus.PAUSE) {//暂停
                    tvStatus.setImageResource(R.drawable.game_state_continue);
                } else {
                    if (progress >= maxProgress) {//完成下载
                        if (app.appType == AppBean.APP_TYPE_APK) {
                            tvStatus.setImageResource(R.drawable.game_state_install);
                        } else if (app.appType == 2) {
                            tvStatus.setImageResource(R.drawable.game_state_startplay);
                        }
                        bpDownload.setVisibility(View.INVISIBLE);
                    } else {
                        if (!isGameNeedUpdate) {
                            tvStatus.setImageResource(R.drawable.game_state_loading);
                        } else {
                            tvStatus.setImageResource(R.drawable.game_state_updating);
                        }
                    }
                }
            }
            // Runs for every non-cancel event, so a paused download at 45 shows the continue image
            // with the bar at 45.
            bpDownload.setProgress(progress);
        }
    }

    @Override
    public void updateDownloadStatus(String packageName, boolean isMyGame, DownloadStatus downloadStatus) {
        if (!TextUtils.equals(packageName, app != null ? app.gamePackageName : "")) return;//游戏包名不相等
        AppBean cachebean = GameCacheManager.getInstance().getAppCache(packageName);
        boolean isInstalled = GameUtils.isGameInstalled(cachebean);
        boolean isNeedUpdate = GameUtils.isGameNeedUpdate(cachebean);
        if (!isInstalled) {
            tvStatus.setImageResource(R.drawable.game_state_play);
            bpDownload.setVisibility(View.INVISIBLE);
        } else if (isNeedUpdate) {
            tvStatus.setImageResource(R.drawable.game_state_update);
            bpDownload.setVisibility(View.INVISIBLE);
        } else {
            tvStatus.setImageResource(R.drawable.game_state_startplay);
            bpDownload.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Click action for a game that is not installed. The state from getOperateState picks the
     * action. For example, OPERATE_PAUSE means a download is running, so the click pauses it and
     * shows continue.
     */
    private void downloadGame(DownloadTask downloadTask, AppBean app) {
        if (app == null) return;
        // Games of appType 3 skip the download states and are opened directly, without the network
        // check below.
        if (app.appType == 3) {
            GameUtils.openGame(context, app);
            return;
        }
        int operateState = GameUtils.getOperateState(downloadTask, app);
        boolean isGameNeedUpdate = GameUtils.isGameNeedUpdate(app);
        if (operateState == GameUtils.OPERATE_COMPLETE) {//下载完成
            if (app.appType == AppBean.APP_TYPE_APK) {//安装
                // Relies on downloadTask being non-null whenever the state is complete, since its
                // save path and id are passed to the installer.
                ApiManager.getHallApi().installApk(downloadTask.getDownloadSavePath(), downloadTask.getId());
                bpDownload.setProgress(100);
                bpDownload.setVisibility(View.INVISIBLE);
                tvStatus.setImageResource(R.drawable.game_state_install);
            } else if (app.appType == 2) {
                bpDownload.setProgress(100);
                bpDownload.setVisibility(View.INVISIBLE);
                tvStatus.setImageResource(R.drawable.game_state_startplay);
            }
        } else if (operateState == GameUtils.OPERATE_DOWNLOAD) {
            //开始下载
            GameUtils.downloadGame(context, app);
            ToastUtils.showToast(R.string.ct_game_start_download, Toast.LENGTH_SHORT);
            if (!isGameNeedUpdate) {
                tvStatus.setImageResource(R.drawable.game_state_loading);
            } else {
                tvStatus.setImageResource(R.drawable.game_state_updating);
            }
        } else if (operateState == GameUtils.OPERATE_PAUSE) {//下载中，暂停
            GameDownloadManager.getInstance().pauseDownload(app.gamePackageName);
            tvStatus.setImageResource(R.drawable.game_state_continue);
        } else if (operateState == GameUtils.OPERATE_RESUME) {
            //继续下载
            GameUtils.resumeGame(context, app);
            if (!isGameNeedUpdate) {
                tvStatus.setImageResource(R.drawable.game_state_loading);
            } else {
                tvStatus.setImageResource(R.drawable.game_state_updating);
            }
        }

        // Checked after whichever action was taken, so the no-network toast appears alongside it
        // rather than preventing it.
        if (!NetUtils.hasNetWork()) {
            Toast.makeText(context.getApplicationContext(), "当前无网络，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Click action for an installed game that needs an update. appType 3 opens directly, appType 2
     * and all other types each map every operate state to an action and status image, and
     * autoUpdate only matters for non-2 types whose download is complete.
     */
    private void dealUpgrade(AppBean bean, int operateState, DownloadTask task, boolean autoUpdate) {
        if (bean == null) return;
        if (bean.appType == 3) {
            GameUtils.openGame(context, bean);
            return;
        }
        if (bean.appType == 2) {//H5游戏点击立即启动
            if (operateState == GameUtils.OPERATE_COMPLETE) {
                //启动游戏
                if (GameUtils.openGame(context, bean) == 1) {
                    bean.launchCount++;
                }
            } else if (operateState == GameUtils.OPERATE_UPGRADE) {
                //更新游戏
                GameUtils.updateGame(context, bean);
            } else if (operateState == GameUtils.OPERATE_DOWNLOAD) {
                //开始下载
                GameUtils.downloadGame(context, bean);
                tvStatus.setImageResource(R.drawable.game_state_updating);
            } else if (operateState == GameUtils.OPERATE_PAUSE) {
                tvStatus.setImageResource(R.drawable.game_state_continue);
                GameDownloadManager.getInstance().pauseDownload(bean.gamePackageName);
            } else if (operateState == GameUtils.OPERATE_RESUME) {
                //继续下载
                GameUtils.resumeGame(context, bean);
                tvStatus.setImageResource(R.drawable.game_state_updating);
            }
        } else { //原生游戏
            if (operateState == GameUtils.OPERATE_COMPLETE) {
                //安装或者启动游戏
                if (autoUpdate) {//自动更新
                    // Installs from the task, so task must be non-null when the state is complete
                    // and autoUpdate is true.
                    ApiManager.getHallApi().installApk(task.getDownloadSavePath(), task.getId());
                    tvStatus.setImageResource(R.drawable.game_state_install);
                } else {//手动更新
                    GameUtils.openGame(context, bean);
                }
            } else if (operateState == GameUtils.OPERATE_UPGRADE) {
                //更新游戏
                GameUtils.updateGame(context, bean);
            } else if (operateState == GameUtils.OPERATE_DOWNLOAD) {
                //开始下载
                GameUtils.downloadGame(context, bean);
                tvStatus.setImageResource(R.drawable.game_state_updating);
            } else if (operateState == GameUtils.OPERATE_PAUSE) {
                GameDownloadManager.getInstance().pauseDownload(bean.gamePackageName);
                tvStatus.setImageResource(R.drawable.game_state_continue);
            } else if (operateState == GameUtils.OPERATE_RESUME) {
                //继续下载
                GameUtils.resumeGame(context, bean);
                tvStatus.setImageResource(R.drawable.game_state_updating);
            }
        }
    }

    //获取本地图片id
    private int getDrawableResId(String gameAbbreviation) {
        // Looks up a drawable named "gameaggregation_" plus the abbreviation in the app's package.
        // getIdentifier returns 0 when no such drawable exists.
        return context.getResources().getIdentifier("gameaggregation_" + gameAbbreviation, "drawable", context.getPackageName());
    }
}
