/*
 * Builds icon URLs from a settable static base URL and a package name.
 */
package com.uc108.mobile.gamecenter.util;

public class Utils {
    public static String sBaseUrl = "http://images.example:5004";

    public static String getIconUrl(String packageName){
        return sBaseUrl + "/Logo/" + packageName + "_102.png";
    }
}
