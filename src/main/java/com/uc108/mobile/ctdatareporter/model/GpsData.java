/*
 * Builds a GPS report body from the device and user data centers plus the coordinates and area set
 * on the instance. The signature covers the player id only.
 */
package com.uc108.mobile.ctdatareporter.model;

import com.uc108.mobile.ctdatacenter.data.AppDataCenter;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.ctdatareporter.tools.Md5;

import java.util.HashMap;

import org.json.JSONObject;

public class GpsData extends BaseData {

	public Double gpslat;
	public Double gpslng;
	public String area;

	private String sign;

	@Override
	public String toJsonString() {
		// playerid comes from UserDataCenter, not from the inherited playid field. The hardware
		// fields come from AppDataCenter rather than from the inherited fields.
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put("playerid", UserDataCenter.getInstance().getUserID());
		map.put("area",area);
		map.put("mac", AppDataCenter.getInstance().getHardInfo().getWifiID());
		map.put("imei", AppDataCenter.getInstance().getHardInfo().getImei());
		map.put("imsi", AppDataCenter.getInstance().getHardInfo().getImsi());
		map.put("sim", AppDataCenter.getInstance().getHardInfo().getSimSerialNumber());
		map.put("systemid", AppDataCenter.getInstance().getHardInfo().getSystemId());
		map.put("gpslat", gpslat);
		map.put("gpslng", gpslng);
		// The signature is computed on the first call and kept in this class's own sign field.
		// Later calls reuse it even if the player id returned by UserDataCenter changes.
		if(this.sign==null||sign.equals(""))
		{
			sign=getMD5Sign(map);
		}
		map.put("sign",sign);
		return new JSONObject(map).toString();
	}

	@Override
	public String getMD5Sign(HashMap<String, Object> keyValues)
	{
		String[] keys = new String[] { "playerid"};
		StringBuilder result = new StringBuilder();
		for (String key : keys) {
			Object value = keyValues.get(key);
			result.append("&").append(key).append("=").append(value);
		}
		String sign = result.toString().substring(1).toUpperCase();
		return Md5.stringMD5(sign);
	}
}
