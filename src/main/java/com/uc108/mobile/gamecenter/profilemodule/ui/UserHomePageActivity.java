/*
 * Base for user home pages whose subclasses load data through getData. When a reply code is "304",
 * checkNeedRequest schedules another getData(true) after five seconds, at most twice in a row; any
 * other code resets the counter. It also builds the back result with an incremented backCount,
 * handles the back button, and removes a pending retry on destroy.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.widget.ListenerYScrollView;
import com.uc108.mobile.gamecenter.profilemodule.R;

public abstract class UserHomePageActivity extends BaseActivity {

    protected static final int GAME_SHOWNUMBER_MAX = 4;            // 最多显示的游戏记录个数

    protected int mBackCount = 0;                                // 该页面返回主页面的累计数目

    protected int requestForDataNum = 0;                         //请求数据的次数
    protected boolean isCacheShowed = false;                         //当前控件是否显示的缓存数据
    protected static final int DELAY_TIME = 5000;
    protected boolean needStopRequest = false;
    protected final static int REQUEST_CACHE_MAX_NUM = 2;
    private Handler mHandler = new Handler();
    /**
     * If needStopRequest is set, the next scheduled run clears it, resets the counter and skips
     * the fetch.
     */
    private Runnable requestRunnable = new Runnable() {
        @Override
        public void run() {
            if (needStopRequest) {
                needStopRequest = false;
                requestForDataNum = 0;
                return;
            }
            requestForDataNum++;
            getData(true);
        }
    };

    protected static final String CACHE_STATUS_CODE = "304";

    protected abstract void getData(boolean isCache);

    /**
     * errcode must not be null. Example: a first 304 at count 0 posts a run, which raises the
     * count to 1 and fetches; a second 304 posts again; at count 2 a third 304 posts nothing.
     */
    protected void checkNeedRequest(String errcode) {
        if (errcode.equals(CACHE_STATUS_CODE)) {
            if (requestForDataNum < REQUEST_CACHE_MAX_NUM) {
                mHandler.postDelayed(requestRunnable, DELAY_TIME);
            }
        } else {
            requestForDataNum = 0;
        }
    }

    protected ListenerYScrollView.OnScrollListener onScrollListener = new ListenerYScrollView.OnScrollListener() {
        @Override
        public void onScroll(int scrollY) {
        }

        @Override
        public void onScrollStop(boolean isScrollStop) {
        }
    };

    protected void putResult() {
        Intent data = new Intent();
        // One is added for this page, so a received count of 2 is returned as 3, while
        // checkBackCount gets the unincremented value.
        data.putExtra("backCount", mBackCount + 1);
        LogUtil.d("UserHomePageActivity::putResult()->mBackCount = " + (mBackCount + 1));
        setResult(RESULT_OK, data);
    }

    public void onViewClick(View v) {
        if (v.getId() == R.id.ibtn_back) {
            putResult();
            ApiManager.getHallApi().checkBackCount(mContext, mBackCount);
            finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable keeps getData from running after the page is destroyed.
        mHandler.removeCallbacks(requestRunnable);
    }
}
