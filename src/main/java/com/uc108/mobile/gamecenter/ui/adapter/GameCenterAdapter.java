package com.uc108.mobile.gamecenter.ui.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ct108.download.DownloadTask;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.util.CommonUtil;
import com.uc108.mobile.gamecenter.util.TcyUpdateUtil;
import com.uc108.mobile.gamelibrary.download.DownloadBtnStatus;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of games, each with an icon, name, description, size, player count and one action
 * button whose label and click action come from the game's download state. setViewHolder is the
 * single binding path: it looks up the game's DownloadTask, derives a DownloadBtnStatus from it,
 * then sets the click listener and both layout sections from that status. updateItem rebinds a
 * single visible row in place, by package name, without notifying the whole list. Positions in the
 * ListView are offset by one from adapter positions: onItemClick skips position 0 and subtracts
 * one, and updateItem adds one when picking the child view. Download and item clicks report
 * analytics events named from fromCategoryStr, the item's index and the game's abbreviation.
 */
public class GameCenterAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	/**
	 * Starts empty so getCount is 0 before setAppBeans; setAppBeans then replaces it with the
	 * caller's list by reference.
	 */
	private List<AppBean> mAppBeans = new ArrayList<AppBean>();
	private Activity mContext;

	/**
	 * Needed by updateItem to read the visible range and find the row view of a single item.
	 */
	private ListView mListView;

	private GameCenterListener gameCenterDownloadClickListener;

	public String fromCategoryStr;

	/**
	 * 设置游戏分类类型，用于拼接统计事件名
	 * @param gameCategoryType
	 */
	public void setGameAdapterFromType(int gameCategoryType){
		// For example, a category type of 4 gives "game_category_4_parent", which download and
		// onItemClick prepend to their event names.
		fromCategoryStr = "game_category_"+gameCategoryType+"_parent";
	}
	public void setOnDownloadClickListener(GameCenterListener listener) {
		gameCenterDownloadClickListener = listener;
	}


	public interface GameCenterListener {
		void onRefreshStart();

		void onDownloadClick(CtSimpleDraweView ctSimpleDraweView);
	}


	public GameCenterAdapter(Activity activity, ListView listView) {
		mContext = activity;
		this.mListView = listView;
	}

	public void setAppBeans(List<AppBean> appBeans) {
		this.mAppBeans = appBeans;
		// Redraws every row; updateItem is the path for refreshing just one game.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mAppBeans.size();
	}

	@Override
	public long getItemId(int position) {
		// Every item reports ID 0, so nothing relies on item IDs.
		return 0;
	}

	@Override
	public AppBean getItem(int position) {
		// Returns null for an empty list or a position at or past the end; setViewHolder then
		// returns without binding.
		if (!CollectionUtils.isNotEmpty(mAppBeans)) {
			return null;
		}

		if(position>=mAppBeans.size()){
			return null;
		}

		return mAppBeans.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while inflating or binding is printed and swallowed, and the view is still
        // returned.
        try {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_game_center, parent, false);
                viewHolder.ivIcon = (CtSimpleDraweView) convertView.findViewById(R.id.iv_icon);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tvGameDesc = (TextView) convertView.findViewById(R.id.game_desc_tv);
                viewHolder.gamePlayNumTV = (TextView) convertView.findViewById(R.id.play_num_tv);
                viewHolder.tvSize = (TextView) convertView.findViewById(R.id.game_size_tv);
                viewHolder.btnOperate = (TextView) convertView.findViewById(R.id.btn_download);
                viewHolder.pbDownload = (ProgressBar) convertView.findViewById(R.id.pb_download);
                viewHolder.tvSpeed = (TextView) convertView.findViewById(R.id.tv_speed);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            setViewHolder(viewHolder, getItem(position), position);

        } catch (Exception e) {
            e.printStackTrace();
        }

		return convertView;
	}

	public void updateItem(AppBean appBean){
		// The new AppBean is stored only when its package is found and its row is in the visible
		// range checked below; the rebind itself is done by updateItem(String).
		if(CollectionUtils.isNotEmpty(mAppBeans)){
			int i=0;
			while (i<mAppBeans.size()){
				if(mAppBeans.get(i).gamePackageName.equals(appBean.gamePackageName)){
					break;//找到目标
				}
				i++;
			}
			// The loop ran off the end, so no game with that package name is in the list.
			if(i>=mAppBeans.size()){
				return;
			}
			if(i<mListView.getFirstVisiblePosition()-1 || i>mListView.getLastVisiblePosition()){
				return;//目标不在当前展示列表
			}
			mAppBeans.set(i,appBean);
			updateItem(appBean.gamePackageName);
		}
	}

	public void updateItem(String gamePackageName) {
		try {
			int i=0;
			while (i<mAppBeans.size()){
				if(mAppBeans.get(i).gamePackageName.equals(gamePackageName)){
					break;//找到目标
				}
				i++;
			}
			// Skips rows outside the visible range, and the case where the loop found no match (i
			// equals the list size).
			if(i<mListView.getFirstVisiblePosition()-1||i>mListView.getLastVisiblePosition()||i>=mAppBeans.size()){
				return;//目标不在当前展示列表
			}

			// Child views are counted from the first visible ListView position, and the item sits
			// one position after its adapter index; for example, with firstVisible 3 and i 5 this
			// reads child 3.
			View adapterView = mListView.getChildAt(1 + i - mListView.getFirstVisiblePosition());//目标item的View

			// A missing child or a view without a holder tag cannot be rebound, so the refresh is
			// dropped.
			if (adapterView == null || adapterView.getTag()==null) {
				return;
			}
			setViewHolder((ViewHolder) adapterView.getTag(), mAppBeans.get(i),i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class ViewHolder {
		CtSimpleDraweView ivIcon;
		TextView tvName;
		TextView tvGameDesc;
		TextView gamePlayNumTV;
		TextView tvSize;
		TextView btnOperate;

		ProgressBar pbDownload;

		TextView tvSpeed;
	}

	public void setViewHolder(final ViewHolder viewHolder, final AppBean appBean,final int position) {
		if(viewHolder==null || appBean==null){
			return;
		}
		// The task may be null for a game that was never downloaded; GameUtils.getBtnStatus
		// receives it as is.
		final DownloadTask downloadTask = GameDownloadManager.getInstance()
				.getDownloadTask(appBean.gamePackageName);
		final DownloadBtnStatus btnStatus = GameUtils.getBtnStatus(appBean,
				downloadTask);
		// The listener is replaced on every bind and captures this bind's status and task, so a
		// click runs the action shown at the last rebind, and keeping rows rebound through
		// updateItem keeps that action current.
		setListener(viewHolder, appBean, downloadTask, btnStatus,position);

		updateAppInfoLayout(viewHolder, appBean, downloadTask, btnStatus,position);
		updateDownloadLayout(viewHolder, appBean, downloadTask, btnStatus,position);
	}

	private void setListener(final ViewHolder viewHolder,
			final AppBean appBean, final DownloadTask downloadTask,
			final DownloadBtnStatus btnStatus, final int position) {

		viewHolder.btnOperate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each status names the action the button performs: PAUSE pauses a running
				// download, RESUME continues one, and COMPLETE installs the downloaded file.
				switch (btnStatus) {
				case PAUSE:
					GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);
					break;
				case DOWNLOAD:
					download(viewHolder, appBean,position);
					break;
				case OPEN:
					open(appBean);
					break;
				case UPDATE:
					GameUtils.updateGame(mContext, appBean);
					break;
				case RESUME:
					GameUtils.resumeGame(mContext, appBean);
					break;
				case COMPLETE:
					// Installs from the finished task's save path; COMPLETE is the status derived
					// from a task, and this branch reads that task's path.
					ApiManager.getHallApi().installApk(
							downloadTask.getDownloadSavePath(),
							appBean.gamePackageName);
					break;
				default:
					break;
				}
			}
		});
	}

	private void updateAppInfoLayout(ViewHolder holder, AppBean appBean,
			DownloadTask downloadTask, DownloadBtnStatus btnStatus,final int position) {
		HallFrescoImageLoader.loadImage(holder.ivIcon, appBean.getClassicInfo().appIcon);
		holder.tvName.setText(appBean.getGameAreaName(GameMode.MODE_CLASSIC));
		holder.tvGameDesc.setText(appBean.gameName);
		holder.tvSize.setText(appBean.gameSize);
		// A start count of 0 hides the player-count line entirely instead of showing "0 在玩".
		if(appBean.startNum != 0){
			holder.gamePlayNumTV.setVisibility(View.VISIBLE);
			String numStr = CommonUtils.getShowPlayNum(appBean.startNum);
			String playNumStr = numStr + " 在玩";
			SpannableString playNumSpan = new SpannableString(playNumStr);
			// Only the number is coloured: if numStr is 3 characters long, characters 0 to 2 turn
			// orange and the " 在玩" suffix keeps the default colour.
			playNumSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_orange)), 0, numStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.gamePlayNumTV.setText(playNumSpan);
		}else{
			holder.gamePlayNumTV.setVisibility(View.GONE);
		}
	}

	private void updateDownloadLayout(ViewHolder holder, AppBean appBean,
			DownloadTask downloadTask, DownloadBtnStatus btnStatus,final int position) {
		// Progress and speed are hidden and size shown first, so each status below only turns on
		// what it needs and recycled rows drop the previous game's progress.
		holder.pbDownload.setVisibility(View.GONE);
		holder.tvSpeed.setVisibility(View.GONE);
		holder.tvSize.setVisibility(View.VISIBLE);
		switch (btnStatus) {
		case PAUSE:
			holder.btnOperate.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.bg_btn_wanwankan));
			holder.btnOperate.setText(R.string.pause_btn);
			holder.pbDownload.setProgress(CommonUtil.getProgress(appBean,
					downloadTask));
			holder.pbDownload.setVisibility(View.VISIBLE);
			holder.tvSpeed.setVisibility(View.VISIBLE);
			holder.tvSpeed.setText(CommonUtil.generateSpeed(downloadTask));
			holder.tvSize.setVisibility(View.GONE);
			// Hides the player count that updateAppInfoLayout may have just shown; the order of
			// the two calls in setViewHolder is what lets the download section override it.
			holder.gamePlayNumTV.setVisibility(View.GONE);
			break;
		case DOWNLOAD:
			holder.btnOperate.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.bg_btn_wanwankan));
			holder.btnOperate.setText(R.string.download_btn);
			break;
		case OPEN:
			holder.btnOperate.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.bg_btn_kaishiwan));
			holder.btnOperate.setText(R.string.open_app_btn);
			break;
		case UPDATE:
			holder.btnOperate.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.bg_btn_wanwankan));
			holder.btnOperate.setText(R.string.update_btn);
			break;
		case RESUME:
			holder.btnOperate.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.bg_btn_wanwankan));
			holder.btnOperate.setText(R.string.resume_btn);
			holder.pbDownload.setProgress(CommonUtil.getProgress(appBean,
					downloadTask));
			holder.pbDownload.setVisibility(View.VISIBLE);
			holder.tvSpeed.setVisibility(View.VISIBLE);
			holder.tvSize.setVisibility(View.GONE);
			holder.gamePlayNumTV.setVisibility(View.GONE);
			holder.tvSpeed.setText(CommonUtil.generateSpeed(downloadTask));
			break;
		case COMPLETE:
			holder.btnOperate.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.bg_btn_kaishiwan));
			holder.btnOperate.setText(R.string.install_btn);
			break;
		default:
			break;
		}
	}

	private void open(AppBean appBean) {
		// If the hall app itself needs an update before the game can run, an update dialog is
		// shown instead of opening the game.
		if (GameUtils.isTcyAppNeedUpdate(mContext, appBean)) {
			TcyUpdateUtil.showNeedCheckTcyAppUpdateByEngineDialog(mContext);
		} else {
			GameUtils.openGame(mContext, appBean);
		}
	}

	private void download(final ViewHolder viewHolder, final AppBean appBean,final int position) {
		// For example, fromCategoryStr "game_category_4_parent", position 2 and abbreviation "abc"
		// give "game_category_4_parent_2_abc&download".
		String gateGoryEventOnClickStr = fromCategoryStr+"_"+position+"_"+appBean.gameAbbreviation;
		final String gameGategoryDownloadEvent = gateGoryEventOnClickStr + "&" + "download";
		GameUtils.downloadGame(mContext, appBean, new GameUtils.DownloadBtnListenr() {

			@Override
			public void onDownloadCancel() {
			}

			@Override
			public void onDownloadClick() {
				// The event is recorded before the null check, so it is logged even when no
				// listener is set; the listener receives the row's icon view.
				EventUtil.onEvent(gameGategoryDownloadEvent);
				if (gameCenterDownloadClickListener == null) {
					return;
				}
				gameCenterDownloadClickListener.onDownloadClick(viewHolder.ivIcon);
			}
		}, gameGategoryDownloadEvent);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rapid repeat taps are ignored.
		if (CommonUtils.isFastDouleClick()) {
			return;
		}
		// ListView position 0 does not map to any game, so it is skipped, and the rest map to
		// adapter index position - 1; for example, position 3 reads item 2.
		if (position == 0) {
			return;
		}
		int index = position - 1;
		AppBean appBean = getItem(index);
		if (appBean == null) {
			return;
		}
		String gateGoryEventOnClickStr = fromCategoryStr+"_"+index+"_"+appBean.gameAbbreviation;
		// A tap only records the click event; it does not open or download the game.
		EventUtil.onEvent(gateGoryEventOnClickStr + "&" + "click");
	}

}
