/*
 * Holds one wealth entry that Gson fills from the JSON keys BusinessCode, BusinessName, Icon, URL
 * and BusinessType.
 */
package com.uc108.mobile.api.profile.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so whole entries can be stored or passed as serialized objects.
 */
public class WealthItem implements Serializable {
    @SerializedName("BusinessCode")
    public String businessCode;
    @SerializedName("BusinessName")
    public String businessName;
    @SerializedName("Icon")
    public String iconUrl;
    @SerializedName("URL")
    public String url;
    @SerializedName("BusinessType")
    public int businessType;

    @Override
    public String toString() {
        // Builds a multi-line dump of all five fields for logging.
        return "businessCode = " + businessCode
                + " \nbusinessName = " + businessName
                + " \niconUrl = " + iconUrl
                + " \nurl = " + url
                + "\nbusinessType = " + businessType;
    }
}
