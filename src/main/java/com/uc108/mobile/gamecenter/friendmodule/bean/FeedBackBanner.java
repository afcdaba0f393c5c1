package com.uc108.mobile.gamecenter.friendmodule.bean;

import java.io.Serializable;

/**
 * Banner shown at the top of the feedback screen, read with Gson from the "CustomerBanner" object
 * of the customer home reply; kept in FeedbackData, so it is Serializable.
 */
public class FeedBackBanner implements Serializable {

    /**
     * The field names are the JSON keys. Renaming one leaves it null.
     */
    private String URL;
    private String ImgUrl;
    private String Title;

    public String getURL() {
        return URL;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getTitle() {
        return Title;
    }
}
