/*
 * Represents one banner or activity entry built straight from an org.json object, with bannerType
 * deciding which of gamePackageName, businessCode, specialID or newsID applies. The constructor
 * reads every key with opt methods, so absent keys give default values rather than exceptions.
 * isValid then decides whether the entry can be used.
 */
package com.cymevo.m.hallhomemodule.bean;

import android.text.TextUtils;

import com.uc108.gamecenter.commonutils.utils.DateFormatUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class NewYearHuoDong implements Serializable {


    private static final long serialVersionUID = -6615459803749757227L;
    public static final int BANNER_APP = 1;
    public static final int BANNER_EVENT = 2;
    /** 代表重点推荐 */
    public static final int BANNER_NEWS = 6;
    /** 代表专题 */
    public static final int BANNER_TOPIC = 7;
    /** 代表功能 */
    public static final int BANNER_FUNCTION = 8;

    /**
     * 图片地址
     */
    public String imageUrl;

    /**
     * 点击后跳转的H5链接
     */
    public String h5Url;

    /**
     * 活动的开始时间
     */
    public long beginTime;
    /**
     * 活动的结束时间
     */
    public long endTime;

    //类型 1：跳转游戏 2：跳转活动 6：重点推荐(新闻) 7：专题 8：功能
    public int bannerType;

    public String bannerTitle;

    //类型为1：游戏包名
    public String gamePackageName;
    //类型为8：功能编码
    public String businessCode;
    //类型为7：专题接口调接口时需传递的参数
    public String specialID;
    //类型为6：重点推荐对应的资讯ID
    public int newsID;
    //前台的标签
    public String tag;
    //宽高
    public int width;
    public int height;
    public int id;

    public NewYearHuoDong(JSONObject obj) {
        imageUrl = obj.optString("ImgUrl");
        h5Url = obj.optString("URL");
        // The helper's long result is cut by integer division by 1000, which drops the remainder:
        // 1700000000999 becomes 1700000000. isValid later rejects any result that is not above 0.
        beginTime = DateFormatUtil.dateFormatToTimestamp(obj.optString("StartTime"))/1000;
        endTime = DateFormatUtil.dateFormatToTimestamp(obj.optString("EndTime"))/1000;
        bannerType = obj.optInt("BannerType");
        bannerTitle = obj.optString("Title");
        gamePackageName = obj.optString("PackageName");
        businessCode = obj.optString("BusinessCode");
        specialID = obj.optString("SpecialID");
        newsID = obj.optInt("NewsID");
        tag = obj.optString("Tag");
        width = obj.optInt("AdvertWidth");
        height = obj.optInt("AdvertHeight");
        id = obj.optInt("ID");
    }

    @Override
    public String toString() {
        // Prints only the image, link and time fields; the banner type and its target fields are
        // left out.
        return "NewYearHuoDong{" +
                "imageUrl='" + imageUrl + '\'' +
                ", h5Url='" + h5Url + '\'' +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                '}';
    }

    /**
     * 判断此配置是否有效，
     * 只有图片地址 和H5 地址都不为空，并且开始结束时间都大于0，且开始时间小于结束时间才算有效。
     */
    public boolean isValid() {
        // For example, beginTime 100 with endTime 100 fails because the start must be strictly
        // earlier, while 100 with 200 passes once both URLs are set.
        return !TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(h5Url) && beginTime > 0 && endTime > 0 && beginTime < endTime;
    }
}
