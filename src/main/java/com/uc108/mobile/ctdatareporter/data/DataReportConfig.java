/*
 * Process-wide singleton holding four retry and cool-down settings, each cached in a field and
 * backed by shared preferences. The getters load lazily: a field of 0 means not yet loaded, so
 * they read the stored value with a built-in default. The setters update both the field and the
 * stored value.
 */
package com.uc108.mobile.ctdatareporter.data;

import com.uc108.mobile.ctdatareporter.tools.DataReportSharedPreferences;

public class DataReportConfig {
	private int gpsFaildRetryCount = 0;
	private int gpsCoolDown = 0;
	private int failedRetryCount = 0;
	private int failedCoolDown = 0;

	private static DataReportConfig dataReportConfig = new DataReportConfig();

	private DataReportConfig()
	{

	}

	public static DataReportConfig getInstance()
	{
		return dataReportConfig;
	}

	private static final int GPSFAILEDRETRYCOUNT = 3;
	public int getGpsFaildRetryCount() {
		// Because 0 marks an unloaded field, a stored value of 0 is re-read from preferences on
		// every call. With nothing stored, the default of 3 is returned and cached.
		if(gpsFaildRetryCount==0)
		{
			gpsFaildRetryCount = DataReportSharedPreferences.getIntValue(Key.GPSFAILRETRYCOUNT, GPSFAILEDRETRYCOUNT);
		}
		return gpsFaildRetryCount;
	}


	private static final int GPSCOOLDOWN = 120;
	public int getGpsCoolDown() {
		if(gpsCoolDown==0)
		{
			gpsCoolDown = DataReportSharedPreferences.getIntValue(Key.GPSCOOLDOWN, GPSCOOLDOWN);
		}
		return gpsCoolDown;
	}


	private static final int FAILEDRETRYCOUNT = 2;
	public int getFailedRetryCount() {
		if(failedRetryCount==0)
			failedRetryCount = DataReportSharedPreferences.getIntValue(Key.FAILEDRETRYCOUNT, FAILEDRETRYCOUNT);
		return failedRetryCount;
	}


	private static final int FALIEDCOOLDOWN = 60;
	public int getFailedCoolDown() {
		if(failedCoolDown==0)
			failedCoolDown = DataReportSharedPreferences.getIntValue(Key.FAILEDCOOLDOWN, FALIEDCOOLDOWN);
		return failedCoolDown;
	}

	public void setFailedCoolDown(int failedCoolDown) {
		this.failedCoolDown = failedCoolDown;
		DataReportSharedPreferences.setIntValue(Key.FAILEDCOOLDOWN,failedCoolDown);
	}

	public void setFailedRetryCount(int failedRetryCount) {
		this.failedRetryCount = failedRetryCount;
		DataReportSharedPreferences.setIntValue(Key.FAILEDRETRYCOUNT,failedRetryCount);
	}

	public void setGpsFaildRetryCount(int gpsFaildRetryCount) {
		this.gpsFaildRetryCount = gpsFaildRetryCount;
		DataReportSharedPreferences.setIntValue(Key.GPSFAILRETRYCOUNT,gpsFaildRetryCount);
	}

	public void setGpsCoolDown(int gpsCoolDown) {
		// Values below the default are raised to it: setGpsCoolDown(30) caches and stores 120,
		// while 200 is kept as is.
		if(gpsCoolDown<GPSCOOLDOWN) {
			this.gpsCoolDown = GPSCOOLDOWN;
		}else
		{
			this.gpsCoolDown=gpsCoolDown;
		}
		DataReportSharedPreferences.setIntValue(Key.GPSCOOLDOWN,this.gpsCoolDown);
	}
}
