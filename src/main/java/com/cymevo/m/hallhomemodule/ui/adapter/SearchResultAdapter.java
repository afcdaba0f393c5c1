/*
 * Binds a list of game entries to item_my_game cells and pads the list with empty placeholder
 * entries so its length is a multiple of three. Each cell shows the game's name, icon, background,
 * delete marker and a download or upgrade progress overlay. setDatas replaces the list and
 * redraws; full binds go through onBindGameHolder, while updateItem requests a payload rebind that
 * only reruns updateProgress. A click checks whether the progress overlay is showing, then checks
 * install, update and download state, and opens, installs, downloads, pauses, resumes or upgrades
 * the game through GameUtils and GameDownloadManager. operateMode is shared by all cells: a long
 * press toggles it, and setOperateMode saves it, tells the listener and redraws every cell.
 */
package com.cymevo.m.hallhomemodule.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Both constructors turn on stable ids, and getItemId returns the position itself, so an id
 * follows a slot in the list rather than a particular game.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 列表长度除以3的余数，用于补齐整行
    private static final int REMAINDER_ONE = 1;
    private static final int REMAINDER_TWO = 2;

    /** 左括号 */
    private final String LEFTBRACKET = "（";

    private static final int DURATION_TIME = 275;
    /**
     * Payload sent by updateItem; a non-empty payload makes onBindGameHolder skip the full bind
     * and refresh only the progress views.
     */
    private static final String KEY_UPDATE_ITEM = "UPDATE_ITEM";
    /**
     * The two values of operateMode: MODE_DEL shows gameDelView on every bound cell, MODE_NORMAL
     * hides it.
     */
    public static final int MODE_NORMAL = 1;
    public static final int MODE_DEL = 2;

    /**
     * Activity used to inflate cells, read resources and pass to the GameUtils open, download and
     * resume calls.
     */
    private Activity mContext;
    /**
     * Assigned only here; setDatas clears and refills it in place, and every position lookup reads
     * it.
     */
    private List<AppBean> mMyGameList = new ArrayList<>();
    /**
     * Multiplied by 9 and added to the adapter position to build the statistics position tag, e.g.
     * position 2 with page 1 gives position11.
     */
    private int mPageIndex;     //页码 数据统计

    /**
     * Shared by every cell; changed only through setOperateMode, which also saves and reports it.
     */
    private int operateMode = MODE_NORMAL;


    private int TYPE_APP = 0;
    private int TYPE_FOLDER = 1;
    private int TYPE_MORE = 2;

    /**
     * May stay null; each call site checks it before calling onModeChanged or hideGametips.
     */
    private MyGameAdapter.OnModeChangedListener onModeChangedListener = null;

    private int icount = 0;

    /**
     * Registers the callback that setOperateMode and cell clicks notify; passing null stops
     * notifications.
     */
    public void setOnModeChangedListener(MyGameAdapter.OnModeChangedListener onModeChangedListener) {
        this.onModeChangedListener = onModeChangedListener;
    }


    /**
     * Declares a mode-change callback and a request to hide game tips; the listener field above is
     * typed on MyGameAdapter's interface of the same name, not on this one.
     */
    public interface OnModeChangedListener {
        void onModeChanged(int mode);

        void hideGametips();
    }


    /**
     * Replaces the contents and pads to whole rows of three with APP_TYPE_EMPTY entries, then
     * redraws everything. Example: 7 games leave remainder 1, so two placeholders are added for 9
     * entries; 8 games leave remainder 2 and get one; 6 games get none; an empty input stays
     * empty.
     */
    public void setDatas(List<AppBean> list) {
        mMyGameList.clear();
        // Elements are copied into the adapter's own list, so later additions or removals in the
        // caller's list show only after another setDatas.
        mMyGameList.addAll(list);
        if (mMyGameList != null) {
            int remainder = mMyGameList.size() % 3;
            if (remainder == REMAINDER_ONE) {
                AppBean appBean = new AppBean();
                appBean.appType = AppBean.APP_TYPE_EMPTY;
                mMyGameList.add(appBean);
                // The same placeholder object fills both slots; it holds no per-cell state, and
                // the bind hides every APP_TYPE_EMPTY cell.
                mMyGameList.add(appBean);
            } else if (remainder == REMAINDER_TWO) {
                AppBean appBean = new AppBean();
                appBean.appType = AppBean.APP_TYPE_EMPTY;
                mMyGameList.add(appBean);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Without a page index mPageIndex stays 0, so statistics positions equal adapter positions.
     */
    public SearchResultAdapter(Activity activity) {
        mContext = activity;
        setHasStableIds(true);
    }

    /**
     * @param activity
     * @param index    页码，用于数据统计
     */
    public SearchResultAdapter(Activity activity, int index) {
        mContext = activity;
        setHasStableIds(true);
        mPageIndex = index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same MyGameViewHolder and layout; the value from
        // getItemViewType does not choose a layout.
        return new MyGameViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_game, parent, false));
    }

    //设置模式
    public void setOperateMode(int operateMode) {
        // While game aggregation is open the mode never changes and nothing is saved, reported or
        // redrawn.
        if (ApiManager.getGameAggregationApi().isOpenGameAggregation()) {
            return;
        }
        // Saved under KEY_IS_GAMECARD_OPERATE_MODE before the field changes; this adapter only
        // writes that key and a new adapter starts in MODE_NORMAL.
        HallhomeConfigManager.getinstance().setIntValue("KEY_IS_GAMECARD_OPERATE_MODE",operateMode);
        this.operateMode = operateMode;
        if (onModeChangedListener != null) {
            onModeChangedListener.onModeChanged(this.operateMode);
        }
        // A full redraw is needed because every cell's delete marker depends on the mode; clicks
        // that call this with MODE_NORMAL while already normal still save, notify and redraw.
        notifyDataSetChanged();
    }

    /**
     * 获取模式
     */
    public int getOperateMode() {
        return this.operateMode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof MyGameViewHolder) {
            onBindGameHolder((MyGameViewHolder) holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyGameViewHolder) {
            onBindGameHolder((MyGameViewHolder) holder, position);
        }
    }

    /**
     * An empty payload list means a full bind; a non-empty one, from updateItem, refreshes
     * progress views only, leaving the listeners, icon and name from the last full bind.
     */
    private void onBindGameHolder(final MyGameViewHolder holder, int position, List<Object> payloads) {
        if (CollectionUtils.isEmpty(payloads)) {
            onBindGameHolder(holder, position);
        } else {
            AppBean bean = mMyGameList.get(position);
            if (bean == null) {
                return;
            }
            updateProgress(holder, position, bean);
        }
    }

    /**
     * 绑定数据
     */
    private void onBindGameHolder(final MyGameViewHolder viewHolder, final int position) {
        if (mMyGameList != null && mMyGameList.size() > position) {
            final AppBean appBean = mMyGameList.get(position);

            if (appBean.appType == AppBean.APP_TYPE_EMPTY) {
                viewHolder.itemView.setVisibility(View.GONE);
            } else {
                viewHolder.itemView.setVisibility(View.VISIBLE);
            }

            try {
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
                                setOperateMode(MODE_NORMAL);
                            }
                            if (onModeChangedListener != null) {
                                onModeChangedListener.hideGametips();
                            }
                        }
                    });
                    return;
                }
                // Resets views that a recycled holder may have changed; updateProgress later shows
                // the overlay again only for entries with a matching download state.
                viewHolder.nameTV.setVisibility(View.VISIBLE);
                viewHolder.ivIcon.setVisibility(View.VISIBLE);
                viewHolder.addGameView.setVisibility(View.GONE);
                viewHolder.downloadStatusRL.setVisibility(View.GONE);
                viewHolder.updateTipView.setVisibility(View.INVISIBLE);

                // Long press is wired only when game aggregation is off. It toggles between
                // MODE_NORMAL and MODE_DEL except on APP_TYPE_FIND_GAMES entries, and returns true
                // so the event is consumed and no click follows.
                if (!ApiManager.getGameAggregationApi().isOpenGameAggregation()) {
                    viewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            if (onModeChangedListener != null) {
                                onModeChangedListener.hideGametips();
                            }
                            // Reads the entry at press time using the position captured when the
                            // cell was bound.
                            AppBean appbean = mMyGameList.get(position);
                            if(appbean != null &&  appbean.appType != AppBean.APP_TYPE_FIND_GAMES){
                                if (operateMode == MODE_NORMAL) {
                                    setOperateMode(MODE_DEL);
                                } else {
                                    setOperateMode(MODE_NORMAL);
                                }
                            }
                            return true;
                        }
                    });
                }
                // A click first asks the listener to hide tips. With the download overlay visible
                // the click controls the download; otherwise it opens, updates or downloads the
                // game.
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onModeChangedListener != null) {
                            onModeChangedListener.hideGametips();
                        }
                        if (viewHolder.downloadStatusRL.getVisibility() == View.VISIBLE) {
                            // The cell leaves delete mode before the fast-click check, so even a
                            // click dropped as a double click returns to MODE_NORMAL.
                            setOperateMode(MODE_NORMAL);
                            if (CommonUtils.isFastDouleClick()) {
                                return;
                            }

                            DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
                            // A task with status 128 blocks the click with a toast and no other
                            // action; updateProgress gives the same status a progress of at least
                            // 95.
                            if(downloadTask != null && downloadTask.getStatus() == 128){
                                ToastUtils.showToast("游戏正在安装中，请稍后再试", 0);
                                return;
                            }

                            int state = GameUtils.getOperateState(downloadTask, appBean);
                            // Installing from a completed task happens before the network check,
                            // so it also runs offline; the flow then goes on, and without network
                            // the toast still shows.
                            if (state == GameUtils.OPERATE_COMPLETE) {
                                ApiManager.getHallApi().installApk(downloadTask.getDownloadSavePath(), downloadTask.getId());
                            }

                            if (!NetUtils.hasNetWork()) {
                                ToastUtils.showToastNoRepeat("当前无网络，请检查网络设置");
                                return;
                            }
                            // These checks test the one state read above, so at most one of
                            // download, pause or resume runs.
                            if (state == GameUtils.OPERATE_DOWNLOAD) {
                                GameUtils.downloadGame(mContext, appBean);
                            }
                            if (state == GameUtils.OPERATE_PAUSE) {
                                GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);
                            }
                            if (state == GameUtils.OPERATE_RESUME) {
                                GameUtils.resumeGame(mContext, appBean);
                            }
                        } else {
                            AppBean appbean = mMyGameList.get(position);
                            if (appbean != null && appbean.appType != AppBean.APP_TYPE_FIND_GAMES) {
                                setOperateMode(MODE_NORMAL);
                                if (CommonUtils.isFastDouleClick()) {
                                    return;
                                }

                                DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
                                if(downloadTask != null && downloadTask.getStatus() == 128){
                                    ToastUtils.showToast("游戏正在安装中，请稍后再试", 0);
                                    return;
                                }

                                boolean isInstalled = GameUtils.isGameInstalled(appBean);
                                boolean isNeedUpdate = GameUtils.isGameNeedUpdate(appBean);
                                // The statistics position is the adapter position offset by nine
                                // per page: position 4 with mPageIndex 2 gives position22, and
                                // collectionEvent becomes gamecollection_position22_ followed by
                                // the game abbreviation.
                                String from = "position" + (position + mPageIndex * 9);

                                String collectionEvent = "gamecollection_positionID_abbr".replace("positionID", from).replace("abbr", appBean.gameAbbreviation);

                                if (isInstalled) {
                                    // Installed games pass the host app update check first; only
                                    // if it needs no update does the game open or go to upgrade
                                    // handling.
                                    if (GameUtils.isTcyAppNeedUpdate(mContext, appBean)) {
                                        ApiManager.getHallApi().showNeedCheckTcyAppUpdateByEngineDialog(mContext);
                                    } else if (!isNeedUpdate) {
                                        // A return value of 1 from openGame triggers a full
                                        // redraw; any other value leaves the cells as drawn.
                                        if (GameUtils.openGame(mContext, appBean) == 1) {
                                            notifyDataSetChanged();
                                        }
                                    } else {//需要升级
                                        int state = GameUtils.getOperateState(downloadTask, appBean);
                                        // An installed game that needs an update still opens
                                        // directly when it has no download task and the state is
                                        // not OPERATE_UPGRADE; otherwise dealUpgrade chooses the
                                        // action.
                                        if (state != GameUtils.OPERATE_UPGRADE && downloadTask == null) {
                                            if (GameUtils.openGame(mContext, appBean) == 1) {
                                                notifyDataSetChanged();
                                            }
                                        } else {
                                            dealUpgrade(appBean, state, downloadTask, isNeedUpdate, viewHolder);
                                        }
                                    }
                                } else {
                                    // A game that is not installed goes to downloadGame, which
                                    // passes collectionEvent with a new download.
                                    downloadGame(downloadTask, appBean, collectionEvent, viewHolder);
                                }

                                // In aggregation mode the click event is collectionEvent plus
                                // _click; otherwise it is homepage_mygame&gamecode&click with the
                                // abbreviation in place of gamecode.
                                if (ApiManager.getGameAggregationApi().isOpenGameAggregation()) {
                                    EventUtil.onEvent(collectionEvent + "_click");
                                } else {
                                    EventUtil.onEvent("homepage_mygame&gamecode&click".replace("gamecode", appBean.gameAbbreviation));
                                }
                            }
                        }
                    }
                });
                if (operateMode == MODE_DEL) {
                    viewHolder.gameDelView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.gameDelView.setVisibility(View.GONE);
                }

                // The display name is the classic-mode area name with the R.string.tcy text
                // removed, cut before the first full-width left bracket; a name of the form A（B）
                // shows as A, and a name without that bracket stays whole.
                String name = appBean.getGameAreaName(GameMode.MODE_CLASSIC, false).replace(mContext.getApplicationContext().getResources().getString(R.string.tcy), "");
                if (name.indexOf(LEFTBRACKET) != -1) {
                    name = name.substring(0, name.indexOf(LEFTBRACKET));
                }
                viewHolder.nameTV.setText(name);

                // Icon source order: appIconV2, then appIcon, then the URL the hall API builds
                // from the abbreviation; each load is given the view's lastSetPicture.
                if (!StringUtil.isEmpty(appBean.getClassicInfo().appIconV2)) {
                    com.cymevo.m.hallhomemodule.util.CommonUtils.loadImage(appBean.getClassicInfo().appIconV2,viewHolder.ivIcon.lastSetPicture,viewHolder.ivIcon);
                } else if (!StringUtil.isEmpty(appBean.getClassicInfo().appIcon)) {
                    com.cymevo.m.hallhomemodule.util.CommonUtils.loadImage(appBean.getClassicInfo().appIcon,viewHolder.ivIcon.lastSetPicture,viewHolder.ivIcon);
                } else {
                    com.cymevo.m.hallhomemodule.util.CommonUtils.loadImage(ApiManager.getHallApi().getIconUrl(appBean.gameAbbreviation),viewHolder.ivIcon.lastSetPicture,viewHolder.ivIcon);
                }

                // The background uses the entry's iconBg if it is non-empty, else the home page
                // default if that is set; with neither, no load is made and the view keeps its
                // current picture.
                if(appBean.iconBg.length() != 0){
                    com.cymevo.m.hallhomemodule.util.CommonUtils.loadImage(appBean.iconBg, viewHolder.ivIconBg.lastSetPicture, viewHolder.ivIconBg);
                }else if (HomePageBgManager.getInstance().getGameIconBgUrl() != null && HomePageBgManager.getInstance().getGameIconBgUrl().length() > 0) {
                    com.cymevo.m.hallhomemodule.util.CommonUtils.loadImage(HomePageBgManager.getInstance().getGameIconBgUrl(),viewHolder.ivIconBg.lastSetPicture,viewHolder.ivIconBg);
                }

                // The download tip icon shows only for installed games whose package key in
                // GameLibraryConfigManager holds 1; any other value, and any game not installed,
                // hides it.
                final boolean isInstall = GameUtils.isGameInstalled(appBean);
                if (isInstall) {
                    int value = GameLibraryConfigManager.getInstance().getIntValue(appBean.gamePackageName);
                    if (value == 1) {
                        viewHolder.downloadTipsIV.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.downloadTipsIV.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.downloadTipsIV.setVisibility(View.GONE);
                }

                // The overlay is applied last so it can override the name and update-tip
                // visibility set above.
                updateProgress(viewHolder, position, appBean);

            } catch (Exception e) {
                // An exception here is printed and leaves the cell partly bound.
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies the download state of one entry to the overlay, and is the whole work of a payload
     * rebind. The checks run in sequence and later matches overwrite earlier ones; the status-128
     * block comes last in each branch. An installed game that needs no update gets no changes
     * here.
     */
    private void updateProgress(final MyGameViewHolder holder, final int position, AppBean bean) {
        if (mMyGameList != null && mMyGameList.size() > position) {
            try {

                boolean isInstall = GameUtils.isGameInstalled(bean);
                boolean isNeedUpdate = GameUtils.isGameNeedUpdate(bean);

                Log.e("mingyu", "11111 " + isNeedUpdate + " version " + bean.gameVersion);

                if (!isInstall) {
                    DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(bean.gamePackageName);
                    int state = GameUtils.getOperateState(downloadTask, bean);
                    // In OPERATE_PAUSE the overlay shows the bar and the percent text and hides
                    // the name and startIgv; the text truncates the finished percentage, e.g. 42.9
                    // shows 42%.
                    if (null != downloadTask//正在下载
                            && state == GameUtils.OPERATE_PAUSE) {
                        holder.downloadStatusRL.setVisibility(View.VISIBLE);
                        holder.progressBar.setTag(bean.gamePackageName);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setProgress(ApiManager.getHallApi().getProgress(bean, downloadTask));
                        holder.nameTV.setVisibility(View.INVISIBLE);
                        holder.startIgv.setVisibility(View.INVISIBLE);
                        holder.progressTv.setVisibility(View.VISIBLE);
                        holder.progressTv.setText((int) (downloadTask.getDownloadFinishedPrecent()) + "%");
                    }


                    // In OPERATE_DOWNLOAD or OPERATE_RESUME the overlay shows the bar with the
                    // startIgv icon instead of the percent text.
                    if (null != downloadTask
                            && (state == GameUtils.OPERATE_DOWNLOAD || state == GameUtils.OPERATE_RESUME)) {
                        holder.downloadStatusRL.setVisibility(View.VISIBLE);
                        holder.progressBar.setTag(bean.gamePackageName);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setProgress(ApiManager.getHallApi().getProgress(bean, downloadTask));
                        holder.nameTV.setVisibility(View.INVISIBLE);
                        holder.startIgv.setVisibility(View.VISIBLE);
                        holder.progressTv.setVisibility(View.INVISIBLE);
                    }

                    if (null != downloadTask
                            && state == GameUtils.OPERATE_COMPLETE) {
                        // INVISIBLE rather than GONE keeps the overlay's layout space while the
                        // name shows again.
                        holder.downloadStatusRL.setVisibility(View.INVISIBLE);
                        holder.progressTv.setVisibility(View.INVISIBLE);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.startIgv.setVisibility(View.INVISIBLE);
                        holder.nameTV.setVisibility(View.VISIBLE);
                    }

                    if (downloadTask != null && downloadTask.getStatus() == 128) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.downloadStatusRL.setVisibility(View.VISIBLE);
                        holder.progressTv.setVisibility(View.VISIBLE);
                        // Progress has a floor of 95: a reported 60 shows 95%, and a reported 98
                        // shows 98%.
                        int progress = Math.max(ApiManager.getHallApi().getProgress(bean, downloadTask), 95);
                        holder.progressBar.setProgress(progress);
                        holder.progressTv.setText(progress + "%");
                        holder.startIgv.setVisibility(View.INVISIBLE);
                        holder.nameTV.setVisibility(View.INVISIBLE);
                        holder.updateTipView.setVisibility(View.INVISIBLE);
                    }

                } else if (isInstall && isNeedUpdate) {

                    DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(bean.gamePackageName);

                    // Bar and text are preset from the hall API before the state checks; the text
                    // is set even when a later block hides it.
                    if (downloadTask != null) {
                        holder.progressBar.setTag(bean.gamePackageName);
                        holder.progressBar.setProgress(ApiManager.getHallApi().getProgress(bean, downloadTask));
                        holder.progressTv.setText(ApiManager.getHallApi().getProgress(bean, downloadTask) + "%");
                    }

                    int state = GameUtils.getOperateState(downloadTask, bean);

                    if (null != downloadTask//正在下载
                            && state == GameUtils.OPERATE_PAUSE) {
                        holder.downloadStatusRL.setVisibility(View.VISIBLE);
                        holder.progressBar.setTag(bean.gamePackageName);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setProgress(ApiManager.getHallApi().getProgress(bean, downloadTask));
                        holder.nameTV.setVisibility(View.INVISIBLE);
                        holder.startIgv.setVisibility(View.INVISIBLE);
                        holder.progressTv.setVisibility(View.VISIBLE);
                        holder.progressTv.setText(ApiManager.getHallApi().getProgress(bean, downloadTask) + "%");
                    }


                    if (null != downloadTask
                            && (state == GameUtils.OPERATE_DOWNLOAD || state == GameUtils.OPERATE_RESUME)) {
                        holder.downloadStatusRL.setVisibility(View.VISIBLE);
                        holder.progressBar.setTag(bean.gamePackageName);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setProgress(ApiManager.getHallApi().getProgress(bean, downloadTask));
                        holder.nameTV.setVisibility(View.INVISIBLE);
                        holder.startIgv.setVisibility(View.VISIBLE);
                        holder.progressTv.setVisibility(View.INVISIBLE);
                        holder.progressTv.setText(ApiManager.getHallApi().getProgress(bean, downloadTask) + "%");
                    }

                    if (null != downloadTask
                            && state == GameUtils.OPERATE_COMPLETE) {
                        holder.downloadStatusRL.setVisibility(View.INVISIBLE);
                        holder.progressTv.setVisibility(View.INVISIBLE);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.startIgv.setVisibility(View.INVISIBLE);
                        holder.nameTV.setVisibility(View.VISIBLE);
                    }


                    // When an upgrade is available the overlay is removed and the update tip shows
                    // beside the name.
                    if (state == GameUtils.OPERATE_UPGRADE && GameUtils.isGameNeedUpdate(bean)) {
                        holder.downloadStatusRL.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.nameTV.setVisibility(View.VISIBLE);
                        holder.updateTipView.setVisibility(View.VISIBLE);
                    }
                    if (downloadTask != null && downloadTask.getStatus() == 128) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.downloadStatusRL.setVisibility(View.VISIBLE);
                        holder.progressTv.setVisibility(View.VISIBLE);
                        // Fixed at 95%, unlike the branch above for games not installed, which
                        // shows the larger of the reported progress and 95.
                        holder.progressBar.setProgress(95);
                        holder.progressTv.setText("95%");
                        holder.startIgv.setVisibility(View.INVISIBLE);
                        holder.nameTV.setVisibility(View.INVISIBLE);
                        holder.updateTipView.setVisibility(View.INVISIBLE);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses the action for a game that is not installed. Entries with appType 3 are opened
     * directly. A completed task installs before the network check, and the other states need
     * network. Only OPERATE_DOWNLOAD passes collectionEvent on, to GameUtils.downloadGame together
     * with null.
     */
    private void downloadGame(final DownloadTask downloadTask, final AppBean appBean, String collectionEvent, final MyGameViewHolder viewHolder) {
        if (appBean == null) {
            return;
        }
        if (appBean.appType == 3) {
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
            GameUtils.downloadGame(mContext, appBean, null, collectionEvent);
        } else if (state == GameUtils.OPERATE_PAUSE) {
            GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);
        } else if (state == GameUtils.OPERATE_RESUME) {
            GameUtils.resumeGame(mContext, appBean);
        }
    }

    /**
     * Chooses the action for an installed game that needs an update. appType 3 opens the game;
     * appType 2 uses its own chain, where a completed task opens the game and raises launchCount
     * when openGame returns 1. Other types with a completed task install it if isNeedUpdate is
     * true, else open the game, and then reach the upgrade, download, pause and resume checks.
     */
    private void dealUpgrade(AppBean appBean, int state, DownloadTask downloadTask, boolean isNeedUpdate, MyGameViewHolder viewHolder) {
        if (appBean == null) {
            return;
        }
        if (appBean.appType == 3) {
            GameUtils.openGame(mContext, appBean);
            return;
        }
        if (appBean.appType == 2) {
            if (state == GameUtils.OPERATE_COMPLETE) {
                if (GameUtils.openGame(mContext, appBean) == 1) {
                    appBean.launchCount++;
                }
            } else if (state == GameUtils.OPERATE_UPGRADE) {
                GameUtils.updateGame(mContext, appBean);
            } else if (state == GameUtils.OPERATE_DOWNLOAD) {
                GameUtils.downloadGame(mContext, appBean);
            } else if (state == GameUtils.OPERATE_PAUSE) {
                GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);
            } else if (state == GameUtils.OPERATE_RESUME) {
                GameUtils.resumeGame(mContext, appBean);
            }
            return;
        }
        if (state == GameUtils.OPERATE_COMPLETE) {
            if (isNeedUpdate) {
                ApiManager.getHallApi().installApk(downloadTask.getDownloadSavePath(), downloadTask.getId());
            } else {
                GameUtils.openGame(mContext, appBean);
            }
        }
        if (state == GameUtils.OPERATE_UPGRADE) {
            GameUtils.updateGame(mContext, appBean);
        } else if (state == GameUtils.OPERATE_DOWNLOAD) {
            GameUtils.downloadGame(mContext, appBean);
        } else if (state == GameUtils.OPERATE_PAUSE) {
            GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);
        } else if (state == GameUtils.OPERATE_RESUME) {
            GameUtils.resumeGame(mContext, appBean);
        }
    }

    @Override
    public int getItemCount() {
        // Counts placeholders too, e.g. 7 games report 9 items.
        if (null == mMyGameList) {
            return 0;
        }
        int size = 0;

        if (mMyGameList != null) {
            size = mMyGameList.size();
        }
        return size;
    }


    /**
     * Looks up the cell's views from item_my_game once, so each bind reuses them.
     */
    public class MyGameViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootView;
        CtSimpleDraweView ivIcon;
        CtSimpleDraweView ivIconBg;
        TextView nameTV;
        View addGameView;
        View updateTipView;
        RelativeLayout downloadStatusRL;
        View gameDelView;
        ProgressBar progressBar;
        TextView progressTv;
        ImageView startIgv;
        ImageView downloadTipsIV;
        View shakeView;

        public MyGameViewHolder(View itemView) {
            super(itemView);
            ivIcon = (CtSimpleDraweView) itemView.findViewById(R.id.iv_icon);
            ivIconBg = (CtSimpleDraweView) itemView.findViewById(R.id.igv_iconbg);
            nameTV = (TextView) itemView.findViewById(R.id.tv_name);
            downloadTipsIV = (ImageView) itemView.findViewById(R.id.iv_download_tips);

            if (ApiManager.getGameAggregationApi().isOpenGameAggregation()) {
                // In aggregation mode the name text is white; holders created with aggregation off
                // keep the layout's color.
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
     * Finds the first entry whose package name equals the argument by a linear scan; the list size
     * marks not found, so an unknown name changes nothing. A match gets a payload change, so only
     * its progress views refresh; exceptions are printed and dropped.
     */
    public void updateItem(String gamePackageName) {
        try {
            int position = mMyGameList.size();
            for (int i = 0; i < mMyGameList.size(); i++) {
                if (mMyGameList.get(i).gamePackageName.equals(gamePackageName)) {
                    position = i;
                    break;
                }
            }

            if (position >= mMyGameList.size()) {
                return;
            }
            notifyItemChanged(position, KEY_UPDATE_ITEM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the entry's appType, or TYPE_APP for a null entry; all types share one
        // holder.
        if(mMyGameList.get(position) != null){
            return mMyGameList.get(position).appType;
        }else{
            return TYPE_APP;
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View itemView, int position);
    }

    @Override
    public long getItemId(int position) {
        // With stable ids on, each id is tied to a slot, so setDatas rebinds cells by position
        // rather than by game.
        return position;
    }
}
