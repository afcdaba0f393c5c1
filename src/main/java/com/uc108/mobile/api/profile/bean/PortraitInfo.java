/*
 * Carries a user's portrait URL and its review status. The status is one of three constants:
 * reviewing (0), success (1) and failure (HEAD_REVIEW_SUSSES + 1, which is 2). New instances start
 * as HEAD_REVIEWING, and getPortraitUrl returns "" when no URL is set.
 */
package com.uc108.mobile.api.profile.bean;

import android.net.Uri;

import java.io.Serializable;

public class PortraitInfo implements Serializable {
    public static final String DEFAULT_AVATAR_URL = new Uri.Builder().build().toString();
    private String portraitUrl;
    public String headFrameUrl;
    public static final int HEAD_REVIEWING = 0;// 待审核
    public static final int HEAD_REVIEW_SUSSES = 1;// 审核成功
    public static final int HEAD_REVIEW_FAIL = HEAD_REVIEW_SUSSES + 1;// 审核失败
    private int portraitStatus = HEAD_REVIEWING;

    public PortraitInfo() {
        super();
    }

    public PortraitInfo(String portraitUrl, int portraitStatus) {
        super();
        this.portraitUrl = portraitUrl;
        // The status is stored without a check, so a value outside 0 to 2 is kept as given.
        this.portraitStatus = portraitStatus;
    }

    public String getPortraitUrl() {
        if (portraitUrl == null) {
            return "";
        }
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public int getPortraitStatus() {
        return portraitStatus;
    }

    public void setPortraitStatus(int portraitStatus) {
        this.portraitStatus = portraitStatus;
    }

}
