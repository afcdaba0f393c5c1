/*
 * Preference keys used by DataReportConfig, which JsonParseUtils also uses as field names in the
 * policy response.
 */
package com.uc108.mobile.ctdatareporter.data;

public class Key {

	public static String FAILEDRETRYCOUNT = "failedRetryCount";
	public static String GPSCOOLDOWN = "gpsCoolDown";
	public static String GPSFAILRETRYCOUNT = "gpsFaildRetryCount";
	public static String FAILEDCOOLDOWN = "failedCoolDown";

}
