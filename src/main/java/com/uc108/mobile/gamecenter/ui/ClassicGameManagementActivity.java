/*
 * Lists the classic-mode games and keeps each row in step with download, install and uninstall
 * events. onCreate builds the adapter and loads the list, then registers this activity as a
 * GameDownloadListener through a GameBroadCastManager receiver and subscribes to the
 * "GAME_CENTER_UPDATE" EventBus topic. An event for a game the adapter already holds refreshes
 * that one row by its id. An unknown game, or a cancel or uninstall that may change the set,
 * reloads the whole list through initGames, which also updates the empty-state view.
 */
package com.uc108.mobile.gamecenter.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ct108.download.DownloadTask;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.basecontent.eventbus.Subscriber;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.ui.adapter.ClassicGameManagementAdapter;
import com.uc108.mobile.gamecenter.util.GameManagementLogicUtil;
import com.uc108.mobile.gamelibrary.broadcast.GameBroadCastManager;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.listener.GameDownloadListener;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ClassicGameManagementActivity extends BaseGameManagementActivity implements GameDownloadListener {

    private GameBroadCastManager.GameDownloadBroadcastReceiver mDownloadReceiver;
    private ClassicGameManagementAdapter mMyGameListAdapter;
    private Subscriber<Boolean> gameCenterUpdateSubscriber;
    private List<AppBean> myGameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        registerDownloadListener();
    }

    /**
     * Sets the spacer view above the list to 10dp.
     */
    private void initUI() {
        View vv = findViewById(R.id.view);
        ViewGroup.LayoutParams lp = vv.getLayoutParams();
        lp.height = PxUtils.dip2px(10);
        vv.setLayoutParams(lp);

        mMyGameListAdapter = new ClassicGameManagementAdapter(this);
        mListView.setAdapter(mMyGameListAdapter);

        // Flips the shared isEditMode flag, switches the label between "完成" and "编辑" and passes
        // the new mode to the adapter.
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEditMode = !isEditMode;
                if (isEditMode) {
                    editTv.setText("完成");
                } else {
                    editTv.setText("编辑");
                }
                mMyGameListAdapter.changeEditMode(isEditMode);
            }
        });

        initGames();
    }

    /**
     * Each call fetches a fresh classic-mode list, replaces the adapter data and recomputes the
     * empty placeholder.
     */
    private void initGames() {
        List<AppBean> allGames = new GameManagementLogicUtil().getGameList(GameMode.MODE_CLASSIC);
        myGameList = allGames;
        mMyGameListAdapter.setData(allGames);
        showNoGameLL(CollectionUtils.isEmpty(allGames));
    }

    private void registerDownloadListener() {
        mDownloadReceiver = new GameBroadCastManager.GameDownloadBroadcastReceiver(this);
        GameBroadCastManager.getInstance().registerDownloadBroadcastReceiver(this, mDownloadReceiver);
        gameCenterUpdateSubscriber = new Subscriber<Boolean>() {
            @Override
            @Subscribe
            public void onChange(Boolean force) {
                // The subscriber refreshes every row only when the posted value is true.
                if (force && null != mMyGameListAdapter)
                    mMyGameListAdapter.notifyDataSetChanged();
            }
        };
        EventBusManager.register("GAME_CENTER_UPDATE", gameCenterUpdateSubscriber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister("GAME_CENTER_UPDATE", gameCenterUpdateSubscriber);
    }

    /**
     * A new download for a listed game refreshes its row; otherwise the list is reloaded so the
     * game can appear.
     */
    @Override
    public void onNewDownload(DownloadTask task) {
        if (mMyGameListAdapter.contains(task.getId())) {
            notifyDataChanged(task.getId());
        } else {
            initGames();
        }
    }

    @Override
    public void onDownloadUpdated(DownloadTask task) {
        notifyDataChanged(task.getId());
    }

    @Override
    public void onDownloadSuccessed(DownloadTask task) {
        // Unlike the other callbacks, this one also tolerates a null adapter.
        if (null == mMyGameListAdapter || null == task)
            return;
        if (mMyGameListAdapter.contains(task.getId())) {
            notifyDataChanged(task.getId());
        } else {
            initGames();
        }
    }

    @Override
    public void onDownloadStart(DownloadTask task) {
        if (task == null)
            return;
        notifyDataChanged(task.getId());
    }

    @Override
    public void onDownloadRetry(DownloadTask task) {
        if (task == null)
            return;
        notifyDataChanged(task.getId());
    }

    @Override
    public void onDownloadResumed(DownloadTask task) {
        if (task == null)
            return;
        notifyDataChanged(task.getId());
    }

    @Override
    public void onDownloadPaused(DownloadTask task) {
        if (task == null)
            return;
        notifyDataChanged(task.getId());
    }

    @Override
    public void onDownloadFailed(DownloadTask task) {
        if (task == null)
            return;
        notifyDataChanged(task.getId());
    }

    @Override
    public void onDownloadCanceled(DownloadTask task) {
        if (task == null || null == mMyGameListAdapter)
            return;
        // If the cancelled game is cached and installed, its row stays and is refreshed; otherwise
        // the whole list is rebuilt from GameManagementLogicUtil.
        AppBean appBean = GameCacheManager.getInstance().getAppCache(task.getId());
        if (null != appBean && GameUtils.isGameInstalled(appBean)) {
            notifyDataChanged(task.getId());
        } else {
            initGames();
        }
    }

    @Override
    public void onIngoreUpdate(AppBean appBean) {
        if (appBean == null)
            return;
        // The package name is passed where other callbacks pass the task id, so the adapter's
        // updateItem receives a package name here.
        notifyDataChanged(appBean.gamePackageName);
    }

    @Override
    public void onApkInstall(String gamePackageName) {
        notifyDataChanged(gamePackageName);
    }

    /**
     * Ignores events that arrive before initUI has created the adapter.
     */
    private void notifyDataChanged(String id) {
        if (mMyGameListAdapter == null)
            return;
        mMyGameListAdapter.updateItem(id);
    }

    @Override
    public void onApkUnInstall(String gamePackageName) {
        if (mMyGameListAdapter == null)
            return;
        // Reloads the list first, then clears "game_center_update_time" to an empty string, but
        // only when the app cache still has an entry for the package.
        initGames();
        AppBean appBean = GameCacheManager.getInstance().getAppCache(gamePackageName);
        if (appBean != null) {
            GameLibraryConfigManager.getInstance().setStringValue("game_center_update_time", "");
        }
    }
}
