/*
 * Shows the user's classic and open-room games in one list with an edit toggle, and keeps each row
 * in step with download and install events. initGames fetches both mode lists, and
 * updateAdapterData joins them with classic games first, passing each section's size so the
 * adapter can split the sections. Most download callbacks redraw one row by package id. A task not
 * yet in the adapter, a cancel that leaves the game uninstalled, an uninstall, or a true
 * "GAME_CENTER_UPDATE" event rebuilds the whole list instead. The event subscriber registered in
 * onCreate is removed in onDestroy.
 */
package com.uc108.mobile.gamecenter.ui;

import android.os.Bundle;
import android.view.View;

import com.ct108.download.DownloadTask;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.basecontent.eventbus.Subscriber;
import com.uc108.mobile.gamecenter.ui.adapter.GameManagementAdapter;
import com.uc108.mobile.gamecenter.util.GameManagementLogicUtil;
import com.uc108.mobile.gamelibrary.broadcast.GameBroadCastManager;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.listener.GameDownloadListener;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AllGameManagementActivity extends BaseGameManagementActivity implements GameDownloadListener {

    public static final String SHOW_UPDATE = "showUpdate";

    private List<AppBean> myGameList = new ArrayList<>();//我的游戏列表
    private List<AppBean> classicGameList = new ArrayList<>();//经典游戏列表
    private int classicGameSize = 0;// 经典游戏的和房间游戏列表分隔,以便显示list header
    private List<AppBean> roomGameList = new ArrayList<>();//房间游戏列表
    /**
     * Number of room games placed after the classic ones; with 3 classic and 2 room games,
     * positions 0–2 are classic and 3–4 are room.
     */
    private int roomGameSize = 0;

    private GameManagementAdapter mMyGameListAdapter;
    private Subscriber<Boolean> gameCenterUpdateSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI runs first so the adapter exists before any download broadcast reaches
        // onNewDownload, which calls the adapter without checking for null.
        initUI();
        registerDownloadListener();
    }

    private void initUI() {
        initGames();
        mListView.setAdapter(mMyGameListAdapter);
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEditMode is shared with the base class; the label flips between the done and
                // edit texts, and the adapter switches its row layout to match.
                isEditMode = !isEditMode;
                editTv.setText(isEditMode ? "完成" : "编辑");
                mMyGameListAdapter.changeEditMode(isEditMode);
            }
        });
    }

    private void initGames() {
        // Each list may come back null or empty; updateAdapterData treats both cases the same
        // through CollectionUtils.
        classicGameList = (new GameManagementLogicUtil()).getGameList(GameMode.MODE_CLASSIC);
        roomGameList = (new GameManagementLogicUtil()).getGameList(GameMode.MODE_OPEN_ROOM);
        updateAdapterData();
    }
    private GameBroadCastManager.GameDownloadBroadcastReceiver mDownloadReceiver;

    private void updateAdapterData() {
        // A fresh list is built on every reload, and the adapter receives it through setDatas
        // instead of having its old list changed in place.
        myGameList = new ArrayList<>();//我的游戏列表
        if (CollectionUtils.isNotEmpty(classicGameList)) {
            myGameList.addAll(classicGameList);
            classicGameSize = classicGameList.size();
        } else {
            classicGameSize = 0;
        }
        if (CollectionUtils.isNotEmpty(roomGameList)) {
            myGameList.addAll(roomGameList);
            roomGameSize = roomGameList.size();
        } else {
            roomGameSize = 0;
        }
        // The empty-state layout appears only when both sections are empty.
        showNoGameLL(CollectionUtils.isEmpty(myGameList));
        // The first call, made from onCreate, creates the adapter; every later reload pushes the
        // new list and section sizes into that same adapter.
        if (mMyGameListAdapter == null) {
            mMyGameListAdapter = new GameManagementAdapter(this, mListView, myGameList, classicGameSize, roomGameSize);
        } else {
            mMyGameListAdapter.setDatas(myGameList, classicGameSize, roomGameSize);
        }
    }

    private void registerDownloadListener() {
        mDownloadReceiver = new GameBroadCastManager.GameDownloadBroadcastReceiver(this);
        GameBroadCastManager.getInstance().registerDownloadBroadcastReceiver(this, mDownloadReceiver);
        gameCenterUpdateSubscriber = new Subscriber<Boolean>() {

            @Override
            @Subscribe
            public void onChange(Boolean update) {
                // Only a true payload reloads the list; false is ignored.
                if (update) {
                    initGames();
                }

            }
        };
        EventBusManager.register("GAME_CENTER_UPDATE", gameCenterUpdateSubscriber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister("GAME_CENTER_UPDATE", gameCenterUpdateSubscriber);
    }

    @Override
    public void onNewDownload(DownloadTask downloadTask) {
        // A package that already has a row only redraws that row; an unknown package means the
        // list lacks the game, so both sections are reloaded.
        if (mMyGameListAdapter.contains(downloadTask.getId())) {
            notifyDataChanged(downloadTask.getId());
        } else {
            initGames();
        }
    }

    @Override
    public void onDownloadUpdated(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        notifyDataChanged(downloadTask.getId());
    }

    @Override
    public void onDownloadSuccessed(DownloadTask downloadTask) {
        if (mMyGameListAdapter == null || downloadTask == null) {
            return;
        }
        if (mMyGameListAdapter.contains(downloadTask.getId())) {
            notifyDataChanged(downloadTask.getId());
        } else {
            initGames();
        }
    }

    @Override
    public void onDownloadStart(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        notifyDataChanged(downloadTask.getId());
    }

    @Override
    public void onDownloadRetry(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        notifyDataChanged(downloadTask.getId());
    }

    @Override
    public void onDownloadResumed(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        notifyDataChanged(downloadTask.getId());
    }

    @Override
    public void onDownloadPaused(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        notifyDataChanged(downloadTask.getId());
    }

    @Override
    public void onDownloadFailed(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        notifyDataChanged(downloadTask.getId());
    }

    @Override
    public void onDownloadCanceled(DownloadTask downloadTask) {
        if (downloadTask == null || mMyGameListAdapter == null) {
            return;
        }
        // A canceled download keeps its row only if the game is still installed, for example a
        // canceled update; otherwise the list is rebuilt.
        AppBean app = GameCacheManager.getInstance().getAppCache(downloadTask.getId());
        if (app != null && GameUtils.isGameInstalled(app)) {
            notifyDataChanged(downloadTask.getId());
        } else {
            initGames();
        }
    }

    @Override
    public void onIngoreUpdate(AppBean app) {
        if (app == null) {
            return;
        }
        // Rows are keyed by package name, the same value download tasks use as their id.
        notifyDataChanged(app.gamePackageName);
    }

    @Override
    public void onApkInstall(String pkg) {
        notifyDataChanged(pkg);
    }

    /**
     * Does nothing until the adapter has been created.
     */
    private void notifyDataChanged(String id) {
        if (mMyGameListAdapter == null) {
            return;
        }
        mMyGameListAdapter.updateItem(id);
    }

    /**
     * 卸载游戏后需要更新游戏列表，因为可能之前是更新列表里的游戏，删除一个列表就减少一个，需要去除缓存的更新时间字段，才能拿到最新的更新列表
     */
    @Override
    public void onApkUnInstall(String pkg) {
        if (mMyGameListAdapter == null) {
            return;
        }
        initGames();
        // The stored update time is cleared only when the cache still has an entry for the removed
        // package.
        AppBean bean = GameCacheManager.getInstance().getAppCache(pkg);
        if (bean != null) {
            GameLibraryConfigManager.getInstance().setStringValue("game_center_update_time", "");
        }
    }
}
