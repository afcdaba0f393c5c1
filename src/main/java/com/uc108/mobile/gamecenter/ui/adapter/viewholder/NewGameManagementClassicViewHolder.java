/*
 * Binds one game's AppBean to a row in the game-management list, showing its classic-mode icon,
 * name, description, size, player count and one action button. Each bind looks up the package's
 * DownloadTask and derives a DownloadBtnStatus once. That same status goes to setListener,
 * updateAppInfoLayout and updateDownloadLayout, so the click handler acts on the state the row
 * displays. updateDownloadLayout writes ViewHolder.tvStatus, which the click listener later reads
 * to decide whether a tap deletes the game. The DoubleGameSize object comes from the adapter, and
 * its edit-mode flag and classic count are read at bind time and again at click time.
 */
package com.uc108.mobile.gamecenter.ui.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ct108.download.DownloadTask;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.ui.adapter.GameManagementAdapter;
import com.uc108.mobile.gamecenter.util.CommonUtil;
import com.uc108.mobile.gamecenter.util.TcyUpdateUtil;
import com.uc108.mobile.gamelibrary.download.DownloadBtnStatus;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

public class NewGameManagementClassicViewHolder extends BaseViewHolder<AppBean> {

    /**
     * Marker values for ViewHolder.tvStatus; the code only compares them for equality.
     */
    private static final int TYPE_UNINSTALL = 0x114;
    private static final int TYPE_OTHER = 0x115;
    /**
     * Caches the row's child views, found once in the constructor so later binds only update them.
     */
    class ViewHolder {
        // 游戏图标
        CtSimpleDraweView ivIcon;
        // 游戏名字
        TextView tvName;
        //游戏大小
        TextView tvSize;
        // 游戏介绍
        TextView tvGameDesc;
        //刚才在玩多少人
        TextView gamePlayNumTV;

		// 打开游戏
		TextView btnOpen;
		// 暂停或继续
		View btnPauseOrResume;
		TextView tvPauseOrResume;
		// 下载进度展示
		ProgressBar pbDownload;
		//经典还是竞技展示名字的控件
		TextView tvTypeName;

		// 按钮类型：删除或其他
		int tvStatus = TYPE_OTHER;

		/**
		 * Single tap target for every button action; the visible button, pause control and
		 * progress bar only change appearance.
		 */
		View btnClickArea;
    }


	private ViewHolder viewHolder;

	private Context mContext;
	/**
	 * When true, the first row may show the classic-games section header (see setTypeName).
	 */
	private boolean showTypeName = false;
	private int colorNormal;
	private int colorUpdate;
	/**
	 * Shared with the adapter; isEditMode is read both when binding and inside click handlers, so
	 * toggling it needs a rebind to change the shown button.
	 */
	private GameManagementAdapter.DoubleGameSize doubleGameSize;


    /**
     * A null context falls back to the row view's own context; text colors are resolved once here
     * rather than on every bind.
     */
    public NewGameManagementClassicViewHolder(Context context, View convertView, GameManagementAdapter.DoubleGameSize doubleGameSize, boolean showTypeName) {
        super(convertView);
        if (context != null){
            this.mContext = context;
        } else {
            this.mContext = getConvertView().getContext();
        }
        this.colorNormal = mContext.getResources().getColor(R.color.color_white);
        this.colorUpdate = mContext.getResources().getColor(R.color.update_text_color);
        this.showTypeName = showTypeName;

        this.doubleGameSize = doubleGameSize;
        View view = getConvertView();
        viewHolder = new ViewHolder();
        viewHolder.ivIcon = (CtSimpleDraweView) view.findViewById(R.id.iv_icon);
        viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
        viewHolder.tvSize = (TextView) view.findViewById(R.id.game_size_tv);
        viewHolder.gamePlayNumTV = (TextView) view.findViewById(R.id.play_num_tv);
        viewHolder.tvGameDesc = (TextView) view.findViewById(R.id.game_desc_tv);
        viewHolder.btnOpen = (TextView) view.findViewById(R.id.btn_open);
        viewHolder.tvPauseOrResume = (TextView) view.findViewById(R.id.tv_pause_or_resume);
        viewHolder.btnPauseOrResume = view.findViewById(R.id.btn_pause_or_resume);
        viewHolder.pbDownload = (ProgressBar) view.findViewById(R.id.pb_download);
        viewHolder.tvTypeName = (TextView) view.findViewById(R.id.tv_type_name);
        viewHolder.btnClickArea = view.findViewById(R.id.download_btn_ll);
        // Stores the cached holder on the row view as its tag, so other code can get it back from
        // the view.
        view.setTag(viewHolder);

    }

    @Override
    public void onBindViewHolder(AppBean models) {
        // position here is not a parameter but the value held by the base class.
        setViewHolder(viewHolder, models, position);
    }


    /**
     * Lets the caller pass the adapter position explicitly, which decides whether the section
     * header appears.
     */
    public void onBindViewHolder(AppBean models, int position) {
        setViewHolder(viewHolder, models, position);
    }

	/**
	 * Does nothing when either argument is null. The listener captures this bind's task and
	 * status, so a click only follows a new download state after the row is rebound.
	 */
	public void setViewHolder(ViewHolder viewHolder, AppBean appBean, int position) {
		if (viewHolder == null || appBean == null) {
			return;
		}
		DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
		DownloadBtnStatus downloadBtnStatus = GameUtils.getBtnStatus(appBean, downloadTask, false);
		//设置按钮监听器
		setListener(viewHolder, appBean, downloadTask, downloadBtnStatus, position);
		//设置游戏基本信息
		updateAppInfoLayout(viewHolder, appBean, downloadTask, downloadBtnStatus, position);
		//修改下载按钮状态、样式
		updateDownloadLayout(viewHolder, appBean, downloadTask, downloadBtnStatus, position);
	}

	private void setListener(final ViewHolder viewHolder, final AppBean appBean, final DownloadTask downloadTask, final DownloadBtnStatus downloadBtnStatus, int position) {

		viewHolder.btnClickArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores taps that come too quickly after the previous one.
				if (CommonUtils.isFastDouleClick2()) {
					return;
				}

				// tvStatus is TYPE_UNINSTALL only when edit mode was on at bind time and the game
				// is not the hall app itself. A not-yet-installed game has its download cancelled
				// instead of being uninstalled.
				if(doubleGameSize.isEditMode && (viewHolder.tvStatus == TYPE_UNINSTALL)){
					if (!GameUtils.isGameInstalled(appBean)) {
						GameDownloadManager.getInstance().cancelDownload(appBean.gamePackageName); // 取消下载
						return;
					}
					// 卸载插件的逻辑
					if (GameUtils.isPluginGameInstalled(appBean.gamePackageName)) {
						((BaseActivity)mContext).showProgressDialog("卸载中...");
						// mContext must be a BaseActivity here, or the cast above throws; the
						// progress dialog stays up until the async uninstall reports completion.
						GameUtils.uninstallPluginGameAsync(mContext, appBean, new GameUtils.UninstallPluginGameListener() {
							@Override
							public void onCompleted(boolean isUninstalledIns) {
								// A failing dismiss, for example after the activity has gone, is
								// only logged so the callback does not crash.
								try {
									((BaseActivity)mContext).dismissProgressDialog();
								} catch (Exception e){
									e.printStackTrace();
								}
							}
						});
						// Returns so the regular uninstall below does not also run for a plugin
						// game.
						return;
					}
					// 卸载普通游戏的逻辑
                    GameUtils.unInstallGame(appBean);
				}
				else if (downloadBtnStatus == DownloadBtnStatus.PAUSE) {
					GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);
					// Changes the label right away, without waiting for a rebind.
					viewHolder.tvPauseOrResume.setText(R.string.click_to_resume);
				} else if (downloadBtnStatus == DownloadBtnStatus.RESUME) {
					GameUtils.resumeGame(getConvertView().getContext(), appBean);
					viewHolder.tvPauseOrResume.setText(R.string.click_to_pause);
				} else if (downloadBtnStatus == DownloadBtnStatus.OPEN) { // 启动游戏
					// 启动游戏之前判断是否需要先更新大厅
					if (GameUtils.isTcyAppNeedUpdate(mContext, appBean)) {
						// The row's context must be an Activity for this cast to succeed.
						TcyUpdateUtil.showNeedCheckTcyAppUpdateByEngineDialog((Activity)getConvertView().getContext());
					} else {
						GameUtils.openGame(mContext, appBean);
					}
				} else if (downloadBtnStatus == DownloadBtnStatus.COMPLETE) { // 安装游戏
					// Relies on a DownloadTask existing for the package whenever the status is
					// COMPLETE, because its save path is the APK to install.
					ApiManager.getHallApi().installApk(downloadTask.getDownloadSavePath(), appBean.gamePackageName);
				}else if (downloadBtnStatus == DownloadBtnStatus.UPDATE) {
					// The hall app updates itself through its own updater; every other game uses
					// the general game update.
					if(GameUtils.getPackageName().equals(appBean.gamePackageName)){
						TcyUpdateUtil.updateTcyapp(mContext, appBean);
					} else {
						GameUtils.updateGame(mContext, appBean);
					}
				}

			}
		});

		getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GameUtils.getPackageName().equals(appBean.gamePackageName)) {
				} else {
					if (mContext instanceof Activity) {
					}
				}
			}
		});

	}

	/**
	 * Shows the header only for position 0, when showTypeName is on and the classic count is
	 * nonzero. For example, with a count of 3 it is visible at position 0 and gone at position 1.
	 * The explicit GONE is needed because row views are recycled.
	 */
	private void setTypeName(final ViewHolder viewHolder, final AppBean appBean, final DownloadTask downloadTask, int position){
		if(showTypeName && doubleGameSize.classicAppBeanCounts != 0 && position == 0){
			viewHolder.tvTypeName.setVisibility(View.VISIBLE);
			viewHolder.tvTypeName.setText("经典游戏");
		} else{
			viewHolder.tvTypeName.setVisibility(View.GONE);
		}
	}

	/**
	 * The hall app's own package gets the launcher icon and app-name string; other games load
	 * their classic-mode icon and area name.
	 */
	private void updateAppInfoLayout(final ViewHolder holder, final AppBean appBean, final DownloadTask downloadTask, final DownloadBtnStatus downloadBtnStatus, int position){
		setTypeName(holder, appBean, downloadTask, position);
		// AppInfo Layout
		if (GameUtils.getPackageName().equals(appBean.gamePackageName)) {
			holder.ivIcon.setImageResource(R.drawable.ic_launcher);
		} else {
			HallFrescoImageLoader.loadImage(holder.ivIcon, appBean.getClassicInfo().appIcon);
		}

		if (GameUtils.getPackageName().equals(appBean.gamePackageName)) {
			holder.tvName.setText(R.string.tcy_app_name);
		} else {
			holder.tvName.setText(appBean.getGameAreaName(GameMode.MODE_CLASSIC, false));
		}
        holder.tvGameDesc.setText(appBean.gameName);
        holder.tvSize.setText(appBean.gameSize);

        // A start count of 0 hides the line. Otherwise " 在玩" is appended, and when not in white
        // style only the number is colored. If the formatted number is 4 characters long, the span
        // covers characters 0 to 4.
        if(appBean.startNum != 0){
            holder.gamePlayNumTV.setVisibility(View.VISIBLE);
            String playNumStr = CommonUtils.getShowPlayNum(appBean.startNum);
            SpannableString ss = new SpannableString(playNumStr + " 在玩");

            if(!CtGlobalDataCenter.isWhiteStyle){
                ForegroundColorSpan youColor = new ForegroundColorSpan(mContext.getResources().getColor(R.color.textcolor_dcdcdc));
                ss.setSpan(youColor, 0, playNumStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.gamePlayNumTV.setText(ss);
        }else{
            holder.gamePlayNumTV.setVisibility(View.GONE);
        }

        // An out-of-service game overrides the player-count text and forces the line visible, even
        // when startNum is 0.
        if(appBean.isOff){
            holder.gamePlayNumTV.setText("游戏已停止维护");
            holder.gamePlayNumTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides all controls and restores tvStatus and the text color first, so a recycled row keeps
     * nothing from its previous game.
     */
    private void updateDownloadLayout(ViewHolder viewHolder, final AppBean appBean, final DownloadTask downloadTask, final DownloadBtnStatus downloadBtnStatus, int position){
		viewHolder.btnOpen.setVisibility(View.GONE);
		viewHolder.btnPauseOrResume.setVisibility(View.GONE);
		viewHolder.pbDownload.setVisibility(View.GONE);
		viewHolder.tvStatus = TYPE_OTHER;
		viewHolder.btnOpen.setTextColor(colorNormal);
		// In edit mode every game except the hall app shows the delete button; the hall app falls
		// through to the normal status buttons.
		if(doubleGameSize.isEditMode && !GameUtils.getPackageName().equals(appBean.gamePackageName)){
			viewHolder.btnOpen.setVisibility(View.VISIBLE);
			viewHolder.tvStatus = TYPE_UNINSTALL;
            viewHolder.btnOpen.setText(R.string.delete_btn);
            viewHolder.btnOpen.setBackgroundResource(R.drawable.btn_delete);
		} else {
			// These two flags are used only by the COMPLETE case.
			boolean isInstall = GameUtils.isGameInstalled(appBean);
			boolean isNeedUpdate = GameUtils.isGameNeedUpdate(appBean, false);
			// Any status not listed leaves all three controls hidden.
			switch (downloadBtnStatus){
				case OPEN:
					//1、打开游戏
					viewHolder.btnOpen.setVisibility(View.VISIBLE);
					viewHolder.btnOpen.setText(R.string.open_app_btn);
					viewHolder.btnOpen.setBackgroundResource(R.drawable.bg_btn_kaishiwan);
					break;
				case PAUSE:
					//2、暂停下载
					viewHolder.btnPauseOrResume.setVisibility(View.VISIBLE);
					viewHolder.tvPauseOrResume.setText(R.string.click_to_pause);
					// Progress comes from the app and its task, so it reflects the task at the
					// moment of binding.
					viewHolder.pbDownload.setProgress(CommonUtil.getProgress(appBean, downloadTask));
					viewHolder.pbDownload.setVisibility(View.VISIBLE);
					break;
				case UPDATE:
					//3、游戏需要更新
					viewHolder.btnOpen.setVisibility(View.VISIBLE);
					viewHolder.btnOpen.setText(R.string.update_btn);
					viewHolder.btnOpen.setBackgroundResource(R.drawable.btn_wanwankan);
					break;
				case RESUME:
					//4、继续下载
					viewHolder.btnPauseOrResume.setVisibility(View.VISIBLE);
					viewHolder.tvPauseOrResume.setText(R.string.click_to_resume);
					viewHolder.pbDownload.setProgress(CommonUtil.getProgress(appBean, downloadTask));
					viewHolder.pbDownload.setVisibility(View.VISIBLE);
					break;
				case COMPLETE:
					//5、游戏需要安装
					if (needInstallOrUpdate(isInstall, isNeedUpdate)) {
						viewHolder.btnOpen.setVisibility(View.VISIBLE);
						viewHolder.btnOpen.setText(R.string.install_btn);
						viewHolder.btnOpen.setBackgroundResource(R.drawable.bg_btn_kaishiwan);
					}
					break;
			}
		}
	}

	/**
	 * Example: installed and current gives false; not installed gives true whatever the update
	 * flag says.
	 */
	private boolean needInstallOrUpdate(boolean isInstall, boolean isNeedUpdate) {
		return !isInstall || isNeedUpdate;
	}
}
