/*
 * Holds one page of game bill records as Gson maps them from JSON: the total record count, the
 * page index the server reports and that page's rows. Because the class is Serializable, every
 * GameBill in rows is serialized along with it.
 */
package com.uc108.mobile.gamecenter.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GameBillList implements Serializable {

    /**
     * Gson matches these keys exactly as annotated, so the JSON must use this capitalization.
     */
    @SerializedName(value = "TotalCount")
    private int totalCount;
    @SerializedName(value = "ActualPageIndex")
    private int actualPageIndex;
    @SerializedName(value = "Rows")
    private List<GameBill> rows;
    
    public int getTotalCount() {
        return totalCount;
    }
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
    public int getActualPageIndex() {
        return actualPageIndex;
    }
    public void setActualPageIndex(int actualPageIndex) {
        this.actualPageIndex = actualPageIndex;
    }
    public List<GameBill> getRows() {
        return rows;
    }
    public void setRows(List<GameBill> rows) {
        this.rows = rows;
    }

}
