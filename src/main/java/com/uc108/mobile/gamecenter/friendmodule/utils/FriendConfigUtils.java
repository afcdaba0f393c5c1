/*
 * Stores and reads per-user feedback credentials (a numeric guest key and a string security code)
 * in a shared-preferences store named after the app package. Each key is a fixed prefix with the
 * user id appended, so "KEY_FEEDBACK_GUEST_KEY" with user "1001" becomes
 * "KEY_FEEDBACK_GUEST_KEY1001", and each user gets separate entries. There are two independent
 * pairs, one plain and one for games. Getters fall back to -1 or an empty string when nothing was
 * stored.
 */
package com.uc108.mobile.gamecenter.friendmodule.utils;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

public class FriendConfigUtils {
    private static final String KEY_FEEDBACK_GUEST_KEY = "KEY_FEEDBACK_GUEST_KEY";
    private static final String KEY_FEEDBACK_SECURITY_CODE = "KEY_FEEDBACK_SECURITY_CODE";
    private static final String KEY_FEEDBACK_GUEST_KEY_FORGAME = "KEY_FEEDBACK_GUEST_KEY_FORGAME";
    private static final String KEY_FEEDBACK_SECURITY_CODE_FORGAME = "KEY_FEEDBACK_SECURITY_CODE_FORGAME";

    /**
     * Created once, when the class is initialized, so the global application context must already
     * be set before the first use; every instance shares this one store.
     */
    private static CtSharedPreferencesHelper mPreferences = new CtSharedPreferencesHelper(
            CtGlobalDataCenter.applicationContext.getPackageName(), 0);

    /**
     * The holder defers building the single instance until getInstance is first called, and relies
     * on class initialization to make that thread-safe.
     */
    private static class FriendConfigManagerHolder {
        public static FriendConfigUtils instace = new FriendConfigUtils();
    }

    public static FriendConfigUtils getInstance() {
        return FriendConfigUtils.FriendConfigManagerHolder.instace;
    }

    public long getKeyFeedbackGuestKey(String userId) {
        return mPreferences.getLongValue(KEY_FEEDBACK_GUEST_KEY + userId, -1);
    }

    public void setKeyFeedbackGuestKey(String userId, long guestkey) {
        mPreferences.setLongValue(KEY_FEEDBACK_GUEST_KEY + userId, guestkey);
    }

    public String getKeyFeedbackSecurityCode(String userId) {
        return mPreferences.getStringValue(KEY_FEEDBACK_SECURITY_CODE + userId, "");
    }

    public void setKeyFeedbackSecurityCode(String userId, String securityCode) {
        mPreferences.setStringValue(KEY_FEEDBACK_SECURITY_CODE + userId, securityCode);
    }

    public long getKeyFeedbackGuestKeyForGame(String userId) {
        return mPreferences.getLongValue(KEY_FEEDBACK_GUEST_KEY_FORGAME + userId, -1);
    }

    public void setKeyFeedbackGuestKeyForGame(String userId, long guestkey) {
        mPreferences.setLongValue(KEY_FEEDBACK_GUEST_KEY_FORGAME + userId, guestkey);
    }

    public String getKeyFeedbackSecurityCodeForGame(String userId) {
        return mPreferences.getStringValue(KEY_FEEDBACK_SECURITY_CODE_FORGAME + userId, "");
    }

    public void setKeyFeedbackSecurityCodeForGame(String userId, String securityCode) {
        mPreferences.setStringValue(KEY_FEEDBACK_SECURITY_CODE_FORGAME + userId, securityCode);
    }


}
