/*
 * Plain holder for device identifiers. AppDataCenter.getHardInfo fills each field from
 * HardwareUtil once and caches the instance. The fields are package-private, so other classes in
 * this package can read or change them without the setters.
 */
package com.uc108.mobile.ctdatacenter.constant;

public class HardInfo {
	String wifiID;
	String imei;
	String systemId;
	String imsi;
	String hardID;
	String simSerialNumber;

	public String getWifiID() {
		return wifiID;
	}

	public void setWifiID(String wifiID) {
		this.wifiID = wifiID;
	}

	public String getSimSerialNumber() {
		return simSerialNumber;
	}

	public void setSimSerialNumber(String simSerialNumber) {
		this.simSerialNumber = simSerialNumber;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getHardID() {
		return hardID;
	}

	public void setHardID(String hardID) {
		this.hardID = hardID;
	}

}
