/*
 * Static helpers for the location service: a loose emptiness test, conversion of one JSON record
 * into a PositionData, building request headers, and null-tolerant string reads that
 * toPositionData uses for all its text fields.
 */
package com.uc108.mobile.lbs.tools;

import com.uc108.mobile.lbs.PositionData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Tools {

	// 方便filed为null,“”等判断
	public static boolean isStringEmpty(String field) {

		// The literal text "null" also counts as empty, so a JSON null that has been turned into a
		// string is treated like a missing value.
		if (field == null || field.equals("") || field.equals("null")) {
			return true;
		}
		return false;
	}

	public static PositionData toPositionData(JSONObject data) {

		PositionData positionData = new PositionData();

		try {
			positionData.PortraitUrl = Tools.getStringFromJason(data,
					"PortraitUrl");
			positionData.CityCode = Tools.getStringFromJason(data, "CityCode");
			positionData.DistrictCode = Tools.getStringFromJason(data,
					"DistrictCode");
			// Numeric fields use the throwing getters. If one is absent or not a number, the
			// JSONException skips every assignment after it, and the object comes back with only
			// the earlier fields set.
			positionData.Latitude = data.getDouble("Latitude");
			positionData.Longitude = data.getDouble("Longitude");
			positionData.ProvinceCode = Tools.getStringFromJason(data,
					"ProvinceCode");
			positionData.Sex = data.getInt("Sex");
			positionData.UpdateTimestamp = data.getLong("UpdateTimestamp");
			positionData.UserID = data.getInt("UserID");
			positionData.UserName = Tools.getStringFromJason(data, "UserName");

			positionData.ProvinceName = Tools.getStringFromJason(data,
					"ProvinceName");
			positionData.CityName = Tools
					.getStringFromJason(data, "CityName");
			positionData.DistrictName = Tools.getStringFromJason(data,
					"DistrictName");
			
			positionData.Township = Tools.getStringFromJason(data,
					"Township");

			positionData.Building = Tools.getStringFromJason(data, "Building");

			positionData.Street = Tools.getStringFromJason(data, "Street");
			
			// Distance is optional, so it is read only when present and otherwise keeps its
			// default value.
			if (data.has("Distance")) {
				positionData.Distance = data.getInt("Distance");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return positionData;
	}
	
	public static HashMap<String, String> getHeaderMap(int UserId, int AppId,
			String accessToken) {
		HashMap<String, String> headerMap = new HashMap<String, String>();

		// Example: user 5, app 7 and token abc give "CtUserAuth UserID=5&AppID=7&AccessToken=abc".
		String authorization = "CtUserAuth UserID=" + UserId + "&AppID=" + AppId + "&AccessToken=" + accessToken;
		headerMap.put("Authorization", authorization);
		headerMap.put("ClientVersion", "1.3.0");
		headerMap.put("SystemType", "6");
		return headerMap;
	}
	
	/**
	 * 从Json中取字符串
	 * 
	 * JSONObject没有带默认值的方法，这里做一下封装，遇到null 键值等就直接返回空串
	 */
	public static String getStringFromJason(JSONObject data, String key) {
		// A missing key, a JSON null or a failed read all give an empty string, never null.
		if (!data.has(key)) {
			return "";
		} else if (data.isNull(key)) {
			return "";
		} else {
			try {
				return data.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
				return "";
			}
		}
	}

}
