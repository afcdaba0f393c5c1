/*
 * Holds one recommended user as Gson parses it from JSON, mapping capitalized keys such as UserID,
 * PortraitUrl and Charm onto private fields. The accessors store and return values with no checks,
 * so missing keys leave 0, 0.0 or null.
 */
package com.uc108.mobile.gamecenter.profilemodule.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StarRecommend implements Serializable {

    @SerializedName("UserID")
    private int userID;

    @SerializedName("UserName")
    private String userName;

    @SerializedName("PortraitUrl")
    private String portraitUrl;

    /**
     * Longitude and latitude are doubles stored exactly as received; no range check or conversion
     * happens here, and their declaration order does not affect which key fills which field.
     */
    @SerializedName("Longitude")
    private double longitude;

    @SerializedName("Age")
    private int age;

    @SerializedName("Latitude")
    private double latitude;

    /**
     * Sex is a raw int here, unlike NearbyPerson, which keeps sex as a string.
     */
    @SerializedName("Sex")
    private int sex;

    @SerializedName("Charm")
    private int charm;

    /**
     * PortraitCount comes from its own key and is not derived from portraitUrl.
     */
    @SerializedName("PortraitCount")
    private int portraitCount;

    public StarRecommend() {
    }

    public void setPortraitCount(int portraitCount) {
        this.portraitCount = portraitCount;
    }

    public int getPortraitCount() {
        return portraitCount;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public int getCharm() {
        return charm;
    }

    public int getSex() {
        return sex;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getAge() {
        return age;
    }

    public double getLatitude() {
        return latitude;
    }
}
