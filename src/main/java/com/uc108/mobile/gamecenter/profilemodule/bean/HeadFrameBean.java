/*
 * Describes one avatar frame: public fields filled from server data, followed by client-only flags
 * for wearing, visibility, selection and title-only display, which start as false, true, false and
 * false.
 */
package com.uc108.mobile.gamecenter.profilemodule.bean;

public class HeadFrameBean {

    /**
     *
     * 此处的参数全是从服务器获取
     *
     */

    public long userHeadFrameID;
    public int headFrameId;
    public String headFrameName;
    public String headFrameUrl;
    public String headFrameTypeName;
    public String headFrameTime;

    public long expireTime;

    public long createTime;

    public int status;

    public String headFrameContent;

    public String source;

    public String extJsonStr;

    public String portraitUrl;
    /**
     *
     * 此处的参数是客户端自定义
     *
     */

    //是否使用
    public boolean isWearing = false;


    //是否显示数据
    public boolean isShow = true;

    //是否选中
    public boolean isSelected = false;

    //是否直接显示详情
    public boolean isOnlyShowTitle = false;


}
