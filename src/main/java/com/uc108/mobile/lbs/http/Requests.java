/*
 * Builds each location request by copying the needed entries from the caller's map into a JSON
 * body. It sends that body asynchronously with the user headers and routes the reply to a
 * JsonParseUtils method. Errors while building the body are reported as -1003 before anything is
 * sent. Transport errors pass the library's code through with a null map, and server replies go to
 * the parser, which applies the StatusCode rules. Each method returns once the request is handed
 * off, and the result arrives later through the callback.
 */
package com.uc108.mobile.lbs.http;

import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Requests {

	/**
	 * 更新地理位置（只使用lat，lng）
	 * @param reqData 请求参数
	 */
	public static void updatePosition(Map<String, Object> reqData, final MCallBack mCallBack) {
		// Only Longitude and Latitude are copied from reqData. A missing entry gives null, and
		// org.json's put with a null value drops the key instead of sending null.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(ProtocalKey.Longitude, reqData.get(ProtocalKey.Longitude));
			jsonObject.put(ProtocalKey.Latitude, reqData.get(ProtocalKey.Latitude));
		} catch (JSONException e) {
			e.printStackTrace();
			// Reports the failure and returns before any request is built, so the callback is not
			// reached a second time on this path. JSONException arises here, for instance, for a
			// NaN or infinite Double.
			mCallBack.onCompleted(-1003, "数据解析异常", null);
			return;
		}
		// The reply goes to the position parser with code 0, so the server's StatusCode alone
		// decides success; the result may include UserPoiInfo.
		RequestManager.getInstance().sendAsyncRequest(new JsonRequsetWithBasicHeader(RequestUrl.LBS_URL
				+ RequestUrl.UPDATE_POSITION, jsonObject, new JsonListener(new BaseListener.Listener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response, BaseResponse networkResponse) {
				JsonParseUtils.getPositionInfo(mCallBack, 0, "", response);
			}

			@Override
			public void onError(int code, Exception exception, BaseResponse networkResponse) {
				// The network library's code is passed on unchanged, and the data map is null.
				mCallBack.onCompleted(code, "网络请求失败", null);
			}
		})));
	}
	/**
	 * 更新地理位置信息（包含地址信息）
	 * @param reqData 请求参数
	 */
	public static void updatePositionInfo(Map<String, Object> reqData, final MCallBack mCallBack) {
		// Eleven fields are copied: the two coordinates plus nine address fields. Any field the
		// caller omits is left out of the body.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(ProtocalKey.Longitude, reqData.get(ProtocalKey.Longitude));
			jsonObject.put(ProtocalKey.Latitude, reqData.get(ProtocalKey.Latitude));
			jsonObject.put(ProtocalKey.ProvinceCode, reqData.get(ProtocalKey.ProvinceCode));
			jsonObject.put(ProtocalKey.ProvinceName, reqData.get(ProtocalKey.ProvinceName));
			jsonObject.put(ProtocalKey.CityCode, reqData.get(ProtocalKey.CityCode));
			jsonObject.put(ProtocalKey.CityName, reqData.get(ProtocalKey.CityName));
			jsonObject.put(ProtocalKey.DistrictCode, reqData.get(ProtocalKey.DistrictCode));
			jsonObject.put(ProtocalKey.DistrictName, reqData.get(ProtocalKey.DistrictName));
			jsonObject.put(ProtocalKey.Township, reqData.get(ProtocalKey.Township));
			jsonObject.put(ProtocalKey.Building, reqData.get(ProtocalKey.Building));
			jsonObject.put(ProtocalKey.Street, reqData.get(ProtocalKey.Street));
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-1003, "数据解析异常", null);
			return;
		}
		RequestManager.getInstance().sendAsyncRequest(new JsonRequsetWithBasicHeader(RequestUrl.LBS_URL
				+ RequestUrl.UPDATE_POSITIONINFO, jsonObject, new JsonListener(new BaseListener.Listener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response, BaseResponse networkResponse) {
				// Uses getResult, so on success the map holds only StatusCode 0 and no position
				// data.
				JsonParseUtils.getResult(mCallBack, 0, "", response);
			}

			@Override
			public void onError(int code, Exception exception, BaseResponse networkResponse) {
				mCallBack.onCompleted(code, "网络请求失败", null);
			}
		})));
	}

	/**
	 * 获取他人地理位置信息
	 * @param userId 要请求的用户的id
	 */
	public static void getUserPosition(final int userId, final MCallBack mCallBack) {
		JSONObject jsonObject = new JSONObject();
		try {
			// userId is a primitive int, so the body always carries UserID.
			jsonObject.put(ProtocalKey.UserID, userId);
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-1003, "数据解析异常", null);
			return;
		}
		RequestManager.getInstance().sendAsyncRequest(new JsonRequsetWithBasicHeader(RequestUrl.LBS_URL
				+ RequestUrl.GET_USERPOSITION, jsonObject, new JsonListener(new BaseListener.Listener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response, BaseResponse networkResponse) {
				// Reuses the position parser, so another user's position lands under the same
				// UserPoiInfo key as one's own.
				JsonParseUtils.getPositionInfo(mCallBack, 0, "", response);
			}

			@Override
			public void onError(int code, Exception exception, BaseResponse networkResponse) {
				mCallBack.onCompleted(code, "网络请求失败", null);
			}
		})));
	}
	/**
	 * 搜索附近用户
	 * @param reqData 请求参数
	 */
	public static void searchNear(HashMap<String, String> descHeader, Map<String, Object> reqData, final MCallBack mCallBack) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(ProtocalKey.Longitude, reqData.get(ProtocalKey.Longitude));
			jsonObject.put(ProtocalKey.Latitude, reqData.get(ProtocalKey.Latitude));
			// PageIndex and PageSize are always attempted, but like the coordinates they vanish
			// from the body if absent from reqData.
			jsonObject.put(ProtocalKey.PageIndex, reqData.get(ProtocalKey.PageIndex));
			jsonObject.put(ProtocalKey.PageSize, reqData.get(ProtocalKey.PageSize));
			// containsKey only checks that the key is present; a present key mapped to null still
			// ends up omitted, because put with null removes it.
			if (reqData.containsKey(ProtocalKey.Areatype)){
				jsonObject.put(ProtocalKey.Areatype, reqData.get(ProtocalKey.Areatype));
			}
			if (reqData.containsKey(ProtocalKey.Days)){
				jsonObject.put(ProtocalKey.Days, reqData.get(ProtocalKey.Days));
			}
			if (reqData.containsKey(ProtocalKey.MaxDistance)){
				jsonObject.put(ProtocalKey.MaxDistance, reqData.get(ProtocalKey.MaxDistance));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mCallBack.onCompleted(-1003, "数据解析异常", null);
			return;
		}
		RequestManager.getInstance().sendAsyncRequest(new JsonRequsetWithBasicHeader(RequestUrl.LBS_URL
				+ RequestUrl.SEARCH_NEAR, jsonObject, new JsonListener(new BaseListener.Listener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response, BaseResponse networkResponse) {
				// On success the map carries RecordCount and, unless the list is JSON null,
				// UserPoiResultList as a list of converted positions.
				JsonParseUtils.getSearchNear(mCallBack, 0, "", response);
			}

			@Override
			public void onError(int code, Exception exception, BaseResponse networkResponse) {
				mCallBack.onCompleted(code, "网络请求失败", null);
			}
		})));
	}
	/**
	 * 获取本人位置信息
	 */
	public static void getPositionInfo(final MCallBack mCallBack) {
		// Uses the constructor without a body, so no method or payload is set here; the server
		// learns whose position is wanted only from the header values.
		RequestManager.getInstance().sendAsyncRequest(new JsonRequsetWithBasicHeader(RequestUrl.LBS_URL
				+ RequestUrl.GET_POSITION, new JsonListener(new BaseListener.Listener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response, BaseResponse networkResponse) {
				JsonParseUtils.getPositionInfo(mCallBack, 0, "", response);
			}

			@Override
			public void onError(int code, Exception exception, BaseResponse networkResponse) {
				mCallBack.onCompleted(code, "网络请求失败", null);
			}
		})));
	}
}
