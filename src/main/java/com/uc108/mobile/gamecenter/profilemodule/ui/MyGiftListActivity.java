/*
 * Shows the signed-in user's received gifts in a list, with a charm value in the title, fetched
 * through ProfileRequestManager.getTopMy under the user's ID. initUI builds the views and a
 * loading state, then getGifts sends the request; its callback either calls render, which picks
 * between the filled list and a no-gifts view, or shows a reload panel that retries only while the
 * network is up. A back count that arrives in a result with request code 1004 is kept and handed
 * back, both as this activity's result and to the hall API's checkBackCount, when leaving by the
 * back button or the system back key.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.profile.bean.GiftBean;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.widget.EmptyView;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.request.ProfileRequestManager;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.GiftListItemAdapter;

import java.util.List;

public class MyGiftListActivity extends BaseActivity {
    private static final String MYTAG = MyGiftListActivity.class.getSimpleName();
    private ListView mListView;
    private GiftListItemAdapter mAdapter;
    private EmptyView mEmptyView;
    private EmptyView mNoGiftEmptyView;
    private TextView mTextView;
    private ImageButton mBackBtn;
    /**
     * Starts at 0 and changes only when a 1004 result carries a "backCount" extra; putResult
     * echoes it back to the caller.
     */
    private int mBackCount = 0;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gifts_list);
        initUI();
        // initUI must run first, because the request callbacks use the views and the adapter that
        // it assigns.
        getGifts();
    }

    private void initUI () {
        mNoGiftEmptyView = (EmptyView) findViewById(R.id.empty_imageview);
        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        // The loading state stays up until a callback answers; both branches of render hide
        // mEmptyView.
        mEmptyView.setLoading(R.string.loading);

        mBackBtn = (ImageButton) findViewById(R.id.ibtn_back);
        mBackBtn.setOnClickListener(listener);

        mListView = (ListView) findViewById(R.id.listview_user_gifts_list);
        mTextView = (TextView) findViewById(R.id.textview_title_message);
        mAdapter = new GiftListItemAdapter(MyGiftListActivity.this);
        mListView.setAdapter(mAdapter);
        // The adapter serves both as the data source and as the row click handler.
        mListView.setOnItemClickListener(mAdapter);
    }

    private void getGifts () {
        // The numeric user ID becomes a String by concatenation with "", and getRequestTag ties
        // the request to this activity.
        ProfileRequestManager.getTopMy(new ProfileRequestManager.GetTopListener() {
            @Override
            public void onResult(boolean isMore, String rankNum, String count, List<GiftBean> list) {
                if (!isMore) {
                    showFailEmptyView();
                }
                render(list, count);
            }

            @Override
            public void onError(String errorInfo) {
                showFailEmptyView();
            }
        }, getRequestTag(), UserDataCenter.getInstance().getUserID() + "");
    }

    /**
     * 展示礼物列表
     * @param list
     */
    private void render (List<GiftBean> list, String count) {
        // A non-empty list shows only the ListView and passes the gifts to the adapter; any other
        // list shows the no-gifts view, and the count still goes into the title.
        if (CollectionUtils.isNotEmpty(list)) {
            mNoGiftEmptyView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mAdapter.setGivers(list);
            mAdapter.notifyDataSetChanged();
            mTextView.setText("我的魅力值： " + count);
        } else {
            mNoGiftEmptyView.setLoadImage(R.drawable.gifts_none);
            mNoGiftEmptyView.setNoContent(getResources().getString(R.string.no_gifts_my));
            mNoGiftEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            mTextView.setText("我的魅力值：" + count);
        }
    }

    /**
     * 显示加载失败界面
     */
    private void showFailEmptyView () {
        // The reload button retries only with a network: it resets the loading text and calls
        // getGifts again. Without a network it shows a toast that does not repeat, and the panel
        // stays as it is.
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setLoadFailReason(R.string.load_fail_reason);
        mEmptyView.setReload(R.string.load_fail, new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if (NetUtils.hasNetWork()) {
                    mEmptyView.setLoading(R.string.loading);
                    getGifts();
                } else {
                    ToastUtils.showToastNoRepeat(R.string.net_disconnect);
                }
            }
        });
    }

    /**
     * Handles only ibtn_back, with the same steps as onBackPressed plus an exit animation.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick (View v) {
            int id = v.getId();
            if (id == R.id.ibtn_back) {
                // The result has to be set before finish, or the caller would not receive
                // backCount.
                putResult();
                ApiManager.getHallApi().checkBackCount(mContext, mBackCount);
                finish();
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
            }
        }
    };

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, so mBackCount keeps its previous value.
        if (data == null) {
            return;
        }
        switch (requestCode) {
        case 1004:
            // If the extra is missing, the value falls back to 0.
            mBackCount = data.getIntExtra("backCount", 0);
            LogUtil.d(MYTAG + "::onActivityResult() this.mBackCount =" + this.mBackCount);
            break;
        default:
            break;
        }
    }

    /**
     * Wraps mBackCount in RESULT_OK. For example, a 1004 result with backCount 3 makes this
     * activity return backCount 3 to its own caller.
     */
    private void putResult () {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("backCount", mBackCount);
        LogUtil.d(MYTAG + "::putResult()->backCount = " + mBackCount);
        setResult(Activity.RESULT_OK, resultIntent);
    }

    /**
     * Does not call super. It sets the result and finishes directly, without the exit animation
     * that the back button adds.
     */
    @Override
    public void onBackPressed() {
        putResult();
        ApiManager.getHallApi().checkBackCount(mContext, mBackCount);
        finish();
    }
}
