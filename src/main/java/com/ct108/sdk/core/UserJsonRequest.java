/*
 * Builds a JSON object request the same way as the array variant: a null object leaves the body
 * unset, and headers and cookies from RequestGlobalData are applied only when they are non-null.
 */
package com.ct108.sdk.core;

import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.request.JsonRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 附带用户请求头和Cookie的Json请求
 */
public class UserJsonRequest extends JsonRequest {

	public UserJsonRequest(String url, JSONObject jsonObject, JsonListener listener) {
		super(url, listener);
		if(jsonObject != null)
		{
			setRequestData(jsonObject);
		}
		
		Map<String, String> userHeadersMap = RequestGlobalData.getInstance().getUserHeadersMap();
		if (userHeadersMap != null) {
			setRequestHeaders(userHeadersMap);
		}

		List<String> userCookiesList = RequestGlobalData.getInstance().getUserCookiesList();
		if (userCookiesList != null) {
			setCookiesList(userCookiesList);
		}
	}

}
