/*
 * Turns location updates into one LBSListener callback per registration. On the first fix with
 * non-zero coordinates it unregisters itself, then takes one of two paths. With a usable address
 * it reports a PositionData built locally and uploads the address. Otherwise it uploads only the
 * coordinates and reports whatever the server returns under UserPoiInfo. Every report goes through
 * onActionCompleted, which skips a null listener and catches exceptions the listener throws.
 */
package com.uc108.mobile.lbs;

import com.uc108.mobile.lbs.http.MCallBack;
import com.uc108.mobile.lbs.http.Requests;
import com.uc108.mobile.lbs.tools.LogLBS;

import ct.tcy.location.TcyLocation;
import ct.tcy.location.TcyLocationListener;
import ct.tcy.location.TcyLocationManager;

import java.util.HashMap;
import java.util.Map;

public class LBSLocationListener implements TcyLocationListener {

	private LBSListener listener;

	public LBSLocationListener(LBSListener listener) {
		this.listener = listener;
	}

	@Override
	public void onLocationChanged(TcyLocation location) {
		// A fix at exactly (0, 0) is ignored and the listener stays registered for the next
		// update.
		if (location.getLatitude() != 0 || location.getLongitude() != 0) {
			LogLBS.LogD("onLocationChanged");
			
				try {
					// Unregistering first stops later updates from producing further reports. A
					// failure here is only printed.
					TcyLocationManager.removeTcyLocationListener(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			
			if(isLocationContainsAddress(location)){
				PositionData mPositionData = new PositionData();
				mPositionData.Latitude = location.getLatitude();
				mPositionData.Longitude = location.getLongitude();
				mPositionData.ProvinceName = location.getProvince();
				mPositionData.CityName = location.getCity();
				mPositionData.DistrictName = location.getDistrict();
				mPositionData.Street = location.getStreet();
				// Reports the locally built data at once. The upload that follows only logs its
				// result, so the caller never hears about it.
				onActionSucceed(mPositionData);
				
				updataPositionInfo(location);
				
			}else{
				// Without address fields, the caller's callback depends on the server reply to
				// this upload.
				updatePosition(location.getLatitude(), location.getLongitude());
			}
			return;
		}

		
	}

	/**
	 * 上报坐标。resultId为0且body中含有"UserPoiInfo"(PositionData)时成功。
	 * 
	 * @param lat
	 * @param lng
	 */
	private void updatePosition(double lat, double lng) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Latitude", lat);
		params.put("Longitude", lng);

		Requests.updatePosition(params, new MCallBack() {
			@Override
			public void onCompleted(int resultId, String message,
					HashMap<String, Object> body) {
				LogLBS.LogD("updatePosition result = " + resultId);
				if (resultId == 0) {
					if (body.containsKey("UserPoiInfo")) {
						// The cast requires the server body to hold a PositionData under this key.
						onActionSucceed((PositionData) body.get("UserPoiInfo"));
					}else{
						// Code 0 without UserPoiInfo is still reported as a failure.
						onActionCompleted(false, message, null);
					}
				} else {
					onActionCompleted(false, message, null);
				}
			}
		});
	}

	/**
	 * 上报地理位置信息到server
	 * 
	 * @param location
	 */
	private void updataPositionInfo(TcyLocation location) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Latitude", location.getLatitude());
		params.put("Longitude", location.getLongitude());
		params.put("ProvinceName", location.getProvince());
		params.put("CityName", location.getCity());
		params.put("DistrictName", location.getDistrict());
		params.put("Street", location.getStreet());
		

		Requests.updatePositionInfo(params, new MCallBack() {
			@Override
			public void onCompleted(int resultId, String message,
					HashMap<String, Object> body) {
				LogLBS.LogD("updataPositionInfo result = " + resultId);
			}
		});
	}
	
	private void onActionSucceed(PositionData mPositionData){
		HashMap<String, Object> body = new HashMap<String, Object>();
		// Uses the same key as the server path, so callers read the result the same way in both
		// cases.
		body.put("UserPoiInfo", mPositionData);
		onActionCompleted(true, null, body);
	}
	
	private void onActionCompleted( boolean isSuc, String message,
			HashMap<String, Object> body){
		try {
			// Both successes and failures reach the listener, so a caller always gets a
			// callback when the server answers.
			if (listener != null) {
				listener.onActionCompleted(isSuc, message, body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private boolean isLocationContainsAddress(TcyLocation location){
		if(location == null) return false;
		
		// A field counts only if it is longer than one character. A location whose only address
		// field is a one-character province returns false and takes the coordinate path.
		if(location.getProvince() != null && location.getProvince().length() > 1)
			return true;
		if(location.getCity() != null && location.getCity().length() > 1)
			return true;
		if(location.getDistrict() != null && location.getDistrict().length() > 1)
			return true;
		if(location.getStreet() != null && location.getStreet().length() > 1)
			return true;
		
		return false;
	}
	
}
