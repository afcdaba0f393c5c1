/*
 * Describes one visitor record for the visited-me list: Gson maps server keys into the fields,
 * decodeJson and endCode convert whole lists, and the layout flags and date strings are set
 * afterwards through setters. Getters turn null strings into empty ones, while getUsername and
 * getPortraitUrl consult the friend API and the local avatar store before falling back to stored
 * values.
 */
package com.uc108.mobile.gamecenter.profilemodule.bean;

import android.text.TextUtils;

import com.ct108.sdk.profile.ProfileManager;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.uc108.ctimageloader.data.ImageData;
import com.uc108.ctimageloader.database.PortraitImageDataOperator;
import com.uc108.mobile.api.apimanager.ApiManager;

import java.io.Serializable;
import java.util.List;

/***
 *
 * @Description: “谁来看过我”页面的bean文件
 */
public class VisitInfoBean implements Serializable
{
    @SerializedName("VisitId")
    private String visitId;

    @SerializedName("PortraitUrl")
    private String portraitUrl;


    @SerializedName("VisitName")
    private String username;

    @SerializedName("VisitDate")
    private String date;


    @SerializedName("Sex")
    private String sex;

    @SerializedName("Age")
    private String age;

    /**
     * Public and without accessors, unlike the other fields, so it is read and written directly.
     */
    @SerializedName("HeadFrameUrl")
    public String headFrameUrl;


    private String hourDate;


    private String dayDate;

    /**
     * These flags default to false and change only through their setters; nothing in this class
     * derives them from the dates.
     */
    private boolean isTop =false;

    private boolean isFirst = false;

    private boolean isLast = false;

    private boolean isLastDay =false;

    private boolean isEnd = false;

    private boolean isLastFirst = false;


    public VisitInfoBean(String visitId, String portraitUrl, String username) {
        this.visitId = visitId;
        this.portraitUrl = portraitUrl;
        this.username = username;
    }

    public VisitInfoBean(String visitId, String portraitUrl, String username, String date) {
        this.visitId = visitId;
        this.portraitUrl = portraitUrl;
        this.username = username;
        this.date = date;
    }

    public VisitInfoBean(String visitId, String portraitUrl, String username, String date, String sex, String age) {
        this.visitId = visitId;
        this.portraitUrl = portraitUrl;
        this.username = username;
        this.date = date;
        this.sex = sex;
        this.age=age;
    }

    public VisitInfoBean() {
    }

    /**
     * The anonymous TypeToken keeps the element type so Gson builds VisitInfoBean items instead of
     * maps; malformed JSON makes Gson throw.
     */
    public static List<VisitInfoBean> decodeJson(String json)
    {
        Gson gsom = new Gson();
        return gsom.fromJson(json,new TypeToken<List<VisitInfoBean>>() {}.getType());
    }

    public static String endCode(List<VisitInfoBean> list)
    {
        Gson gsom = new Gson();
        // toJson already returns a String, so the trailing toString changes nothing.
        return gsom.toJson(list).toString();
    }

    /**
     * Like the other string getters, maps null to an empty string so callers can display the value
     * without a null check.
     */
    public String getAge() {
        return age == null ? "" : age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex == null ? "" : sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHourDate() {
        return hourDate == null ? "" : hourDate;
    }

    public void setHourDate(String hourDate) {
        this.hourDate = hourDate;
    }

    public boolean isLast()
    {
        return isLast;
    }

    public void setIsLast(boolean b)
    {
        isLast =b;
    }

    public String getDayDate() {
        return dayDate == null ? "" : dayDate;
    }

    public void setDayDate(String dayDate) {
        this.dayDate = dayDate;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean b) {
        isEnd =b;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setIsFirst(boolean b) {
        isFirst =b;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setIsTop(boolean b) {
        isTop=b;
    }

    public String getDate()
    {
        return date ==null ? "" : date;
    }

    public void setDate(String date)
    {
        this.date =date;
    }


    public String getUsername() {
        // A friend's show name, when the friend API returns one for visitId, wins over the stored
        // VisitName; the lookup runs on every call.
        String name = ApiManager.getFriendApi().getFriendShowNameIfIsFriend(visitId);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return username == null ? "" : username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVisitId()
    {
        return visitId == null ? "" :visitId;
    }

    public void setVisitId(String friendId)
    {
        this.visitId =friendId;
    }

    public String getPortraitUrl() {
        // The current user id is turned into a string to compare with visitId; when the visitor is
        // the logged-in user, a non-empty locally stored avatar url replaces the url from the
        // server record.
        if ((ProfileManager.getInstance().getUserProfile().getUserId() + "").equals(visitId)) {
            ImageData userAvatar = PortraitImageDataOperator.getUserAvatar("" + ProfileManager.getInstance().getUserProfile().getUserId());
            if (userAvatar != null && !TextUtils.isEmpty(userAvatar.url)) {
                return userAvatar.url;
            }
        }
        return portraitUrl == null ? "" : portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl)
    {
        this.portraitUrl =portraitUrl;
    }

    public boolean isLastFirst() {
        return isLastFirst;
    }

    public void setLastFirst(boolean b) {
        isLastFirst =b;
    }

    public boolean isLastDay()
    {
        return isLastDay;
    }

    public void setLastDay(boolean b)
    {
        isLastDay=b;
    }

}
