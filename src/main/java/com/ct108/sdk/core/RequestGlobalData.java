/*
 * Keeps the HTTP headers and cookies shared by the SDK's requests in one singleton that is built
 * eagerly. The constructor fills in fixed client fields and device data, and it reads AppInfo's
 * osName and the application context from CT108SDKManager. The class must therefore first be used
 * only after the manager has a context and osName is configured.
 */
package com.ct108.sdk.core;

import android.os.Build;

import com.ct108.sdk.CT108SDKManager;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestGlobalData {
	private static RequestGlobalData instance = new RequestGlobalData();
	/**
	 * 请求头部信息
	 */
	private Map<String, String> userHeadersMap = new HashMap<String, String>();
	/**
	 * 请求Cookie信息，调接口获取到的
	 */
	private List<String> userCookiesList;

	public static RequestGlobalData getInstance() {
		return instance;
	}

	private RequestGlobalData() {
		userHeadersMap.put("ServerVersion",
				"2.7.0");
		userHeadersMap.put("ClientCode",
				"ct108sdk");
		userHeadersMap.put("ClientVersion",
				"4.6.6");

		userHeadersMap.put("SystemType",
				"" + CT108SDKManager.getInstance().getAppInfo().getOsName());
		userHeadersMap.put("SystemVersion", Build.VERSION.RELEASE);
		userHeadersMap.put("DeviceModel",
				StringUtils.UrlEncode(Build.MODEL));
		userHeadersMap.put("PackageName", CT108SDKManager.getInstance()
				.getApplicationContext().getPackageName());
		
	}

	/**
	 * Returns the stored map itself, so a caller's changes are seen by every later reader.
	 */
	public Map<String, String> getUserHeadersMap() {
		return userHeadersMap;
	}

	public synchronized void setUserCookiesList(List<String> list) {
		// A null list is ignored, so the previous cookies remain.
		if(list!=null){
			this.userCookiesList = list;
		}
	}

	public List<String> getUserCookiesList() {
		return userCookiesList;
	}
}
