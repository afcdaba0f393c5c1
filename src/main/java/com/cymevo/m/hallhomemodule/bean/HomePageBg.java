/*
 * Describes one home page background and its bottom bar as Gson maps them from JSON, plus
 * constants for the values that the bar mode, priority and time mode fields take. It is
 * Serializable, so it can be stored or passed whole.
 */
package com.cymevo.m.hallhomemodule.bean;

import com.google.gson.annotations.SerializedName;
import com.uc108.mobile.api.hall.bean.BottomBarBean;

import java.io.Serializable;
import java.util.List;

public class HomePageBg implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable after compatible field changes,
     * because Java does not derive a new one from the changed class.
     */
    private static final long serialVersionUID = -3587466776460855936L;

    public static final int BOTTOM_BAR_NORMAL = 0;//正常底部栏
    public static final int BOTTOM_BAR_HUODONG = 1;//活动底部栏
    public static final int HIGH_PRIOR = 1;//高优先级
    public static final int LOWER_PRIOR = 0;//低优先级
    public static final int TIME_RANGE_MODE_FOREVER = 1;//一直有效
    public static final int TIME_RANGE_MODE_RANGE = 2;//限时有效

    /**
     * 背景名称
     */
    @SerializedName("BgName")
    public String bgName;
    /**
     * 背景图地址
     */
    @SerializedName("BgUrl")
    public String bgUrl = "";
    /**
     * 底部栏背景图地址
     */
    @SerializedName("BottomBarBgUrl")
    public String bottomBgUrl;
    /**
     * 播放的起始时间
     */
    @SerializedName("BeginTimestamp")
    public long beginTimestamp;
    /**
     * 播放的结束时间
     */
    @SerializedName("EndTimestamp")
    public long endTimestamp;
    /**
     * 时间模式
     * 1：一直生效，2：限时生效
     */
    @SerializedName("TimeRangeMode")
    public int timeRangeMode;
    /**
     * 后台指定优先级
     */
    @SerializedName("Prior")
    public int prior;
    /**
     * 动态更改底栏模式 0、正常  1、活动底栏
     */
    @SerializedName("ShowMode")
    public int bottomBarShowMode;
    /**
     * 底部栏颜色
     */
    @SerializedName("BottomColor")
    public String bottomColor;
    /**
     * 底栏icon列表
     */
    public List<BottomBarBean> barBeanList;

}
