/*
 * Bean for a message shown as a notice, an announcement or an advertisement. Gson fills the fields
 * that carry SerializedName keys from JSON; the other fields are set through setters. The String
 * getters return an empty string instead of null, except getShowTime, which returns "0".
 * getContentValues and parseContentValues map only seven fields to database columns, so a database
 * round trip drops createTime, startTime, url, type and isCommend.
 */
package com.uc108.mobile.api.friend.bean;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;
import com.uc108.mobile.databasemanager.bean.BaseBean;

import java.io.Serializable;

public class Message extends BaseBean implements Serializable {


    /**
     * The JSON keys are capitalized ("ID", "Title" and so on), while the database columns use
     * lowercase snake case.
     */
    @SerializedName("ID")
    private String id;
    @SerializedName("Title")
    private String title;
    @SerializedName("Content")
    private String content;
    @SerializedName("CreateTime")
    private String createTime;

    //announce start 代表通告时间
    private String startTime;
    /**
     * endTime is saved to the database but startTime is not, so an announcement read back from
     * storage keeps only its end time.
     */
    private String endTime;
    //announce end

    private String isRead;


    //广告
    private String imgUrl;
    private String url;
    private String showTime;

    /**
     * A primitive boolean, so it reads as false when the JSON has no IsCommend key.
     */
    @SerializedName("IsCommend")
    private boolean isCommend;

    public String getIsRead() {
        // Returning an empty string for null lets callers compare or display the value without a
        // null check.
        return isRead == null ? "" : isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getTitle() {
        return title == null ? "" : title;
    }


    public String getStartTime() {
        return startTime == null ? "" : startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }


    public String getEndTime() {
        return endTime == null ? "" : endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getShowTime() {
        // The fallback is the numeric string "0", not an empty string like the other getters, so
        // callers can parse it as a number.
        return showTime == null ? "0" : showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    /**
     * Set only through setType; it is neither mapped from JSON nor persisted.
     */
    private String type;

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl == null ? "" : imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCommend() {
        return isCommend;
    }

    public void setCommend(boolean commend) {
        isCommend = commend;
    }

    @Override
    public ContentValues getContentValues() {
        // The raw fields are written, not the getters, so a null field is stored as a null column
        // value rather than "" or "0".
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("content", content);
        values.put("end_time", endTime);
        values.put("img_url", imgUrl);
        values.put("is_read", isRead);
        values.put("show_time", showTime);
        values.put("title", title);
        return values;
    }

    @Override
    public void parseContentValues(ContentValues values) {
        // getAsString returns null for a missing key. Fields that are not in the map, such as
        // createTime and type, keep whatever values they had before this call.
        id = values.getAsString("id");
        content = values.getAsString("content");
        endTime = values.getAsString("end_time");
        imgUrl = values.getAsString("img_url");
        isRead = values.getAsString("is_read");
        showTime = values.getAsString("show_time");
        title = values.getAsString("title");
    }
}
