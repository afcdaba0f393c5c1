/*
 * Holds one ranked user entry as Gson reads it: rank, added charm, area, portrait url, age, user
 * id, name and sex come from capitalized JSON keys. The accessors only store and return values.
 */
package com.uc108.mobile.gamecenter.profilemodule.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StarTop implements Serializable {
    private int week;

    @SerializedName("AddCharm")
    private int addCharm;

    /**
     * Area is a string, while rank, addCharm, age and sex are ints left at 0 when their keys are
     * absent.
     */
    @SerializedName("Area")
    private String area;

    @SerializedName("PortraitUrl")
    private String portraitUrl;

    /**
     * Rank is stored as received; nothing here checks that ranks are unique or start at 1.
     */
    @SerializedName("Rank")
    private int rank;

    @SerializedName("Age")
    private int age;

    @SerializedName("UserID")
    private int userID;

    @SerializedName("UserName")
    private String userName;

    @SerializedName("Sex")
    private int sex;

    public StarTop() {
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAddCharm(int addCharm) {
        this.addCharm = addCharm;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getWeek() {
        return week;
    }

    public String getArea() {
        return area;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserID() {
        return userID;
    }

    public int getRank() {
        return rank;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public int getAddCharm() {
        return addCharm;
    }
}
