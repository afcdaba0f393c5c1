/*
 * Server-supplied configuration flags and limits, kept in memory and written to the
 * shared-preferences store named "ServeConfig" by save. Setting the timestamp also recomputes
 * diffTime, so setTimeStamp should be the last call if a caller sets diffTime directly.
 */
package com.uc108.mobile.ctdatacenter.constant;

import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

public class ServeConfig {
	private boolean isOpenThirdAuth;
	private boolean isShowPageAfterLogon;
	private boolean allowPageClose;
	private int timeOutDays;
	/**
	 * Offset in seconds between the local clock and timeStamp at the moment setTimeStamp ran. It
	 * is not written by save, because setTimeStamp can derive it again.
	 */
	private long diffTime;
	private long timeStamp;
	/**
	 * Defaults to true. The other booleans default to false and the numbers to 0 until a setter
	 * runs.
	 */
	private boolean onlyModifyOnce = true;

	private int thirdUserInfoExpiresIn;
	private boolean allowDefault;

	public boolean isOpenThirdAuth() {
		return isOpenThirdAuth;
	}

	public void setOpenThirdAuth(boolean isOpenThirdAuth) {
		this.isOpenThirdAuth = isOpenThirdAuth;
	}

	public int getTimeOutDays() {
		return timeOutDays;
	}

	public void setTimeOutDays(int timeOutDays) {
		this.timeOutDays = timeOutDays;
	}

	public int getThirdUserInfoExpiresIn() {
		return thirdUserInfoExpiresIn;
	}

	public void setThirdUserInfoExpiresIn(int thirdUserInfoExpiresIn) {
		this.thirdUserInfoExpiresIn = thirdUserInfoExpiresIn;
	}

	public long getDiffTime() {
		return diffTime;
	}

	public void setDiffTime(long diffTime) {
		this.diffTime = diffTime;
	}

	public boolean isOnlyModifyOnce() {
		return onlyModifyOnce;
	}

	public void setOnlyModifyOnce(boolean onlyModifyOnce) {
		this.onlyModifyOnce = onlyModifyOnce;
	}

	public boolean isAllowDefault() {
		return allowDefault;
	}

	public void setAllowDefault(boolean allowDefault) {
		this.allowDefault = allowDefault;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	/**
	 * timeStamp is read as seconds since the epoch, matching the division by 1000 below.
	 */
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
		// Worked example: if the local clock reads 1,000,100 s and timeStamp is 1,000,000,
		// diffTime becomes 100. A timeStamp ahead of the local clock gives a negative value.
		setDiffTime(System.currentTimeMillis() / 1000 - timeStamp);
	}

	public boolean isShowPageAfterLogon() {
		return isShowPageAfterLogon;
	}

	public void setShowPageAfterLogon(boolean isShowPageAfterLogon) {
		this.isShowPageAfterLogon = isShowPageAfterLogon;
	}

	public boolean isAllowPageClose() {
		return allowPageClose;
	}

	public void setAllowPageClose(boolean allowPageClose) {
		this.allowPageClose = allowPageClose;
	}

	/**
	 * Writes the current field values each time it is called. Values already stored under these
	 * keys are overwritten, and the in-memory object is left unchanged.
	 */
	public void save() {
		// A new helper is made for each call. Every save reads from and writes to the same store,
		// "ServeConfig", with mode 0.
		CtSharedPreferencesHelper	  ctSharedPreferencesHelper = new CtSharedPreferencesHelper("ServeConfig", 0);
		ctSharedPreferencesHelper.setLongValue("TimeStamp", this.timeStamp); // 配置信息更新的时间
		ctSharedPreferencesHelper.setBooleanValue("OnlyModifyOnce", onlyModifyOnce);// 用户信息字段是否只能修改一次
		ctSharedPreferencesHelper.setBooleanValue("IsShowPageAfterLogon", isShowPageAfterLogon);// 是否显示中转服务界面
		ctSharedPreferencesHelper.setBooleanValue("AllowPageClose", allowPageClose);// 是否允许关闭中转服务界面
		ctSharedPreferencesHelper.setBooleanValue("AllowDefault", allowDefault);
		ctSharedPreferencesHelper.setIntValue("ThirdUserInfoExpiresIn",thirdUserInfoExpiresIn);// 第三方用户信息超时时间
		ctSharedPreferencesHelper.setIntValue("TimeOutDays", timeOutDays);// 第三方用户信息的超时时间(单位:天)
		ctSharedPreferencesHelper.setBooleanValue("OpenThirdAuth",isOpenThirdAuth);// 是否开启第三方授权的功能
	}
}
