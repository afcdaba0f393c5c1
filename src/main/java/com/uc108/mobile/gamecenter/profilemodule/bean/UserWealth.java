/*
 * Holds one wealth entry shown to the user as public fields with no behaviour beyond toString; the
 * string codes and int types are separate constant sets that this class does not link to each
 * other.
 */
package com.uc108.mobile.gamecenter.profilemodule.bean;

/**
 * 财富 Bean
 */
public class UserWealth {
    public static final String CODE_FLOWEE = "Fxhsj";           // 鲜花
    public static final String CODE_TONGBAO = "Ftbcz";          // 绊豆
    public static final String CODE_COUPON = "Fyhq";            // 优惠券
    public static final String CODE_HAPPYCOIN = "Fhlb";         // 欢乐币
    public static final String CODE_DUIHUANQUAN = "Flqsj";      // 兑还券
    public static final String CODE_GIFT_PACK = "Fwdlb";        // 我的礼包

    public static final int TYPE_FLOWER = 1;
    public static final int TYPE_TONGBAO = 2;
    public static final int TYPE_DUIHUANQUAN = 3;
    public static final int TYPE_HAPPYCOIN = 4;
    public static final int TYPE_COUPON = 5;
    public static final int TYPE_GIFT_PACK = 6;

    public int type;        // 类型
    public String code;     // 财富编号
    public String name;     // 财富名称
    public String iconUrl;  // 财富 icon 地址
    public double number;   // 财富值
    public String url;      // 链接地址

    /**
     * Both stamps start at 0 and are plain public longs, so any red-dot comparison between them
     * happens outside this class.
     */
    public long redDotStamp = 0;        // 红点时间戳
    public long lastClickTimestamp = 0; // 红点最后一次点击时间

    @Override
    public String toString() {
        return "code = " + code + "\nname = " + name;
    }
}
