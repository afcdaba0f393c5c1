/*
 * Shows local games in a three-column grid. Each AppBean becomes a game tile, a folder tile with
 * its own nested grid, or a "more games" tile, chosen by the bean's appType. setDatas copies the
 * list and pads it with empty beans so the last row is full; game tiles then read download and
 * install state from GameDownloadManager and GameUtils to draw progress, update tips and click
 * actions. A shared operate mode, switched by long press and saved through HallhomeConfigManager,
 * decides whether delete badges show and how fast each tile shakes. updateItem refreshes a single
 * tile through a payload, so only its progress views are redrawn instead of the full bind.
 */
package com.cymevo.m.hallhomemodule.ui.adapter;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.download.DownloadTask;
import com.ct108.download.util.StringUtil;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.util.HallhomeConfigManager;
import com.cymevo.m.hallhomemodule.util.HomePageBgManager;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.nineoldandroids.animation.Animator;
import com.uc108.mobile.basecontent.nineoldandroids.animation.ObjectAnimator;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地游戏搜索的列表
 */
public class LocalGameSearchAapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int REMAINDER_ONE = 1;//每行3个，假如最后一行只有1个，垫入2个透明item
    private static final int REMAINDER_TWO = 2;//每行3个，假如最后一行只有2个，垫入1个透明item

    /**
     * Full-width left bracket; onBindGameHolder cuts the shown game name at its first occurrence.
     */
    private final String LEFTBRACKET = "（";//截取插件名称

    private Activity mContext;
    private List<AppBean> mMyGameList = new ArrayList<>();
    /**
     * Shared by every tile: MODE_DEL shows delete badges and keeps the shake at DURATION_TIME per
     * cycle, MODE_NORMAL hides them. It starts at MODE_NORMAL on each new adapter and only changes
     * through setOperateMode.
     */
    private int operateMode = MODE_NORMAL;// 1：正常；2：删除
    private int TYPE_APP = 0;// 游戏
    private int TYPE_FOLDER = 1;// 文件夹
    private int TYPE_MORE = 2;// 更多游戏

    public static final int MODE_NORMAL = 1;//普通模式
    public static final int MODE_DEL = 2;//删除模式
    private static final String KEY_UPDATE_ITEM = "UPDATE_ITEM";
    /**
     * Length in milliseconds of one shake cycle in delete mode; normal mode stretches a cycle to
     * Long.MAX_VALUE instead.
     */
    private static final int DURATION_TIME = 275;//动画时间

    /**
     * Page number mixed into the click event code as position + mPageIndex * 9; stays 0 when the
     * single-argument constructor is used.
     */
    private int mPageIndex;

    /**
     * Told about every mode change and asked to hide game tips on tile taps; may stay null, and
     * each use checks for that.
     */
    private MyGameAdapter.OnModeChangedListener onModeChangedListener = null;

    public LocalGameSearchAapter(Activity mContext, int pageIndex) {
        this.mContext = mContext;
        mPageIndex = pageIndex;
    }

    /**
     * Asks for stable ids only below Lollipop; getItemId then returns the position, so ids follow
     * positions rather than beans.
     */
    public LocalGameSearchAapter(Activity mContext) {
        this.mContext = mContext;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setHasStableIds(true);
        }
    }

    public void setOnModeChangedListener(MyGameAdapter.OnModeChangedListener onModeChangedListener) {
        this.onModeChangedListener = onModeChangedListener;
    }

    /**
     * Replaces the whole list with a copy of datas, which must not be null since addAll reads it,
     * and pads it to a multiple of three with empty beans that onBindGameHolder hides. For example
     * 7 games leave remainder 1, so one shared empty bean is added twice for 9 items; 8 games get
     * one empty bean. It does not notify the RecyclerView, so the caller has to trigger a refresh.
     */
    public void setDatas(List<AppBean> datas) {
        mMyGameList.clear();
        mMyGameList.addAll(datas);
        // 每3列排列，把不够3列的空白垫上
        if (mMyGameList != null) {
            int remainder = mMyGameList.size() % 3;
            if (remainder == REMAINDER_ONE) {
                AppBean appBean = new AppBean();
                appBean.appType = AppBean.APP_TYPE_EMPTY;
                mMyGameList.add(appBean);
                mMyGameList.add(appBean);
            } else if (remainder == REMAINDER_TWO) {
                AppBean appBean = new AppBean();
                appBean.appType = AppBean.APP_TYPE_EMPTY;
                mMyGameList.add(appBean);
            }
        }
    }

    /**
     * Returns without any change while game aggregation is on, so no tile can enter delete mode
     * there. Otherwise the mode is saved under a config key, passed to the listener, and every
     * item is rebound, which redraws the delete badges and starts a new shake animation on each
     * game tile with the matching duration.
     */
    public void setOperateMode(int mode) {
        if (ApiManager.getGameAggregationApi().isOpenGameAggregation())//聚合模式下不允许修改删除模式
            return;
        HallhomeConfigManager.getinstance().setIntValue("KEY_IS_GAMECARD_OPERATE_MODE", mode);
        operateMode = mode;
        if(onModeChangedListener != null) {
            onModeChangedListener.onModeChanged(operateMode);
        }
        notifyDataSetChanged();
    }

    public int getOperateMode() {
        return operateMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AppBean.APP_TYPE_FOLDER) {
            return new FolderHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_game_folder,
                    parent, false));
        } else if (viewType == AppBean.APP_TYPE_FIND_GAMES) {
            return new MoreGameHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_game_more,
                    parent, false));
        } else {
            return new MyGameViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_game,
                    parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof MyGameViewHolder) {
            onBindGameHolder((MyGameViewHolder) holder, position, payloads);
        } else if (holder instanceof FolderHolder) {
            onBindFolderHolder((FolderHolder) holder, position);
        } else if (holder instanceof MoreGameHolder) {
            onBindMoreHolder((MoreGameHolder) holder, position);
        }
    }

    private void onBindMoreHolder(MoreGameHolder holder, final int position) {
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转搜索
                ToastUtils.showToast("点击跳转搜索",0);


            }
        });
        // The tile label comes from the bean's gameName.
        AppBean appBean = mMyGameList.get(position);
        holder.tvName.setText(appBean.gameName);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyGameViewHolder) {
			onBindGameHolder((MyGameViewHolder) holder, position);
		} else if (holder instanceof FolderHolder) {
			onBindFolderHolder((FolderHolder) holder, position);
		}
    }

    /**
     * An empty payload list means a normal bind and runs the full setup; any payload, such as
     * KEY_UPDATE_ITEM from updateItem, only refreshes the progress views and leaves listeners,
     * name and icons as they are.
     */
    private void onBindGameHolder(MyGameViewHolder holder, int position, List<Object> payloads) {
        if (CollectionUtils.isEmpty(payloads)) {
            onBindGameHolder(holder, position);
        } else {
            AppBean appBean = mMyGameList.get(position);
            if (appBean == null) {
                return;
            }
            updateProgress(holder, position, appBean);
        }
    }

    /**
     * Builds a new FolderAdapter over the bean's folder list on each bind and shows it in a
     * 3-column grid inside the tile, with the folder name as the label.
     */
    private void onBindFolderHolder(FolderHolder holder, int position) {
		AppBean appBean = mMyGameList.get(position);
		List<AppBean> list = appBean.folder;
		FolderAdapter adapter = new FolderAdapter(mContext, list);
		holder.tvName.setText(appBean.gameName);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
		holder.recyclerViewApps.setLayoutManager(gridLayoutManager);
		holder.recyclerViewApps.setAdapter(adapter);
	}

    /**
     * Full bind of a game tile. It hides padding beans, handles two placeholder cases that return
     * early, and for a real game resets views a recycled holder may have left visible before
     * setting listeners, name, icons, the tip icon and finally the progress state. Any exception
     * in the body is printed and the tile keeps whatever was set up to that point.
     */
    private void onBindGameHolder(final MyGameViewHolder viewHolder, final int position) {
        // A position past the list end leaves the holder untouched.
        if (mMyGameList == null || mMyGameList.size() <= position) {
            return;
        }
        final AppBean appBean = mMyGameList.get(position);
        // Visibility is set both ways because a recycled holder may last have shown a padding
        // bean.
        if (appBean != null && appBean.appType == AppBean.APP_TYPE_EMPTY) {
            viewHolder.itemView.setVisibility(View.GONE);
        } else {
            viewHolder.itemView.setVisibility(View.VISIBLE);
        }
        try {
            // A null entry becomes a blank tile with every part hidden; tapping it leaves delete
            // mode and hides the game tips.
            if (appBean == null) {
                viewHolder.gameDelView.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.ivIcon.setVisibility(View.INVISIBLE);
                viewHolder.updateTipView.setVisibility(View.INVISIBLE);
                viewHolder.addGameView.setVisibility(View.GONE);
                viewHolder.nameTV.setVisibility(View.GONE);

                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (operateMode == MODE_DEL) {
                            // 处于删除模式的时候，点击空白的地方退出删除模式
                            setOperateMode(MODE_NORMAL);
                        }
                        if (onModeChangedListener != null) {
                            onModeChangedListener.hideGametips();
                        }
                    }
                });

                return;
            } else if (appBean.appType == AppBean.APP_TYPE_FIND_GAMES) {//更多游戏
                // The find-games tile shows only the add button and a label; its click returns to
                // normal mode, opens the hall home screen and logs the click event.
                viewHolder.gameDelView.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.ivIcon.setVisibility(View.INVISIBLE);
                viewHolder.updateTipView.setVisibility(View.INVISIBLE);
                viewHolder.nameTV.setVisibility(View.VISIBLE);
                viewHolder.addGameView.setVisibility(View.VISIBLE);
                viewHolder.nameTV.setText("找游戏");
                viewHolder.addGameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setOperateMode(MODE_NORMAL);
                        ApiManager.getHallApi().showHallhomeActivity(mContext, "Fyxk", true);
                        EventUtil.onEvent("homepage_mygame_find_click");
                        if (onModeChangedListener != null) {
                            onModeChangedListener.hideGametips();
                        }
                    }
                });
                return;
            }
            // Called on every bind so a rebind after a mode change replaces the old animator with
            // one whose duration fits the current mode.
            showShakeAnim(viewHolder.shakeView);

            // These resets matter for recycled holders; updateProgress shows the download area
            // again further down if a task is active.
            viewHolder.nameTV.setVisibility(View.VISIBLE);
            viewHolder.ivIcon.setVisibility(View.VISIBLE);
            viewHolder.addGameView.setVisibility(View.GONE);
            viewHolder.downloadStatusRL.setVisibility(View.GONE);

            viewHolder.updateTipView.setVisibility(View.INVISIBLE);

            // The long-press toggle is only registered when aggregation is off, in line with
            // setOperateMode ignoring changes then.
            if (!ApiManager.getGameAggregationApi().isOpenGameAggregation()) {
                viewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (onModeChangedListener != null) {
                            onModeChangedListener.hideGametips();
                        }

                        // Reads the bean again from the stored position at press time, so the
                        // check uses the list as it is then.
                        AppBean appBean = mMyGameList.get(position);
                        if (appBean == null || appBean.appType == AppBean.APP_TYPE_FIND_GAMES) { //内部有空白游戏或加号占位
                            return true;
                        }
                        if (operateMode == MODE_NORMAL) {
                            setOperateMode(MODE_DEL);
                        } else {
                            setOperateMode(MODE_NORMAL);
                        }
                        return true;
                    }
                });
            }

            // The click path depends on whether updateProgress made the download area visible: if
            // so the click controls the download, otherwise it opens, updates or downloads the
            // game.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onModeChangedListener != null) {
                        onModeChangedListener.hideGametips();
                    }
                    // A visible download area means this tile has an active task, so the click
                    // leaves delete mode and acts on that task.
                    if (viewHolder.downloadStatusRL.getVisibility() == View.VISIBLE) {
                        setOperateMode(MODE_NORMAL);
                        // When CommonUtils.isFastDouleClick reports true the click stops here,
                        // after the mode has already been reset.
                        if (CommonUtils.isFastDouleClick()) {
                            return;
                        }

                        // The task is looked up by package name at click time, so its state
                        // reflects the download as it is now.
                        DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
                        // Status 128 is the case that only shows the installing toast; the same
                        // value makes updateProgress show at least 95%.
                        if (downloadTask != null && downloadTask.getStatus() == 128) {
                            ToastUtils.showToast("游戏正在安装中，请稍后再试", 0);
                            return;
                        }
                        int state = GameUtils.getOperateState(downloadTask, appBean);
                        // A completed download is passed to installApk before the network check,
                        // so it runs without a network; the other states need one.
                        if (state == GameUtils.OPERATE_COMPLETE) {
                            ApiManager.getHallApi().installApk(downloadTask.getDownloadSavePath(), downloadTask.getId());
                        }
                        if (!NetUtils.hasNetWork()) {
                            ToastUtils.showToastNoRepeat("当前无网络，请检查网络设置");
                            return;
                        }
                        // At most one of these state branches can match; OPERATE_PAUSE is the
                        // state in which a click pauses the running download, and OPERATE_RESUME
                        // restarts a stopped one.
                        if (state == GameUtils.OPERATE_DOWNLOAD) {
                            GameUtils.downloadGame(mContext, appBean);
                        }

                        if (state == GameUtils.OPERATE_PAUSE) {// 开始了之后，点击了就应该暂停了
                            GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);
                        }

                        if (state == GameUtils.OPERATE_RESUME) {
                            GameUtils.resumeGame(mContext, appBean);
                        }
                        return;
                    }

                    // Blank and find-games entries do nothing on click.
                    AppBean bean = mMyGameList.get(position);
                    if (bean == null || bean.appType == AppBean.APP_TYPE_FIND_GAMES) {  //内部有空白游戏
                        return;
                    }

                    setOperateMode(MODE_NORMAL);
                    if (CommonUtils.isFastDouleClick()) {
                        return;
                    }

                    DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
                    if (downloadTask != null && downloadTask.getStatus() == 128) {
                        ToastUtils.showToast("游戏正在安装中，请稍后再试", 0);
                        return;
                    }

                    // Installed games open directly unless the host app needs an update, which
                    // shows a dialog, or the game needs one with an upgrade state or an existing
                    // task, which goes to dealUpgrade; games not installed go through
                    // downloadGame.
                    boolean isInstalled = GameUtils.isGameInstalled(appBean);
                    boolean isUpdate = GameUtils.isGameNeedUpdate(appBean);

                    // Builds the per-slot event code from the template: position 4 on page 2 gives
                    // 4 + 2 * 9 = 22, so abbreviation abc yields gamecollection_position22_abc. It
                    // is passed to downloadGame and, in aggregation mode, logged with a _click
                    // suffix.
                    String gamecollectionIdxCode = "gamecollection_positionID_abbr";
                    gamecollectionIdxCode = gamecollectionIdxCode.replace("positionID", "position" +
                            ((position) + (mPageIndex * 9))).replace("abbr", appBean.gameAbbreviation);
                    if (isInstalled) {
                        // A host app update takes priority over opening or updating the game.
                        if (GameUtils.isTcyAppNeedUpdate(mContext, appBean)) {
                            ApiManager.getHallApi

                                    ().showNeedCheckTcyAppUpdateByEngineDialog(mContext);
                        } else {
                            if (!isUpdate) {
                                /*进入插件*/
                                int result = GameUtils.openGame(mContext, appBean);
                                // A result of 1 from openGame leads to a full rebind of the list.
                                if (result == 1) {
                                    notifyDataSetChanged();
                                }
                            } else {
                                int state = GameUtils.getOperateState(downloadTask, appBean);
                                // With an update pending, either the upgrade state or any existing
                                // task sends the click to dealUpgrade; with neither, the installed
                                // version opens as is.
                                if (state == GameUtils.OPERATE_UPGRADE || downloadTask != null) {
                                    dealUpgrade(appBean, state, downloadTask, isUpdate);
                                } else {
                                    /*进入插件*/
                                    int result = GameUtils.openGame(mContext, appBean);
                                    if (result == 1) {
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    } else {
                        downloadGame(downloadTask, appBean, gamecollectionIdxCode);
                    }

                    // Aggregation mode logs the slot-based code; otherwise the event name carries
                    // the abbreviation, for example homepage_mygame&abc&click.
                    if (ApiManager.getGameAggregationApi().isOpenGameAggregation()) {
                        EventUtil.onEvent(gamecollectionIdxCode + "_click");
                    } else {
                        EventUtil.onEvent("homepage_mygame&gamecode&click".replace("gamecode", appBean.gameAbbreviation));
                    }

                }
            });
            // Delete badges follow the shared mode on every bind, so the full rebind from
            // setOperateMode shows or hides them all at once.
            if (operateMode == MODE_DEL) {
                viewHolder.gameDelView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.gameDelView.setVisibility(View.GONE);
            }

            // Deleting depends on install state: an installed plugin game is removed
            // asynchronously behind a progress dialog, another installed game goes through
            // unInstallGame, and a game not installed has its download cancelled. The dialog calls
            // cast mContext to BaseActivity, so a plugin uninstall needs the adapter to hold one.
            viewHolder.gameDelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onModeChangedListener != null) {
                        onModeChangedListener.hideGametips();
                    }
                    if (appBean == null) {
                        return;
                    }
                    EventUtil.onEvent("homepage_mygame_del_click");
                    if (GameUtils.isGameInstalled(appBean)) {
                        if (GameUtils.isPluginGameInstalled(appBean.gamePackageName)) {
                            ((BaseActivity) mContext).showProgressDialog("卸载中...");
                            GameUtils.uninstallPluginGameAsync(mContext, appBean, new GameUtils.UninstallPluginGameListener() {
                                @Override
                                public void onCompleted(boolean success) {
                                    // Any exception while dismissing, including from the cast, is
                                    // printed instead of leaving the callback.
                                    try {
                                        ((BaseActivity) mContext).dismissProgressDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            GameUtils.unInstallGame(appBean);
                        }
                    } else {
                        GameDownloadManager.getInstance().cancelDownload(appBean.gamePackageName);
                    }
                }
            });

            //移除名称中的R.string.tcy文字
            String showName = appBean.getGameAreaName(GameMode.MODE_CLASSIC, false).replace(
                    mContext.getApplicationContext().getResources().getString(R.string.tcy), "");
            //截取插件名称，移除全角括号及之后的内容
            final String pluginName;
            // Example: once the R.string.tcy text is removed, the name Abc（x） has its bracket at
            // index 3 and shows as Abc; a name without the full-width bracket is shown whole.
            final int bracketIndex = showName.indexOf(LEFTBRACKET);
            if (bracketIndex != -1) {
                pluginName = showName.substring(0, bracketIndex);
            } else {
                pluginName = showName;
            }
            viewHolder.nameTV.setText(pluginName);

            String iconUrl = "";
            // Icon source falls back in order: the classic info's appIconV2, then appIcon, then
            // the hall URL built from the game abbreviation.
            if (!StringUtil.isEmpty(appBean.getClassicInfo().appIconV2)) {
                iconUrl = appBean.getClassicInfo().appIconV2;
                com.cymevo.m.hallhomemodule.util.CommonUtils.loadImage(iconUrl, viewHolder.ivIcon.lastSetPicture, viewHolder.ivIcon);
            } else if (!StringUtil.isEmpty(appBean.getClassicInfo().appIcon)) {
                iconUrl = appBean.getClassicInfo().appIcon;
                com.cymevo.m.hallhomemodule.util.CommonUtils.loadImage(iconUrl, viewHolder.ivIcon.lastSetPicture, viewHolder.ivIcon);
            } else {
                iconUrl = ApiManager.getHallApi().getIconUrl(appBean.gameAbbreviation);
                com.cymevo.m.hallhomemodule.util.CommonUtils.loadImage(iconUrl, viewHolder.ivIcon.lastSetPicture, viewHolder.ivIcon);
            }
            // The bean's own iconBg, read here with length() and so required to be non-null, wins;
            // otherwise the home page's shared icon background is used when set, and with neither
            // no background load is made.
            if(appBean.iconBg.length()!=0){
                com.cymevo.m.hallhomemodule.util.CommonUtils.loadImage(appBean.iconBg, viewHolder.ivIconBg.lastSetPicture, viewHolder.ivIconBg);
            }else if (HomePageBgManager.getInstance().getGameIconBgUrl() != null&&HomePageBgManager.getInstance().getGameIconBgUrl().length()>0)
            {
                String iconBgUrl = HomePageBgManager.getInstance().getGameIconBgUrl();
                com.cymevo.m.hallhomemodule.util.CommonUtils.loadImage(iconBgUrl, viewHolder.ivIconBg.lastSetPicture, viewHolder.ivIconBg);
            }
            // The download tip icon shows only for an installed game whose package maps to int
            // value 1 in GameLibraryConfigManager.
            if (GameUtils.isGameInstalled(appBean)) {
                if (GameLibraryConfigManager.getInstance().getIntValue(appBean.gamePackageName) == 1) {
                    viewHolder.downloadTipsIV.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.downloadTipsIV.setVisibility(View.GONE);
                }
            } else {
                viewHolder.downloadTipsIV.setVisibility(View.GONE);
            }

            // Progress is drawn last so it can override the name and tip visibilities set above.
            updateProgress(viewHolder, position, appBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws download state from the live DownloadTask and GameUtils state for both full binds and
     * payload refreshes. Games not installed show download progress; installed games are handled
     * only when an update is pending. The blocks are checked in sequence, so a later match
     * overrides an earlier one, which is how status 128 wins over the state-based views.
     */
    private void updateProgress(final MyGameViewHolder viewHolder, int position, final AppBean appBean) {
        if (mMyGameList == null || mMyGameList.size() <= position) {
            return;
        }

        try {
            boolean isInstalled = GameUtils.isGameInstalled(appBean);
            boolean isUpdate = GameUtils.isGameNeedUpdate(appBean);

            if (!isInstalled) {// 没安装则判断是否在安装或者是否已下载
                DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
                int state = GameUtils.getOperateState(downloadTask, appBean);

                // A running download, the state in which a click pauses, shows the bar with a
                // percent text and hides the resume icon.
                if (downloadTask != null && state == GameUtils.OPERATE_PAUSE) {
                    viewHolder.downloadStatusRL.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.setTag(appBean.gamePackageName);
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.setProgress(ApiManager.getHallApi().getProgress(appBean, downloadTask));
                    viewHolder.nameTV.setVisibility(View.INVISIBLE);
                    viewHolder.startIgv.setVisibility(View.INVISIBLE);
                    viewHolder.progressTv.setVisibility(View.VISIBLE);
                    // The text is the task's finished percentage truncated to int, so 42.7 shows
                    // 42%, while the bar takes the hall API progress.
                    viewHolder.progressTv.setText((int) downloadTask.getDownloadFinishedPrecent() + "%");
                }

                // Download and resume states show the resume icon over the bar instead of a
                // percent text.
                if (downloadTask != null &&
                        (state == GameUtils.OPERATE_DOWNLOAD || state == GameUtils.OPERATE_RESUME)) {
                    viewHolder.downloadStatusRL.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.setTag(appBean.gamePackageName);
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.setProgress(ApiManager.getHallApi().getProgress(appBean, downloadTask));
                    viewHolder.nameTV.setVisibility(View.INVISIBLE);
                    viewHolder.startIgv.setVisibility(View.VISIBLE);
                    viewHolder.progressTv.setVisibility(View.INVISIBLE);
                }

                // A finished download that is not yet installed hides the progress area and shows
                // the name again.
                if (downloadTask != null && state == GameUtils.OPERATE_COMPLETE) {
                    viewHolder.downloadStatusRL.setVisibility(View.INVISIBLE);
                    viewHolder.progressTv.setVisibility(View.INVISIBLE);
                    viewHolder.progressBar.setVisibility(View.INVISIBLE);
                    viewHolder.startIgv.setVisibility(View.INVISIBLE);
                    viewHolder.nameTV.setVisibility(View.VISIBLE);
                }
                if (downloadTask != null && downloadTask.getStatus() == 128) {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.downloadStatusRL.setVisibility(View.VISIBLE);
                    viewHolder.progressTv.setVisibility(View.VISIBLE);
                    int downloadPercent = ApiManager.getHallApi().getProgress(appBean, downloadTask);
                    // Shows at least 95%: a hall progress of 40 is raised to 95, while 98 stays
                    // 98.
                    downloadPercent = Math.max(downloadPercent, 95);
                    viewHolder.progressBar.setProgress(downloadPercent);
                    viewHolder.progressTv.setText(downloadPercent + "%");
                    viewHolder.startIgv.setVisibility(View.INVISIBLE);
                    viewHolder.nameTV.setVisibility(View.INVISIBLE);
                    viewHolder.updateTipView.setVisibility(View.INVISIBLE);
                }
            } else {// 安装了则判断需不需要升级，处理可能存在的升级状态
                // Only installed games with a pending update get progress views here; other
                // installed games keep the reset state from the full bind.
                if (isInstalled && isUpdate) {// 如果需要升级，直接判断状态
                    DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
                    // Bar and text are filled from the task first; the state blocks below then
                    // decide which of them are visible.
                    if (downloadTask != null) {
                        viewHolder.progressBar.setTag(appBean.gamePackageName);
                        viewHolder.progressBar.setProgress(ApiManager.getHallApi().getProgress(appBean, downloadTask));
                        viewHolder.progressTv.setText(ApiManager.getHallApi().getProgress(appBean, downloadTask) + "%");
                    }
                    int state = GameUtils.getOperateState(downloadTask, appBean);
                    if (downloadTask != null && state == GameUtils.OPERATE_PAUSE) {
                        viewHolder.downloadStatusRL.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.setTag(appBean.gamePackageName);
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.setProgress(ApiManager.getHallApi().getProgress(appBean, downloadTask));
                        viewHolder.nameTV.setVisibility(View.INVISIBLE);
                        viewHolder.startIgv.setVisibility(View.INVISIBLE);
                        viewHolder.progressTv.setVisibility(View.VISIBLE);
                        viewHolder.progressTv.setText(ApiManager.getHallApi().getProgress(appBean, downloadTask) + "%");
                    }
                    if (downloadTask != null && (state == GameUtils.OPERATE_DOWNLOAD || state == GameUtils.OPERATE_RESUME)) {
                        viewHolder.downloadStatusRL.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.setTag(appBean.gamePackageName);
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.setProgress(ApiManager.getHallApi().getProgress(appBean, downloadTask));
                        viewHolder.nameTV.setVisibility(View.INVISIBLE);
                        viewHolder.startIgv.setVisibility(View.VISIBLE);
                        viewHolder.progressTv.setVisibility(View.INVISIBLE);
                        viewHolder.progressTv.setText(ApiManager.getHallApi().getProgress(appBean, downloadTask) + "%");
                    }
                    if (downloadTask != null && state == GameUtils.OPERATE_COMPLETE) {
                        viewHolder.downloadStatusRL.setVisibility(View.INVISIBLE);
                        viewHolder.progressTv.setVisibility(View.INVISIBLE);
                        viewHolder.progressBar.setVisibility(View.INVISIBLE);
                        viewHolder.startIgv.setVisibility(View.INVISIBLE);
                        viewHolder.nameTV.setVisibility(View.VISIBLE);
                    }
                    // The upgrade state shows the update tip and the name with the progress area
                    // hidden, as long as GameUtils still reports an update.
                    if (state == GameUtils.OPERATE_UPGRADE && GameUtils.isGameNeedUpdate(appBean)) {
                        viewHolder.downloadStatusRL.setVisibility(View.GONE);
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.nameTV.setVisibility(View.VISIBLE);
                        viewHolder.updateTipView.setVisibility(View.VISIBLE);
                    }
                    // Same installing status as above, but here bar and text are fixed at 95
                    // rather than raised from the progress.
                    if (downloadTask != null && downloadTask.getStatus() == 128) {
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        viewHolder.downloadStatusRL.setVisibility(View.VISIBLE);
                        viewHolder.progressTv.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.setProgress(95);
                        viewHolder.progressTv.setText("95%");
                        viewHolder.startIgv.setVisibility(View.INVISIBLE);
                        viewHolder.nameTV.setVisibility(View.INVISIBLE);
                        viewHolder.updateTipView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts showShakeAnim calls across all holders, used only in the debug log line.
     */
    private int icount = 0;

    private void showShakeAnim(View view) {
        LogUtil.d("thm" + "showShakeAnim count = " + icount ++);
        // The previous animator is kept on the view under the rl_shake id tag; cancelling it first
        // stops two shakes from running on one recycled view.
        Object oldAnimator = view.getTag(R.id.rl_shake);
        if (oldAnimator instanceof ObjectAnimator) {
            ((ObjectAnimator) oldAnimator).cancel();
        }
        // Rotates in degrees through 0, 4, 0, -4, 0, a small wobble around upright.
        final ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 4.0F, 0.0F, - 4.0F, 0.0F);
        view.setTag(R.id.rl_shake, shakeAnimator);
        shakeAnimator.setDuration(DURATION_TIME);
        shakeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        shakeAnimator.setRepeatCount(Integer.MAX_VALUE);
        // Repeat mode 2 is the reverse mode, so each repeat plays the wobble backwards; with
        // Integer.MAX_VALUE repeats it runs until cancelled.
        shakeAnimator.setRepeatMode(2);
        shakeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On end the target is cleared so the animator no longer holds the view.
                shakeAnimator.cancel();
                shakeAnimator.setTarget(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Each repeat rereads the shared mode, so a mode switch changes speed at the next
                // cycle even without a rebind: normal mode stretches a cycle to Long.MAX_VALUE
                // milliseconds, which leaves the view nearly still, and delete mode restores
                // DURATION_TIME.
                if (operateMode == MODE_NORMAL) {
                    shakeAnimator.setDuration(Long.MAX_VALUE);
                }else if(operateMode == MODE_DEL) {
                    shakeAnimator.setDuration(DURATION_TIME);
                }
            }

        });
        // The starting duration follows the current mode and replaces the one set above.
        if (operateMode == MODE_DEL) {
            shakeAnimator.setDuration(DURATION_TIME);
        } else {
            shakeAnimator.setDuration(Long.MAX_VALUE);
        }
        shakeAnimator.start();
    }

    /**
     * Handles a click on a game that is not installed: appType 3 entries are opened directly, a
     * finished download is installed even offline, and with a network the state picks starting,
     * pausing or resuming; only a fresh start receives the slot event code.
     */
    private void downloadGame(DownloadTask downloadTask, AppBean appBean, String gamecollectionIdxCode) {
        if (appBean == null) {
            return;
        }
        if (appBean.appType == 3) {// 系统包名
            GameUtils.openGame(mContext, appBean);
            return;
        }
        int state = GameUtils.getOperateState(downloadTask, appBean);
        if (state == GameUtils.OPERATE_COMPLETE) {
            ApiManager.getHallApi().installApk(downloadTask.getDownloadSavePath(), downloadTask.getId());
        }
        if (!NetUtils.hasNetWork()) {
            ToastUtils.showToastNoRepeat("当前无网络，请检查网络设置");
            return;
        }
        if (state == GameUtils.OPERATE_DOWNLOAD) {
            GameUtils.downloadGame(mContext, appBean, null, gamecollectionIdxCode);
        } else if (state == GameUtils.OPERATE_PAUSE) {
            // 开始了之后，点击了就应该暂停了
            GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);
        } else if (state == GameUtils.OPERATE_RESUME) {
            GameUtils.resumeGame(mContext, appBean);
        }
    }


    @Override
    public int getItemCount() {
        // Padding beans are counted too, so after setDatas the count is a multiple of three.
        return mMyGameList == null ? 0 : mMyGameList.size();
    }

    /**
     * Acts on an installed game with a pending update or an existing task. The appType 3 and
     * appType 2 cases return early; otherwise a completed download is installed when isUpdate is
     * true and opened if not, and then the upgrade, download, pause or resume state runs its own
     * action.
     */
    private void dealUpgrade(AppBean appBean, int state, DownloadTask downloadTask, boolean isUpdate) {
        if (appBean == null) {
            return;
        }
        if (appBean.appType == 3) {//系统包名
            GameUtils.openGame(mContext, appBean);
            return;
        }
        if (appBean.appType == 2) {// 子item
            // Here state != GameUtils.OPERATE_UPGRADE is always true when state == GameUtils.OPERATE_COMPLETE, so this branch runs only for state
            // 64.
            if (state != GameUtils.OPERATE_UPGRADE && state == GameUtils.OPERATE_COMPLETE) {
                /*进入插件*/
                int result = GameUtils.openGame(mContext, appBean);
                if (result == 1) {
                    // A successful open, result 1, raises the bean's launchCount in memory only.
                    appBean.launchCount++;
                }
            } else if (state == GameUtils.OPERATE_UPGRADE) {// 更新
                GameUtils.updateGame(mContext, appBean);
            } else if (state == GameUtils.OPERATE_DOWNLOAD) {
                GameUtils.downloadGame(mContext, appBean);
            } else if (state == GameUtils.OPERATE_PAUSE) {
                // 开始了之后，点击了就应该暂停了
                GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);
            } else if (state == GameUtils.OPERATE_RESUME) {
                GameUtils.resumeGame(mContext, appBean);
            }
            return;
        }
        if (state == GameUtils.OPERATE_COMPLETE) {
            // 下载完成之了有可能是升级包，所以升级包下载完提示安装而不是跳转
            if (isUpdate) {
                ApiManager.getHallApi().installApk(downloadTask.getDownloadSavePath(), downloadTask.getId());
            } else {
                /*进入插件*/
                GameUtils.openGame(mContext, appBean);
            }
        }

        if (state == GameUtils.OPERATE_UPGRADE) {// 更新
            GameUtils.updateGame(mContext, appBean);
        } else if (state == GameUtils.OPERATE_DOWNLOAD) {
            GameUtils.downloadGame(mContext, appBean);
        } else if (state == GameUtils.OPERATE_PAUSE) {
            // 开始了之后，点击了就应该暂停了
            GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);
        } else if (state == GameUtils.OPERATE_RESUME) {
            GameUtils.resumeGame(mContext, appBean);
        }
    }

    /**
     * Finds the first item whose package name equals packageName and sends a partial change with
     * KEY_UPDATE_ITEM, which reaches onBindGameHolder as a payload and reruns only updateProgress.
     * An unknown package does nothing, and an exception during the search, for example from a bean
     * whose gamePackageName is null, is printed and ignored.
     */
    public void updateItem(String packageName) {
        try {
            int position = 0;
            for (; position < mMyGameList.size(); position++) {
                AppBean appBean = mMyGameList.get(position);
                if (appBean.gamePackageName.equals(packageName)) {
                    break;
                }
            }
            // The loop ends at size when nothing matched, which this check catches.
            if (position >= mMyGameList.size()) {
                return;
            }
            notifyItemChanged(position, KEY_UPDATE_ITEM);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions; this matters only when the Activity-only constructor turned stable
        // ids on.
        return position;
    }

    /**
     * Views of one game tile, looked up once when the holder is created and reused on every bind.
     */
    public class MyGameViewHolder extends RecyclerView.ViewHolder {
        CtSimpleDraweView ivIcon;
        CtSimpleDraweView ivIconBg;
        ImageView downloadTipsIV;
        TextView nameTV;
        ProgressBar progressBar;
        View updateTipView;
        RelativeLayout rootView;
        View gameDelView;
        View addGameView;
        View shakeView;
        RelativeLayout downloadStatusRL;
        TextView progressTv;
        ImageView startIgv;

        public MyGameViewHolder(View itemView) {
            super(itemView);

            ivIcon = (CtSimpleDraweView) itemView.findViewById(R.id.iv_icon);
            ivIconBg = (CtSimpleDraweView) itemView.findViewById(R.id.igv_iconbg);
            nameTV = (TextView) itemView.findViewById(R.id.tv_name);
            downloadTipsIV = (ImageView) itemView.findViewById(R.id.iv_download_tips);


            // The name color is decided once per holder at creation, not on each bind.
            if (ApiManager.getGameAggregationApi().isOpenGameAggregation()) {
                nameTV.setTextColor(mContext.getResources().getColor(R.color.color_white));
            }

            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            updateTipView = itemView.findViewById(R.id.game_update_tip_iv);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view_click);
            gameDelView = itemView.findViewById(R.id.game_del_iv);
            addGameView = itemView.findViewById(R.id.add_game_iv);
            shakeView = itemView.findViewById(R.id.rl_shake);
            downloadStatusRL = (RelativeLayout) itemView.findViewById(R.id.rl_downloadgame_status);
            progressTv = (TextView) itemView.findViewById(R.id.tv_progress);
            startIgv = (ImageView) itemView.findViewById(R.id.igv_resumedownload);

        }
    }

    /**
     * Folder tile whose nested recycler_folder list is filled by onBindFolderHolder with a new
     * adapter on every bind.
     */
    public class FolderHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerViewApps;
        TextView tvName;
        View clickView;        //Item视图


        public FolderHolder(View itemView) {

            super(itemView);
            recyclerViewApps = (RecyclerView)
                    itemView.findViewById(R.id.recycler_folder);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            clickView = itemView.findViewById(R.id.clickView);
        }
    }

    /**
     * More-games tile; onBindMoreHolder puts its click listener on the ivMore view rather than on
     * the whole item.
     */
    public class MoreGameHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        View clickView;        //Item视图


        public MoreGameHolder(View itemView) {

            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            clickView = itemView.findViewById(R.id.ivMore);
        }
    }

    //定义接口，响应点击回调
    public interface OnItemClickListener {
        void onItemClick(View view, int id);
    }


    /**
     * The bean's appType is used directly as the view type, which onCreateViewHolder compares with
     * AppBean constants; a null entry maps to TYPE_APP and gets a game tile that binds as blank.
     */
    @Override
    public int getItemViewType(int position) {
		if (mMyGameList.get(position) != null) {
			return mMyGameList.get(position).appType;
		}
        return TYPE_APP;
    }

    public interface OnModeChangedListener {
        void onModeChanged(int mode);
        void hideGametips();
    }
}
