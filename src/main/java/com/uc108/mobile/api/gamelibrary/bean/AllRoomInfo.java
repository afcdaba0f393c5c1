/*
 * Gson container that groups three nested objects read from the JSON keys "RoomInfo", "UpHall" and
 * "UpApp". Each getter returns its field directly, so it is null when that key is absent.
 */
package com.uc108.mobile.api.gamelibrary.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 	"RoomInfo"
 * "UpHall":
 * "UpApp":
 */

public class AllRoomInfo implements Serializable {

    /**
     * The keys must match the JSON case exactly; a mismatch leaves the field null.
     */
    @SerializedName("RoomInfo")
    private RoomInfo roomInfo;
    @SerializedName("UpHall")
    private UpHall upHall;
    @SerializedName("UpApp")
    private UpApp upApp;

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public UpHall getUpHall() {
        return upHall;
    }

    public void setUpHall(UpHall upHall) {
        this.upHall = upHall;
    }

    public UpApp getUpApp() {
        return upApp;
    }

    public void setUpApp(UpApp upApp) {
        this.upApp = upApp;
    }

}
