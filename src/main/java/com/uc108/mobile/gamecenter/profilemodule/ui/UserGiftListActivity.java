/*
 * Shows the gifts given to a friend as a ranked list, along with the viewer's own contribution and
 * rank, and lets the viewer send flowers from an overlay. onCreate reads the viewer and friend ids
 * from the intent, builds the views and the flower overlay, then requests the list. The reply
 * leads to one of three views: the filled adapter and header, a no-gift view or a retry view.
 * number and rank hold the server totals; after a send, renderUI adds the sent count to number and
 * asks the adapter for a new rank instead of fetching again. A backCount received from a child
 * screen under request code 1004 is handed back to the caller when leaving.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.sdk.profile.ProfileManager;
import com.cymevo.m.widgets.portrait.PortraitAndFrameView;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hall.widget.flowerview.GiveGoodsCallback;
import com.uc108.mobile.api.hall.widget.flowerview.SendFlowerView;
import com.uc108.mobile.api.profile.bean.GiftBean;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.widget.EmptyView;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.request.ProfileRequestManager;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.GiftListItemAdapter;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileConfigUtils;

import java.util.List;

/**
 * 该类为好友赠送礼物的列表页面
 */
public class UserGiftListActivity extends BaseActivity {

    private static final String MYTAG = UserGiftListActivity.class.getSimpleName();
    private ListView mListView;
    private EmptyView mEmptyView, mNoGiftEmptyView;
    private TextView mTextView1, mTextView2;
    private Button mSendButton;
    private RelativeLayout mMyHeader;
    private RelativeLayout contenLayout;
    private GiftListItemAdapter mAdapter;
    private SendFlowerView mSendFlowerView;
    private SendFlowerView.CloseListener closeListener;
    private SendFlowerView.SendFlowerListener sendFlowerListener;
    private ImageButton mBackIBtn;

    /**
     * 我的id
     */
    private String userid = "";
    /**
     * 好友的id
     */
    private String friendid = "";
    /**
     * number is the viewer's contribution and rank the viewer's position, both parsed from the
     * server reply; width holds the screen width in pixels, set in onCreate.
     */
    private int number, rank, width;
    private PortraitAndFrameView myPortraitAndFrameView;                    //用户头像控件
    /**
     * Holds the count received from a child screen's result and is passed back unchanged by
     * putResult and checkBackCount.
     */
    private int mBackCount = 0;

    /**
     * 页面的Activity生命周期函数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_gifts_list);
        // initParams must run before getGifts, which sends friendid and userid. getGifts comes
        // last because its reply handlers use the views and the flower overlay that the two calls
        // before it set up.
        initParams();
        width = Utils.displayMetrics().widthPixels;
        initUI();
        initSendFlowerView();
        getGifts();
    }

    /**
     * 获取传递的参数
     */
    private void initParams() {
        Intent intent = getIntent();
        // With no intent, both ids keep their initial empty strings; a present intent without the
        // extras makes them null instead.
        if (intent == null) {
            return;
        }
        userid = intent.getStringExtra("myid");
        friendid = intent.getStringExtra("friendid");
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        contenLayout = (RelativeLayout) findViewById(R.id.layout_content_parent);
        mMyHeader = (RelativeLayout) findViewById(R.id.relativelayout_my_order_info);
        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        mEmptyView.setLoading(R.string.loading);
        mNoGiftEmptyView = (EmptyView) findViewById(R.id.empty_imageview);
        mBackIBtn = (ImageButton) findViewById(R.id.ibtn_back);
        mBackIBtn.setOnClickListener(listener);
        mListView = (ListView) findViewById(R.id.listview_user_gifts_list);
        myPortraitAndFrameView = (PortraitAndFrameView) findViewById(R.id.myPortraitAndFrameView);
        myPortraitAndFrameView.loadPortrait(UserDataCenter.getInstance().getPortraitData().portraiturl, UserDataCenter.getInstance().getPortraitData().headframeUrl);
        mTextView1 = (TextView) findViewById(R.id.textview_message1);
        mTextView2 = (TextView) findViewById(R.id.textview_message2);
        mAdapter = new GiftListItemAdapter(this);
        mListView.setAdapter(mAdapter);
        // The adapter also serves as the list's item click listener, so row taps are handled
        // inside it.
        mListView.setOnItemClickListener(mAdapter);
        mSendButton = (Button) findViewById(R.id.button_send_flowers);
    }

    /**
     * 获取“我把好友排行榜”数据
     */
    private void getGifts() {
        // The request takes friendid before userid, and getRequestTag ties it to this screen.
        ProfileRequestManager.getTopOther(new ProfileRequestManager.OtherGiftListListener() {

            @Override
            public void onResult(boolean success, String errocode, String giftnumber, String myrank, List<GiftBean> giftList) {
                if (!success) {
                    showFailEmptyView();
                    return;
                }
                // Both counts arrive as strings and are parsed with Integer.valueOf, so a
                // non-numeric value throws inside the callback. They are stored before render
                // because showGiftList reads number and rank to pick the header text.
                setNumber(Integer.valueOf(giftnumber));
                setRank(Integer.valueOf(myrank));
                render(giftList);
            }

            @Override
            public void onError() {
                showFailEmptyView();
            }
        }, getRequestTag(), friendid, userid);
    }

    /**
     * 根据不同的情况，显示是否有礼物
     *
     * @param giftList 礼物列表
     */
    private void render(List<GiftBean> giftList) {
        // A successful reply may carry a null list, which is logged as size 0 and shows the
        // no-gift view.
        LogUtil.d(MYTAG + "size = " + (giftList == null ? 0 : giftList.size()));
        if (CollectionUtils.isNotEmpty(giftList)) {
            showGiftList(giftList);
        } else {
            showNoGiftView();
        }
    }

    /**
     * 显示获取失败的空页面
     */
    private void showFailEmptyView() {
        // Clearing the shown flag as well as hiding the overlay keeps onBackPressed from treating
        // it as still open.
        mSendFlowerView.setVisibility(View.GONE);
        mSendFlowerView.setShowState(false);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setLoadFailReason(R.string.load_fail_reason);
        mEmptyView.setReload(R.string.load_fail, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a network the retry only shows a toast and the failure view stays;
                // otherwise the loading text is shown and the same request runs again.
                if (!NetUtils.hasNetWork()) {
                    ToastUtils.showToastNoRepeat(R.string.net_disconnect);
                } else {
                    mEmptyView.setLoading(R.string.loading);
                    getGifts();
                }
            }

        });
    }

    /**
     * 显示列表礼物
     *
     * @param giftList 属性数据
     */
    private void showGiftList(List<GiftBean> giftList) {
        mMyHeader.setVisibility(View.VISIBLE);
        mNoGiftEmptyView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        //内置列表显示
        mAdapter.setGivers(giftList);
        mAdapter.notifyDataSetChanged();
        //文字
        mTextView1.setText("我的贡献" + this.number + " ");
        mSendButton.setText("继续送礼物");
        //动态对窗口进行显示
        if (number > 0 && rank <= 20) {
            mTextView2.setText(" 排在第" + this.rank + "位");
            mTextView2.setVisibility(View.VISIBLE);
        } else if (number != 0) {
            mTextView2.setText(" 排在第20位以外");
            mTextView2.setVisibility(View.VISIBLE);
        } else {
            //不显示第二个窗口
            mTextView1.setText("没有送出任何礼物");
            mTextView2.setVisibility(View.GONE);
            mSendButton.setText("我要送礼物");
        }
    }

    /**
     * 显示没有好友礼物的控件
     */
    private void showNoGiftView() {
        mMyHeader.setVisibility(View.GONE);
        // On this view the reload button opens the flower overlay rather than repeating the
        // request.
        mNoGiftEmptyView.setLoadImage(R.drawable.gifts_none);
        mNoGiftEmptyView.setReload(getResources().getString(R.string.no_gifts_friend), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSendFlowerView.setVisibility(View.VISIBLE);
                mSendFlowerView.setShowState(true);
            }
        });
        mNoGiftEmptyView.setReloadButtomText("我要送花");
        mNoGiftEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
    }

    /**
     * 触发事件
     */
    public void onViewClick(View v) {
        // Only the send button opens the overlay; clicks from any other view do nothing.
        if (v.getId() == R.id.button_send_flowers) {
            mSendFlowerView.setVisibility(View.VISIBLE);
            mSendFlowerView.setShowState(true);
        }
    }

    private void setRank(int myrank) {
        this.rank = myrank;
    }

    private void setNumber(int giftnumber) {
        this.number = giftnumber;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // A result without data returns early and keeps the old count; only request code 1004
        // updates mBackCount.
        if (requestCode == 1004) {
            mBackCount = data.getIntExtra("backCount", 0);
            LogUtil.d(MYTAG + "::onActivityResult() this.mBackCount =" + mBackCount);
        }
    }

    private void putResult() {
        Intent data = new Intent();
        data.putExtra("backCount", mBackCount);
        LogUtil.d(MYTAG + "::putResult()->mBackCount = " + mBackCount);
        setResult(RESULT_OK, data);
    }

    /**
     * The top back button stores the result, reports the count to the hall API, finishes, and then
     * plays the exit animation.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            putResult();
            ApiManager.getHallApi().checkBackCount(mContext, mBackCount);
            UserGiftListActivity.this.finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
        }
    };

    @Override
    public void onBackPressed() {
        // When the overlay is open, a back press only closes it, so a second press is needed to
        // leave. Leaving this way uses the default transition, unlike the top back button.
        if (mSendFlowerView.isShow()) {
            mSendFlowerView.setVisibility(View.GONE);
            mSendFlowerView.setShowState(false);
        } else {
            putResult();
            ApiManager.getHallApi().checkBackCount(mContext, mBackCount);
            this.finish();
        }
    }

    private void initSendFlowerView() {
        mSendFlowerView = (SendFlowerView) findViewById(R.id.send_flower_view);
        // Closing hides the overlay and resets its state.
        closeListener = new SendFlowerView.CloseListener() {
            @Override
            public void close() {
                mSendFlowerView.setVisibility(View.GONE);
                mSendFlowerView.reset();
            }
        };
        mSendFlowerView.setCloseListener(closeListener);
        sendFlowerListener = new SendFlowerView.SendFlowerListener() {
            @Override
            public void sendFlower(int count) {
                doSendflower(count);
            }
        };
        mSendFlowerView.setSendFlowerListener(sendFlowerListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume reloads the stored flower count for the current user, so a
        // change made while away shows when the screen returns.
        mSendFlowerView.resetFlowerCount(ProfileConfigUtils.getInstance().getFlowerNumber(ProfileManager.getInstance().getUserProfile().getUserId()));
    }

    private void doSendflower(final int sendCount) {
        // The overlay performs the send with the content layout, the count, the friend id and
        // -1004. On its result, a text message is posted for the chosen flower and the header is
        // updated locally.
        mSendFlowerView.doSendflower(new GiveGoodsCallback() {

            @Override
            public void onResult(int code, String selectFlower) {
                ApiManager.getFriendApi().sendFlowerTextMsg(sendCount, selectFlower);
                renderUI(sendCount);
            }

        }, contenLayout, sendCount, friendid, -1004);
    }

    private void renderUI(int sendCount) {
        // reRank gets the new total before number is updated. Example: number 5 and sendCount 3
        // call reRank(userid, 8), and number then becomes 8. Any rank above 20 shows the
        // outside-20 text.
        int mynewrank = mAdapter.reRank(userid, this.number + sendCount);
        this.number += sendCount;
        mTextView1.setText("我的贡献" + this.number + " ");
        mSendButton.setText("继续送礼物");
        //动态对窗口进行显示
        if (number > 0 && mynewrank <= 20) {
            mTextView2.setText(" 排在第" + mynewrank + "位");
            mTextView2.setVisibility(View.VISIBLE);
        } else {
            mTextView2.setText(" 排在第20位以外");
            mTextView2.setVisibility(View.VISIBLE);
        }
        // A first send made from the no-gift view switches the screen to the header and list.
        mNoGiftEmptyView.setVisibility(View.GONE);
        mMyHeader.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.VISIBLE);
    }
}
