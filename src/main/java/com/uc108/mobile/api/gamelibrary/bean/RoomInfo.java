/*
 * Holds one game room's description as Gson reads it from JSON, with each field bound to a
 * capitalized key through @SerializedName. Most fields are plain get/set pairs. The watch fields
 * are public and are read directly by canWatch, which combines the WatchFlag switch with the
 * optional spectator counts in WatchInfo.
 */
package com.uc108.mobile.api.gamelibrary.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoomInfo implements Serializable {
    /*Source*/
    @SerializedName("Source")
    private int source;

    public void setSource(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }

    /*WatchInfo*/
    @SerializedName("WatchFlag")
        public int supportWatch;
    /**
     * Left null when the JSON has no WatchInfo object; canWatch treats that as having no spectator
     * limit.
     */
    @SerializedName("WatchInfo")
        public WatchInfo watchInfo;

    /**
     * Spectator occupancy, kept apart from the room's own CurrNum and MaxNum counts further down.
     */
    class WatchInfo implements Serializable {
        @SerializedName("CurrNum")
        public int currNum;
        @SerializedName("MaxNum")
        public int maxNum;
    }

    /**
     * Only the exact value 1 counts as supported; 0, 2 or any other number means no watching.
     */
    public boolean isSupportWatch(){
        return supportWatch == 1;
    } 
    /*RoomType*/
    @SerializedName("RoomType")
    private int roomType;

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getRoomType() {
        return roomType;
    }

    /*RoomNo*/
    @SerializedName("RoomNo")
    private int roomNo;

    public int getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(int roomNo) {
        this.roomNo = roomNo;
    }

    /*GameId*/
    @SerializedName("GameId")
    private int gameId;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    /*GameCode*/
    @SerializedName("GameCode")
    private String gameCode;

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    /*GameName*/
    @SerializedName("GameName")
    private String gameName;

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /*TableNo*/
    @SerializedName("TableNo")
    private String tableNo;

    public String getTableNo() {
        return tableNo;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    /*MaxNum*/
    @SerializedName("MaxNum")
    private int maxNum;

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    /*CurrNum*/
    @SerializedName("CurrNum")
    private int currNum;

    public int getCurrNum() {
        return currNum;
    }

    public void setCurrNum(int currNum) {
        this.currNum = currNum;
    }

    /*Status*/
    @SerializedName("Status")
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The flag must be set first. After that, a missing WatchInfo or a MaxNum of 0 means
     * unlimited; otherwise a place must be free. Example: flag 1, CurrNum 5, MaxNum 5 gives false;
     * CurrNum 4 gives true; MaxNum 0 gives true at any count.
     */
    public boolean canWatch() {
        if (!isSupportWatch()){
            return false;
        }
        if (watchInfo != null) {
            return watchInfo.currNum < watchInfo.maxNum || watchInfo.maxNum == 0;
        }
        return true;
    }
}
