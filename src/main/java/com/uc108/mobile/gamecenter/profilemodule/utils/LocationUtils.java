/*
 * Formats the distance between two LocationBean points, computed by LocationToDistance, as whole 米
 * below 1000 and whole 千米 from 1000 up; a null bean gives "".
 */
package com.uc108.mobile.gamecenter.profilemodule.utils;

import com.uc108.gamecenter.commonutils.utils.LocationToDistance;
import com.uc108.mobile.gamecenter.profilemodule.bean.LocationBean;

public class LocationUtils {

    public static String getDistance(LocationBean currentLBean, LocationBean requestBean) {
        if (currentLBean == null || requestBean == null) {
            return "";
        }
        Double d = LocationToDistance.getDistance(currentLBean.getLatitude(), currentLBean.getLongitude(),
                requestBean.getLatitude(), requestBean.getLongitude());

        // Both branches cut rather than round: 999.7 gives "999米", and 1999 gives 1999 / 1000 =
        // "1千米".
        if (d < 1000) {
            return (int) d.doubleValue() + "米";
        } else {
            return d.intValue() / 1000 + "千米";
        }
    }
}
