package com.uc108.gamecenter.commonutils.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.uc108.mobile.channelsdk.CtChannelInfoSDK;
import com.uc108.mobile.commentsdk.CtCommentTool;

/**
 * 渠道信息：推广渠道、推荐人、友盟渠道与 key
 */
public class ChannelUtils {

    public static String getTcyChannel() {
        return CtChannelInfoSDK.getInstance().getTcyChannel();
    }

    public static String getTcyRecommender() {
        // The recommender is the channel SDK's promoter value.
        return CtChannelInfoSDK.getInstance().getTcyPromoter();
    }

    public static String getUmengChannel() {
        return CtChannelInfoSDK.getInstance().getTcyUmengChannel();
    }

    /**
     * 友盟 appkey，取自 manifest 的 UMENG_APPKEY
     */
    public static String getUmengKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // No meta-data block gives the empty string, the same as a missing key.
            if (info.metaData == null) {
                return "";
            }
            Object value = info.metaData.get("UMENG_APPKEY");
            // toString also covers values the manifest gives as numbers rather than strings.
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 从 apk 注释（comment）中读取指定 key 的配置，没有时返回 null
     */
    public static String getConfigFromComment(Context context, String key) {
        // Reads the comment of the installed apk file at the package code path.
        return CtCommentTool.getApkCommentValueByKey(context.getPackageCodePath(), key);
    }
}
