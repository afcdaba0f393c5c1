/*
 * Maps raw JSON responses onto MCallBack results using ListenerCode values, and turns any
 * exception during parsing into ERROR.
 */
package com.uc108.mobile.ctdatareporter.http;

import com.uc108.mobile.ctdatareporter.data.Key;
import com.uc108.mobile.ctdatareporter.httpbase.MCallBack;

import java.util.HashMap;

import org.json.JSONObject;

class JsonParseUtils {

	static void parseResult(MCallBack mCallBack, int code,
								   String message, JSONObject jsonObject) {
		try {
			// Success needs a zero code, a non-null body and a true "status". A missing status
			// counts as false, and the message is passed through unchanged.
			if (code == 0 && jsonObject != null && jsonObject.optBoolean("status", false)) {
				mCallBack.onCompleted(ListenerCode.SUCCESS, message, null);
			} else {
				mCallBack.onCompleted(ListenerCode.ERROR, message, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mCallBack.onCompleted(ListenerCode.ERROR, "数据解析失败", null);
		}
	}

	static void parseGetPolicyResult(MCallBack mCallBack, int code,
								   String message, JSONObject result) {
		try {
			if (code == 0 && result != null && result.optBoolean("status", false)) {
				JSONObject dataObject = result.optJSONObject("data");

				HashMap<String,Object> data = new HashMap<>();
				// failedCoolDown is required: if it is absent, getInt throws and the catch reports
				// ERROR. The other three fall back to 0 through optInt. A missing "data" object
				// also ends in the catch.
				data.put(Key.FAILEDCOOLDOWN,dataObject.getInt(Key.FAILEDCOOLDOWN));
				data.put(Key.FAILEDRETRYCOUNT,dataObject.optInt(Key.FAILEDRETRYCOUNT));
				data.put(Key.GPSCOOLDOWN,dataObject.optInt(Key.GPSCOOLDOWN));
				data.put(Key.GPSFAILRETRYCOUNT,dataObject.optInt(Key.GPSFAILRETRYCOUNT));
				mCallBack.onCompleted(ListenerCode.SUCCESS, message, data);
			} else {
				mCallBack.onCompleted(ListenerCode.ERROR, message, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mCallBack.onCompleted(ListenerCode.ERROR, "数据解析失败", null);
		}
	}
}
