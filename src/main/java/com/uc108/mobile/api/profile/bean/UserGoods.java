/*
 * Represents one goods balance, which Gson parses from the keys DonateNumber, Number, GoodsCode
 * and GoodsType. goodsType is compared against the TYPE_ constants 1 to 4, and both amounts are
 * doubles.
 */
package com.uc108.mobile.api.profile.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserGoods implements Serializable {
    @SerializedName("DonateNumber")
    private double donateNumber;
    @SerializedName("Number")
    private double number;
    @SerializedName("GoodsCode")
    private String code;
    @SerializedName("GoodsType")
    private int goodsType;
    public final static int TYPE_FLOWER = 1; // 赠送类 礼物鲜花
    public final static int TYPE_TONGBAO = 2; // 赠送类 金币 （绑定，可赠送）
    public final static int TYPE_DUIHUANQUAN = 3;
    public final static int TYPE_HAPPYCOIN = 4;

    @Override
    public String toString() {
        return "GoodsCode = " + code;
    }

    public String getCode() {
        if (code == null) {
            return "";
        }
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public double getNumber() {
        return number;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public void setNumber(String number) {
        // Parses text such as "12.5" into 12.5. For null or unparsable text, Double.valueOf
        // throws, the stack trace is printed, and number keeps its previous value.
        try {
            this.number = Double.valueOf(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public double getDonateNumber() {
        return donateNumber;
    }

    public void setDonateNumber(int donateNumber) {
        // The int argument widens to double, so this setter cannot store a fractional amount,
        // while Gson can.
        this.donateNumber = donateNumber;
    }
}
