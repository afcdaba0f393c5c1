/*
 * Carries a user's profile as Gson parses it from JSON, with each field tied to a capitalized key
 * through @SerializedName, and the no-argument constructor lets the object exist before fields are
 * filled. Getters and setters only read and write the fields, with no checks or conversions, so a
 * key missing from the JSON leaves 0 for numbers and null for strings.
 */
package com.uc108.mobile.gamecenter.profilemodule.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthUserModuleUser implements Serializable {

    @SerializedName("UserID")
    private int userID;

    @SerializedName("UpdateStatus")
    private int updateStatus;

    @SerializedName("Sex")
    private int sex;

    @SerializedName("Age")
    private int age;

    @SerializedName("AreaCode")
    private String areaCode;

    /**
     * Birthday is held as an int rather than a date type, so callers convert it themselves; age is
     * a separate field and is not computed from it here.
     */
    @SerializedName("Birthday")
    private int birthday;

    @SerializedName("Portrait")
    private String portrait;

    /**
     * The current and previous portrait values are kept side by side as separate strings; nothing
     * here copies one into the other.
     */
    @SerializedName("PrevPortrait")
    private String prevPortrait;

    @SerializedName("PortraitStatus")
    private int portraitStatus;

    @SerializedName("Charm")
    private int charm;

    //鉴权时的昵称
    @SerializedName("UserName")
    private String userName;

    /**
     * Read from its own PortraitCount key, independently of the portrait strings, so it need not
     * agree with them.
     */
    @SerializedName("PortraitCount")
    private int portraitCount;

    public AuthUserModuleUser() {
    }

    public void setPortraitCount(int portraitCount) {
        this.portraitCount = portraitCount;
    }

    public int getPortraitCount() {
        return portraitCount;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getBirthday() {
        return birthday;
    }

    public int getAge() {
        return age;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setPortraitStatus(int portraitStatus) {
        this.portraitStatus = portraitStatus;
    }

    public void setPrevPortrait(String prevPortrait) {
        this.prevPortrait = prevPortrait;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public int getUserID() {
        return userID;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public int getPortraitStatus() {
        return portraitStatus;
    }

    public int getSex() {
        return sex;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getPrevPortrait() {
        return prevPortrait;
    }

    public int getCharm() {
        return charm;
    }

    public String getUserName() {
        return userName;
    }
}
