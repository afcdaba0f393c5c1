/*
 * Full-screen popup that lists welfare tasks through WealTaskAdapter and can switch to a rule view
 * with the rule button. It removes STATE_NEW tasks from the WealTask it is given, at construction
 * and in setData, and does so in place on the list object WealTaskLogic passes in. Download,
 * game-open and award-result calls from WealTaskLogic are forwarded to the adapter, and an award
 * result replaces the matching row by missionExId. Each show hides the red point and logs an
 * analytics event chosen from WealTaskLogic's open type.
 */
package com.cymevo.m.hallhomemodule.ui.aggregation;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ct108.download.DownloadTask;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.bean.WealTask;
import com.cymevo.m.hallhomemodule.ui.adapter.WealTaskAdapter;
import com.cymevo.m.widgets.recyclerview.CustomRecyclerView;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basecontent.widget.ToucheffectTextView;

import java.util.Iterator;

public class WealTaskPopupWindow extends PopupWindow {
    private Activity mActivity;
    private CustomRecyclerView recyclerView;
    private WealTaskAdapter adapter;
    private WealTask wealTask;
    private TextView tvRuleContent;
    private ToucheffectTextView btnRule;
    private ImageView imgHeader;


    public WealTaskPopupWindow(Activity activity, WealTask task) {
        // Fills the whole parent in both dimensions.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mActivity = activity;
        wealTask = task;
        // With clipping off, the window may extend past the screen bounds.
        setClippingEnabled(false);
        // The list is filtered before createView so the adapter starts with the filtered list.
        filter();
        createView();
    }


    /**
     * Refilters the new list in place before handing it to the adapter.
     */
    public void setData(WealTask task) {
        wealTask = task;
        filter();
        if (recyclerView == null) {
            return;
        }
        if (adapter == null) {
            return;
        }

        adapter.setData(wealTask.list);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Before the popup becomes visible, the adapter runs its own filtering and the list is
        // redrawn.
        if (adapter != null) {
            adapter.filderData();
            adapter.notifyDataSetChanged();
        }
        // Opening the popup hides the red point.
        EventBusManager.post("SHOW_FLRW_REDPOINT", false);
        super.showAtLocation(parent, gravity, x, y);
        onEventWealtaskShow();
    }

    private void createView() {
        View wealTaskView = LayoutInflater.from(mActivity).inflate(R.layout.popupwindow_wealtask, null, false);
        wealTaskView.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button behaves like back: it leaves the rule view if that is showing,
                // otherwise it dismisses.
                WealTaskPopupWindow.this.onBackpressed();
                //打点关闭事件
                WealTaskPopupWindow.this.onEventWealtaskClose();
            }
        });
        recyclerView = (CustomRecyclerView) wealTaskView.findViewById(R.id.recycler);
        adapter = new WealTaskAdapter(mActivity, wealTask.list);
        recyclerView.setAdapter(adapter);
        tvRuleContent = (TextView) wealTaskView.findViewById(R.id.tv_rule);
        imgHeader = (ImageView) wealTaskView.findViewById(R.id.weal_header);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 5 dp gap below each row.
                outRect.bottom = PxUtils.dip2px(5.0F);
            }
        });
        btnRule = (ToucheffectTextView) wealTaskView.findViewById(R.id.btn_rule);
        btnRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule button's visibility doubles as the flag onBackpressed uses to tell
                // which view is showing.
                btnRule.setVisibility(View.INVISIBLE);
                btnRule.setEnabled(false);
                recyclerView.setVisibility(View.GONE);
                tvRuleContent.setVisibility(View.VISIBLE);
                imgHeader.setImageResource(R.drawable.weal_title_rule);
                EventUtil.onEvent("gamecollection_welfare_rule_cick");
            }
        });
        setContentView(wealTaskView);
    }

    public void onNewDownload(DownloadTask task) {
        if (adapter != null) {
            adapter.onNewDownload(task);
        }
    }

    public void updateDownloadStatus(DownloadTask task) {
        if (adapter != null) {
            adapter.updateDownloadStatus(task);
        }
    }

    public void onGameOpen(String appCode) {
        if (adapter != null) {
            adapter.onGameOpen(appCode);
        }
    }

    /**
     * Only STATE_NEW entries are removed, and they are removed in place.
     */
    private void filter() {
        if (wealTask == null || CollectionUtils.isEmpty(wealTask.list)) {
            return;
        }
        Iterator<WealTask.WealTaskData> iterator = wealTask.list.iterator();
        while (iterator.hasNext()) {
            WealTask.WealTaskData task = iterator.next();
            if (task.userMissionStatus == WealTaskLogic.STATE_NEW) {
                iterator.remove();
            }
        }
    }

    public void getAwardResult(WealTask.WealTaskData data) {
        // A result still in STATE_SUCCESS means nothing was claimed: only CODE_AWARD_GOT changes
        // the row (to STATE_FINISH), and the other codes just show a toast.
        if (data.userMissionStatus == WealTaskLogic.STATE_SUCCESS) {
            if (data.resultCode == WealTask.CODE_AWARD_GOT) { //已在其他地方领取，标记为已领取
                data.userMissionStatus = WealTaskLogic.STATE_FINISH;
                changeStatus(data);
                adapter.notifyDataSetChanged();
                ToastUtils.showToast("已经在其他地方领取", 1000);
            } else if (data.resultCode == WealTask.CODE_ONLY_ONCE) {//该奖励在同一台设备上只能领取一次
                ToastUtils.showToast("该奖励在同一台设备上只能领取一次", 1000);
            } else {
                String message = data.msg;
                ToastUtils.showToast(TextUtils.isEmpty(message) ? "奖励领取失败，请稍后重试" : message, 1000);
            }
            return;
        }
        // With no prize items no dialog opens; the row status is still updated.
        if (CollectionUtils.isEmpty(data.prizeItems)) {
            changeStatus(data);
            adapter.notifyDataSetChanged();
            return;
        } else {
            // Only the first prize item decides between the success toast and the adapter's
            // dialog.
            WealTask.RewardContent content = data.prizeItems.get(0);
            if (data.userMissionStatus == WealTaskLogic.STATE_FINISH && content.prizeCode.startsWith("HF-")) {
                // 已领取的 HF- 奖品只提示，不弹窗
                ToastUtils.showToast("领取成功", 1000);
            } else {
                adapter.createDialog(data);
            }
        }
        changeStatus(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the first row with the same missionExId; when nothing matches, the list is left
     * unchanged.
     */
    private void changeStatus(WealTask.WealTaskData data) {
        for (int i = 0; i < wealTask.list.size(); i++) {
            if (TextUtils.equals(wealTask.list.get(i).missionExId, data.missionExId)) {
                wealTask.list.set(i, data);
                return;
            }
        }
    }

    public void onBackpressed() {
        // A visible rule button means the task list is showing, so back dismisses; otherwise back
        // restores the list from the rule view.
        if (btnRule.getVisibility() == View.VISIBLE) {
            dismiss();
        } else {
            btnRule.setVisibility(View.VISIBLE);
            btnRule.setEnabled(true);
            recyclerView.setVisibility(View.VISIBLE);
            imgHeader.setImageResource(R.drawable.weal_title_task);
            tvRuleContent.setVisibility(View.GONE);
        }
    }

    /**
     * 根据openType来设置展示打点
     */
    private void onEventWealtaskShow() {
        // If no WealTaskLogic exists, this call creates one bound to this popup's activity. Any
        // open type other than user or game logs the automatic event.
        int openType = WealTaskLogic.getInstance(mActivity).getOpenType();
        String eventID = "gamecollection_welfare_automatic_start_show";
        if (openType != WealTaskLogic.OPENTYPE_AUTO) {
            if (openType == WealTaskLogic.OPENTYPE_USER) {
                eventID = "gamecollection_welfare_click_open";
            } else if (openType == WealTaskLogic.OPENTYPE_GAME) {
                eventID = "gamecollection_welfare_automatic_gameover_show";
            }
        }
        EventUtil.onEvent(eventID);
    }

    private void onEventWealtaskClose() {
        int openType = WealTaskLogic.getInstance(mActivity).getOpenType();
        // As on show, an unrecognised open type falls back to the automatic close event.
        String eventID = "gamecollection_welfare_automatic_start_close";
        if (openType != WealTaskLogic.OPENTYPE_AUTO) {
            if (openType == WealTaskLogic.OPENTYPE_USER) {
                eventID = "gamecollection_welfare_click_close";
            } else if (openType == WealTaskLogic.OPENTYPE_GAME) {
                eventID = "gamecollection_welfare_automatic_gameover_close";
            }
        }
        EventUtil.onEvent(eventID);
    }
}
