/*
 * Shows the games handed in through the applist intent extra, keeping only entries that are
 * non-null, not DWC games and still present in the game cache, ordered by launch count with the
 * highest first. onCreate registers a download broadcast receiver before building the UI; that
 * receiver refreshes single adapter rows when a download succeeds or a package is installed or
 * removed. A result intent captured in onActivityResult for request code 1004 is returned with
 * RESULT_OK when the user leaves through the back button or the system back key.
 */
package com.uc108.mobile.gamecenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ct108.download.DownloadTask;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.widget.EmptyView;
import com.uc108.mobile.basecontent.widget.SlidingFinishRLView;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.ui.adapter.FriendGameListAdapter;
import com.uc108.mobile.gamecenter.util.CommonUtil;
import com.uc108.mobile.gamelibrary.broadcast.GameBroadCastManager;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.listener.GameDownloadListener;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 更多游戏列表页
 *
 */
public class FriendGameListActivity extends BaseActivity {
    private static final String MYTAG = FriendGameListActivity.class.getSimpleName();
    private ImageButton mBackIBtn;//返回按钮
    private ListView mListView;
    private List<AppBean> myGameList = new ArrayList<>();
    private FriendGameListAdapter mMyGameListAdapter;
    private EmptyView mEmptyView;
    private GameBroadCastManager.GameDownloadBroadcastReceiver mDownloadReceiver;
    private SlidingFinishRLView slidingFinishView;
    /**
     * Holds the data intent from the request-1004 result; until such a result arrives it stays
     * null, and putResult then returns RESULT_OK with no data.
     */
    private Intent intent;

    /**
     * Only assigned at its declaration, so checkBackCount always receives 0 here.
     */
    private int mBackCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_game);
        registerBroadcastReceiver();
        // initGames must run before initUI, because initUI hands myGameList to the adapter and
        // decides on the empty view from its contents.
        initGames((List<AppBean>)getIntent().getSerializableExtra("applist"));
        initUI();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void initUI() {
        mBackIBtn = (ImageButton) findViewById(R.id.ibtn_back);
        mBackIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putResult();
                CommonUtil.checkBackCount(mContext,mBackCount);
                mContext.finish();
                mContext.overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
            }
        });

        mListView = (ListView) findViewById(R.id.lv_all_game);
        slidingFinishView = (SlidingFinishRLView) findViewById(R.id.silding_finish_rl);
        slidingFinishView.setTouchView(mListView);
        // Swipe-to-finish closes the screen with the same exit animation as the back button, but
        // it does not call putResult first.
        slidingFinishView.setOnSildingFinishListener(new SlidingFinishRLView.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                mContext.finish();
                mContext.overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
            }
        });

        mMyGameListAdapter = new FriendGameListAdapter(mContext,mListView);
        mListView.setAdapter(mMyGameListAdapter);
        mMyGameListAdapter.setAppBeans(myGameList);
        mListView.setOnItemClickListener(mMyGameListAdapter);

        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        // The empty view shows the no-game message when filtering left nothing to list.
        if (!CollectionUtils.isNotEmpty(myGameList)) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setText(R.string.no_game_message);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 注册广播监听器
     */
    private void registerBroadcastReceiver() {
        // Only successful downloads, installs and uninstalls act; every other download event is
        // ignored.
        mDownloadReceiver = new GameBroadCastManager.GameDownloadBroadcastReceiver(new GameDownloadListener() {
            @Override
            public void onNewDownload(DownloadTask task) {

            }

            @Override
            public void onDownloadStart(DownloadTask task) {

            }

            @Override
            public void onDownloadPaused(DownloadTask task) {

            }

            @Override
            public void onDownloadCanceled(DownloadTask task) {
            }

            @Override
            public void onDownloadResumed(DownloadTask task) {

            }

            @Override
            public void onDownloadUpdated(DownloadTask task) {

            }

            @Override
            public void onDownloadFailed(DownloadTask task) {
            }

            @Override
            public void onDownloadRetry(DownloadTask task) {
            }

            @Override
            public void onDownloadSuccessed(DownloadTask task) {
                // Passes the task id as the key for updateItem, the same parameter the install
                // callbacks fill with a package name.
                updateItem(task.getId());
            }

            @Override
            public void onApkInstall(String packageName) {
                updateItem(packageName);
            }

            @Override
            public void onApkUnInstall(String packgeName) {
                updateItem(packgeName);
            }

            @Override
            public void onIngoreUpdate(AppBean appBean) {
            }
        });
        GameBroadCastManager.getInstance().registerDownloadBroadcastReceiver(this, mDownloadReceiver);
    }

    /**
     * Returns early when no adapter exists yet, since the receiver is registered in onCreate
     * before initUI creates the adapter.
     */
    private void updateItem(String packageName) {
        if (mMyGameListAdapter == null) {
            return;
        }
        LogUtil.d("thmpackagename packagename = " + packageName);
        mMyGameListAdapter.updateItem(packageName);
    }

    /**
     * 过滤数据,如有游戏被删除 ,过滤
     */
    private void initGames(List<AppBean> gameBeans) {
        // An entry is kept only if it is non-null, not a DWC game by abbreviation, and still found
        // in the cache by appId; any other entry is dropped.
        for (AppBean gameBean : gameBeans) {
            if (gameBean != null
                && !GameUtils.isDWC(gameBean.gameAbbreviation)
                && GameCacheManager.getInstance().getAppCacheById(gameBean.appId) != null) {
                myGameList.add(gameBean);
            }
        }
        if (myGameList.size() > 1) {
            Collections.sort(myGameList, new Comparator<AppBean>() {
                @Override
                public int compare(AppBean lhs, AppBean rhs) {
                    // Sorts in descending order of launchCount: for counts 3 and 7, compare(3, 7)
                    // returns 7 - 3 = 4, so the game with 7 comes first.
                    return rhs.launchCount - lhs.launchCount;
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1004 is kept; other results leave the stored intent unchanged.
        if (requestCode == 1004) {
            intent = data;
        }
    }

    @Override
    public void onBackPressed() {
        putResult();
        finish();
    }

    private void putResult() {
        // RESULT_OK is set even when no 1004 result was received, in which case the data intent is
        // null.
        setResult(RESULT_OK, intent);
    }
}
