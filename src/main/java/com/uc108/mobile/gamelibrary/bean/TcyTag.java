package com.uc108.mobile.gamelibrary.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 游戏标签（ClassicTcyTagList / OpenRoomTcyTagList 中的一项），游戏的 TcyTagList 以逗号分隔引用标签id
 */
public class TcyTag {
    /**
     * This id is what a game's comma-separated TcyTagList refers to.
     */
    @SerializedName("ID")
    private int id;
    @SerializedName("TagName")
    private String tagName;

    public int getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }
}
