/*
 * Holds one special app entry as Gson maps it from JSON: the app id, the app type and the package
 * name.
 */
package com.uc108.mobile.gamecenter.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpecialAppInfo implements Serializable {
    /**
     * 游戏ID
     */
    @SerializedName(value = "AppID")
    private int gameId;
    /**
     * APP类型
     */
    @SerializedName(value = "APPType")
    private int appType;
    /**
     * 游戏包名
     */
    @SerializedName(value = "PackageName")
    private String gamePackageName;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getGamePackageName() {
        return gamePackageName;
    }

    public void setGamePackageName(String gamePackageName) {
        this.gamePackageName = gamePackageName;
    }
}
