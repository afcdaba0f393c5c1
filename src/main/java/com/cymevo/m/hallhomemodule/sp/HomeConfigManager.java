/*
 * Creates one static CtSharedPreferencesHelper for the "home_module_simple" store when the class
 * loads, and hands that helper directly to callers.
 */
package com.cymevo.m.hallhomemodule.sp;

import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

public class HomeConfigManager {


    private static String SP_HOME_MODULE_SIMPLE_NAME = "home_module_simple";

    private static CtSharedPreferencesHelper ctSharedPreferencesHelper = new CtSharedPreferencesHelper(SP_HOME_MODULE_SIMPLE_NAME);

    public static CtSharedPreferencesHelper getInstance() {
        return ctSharedPreferencesHelper;
    }

}
