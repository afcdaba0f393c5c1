/*
 * Shows a vertical stack of game cards, one per non-null AppBean, each with an icon, a name and a
 * progress bar that doubles as the action button. showGame recycles the previous cards and binds
 * new ones through updateItemView, which also attaches the click handler that routes to
 * downloadGame or dealUpgrade. The two updateDownloadStatus overloads find a card by package name,
 * map the list position to a child index with getChildIndex, and then rewrite the bar. The views
 * must be created on the UI thread, and showGame must run before any status update can find a
 * card.
 */
package com.cymevo.m.hallhomemodule.ui.aggregation;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.download.DownloadTask;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.ui.widget.UpdateProgressbar;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 两个游戏模版
 *
 */
public class TwoGameView extends IGameView {

    /**
     * Holds the beans from the last showGame call, nulls included; nulls get no card, so list
     * positions and child indexes can differ.
     */
    private List<AppBean> mAppBeans = new ArrayList<>();
    private LinearLayout parent;
    private LayoutInflater inflater;
    /**
     * Cards removed by removeAndCacheChild, handed back out by showGame before any new inflation.
     */
    private Queue<View> mCacheViews = new LinkedList<>();
    private int maxProgress = 100;
    /**
     * Tag put on a card's root view once an update download starts, so later RESUME or progress
     * events show the updating text instead of the loading text.
     */
    private String updateTag = "update";
    /**
     * Card width-to-height ratio: showGame divides the width by it to get the height, and
     * multiplies a capped height by it to get the width back.
     */
    private float scale = 3.162162f;
    /**
     * Share of the enclosing view's height that all cards may take, split three ways in showGame.
     */
    private float parentScale = 0.9f;//父view的90%

    /**
     * The container is built at once, so getView returns a non-null layout even before the first
     * showGame.
     */
    public TwoGameView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        createView();
    }


    @Override
    public <T> void showGame(List<T> appBeans) {
        // Old cards go into the cache before the new list is bound, so the poll below reuses them
        // in their previous order.
        removeAndCacheChild();
        // The container must already sit inside a ViewGroup, since its parent's height caps each
        // card at 90 % of that height divided by three.
        int parentHeight = (int) (((ViewGroup) parent.getParent()).getHeight() * parentScale / 3f);
        mAppBeans.clear();
        mAppBeans.addAll((Collection<? extends AppBean>) appBeans);
        // Example: a 1080 px screen where dip2px(12) is 36 gives width 1008 and height 1008 /
        // 3.162162 ≈ 318. If the cap is 270, height becomes 270 and width 270 × 3.162162 ≈ 853.
        int width = Utils.displayMetrics().widthPixels - PxUtils.dip2px(12) * 2;
        int heightTmp = (int) (width / scale);
        int height = heightTmp;
        if (parentHeight < heightTmp) {
            height = parentHeight;
            width = (int) (height * scale);
        }
        AppBean appInfo = null;
        LinearLayout.LayoutParams layoutParams = null;
        int index = 0;
        for (int i = 0; i < mAppBeans.size(); i++) {
            appInfo = mAppBeans.get(i);
            if (appInfo == null) {
                continue;
            }
            // index counts only cards actually added, so a skipped null entry doesn't give the
            // next card the first card's zero top margin.
            index++;
            layoutParams = new LinearLayout.LayoutParams(width, height);
            View view = mCacheViews.poll();
            if (view == null) {
                view = inflater.inflate(R.layout
                        .layout_homepage_gameview_two_item, null);
            }
            // Binds with the task currently held by the download manager and status NONE, so the
            // bar shows persisted progress rather than a live event.
            updateItemView(view, appInfo, GameDownloadManager.getInstance().getDownloadTask(appInfo.gamePackageName), DownloadStatus.NONE);
            layoutParams.setMargins(0, index > 1 ? PxUtils.dip2px(10) : 0, 0, 0);
            parent.addView(view, layoutParams);
        }
    }

    @Override
    public View getView() {
        return parent;
    }


    @Override
    public void updateDownloadStatus(DownloadTask task, boolean isDownloadSlient,
                                     DownloadStatus downloadStatus) {
        // The task id is compared with package names below, so a card matches only when the id
        // equals its gamePackageName.
        if (task == null) {
            return;
        }
        int position = -1;
        for (int i = 0, len = mAppBeans.size(); i < len; i++) {
            AppBean appInfo = mAppBeans.get(i);
            // Null entries compare against an empty string, so they never match a real id.
            String gamePackageName = appInfo != null ? appInfo.gamePackageName : "";
            if (TextUtils.equals(task.getId(), gamePackageName)) {
                position = i;
                break;
            }
        }
        if (position == -1) {
            return;
        }
        updateItem(position, task, downloadStatus);
    }

    @Override
    public void updateDownloadStatus(String packageName, boolean isDownloadSlient,
                                     DownloadStatus downloadStatus) {
        // Runs the same lookup by package name as the task overload, but then resets the card's
        // bar instead of showing progress.
        int position = -1;
        for (int i = 0, len = mAppBeans.size(); i < len; i++) {
            AppBean appInfo = mAppBeans.get(i);
            String gamePackageName = appInfo != null ? appInfo.gamePackageName : "";
            if (TextUtils.equals(packageName, gamePackageName)) {
                position = i;
                break;
            }
        }
        if (position == -1) {
            return;
        }
        // The list position is mapped to the child index by skipping null entries, so it relies on
        // the children being added in the same order as mAppBeans.
        View childAt = parent.getChildAt(getChildIndex(position));
        UpdateProgressbar updateProgressbar = (UpdateProgressbar) childAt.findViewById(R.id
                .progress_download);
        // Install state comes from the game cache, not from the bean in mAppBeans, so the text
        // follows the latest cached copy. Progress is always reset to 0 here.
        AppBean appBean = GameCacheManager.getInstance().getAppCache(packageName);
        boolean isInstall = GameUtils.isGameInstalled(appBean);
        boolean needUpdate = GameUtils.isGameNeedUpdate(appBean);
        if (isInstall) {
            if (needUpdate) {
                updateProgressbar.setText(context.getString(R.string.ct_game_update));
                updateProgressbar.setProgress(0);
            } else {
                updateProgressbar.setText(context.getString(R.string.ct_game_open));
                updateProgressbar.setProgress(0);
            }
        } else {
            updateProgressbar.setText(context.getString(R.string.ct_game_play));
            updateProgressbar.setProgress(0);
        }
    }


    /**
     * Counts non-null beans before position, which equals the card's child index. Example: for [A,
     * null, B], position 2 gives index 1.
     */
    private int getChildIndex(int position) {
        int index = 0;
        for (int i = 0; i < position; i++) {
            if (mAppBeans.get(i) != null) {
                index++;
            }
        }
        return index;
    }

    private void updateItem(int position, DownloadTask task, DownloadStatus downloadStatus) {
        View childAt = parent.getChildAt(getChildIndex(position));
        AppBean appInfo = mAppBeans.get(position);
        updateProgress(childAt, appInfo, task, downloadStatus);
    }

    private void updateProgress(View childAt, final AppBean appInfo, DownloadTask
            downloadTask, DownloadStatus downloadStatus) {
        final UpdateProgressbar updateProgressbar = (UpdateProgressbar) childAt.findViewById(R.id
                .progress_download);
        // A CANCEL event is drawn as a finished, openable game with a full bar, whatever the task
        // holds.
        if (downloadStatus == DownloadStatus.CANCEL) {
            updateProgressbar.setText(context.getString(R.string.ct_game_open));
            updateProgressbar.setProgress(maxProgress);
            return;
        }
        int progress = ApiManager.getHallApi().getProgress(appInfo, downloadTask);
        int operateState = GameUtils.getOperateState(downloadTask, appInfo);
        // With no task, or a silent one, the bar is left untouched until progress reaches the
        // maximum, so background downloads don't show partial progress.
        if (downloadTask == null || downloadTask.getIsSilent()) {
            if (progress == maxProgress) {
                updateProgressbar.setProgress(progress);
                updateProgressbar.setText(context.getString(R.string.ct_game_open));
            }
        } else {
            updateProgressbar.setProgress(progress);
            if (progress == maxProgress) {
                updateProgressbar.setText(context.getString(R.string.ct_game_open));
            } else {
                // UPDATE marks the card, and that mark is what later RESUME or other events read
                // to choose the updating text.
                if (downloadStatus == DownloadStatus.UPDATE) {
                    childAt.setTag(updateTag);
                }
                if (downloadStatus == DownloadStatus.RESUME) {
                    // RESUME accepts any non-null tag, while the final branch requires the tag to
                    // equal updateTag.
                    if (childAt.getTag() != null) {
                        updateProgressbar.setText(context.getString(R.string.ct_game_updating));
                    } else {
                        updateProgressbar.setText(context.getString(R.string.ct_game_loading));
                    }
                } else if (downloadStatus == DownloadStatus.PAUSE) {
                    updateProgressbar.setText(context.getString(R.string.ct_game_resume));
                } else {
                    if (childAt.getTag() != null && TextUtils.equals(childAt.getTag().toString(),
                            updateTag)) {
                        updateProgressbar.setText(context.getString(R.string.ct_game_updating));
                    }
                }
            }
        }
        // operate state 64 = install pending, app type 1 = installable apk game
        if ((operateState == GameUtils.OPERATE_COMPLETE)
                && appInfo.appType == AppBean.APP_TYPE_APK) {
            updateProgressbar.setText(context.getString(R.string.ct_game_install));
        }
    }


    private void createView() {
        parent = new LinearLayout(context);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setGravity(Gravity.CENTER_HORIZONTAL);
        parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The parameter parent is the card's root view, not the container field; the tag set on it in
     * onClick is the same one updateProgress reads.
     */
    private void updateItemView(View parent, final AppBean appInfo, final DownloadTask task,
                                DownloadStatus downloadStatus) {
        TextView tvName = (TextView) parent.findViewById(R.id.tv_name);
        final UpdateProgressbar upadateProgressbar = (UpdateProgressbar) parent.findViewById(R.id
                .progress_download);
        if (appInfo == null) {
            return;
        }

        String iconUrl = appInfo.iconUrl;
        int progress = ApiManager.getHallApi().getProgress(appInfo, task);
        CtSimpleDraweView drawable = (CtSimpleDraweView) parent.findViewById(R.id.iv_game);
        if (!TextUtils.isEmpty(iconUrl)) {
            // The URL is kept as the image view's tag, so a recycled card that already shows this
            // icon is not reloaded.
            if (drawable.getTag() == null || !drawable.getTag().equals(iconUrl)) {
                HallImageLoader.getInstance().loadImage(drawable,
                        Uri.parse(iconUrl), true, null);
                drawable.setTag(iconUrl);
            }
        } else {
            // With no URL, the icon comes from a drawable named after the game abbreviation.
            // Storing an empty tag makes any later non-empty URL count as new.
            drawable.setImageResource(getDrawableResId(appInfo.gameAbbreviation));
            drawable.setTag("");
        }
        tvName.setText(appInfo.gameName);
        boolean isInstall = GameUtils.isGameInstalled(appInfo);
        boolean needUpdate = GameUtils.isGameNeedUpdate(appInfo);
        int operateState = GameUtils.getOperateState(task, appInfo);
        if (isInstall) {
            if (needUpdate) {
                // A silent update download is hidden: the card shows plain update with an empty
                // bar, whatever progress has been made.
                if (task != null && task.getIsSilent()) {
                    upadateProgressbar.setText(context.getString(R.string.ct_game_update));
                    upadateProgressbar.setProgress(0);
                } else {
                    // Any saved progress above zero turns the label into resume, so a
                    // half-finished update or download is shown as paused.
                    if (progress > 0) {
                        upadateProgressbar.setText(context.getString(R.string.ct_game_resume));
                    } else {
                        upadateProgressbar.setText(context.getString(R.string.ct_game_update));
                    }
                    upadateProgressbar.setProgress(progress);
                }
                // Checked after the update text, so a completed APK download overrides it with the
                // install text.
                if (operateState == GameUtils.OPERATE_COMPLETE
                        && appInfo.appType == AppBean.APP_TYPE_APK) {
                    upadateProgressbar.setText(context.getString(R.string.ct_game_install));
                }
            } else {
                upadateProgressbar.setText(context.getString(R.string.ct_game_open));
                // Installed and current games get a full bar with the open label.
                upadateProgressbar.setProgress(100);
            }
        } else {
            if (progress <= 0) {
                upadateProgressbar.setText(context.getString(R.string.ct_game_play));
            } else {
                upadateProgressbar.setText(context.getString(R.string.ct_game_resume));
            }
            upadateProgressbar.setProgress(progress);
            if (operateState == GameUtils.OPERATE_COMPLETE
                    && appInfo.appType == AppBean.APP_TYPE_APK) {
                upadateProgressbar.setText(context.getString(R.string.ct_game_install));
            }
        }

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Install and update state are read again at click time, so the action follows the
                // game's state now, not its state when the card was bound.
                final boolean isInstall = GameUtils.isGameInstalled(appInfo);
                final boolean needUpdate = GameUtils.isGameNeedUpdate(appInfo);
                if (CommonUtils.isFastDouleClick()) {
                    return;
                }
                if (isInstall) {
                    if (needUpdate) {
                        // The task is also fetched at click time, because the one passed at
                        // binding may have changed since then.
                        final DownloadTask task = GameDownloadManager.getInstance()
                                .getDownloadTask(appInfo.gamePackageName);
                        int operateState = GameUtils.getOperateState(task, appInfo);
                        dealUpgrade(appInfo, operateState, task, true, upadateProgressbar);
                        // Marks the card as updating, so later progress events on it show the
                        // updating text.
                        parent.setTag(updateTag);
                    } else {
                        // Even an installed, current game is not opened while the hall app itself
                        // needs updating; a dialog is shown instead, and this needs context to be
                        // an Activity.
                        if (GameUtils.isTcyAppNeedUpdate(context, appInfo)) {
                            ApiManager.getHallApi().showNeedCheckTcyAppUpdateByEngineDialog
                                    ((Activity) context);
                        } else {
                            GameUtils.openGame(context, appInfo);
                        }
                    }
                } else {
                    DownloadTask task = GameDownloadManager.getInstance().getDownloadTask(appInfo
                            .gamePackageName);
                    downloadGame(task, appInfo, upadateProgressbar);
                }
            }
        });
    }


    // operate states: 4 download, 8 update, 16 pause, 32 resume, 64 install
    private void downloadGame(DownloadTask downloadTask, AppBean appBean, UpdateProgressbar
            upadateProgressbar) {
        // Picks one action from getOperateState and sets the matching label on the bar. Games of
        // appType 3 are opened directly and skip download handling.
        if (appBean == null) {
            return;
        }
        if (appBean.appType == 3) {
            GameUtils.openGame(context, appBean);
            return;
        } else {
            int operateState = GameUtils.getOperateState(downloadTask, appBean);
            if (operateState == GameUtils.OPERATE_COMPLETE) {
                if (appBean.appType == AppBean.APP_TYPE_APK) {
                    // Installs from the finished task's save path; only APK-type apps reach this
                    // call.
                    ApiManager.getHallApi().installApk(downloadTask.getDownloadSavePath(),
                            downloadTask.getId());
                    upadateProgressbar.setText(context.getString(R.string.ct_game_install));
                }
            } else if (operateState == GameUtils.OPERATE_DOWNLOAD) {
                GameUtils.downloadGame(context, appBean);
                if (GameUtils.isGameNeedUpdate(appBean)) {
                    upadateProgressbar.setText(context.getString(R.string.ct_game_updating));
                } else {
                    upadateProgressbar.setText(context.getString(R.string.ct_game_loading));
                }
            } else if (operateState == GameUtils.OPERATE_PAUSE) {
                GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);
                upadateProgressbar.setText(context.getString(R.string.ct_game_resume));
            } else if (operateState == GameUtils.OPERATE_RESUME) {
                GameUtils.resumeGame(context, appBean);
                if (GameUtils.isGameNeedUpdate(appBean)) {
                    upadateProgressbar.setText(context.getString(R.string.ct_game_updating));
                } else {
                    upadateProgressbar.setText(context.getString(R.string.ct_game_loading));
                }
            }
            // Checked after the action has been started, so the toast adds to the chosen action
            // rather than replacing it.
            if (!NetUtils.hasNetWork()) {
                Toast.makeText(context.getApplicationContext(), "当前无网络，请检查网络设置", Toast
                        .LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles clicks on installed games that need updating. The only caller in this class passes
     * true for isInstall, so a completed non-type-2 download goes to installation.
     */
    private void dealUpgrade(final AppBean appBean, int operateState, final DownloadTask task,
                             boolean isInstall, UpdateProgressbar upadateProgressbar) {
        if (appBean == null) {
            return;
        }
        if (appBean.appType == 3) {
            GameUtils.openGame(context, appBean);
            return;
        } else if (appBean.appType == 2) {
            // For appType 2, an upgrade state starts the update, and a completed state opens the
            // game.
            if (operateState == GameUtils.OPERATE_UPGRADE) {
                GameUtils.updateGame(context, appBean);
            } else if (operateState == GameUtils.OPERATE_COMPLETE) {
                int status = GameUtils.openGame(context, appBean);
                // launchCount goes up only when openGame returns 1.
                if (status == 1) {
                    appBean.launchCount++;
                }
            } else if (operateState == GameUtils.OPERATE_DOWNLOAD) {
                GameUtils.downloadGame(context, appBean);
            } else if (operateState == GameUtils.OPERATE_PAUSE) {
                GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);
                upadateProgressbar.setText(context.getString(R.string.ct_game_resume));
            } else if (operateState == GameUtils.OPERATE_RESUME) {
                GameUtils.resumeGame(context, appBean);
                upadateProgressbar.setText(context.getString(R.string.ct_game_updating));
            }
        } else {
            // Unlike the appType 2 branch, a completed download here installs the APK from the
            // task's path instead of opening the game.
            if (operateState == GameUtils.OPERATE_COMPLETE) {
                if (isInstall) {
                    upadateProgressbar.setText(context.getString(R.string.ct_game_install));
                    ApiManager.getHallApi().installApk(task.getDownloadSavePath(), task.getId());
                } else {
                    GameUtils.openGame(context, appBean);
                }
            } else if (operateState == GameUtils.OPERATE_UPGRADE) {
                GameUtils.updateGame(context, appBean);
            } else if (operateState == GameUtils.OPERATE_DOWNLOAD) {
                GameUtils.downloadGame(context, appBean);
            } else if (operateState == GameUtils.OPERATE_PAUSE) {
                GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);
                upadateProgressbar.setText(context.getString(R.string.ct_game_resume));
            } else if (operateState == GameUtils.OPERATE_RESUME) {
                GameUtils.resumeGame(context, appBean);
                upadateProgressbar.setText(context.getString(R.string.ct_game_updating));
            }
        }
    }

    private void removeAndCacheChild() {
        // Clearing first keeps only the cards shown by the previous showGame call, so the cache
        // never holds more cards than one list produced.
        mCacheViews.clear();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            mCacheViews.add(childAt);
        }
        // The views must be removed from the container before showGame can add them again, since a
        // view can't be added while it still has a parent.
        parent.removeAllViews();
    }

    /**
     * Looks up a drawable named "gameaggregation_" plus the abbreviation in the app's package.
     * Android returns 0 when no such resource exists.
     */
    private int getDrawableResId(String gameAbbreviation) {
        return context.getResources().getIdentifier("gameaggregation_" + gameAbbreviation,
                "drawable", context.getPackageName());
    }
}
