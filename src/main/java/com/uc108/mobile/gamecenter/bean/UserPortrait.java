/*
 * Holds one user's portrait entry as Gson maps it from JSON: the image link, a position and the
 * user id. It is Serializable, so it can be passed whole between components.
 */
package com.uc108.mobile.gamecenter.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户头像
 *
 */
public class UserPortrait implements Serializable {

    /**
     * 用户头像链接
     */
    @SerializedName(value = "PortraitUrl")
    private String portraitUrl;

    /**
     * 位置
     */
    @SerializedName(value = "Position")
    private int position;
    /**
     * 用户id
     */
    @SerializedName(value = "UserId")
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }


    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }
}
