/*
 * Holds one user filter read by Gson from the keys Type and FilterUserId, both ints left at 0 when
 * absent; the accessors only store and return them.
 */
package com.uc108.mobile.gamecenter.profilemodule.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserFilter implements Serializable {

    @SerializedName("Type")
    private int type;

    @SerializedName("FilterUserId")
    private int filterUserId;

    public UserFilter() {
    }

    public int getType() {
        return type;
    }

    public int getFilterUserId() {
        return filterUserId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFilterUserId(int filterUserId) {
        this.filterUserId = filterUserId;
    }
}
