package com.cymevo.m.hallhomemodule.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ct108.download.DownloadTask;
import com.ct108.sdk.profile.ProfileManager;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.bean.WealTask;
import com.cymevo.m.hallhomemodule.ui.aggregation.WealTaskLogic;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The welfare task list: each task with its progress and prize, and one button whose action
 * follows the task state (play or download the task's game, bind the phone, claim the prize).
 */
public class WealTaskAdapter extends RecyclerView.Adapter<WealTaskAdapter.TaskHolder> {
    private Activity mActivity;
    private List<WealTask.WealTaskData> mDatas = new ArrayList<>();

    public WealTaskAdapter(Activity activity, List<WealTask.WealTaskData> datas) {
        mActivity = activity;
        setData(datas);
    }

    public void setData(List<WealTask.WealTaskData> datas) {
        mDatas = datas == null ? new ArrayList<WealTask.WealTaskData>() : datas;
        filderData();
        notifyDataSetChanged();
    }

    /**
     * Orders the tasks for display, in place: prizes to claim first, then running tasks, then
     * claimed ones; the server's order is kept within each group.
     */
    public void filderData() {
        if (CollectionUtils.isEmpty(mDatas)) {
            return;
        }
        List<WealTask.WealTaskData> ordered = new ArrayList<>();
        int[] statusOrder = {WealTaskLogic.STATE_SUCCESS, WealTaskLogic.STATE_DOING, WealTaskLogic.STATE_FINISH};
        for (int status : statusOrder) {
            for (WealTask.WealTaskData data : mDatas) {
                if (data.userMissionStatus == status) {
                    ordered.add(data);
                }
            }
        }
        for (WealTask.WealTaskData data : mDatas) {
            if (!ordered.contains(data)) {
                ordered.add(data);
            }
        }
        mDatas.clear();
        mDatas.addAll(ordered);
    }

    @Override
    public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_weal_task, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskHolder holder, int position) {
        final WealTask.WealTaskData data = mDatas.get(position);
        holder.tvName.setText(data.missionName);
        String unit = data.requiredNumUnit == null ? "" : data.requiredNumUnit;
        holder.tvProgress.setText(mActivity.getString(R.string.weal_task_progress,
                Math.min(data.completedNum, data.requiredNum), data.requiredNum, unit));
        if (CollectionUtils.isNotEmpty(data.prizeItems)) {
            WealTask.RewardContent reward = data.prizeItems.get(0);
            holder.tvReward.setText(mActivity.getString(R.string.weal_task_reward, reward.displayName, reward.number));
            HallFrescoImageLoader.loadImage(holder.ivReward, reward.iconUrl);
        } else {
            holder.tvReward.setText("");
        }
        bindButton(holder, data);
    }

    private void bindButton(TaskHolder holder, final WealTask.WealTaskData data) {
        holder.pbDownload.setVisibility(View.GONE);
        holder.btnTask.setEnabled(true);
        if (data.userMissionStatus == WealTaskLogic.STATE_SUCCESS) {
            holder.btnTask.setText(R.string.weal_task_claim);
            holder.btnTask.setBackgroundResource(R.drawable.bg_btn_kaishiwan);
        } else if (data.userMissionStatus == WealTaskLogic.STATE_FINISH) {
            holder.btnTask.setText(R.string.weal_task_claimed);
            holder.btnTask.setBackgroundResource(R.drawable.bg_btn_wanwankan);
            holder.btnTask.setEnabled(false);
        } else if (data.missionKind == WealTask.MISSION_BINDPHONE) {
            holder.btnTask.setText(R.string.weal_task_bind_phone);
            holder.btnTask.setBackgroundResource(R.drawable.bg_btn_wanwankan);
        } else {
            AppBean appBean = GameCacheManager.getInstance().getAppCacheByAbbr(data.appCode);
            DownloadTask task = appBean == null ? null : GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
            int progress = appBean == null ? 0 : ApiManager.getHallApi().getProgress(appBean, task);
            if (appBean != null && GameUtils.isGameInstalled(appBean)) {
                holder.btnTask.setText(R.string.ct_game_play);
            } else if (task != null && progress > 0 && progress < 100) {
                holder.btnTask.setText(mActivity.getString(R.string.weal_task_downloading, progress));
                holder.pbDownload.setVisibility(View.VISIBLE);
                holder.pbDownload.setProgress(progress);
            } else {
                holder.btnTask.setText(R.string.ct_game_install);
            }
            holder.btnTask.setBackgroundResource(R.drawable.bg_btn_wanwankan);
        }
        holder.btnTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDouleClick()) {
                    return;
                }
                onTaskClick(data);
            }
        });
    }

    private void onTaskClick(WealTask.WealTaskData data) {
        if (data.userMissionStatus == WealTaskLogic.STATE_SUCCESS) {
            claimAward(data);
            return;
        }
        if (data.userMissionStatus == WealTaskLogic.STATE_FINISH) {
            return;
        }
        if (data.missionKind == WealTask.MISSION_BINDPHONE) {
            ApiManager.getGameAggregationApi().getBindPhoneConfig(mActivity);
            return;
        }
        AppBean appBean = GameCacheManager.getInstance().getAppCacheByAbbr(data.appCode);
        if (appBean == null) {
            ToastUtils.showToastNoRepeat(mActivity.getString(R.string.weal_task_game_missing));
            return;
        }
        EventUtil.onEvent("gamecollection_welfare_task_click", data.appCode);
        if (GameUtils.isGameInstalled(appBean) && !GameUtils.isGameNeedUpdate(appBean)) {
            GameUtils.openGame(mActivity, appBean);
            return;
        }
        DownloadTask task = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
        int operateState = GameUtils.getOperateState(task, appBean);
        if (operateState == GameUtils.OPERATE_COMPLETE) {
            if (appBean.appType == AppBean.APP_TYPE_APK && task != null) {
                ApiManager.getHallApi().installApk(task.getDownloadSavePath(), task.getId());
            } else {
                GameUtils.openGame(mActivity, appBean);
            }
        } else if (operateState == GameUtils.OPERATE_UPGRADE) {
            GameUtils.updateGame(mActivity, appBean);
        } else if (operateState == GameUtils.OPERATE_DOWNLOAD) {
            GameUtils.downloadGame(mActivity, appBean);
        } else if (operateState == GameUtils.OPERATE_PAUSE) {
            GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);
        } else if (operateState == GameUtils.OPERATE_RESUME) {
            GameUtils.resumeGame(mActivity, appBean);
        }
    }

    /**
     * A phone-bill prize (HF-) goes to the player's bound phone, so it needs one.
     */
    private void claimAward(WealTask.WealTaskData data) {
        String mobile = "";
        if (CollectionUtils.isNotEmpty(data.prizeItems) && data.prizeItems.get(0).prizeCode != null
                && data.prizeItems.get(0).prizeCode.startsWith(WealTask.AWARD_TYPE_HF)) {
            mobile = ProfileManager.getInstance().getUserProfile().getMobile();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showToastNoRepeat(mActivity.getString(R.string.weal_task_need_phone));
                ApiManager.getGameAggregationApi().getBindPhoneConfig(mActivity);
                return;
            }
        }
        WealTaskLogic.getInstance(mActivity).getAward(data, mobile);
    }

    public void onNewDownload(DownloadTask task) {
        updateDownloadStatus(task);
    }

    public void updateDownloadStatus(DownloadTask task) {
        if (task == null) {
            return;
        }
        notifyGameChanged(task.getId());
    }

    public void onGameOpen(String gameId) {
        notifyGameChanged(gameId);
    }

    /**
     * Rebinds the tasks of the game with this package name or abbreviation.
     */
    private void notifyGameChanged(String gameId) {
        for (int i = 0; i < mDatas.size(); i++) {
            WealTask.WealTaskData data = mDatas.get(i);
            AppBean appBean = GameCacheManager.getInstance().getAppCacheByAbbr(data.appCode);
            if (TextUtils.equals(data.appCode, gameId)
                    || (appBean != null && TextUtils.equals(appBean.gamePackageName, gameId))) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Shows the prize just claimed.
     */
    public void createDialog(WealTask.WealTaskData data) {
        final WealTask.RewardContent reward = data.prizeItems.get(0);
        DialogBean dialogBean = new DialogBean(DialogBean.DialogType.WEAL_TASK_AWARD, 3, mActivity, false) {
            @Override
            public Dialog createDialog() {
                return new HallAlertDialog.Builder(mActivity)
                        .setTitle(R.string.weal_task_award_title)
                        .setDescription(mActivity.getString(R.string.weal_task_reward, reward.displayName, reward.number))
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
            }
        };
        if (DialogUtil.needShowDialog(dialogBean)) {
            dialogBean.showDialog();
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class TaskHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvProgress;
        TextView tvReward;
        CtSimpleDraweView ivReward;
        TextView btnTask;
        ProgressBar pbDownload;

        TaskHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_task_name);
            tvProgress = (TextView) itemView.findViewById(R.id.tv_task_progress);
            tvReward = (TextView) itemView.findViewById(R.id.tv_task_reward);
            ivReward = (CtSimpleDraweView) itemView.findViewById(R.id.igv_task_reward);
            btnTask = (TextView) itemView.findViewById(R.id.btn_task);
            pbDownload = (ProgressBar) itemView.findViewById(R.id.pb_task_download);
        }
    }
}
