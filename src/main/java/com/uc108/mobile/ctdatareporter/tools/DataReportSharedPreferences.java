/*
 * Stores and reads int values in one private preferences file. apply saves in the background, so a
 * write returns before it reaches disk.
 */
package com.uc108.mobile.ctdatareporter.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc108.mobile.ctdatareporter.CtDataReporter;

public class DataReportSharedPreferences {

    private final static String TCYSHAREDPREFERENCES = "DataReportSharedPreferences";

    /**
     * Opened once at class load, so the reporter context must exist first.
     */
    private static SharedPreferences instance = CtDataReporter.getInstance().getContext().getSharedPreferences(TCYSHAREDPREFERENCES,
            Context.MODE_PRIVATE);

    public static void setIntValue(String key, int value) {
        SharedPreferences.Editor editor = DataReportSharedPreferences.instance.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getIntValue(String key, int defaultValue) {
        return DataReportSharedPreferences.instance.getInt(key, defaultValue);
    }
}
