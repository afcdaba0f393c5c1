/*
 * Implements the GameApi contract for other modules by forwarding every call to this library's own
 * singletons and static helpers: the cache manager for app lookups, the download manager for
 * cancellation, GameDataHandling for display names, GameUtils for install checks, download type
 * and H5 games, PlatformActivity for the current game's state, and CommSo for native setup. The
 * class keeps no fields, so all state it reads or writes lives in those helpers and is shared
 * across the process; any instance behaves the same.
 */
package com.uc108.mobile.gamelibrary.api;

import android.content.Context;

import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.GameApi;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.request.GameDataHandling;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.libmc.CommSo;
import com.uc108.mobile.runtime.PlatformActivity;

public class GameApiImpl implements GameApi {
    @Override
    public AppBean getAppCache(String packageName) {
        return GameCacheManager.getInstance().getAppCache(packageName);
    }

    @Override
    public boolean isPluginGameInstalled(String packageName) {
        return GameUtils.isPluginGameInstalled(packageName);
    }

    @Override
    public int getDownloadAppType(AppBean appBean) {
        return GameUtils.getDownloadApptype(appBean);
    }

    @Override
    public void cancelDownload(String url) {
        GameDownloadManager.getInstance().cancelDownload(url);
    }

    @Override
    public String getGameAreaName(AppBean appBean, GameMode gameMode, boolean isHalfGame) {
        return GameDataHandling.getInstance().getGameAreaName(appBean, gameMode, isHalfGame);
    }

    @Override
    public String getShowGameName(AppBean appBean, GameMode gameMode, boolean isHalfGame) {
        return GameDataHandling.getInstance().getShowGameName(appBean, gameMode, isHalfGame);
    }

    @Override
    public void resetIsRunning() {
        PlatformActivity.resetIsRunning();
    }

    @Override
    public void initCommSo() {
        CommSo.init();
    }

    @Override
    public int getGametypeCurrent() {
        return PlatformActivity.typeCurrent;
    }

    @Override
    public String getGameAbbr() {
        return PlatformActivity.getGameAbbr();
    }

    /**
     * Writes the static flag directly, so the value is global to the process rather than tied to
     * this instance.
     */
    @Override
    public void setGameIsRunning(boolean gameIsRunning) {
        GameUtils.gameIsRunning = gameIsRunning;
    }

    @Override
    public void preOpenH5Game(String url) {
        GameUtils.preOpenH5Game(url);
    }

    @Override
    public void openNewGameInH5(String url) {
        GameUtils.openNewGameInH5(url);
    }

    @Override
    public void showEventWebActivity(Context context, String title, String url) {
        // Forwards to the hall module's API, looked up through ApiManager on each call, so the web
        // page is shown by that module and not by this library.
        ApiManager.getHallApi().showEventWebActivity(context,title,url);
    }
}
