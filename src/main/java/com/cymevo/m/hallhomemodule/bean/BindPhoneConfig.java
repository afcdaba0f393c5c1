/*
 * Holds the bind-phone pop-up settings that Gson fills from the JSON keys named in each
 * SerializedName, with participateStatus expected to hold one of the three status constants.
 */
package com.cymevo.m.hallhomemodule.bean;

import com.google.gson.annotations.SerializedName;

public class BindPhoneConfig {
    public static final int ALREADY_FINISH = 3; //不需要再显示引导H5弹窗
    public static final int NO_STATUS = 1;//无领取状态
    public static final int YES_STATUS = 2;//可领取状态

    @SerializedName("IsNeedPop")
    public boolean isNeedPop;//是否需要进行H5弹窗弹出
    @SerializedName("ParticipateStatus")
    public int participateStatus;//参与状态 （1为无领取状态，2为可领取状态，3为不再弹出H5引导弹窗）
    @SerializedName("StatusMsg")
    public String statusMsg;//参与状态文案
    @SerializedName("Description")
    public String description;//活动描述
}
