/*
 * Plain data holder for a device's MAC, Android and other identifiers.
 */
package com.uc108.mobile.mdevicebase.struct;

public class HardwareInfo
{
	public String macAddress;	//mac地址
	public String androidID;	//安卓ID
	public String hallUniqueID; //唯一ID
	public String deviceID;
}
