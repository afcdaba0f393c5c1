package com.uc108.mobile.gamecenter.friendmodule.bean;

/**
 * Local copy of an SDK InviteFriendData for the new-friend list, with the flower count taken from
 * the invite's ExtInfo ("ExtData"); State holds the InviteFriendData.STATE_ strings.
 */
public class CustomInviteFriendData {

    /**
     * Kept as the string the SDK gives, like timeSpan, and not parsed.
     */
    private String createTime;
    private String extInfo;
    private String friendId;
    private String friendName;
    private String fromAppId;
    private String fromAppName;
    /**
     * Written only: isRead, fromAppId, fromAppName, source, sourceName, timeSpan and
     * portraitStatus have no getter.
     */
    private int isRead;
    private int sex;
    private String source;
    private String sourceName;
    /**
     * Holds the InviteFriendData.STATE_ strings. Compare with equals(), since it is a string and
     * not an enum.
     */
    private String state;
    private String timeSpan;
    private int portraitStatus;
    private String portraitUrl;
    private String inviteInfo;
    /**
     * The flower count from the "ExtData" of extInfo. It stays 0 until set.
     */
    private int giftNum;

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public void setFromAppId(String fromAppId) {
        this.fromAppId = fromAppId;
    }

    public void setFromAppName(String fromAppName) {
        this.fromAppName = fromAppName;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTimeSpan(String timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void setPortraitStatus(int portraitStatus) {
        this.portraitStatus = portraitStatus;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getInviteInfo() {
        return inviteInfo;
    }

    public void setInviteInfo(String inviteInfo) {
        this.inviteInfo = inviteInfo;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }
}
