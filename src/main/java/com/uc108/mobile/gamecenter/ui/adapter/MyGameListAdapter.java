/*
 * Binds a list of the user's games to rows that show each game's icon, name, version and a single
 * action button chosen from its download state. getView and the two updateItem methods all route
 * through setViewHolder, which looks up the game's DownloadTask, derives a DownloadBtnStatus, then
 * rewires click handlers and refreshes both the info and the download sections. updateItem lets
 * callers repaint one visible row in place, without rebinding the whole list. A long press opens a
 * popup positioned above or below the row, and tapping it starts the same uninstall flow as the
 * row's uninstall button.
 */
package com.uc108.mobile.gamecenter.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ct108.download.DownloadTask;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.util.CommonUtil;
import com.uc108.mobile.gamecenter.util.TcyUpdateUtil;
import com.uc108.mobile.gamelibrary.download.DownloadBtnStatus;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own item-click and item-long-click listener, so it must also be registered on the
 * ListView for those callbacks to fire.
 */
public class MyGameListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private Activity mContext;
	/**
	 * Replaced wholesale by setAppBeans; updateItem(AppBean) writes into whatever list was passed
	 * there.
	 */
	private List<AppBean> mAppBeans = new ArrayList<AppBean>();
	/**
	 * Needed so updateItem can map a data position to a visible child view.
	 */
	private ListView mListView;

	public MyGameListAdapter(Activity mContext, ListView listView) {
		this.mContext = mContext;
		this.mListView = listView;
	}

	public void setAppBeans(List<AppBean> appBeans) {
		this.mAppBeans = appBeans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mAppBeans.size();
	}

	@Override
	public AppBean getItem(int position) {
		return mAppBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Swaps in a fresh bean for a game that is on screen and repaints only its row. Rows outside
	 * the visible range are skipped and will pick up the new data when getView binds them on
	 * scroll.
	 */
	public void updateItem(AppBean appBean) {
		if (CollectionUtils.isEmpty(mAppBeans)) {
			return;
		}
		try {
			int position = 0;
			int size = mAppBeans.size();
			// Linear search by package name; position stops at the first match.
			while (position < size) {
				AppBean bean = mAppBeans.get(position);
				if (appBean.gamePackageName.equals(bean.gamePackageName)) {
					break;
				}
				position++;
			}
			int firstPosition = mListView.getFirstVisiblePosition();
			int lastPosition = mListView.getLastVisiblePosition();
			// Bails out when the match is scrolled off screen, since there is no child view to
			// refresh.
			if (position < firstPosition || position > lastPosition) {
				return;
			}
			mAppBeans.set(position, appBean);
			updateItem(appBean.gamePackageName);
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Repaints the row for a package from the bean already stored at that position. The child
	 * index is the data position minus the first visible position: if the first visible position
	 * is 5 and the match is at 7, child 2 is updated.
	 */
	public void updateItem(String pkg) {
		try {
			int position = 0;
			while (position < mAppBeans.size()
					&& !mAppBeans.get(position).gamePackageName.equals(pkg)) {
				position++;
			}
			int firstPosition = mListView.getFirstVisiblePosition();
			int lastPosition = mListView.getLastVisiblePosition();
			// Also returns when the package was not found, because the loop then ends with
			// position equal to the list size.
			if (position < firstPosition || position > lastPosition
					|| position >= mAppBeans.size()) {
				return;
			}
			int childPosition = position - mListView.getFirstVisiblePosition();
			View childView = mListView.getChildAt(childPosition);
			// The tag is the ViewHolder that getView attached; a child without one cannot be
			// rebound.
			if (childView == null || childView.getTag() == null) {
				return;
			}
			setViewHolder((ViewHolder) childView.getTag(), mAppBeans.get(position),
					position);
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder viewHolder;
		// Inflates the row and caches its subviews in a ViewHolder stored as the tag. Recycled
		// rows reuse that holder, which is what updateItem(String) depends on.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_my_game_list,
					parent, false);
			viewHolder.convertView = view;
			viewHolder.ivIcon = (CtSimpleDraweView) view
					.findViewById(R.id.iv_icon);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.gameVersionTV = (TextView) view
					.findViewById(R.id.game_version_tv);
			viewHolder.btnCancel = (ImageView) view
					.findViewById(R.id.cancel_iv);
			viewHolder.gameSizeTV = (TextView) view
					.findViewById(R.id.game_size_tv);
			viewHolder.btnOpen = (Button) view.findViewById(R.id.btn_open);
			viewHolder.btnPause = (Button) view.findViewById(R.id.btn_pause);
			viewHolder.btnResume = (Button) view.findViewById(R.id.btn_resume);
			viewHolder.btnUpdate = (Button) view.findViewById(R.id.btn_update);
			viewHolder.btnInstall = (Button) view.findViewById(R.id.btn_install);
			viewHolder.pbDownload = (ProgressBar) view
					.findViewById(R.id.pb_download);
			viewHolder.btnDownload = (Button) view
					.findViewById(R.id.btn_download);
			viewHolder.btnUninstall = (Button) view
					.findViewById(R.id.btn_uninstall);
			viewHolder.tvSpeed = (TextView) view.findViewById(R.id.tv_speed);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		setViewHolder(viewHolder, getItem(position), position);
		return view;
	}

	/**
	 * Shared binding path for getView and updateItem. The download task is fetched fresh on each
	 * bind, so the button shown follows the current download progress.
	 */
	public void setViewHolder(ViewHolder holder, final AppBean appBean,
			int position) {
		if (holder == null || appBean == null) {
			return;
		}
		final DownloadTask task = GameDownloadManager.getInstance()
				.getDownloadTask(appBean.gamePackageName);
		DownloadBtnStatus status = GameUtils.getBtnStatus(appBean, task);
		// Listeners are reattached on every bind because a recycled row's old listeners still hold
		// the previous game's bean and task.
		setListener(holder, appBean, task, status, position);
		updateAppInfoLayout(holder, appBean, task, status, position);
		updateDownloadLayout(holder, appBean, task, status, position);
	}

	private void setListener(ViewHolder holder, final AppBean appBean,
			final DownloadTask task, DownloadBtnStatus status, int position) {
		holder.btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameDownloadManager.getInstance().cancelDownload(
						appBean.gamePackageName);
			}
		});
		
		holder.btnUninstall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores a tap that follows another too quickly, as CommonUtils.isFastDouleClick
				// judges it.
				if (CommonUtils.isFastDouleClick()){ 
					return;
					}
				// appType 1 and 3 uninstall at once. Type 2 asks for confirmation only when
				// isPluginGameInstalled reports it installed. Any other type does nothing.
				if (appBean.appType == 1) {
					GameUtils.unInstallGame(appBean);
				} else if(appBean.appType == 2) {
					if(!GameUtils.isPluginGameInstalled(appBean.gamePackageName)){
						GameUtils.unInstallGame(appBean);
						return;
					}
					DialogBean bean = new DialogBean(DialogBean.DialogType.UNINSTALL_GAME,
							5, mContext, false) {

						@Override
						public Dialog createDialog() {
							return new HallAlertDialog.Builder(
									mContext).setTitle(R.string.uninstall_game)
									.setPositiveButton(R.string.confirm,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													GameUtils
															.unInstallGame(appBean);
												}
											})
									.setNegativeButton(R.string.cancel, null).create();
						}

					};
					// The dialog is shown only when DialogUtil.needShowDialog allows this bean;
					// otherwise the tap has no effect.
					if (DialogUtil.needShowDialog(bean)) {
						bean.showDialog();
					}
				} else if (appBean.appType == 3) {
					GameUtils.unInstallGame(appBean);
				}
			}
		});
		holder.btnOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When isTcyAppNeedUpdate holds, an update prompt replaces launching the game.
				if (GameUtils.isTcyAppNeedUpdate(mContext, appBean)) {
					TcyUpdateUtil.showNeedCheckTcyAppUpdateByEngineDialog(mContext);
				} else {
					GameUtils.openGame(mContext, appBean);
				}
			}
		});

		holder.btnPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameDownloadManager.getInstance().pauseDownload(
						appBean.gamePackageName);
			}
		});

		holder.btnResume.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameUtils.resumeGame(mContext, appBean);
			}
		});

		holder.btnUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameUtils.updateGame(mContext, appBean);
			}
		});

		holder.btnDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameUtils.downloadGame(mContext, appBean);
			}
		});

		holder.btnInstall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the task captured when the row was bound and installs from that task's save
				// path.
				ApiManager.getHallApi().installApk(task.getDownloadSavePath(),
						appBean.gamePackageName);
			}
		});
	}

	private void updateAppInfoLayout(ViewHolder holder, AppBean appBean,
			DownloadTask task, DownloadBtnStatus status, int position) {
		TextView tvName = holder.tvName;
		TextView gameVersionTV = holder.gameVersionTV;
		gameVersionTV.setText(mContext.getString(R.string.version) + "  "
				+ GameUtils.getGameVersionName(appBean));
		// The name shown is the classic-mode area name, and the icon below comes from the classic
		// info, whatever the game's other modes.
		tvName.setText(appBean.getGameAreaName(GameMode.MODE_CLASSIC));
		holder.gameSizeTV.setText(appBean.gameSize);
		CtSimpleDraweView iconIV = holder.ivIcon;
		HallFrescoImageLoader.loadImage(iconIV,
				appBean.getClassicInfo().appIcon);
	}

	/**
	 * Hides every action first, then reveals only what the status needs, so a recycled row never
	 * keeps buttons from its previous state. In every status this method leaves cancel, uninstall
	 * and size hidden.
	 */
	private void updateDownloadLayout(ViewHolder holder, AppBean appBean,
			DownloadTask task, DownloadBtnStatus status, int position) {
		// '隐藏'下载相关的操作
		holder.pbDownload.setVisibility(View.GONE);
		holder.btnCancel.setVisibility(View.GONE);
		holder.btnPause.setVisibility(View.GONE);
		holder.btnResume.setVisibility(View.GONE);
		holder.btnUpdate.setVisibility(View.GONE);
		holder.btnDownload.setVisibility(View.GONE);
		holder.btnInstall.setVisibility(View.GONE);
		holder.btnOpen.setVisibility(View.GONE);
		holder.tvSpeed.setVisibility(View.GONE);
		
		holder.gameSizeTV.setVisibility(View.GONE);


		holder.btnUninstall.setVisibility(View.GONE);
		holder.gameVersionTV.setVisibility(View.VISIBLE);

		switch (status) {
		case OPEN:
			holder.btnOpen.setVisibility(View.VISIBLE);
			break;
		case PAUSE:
			holder.btnPause.setVisibility(View.VISIBLE);
			// While downloading, the progress bar and speed replace the version label.
			holder.pbDownload.setProgress(CommonUtil.getProgress(appBean, task));
			holder.pbDownload.setVisibility(View.VISIBLE);
			holder.tvSpeed.setVisibility(View.VISIBLE);
			holder.tvSpeed.setText(CommonUtil.generateSpeed(task));
			holder.gameVersionTV.setVisibility(View.GONE);
			break;
		case DOWNLOAD:
			holder.btnDownload.setVisibility(View.VISIBLE);
			break;
		case UPDATE:
			holder.btnUpdate.setVisibility(View.VISIBLE);
			break;
		case RESUME:
			holder.btnResume.setVisibility(View.VISIBLE);
			int progress;
			// A total size of 0 is treated as 0% to avoid dividing by zero.
			if (task.getDownloadTotalSize() == 0) {
				progress = 0;
			} else if (appBean.appType == 2) {
				// For appType 2 the percentage is scaled by 0.9 after integer division. For
				// example, 50 of 200 gives 5000/200 = 25, then 22.5, truncated to 22, so a
				// finished download reads 90 at most. Other types would show 25.
				progress = (int) (task
						.getDownloadFinishedSize() * 100 / task
						.getDownloadTotalSize() * 0.9);
			} else {
				progress = (int) (task
						.getDownloadFinishedSize() * 100 / task
						.getDownloadTotalSize());
			}
			holder.pbDownload.setProgress(progress);
			holder.pbDownload.setVisibility(View.VISIBLE);
			holder.tvSpeed.setVisibility(View.VISIBLE);
			holder.gameVersionTV.setVisibility(View.GONE);
			holder.tvSpeed.setText(CommonUtil.generateSpeed(task));
			break;
		case COMPLETE:
			holder.btnInstall.setVisibility(View.VISIBLE);
			break;
		}

	}

	/**
	 * Caches a row's subviews; it is stored as the row view's tag.
	 */
	class ViewHolder {
		CtSimpleDraweView ivIcon;
		TextView tvName;
		TextView gameVersionTV;
		ImageView btnCancel;
		TextView gameSizeTV;

		Button btnOpen;
		Button btnPause;
		Button btnResume;
		Button btnUpdate;
		Button btnInstall;
		Button btnUninstall;
		ProgressBar pbDownload;
		Button btnDownload;
		TextView tvSpeed;

		View convertView;
	}

	private DialogReturn mDialogReturnListener;

	public interface DialogReturn {
		void onDialogReturn(Dialog dialog);
	}

	public void setDialogReturnListener(DialogReturn listener) {
		mDialogReturnListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (CommonUtils.isFastDouleClick()){ 
			return;
			}

		getItem(position);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, final View view,
			int position, long id) {
		final AppBean appBean = getItem(position);
		showUninstallDialog(view, appBean,position);
		return true;
	}
	
	
	/**
	 * Picks the popup layout and placement from the row's index among visible children. The
	 * topmost visible row (child 0) gets the down layout shown beneath it; any other row gets the
	 * up layout lifted above it.
	 */
	private void showUninstallDialog(final View view, final AppBean appBean,final int position) {
		if (appBean == null || view == null) {
			return;
		}
		 int childPosition = position
				- mListView.getFirstVisiblePosition();
		int layoutId = childPosition == 0 ? R.layout.layout_popupwindow_uninstall_down : R.layout.layout_popupwindow_uninstall_up;
		View popupView = LayoutInflater.from(mContext).inflate(
				layoutId, null);
		
		final PopupWindow popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 返回false，不拦截触摸事件
				return false;
			}
		});
		// 必须有背景， 才能拦截外部的触摸事件(BACK, outside..)
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		
		if (childPosition == 0) {
			// The x offset is (list width minus dip2px(65)) / 2; with a width of 1080 and a dip2px
			// result of 195 that is 442.
			popupWindow.showAsDropDown(view, (mListView.getWidth()-PxUtils.dip2px(65.0F))/2, 0);
		} else {
			// A y offset of minus the row height, minus dip2px(35), moves the popup up from the
			// row's bottom edge to sit above it.
			popupWindow.showAsDropDown(view,  (mListView.getWidth()-PxUtils.dip2px(65.0F))/2, -view.getHeight()-PxUtils.dip2px(35.0F));
		}
		// 点击弹层执行卸载操作
		popupView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is dismissed before the double-tap check, so even an ignored tap
				// closes it.
				popupWindow.dismiss();
				if (CommonUtils.isFastDouleClick()){ 
					return;
					}
				// Same per-appType uninstall rules as the row's uninstall button.
				if (appBean.appType == 1) {
					GameUtils.unInstallGame(appBean);
				} else if(appBean.appType == 2) {
					if(!GameUtils.isPluginGameInstalled(appBean.gamePackageName)){
						GameUtils.unInstallGame(appBean);
						return;
					}
					DialogBean bean = new DialogBean(DialogBean.DialogType.UNINSTALL_GAME,
							5, mContext, false) {

						@Override
						public Dialog createDialog() {
							return new HallAlertDialog.Builder(
									mContext).setTitle(R.string.uninstall_game)
									.setPositiveButton(R.string.confirm,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													GameUtils
															.unInstallGame(appBean);
												}
											})
									.setNegativeButton(R.string.cancel, null).create();
						}

					};
					if (DialogUtil.needShowDialog(bean)) {
						bean.showDialog();
					}
				} else if (appBean.appType == 3) {
					GameUtils.unInstallGame(appBean);
				}

			}
		});
	}
}
