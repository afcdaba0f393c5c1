/*
 * Keeps account settings in a private shared-preferences store named after the app's package,
 * behind a lazily created singleton. Per-user entries build their key from tcyUserId plus a suffix
 * (binding flags, nicknames) or a prefix (authorization times), so one user id gets a separate
 * entry per setting. Global flags use fixed keys. Login switches default to enabled,
 * first-register defaults to true and the privacy state defaults to 0. One flag is held only in
 * memory and is lost when the process ends.
 */
package com.uc108.mobile.gamecenter.accountmodule.utils;

import android.content.Context;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

public class AccountConfigUtils {
    public final static String KEY_AGREEWITH_PRIVACY = "key_agreewith_privacy";
    private final static String KEY_THIRD_PARTY_LOGIN_QQ_ENABLE = "key_third_party_login_qq_enable";
    private final static String KEY_THIRD_PARTY_LOGIN_WECHAT_ENABLE = "key_third_party_login_wechat_enable";
    private final static String KEY_ACCOUNT_BIND_QQ = "key_account_bind_qq";
    private final static String KEY_ACCOUNT_BIND_WEIXIN = "key_account_bind_weixin";
    private final static String KEY_QQ_NICKNAME = "key_qq_nickname";
    private final static String KEY_WEIXIN_NICKNAME = "key_weixin_nickname";
    private final static String KEY_WEIXIN_AUTHOR_TIME = "key_weixin_author_time";
    private final static String KEY_QQ_AUTHOR_TIME = "key_qq_author_time";
    private final static String KEY_LOGIN_OUT_FLAG = "key_login_out_flag";
    private final static String KEY_IS_FIRST_REGISTER = "is_first_register";
	/**
	 * Created when the class loads, so CtGlobalDataCenter.applicationContext must already be set
	 * before this class is first touched.
	 */
	private static CtSharedPreferencesHelper mPreferences = new CtSharedPreferencesHelper(CtGlobalDataCenter.applicationContext.getPackageName(), Context.MODE_PRIVATE);

    /**
     * Holder idiom: the JVM builds the instance on the first getInstance() call, once and without
     * explicit locking.
     */
    private static class AccountConfigManagerHolder {
        public static AccountConfigUtils instace = new AccountConfigUtils();
    }

    public static AccountConfigUtils getInstance() {
        return AccountConfigManagerHolder.instace;
    }

    public boolean getKeyAccountBindQQ(String tcyUserId) {
        return mPreferences.getBooleanValue(tcyUserId + KEY_ACCOUNT_BIND_QQ,false);
    }

    public void setKeyAccountBindQQ(String tcyUserId, boolean isBind) {
    	mPreferences.setBooleanValue(tcyUserId + KEY_ACCOUNT_BIND_QQ,isBind);
    }

    public boolean getKeyAccountBindWeixin(String tcyUserId) {
        return mPreferences.getBooleanValue(tcyUserId + KEY_ACCOUNT_BIND_WEIXIN,false);
    }

    public void setKeyAccountBindWeixin(String tcyUserId, boolean isBind) {
    	mPreferences.setBooleanValue(tcyUserId + KEY_ACCOUNT_BIND_WEIXIN,isBind);
    }

    public void setWeixinNickname(String tcyUserId, String nickname) {
    	mPreferences.setStringValue(tcyUserId + KEY_WEIXIN_NICKNAME, nickname);
    }

    public String getWeixinNickname(String tcyUserId) {
        return mPreferences.getStringValue(tcyUserId + KEY_WEIXIN_NICKNAME, "");
    }

    public void setQqNickname(String tcyUserId, String nickname) {
    	mPreferences.setStringValue(tcyUserId + KEY_QQ_NICKNAME, nickname);
    }

    public String getQqNickname(String tcyUserId) {
        return mPreferences.getStringValue(tcyUserId + KEY_QQ_NICKNAME, "");
    }

    public void setWeixinAuthorTime(String tcyUserId, String time) {
    	// Key order here is prefix then id, unlike the nickname and binding keys, so only the
    	// matching getter finds the value.
    	mPreferences.setStringValue(KEY_WEIXIN_AUTHOR_TIME + tcyUserId, time);
    }

    public String getWeixinAuthorTime(String tcyUserId) {
        return mPreferences.getStringValue(KEY_WEIXIN_AUTHOR_TIME + tcyUserId, "");
    }

    public void setQqAuthorTime(String tcyUserId, String time) {
    	mPreferences.setStringValue(KEY_QQ_AUTHOR_TIME + tcyUserId, time);
    }

    public String getQqAuthorTime(String tcyUserId) {
        return mPreferences.getStringValue(KEY_QQ_AUTHOR_TIME + tcyUserId, "");
    }

    public boolean getQQLoginEnable() {
        return mPreferences.getBooleanValue(KEY_THIRD_PARTY_LOGIN_QQ_ENABLE, true);
    }

    public boolean getWechatLoginEnable() {
        return mPreferences.getBooleanValue(KEY_THIRD_PARTY_LOGIN_WECHAT_ENABLE, true);
    }

    /**
     * Only 1 enables; 0, 2 or any other integer stores false.
     */
    public void setQQLoginEnable(int qqLoginEnable) {
    	mPreferences.setBooleanValue(KEY_THIRD_PARTY_LOGIN_QQ_ENABLE, qqLoginEnable == 1 ? true : false);
    }

    public void setWechatLoginEnable(int wechatLoginEnable) {
    	mPreferences.setBooleanValue(KEY_THIRD_PARTY_LOGIN_WECHAT_ENABLE, wechatLoginEnable == 1 ? true : false);
    }

    public void setIsFirstRegister(boolean isFirstRegister) {
    	mPreferences.setBooleanValue(KEY_IS_FIRST_REGISTER, isFirstRegister);
    }

    public boolean getIsFirstRegister() {
        // Defaults to true, so a fresh install reports a first registration until something sets
        // it otherwise.
        return mPreferences.getBooleanValue(KEY_IS_FIRST_REGISTER, true);
    }

    public boolean getLoginOutFlag(){
        return mPreferences.getBooleanValue(KEY_LOGIN_OUT_FLAG, false);
    }

    public void setLoginOutFlag(boolean flag){
    	mPreferences.setBooleanValue(KEY_LOGIN_OUT_FLAG, flag);
    }

    /**
     * Lives in the singleton's memory rather than in preferences, so it is false again after a
     * process restart.
     */
    private boolean isDoBindMobileTask = false;

    public boolean isDoBindMobileTask() {
        return isDoBindMobileTask;
    }

    public void setDoBindMobileTask(boolean doBindMobileTask) {
        isDoBindMobileTask = doBindMobileTask;
    }

    //是否同意隐私政策，未同意时显示隐私政策同意弹窗
    public int isAgreeWithPrivacy() {
        return mPreferences.getIntValue(KEY_AGREEWITH_PRIVACY, 0);
    }

    /**
     * ConfigUtils treats only the value 1 as agreement; the default 0, or any other value, brings
     * the privacy prompt up again.
     */
    public void setAgreeWithPrivacy(int state) {
        mPreferences.setIntValue(KEY_AGREEWITH_PRIVACY, state);
    }
}
