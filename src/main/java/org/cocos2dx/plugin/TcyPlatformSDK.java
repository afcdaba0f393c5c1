/*
 * Implements InterfaceTcyPlatform by reading platform data: the location from DataCenterHelper,
 * and the app id and aggregation code from CT108SDKManager's app info. Configuration and debug
 * mode are accepted and ignored.
 */
package org.cocos2dx.plugin;

import android.content.Context;

import com.ct108.sdk.CT108SDKManager;
import com.uc108.mobile.appdata.DataCenterHelper;
import com.uc108.mobile.appdata.bean.Location;

import java.util.Hashtable;

public class TcyPlatformSDK implements InterfaceTcyPlatform{
    public TcyPlatformSDK(Context context) {

    }

    @Override
    public String getSDKVersion() {
        return "0.1.0";
    }

    @Override
    public String getPluginVersion() {
        return "1.0.20190724" + ".0";
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {

    }

    @Override
    public void setDebugMode(boolean isDebug) {

    }

    @Override
    public Object getAppLocation() {
        // Without a stored location, the result has three empty-string fields; otherwise the names
        // are copied when called. Callers see only Object, so they have to read the fields by
        // name.
        final Location appLocation =
                DataCenterHelper.getInstance().getLocation();

        if (appLocation == null) {
            return new Object() {
                String province = "";
                String district = "";
                String city = "";
            };
        } else {
            return new Object() {
                String province = appLocation.getProvinceName();
                String district = appLocation.getDistrictName();
                String city = appLocation.getCityName();
            };
        }
    }

    @Override
    public String getAppID() {
        // The app info is fetched again on each call, and the value comes straight from the
        // chained call with no null check.
        return CT108SDKManager.getInstance().getAppInfo().getGameAppID();
    }

    @Override
    public String getAppCode() {
        return CT108SDKManager.getInstance().getAppInfo().getGameAggregationCode();
    }
}
