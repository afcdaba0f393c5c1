/*
 * Gathers one user's profile for display: basic fields, visitor and gift lists, location and
 * portrait data. Several getters turn null into a default, either an empty string or a fresh
 * object, so callers rarely get null from them. getUsername asks the friend API for a display name
 * on every call, so its result can change without any setter being used.
 */
package com.uc108.mobile.gamecenter.profilemodule.bean;

import android.text.TextUtils;

import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.profile.bean.GiftBean;
import com.uc108.mobile.api.profile.bean.PortraitInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfoBean implements Serializable {

    /**
     * Neither constant is read inside this class.
     */
    public static final int MYSELF = 100001;
    public static final int OTHER = 100002;

    private String areaName; // 地区(code->Name)
    private int visitCount; //访客数
    private String location; //定位
    private String userID;
    private String username; //昵称
    private String remark; //备注
    /**
     * isFriend is a string code, not a boolean; getIsFriend returns an empty string when it is
     * null.
     */
    private String isFriend; //1 已经是好友  2 ？  0不是
    private int sex;
    private int charmValue;           // value > 0   show value
    private int age; //年龄
    private List<String> avatars = new ArrayList<>();   //头像url
    private List<VisitInfoBean> visitors = new ArrayList<>();// 访问者list
    private List<GiftBean> gifts = new ArrayList<>();// 礼物list
    private LocationBean locationBean;
    //----------------升级 很多人个信息需要弹出弹框显示----------
    private List<PortraitInfo> portraitInfoList = new ArrayList<>();
    private PortraitInfo portraitInfo;

    public UserInfoBean() {
    }

    /**
     * Fills only the basic fields; areaName, remark, locationBean and portraitInfo stay null and
     * the three lists stay empty until set.
     */
    public UserInfoBean(int visitCount, String location, int age, String userID, String username, String isFriend, int sex, int charmValue) {
        this.visitCount = visitCount;
        this.location = location;
        this.age = age;
        this.userID = userID;
        this.username = username;
        this.isFriend = isFriend;
        this.sex = sex;
        this.charmValue = charmValue;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public LocationBean getLocationBean() {
        // A missing LocationBean yields a new empty one on every call that is not stored, so
        // changes made to it do not reach this object; setLocationBean keeps one.
        return locationBean == null ? new LocationBean() : locationBean;
    }

    public void setLocationBean(LocationBean locationBean) {
        this.locationBean = locationBean;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public String getUserID() {
        return userID == null ? "" : userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getIsFriend() {
        return isFriend == null ? "" : isFriend;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    public String getLocation() {
        return location == null ? "" : location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * The type argument is ignored; the result is exactly that of getUsername().
     */
    public String getUsername(int type) {
        return getUsername();
    }

    public String getUsername() {
        // A null username returns an empty string before the friend API is consulted, so no lookup
        // happens for users without a name.
        if (username == null) {
            return "";
        }
        String remark = ApiManager.getFriendApi().getFriendShowNameIfIsFriend(userID);
        // A non-empty show name from the friend API wins over the stored name; for example,
        // username "Tom" with show name "Brother" yields "Brother", while an empty show name
        // yields "Tom".
        if (TextUtils.isEmpty(remark)) {
            return this.username;
        }
        return remark;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getCharmValue() {
        return charmValue;
    }

    public void setCharmValue(int charmValue) {
        this.charmValue = charmValue;
    }

    public String getAreaName() {
        return areaName == null ? "" : areaName;
    }

    public String getRemark() {
        // Falls back in order: a non-empty remark, then username, then an empty string; remark ""
        // with username "Tom" gives "Tom", and unlike getUsername it never calls the friend API.
        return remark == null || "".equals(remark) ? username == null ? "" : username : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }


    public List<GiftBean> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftBean> gifts) {
        this.gifts = gifts;
    }

    public List<VisitInfoBean> getVisitors() {
        return visitors;
    }

    public void setVisitors(List<VisitInfoBean> visitors) {
        this.visitors = visitors;
    }

    public List<PortraitInfo> getPortraitInfoList() {
        return portraitInfoList;
    }

    public void setPortraitInfoList(List<PortraitInfo> portraitInfoList) {
        this.portraitInfoList = portraitInfoList;
    }

    public PortraitInfo getPortraitInfo() {
        // Like getLocationBean, a null portrait yields a fresh PortraitInfo that is not kept.
        return portraitInfo == null ? new PortraitInfo() : portraitInfo;
    }

    public void setPortraitInfo(PortraitInfo portraitInfo) {
        this.portraitInfo = portraitInfo;
    }

    public String toString() {
        // Builds one string with no separators between entries, and reports list sizes rather than
        // list contents.
        return "visitCount = " + visitCount + "age = " + age + "location = " + location
                + "userID = " + userID + "username = " + username
                + "areaname = " + areaName + "isFriend = " + isFriend
                + "sex = " + sex + "charmValue = " + charmValue
                + "visitorsize = " + visitors.size() + "giftsize = " + gifts.size();
    }


    public String basicInfo() {
        return "age = " + age + "sex = " + sex;
    }
}
