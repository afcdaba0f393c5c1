package com.uc108.mobile.api.gamelibrary.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * "UpHall" part of the room info: whether the hall must be updated before entering the room, and
 * the update check result as a JSON string.
 */
public class UpHall implements Serializable {

    /**
     * When the JSON has no IsNeedUpdate key, Gson leaves this false.
     */
    @SerializedName("IsNeedUpdate")
    private boolean needUpdate;

    /**
     * Kept as raw JSON text.
     */
    @SerializedName("Info")
    private String info;

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public String getInfo() {
        return info;
    }
}
