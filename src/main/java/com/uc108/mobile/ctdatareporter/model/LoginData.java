/*
 * Serializes a login report from the inherited fields plus a unique code and a source app id. It
 * signs the report once and caches the signature.
 */
package com.uc108.mobile.ctdatareporter.model;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginData extends BaseData {

	public String dcuniquecode;
	public String fromappid;
	@Override
	public String toJsonString() {
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put("playerid", playid);
		map.put("version",version);
		map.put("groupid",groupid);
		map.put("area",area);
		map.put("gpsarea", gpsarea);
		map.put("mac", mac);
		map.put("imei", imei);
		map.put("imsi", imsi);
		map.put("sim", sim);
		map.put("accesstoken", accessToken);
		map.put("dcuniquecode",dcuniquecode);
		// A null appid, promcode, channelid or fromappid is written as the number 0, so the
		// signature hashes appid=0 rather than appid=null.
		if(appid==null)
		{
			map.put("appid", 0);
		}else
		{
			map.put("appid", appid);
		}
		if(promcode==null)
		{
			map.put("promcode",0);
		}else
		{
			map.put("promcode",promcode);
		}
		if(channelid==null)
		{
			map.put("channelid",0);
		}else
		{
			map.put("channelid",channelid);
		}
		map.put("network", network);
		map.put("phone", phone);
		if(fromappid==null)
		{
			map.put("fromappid",0);
		}else
		{
			map.put("fromappid",fromappid);
		}
		// sign is cached in the inherited field, so a second call reuses the first signature even
		// if the fields have changed since.
		if(this.sign==null||sign.equals(""))
		{
			sign=getMD5Sign(map);
		}
		map.put("systemid", systemid);
		map.put("sign",sign);
		return new JSONObject(map).toString();
	}

}
