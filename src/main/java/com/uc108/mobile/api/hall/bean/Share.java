package com.uc108.mobile.api.hall.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Share settings from the server: link, image, title and text, the share type (1 text, 2 image,
 * 3 image and text) and the big image used by image shares.
 */
public class Share implements Serializable {

    @SerializedName("Id")
    private String id;

    /**
     * These fields are public as well as having getters, so callers can overwrite them. id is
     * private and read-only.
     */
    @SerializedName("Url")
    public String url;

    @SerializedName("ImgUrl")
    public String imgUrl;

    @SerializedName("Title")
    public String title;

    @SerializedName("Content")
    public String content;

    /**
     * A missing key leaves 0, which matches none of the three share types.
     */
    @SerializedName("ShareType")
    public int shareType;

    @SerializedName("BigImgUrl")
    public String bigImgUrl;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getShareType() {
        return shareType;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }
}
