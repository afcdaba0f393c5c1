/*
 * Gson-mapped news item holding id, title, a single content string, icon and link URLs, a dialog
 * display mode and a start timestamp, plus a read flag.
 */
package com.uc108.mobile.api.hall.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewNewsLetter implements Serializable {

    @SerializedName("Id")
    public String newsID;
    /**
     * No annotation, so Gson reads the JSON key isRead, and the field stays false when that key is
     * absent.
     */
    public boolean isRead;
    @SerializedName("NewsTitle")
    public String newsTitle;
    @SerializedName("NewsContent")
    public String newsContetnList;
    @SerializedName("NewsIconUrl")
    public String newsIconUrl;
    @SerializedName("NewsUrl")
    public String newsUrl;
    @SerializedName("DisplayDlgMode")
    public int showDialog;
    @SerializedName("StartTimeStamp")
    public long time;

}
