/*
 * Holds one gift-giving entry as sent in JSON. Gson fills the fields from the capitalised keys
 * named in @SerializedName, and decodeJson and endCode convert a whole list from and to a JSON
 * string. Most getters turn a null field into "", so callers can display or compare the values
 * without null checks. getMarkedName and the public headFrameUrl do not do this.
 */
package com.uc108.mobile.api.profile.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class GiftBean implements Serializable {
    @SerializedName("GiveNumber")
    private String giveNumber;
    @SerializedName("Rank")
    private String rank;
    @SerializedName("PortraitUrl")
    private String portraitUrl;
    @SerializedName("UserName")
    private String username;
    @SerializedName("UserID")
    private String userID;
    @SerializedName("MarkedName")
    private String markedName;
    @SerializedName("HeadFrameUrl")
    public String headFrameUrl;

    public GiftBean() {
        super();
    }

    /**
     * The arguments start with giveNumber then portraitUrl, as in the three-argument form. The
     * five-argument constructor instead starts with rank and puts giveNumber last.
     */
    public GiftBean(String giveNumber, String portraitUrl) {
        super();
        this.giveNumber = giveNumber;
        this.portraitUrl = portraitUrl;

    }

    public GiftBean(String giveNumber, String portraitUrl, String userId) {
        super();
        this.giveNumber = giveNumber;
        this.portraitUrl = portraitUrl;
        this.userID = userId;

    }

    public GiftBean(String rank, String username, String portraitUrl, String userId, String giveNumber) {
        super();
        this.rank = rank;
        this.username = username;
        this.portraitUrl = portraitUrl;
        this.userID = userId;
        this.giveNumber = giveNumber;
    }

    /**
     * The anonymous TypeToken subclass keeps the element type List<GiftBean> at runtime, which
     * Gson needs to build GiftBean elements instead of generic maps. A null input string yields a
     * null list.
     */
    public static List<GiftBean> decodeJson(String str) {
        Type collectionType = new TypeToken<List<GiftBean>>() {
        }.getType();
        return new Gson().fromJson(str, collectionType);
    }

    public static String endCode(List<GiftBean> giftBeanList) {
        return new Gson().toJson(giftBeanList).toString();
    }

    public String getPortraitUrl() {
        if (portraitUrl == null) {
            return "";
        }
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getUserID() {
        if (userID == null) {
            return "";
        }
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getGiveNumber() {
        if (giveNumber == null) {
            return "";
        }
        return giveNumber;
    }

    public void setGiveNumber(String giveNumber) {
        this.giveNumber = giveNumber;
    }

    public String getUsername() {
        if (username == null) {
            return "";
        }
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRank() {
        if (rank == null) {
            return "";
        }
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getMarkedName() {
        // Unlike the other getters, this one passes null through, so callers must check the
        // result.
        return markedName;
    }

    public void setMarkedName(String markedName) {
        this.markedName = markedName;
    }
}
