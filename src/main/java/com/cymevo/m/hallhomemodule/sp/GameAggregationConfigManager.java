/*
 * Keeps one shared CtSharedPreferencesHelper bound to the "game_aggregation_simple" store and
 * exposes typed get/set calls for strings, ints, booleans, string sets and longs, each passed
 * straight to that helper. The single instance is built the first time getInstance runs, through
 * the nested holder class, and every caller then shares it.
 */
package com.cymevo.m.hallhomemodule.sp;

import android.content.Context;

import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

import java.util.Set;

public class GameAggregationConfigManager {
    public static final String FIRST_START_GAME_AGGREGATION = "first_game_aggregation";
    private static String SP_GAME_SIMPLE_NAME = "game_aggregation_simple";
    private CtSharedPreferencesHelper ctSharedPreferencesHelper;

    /**
     * Private, so the holder's instance is the only one ever made.
     */
    private GameAggregationConfigManager() {
        ctSharedPreferencesHelper = new CtSharedPreferencesHelper(SP_GAME_SIMPLE_NAME, Context.MODE_APPEND);
    }

    public static GameAggregationConfigManager getInstance() {
        return GameLibraryConfigManagerHolder.instance;
    }

    public String getStringValue(String key) {
        return ctSharedPreferencesHelper.getStringValue(key);
    }

    public void setStringValue(String key, String value) {
        ctSharedPreferencesHelper.setStringValue(key, value);
    }

    public int getIntValue(String key) {
        return ctSharedPreferencesHelper.getIntValue(key);
    }

    /**
     * Same read as above, but with the caller's fallback value passed through to the helper.
     */
    public int getIntValue(String key, int defValue) {
        return ctSharedPreferencesHelper.getIntValue(key, defValue);
    }

    public void setIntValue(String key, int value) {
        ctSharedPreferencesHelper.setIntValue(key, value);
    }

    public boolean getBooleanValue(String key) {
        return ctSharedPreferencesHelper.getBooleanValue(key);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return ctSharedPreferencesHelper.getBooleanValue(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        ctSharedPreferencesHelper.setBooleanValue(key, value);
    }

    public Set<String> getSetStringValue(String key) {
        return ctSharedPreferencesHelper.getStringSetValue(key);
    }

    public void setStringSetValue(String key, Set<String> value) {
        ctSharedPreferencesHelper.setStringSetValue(key, value);
    }

    public void setLongValue(String key, long value) {
        ctSharedPreferencesHelper.setLongValue(key, value);
    }

    public long getLongValue(String key) {
        return ctSharedPreferencesHelper.getLongValue(key);
    }

    /**
     * The JVM initializes this nested class on first reference from getInstance, so construction
     * is deferred until then and runs exactly once under class-initialization locking.
     */
    private static class GameLibraryConfigManagerHolder {
        public static GameAggregationConfigManager instance = new GameAggregationConfigManager();
    }

}
