/*
 * Holds one news area as Gson maps it from JSON: its id, its name and a flag for whether its news
 * is shown.
 */
package com.uc108.mobile.gamecenter.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsArea implements Serializable {

    /**
     * The id is a boxed Integer, so it stays null when "ID" is missing, where an int would hold 0.
     */
    @SerializedName("ID")
    private Integer id;
    @SerializedName("NewsAreaName")
    private String newsAreaName;
    @SerializedName("IsNewsShow")
    private boolean isNewsShow;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNewsAreaName() {
        return newsAreaName;
    }

    public void setNewsAreaName(String newsAreaName) {
        this.newsAreaName = newsAreaName;
    }

    public boolean isNewsShow() {
        return isNewsShow;
    }

    /**
     * The setter is named setIsNewsShow, but the getter is isNewsShow.
     */
    public void setIsNewsShow(boolean isNewsShow) {
        this.isNewsShow = isNewsShow;
    }
}
