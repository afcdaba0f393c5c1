/*
 * Describes one payment option pairing a money amount with a Tongbao count, plus optional award
 * details, an icon url, a start and end time and a position, all read by Gson from capitalized
 * JSON keys. The two-argument constructor fills only money and the Tongbao count, leaving every
 * other field null or 0.
 */
package com.uc108.mobile.gamecenter.profilemodule.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TongbaoPaySettingItem implements Serializable {

    @SerializedName("Money")
    private int money;
    /**
     * The field tongbaoNumber is bound to the key Tongbao, so the Java name and the JSON key
     * differ.
     */
    @SerializedName("Tongbao")
    private int tongbaoNumber;
    @SerializedName("AwardContent")
    private String awardContent;
    @SerializedName("AwardActivityId")
    private String awardActivityId;
    @SerializedName("AwardCode")
    private String awardCode;
    @SerializedName("IconUrl")
    private String iconUrl;
    /**
     * Start and end times stay as strings; nothing here parses them or checks that the start comes
     * before the end.
     */
    @SerializedName("StartTime")
    private String startTime;
    @SerializedName("EndTime")
    private String endTime;

    @SerializedName("Postion")
    private int postion;

    /**
     * The empty constructor lets Gson create the object before filling its fields from JSON.
     */
    public TongbaoPaySettingItem() {

    }

    public TongbaoPaySettingItem(int money, int tongbaoNumber) {
        this.money = money;
        this.tongbaoNumber = tongbaoNumber;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getTongbaoNumber() {
        return tongbaoNumber;
    }

    public void setTongbaoNumber(int tongbaoNumber) {
        this.tongbaoNumber = tongbaoNumber;
    }

    public String getAwardContent() {
        return awardContent;
    }

    public void setAwardContent(String awardContent) {
        this.awardContent = awardContent;
    }

    public String getAwardActivityId() {
        return awardActivityId;
    }

    public void setAwardActivityId(String awardActivityId) {
        this.awardActivityId = awardActivityId;
    }

    public String getAwardCode() {
        return awardCode;
    }

    public void setAwardCode(String awardCode) {
        this.awardCode = awardCode;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
