/*
 * Builds a banner entry from a JSONObject, then lets callers check that it can be shown and sort
 * it by start time. The constructor fills public fields, isValid checks the links and the time
 * window, and compareTo orders entries by beginTime. The BANNER_ constants are values that
 * bannerType can be compared against.
 */
package com.uc108.mobile.gamecenter.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class NewYearHuoDong implements Serializable, Comparable<NewYearHuoDong> {

    public static final int BANNER_APP = 1;
    public static final int BANNER_EVENT = 2;
    public static final int BANNER_NEWS = 6;
    public static final int BANNER_TOPIC = 7;
    public static final int BANNER_FUNCTION = 8;

    public long beginTime;
    public long endTime;
    public String imageUrl;
    public String h5Url;
    public int bannerType;
    public int newsID;
    public int width;
    public int height;
    public String specialID;
    public String bannerTitle;
    public String gamePackageName;
    public String businessCode;
    public String tag;

    /**
     * Every key is read with an opt method, so a missing key gives "" for strings and 0 for
     * numbers instead of throwing.
     */
    public NewYearHuoDong(JSONObject object) {
        imageUrl = object.optString("ImgUrl");
        h5Url = object.optString("URL");
        // Integer division by 1000 drops the remainder: a StartTime of 1234567 becomes 1234. A
        // missing key gives 0, which isValid rejects.
        beginTime = object.optLong("StartTime") / 1000;
        endTime = object.optLong("EndTime") / 1000;
        bannerType = object.optInt("BannerType");
        bannerTitle = object.optString("Title");
        gamePackageName = object.optString("PackageName");
        businessCode = object.optString("BusinessCode");
        specialID = object.optString("SpecialID");
        newsID = object.optInt("NewsID");
        tag = object.optString("Tag");
        width = object.optInt("AdvertWidth");
        height = object.optInt("AdvertHeight");
    }

    @Override
    public String toString() {
        return "NewYearHuoDong{" +
                "imageUrl='" + imageUrl + '\'' +
                ", h5Url='" + h5Url + '\'' +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                '}';
    }

    /**
     * Both links must be non-empty and both times positive, with beginTime strictly before
     * endTime. For example, begin 100 and end 100 fail, while begin 100 and end 101 pass.
     */
    public boolean isValid() {
        if (!TextUtils.isEmpty(imageUrl)
                && !TextUtils.isEmpty(h5Url)
                && beginTime > 0
                && endTime > 0
                && beginTime < endTime) {
            return true;
        }
        return false;
    }

    @Override
    public int compareTo(NewYearHuoDong another) {
        // A smaller beginTime sorts first, so sorting a list of entries orders them from the
        // earliest start.
        return (int) (beginTime - another.beginTime);
    }

}
