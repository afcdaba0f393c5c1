/*
 * Serializes a register report with its mode and resend flag alongside the inherited fields.
 */
package com.uc108.mobile.ctdatareporter.model;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterData extends BaseData {

	public int mode;

	public boolean isresend=false;
	
	@Override
	public String toJsonString() {
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put("playerid", playid);
		map.put("version",version);
		map.put("isresend",isresend);
		map.put("groupid",groupid);
		map.put("area",area);
		map.put("gpsarea", gpsarea);
		map.put("appid", appid);
		map.put("promcode",promcode);
		map.put("channelid",channelid);
		map.put("network", network);
		map.put("phone", phone);


		map.put("mode",mode);

		map.put("mac", mac);
		map.put("imei", imei);
		map.put("imsi", imsi);
		map.put("sim", sim);
		map.put("systemid", systemid);

		// Unlike LoginData, the signature is recomputed on every call. A null appid, promcode or
		// channelid is hashed as NULL, because no 0 substitution is made.
		sign=getMD5Sign(map);
		map.put("sign",sign);
		return new JSONObject(map).toString();
	}
}
