/*
 * Binds one game entry in a game management list, showing its name and image area plus a set of
 * download and launch controls driven by the game's download state. onBindViewHolder stores the
 * bean, then setView looks up the package's DownloadTask, derives a DownloadBtnStatus, attaches
 * fresh click listeners, lays out the info area and toggles the action views. State shared with
 * the adapter comes through DoubleGameSize: its edit-mode flag replaces the status-driven buttons
 * with the uninstall button, and its classic-count field decides which row shows the section
 * label. The listeners read the appBean field at click time, so they act on whichever bean was
 * bound last.
 */
package com.uc108.mobile.gamecenter.ui.adapter.viewholder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.download.DownloadTask;
import com.cymevo.m.hallhomemodule.logic.PlaytogetherManager;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.ui.adapter.GameManagementAdapter;
import com.uc108.mobile.gamecenter.util.CommonUtil;
import com.uc108.mobile.gamecenter.util.TcyUpdateUtil;
import com.uc108.mobile.gamelibrary.download.DownloadBtnStatus;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

public class GameManagementOpenRoomViewHolder extends BaseViewHolder<AppBean> {
    private Context mContext;
    private ViewHolder viewHolder;
    /**
     * Bean bound last; every click listener reads this field when clicked instead of capturing a
     * copy.
     */
    private AppBean appBean;
    /**
     * Adapter-owned object, read on each bind for the edit-mode flag and the count of classic
     * entries.
     */
    private GameManagementAdapter.DoubleGameSize doubleGameSize;


    public GameManagementOpenRoomViewHolder(View view, GameManagementAdapter.DoubleGameSize doubleGameSize) {
        super(view);
        // The uninstall and open listeners cast this context to BaseActivity, so the row must live
        // inside one.
        mContext = getConvertView().getContext();
        this.doubleGameSize = doubleGameSize;
        View convertView = getConvertView();
        viewHolder = new ViewHolder();
        viewHolder.gameNameTv = (TextView) convertView.findViewById(R.id.tv_game_name);
        viewHolder.playNumTv = (TextView) convertView.findViewById(R.id.tv_player_num);
        viewHolder.needCoinTv = (TextView) convertView.findViewById(R.id.tv_happy_coin_num);
        viewHolder.backgroundIgv = (CtSimpleDraweView) convertView.findViewById(R.id.logo_iv);
        viewHolder.emptyView = convertView.findViewById(R.id.empty_view);
        viewHolder.textRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_text);
        viewHolder.allRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_all);
        viewHolder.tvTypeName = (TextView) convertView.findViewById(R.id.tv_type_name);

        viewHolder.btnCancel = (Button) convertView.findViewById(R.id.btn_cancel);
        viewHolder.btnOpen = (Button) convertView.findViewById(R.id.btn_open);
        viewHolder.btnPause = (Button) convertView.findViewById(R.id.btn_pause);
        viewHolder.btnResume = (Button) convertView.findViewById(R.id.btn_resume);
        viewHolder.btnUpdate = (Button) convertView.findViewById(R.id.btn_update);
        viewHolder.pbDownload = (ProgressBar) convertView.findViewById(R.id.pb_download);
        viewHolder.btnUninstall = (Button) convertView.findViewById(R.id.btn_uninstall);
        viewHolder.tvSpeed = (TextView) convertView.findViewById(R.id.tv_speed);
        viewHolder.openRoomDownloadRl = (RelativeLayout) convertView.findViewById(R.id.openRoomDownloadRl);

        // The holder is also stored as the view's tag, but this class itself reads it only through
        // the field.
        getConvertView().setTag(viewHolder);
    }

    @Override
    public void onBindViewHolder(AppBean data) {
        // A null bean leaves the row showing whatever it displayed before.
        if (data == null) {
            return;
        }
        appBean = data;
        setView(viewHolder, data, position);
    }

    private void setView(ViewHolder viewHolder, AppBean appBean, int position) {
        // The cancel listener treats a null task as "no active download"; here the task is passed
        // on unchanged to derive the status that updateDownloadLayout switches on.
        DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
        DownloadBtnStatus btnStatus = GameUtils.getBtnStatus(appBean, downloadTask, false);
        // Listeners are rebuilt on every bind; they need no per-bind arguments because they read
        // appBean at click time.
        setListener(downloadTask, btnStatus);
        updateAppInfoLayout();
        updateDownloadLayout(downloadTask, btnStatus);
    }

    class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (CommonUtils.isFastDouleClick()) {
                return;
            }
            DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
            final String finalTitle;
            // With no task, or a task that is not downloading, the prompt asks about deleting the
            // package; an active download asks about cancelling. Both confirm paths call the same
            // cancelDownload.
            if (downloadTask == null || !downloadTask.isDownloadingStatus()) {
                finalTitle = "是否要删除安装包？";
            } else {
                finalTitle = "是否要取消下载？";
            }
            DialogBean deleteDialogBean = new DialogBean(DialogBean.DialogType.DELETE_DOWNLOAD,
                    5, mContext, false) {
                @Override
                public Dialog createDialog() {
                    return new HallAlertDialog.Builder(mContext)
                            .setTitle(mContext.getString(R.string.dialog_title_tips))
                            .setDescription(finalTitle)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    GameDownloadManager.getInstance().cancelDownload(appBean.gamePackageName);
                                }
                            }).setNegativeButton(R.string.cancel, null).create();
                }
            };
            // The dialog appears only when DialogUtil allows this bean; otherwise the click does
            // nothing.
            if (DialogUtil.needShowDialog(deleteDialogBean)) {
                deleteDialogBean.showDialog();
            }
        }
    }

    class UninstallClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (CommonUtils.isFastDouleClick()) {
                return;
            }
            // There are three cases. If the game is not installed, only its download is cancelled.
            // An installed plugin game is removed asynchronously behind a progress dialog. Any
            // other game goes to GameUtils.unInstallGame.
            if (!GameUtils.isGameInstalled(appBean)) {
                GameDownloadManager.getInstance().cancelDownload(appBean.gamePackageName);
                return;
            }
            if (GameUtils.isPluginGameInstalled(appBean.gamePackageName)) {
                ((BaseActivity) mContext).showProgressDialog("卸载中...");
                GameUtils.uninstallPluginGameAsync(mContext, appBean, new GameUtils.UninstallPluginGameListener() {
                    @Override
                    public void onCompleted(boolean success) {
                        // Any exception from dismissing the progress dialog is printed, so the
                        // completion callback never throws.
                        try {
                            ((BaseActivity) mContext).dismissProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                return;
            }
            GameUtils.unInstallGame(appBean);
        }
    }

    class UpdateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (CommonUtils.isFastDouleClick()) {
                return;
            }
            // When the bean's package matches GameUtils.getPackageName(), the update goes through
            // TcyUpdateUtil instead of the regular game update.
            if (GameUtils.getPackageName().equals(appBean.gamePackageName)) {
                TcyUpdateUtil.updateTcyapp(mContext, appBean);
            } else {
                GameUtils.updateGame(mContext, appBean);
            }
        }
    }

    class OpenClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (CommonUtils.isFastDouleClick()) {
                return;
            }
            // A game flagged off only shows a toast and never reaches the click event or room
            // creation.
            if (appBean.isOff) {
                ToastUtils.showToastNoRepeat("游戏已停止维护");
                return;
            }
            // The event name embeds the game abbreviation, so abbreviation "xyz" logs
            // "playtogether.start_xyz_click".
            EventUtil.onEvent("playtogether.start_" + appBean.gameAbbreviation + "_click");
            PlaytogetherManager.getInstance().createRoom2((BaseActivity) mContext,
                    11,
                    "已经选择了游戏创建房间",
                    appBean.appId,
                    appBean.gameAbbreviation,
                    3);
        }
    }

    private void setListener(DownloadTask downloadTask, DownloadBtnStatus btnStatus) {
        viewHolder.btnCancel.setOnClickListener(new CancelClickListener());
        viewHolder.btnUninstall.setOnClickListener(new UninstallClickListener());
        viewHolder.btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDouleClick()) {
                    return;
                }
                GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);
            }
        });
        viewHolder.btnResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDouleClick()) {
                    return;
                }
                GameUtils.resumeGame(getConvertView().getContext(), appBean);
            }
        });
        viewHolder.btnUpdate.setOnClickListener(new UpdateClickListener());
        viewHolder.btnOpen.setOnClickListener(new OpenClickListener());
    }

    private void updateAppInfoLayout() {
        setTypeName();
        viewHolder.gameNameTv.setText(appBean.getGameAreaName(GameMode.MODE_OPEN_ROOM, false) + "");

        // Image height is the shorter screen side minus 30dp, scaled by 11/34 with integer math. A
        // 1080-pixel short side at 3x density gives (1080 - 90) * 11 / 34 = 320.
        int screenHeight = Utils.displayMetrics().widthPixels < Utils.displayMetrics().heightPixels ? Utils.displayMetrics().widthPixels : Utils.displayMetrics().heightPixels;
        screenHeight = screenHeight - PxUtils.dip2px(30);
        screenHeight = screenHeight * 11 / 34;
        // The image keeps its layout width but takes the computed height, pinned to the parent's
        // top and centered horizontally.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                viewHolder.backgroundIgv.getLayoutParams().width, screenHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewHolder.backgroundIgv.setLayoutParams(layoutParams);
        HallFrescoImageLoader.displaySmallAvatar(viewHolder.backgroundIgv, "");
        // The text block is 175dp wide and aligned to the image's right, top and bottom edges, so
        // it sits over the image's right side at the same height.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(PxUtils.dip2px(175), screenHeight);
        layoutParams1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.logo_iv);
        layoutParams1.addRule(RelativeLayout.ALIGN_TOP, R.id.logo_iv);
        layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.logo_iv);
        viewHolder.textRelativeLayout.setLayoutParams(layoutParams1);

        // Off games hide the player count and coin views; other games show them again, so a
        // recycled row does not keep them INVISIBLE.
        if (appBean.isOff) {
            viewHolder.playNumTv.setVisibility(View.INVISIBLE);
            viewHolder.needCoinTv.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.playNumTv.setVisibility(View.VISIBLE);
            viewHolder.needCoinTv.setVisibility(View.VISIBLE);
        }
    }

    private void setTypeName() {
        // The label appears only on the row whose position equals classicAppBeanCounts: with a
        // count of 3, only the row at position 3 shows it. Every other row sets it GONE, so
        // recycled rows drop it.
        if (doubleGameSize.classicAppBeanCounts == position) {
            viewHolder.tvTypeName.setVisibility(View.VISIBLE);
            viewHolder.tvTypeName.setText("房卡游戏");
        } else {
            viewHolder.tvTypeName.setVisibility(View.GONE);
        }
    }

    private void updateDownloadLayout(DownloadTask downloadTask, DownloadBtnStatus btnStatus) {
        // Every action view is hidden first so a recycled row keeps nothing from its previous
        // state; the branches below only switch views back on.
        viewHolder.openRoomDownloadRl.setVisibility(View.GONE);
        viewHolder.pbDownload.setVisibility(View.GONE);
        viewHolder.btnOpen.setVisibility(View.GONE);
        viewHolder.btnPause.setVisibility(View.GONE);
        viewHolder.btnResume.setVisibility(View.GONE);
        viewHolder.btnUpdate.setVisibility(View.GONE);
        viewHolder.tvSpeed.setVisibility(View.GONE);
        viewHolder.btnUninstall.setVisibility(View.GONE);
        viewHolder.btnCancel.setVisibility(View.GONE);
        // Edit mode shows only the uninstall button, whatever the download state.
        if (doubleGameSize.isEditMode) {
            viewHolder.btnUninstall.setVisibility(View.VISIBLE);
        } else {
            switch (btnStatus) {
                // DOWNLOAD and COMPLETE leave every action view hidden in this row and only log
                // the bean.
                case DOWNLOAD:
                    LogUtil.e("btnStatus download: appbean is:" + appBean);
                    break;
                case UPDATE:
                    viewHolder.btnUpdate.setVisibility(View.VISIBLE);
                    break;
                case OPEN:
                    viewHolder.btnOpen.setVisibility(View.VISIBLE);
                    break;
                // PAUSE shows the pause button together with progress, speed text and cancel
                // inside the download area. RESUME shows the same area with the resume button
                // instead.
                case PAUSE:
                    viewHolder.openRoomDownloadRl.setVisibility(View.VISIBLE);
                    viewHolder.btnPause.setVisibility(View.VISIBLE);
                    viewHolder.pbDownload.setProgress(CommonUtil.getProgress(appBean, downloadTask));
                    viewHolder.pbDownload.setVisibility(View.VISIBLE);
                    viewHolder.tvSpeed.setVisibility(View.VISIBLE);
                    viewHolder.tvSpeed.setText(CommonUtil.generateSpeed(downloadTask));
                    viewHolder.btnCancel.setVisibility(View.VISIBLE);
                    break;
                case RESUME:
                    viewHolder.openRoomDownloadRl.setVisibility(View.VISIBLE);
                    viewHolder.btnResume.setVisibility(View.VISIBLE);
                    viewHolder.pbDownload.setProgress(CommonUtil.getProgress(appBean, downloadTask));
                    viewHolder.pbDownload.setVisibility(View.VISIBLE);
                    viewHolder.tvSpeed.setVisibility(View.VISIBLE);
                    viewHolder.tvSpeed.setText(CommonUtil.generateSpeed(downloadTask));
                    viewHolder.btnCancel.setVisibility(View.VISIBLE);
                    break;
                case COMPLETE:
                    LogUtil.e("btnStatus COMPLETE: appbean is:" + appBean);
                    break;
            }
        }
    }

    /**
     * Child views looked up once in the constructor and reused on every bind.
     */
    class ViewHolder {
        TextView gameNameTv;
        TextView playNumTv;
        TextView needCoinTv;
        CtSimpleDraweView backgroundIgv;

        View emptyView;
        RelativeLayout textRelativeLayout;
        RelativeLayout allRelativeLayout;
        TextView tvTypeName;

        Button btnOpen;
        Button btnPause;
        Button btnResume;
        Button btnUpdate;
        ProgressBar pbDownload;
        Button btnCancel;
        Button btnUninstall;
        TextView tvSpeed;
        RelativeLayout openRoomDownloadRl;
    }
}
