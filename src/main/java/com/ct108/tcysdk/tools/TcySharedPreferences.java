/*
 * Static facade that forwards long, int and string reads and writes to one
 * CtSharedPreferencesHelper created for the store name "TcySharedPreferences", so every caller of
 * this class shares that store.
 */
package com.ct108.tcysdk.tools;

import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

public class TcySharedPreferences {

    private final static String TCYSHAREDPREFERENCES = "TcySharedPreferences";

    /**
     * Created when the class is first loaded; what the getters return for absent keys is decided
     * by the helper.
     */
    private static CtSharedPreferencesHelper ctSharedPreferencesHelper = new CtSharedPreferencesHelper(
            TCYSHAREDPREFERENCES);

    public static void setLongValue(String key, long value) {
        ctSharedPreferencesHelper.setLongValue(key, value);
    }

    public static long getLongValue(String key) {
        return ctSharedPreferencesHelper.getLongValue(key);
    }

    public static void setIntValue(String key, int value) {
        ctSharedPreferencesHelper.setIntValue(key, value);
    }

    public static int getIntValue(String key) {
        return ctSharedPreferencesHelper.getIntValue(key);
    }

    public static void setStringValue(String key, String value) {
        ctSharedPreferencesHelper.setStringValue(key, value);
    }

    public static String getStringValue(String key) {
        return ctSharedPreferencesHelper.getStringValue(key);
    }
}
