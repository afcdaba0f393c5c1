/*
 * Describes a game bundled with the app, checks that its required fields are filled, and converts
 * it into the shared AppBean, attaching classic-mode info only when its play-mode string allows
 * it.
 */
package com.uc108.mobile.gamelibrary.bean;

import android.text.TextUtils;

import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.AppBeanData;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;

/**
 * 内置游戏bean
 */
public class BuildinAppBean {
    public static final int BUILDIN_GAME_MODE_CLASSIC = 1;//经典
    public static final int BUILDIN_GAME_MODE_ROOM_CORD = 2;//靠牌
    public static final int BUILDIN_GAME_MODE_BOTH = 3;//兼容双模式


    public String gameAbbreviation;//游戏简称
    public String gamePackageName;//游戏名称_android_系统包名
    public String gameVersion;//游戏版本号
    public int appType;//应用类型
    public String gameName;//游戏完整名称
    public String gamePlay; // 游戏方式，1表示经典，2表示靠牌，1，2表示兼容方式 - str
    public String appIcon; // 游戏icon

    /**
     * 内置游戏是否支持指定的模式
     */
    public boolean supportGameMode(GameMode gameMode){
        if (this.gamePlay==null) {
            return false;
        }
        // MODE_CLASSIC is matched as "1" and every other mode as "2", then found by substring:
        // gamePlay "1,2" supports both, while "2" supports only the non-classic one.
        String mode = gameMode == GameMode.MODE_CLASSIC ? "1" : "2";
        return gamePlay.contains(mode);
    }

    public boolean isValidate() {
        // gameName, gamePlay and appIcon are optional here; an appType of 0 counts as unset.
        return !(TextUtils.isEmpty(gameAbbreviation) || TextUtils.isEmpty(gamePackageName) ||
                TextUtils.isEmpty(gameVersion) || appType == 0);
    }

    public AppBean toAppBean() {
        AppBean bean = new AppBean();
        bean.gamePackageName = this.gamePackageName;
        bean.gameAbbreviation = this.gameAbbreviation;
        bean.gameVersion = this.gameVersion;
        bean.appType = this.appType;
        bean.gameName = this.gameName;
        // Only classic mode is carried over; a bean whose gamePlay lacks "1" comes back with no
        // ClassicInfo and no mode flag set.
        if (supportGameMode(GameMode.MODE_CLASSIC)) {
            AppBeanData.ClassicInfo classicInfo = new AppBeanData.ClassicInfo();
            classicInfo.appIcon = appIcon;
            bean.setClassicInfo(classicInfo);
            bean.setSupportClassicMode();
        }
        return bean;
    }
}
