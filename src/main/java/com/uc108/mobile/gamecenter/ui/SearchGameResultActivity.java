/*
 * Shows a list of game search results passed in through the launching Intent and keeps each row's
 * download and install state current. onCreate reads the AppBean list, a game-type flag and a
 * source tag from the Intent. It then builds the views, binds the adapter and registers listeners,
 * in that order, because the download callbacks and the event subscriber both write to the adapter
 * created in initData. Download broadcasts refresh single rows by task id or package name, while a
 * true "GAME_CENTER_UPDATE" event redraws the whole list. onDestroy removes the event subscriber
 * added here.
 */
package com.uc108.mobile.gamecenter.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ct108.download.DownloadTask;
import com.cymevo.m.widgets.recyclerview.CustomRecyclerView;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.basecontent.eventbus.Subscriber;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.ui.adapter.SearchGameResultAdapter;
import com.uc108.mobile.gamelibrary.broadcast.GameBroadCastManager;
import com.uc108.mobile.gamelibrary.download.listener.GameDownloadListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SearchGameResultActivity extends BaseActivity implements View.OnClickListener{
    private CustomRecyclerView mSearchGameResultLV;
    private GameBroadCastManager.GameDownloadBroadcastReceiver mDownloadBroadcastReceiver;
    private List<AppBean> mAppBeans = new ArrayList<AppBean>();
    private boolean isCLASSIC;
    private SearchGameResultAdapter searchGameResultAdapter;
    /**
     * Intent extra key for the serialized List<AppBean> that becomes the whole result list.
     */
    public static final String ACTION_APPBEAN = "appbeans";
    /**
     * Intent extra key for the boolean stored in isCLASSIC; when the extra is absent the value
     * defaults to true.
     */
    public static final String ACTION_GAME_TYPE = "gametype";
    /**
     * Intent extra key for the source tag that is handed to the adapter through setFromStr.
     */
    public static final String FROM_STR = "fromStr";
    private String fromStr;
    private CtSimpleDraweView bgIgv;
    private Subscriber<Boolean> gameCenterUpdateSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation all setup is skipped; onDestroy checks the same flag, so it never
        // unregisters a subscriber that was not created.
        if(isRecreate){
            return;
        }
        setContentView(R.layout.activity_gamesearch_result);
        mAppBeans = (List<AppBean>) getIntent().getSerializableExtra(ACTION_APPBEAN);
        isCLASSIC = getIntent().getBooleanExtra(ACTION_GAME_TYPE, true);
        fromStr = getIntent().getStringExtra(FROM_STR);
        // initView must run first, because initData binds the adapter to the RecyclerView that
        // initView looks up.
        initView();
        initData();
        initBroadcast();
    }

    private void initBroadcast() {
        //注册下载广播监听器
        registerBroadcastReceiver();
    }

    /**
     * 注册下载监听
     */
    private void registerBroadcastReceiver() {
        // Each download callback refreshes only the matching row: task events pass the task id,
        // and install, uninstall and ignored-update events pass the package name.
        mDownloadBroadcastReceiver = new GameBroadCastManager.GameDownloadBroadcastReceiver(new GameDownloadListener() {

            @Override
            public void onNewDownload(DownloadTask task) {
                searchGameResultAdapter.updateItem(task.getId());
            }

            @Override
            public void onDownloadUpdated(DownloadTask task) {
                searchGameResultAdapter.updateItem(task.getId());
            }

            @Override
            public void onDownloadSuccessed(DownloadTask task) {
                searchGameResultAdapter.updateItem(task.getId());
            }

            @Override
            public void onDownloadStart(DownloadTask task) {
                searchGameResultAdapter.updateItem(task.getId());
            }

            @Override
            public void onDownloadRetry(DownloadTask task) {
                searchGameResultAdapter.updateItem(task.getId());
            }

            @Override
            public void onDownloadResumed(DownloadTask task) {
                searchGameResultAdapter.updateItem(task.getId());
            }

            @Override
            public void onDownloadPaused(DownloadTask task) {
                searchGameResultAdapter.updateItem(task.getId());
            }

            @Override
            public void onDownloadFailed(DownloadTask task) {
                searchGameResultAdapter.updateItem(task.getId());
            }

            @Override
            public void onDownloadCanceled(DownloadTask task) {
                searchGameResultAdapter.updateItem(task.getId());
            }

            @Override
            public void onApkInstall(String gamePackageName) {
                searchGameResultAdapter.updateItem(gamePackageName);
            }

            @Override
            public void onIngoreUpdate(AppBean appBean) {
                searchGameResultAdapter.updateItem(appBean.gamePackageName);
            }

            @Override
            public void onApkUnInstall(String gamePackageName) {
                searchGameResultAdapter.updateItem(gamePackageName);
            }
        });

        GameBroadCastManager.getInstance().
                registerDownloadBroadcastReceiver(this, mDownloadBroadcastReceiver);

        gameCenterUpdateSubscriber = new Subscriber<Boolean>() {
            @Override
            @Subscribe
            public void onChange(Boolean isExpand) {
                // Only a true payload triggers a full redraw; false is ignored, and the null check
                // covers events that arrive before initData.
                if (isExpand) {
                    if (null != searchGameResultAdapter) {
                        searchGameResultAdapter.notifyDataSetChanged();
                    }
                }
            }
        };

        // The event name must match the one in onDestroy exactly, or the subscriber stays
        // registered after the activity is gone.
        EventBusManager.register("GAME_CENTER_UPDATE", gameCenterUpdateSubscriber);
    }

    private void initData() {
        searchGameResultAdapter = new SearchGameResultAdapter(this, mSearchGameResultLV);
        searchGameResultAdapter.setFromStr(fromStr);
        mSearchGameResultLV.setAdapter(searchGameResultAdapter);
        // The adapter receives the negation of isCLASSIC, so a missing extra, which defaults to
        // true, passes false.
        searchGameResultAdapter.setAppBeans(mAppBeans, !isCLASSIC);

    }

    private void initView() {
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        mSearchGameResultLV = (CustomRecyclerView) findViewById(R.id.search_game_result_lv);
        // A zero change duration makes the per-row updateItem refreshes redraw at once, with no
        // cross-fade on each progress tick.
        mSearchGameResultLV.getItemAnimator().setChangeDuration(0);
        bgIgv = (CtSimpleDraweView) findViewById(R.id.igv_bg);
        HallImageLoader.getInstance().loadImage(bgIgv, ApiManager.getHallHomeApi().getHomePageBg(), true, null);
        
        View statusBarV = findViewById(R.id.view_status_bar);
        int statusBarHeight = Utils.getStatusBarHeight();
        // The status-bar spacer is sized to the real status bar height only on API 19 and above
        // when the white style is off; otherwise it keeps its layout size.
        if (!CtGlobalDataCenter.isWhiteStyle && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarV.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(isRecreate){
            return;
        }
        EventBusManager.unregister("GAME_CENTER_UPDATE", gameCenterUpdateSubscriber);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button and the wider back area both close the screen.
        if (id == R.id.ibtn_back || id == R.id.ll_back) {
            finish();
        }

    }
}
