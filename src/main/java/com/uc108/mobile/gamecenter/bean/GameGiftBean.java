/*
 * Holds one gift package as Gson maps it from JSON: the package id and name, the gift key, a
 * details link, usage text and the remaining and total key counts. Every field is private and
 * reached only through plain getters and setters, so the class keeps no logic of its own.
 */
package com.uc108.mobile.gamecenter.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GameGiftBean implements Serializable {

    /**
     * Gson fills this field from the key named in the annotation, so the Java name packageID can
     * change without breaking parsing, but the key must stay "PackageId".
     */
    @SerializedName(value = "PackageId")
    private int packageID;
    @SerializedName(value = "PackageName")
    private String packageName;
    @SerializedName(value = "GiftKey")
    private String giftKey;
    /**
     * The link is kept as a plain String and is not parsed or checked here.
     */
    @SerializedName(value = "DetailsUrl")
    private String detailsUrl;
    @SerializedName(value = "KeyUsage")
    private String keyUsage;
    /**
     * The left and total counts are separate ints, and nothing in this class keeps keyNumberLeft
     * at or below keyNumberTotal.
     */
    @SerializedName(value = "KeyNumberLeft")
    private int keyNumberLeft;
    @SerializedName(value = "KeyNumberTotal")
    private int keyNumberTotal;
    @SerializedName(value = "PackageContent")
    private String packageContent;

    public int getPackageID() {
        return packageID;
    }

    public void setPackageID(int packageID) {
        this.packageID = packageID;
    }

    public String getKeyUsage() {
        return keyUsage;
    }

    public void setKeyUsage(String keyUsage) {
        this.keyUsage = keyUsage;
    }

    public int getKeyNumberLeft() {
        return keyNumberLeft;
    }

    public void setKeyNumberLeft(int keyNumberLeft) {
        this.keyNumberLeft = keyNumberLeft;
    }

    public int getKeyNumberTotal() {
        return keyNumberTotal;
    }

    public void setKeyNumberTotal(int keyNumberTotal) {
        this.keyNumberTotal = keyNumberTotal;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageContent() {
        return packageContent;
    }

    public void setPackageContent(String packageContent) {
        this.packageContent = packageContent;
    }

    public String getGiftKey() {
        return giftKey;
    }

    public void setGiftKey(String giftKey) {
        this.giftKey = giftKey;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }
    
    
}
