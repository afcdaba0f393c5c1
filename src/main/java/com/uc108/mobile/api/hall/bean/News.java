package com.uc108.mobile.api.hall.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One news item of a game's news area. An empty url means the detail is shown in the hall's own
 * news page; otherwise the url is opened as a web page.
 */
public class News implements Serializable {

    /**
     * Missing numeric keys leave 0, and missing strings leave null.
     */
    @SerializedName("Id")
    private int id;

    @SerializedName("Title")
    private String title;

    @SerializedName("Url")
    private String url;

    @SerializedName("ClassId")
    private int classId;

    @SerializedName("ClassName")
    private String className;

    @SerializedName("ReadTimes")
    private int readTimes;

    /**
     * Kept as the server's text and not parsed here.
     */
    @SerializedName("CreateTime")
    private String createTime;

    @SerializedName("PictureUrl")
    private String pictureUrl;

    public int getId() {
        return id;
    }

    /**
     * Only id, title and className have setters; the other fields are set only when Gson fills
     * them from JSON.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getReadTimes() {
        return readTimes;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
