package com.uc108.mobile.gamecenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A comment or reply, mapped from JSON by the SerializedName keys. An id of "0" marks the
 * "no comment" placeholder row. Two comments are equal when their ids are, which is how a fetched
 * page drops comments already shown.
 */
public class Comment {

    /**
     * A string id. "0" marks the placeholder row, so it must never be taken as a real comment.
     */
    @SerializedName(value = "ID")
    private String id;

    @SerializedName(value = "UserID")
    private int userId;

    @SerializedName(value = "UserName")
    private String userName;

    @SerializedName(value = "Content")
    private String content;

    /**
     * Time of the comment in milliseconds.
     */
    @SerializedName(value = "Time")
    private long time;

    @SerializedName(value = "Area")
    private String area;

    @SerializedName(value = "HeadImg")
    private String headImg;

    @SerializedName(value = "HeadFrameUrl")
    private String headFrameUrl;

    /**
     * Replies are Comments themselves. The list stays null when the JSON has no "ListReply".
     */
    @SerializedName(value = "ListReply")
    private List<Comment> listReply;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getHeadFrameUrl() {
        return headFrameUrl;
    }

    public List<Comment> getListReply() {
        return listReply;
    }

    public void setListReply(List<Comment> listReply) {
        this.listReply = listReply;
    }

    /**
     * Equality depends on the id alone. With a null id, a comment equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Comment)) {
            return false;
        }
        Comment other = (Comment) o;
        return id != null && id.equals(other.id);
    }

    /**
     * Kept in step with equals(). A null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
