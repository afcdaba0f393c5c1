package com.uc108.mobile.api.gamelibrary;

import android.content.Context;

import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;

public interface GameApi {
    /**
     * 获取下载后app类型
     *
     * @param appItem
     * @return
     */
    int getDownloadAppType(AppBean appItem);

    /**
     * 预打开H5游戏
     *
     * @param appId
     */
    void preOpenH5Game(String appId);

    /**
     * 获取游戏名称
     *
     * @param appItem
     * @param mode        游戏模式，狼人、血战、守关
     * @param isAreaClear 是否清除地区中的 "xx"
     * @return
     */
    String getShowGameName(AppBean appItem, GameMode mode, boolean isAreaClear);

    /**
     * 获取游戏地区名称
     *
     * @param appItem
     * @param mode        游戏模式，狼人、血战、守关
     * @param isAreaClear 是否清除地区中的 "xx"
     * @return
     */
    String getGameAreaName(AppBean appItem, GameMode mode, boolean isAreaClear);

    void initCommSo();

    boolean isPluginGameInstalled(String appId);

    AppBean getAppCache(String appId);

    /**
     * 取消下载
     */
    void cancelDownload(String appId);

    String getGameAbbr();

    void openNewGameInH5(String appId);

    int getGametypeCurrent();

    void setGameIsRunning(boolean isRunning);

    void resetIsRunning();

    void showEventWebActivity(Context mContext, String eventId, String token);
}
