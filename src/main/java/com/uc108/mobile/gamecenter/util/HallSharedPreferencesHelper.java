/*
 * Holds one shared CtSharedPreferencesHelper for the "hallhome" store, created when the class
 * loads.
 */
package com.uc108.mobile.gamecenter.util;

import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

public class HallSharedPreferencesHelper {

    private static CtSharedPreferencesHelper ctSharedPreferencesHelper = new CtSharedPreferencesHelper("hallhome");

    private CtSharedPreferencesHelper getInstance(){
        return ctSharedPreferencesHelper;
    }
}
