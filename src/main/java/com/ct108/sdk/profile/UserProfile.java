package com.ct108.sdk.profile;

import android.text.TextUtils;

import com.ct108.sdk.usercenter.UserArea;

/**
 * 当前登录用户的资料
 */
public class UserProfile {
    /** 用户ID */
    private int userId;
    /** 用户名 */
    private String username;
    /** 登录时使用的账号 */
    private String account;
    /** 登录凭证（密码或登录令牌） */
    private String token;
    /** 昵称 */
    private String nickName;
    /** 性别 */
    private int gender;
    /** 绑定的手机号 */
    private String mobile;
    /** 邮箱 */
    private String email;
    /** 生日 */
    private String birthday;
    /** 真实姓名 */
    private String realName;
    /** 身份证号 */
    private String cardID;
    /** 用户类型 */
    private int userType;
    /** 省 */
    private String province;
    /** 市 */
    private String city;
    /** 区 */
    private String district;
    /** 地区 */
    private UserArea userArea;
    /** 原密码，为空表示未设置过密码 */
    private String oldPassword;
    /** 注册时间，CreateDay与CreateTime拼接的数字串 */
    private String registeTime;
    /** 手机验证后返回的令牌 */
    private String smsToken;
    /** 代理用户（类型0x40）的第三方令牌 */
    private String thirdUserToken;
    /** AccessToken过期时间戳 */
    private String expiredTimestamp;
    /** 数据上报用的唯一码 */
    private String dcUniqueCode;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public UserArea getUserArea() {
        return userArea;
    }

    public void setUserArea(UserArea userArea) {
        this.userArea = userArea;
    }

    /**
     * Setting null or "" makes isOldPasswordNull() return true.
     */
    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    /**
     * Null and empty are treated alike: either means no password was ever set.
     */
    public boolean isOldPasswordNull() {
        return TextUtils.isEmpty(oldPassword);
    }

    /**
     * 已填写真实姓名和身份证号即视为已实名认证
     */
    public boolean isRealNameAuthention() {
        // An empty string in either field counts the same as a missing one.
        return !TextUtils.isEmpty(realName) && !TextUtils.isEmpty(cardID);
    }

    public void setRegisteTime(String registeTime) {
        this.registeTime = registeTime;
    }

    /**
     * 注册时间（毫秒，由CreateDay与CreateTime拼成的"yyyy-MM-dd HH:mm:ss"解析）；未知时为0
     */
    public long getRegisteTime() {
        if (TextUtils.isEmpty(registeTime)) {
            return 0;
        }
        // A new SimpleDateFormat is made on each call because one instance must not be shared
        // across threads. parse(String) reads only from the start of the text, so anything after
        // the minutes is ignored: a value ending in 13:45:30 gives 13:45:00 that day. The time is
        // read in the device's default time zone. The format is lenient, so out-of-range fields
        // roll over instead of failing.
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).parse(registeTime.trim()).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    public String getSmsToken() {
        return smsToken;
    }

    public void setSmsToken(String smsToken) {
        this.smsToken = smsToken;
    }

    public void setThirdUserToken(String thirdUserToken) {
        this.thirdUserToken = thirdUserToken;
    }

    public String getExpiredTimestamp() {
        return expiredTimestamp;
    }

    public String getDcUniqueCode() {
        return dcUniqueCode;
    }
}
