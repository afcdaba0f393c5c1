/*
 * Holds the integer codes the share SDK passes around: platform ids 0–5, content kinds 0–7 and
 * parameter keys, plus abstract mappings that a subclass supplies between platform ids and share
 * types.
 */
package com.uc108.mobile.ctsharesdk;

public abstract class CtPlatform {

    public static final String ACTIVITY = "Activity";

    /**
     * Platform ids; CtShareSDK.share accepts exactly these six values as its shareType argument
     * and rejects any other.
     */
    public static final int TCY_WECHAT_ID = 0;
    public static final int TCY_WECHATMOMENTS_ID = 1;
    public static final int TCY_WECHAT_FAVORITE_ID = 2;
    public static final int TCY_QQ = 3;
    public static final int TCY_QZONE = 4;
    public static final int TCY_WEIBO = 5;

    /**
     * Content kinds reuse the same numbers as the platform ids, so an int only has meaning
     * alongside the parameter it is passed as.
     */
    public static final int SHARE_TEXT = 0;
    public static final int SHARE_IMAGE = 1;
    public static final int SHARE_WEBPAGE = 2;
    public static final int SHARE_MUSIC = 3;
    public static final int SHARE_VIDEO = 4;
    public static final int SHARE_APPS = 5;
    public static final int SHARE_FILE = 6;
    public static final int SHARE_EMOJI = 7;

    /**
     * Parameter keys run 0 through 12, then 14.
     */
    public static final int TCY_SHARE_SHARETYPE = 0;
    public static final int TCY_SHARE_TITLE = 1;
    public static final int TCY_SHARE_TITLEURL = 2;
    public static final int TCY_SHARE_TEXT = 3;
    public static final int TCY_SHARE_IMAGEPATH = 4;
    public static final int TCY_SHARE_IMAGEURL = 5;
    public static final int TCY_SHARE_IMAGEDATA = 6;
    public static final int TCY_SHARE_MUSICURL = 7;
    public static final int TCY_SHARE_URL = 8;
    public static final int TCY_SHARE_FILEPATH = 9;
    public static final int TCY_SHARE_SITE = 10;
    public static final int TCY_SHARE_SITEURL = 11;
    public static final int TCY_SHARE_COMMENT = 12;
    public static final int TCY_SHARE_EXTINFO = 14;

    public abstract int getShareType(int platformId);

    public abstract String getShareContentType(int shareType);

    public abstract int getPlatformId(int shareType);
}
