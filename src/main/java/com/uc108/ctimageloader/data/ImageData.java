/*
 * Holds one cached image record: a user's image url, its local file path, the requested size and a
 * head frame url. It converts the record to and from ContentValues rows with the columns UserID,
 * url, path, size and headframeurl. Every constructor and parseContentValues go through init, so a
 * null or "null" url or frame url is turned into "" both when a record is built and when it is
 * read back from a row.
 */
package com.uc108.ctimageloader.data;

import android.content.ContentValues;
import android.text.TextUtils;

import com.uc108.mobile.databasemanager.bean.BaseBean;

public class ImageData extends BaseBean {
    public String url;
    public String path;
    public String size; //指定图片的尺寸，用分辨率表示,比如110-110,为空或"-1"则代表原图
    /**
     * 关联头像id的头像框 url
     * 如果为空串则表示没有头像框状态，传入null或"null"时会存为空串
     */
    public String headFrameUrl;
    /**
     * 唯一标识
     */
    public String userid;
    /**
     *  所有字段为空串，size为空即代表原图
     */
    public ImageData() {
        this("", "" ,"", "","");
    }

    /**
     *
     * @param userid 唯一标识
     * @param url 需要下载图片的网址
     * @param path 图片下载到本地的路径
     * @param size 指定图片的尺寸
     */
    public ImageData(String userid, String url, String path, String size) {
        this(userid, url ,path, size,"");
    }

    public ImageData(String userid, String url, String path, String size, String headFrameUrl) {
        init(userid, url, path, size, headFrameUrl);
    }

    private void init(String userid, String url, String path, String size, String headFrameUrl) {
        this.userid = userid;
        // A row stored with the text "null" as url reads back here as "", the same as an empty
        // url.
        if (url == null || url.equals("null")) {
            this.url = "";
        }else {
            this.url = url;
        }
        this.path = path;
        this.size = size;

        if (headFrameUrl == null || headFrameUrl.equals("null")) {
            this.headFrameUrl = "";
        } else {
            this.headFrameUrl = headFrameUrl;
        }
    }

    public String getSize() {
        // A null or empty size maps to "-1", so "" and "-1" store and match the same
        // original-image row.
        return size == null || size.equals("") ? "-1" : size;
    }

    @Override
    public ContentValues getContentValues() {
        // Without both a userid and a url there is no row to write, and callers get null instead
        // of values.
        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(url)) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("UserID", userid);
        values.put("url", url);
        values.put("path", path);
        values.put("size", getSize());
        values.put("headframeurl", headFrameUrl);
        return values;
    }

    @Override
    public void parseContentValues(ContentValues values) {
        init(values.getAsString("UserID"),values.getAsString("url"),values.getAsString("path"),
                values.getAsString("size"),values.getAsString("headframeurl"));
    }
}
