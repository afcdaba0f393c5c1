/*
 * Maps a welfare task response through Gson. It holds a flag that says whether to show the list,
 * plus WealTaskData entries, each carrying progress, a status and a list of RewardContent prizes.
 * The class constants name award type codes, two result codes and a bind-phone mission value.
 */
package com.cymevo.m.hallhomemodule.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WealTask{
    public static final String AWARD_TYPE_HF="HF-";//话费
    public static final String AWARD_TYPE_CFYL="CF-YL";//传奇游戏游豆
    public static final String AWARD_TYPE_CFDHQ="CF-DHQ";//传奇游戏代金券

    public static final int CODE_ONLY_ONCE=102;
    public static final int CODE_AWARD_GOT=103;

    public static final int MISSION_BINDPHONE=5;
    @SerializedName("Items")
    public List<WealTaskData> list;
    @SerializedName("NeedShowUserMissionList")
    public boolean needShowUserMissionList;//是否显示任务 true:显示 false：不显示

    /**
     * One task, whose progress is completedNum out of requiredNum in requiredNumUnit, for example
     * 3 of 5.
     */
    public static class WealTaskData{
        @SerializedName("MissionId")
        public String missionExId;
        @SerializedName("MissionName")
        public String missionName;
        @SerializedName("MissionKind")
        public int missionKind;//任务类型
        @SerializedName("AppCode")
        public String appCode;
        @SerializedName("AppName")
        public String appName;
        @SerializedName("AppId")
        public String appId;
        @SerializedName("UserMissionStatus")
        public int userMissionStatus;//任务状态 0：未接；1：已接；2：未领取；3已经领取
        @SerializedName("RequiredNum")
        public int requiredNum;//目标进度
        @SerializedName("RequiredNumUnit")
        public String requiredNumUnit;//目标进度单位
        @SerializedName("CompletedNum")
        public int completedNum;//已经完成进度
        @SerializedName("MissionBeginTime")
        public String missionBeginTime;//任务开始时间
        @SerializedName("AwardItemType")
        public String awardItemType;
        @SerializedName("MissionOperate")
        public String missionOperate;
        @SerializedName("PrizeItems")
        public List<RewardContent> prizeItems;
        /**
         * msg and resultCode have no SerializedName, so Gson fills them only from JSON keys
         * spelled exactly msg and resultCode.
         */
        public String msg;
        public int resultCode;
    }

    /**
     * One prize entry in prizeItems, mapped field by field from the JSON keys shown.
     */
    public static class RewardContent{
        @SerializedName("DisplayName")
        public String displayName;
        @SerializedName("Number")
        public long number;
        @SerializedName("PrizeId")
        public String prizeId;
        @SerializedName("PrizeCode")
        public String prizeCode;
        @SerializedName("PrizeName")
        public String prizeName;
        @SerializedName("IconUrl")
        public String iconUrl;
    }
}
