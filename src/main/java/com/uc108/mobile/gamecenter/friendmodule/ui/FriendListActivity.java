/*
 * Shows the user's friend list below two header rows: a new-friend header with add-friend entry
 * points and a red dot for unread invites, and a my-friends header shown only when the list has
 * entries. The rows come from GlobalData.friendlist, copied into friendDataList, which the adapter
 * holds too. onStart and SDK callbacks trigger the refresh. A TcysdkListener added in onCreate and
 * removed in onDestroy routes SDK callback codes to single-row removal, list refresh, red-dot
 * update or full reload, each run on the UI thread through runOnUiThread. The activity is also the
 * share listener for the two share entries and passes activity results on to the hall share API.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ct108.tcysdk.TcysdkListener;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.cymevo.m.widgets.recyclerview.CustomRecyclerView;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hall.HallApi;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.ui.adapter.MyFriendAdapter;
import com.uc108.mobile.gamecenter.friendmodule.ui.viewholder.FriendListMyHeaderViewHolder;
import com.uc108.mobile.gamecenter.friendmodule.ui.viewholder.FriendListNewHeaderViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One onClick handles every header entry and both back views by view id; the ShareListener methods
 * report share outcomes as toasts.
 */
public class FriendListActivity extends BaseActivity implements View.OnClickListener, HallApi.ShareListener {

    private CustomRecyclerView friendLV;

    private MyFriendAdapter friendAdapter;
    private View headerNewFriend;
    private View headerMyFriend;

    /**
     * The same list object is handed to MyFriendAdapter, so it is only ever changed in place.
     */
    private ArrayList<FriendData> friendDataList = new ArrayList<>();

    private ImageView smallRedDotMsgIv;

    private FriendListNewHeaderViewHolder friendListNewHeaderViewHolder;
    private FriendListMyHeaderViewHolder friendListMyHeaderViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (CtGlobalDataCenter.isWhiteStyle) {
            setIsWhiteToolbar(true);
        } else {
            setIsTint(false);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);

        initUI();
        // Registered after initUI, so callbacks that touch the adapter, headers or red dot find
        // them already created.
        TcysdkListenerWrapper.addListener(tcysdkListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TcysdkListenerWrapper.removeListener(tcysdkListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the list and red dot each time the screen becomes visible, including on return
        // from search or the new-friend list.
        initData();
    }

    //TcySDK监听器
    private TcysdkListener tcysdkListener = new TcysdkListener() {
        @Override
        public void onCallback(int what, String message, HashMap<String, Object> hashData) {
            onTcySdkCallBack(what, hashData);
        }
    };

    /**
     * Codes not listed are ignored; 7 and 14 only refresh the list, 9 only updates the red dot,
     * and 1, 8 and 11 also re-show the new-friend header.
     */
    public void onTcySdkCallBack(int what, HashMap<String, Object> hashData) {
        LogUtil.i("dev", "onTcySdkCallBack code:" + what);
        switch (what) {
            case 19:
                // Removal only runs when the callback carries a friendid, which is turned into a
                // String.
                if (hashData.get("friendid") != null) {
                    deleteFriendSuccess(hashData.get("friendid").toString());
                }
                break;
            case 14:
                refreshFriendList();
                break;
            case 7:
                refreshFriendList();
                break;
            case 9:
                initMessageCount();
                break;
            case 1:
            case 11:
                initData();
                break;
            case 8:
                initData();
                break;
        }
    }

    //删除好友成功
    private void deleteFriendSuccess(final String friendId) {
        // Removes the first entry whose FriendId matches and breaks at once, since continuing a
        // for-each over an ArrayList after remove throws ConcurrentModificationException; i is the
        // position in friendDataList, so for ids a, b, c removing b notifies position 1.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                for (FriendData friend : friendDataList) {
                    if (friend.FriendId.equals(friendId)) {
                        friendDataList.remove(friend);
                        friendAdapter.ctNotifyItemRemoved(i);
                        break;
                    }
                    i++;
                }
            }
        });
    }

    //初始化界面
    private void initUI() {

        // The status-bar spacer gets the status bar's height only when not in white style and only
        // on KitKat or later.
        if (!CtGlobalDataCenter.isWhiteStyle) {
            View view_status_bar = findViewById(R.id.view_status_bar);
            RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    Utils.getStatusBarHeight());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view_status_bar.setLayoutParams(tempParams);
            }
        }

        friendLV = (CustomRecyclerView) findViewById(R.id.lv_friend);
        // Headers are inflated against friendLV without attaching so their layout params fit the
        // list; the adapter adds them itself.
        headerNewFriend = LayoutInflater.from(mContext).inflate(R.layout.layout_friend_header_1, friendLV, false);
        headerMyFriend = LayoutInflater.from(mContext).inflate(R.layout.layout_friend_header_2, friendLV, false);

        friendAdapter = new MyFriendAdapter(mContext, friendDataList);

        friendListNewHeaderViewHolder = new FriendListNewHeaderViewHolder(headerNewFriend);
        // The new-friend header is added first, so it sits above the my-friends header.
        friendAdapter.addHeaderViewHolder(friendListNewHeaderViewHolder);

        friendListMyHeaderViewHolder = new FriendListMyHeaderViewHolder(headerMyFriend);
        friendAdapter.addHeaderViewHolder(friendListMyHeaderViewHolder);

        friendLV.setAdapter(friendAdapter);

        smallRedDotMsgIv = (ImageView) headerNewFriend.findViewById(R.id.smallRedDotMsgIv);

        // Outside the channel reported by isTcyChannel the two share entries are hidden and get no
        // click listener.
        if (!ApiManager.getGameAggregationApi().isTcyChannel()) {
            headerNewFriend.findViewById(R.id.add_friend_by_weixin_rl).setVisibility(View.GONE);
            headerNewFriend.findViewById(R.id.add_friend_by_qq_rl).setVisibility(View.GONE);
        } else {
            headerNewFriend.findViewById(R.id.add_friend_by_weixin_rl).setOnClickListener(this);
            headerNewFriend.findViewById(R.id.add_friend_by_qq_rl).setOnClickListener(this);
        }

        headerNewFriend.findViewById(R.id.add_friend_by_saoyisao_rl).setOnClickListener(this);
        headerNewFriend.findViewById(R.id.add_friend_by_nearby_rl).setOnClickListener(this);
        headerNewFriend.findViewById(R.id.search_rl).setOnClickListener(this);
        headerNewFriend.findViewById(R.id.new_friend_rl).setOnClickListener(this);

        findViewById(R.id.ibtn_back).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_friend_by_weixin_rl) {
            // Both share entries need a network; shareApp gets this activity as its listener, so
            // the result arrives in onError, onComplete or onCancel.
            if (!NetUtils.hasNetWork()) {
                ToastUtils.showToastNoRepeat(R.string.net_disconnect);
                return;
            }
            ApiManager.getHallApi().shareApp(mContext, 0, this);
            EventUtil.onEvent("news_addresslist_add_wechat_click");
        } else if (id == R.id.add_friend_by_qq_rl) {
            if (!NetUtils.hasNetWork()) {
                ToastUtils.showToastNoRepeat(R.string.net_disconnect);
                return;
            }
            ApiManager.getHallApi().shareApp(mContext, 2, this);
            EventUtil.onEvent("news_addresslist_add_qq_click");
        } else if (id == R.id.add_friend_by_saoyisao_rl) {

            ApiManager.getProfileApi().showQRCodeScanActivity(mContext);
            EventUtil.onEvent("news_addresslist_add_scan_click");
        } else if (id == R.id.add_friend_by_nearby_rl) {
            ApiManager.getProfileApi().showNearbyActivity(mContext);
            EventUtil.onEvent("news_addresslist_add_nearby_click");
        } else if (id == R.id.search_rl) {
            Intent intent = new Intent(mContext, FriendSearchActivity.class);
            startActivity(intent);
            EventUtil.onEvent("news_addresslist_search_click");
        } else if (id == R.id.new_friend_rl) {
            EventUtil.onEvent("new_friend_click");
            // 点击新的朋友，将邀请列表标记为已读
            String lastData = GlobalDataOperator.getLastInviteDataName();
            if (lastData != null && !lastData.equals("")) {
                GlobalDataOperator.makeInviteListRead();
            }
            initMessageCount();
            Intent intentNewFriendList = new Intent(mContext, NewFriendListActivity.class);
            mContext.startActivity(intentNewFriendList);
            EventUtil.onEvent("news_addresslist_add_new_click");
        } else if (id == R.id.ibtn_back || id == R.id.ll_back) {
            finish();
        }
    }

    //显示新朋友红点
    private void initMessageCount() {
        // The red dot is visible exactly when the last invite name is neither null nor empty.
        if (mContext == null) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int visibility;
                String lastData = GlobalDataOperator.getLastInviteDataName();
                if (lastData != null && !lastData.equals("")) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }
                smallRedDotMsgIv.setVisibility(visibility);
            }
        });
    }

    //刷新好友列表数据
    private void initData() {
        // Returns early before the activity context exists; otherwise shows the new-friend header,
        // refreshes the list and recomputes the red dot.
        if (mContext == null) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                headerNewFriend.setVisibility(View.VISIBLE);
            }
        });
        refreshFriendList();
        initMessageCount();
    }

    // 刷新好友列表
    private void refreshFriendList() {
        // The local list is replaced by a copy of GlobalData.friendlist, so a null global list
        // shows as empty. The adapter shares this same list object, so the list must be cleared
        // and refilled, not reassigned, and only on the UI thread, where the list view reads it.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                friendDataList.clear();
                if (GlobalData.friendlist != null) {
                    friendDataList.addAll(GlobalData.friendlist);
                }
                friendAdapter.notifyDataSetChanged();
                dealFriendListData();
            }
        });
    }

    /**
     * Shows the my-friends header when the copied list has entries and hides it when empty; it
     * runs right after each refresh.
     */
    private void dealFriendListData() {
        if (CollectionUtils.isNotEmpty(friendDataList)) {
            if (friendAdapter == null || headerNewFriend == null) {
                return;
            }
            headerMyFriend.setVisibility(View.VISIBLE);
        } else {
            if (headerNewFriend == null) {
                return;
            }
            headerMyFriend.setVisibility(View.GONE);
        }
    }


    @Override
    public void onError() {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever the request code, is passed on to the hall API's share handling
        // after the base class has seen it.
        ApiManager.getHallApi().onShareActivityResult(requestCode, resultCode, data);

    }

}
