/*
 * Lazily created singleton over one shared-preferences file, "ct_location", opened in
 * multi-process mode. It stores a location as three separate strings, plus per-user, per-type
 * account-bind flags and third-party nicknames under composed keys.
 */
package com.uc108.mobile.appdata;

import android.content.Context;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.appdata.bean.Location;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

/**
 * 数据存储中心
 */

public class DataCenterHelper {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile DataCenterHelper mInstance;

    private CtSharedPreferencesHelper mSharedPreferences;

    private DataCenterHelper(){
        Context mContext = CtGlobalDataCenter.applicationContext;
        mSharedPreferences = new CtSharedPreferencesHelper("ct_location", Context.MODE_MULTI_PROCESS);
    }

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two racing threads from both constructing one.
     */
    public static DataCenterHelper getInstance(){
        if(mInstance == null){
            synchronized (DataCenterHelper.class){
                if(mInstance == null){
                    mInstance = new DataCenterHelper();
                }
            }
        }

        return mInstance;
    }

    /**
     * Keys never written read back as empty strings, so a fresh install yields a Location whose
     * three names are all empty.
     */
    public Location getLocation(){
        Location location = new Location();
        location.setCityName(mSharedPreferences.getStringValue("cityName", ""));
        location.setDistrictName(mSharedPreferences.getStringValue("districtName", ""));
        location.setProvinceName(mSharedPreferences.getStringValue("provinceName", ""));

        return location;
    }

    /**
     * A null argument is ignored. Each name is written with its own call.
     */
    public void setLocation(Location location){
        if(location == null){
            return;
        }

        mSharedPreferences.setStringValue("cityName", location.getCityName());
        mSharedPreferences.setStringValue("districtName", location.getDistrictName());
        mSharedPreferences.setStringValue("provinceName", location.getProvinceName());
    }

    private static final String KEY_ACCOUNT_BIND_TYPE="key_account_bind_type";
    private static final String KEY_THIRD_NICKNAME="key_third_nickname";
    /**
     * The key joins userId, the constant and the type; for example, userId "42" with type 1 gives
     * "42key_account_bind_type_1". It reads false when unset.
     */
    public boolean getKeyAccountBind(String userId, int type){
        return mSharedPreferences.getBooleanValue(userId+KEY_ACCOUNT_BIND_TYPE+"_"+type,false);
    }

    public void setKeyAccountBind(String userId, boolean accDataBean, int type) {
        mSharedPreferences.setBooleanValue(userId+KEY_ACCOUNT_BIND_TYPE+"_"+type,accDataBean);
    }

    public void setThirdNickName(String userId, String nickName, int type){
        mSharedPreferences.setStringValue(userId+KEY_THIRD_NICKNAME+"_"+type,nickName);
    }

    /**
     * Uses the same key pattern as the bind flag and returns an empty string when nothing was
     * stored.
     */
    public String getThirdNickName(String userId, int type){
      return mSharedPreferences.getStringValue(userId+KEY_THIRD_NICKNAME+"_"+type,"");
    }
}
