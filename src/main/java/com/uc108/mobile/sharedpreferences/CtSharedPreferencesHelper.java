package com.uc108.mobile.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

import java.util.Set;

/**
 * SharedPreferences 的封装。Application 启动时先调用 init；未调用时使用全局的 applicationContext。
 * 取值时没有对应 key 返回：字符串 ""，数值 0，布尔 false，字符串集合 null
 */
public class CtSharedPreferencesHelper {
    /**
     * The application context is kept, so no Activity is held by this static field.
     */
    private static Context sContext;

    private final String preferenceName;
    private final int mode;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public CtSharedPreferencesHelper(String preferenceName) {
        this(preferenceName, Context.MODE_PRIVATE);
    }

    public CtSharedPreferencesHelper(String preferenceName, int mode) {
        this.preferenceName = preferenceName;
        this.mode = mode;
    }

    private SharedPreferences getSharedPreferences() {
        // init's context wins. Otherwise the global context is used, and one of the two must be
        // set before the first read or write.
        Context context = sContext != null ? sContext : CtGlobalDataCenter.applicationContext;
        return context.getSharedPreferences(preferenceName, mode);
    }

    public void setStringValue(String key, String value) {
        // apply() updates memory at once and writes to disk in the background. A process killed
        // right afterwards can lose the write.
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public String getStringValue(String key) {
        return getStringValue(key, "");
    }

    public String getStringValue(String key, String defValue) {
        // Reading a key with a getter of a different type than it was stored with throws
        // ClassCastException.
        return getSharedPreferences().getString(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return getBooleanValue(key, false);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public void setIntValue(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).apply();
    }

    public int getIntValue(String key) {
        return getIntValue(key, 0);
    }

    public int getIntValue(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    public void setLongValue(String key, long value) {
        getSharedPreferences().edit().putLong(key, value).apply();
    }

    public long getLongValue(String key) {
        return getLongValue(key, 0);
    }

    public long getLongValue(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    public void setStringSetValue(String key, Set<String> value) {
        getSharedPreferences().edit().putStringSet(key, value).apply();
    }

    public Set<String> getStringSetValue(String key) {
        // Unlike the other getters, this defaults to null, so callers must check for it.
        return getSharedPreferences().getStringSet(key, null);
    }

    public void remove(String key) {
        getSharedPreferences().edit().remove(key).apply();
    }

    /**
     * Same as remove(key).
     */
    public void removeKey(String key) {
        remove(key);
    }

    public void clear() {
        // Removes every key in this preference file only.
        getSharedPreferences().edit().clear().apply();
    }
}
