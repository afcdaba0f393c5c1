/*
 * Holds one award entry as Gson reads it from JSON keys such as Name, AwardCode and DayStock; the
 * accessors just store and return values without validation.
 */
package com.uc108.mobile.gamecenter.profilemodule.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AwardBean implements Serializable {


    @SerializedName("Name")
    private String name;
    @SerializedName("AwardNumber")
    private int awardNumber;
    @SerializedName("AwardCode")
    private String awardCode;
    /**
     * The Java field is awardGuide but it is bound to the JSON key AwardGuid, so renaming the
     * field does not change which key fills it as long as the annotation stays.
     */
    @SerializedName("AwardGuid")
    private String awardGuide;
    @SerializedName("AwardType")
    private int awardType;
    /**
     * Daily stock, award type and status are raw ints from the server; no constants here give
     * their values meaning.
     */
    @SerializedName("DayStock")
    private int dayStock;
    @SerializedName("Status")
    private int status;

    public AwardBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAwardType() {
        return awardType;
    }

    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }

    public String getAwardGuide() {
        return awardGuide;
    }

    public void setAwardGuide(String awardGuide) {
        this.awardGuide = awardGuide;
    }

    public String getAwardCode() {
        return awardCode;
    }

    public void setAwardCode(String awardCode) {
        this.awardCode = awardCode;
    }

    public int getAwardNumber() {
        return awardNumber;
    }

    public void setAwardNumber(int awardNumber) {
        this.awardNumber = awardNumber;
    }

    public int getDayStock() {
        return dayStock;
    }

    public void setDayStock(int dayStock) {
        this.dayStock = dayStock;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
