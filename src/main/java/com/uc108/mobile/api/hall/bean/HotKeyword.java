/*
 * Gson-mapped hot keyword entry whose getters never return null: a missing number reads as 0 and a
 * missing title as an empty string.
 */
package com.uc108.mobile.api.hall.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 热门关键字
 *
 */

public class HotKeyword implements Serializable {
    /**
     * Gson matches these capitalised JSON keys (ID, Title, Sort, ClickNum) to the lower-case
     * fields.
     */
    @SerializedName("ID")
    private Integer id;
    @SerializedName("Title")
    private String title;
    @SerializedName("Sort")
    private Integer sort;
    @SerializedName("ClickNum")
    private Integer clickNum;

    /**
     * Boxed fields stay null when a key is absent, so for JSON holding only Title, getId() gives 0
     * rather than null.
     */
    public Integer getId() {
        return id == null ? 0 : id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * An absent Title becomes "", so callers can use the result without a null check.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getSort() {
        return sort == null ? 0 : sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getClickNum() {
        return clickNum == null ? 0 : clickNum;
    }

    public void setClickNum(Integer clickNum) {
        this.clickNum = clickNum;
    }
}
