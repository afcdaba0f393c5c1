/*
 * Turns the server's JSON replies into a status code, message and result map, then hands them to
 * an MCallBack. All three methods follow the same path. A nonzero transport code gives -1002 with
 * a generic message, and a nonzero StatusCode gives -1002 with the server's Message. Only when
 * both are 0 is the Data payload read. JSON errors and a null reply are caught and reported as
 * -1003, and a success map always holds StatusCode 0 plus whatever payload that method extracts.
 */
package com.uc108.mobile.lbs.http;

import com.uc108.mobile.lbs.tools.LogLBS;
import com.uc108.mobile.lbs.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 自定义返回的json解析
 *
 */
public class JsonParseUtils {

	/**
	 * 获取返回数据
	 */
	public static void getResult(MCallBack mCallBack, int code, String msg,
                                 JSONObject mJsonObject) {
		// If the reply is null and code is 0, getInt throws NullPointerException and control
		// reaches the -1003 branch; with a nonzero code the && stops early and the reply is never
		// read.
		try {
			if (mJsonObject!=null){
				LogLBS.LogD(mJsonObject.toString());
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			if (code == 0
                    && mJsonObject.getInt(ProtocalKey.StatusCode) == 0) {
				map.put(ProtocalKey.StatusCode, 0);
				mCallBack.onCompleted(code, msg, map);
			}else if (code == 0
                    && mJsonObject.getInt(ProtocalKey.StatusCode) != 0) {
				// The transport succeeded but the server refused, for example with StatusCode
				// 10003, so the server's own Message text is passed on instead of a local one.
				mCallBack.onCompleted(-1002, mJsonObject.getString(ProtocalKey.Message), null);
			} else {
				mCallBack.onCompleted(-1002, "网络请求失败", null);
			}
		} catch(JSONException e){
			e.printStackTrace();
			mCallBack.onCompleted(-1003, "数据解析失败", null);
		}catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-1003, "数据解析为空", null);
		}
	}
	/**
	 * 获取返回数据
	 */
	public static void getPositionInfo(MCallBack mCallBack, int code, String msg,
                                 JSONObject mJsonObject) {
		try {
			if (mJsonObject!=null){
				LogLBS.LogD(mJsonObject.toString());
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			if (code == 0
                    && mJsonObject.getInt(ProtocalKey.StatusCode) == 0) {

				map.put(ProtocalKey.StatusCode, 0);
				JSONObject dataJson=mJsonObject.getJSONObject(ProtocalKey.Data);
				// get throws JSONException when the key is absent, which ends in -1003; a JSON
				// null value prints as "null", so in that case UserPoiInfo is simply left out of
				// the map.
				if (dataJson.get(ProtocalKey.UserPoiInfo)!=null&&!"null".equals(dataJson.get(ProtocalKey.UserPoiInfo).toString())){
					map.put(ProtocalKey.UserPoiInfo, Tools.toPositionData(dataJson.getJSONObject(ProtocalKey.UserPoiInfo)));
				}
				mCallBack.onCompleted(code, msg, map);

			}else if (code == 0
                    && mJsonObject.getInt(ProtocalKey.StatusCode) != 0) {
				mCallBack.onCompleted(-1002, mJsonObject.getString(ProtocalKey.Message), null);
			} else {
				mCallBack.onCompleted(-1002, "网络请求失败", null);
			}
		} catch(JSONException e){
			e.printStackTrace();
			mCallBack.onCompleted(-1003, "数据解析失败", null);
		}catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-1003, "数据解析为空", null);
		}
	}
	/**
	 * 获取返回数据
	 */
	public static void getSearchNear(MCallBack mCallBack, int code, String msg,
                                     JSONObject mJsonObject) {
		try {
			if (mJsonObject!=null){
				LogLBS.LogD(mJsonObject.toString());
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			if (code == 0
                    && mJsonObject.getInt(ProtocalKey.StatusCode) == 0) {

				map.put(ProtocalKey.StatusCode, 0);
				JSONObject dataJson=mJsonObject.getJSONObject(ProtocalKey.Data);
				// RecordCount is stored as the raw JSON value without conversion, and a missing
				// key throws, so the whole call reports -1003.
				map.put(ProtocalKey.RecordCount, dataJson.get(ProtocalKey.RecordCount));
				if (dataJson.get(ProtocalKey.UserPoiResultList)!=null&&!"null".equals(dataJson.get(ProtocalKey.UserPoiResultList).toString())){
					ArrayList<Object> positionInfoList = new ArrayList<Object>();
					JSONArray jsonArray = dataJson.getJSONArray(ProtocalKey.UserPoiResultList);
					// Elements are converted in array order; an empty array yields an empty list,
					// while a JSON null leaves the key out of the map entirely.
					for (int i = 0; i < jsonArray.length(); i++) {
						positionInfoList.add(Tools.toPositionData(jsonArray.getJSONObject(i)));
					}
					map.put(ProtocalKey.UserPoiResultList, positionInfoList);
				}
				mCallBack.onCompleted(code, msg, map);

			}else if (code == 0
                    && mJsonObject.getInt(ProtocalKey.StatusCode) != 0) {
				mCallBack.onCompleted(-1002, mJsonObject.getString(ProtocalKey.Message), null);
			} else {
				mCallBack.onCompleted(-1002, "网络请求失败", null);
			}
		} catch(JSONException e){
			e.printStackTrace();
			mCallBack.onCompleted(-1003, "数据解析失败", null);
		}catch (NullPointerException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-1003, "数据解析为空", null);
		}
	}


}
