/*
 * Represents one city in the province, city and district tree. It records its parent province's id
 * and name, its own id, name and spelled name, and the districts below it. The string getters
 * return "" instead of null. getDistrictList returns the list as set, which is null until
 * setDistrictList is called.
 */
package com.uc108.mobile.api.profile.bean;

import java.io.Serializable;
import java.util.List;

public class UserCity implements Serializable {
    private String provinceName;
    //城市所属省id
    private String provinceID;
    //城市id
    private String cityID;
    //城市名
    private String cityName;
    //城市的拼音（spell为拼写的意思）
    private String spellName;

    //市所包含的区域列表
    private List<UserDistrict> districtList;

    public String getProvinceName() {
        if (provinceName == null) {
            return "";
        }
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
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

    public String getCityID() {
        if (cityID == null) {
            return "";
        }
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        if (cityName == null) {
            return "";
        }
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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

    public List<UserDistrict> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<UserDistrict> districtList) {
        // Stores the caller's list object itself, so later changes to that list show through
        // getDistrictList.
        this.districtList = districtList;
    }

}
