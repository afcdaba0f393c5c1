package com.uc108.mobile.gamecenter.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the user's bill list (a finished room), mapped from JSON by the SerializedName keys.
 */
public class GameBill implements Serializable {

    @SerializedName(value = "AppCode")
    private String appCode;

    @SerializedName(value = "GameName")
    private String gameName;

    @SerializedName(value = "GameRoundCount")
    private int gameRoundCount;

    @SerializedName(value = "RoomNo")
    private String roomNo;

    /**
     * 0: a WeChat room, anything else a QQ room.
     */
    @SerializedName(value = "RoomType")
    private int roomType;

    /**
     * End of the last round, in seconds.
     */
    @SerializedName(value = "RoundEndTimestamp")
    private long roundEndTimestamp;

    /**
     * Which result column shows: 1, 3, 5, 7 the score; 2, 6 a win/lose icon.
     */
    @SerializedName(value = "ColumnFlag")
    private int columnFlag;

    /**
     * Kept in reply order. Sort it to get ScoreListBean's highest-first order.
     */
    @SerializedName(value = "ScoreList")
    private List<ScoreListBean> scoreList;

    public String getAppCode() {
        return appCode;
    }

    public String getGameName() {
        return gameName;
    }

    public int getGameRoundCount() {
        return gameRoundCount;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public int getRoomType() {
        return roomType;
    }

    /**
     * This value is in seconds. Multiply by 1000 for a millisecond time, e.g. 1500000000 becomes
     * 1500000000000.
     */
    public long getRoundEndTimestamp() {
        return roundEndTimestamp;
    }

    public int getColumnFlag() {
        return columnFlag;
    }

    public List<ScoreListBean> getScoreList() {
        return scoreList;
    }
}
