/*
 * Wraps one shared-preferences store, created with the application package name and
 * Context.MODE_PRIVATE, behind a lazily created singleton. It adds typed getters and setters, plus
 * helpers for keyword history, upload timestamps, flower-sending records and per-user read flags.
 * Per-user entries are kept by putting a user ID in front of a constant key. The store is opened
 * in the private constructor, which runs on the first getInstance call, so
 * CtGlobalDataCenter.applicationContext must already be set by then.
 */
package com.uc108.mobile.gamecenter.util;

import android.content.Context;
import android.text.TextUtils;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

/**
 * 大厅配置文件
 */
public class HallConfigManager {

    public static final String KEY_HOMEGAME_SEARCH_KEY = "key_homegame_search_key";

    public static final String KEY_POWERDIALOG_SHOW_TIME = "key_powerdialog_show_time";

    public static final String KEY_UN_READ_CHAT_MESSAGE_TIME = "un_read_chat_message_time";
    //最近一次邀请人的nickname
    public static final String KEY_UN_READ_LAST_INVITE_NAME = "un_read_last_invite_name";
    // 新消息未点击的红点提醒
    public static final String KEY_HAS_NEW_MESSAGE_UN_CLICK = "has_new_message_un_click";

    public static final String KEY_IS_FISRT_SHOW_TIPS_MYGAME_CARD = "key_is_fisrt_show_tips_mygame_card";
    public static final String KEY_IS_FIRST_START_APP = "is_first_start_app";

    public static final String KEY_IS_IN_USER_TASK_TIME = "is_in_user_task_time";

    public static final String KEY_LAST_DOWNLOAD_TINKER_PATCH_VERSION = "last_download_tinker_patch_version";

    public static final String KEY_HAS_SHOW_CHANNEL_GAME_TIP = "KEY_HAS_SHOW_CHANNEL_GAME_TIP";

    public static final String KEY_SEARCH_KEYWORD_HISTORY = "search_keyword_history";

    public static final String KEY_TCYAPP_UPDATE_STATE = "TCYAPP_UPDATE_STATE";
    //昵称配置版本
    public static final String KEY_NICKNAME_VERSION = "key_nickname_version";

    private static final String KEY_LAST_UPLOAD_KEYWORDS_TIME = "last_upload_keyword_time";

    private static final String KEY_LAST_UPLOAD_YIQIWAN_KEYWORDS_TIME = "last_upload_yiqiwan_keyword_time";

    private static final String KEY_SEND_FLOWER_TIME = "key_send_flower_time";

    private static final String KEY_SEND_FLOWER_USERID = "key_send_flower_userid";

    private static final String KEY_YIQIWAN_SEARCH_KEYWORD_HISTORY = "yiqiwan_search_keyword_history";

    //大厅首页广告今日是否显示过
    public static final String KEY_HALLHOME_ADVERTISEMENT_ISSHOW_TODAY = "key_hallhome_advertisement_isshow_today";

    /**
     * Static, but assigned in the constructor. Every instance method needs an instance, and the
     * only way to get one is through getInstance, so the field is always set before any method
     * here reads it.
     */
    private static CtSharedPreferencesHelper mPreferences;

    private HallConfigManager() {
        mPreferences = new CtSharedPreferencesHelper(CtGlobalDataCenter.applicationContext.getPackageName(),
                Context.MODE_PRIVATE);
    }

    /**
     * Holder-class idiom: the JVM initializes HallConfigManagerHolder, and so builds the instance,
     * on the first call. Class initialization runs only once, even if the first calls come in
     * concurrently.
     */
    public static HallConfigManager getInstance() {
        return HallConfigManagerHolder.instace;
    }

    /**
     * Rebuilds the history newest-first. The new keyword goes to the front, followed by up to nine
     * earlier entries that differ from it, so at most ten are kept and a repeated keyword moves to
     * the front. For example, stored "a!&!&b" plus keyword "b" gives "b!&!&a". String.split takes
     * a regex, and this separator contains no regex metacharacters. An empty history stores the
     * keyword alone.
     */
    public void addSearchKeywordHistory(String keyword) {
        final String split = "!&!&";
        String searchKeys = getStringValue(KEY_SEARCH_KEYWORD_HISTORY);
        if (!TextUtils.isEmpty(searchKeys)) {
            String[] split2 = searchKeys.split(split);
            String history = keyword;
            int recordeCnt = 0;
            for (int i = 0; i < split2.length; i++) {
                if (!keyword.equals(split2[i]) && recordeCnt < 9) {
                    history = history + split + split2[i];
                    recordeCnt++;
                }
            }
            keyword = history;
        }
        setStringValue(KEY_SEARCH_KEYWORD_HISTORY, keyword);
    }

    public String getYiQiWanSearchKeywordHistory() {
        return getStringValue(KEY_YIQIWAN_SEARCH_KEYWORD_HISTORY);
    }

    /**
     * Applies the same newest-first, ten-entry rule as addSearchKeywordHistory, but to the
     * separate yiqiwan key.
     */
    public void addYiQiWanSearchKeywordHistory(String keyword) {
        final String split = "!&!&";
        String yiQiWanKeywordHistory = getYiQiWanSearchKeywordHistory();
        if (!TextUtils.isEmpty(yiQiWanKeywordHistory)) {
            String[] split2 = yiQiWanKeywordHistory.split(split);
            String history = keyword;
            int recordeCnt = 0;
            for (int i = 0; i < split2.length; i++) {
                if (!keyword.equals(split2[i]) && recordeCnt < 9) {
                    history = history + split + split2[i];
                    recordeCnt++;
                }
            }
            keyword = history;
        }
        setStringValue(KEY_YIQIWAN_SEARCH_KEYWORD_HISTORY, keyword);
    }

    public void cleanYiQiWanSearchKeywordHistory() {
        setStringValue(KEY_YIQIWAN_SEARCH_KEYWORD_HISTORY, "");
    }

    /**
     * Returns 0 when nothing is stored, because getLongValue defaults to 0L. The result is boxed
     * to Long.
     */
    public Long getLastUploadKeywordsTime() {
        return getLongValue(KEY_LAST_UPLOAD_KEYWORDS_TIME);
    }

    public void setLastUploadKeywordsTime() {
        setLongValue(KEY_LAST_UPLOAD_KEYWORDS_TIME, System.currentTimeMillis());
    }

    public Long getLastUploadYiQiWanKeywordsTime() {
        return getLongValue(KEY_LAST_UPLOAD_YIQIWAN_KEYWORDS_TIME);
    }

    public void setLastUploadYiQiWanKeywordsTime() {
        setLongValue(KEY_LAST_UPLOAD_YIQIWAN_KEYWORDS_TIME, System.currentTimeMillis());
    }

    /**
     * The key is userId followed by the constant, so each user keeps a separate value. It defaults
     * to an empty string.
     */
    public String getSendFlowerTime(String userId) {
        return getStringValue(userId + KEY_SEND_FLOWER_TIME, "");
    }

    public void setSendFlowerTime(String userid, String time) {
        setStringValue(userid + KEY_SEND_FLOWER_TIME, time);
    }

    /**
     * Appends userid to the comma-separated list stored under oid. An empty stored list takes the
     * id alone. Duplicates are not checked, so adding "5" twice to an empty list stores "5,5".
     */
    public void setSendFlowerUserid(String oid, String userid) {
        StringBuilder idsBuilder = new StringBuilder();
        if ("".equals(getSendFlowerUserid(oid))) {
            idsBuilder.append(userid);
        } else {
            idsBuilder.append(getSendFlowerUserid(oid));
            idsBuilder.append(",");
            idsBuilder.append(userid);
        }
        setStringValue(oid + KEY_SEND_FLOWER_USERID, idsBuilder.toString());
    }

    public String getSendFlowerUserid(String oid) {
        return getStringValue(oid + KEY_SEND_FLOWER_USERID, "");
    }

    /**
     * The one-argument getter defaults to true, not false, when the key is absent.
     */
    public boolean getBooleanValue(String key) {
        return mPreferences.getBooleanValue(key, true);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return mPreferences.getBooleanValue(key, defaultValue);
    }

    public void setBooleanValue(String key, boolean value) {
        mPreferences.setBooleanValue(key, value);
    }

    /**
     * The one-argument getter defaults to an empty string when the key is absent.
     */
    public String getStringValue(String key) {
        return mPreferences.getStringValue(key, "");
    }

    public String getStringValue(String key, String defaultValue) {
        return mPreferences.getStringValue(key, defaultValue);
    }

    public void setStringValue(String key, String value) {
        mPreferences.setStringValue(key, value);
    }

    public int getIntValue(String key) {
        return mPreferences.getIntValue(key);
    }

    public int getIntValue(String key, int defaultValue) {
        return mPreferences.getIntValue(key, defaultValue);
    }

    public void setIntValue(String key, int value) {
        mPreferences.setIntValue(key, value);
    }

    public void setLongValue(String key, long value) {
        mPreferences.setLongValue(key, value);
    }

    /**
     * Defaults to 0L when the key is absent, which callers such as getLastUploadKeywordsTime rely
     * on.
     */
    public long getLongValue(String key) {
        return mPreferences.getLongValue(key, 0L);
    }

    // 记录消息列表是否已全部读取，按用户区分
    public static final String KEY_NEWSLETTER_IS_ALL_READ = "key_newsletter_is_all_read";

    public void setKeyNewsletterIsAllRead(String userId, boolean isAllRead) {
        mPreferences.setBooleanValue(userId + KEY_NEWSLETTER_IS_ALL_READ, isAllRead);
    }

    /**
     * Defaults to true, so a user with no stored flag is treated as having read every message.
     */
    public boolean getKeyNewsletterIsAllRead(String userId) {
        return mPreferences.getBooleanValue(userId + KEY_NEWSLETTER_IS_ALL_READ, true);
    }

    /**
     * Holds the single instance, so it is created only when getInstance first touches this class.
     */
    private static class HallConfigManagerHolder {
        public static HallConfigManager instace = new HallConfigManager();
    }
}
