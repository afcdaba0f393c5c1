/*
 * Shows the friend requests held by GlobalDataOperator and keeps that list current while the
 * screen is open. On every resume, initData converts each InviteFriendData into a
 * CustomInviteFriendData and splits off the state "3" entries. It sorts both groups by gift count,
 * highest first, and appends the state "3" group after the rest. While the activity lives, a
 * Tcysdk listener registered in onCreate and removed in onDestroy puts newly arriving requests at
 * the top. The activity also routes back, share, scan, nearby and search clicks, and as the
 * HallApi.ShareListener it reports share results with toasts.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.ct108.tcysdk.TcysdkListener;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.cymevo.m.ctthread.ThreadManager;
import com.cymevo.m.widgets.recyclerview.divider.RecycleViewDivider;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hall.HallApi;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.bean.CustomInviteFriendData;
import com.uc108.mobile.gamecenter.friendmodule.ui.adapter.NewFriendAdapter;
import com.uc108.mobile.gamecenter.friendmodule.ui.viewholder.NewFriendViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendListActivity extends BaseActivity implements View.OnClickListener, HallApi.ShareListener {
    private ImageButton mBackIBtn;

    public static final int REQUEST_CODE_TO_ADD_FRIEND = 121;
    private RecyclerView newFriendRv;
    private NewFriendAdapter newFriendAdapter;
    /**
     * Raw requests from the last initData call; it is only iterated and never shown directly.
     */
    private List<InviteFriendData> inviteFriendDataList;
    /**
     * Display list given to the adapter in initView; initData clears and refills this same
     * instance, and the Tcysdk callback edits it in place.
     */
    private List<CustomInviteFriendData> sortInviteFriendDataList = new ArrayList<>();
    /**
     * Scratch list for state "3" entries, emptied on each initData and merged onto the tail of
     * sortInviteFriendDataList.
     */
    private List<CustomInviteFriendData> overDueInviteFriendDataList = new ArrayList<>();
    /**
     * Empty-state view; it is hidden as soon as any request is present.
     */
    private View nodataTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_new_friend);
        initView();
        // Registered after initView, because the callback touches nodataTV and newFriendAdapter.
        iniTcysdkListener();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so that no further requests are delivered to a finishing
        // activity.
        TcysdkListenerWrapper.removeListener(tcysdkListener);
        super.onDestroy();
    }

    private void initView() {
        nodataTV = findViewById(R.id.no_data_ll);
        mBackIBtn = (ImageButton) findViewById(R.id.ibtn_back);
        mBackIBtn.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        newFriendRv = (RecyclerView) findViewById(R.id.rv_new_friend);
        newFriendRv.setLayoutManager(new LinearLayoutManager(this));
        newFriendAdapter = new NewFriendAdapter(mContext, sortInviteFriendDataList);
        newFriendAdapter.setDialogReturnListener(new NewFriendViewHolder.DialogReturn() {
            @Override
            public void onDialogReturn(Dialog dialog) {
            }
        });
        newFriendRv.setAdapter(newFriendAdapter);
        // Adds a transparent divider whose spacing comes from the common_margin_new_small
        // dimension.
        newFriendRv.addItemDecoration(new RecycleViewDivider(1, (int) getResources().getDimension(R.dimen.common_margin_new_small), android.R.color.transparent, 0));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_back || i == R.id.ibtn_back) {
            finish();
        } else if (i == R.id.add_friend_by_weixin_rl) {// 微信分享
            // Without a network connection, a toast is shown and shareApp is not called, so none
            // of the share callbacks fire.
            if (!NetUtils.hasNetWork()) {
                ToastUtils.showToastNoRepeat(R.string.net_disconnect);
                return;
            }
            // Passes this activity as the listener, so the share outcome arrives in onError,
            // onComplete or onCancel below.
            ApiManager.getHallApi().shareApp(mContext, 0, this);
        } else if (i == R.id.add_friend_by_qq_rl) {// QQ分享
            if (!NetUtils.hasNetWork()) {
                ToastUtils.showToastNoRepeat(R.string.net_disconnect);
                return;
            }
            ApiManager.getHallApi().shareApp(mContext, 2, this);
        } else if (i == R.id.add_friend_by_saoyisao_rl) {// 扫一扫加好友
            ApiManager.getProfileApi().showQRCodeScanActivity(mContext);
        } else if (i == R.id.add_friend_by_nearby_rl) {// 附近的人
            ApiManager.getProfileApi().showNearbyActivity(mContext);
        } else if (i == R.id.search_rl) {
            startActivity(new Intent(mContext,FriendSearchActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from GlobalDataOperator on every resume, not just in onCreate, so the list
        // reflects the current global data each time the screen returns to the foreground.
        initData();
    }

    private void initData() {
        // Both lists are cleared first; otherwise each resume would append duplicates of every
        // request.
        sortInviteFriendDataList.clear();
        overDueInviteFriendDataList.clear();
        inviteFriendDataList = GlobalDataOperator.getAllInviteFriendDataList();
        // The try wraps the whole loop, so a JSONException from one entry's ExtInfo stops the
        // loop, and only the entries converted before it are shown.
        try {
            for (InviteFriendData inviteFriendData : inviteFriendDataList) {
                CustomInviteFriendData customInviteFriendData = inviteFriendDataToCustomInviteFriendData(inviteFriendData);
                if (customInviteFriendData.getState().equals("3")) {
                    overDueInviteFriendDataList.add(customInviteFriendData);
                } else {
                    sortInviteFriendDataList.add(customInviteFriendData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Collections.sort is stable, so requests with equal gift counts keep their source order;
        // gift counts 2, 5, 0 become 5, 2, 0.
        Collections.sort(sortInviteFriendDataList, comparable);
        Collections.sort(overDueInviteFriendDataList, comparable);
        // State "3" entries always follow the others whatever their gift count: active [5, 0] plus
        // state "3" [9] gives [5, 0, 9].
        sortInviteFriendDataList.addAll(overDueInviteFriendDataList);
        if (!sortInviteFriendDataList.isEmpty()) {
            nodataTV.setVisibility(View.GONE);
        }
        // Rebinds the list and redraws everything, because the contents may have changed
        // completely.
        newFriendAdapter.setDataList(sortInviteFriendDataList);
        newFriendAdapter.notifyDataSetChanged();
    }

    // 监听：添加好友申请通知
    private TcysdkListener tcysdkListener = new TcysdkListener() {
        @Override
        public void onCallback(int serviceID, String message, HashMap<String, Object> data) {
            // Only service ID 9 is handled; its data map carries the request under the key
            // "InviteFriendData".
            switch (serviceID) {
                case 9: {
                    InviteFriendData inviteFriendData = (InviteFriendData) data.get("InviteFriendData");
                    try {
                        // The conversion runs on the callback's thread. The list edit and the view
                        // change are posted to the main-thread handler, so they happen there
                        // whatever thread delivers the callback.
                        final CustomInviteFriendData customInviteFriendData = inviteFriendDataToCustomInviteFriendData(inviteFriendData);
                        ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                dealWithSortInviteFriendDataList(customInviteFriendData);
                                nodataTV.setVisibility(View.GONE);
                            }
                        });
                        //表明用户看到添加好友消息
                        GlobalDataOperator.makeInviteListRead();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    };

    /**
     * Moves an updated request to the top. The first entry with the same friend id is removed with
     * a removal notification, then the new entry is inserted at index 0. For example, [A, B, C]
     * with a new B' becomes [B', A, C]. The insert ignores gift count and state, so the sort order
     * from initData only comes back on the next resume.
     */
    private void dealWithSortInviteFriendDataList(CustomInviteFriendData customInviteFriendData) {
        for (int i = 0; i < sortInviteFriendDataList.size(); i++) {
            if (customInviteFriendData.getFriendId().equals(sortInviteFriendDataList.get(i).getFriendId())) {
                sortInviteFriendDataList.remove(i);
                newFriendAdapter.ctNotifyItemRemoved(i);
                break;
            }
        }
        sortInviteFriendDataList.add(0, customInviteFriendData);
        newFriendAdapter.ctNotifyItemInserted(0);
    }

    private void iniTcysdkListener() {
        TcysdkListenerWrapper.addListener(tcysdkListener);
    }

    // 接口返回对象转换为本地CustomInviteFriendData对象
    private CustomInviteFriendData inviteFriendDataToCustomInviteFriendData(InviteFriendData inviteFriendData) throws JSONException {
        // Copies the fields one by one; the only derived value is giftNum.
        LogUtil.i("zht1", "inviteFriendData.State:" + inviteFriendData.State + "    inviteFriendData.FriendName:" + inviteFriendData.FriendName);
        CustomInviteFriendData customInviteFriendData = new CustomInviteFriendData();
        customInviteFriendData.setCreateTime(inviteFriendData.CreateTime);
        customInviteFriendData.setExtInfo(inviteFriendData.ExtInfo);
        customInviteFriendData.setFriendId(inviteFriendData.FriendId);
        customInviteFriendData.setFriendName(inviteFriendData.FriendName);
        customInviteFriendData.setFromAppId(inviteFriendData.FromAppId);
        customInviteFriendData.setFromAppName(inviteFriendData.FromAppName);
        customInviteFriendData.setIsRead(inviteFriendData.isRead);
        customInviteFriendData.setSex(inviteFriendData.Sex);
        customInviteFriendData.setSource(inviteFriendData.Source);
        customInviteFriendData.setSourceName(inviteFriendData.SourceName);
        customInviteFriendData.setState(inviteFriendData.State);
        customInviteFriendData.setTimeSpan(inviteFriendData.TimeSpan);
        customInviteFriendData.setPortraitStatus(inviteFriendData.PortraitStatus);
        customInviteFriendData.setPortraitUrl(inviteFriendData.PortraitUrl);
        customInviteFriendData.setInviteInfo(inviteFriendData.InviteInfo);
        // A non-empty ExtInfo must be a JSON object, or the constructor throws a JSONException to
        // the caller. optInt gives 0 when "ExtData" is missing or not numeric, so {"ExtData":3}
        // yields 3 and {} yields 0.
        if (!TextUtils.isEmpty(inviteFriendData.ExtInfo)) {
            String extInfo = inviteFriendData.ExtInfo;
            JSONObject jsonObject = new JSONObject(extInfo);
            int giftNum = jsonObject.optInt("ExtData");
            customInviteFriendData.setGiftNum(giftNum);
        }
        return customInviteFriendData;
    }

    @Override
    public void onError() {
        // The three share callbacks only show a non-repeating toast for the result.
        ToastUtils.showToastNoRepeat(R.string.share_fail);
    }

    @Override
    public void onComplete() {
        ToastUtils.showToastNoRepeat(R.string.share_success);
    }

    @Override
    public void onCancel() {
        ToastUtils.showToastNoRepeat(R.string.share_cancle);
    }

    /**
     * Orders by gift count in descending order. It compares with > and < rather than subtracting,
     * so large counts cannot overflow; lhs 5 against rhs 2 returns -1, which puts 5 first.
     */
    Comparator<CustomInviteFriendData> comparable = new Comparator<CustomInviteFriendData>() {
        @Override
        public int compare(CustomInviteFriendData lhs, CustomInviteFriendData rhs) {
            if (lhs.getGiftNum() > rhs.getGiftNum()) {
                return -1;
            } else if (lhs.getGiftNum() < rhs.getGiftNum()) {
                return 1;
            } else {
                return 0;
            }
        }
    };
}
