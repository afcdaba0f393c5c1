/*
 * Holds one task entry as Gson reads it from JSON keys such as SubTaskID and IsComplete, plus int
 * codes for task kinds; apart from getStrAwardNum, which appends a unit, and toString, the
 * accessors just read and write fields.
 */
package com.uc108.mobile.gamecenter.profilemodule.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @description: 任务bean对象
 */

public class UserTask implements Serializable {

    /**
     * Distinct int codes 1 to 6, declared out of numeric order; nothing in this class compares
     * them with typeId or taskId.
     */
    public static final int CODE_SHANGCHUANTOUXIANG = 1;
    public static final int CODE_BANGDINGGONGZHONGHAO = 5;
    public static final int CODE_BANGDINGSHOUJI = 2;
    public static final int CODE_FENXIANGPINGTAI = 3;
    public static final int CODE_XIAZAIYOUXI = 4;
    public static final int CODE_MINGRIDENGLU = 6;

    @SerializedName("SubTaskType")
    private int typeId;//任务二级分类

    @SerializedName("SubTaskID")
    private int taskId;//任务ID

    /**
     * Starts as an empty string, so an entry that never receives this key still holds a non-null
     * value and getStrAwardNum returns just the unit.
     */
    @SerializedName("StrAwardNumber")
    private String strAwardNum = "";//任务奖励描述

    @SerializedName("ConditionNumber")
    private int conditionNum;//任务条件（个数，次数等）

    @SerializedName("AwardNumber")
    private int awardNum;//任务奖励数目

    @SerializedName("CompleteNumber")
    private int completNum;//任务完成个数

    @SerializedName("IsComplete")
    private boolean isComplete;//是否完成任务

    @SerializedName("IsReceive")
    private boolean isReceive;//是否领取了奖励

    @SerializedName("Remark")
    private String remark = "";//任务描述

    @SerializedName("SubTaskName")
    private String taskName = "";//任务名称

    public String getStrAwardNum() {
        // Adds the unit on every call: a stored "0.5" comes back as "0.5元", so passing this result
        // back into setStrAwardNum would double the suffix.
        return strAwardNum + "元";
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setStrAwardNum(String strAwardNum) {
        this.strAwardNum = strAwardNum;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getConditionNum() {
        return conditionNum;
    }

    public void setConditionNum(int conditionNum) {
        this.conditionNum = conditionNum;
    }

    public int getAwardNum() {
        return awardNum;
    }

    public void setAwardNum(int awardNum) {
        this.awardNum = awardNum;
    }

    public int getCompletNum() {
        return completNum;
    }

    public void setCompletNum(int completNum) {
        this.completNum = completNum;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public boolean isReceive() {
        return isReceive;
    }

    public void setReceive(boolean receive) {
        isReceive = receive;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public String toString() {
        // Joins fields with & for logging; conditionNum, awardNum, completNum and taskName are
        // left out.
        return "typeId = " + typeId + "&taskId  = " + taskId + "&strAwardNum = " + strAwardNum + "&isComplete = " + isComplete + "&isReceive = " + isReceive + "&remark = " + remark;
    }

}
