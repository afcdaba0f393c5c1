package com.uc108.mobile.api.gamelibrary.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * "UpApp" part of the room info: the game's info as a JSON string and the lowest game version the
 * room accepts.
 */
public class UpApp implements Serializable {

    /**
     * Gson fills the fields by these keys, which must match the server JSON. info is raw JSON
     * text, not a nested object.
     */
    @SerializedName("Info")
    private String info;

    @SerializedName("MinVersion")
    private String minVersion;

    public String getInfo() {
        return info;
    }

    public String getMinVersion() {
        return minVersion;
    }
}
