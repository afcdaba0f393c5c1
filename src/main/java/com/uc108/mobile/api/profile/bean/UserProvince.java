/*
 * Represents the root of the region tree: a province with an id, a name, a spelled name and its
 * list of UserCity, each of which holds a UserDistrict list. ProfileApi lookups such as
 * getCityByID and getDistrictByName take a List of these. The string getters return "" for null,
 * but getCityList returns the stored list, which is null until it is set.
 */
package com.uc108.mobile.api.profile.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用来管理  区域的JavaBean
 */
public class UserProvince implements Serializable {
    //省名
    private String provinceName;
    //省id
    private String provinceID;
    //省名的拼音
    private String spellName;

    //省所包含的市列表
    private List<UserCity> cityList;


    public String getProvinceID() {
        if (provinceID == null) {
            return "";
        }
        return provinceID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public String getProvinceName() {
        if (provinceName == null) {
            return "";
        }
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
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

    public List<UserCity> getCityList() {
        return cityList;
    }

    public void setCityList(List<UserCity> cityList) {
        this.cityList = cityList;
    }
}
