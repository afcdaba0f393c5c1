package com.uc108.mobile.gamecenter.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A topic (special) page: its header and the games it lists, mapped from JSON by the
 * SerializedName keys.
 */
public class SpecialBean implements Serializable {

    @SerializedName(value = "Title")
    private String title;

    @SerializedName(value = "SubTitle")
    private String subTitle;

    /**
     * Kept as the raw string from the JSON, not parsed into a date.
     */
    @SerializedName(value = "CreateDate")
    private String createDate;

    @SerializedName(value = "ImgUrl")
    private String imgUrl;

    /**
     * Stays null when the JSON has no "SpecialAppInfoList".
     */
    @SerializedName(value = "SpecialAppInfoList")
    private List<SpecialAppInfo> specialAppInfoList;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<SpecialAppInfo> getSpecialAppInfoList() {
        return specialAppInfoList;
    }
}
