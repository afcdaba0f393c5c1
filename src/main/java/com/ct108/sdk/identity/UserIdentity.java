/*
 * Holds one user's session state: server-reported account flags (phone or email binding, one-key
 * registration, password and nickname state), login tokens, per-username verification-code flags,
 * and a report-state marker. Most members are plain getters and setters. setAccessToken also files
 * the token under the current game ID taken from ProfileManager. isLogined reads ProfileManager's
 * user profile rather than any field here. The constructor starts with the last login marked
 * successful, callbacks wanted, the TCY-account flag set, and the report state at NO_SEND.
 */
package com.ct108.sdk.identity;

import android.text.TextUtils;
import android.util.SparseArray;

import com.ct108.sdk.profile.ProfileManager;

import java.util.HashSet;

public class UserIdentity {

    /**未向服务器请求数据*/
    public static final int NO_SEND = 0;
    /**正在向服务器请求数据*/
    public static final int SENDING = 1;
    /**向服务器请求数据完成*/
    public static final int HAD_SEND = 2;
    /**token有效期时间，1小时*/
    public static final long EXPIRESIN = 3600000;

    /**是否允许修改用户名*/
    private boolean isAllowModifyUsername;
    /**手机号码是否已绑定*/
    private boolean isMobilePhoneBound;
    /**是否手机号码一键注册*/
    private boolean isRegisteredByOneKey;
    /**手机号码是否可用于登录*/
    private boolean isMobilePhoneSignInEnabled;
    /**邮箱地址是否已绑定*/
    private boolean isEmailBound;
    /**手机登录密码是否已设置*/
    private boolean hasSecuredPassword;
    /** access token*/
    private String accessToken;
    /** 玩家是否真实姓名认证（已废弃）*/
    private boolean isRealNameApprove;
    /**账号登陆返回的token*/
    private String signInToken;
    /**上次登录是否成功*/
    private boolean isLastLoginSucceed;
    /**需要输入验证码的用户名记录*/
    private HashSet<String> needVerifyUserSet;
    /**密码是否已修改*/
    private boolean passwordIsModified;
    /**昵称是否可以修改*/
    private boolean nickNameCanModify;
    /** 是否是第一次登录 true-- 表示第一次登录*/
    private boolean isNewUser;
    /**是否显示加载界面*/
    private boolean isShowLoading;

    /**后台登录是否失败*/
    private boolean isBackgroundLoginFailed;
    /**是否需要回调登录信息*/
    private boolean isNeedCallBack;
    /**按游戏ID存放accessToken*/
    private SparseArray<String> accessTokenArray;
    /**是否是TCY账号*/
    private boolean isTcyAccount;
    /**上报状态：NO_SEND / SENDING / HAD_SEND*/
    private int canUpdateState;
    /**记录最后一次登录成功的时间戳*/
    private long lastLoginTimeMillis;
    /**token过期时间戳*/
    private long expiresIn;

    /**
     * Fields left out here default to false, null or 0. For example, accessToken is null and
     * isNewUser is false until set.
     */
    public UserIdentity() {
        accessTokenArray = new SparseArray<String>();
        // These defaults mean a fresh identity reports no failure and still wants login callbacks,
        // before any login has run.
        isNeedCallBack = true;
        isLastLoginSucceed = true;
        isBackgroundLoginFailed = false;
        isTcyAccount = true;
        needVerifyUserSet = new HashSet<String>();
        canUpdateState = NO_SEND;
        lastLoginTimeMillis = 0;
        expiresIn = 0;
    }

    public boolean isAllowModifyUsername() {
        return isAllowModifyUsername;
    }

    public void setAllowModifyUsername(boolean isAllowModifyUsername) {
        this.isAllowModifyUsername = isAllowModifyUsername;
    }

    public boolean isMobilePhoneBound() {
        return isMobilePhoneBound;
    }

    public void setMobilePhoneBound(boolean isMobilePhoneBound) {
        this.isMobilePhoneBound = isMobilePhoneBound;
    }

    public boolean isRegisteredByOneKey() {
        return isRegisteredByOneKey;
    }

    public void setRegisteredByOneKey(boolean isRegisteredByMobilePhone) {
        this.isRegisteredByOneKey = isRegisteredByMobilePhone;
    }

    public boolean isMobilePhoneSignInEnabled() {
        return isMobilePhoneSignInEnabled;
    }

    public void setMobilePhoneSignInEnabled(boolean isMobilePhoneSignInEnabled) {
        this.isMobilePhoneSignInEnabled = isMobilePhoneSignInEnabled;
    }

    public boolean isEmailBound() {
        return isEmailBound;
    }

    public void setEmailBound(boolean isEmailBound) {
        this.isEmailBound = isEmailBound;
    }

    public boolean isHasSecuredPassword() {
        return hasSecuredPassword;
    }

    public void setHasSecuredPassword(boolean hasSecuredPassword) {
        this.hasSecuredPassword = hasSecuredPassword;
    }


    public String getAccessToken() {
        return accessToken;
    }

    public String getAccessTokenByGameID(int gameId) {
        // SparseArray returns null for a game ID that was never set.
        return accessTokenArray.get(gameId);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        // The key is whatever game ID ProfileManager reports at call time, so app info must
        // already be loaded. Tokens for other game IDs stay, letting getAccessTokenByGameID return
        // earlier games' tokens while getAccessToken holds only the latest.
        accessTokenArray.put(ProfileManager.getInstance().getAppInfo().getGameId(), accessToken);
    }

    public String getSignInToken() {
        return signInToken;
    }

    public void setSignInToken(String signInToken) {
        this.signInToken = signInToken;
    }

    public boolean isLastLoginSucceed() {
        return isLastLoginSucceed;
    }

    public void setLastLoginSucceed(boolean isLastLoginSucceed) {
        this.isLastLoginSucceed = isLastLoginSucceed;
    }

    public void addNeedVerifyCodeUser(String userName) {
        // The set ignores duplicates, and matching is case-sensitive, so "Abc" and "abc" are
        // separate entries.
        needVerifyUserSet.add(userName);
    }

    public boolean isNeedVerifyCode(String userName) {
        return needVerifyUserSet.contains(userName);
    }

    public void removeNeedVerifyCodeUser(String userName) {
        // Removing a name that is not present has no effect.
        needVerifyUserSet.remove(userName);
    }

    public boolean isPasswordIsModified() {
        return passwordIsModified;
    }

    public void setPasswordIsModified(boolean passwordIsModified) {
        this.passwordIsModified = passwordIsModified;
    }

    public boolean isNickNameCanModify() {
        return nickNameCanModify;
    }

    public void setNickNameCanModify(boolean nickNameCanModify) {
        this.nickNameCanModify = nickNameCanModify;
    }

    public boolean isNewUser() { return isNewUser; }

    public void setNewUser(boolean newUser) { isNewUser = newUser; }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public void setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
    }

    /**
     * 玩家是否真实姓名认证（已废弃）
     */
    @Deprecated
    public boolean isRealNameApprove() {
        return isRealNameApprove;
    }

    public void setRealNameApprove(boolean isRealNameApprove) {
        this.isRealNameApprove = isRealNameApprove;
    }
    public boolean isBackgroundLoginFailed() {
        return isBackgroundLoginFailed;
    }

    public void setBackgroundLoginFailed(boolean isLoginFailed) {
        this.isBackgroundLoginFailed = isLoginFailed;
    }
    public boolean isNeedCallBack() {
        return isNeedCallBack;
    }

    public void setNeedCallBack(boolean isNeedCallBack) {
        this.isNeedCallBack = isNeedCallBack;
    }
    public boolean isTcyAccount() {
        return isTcyAccount;
    }

    public void setTcyAccount(boolean isTcyAccount) {
        this.isTcyAccount = isTcyAccount;
    }

    /**
     * 判断用户是否登录
     */
    public boolean isLogined(){
        // Login status comes from the shared profile, not from tokens or flags held in this
        // object.
        String username = ProfileManager.getInstance().getUserProfile().getUsername();
        // A null or empty username means not logged in. TextUtils.isEmpty already covers null, so
        // the explicit null check does not change the result.
        return !(username == null || TextUtils.isEmpty(username));
    }

    public int getCanUpdateState() {
        return canUpdateState;
    }

    /**
     * Any int is accepted; the expected values are NO_SEND, SENDING and HAD_SEND.
     */
    public void setCanUpdateState(int canUpdateState) {
        this.canUpdateState = canUpdateState;
    }

    public long getLastLoginTimeMillis() {
        return lastLoginTimeMillis;
    }

    /**
     * Only stores the value; nothing here compares it with EXPIRESIN.
     */
    public void setLastLoginTimeMillis(long lastLoginTimeMillis) {
        this.lastLoginTimeMillis = lastLoginTimeMillis;
    }
}
