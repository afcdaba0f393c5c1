/*
 * Represents a leaf of the region tree. Besides its own id, name and spelled name, it repeats its
 * province and city ids and names, so one district is enough to fill a full location, such as the
 * one returned by ProfileApi.getMyLocationForRequestHeader. Every getter maps null to "", so an
 * unset field reads the same as one set to an empty string.
 */
package com.uc108.mobile.api.profile.bean;

import java.io.Serializable;

public class UserDistrict implements Serializable {
    /**
     * These parent fields are set independently of any UserCity or UserProvince object, and
     * nothing here keeps them in step with the tree.
     */
    private String provinceName;
    private String cityID;
    private String cityName;
    private String provinceID;
    //区域id
    private String districtID;
    //区域名字
    private String districtName;
    //区域名的拼音
    private String spellName;


    public String getCityName() {
        if (cityName == null) {
            return "";
        }
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceName() {
        if (provinceName == null) {
            return "";
        }
        return provinceName;
    }

    public String getProvinceID() {
        if (provinceID == null) {
            return "";
        }
        return provinceID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public String getDistrictID() {
        if (districtID == null) {
            return "";
        }
        return districtID;
    }

    public void setDistrictID(String districtID) {
        this.districtID = districtID;
    }

    public String getCityID() {
        if (cityID == null) {
            return "";
        }
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getDistrictName() {
        if (districtName == null) {
            return "";
        }
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getSpellName() {
        if (spellName == null) {
            return "";
        }
        return spellName;
    }

    public void setSpellName(String spellName) {
        this.spellName = spellName;
    }
}
