package com.cymevo.m.hallhomemodule.util;

import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

/**
 * Singleton wrapper over the hall home module's own preferences file; every typed get and set
 * goes to the one file named by SP_HALLHOME_NAME.
 */
public class HallhomeConfigManager {
    /**
     * Renaming this file makes every key read from a new file, so values stored earlier are no
     * longer seen.
     */
    private static String SP_HALLHOME_NAME = "hallhome_config";
    private CtSharedPreferencesHelper ctSharedPreferencesHelper;

    private HallhomeConfigManager() {
        ctSharedPreferencesHelper = new CtSharedPreferencesHelper(SP_HALLHOME_NAME);
    }

    /**
     * Holder idiom: the instance is created on the first call, and class initialisation makes that
     * creation happen only once across threads.
     */
    public static HallhomeConfigManager getinstance() {
        return HallhomeConfigManagerHolder.instance;
    }

    public int getIntValue(String key) {
        return ctSharedPreferencesHelper.getIntValue(key);
    }

    public int getIntValue(String key, int defValue) {
        return ctSharedPreferencesHelper.getIntValue(key, defValue);
    }

    public void setIntValue(String key, int value) {
        ctSharedPreferencesHelper.setIntValue(key, value);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return ctSharedPreferencesHelper.getBooleanValue(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        ctSharedPreferencesHelper.setBooleanValue(key, value);
    }

    public long getLongValue(String key) {
        return ctSharedPreferencesHelper.getLongValue(key);
    }

    public long getLongValue(String key, long defValue) {
        return ctSharedPreferencesHelper.getLongValue(key, defValue);
    }

    public void setLongValue(String key, long value) {
        ctSharedPreferencesHelper.setLongValue(key, value);
    }

    /**
     * Loaded only when getinstance() first reads it.
     */
    private static class HallhomeConfigManagerHolder {
        public static HallhomeConfigManager instance = new HallhomeConfigManager();
    }
}
