/*
 * Shared fields and signing for report models. Each subclass builds its own JSON body in
 * toJsonString, which ActionBase parses before upload.
 */
package com.uc108.mobile.ctdatareporter.model;

import com.uc108.mobile.ctdatareporter.tools.Md5;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public abstract class BaseData implements Serializable {
	public static int NETWORK_NULL = 1;
	public static int NETWORK_2G = 1;
	public static int NETWORK_3G = 2;
	public static int NETWORK_4G = 3;
	public static int NETWORK_WIFI = 4;
	public int playid;
	public String version;
	public String mac;
	public String imsi;
	public String imei;
	public String sim;
	public String area;
	public String gpsarea;
	public int groupid;
	public String appid;
	public String promcode;
	public String channelid;
	public int network;
	public String phone;
	public String systemid;

	/**
	 * Package-visible, so subclasses in this package can store the computed signature here.
	 */
	String sign;
	public String messageId;

	public String accessToken;
	
	
	public abstract String toJsonString();

	/**
	 * The keys are sorted alphabetically, joined as key=value with &, and uppercased before
	 * hashing. For example, appid=7&area=x becomes APPID=7&AREA=X. A key missing from the map adds
	 * the text null, which is uppercased to NULL.
	 */
	public String getMD5Sign(HashMap<String, Object> keyValues) {
		if (keyValues == null) {
			return null;
		}
		String[] keys = new String[] { "playerid", "version", "groupid",
				"area", "appid", "promcode", "channelid" };
		StringBuilder result = new StringBuilder();
		Arrays.sort(keys);
		for (String key : keys) {
			Object value = keyValues.get(key);
			result.append("&").append(key).append("=").append(value);
		}
		String sign = result.toString().substring(1).toUpperCase();
		return Md5.stringMD5(sign);
	}
}
