/*
 * Keeps the last device location (province, city, district, latitude, longitude) in a shared
 * instance and delivers place names to HallLocationListener callbacks. Requests go through
 * TcyLocationManager. When a fix arrives, the listener unregisters itself and sends null, error or
 * city-less results to onError. Otherwise it writes the fields into the shared instance, persists
 * them through ProfileConfigUtils and calls onResult. getLocation answers from memory once a city
 * is known, getLocationForResult always asks afresh, and getDtLocation tries the cached ditui
 * city, then memory, then the persisted string before asking.
 */
package com.uc108.mobile.gamecenter.profilemodule.request;

import android.text.TextUtils;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.profile.bean.City;
import com.uc108.mobile.gamecenter.profilemodule.cache.ProfileCacheManager;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileConfigUtils;

import ct.tcy.location.TcyLocation;
import ct.tcy.location.TcyLocationListener;
import ct.tcy.location.TcyLocationManager;

public class HallLocationManager {
    /**
     * Created on the first getInstance call; the listener writes each successful fix into this one
     * instance, so all callers read the same last location.
     */
    private static HallLocationManager mLocationManager;
    /**
     * getLocation and getDtLocation treat a non-empty city as a known location; it is set only by
     * a successful onLocationChanged.
     */
    private String city;
    private String province;
    private String district;
    private double longitude = 0.0d;
    private double latitude = 0.0d;
    public static final int LOCATE_OPEN = 1;
    public static final int LOCATE_CLOSE = 2;

    public static HallLocationManager getInstance() {
        if (mLocationManager == null) {
            mLocationManager = new HallLocationManager();
        }
        return mLocationManager;
    }

    /**
     * Any exception while registering is swallowed, and then the listener gets no callback at all,
     * neither a result nor an error.
     */
    private void requestLocation(HallLocationListener listener) {
        try {
            TcyLocationManager.addTcyLocationListener(CtGlobalDataCenter.applicationContext, listener, true);
        } catch (Exception e) {
        }
    }

    public void getLocation(HallLocationListener listener) {
        // The in-memory answer passes an empty fourth argument, whereas getDtLocation always
        // supplies the comma-joined string.
        if (!TextUtils.isEmpty(this.city)) {
            listener.onResult(this.province, this.city, this.district, "");
        } else {
            requestLocation(listener);
        }
    }

    /**
     * Skips the in-memory cache, so the listener always waits for a new fix.
     */
    public void getLocationForResult(HallLocationListener listener) {
        requestLocation(listener);
    }

    public void getDtLocation(HallLocationListener listener) {
        // The cached ditui city wins only if it has a province name; otherwise memory, then the
        // persisted string, then a live request are tried in that order.
        City curCity = ProfileCacheManager.getInstance().getDituiCity();
        if (curCity != null && !TextUtils.isEmpty(curCity.getProvinceName())) {
            listener.onResult(curCity.getProvinceName(), curCity.getCityName(), curCity.getDistrictName(), curCity.getProvinceName() + "," + curCity.getCityName() + "," + curCity.getDistrictName());
            return;
        }
        if (!TextUtils.isEmpty(this.city)) {
            listener.onResult(this.province, this.city, this.district, this.province + "," + this.city + "," + this.district);
        } else {
            String dtLocateLocation = ProfileConfigUtils.getInstance().getLastDtLocateLocation();
            if (!TextUtils.isEmpty(dtLocateLocation)) {
                // The persisted value has the form "province,city,district", so "P,C,D" splits
                // into three parts and is returned together with the whole string. Fewer than
                // three parts fall back to a live request. That includes an empty trailing
                // district, because String.split drops trailing empty strings.
                String[] split = dtLocateLocation.split(",");
                if (split == null || split.length < 3) {
                    requestLocation(listener);
                } else {
                    listener.onResult(split[0], split[1], split[2], dtLocateLocation);
                }
            } else {
                requestLocation(listener);
            }
        }
    }

    /**
     * A successful fix is still cached by the listener's base class even though the onResult here
     * does nothing.
     */
    public void locate() {
        try {
            requestLocation(new HallLocationListener() {
                @Override
                public void onError(TcyLocation tcyLocation) {
                    // The network fallback runs only when neither a chosen city nor a located city
                    // has been saved before; its own callbacks do nothing.
                    if (TextUtils.isEmpty(ProfileConfigUtils.getInstance().getLastChoiceCity()) && TextUtils.isEmpty(ProfileConfigUtils.getInstance().getLastLocateCity())) {
                        ProfileRequestManager.getNetLocation(new ProfileRequestManager.NetLocationListener() {
                            @Override
                            public void onResult() {
                            }

                            @Override
                            public void onError() {
                            }
                        }, "getNetLocation");
                    }
                }

                @Override
                public void onResult(String province, String city, String district, String dtLocation) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public double getLongitude() {
        return this.longitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public String getProvince() {
        return this.province;
    }

    public String getCity() {
        return this.city;
    }

    public String getDistrict() {
        return this.district;
    }

    public static abstract class HallLocationListener implements TcyLocationListener {
        public abstract void onResult(String province, String city, String district, String dtLocation);

        @Override
        public void onLocationChanged(TcyLocation dtLocation) {
            LogUtil.e("cdh locationmanager");
            try {
                // Unregisters before handling the fix so each listener gets at most one; a failure
                // here is ignored and handling goes on.
                TcyLocationManager.removeTcyLocationListener(this);
            } catch (Exception e) {
            }
            if (dtLocation == null) {
                onError(dtLocation);
            } else if (dtLocation.isError()) {
                onError(dtLocation);
            } else {
                LogUtil.e("-1 " + dtLocation.getErrorInfo() + " dtLocation:" + dtLocation.getProvince() + "," + dtLocation.getCity() + "," + dtLocation.getDistrict() + " " + dtLocation.getLatitude() + " " + dtLocation.getLongitude());
                // A fix without a city counts as an error, so the cache only ever holds a usable
                // city.
                if (TextUtils.isEmpty(dtLocation.getCity())) {
                    onError(dtLocation);
                    return;
                }
                HallLocationManager.getInstance().city = dtLocation.getCity();
                HallLocationManager.getInstance().province = dtLocation.getProvince();
                HallLocationManager.getInstance().district = dtLocation.getDistrict();
                HallLocationManager.getInstance().latitude = dtLocation.getLatitude();
                HallLocationManager.getInstance().longitude = dtLocation.getLongitude();
                String dtLocation2 = dtLocation.getProvince() + "," + dtLocation.getCity() + "," + dtLocation.getDistrict();
                // Both forms are persisted, and getDtLocation reads the joined one back when
                // memory is empty.
                ProfileConfigUtils.getInstance().setLastLocateLocation(HallLocationManager.getInstance().province, HallLocationManager.getInstance().city, HallLocationManager.getInstance().district);
                ProfileConfigUtils.getInstance().setLastDtLocateLocation(dtLocation2);
                onResult(HallLocationManager.getInstance().province, HallLocationManager.getInstance().city, HallLocationManager.getInstance().district, dtLocation2);
            }
        }

        /**
         * Does nothing by default, so failed fixes are dropped unless a subclass overrides this.
         */
        public void onError(TcyLocation dtLocation) {
        }
    }
}
