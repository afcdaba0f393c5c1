/*
 * Hands out preference helpers: getInstance() returns one static helper bound to the
 * "ct108sdkdata" store, while the overloads taking a name, and optionally a mode, build a new
 * helper on every call.
 */
package com.ct108.sdk.usils;

import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

public class Ct108sdkSharedPreferencesHelper{

    public static final String QZ_GENDER="gender_";
    public static final String QZ_NICKNAME="nickname";
    private static CtSharedPreferencesHelper ctSharedPreferencesHelper=new CtSharedPreferencesHelper("ct108sdkdata");
    public static CtSharedPreferencesHelper getInstance(){
        return ctSharedPreferencesHelper;
    }

    public static CtSharedPreferencesHelper getInstance(String preferenceName){
        return new CtSharedPreferencesHelper(preferenceName);
    }
    public static CtSharedPreferencesHelper getInstance(String preferenceName,int mode){
        return new CtSharedPreferencesHelper(preferenceName,mode);
    }


}
