/*
 * Gson-mapped news item with a title, icon URL, link URL and content given as a list of strings.
 */
package com.uc108.mobile.api.hall.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsLetter implements Serializable {
    @SerializedName("NewsTitle")
    public String newsTitle;
    /**
     * The same NewsContent key maps to a single String in NewNewsLetter, so the two classes expect
     * differently shaped JSON.
     */
    @SerializedName("NewsContent")
    public List<String> newsContetnList;
    @SerializedName("NewsIconUrl")
    public String newsIconUrl;
    @SerializedName("NewsUrl")
    public String newsUrl;
}
