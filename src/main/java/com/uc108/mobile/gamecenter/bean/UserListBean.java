package com.uc108.mobile.gamecenter.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A player of a bill with the name and portrait shown beside the score.
 */
public class UserListBean implements Serializable {

    /**
     * The same id as ScoreListBean.userId, which pairs this name and portrait with a score.
     */
    @SerializedName(value = "UserId")
    private int userId;

    @SerializedName(value = "NickName")
    private String nickName;

    @SerializedName(value = "PortraitUrl")
    private String portraitUrl;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }
}
