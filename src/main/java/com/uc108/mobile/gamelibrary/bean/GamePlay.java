package com.uc108.mobile.gamelibrary.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 游戏的启动总人数（AppStartNumList 中的一项），id 为游戏的应用ID
 */
public class GamePlay {
    /**
     * Gson leaves a field at 0 when its JSON key is missing.
     */
    @SerializedName("ID")
    private int id;
    @SerializedName("StartNum")
    private int startNum;

    public int getId() {
        return id;
    }

    public int getStartNum() {
        return startNum;
    }
}
