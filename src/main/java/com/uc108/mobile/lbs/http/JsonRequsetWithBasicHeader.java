/*
 * Request type used by every location call, so each request carries headers built from the current
 * user ID, numeric app ID and access token.
 */
package com.uc108.mobile.lbs.http;

import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.request.JsonRequest;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.lbs.tools.Tools;

public class JsonRequsetWithBasicHeader extends JsonRequest {

	public JsonRequsetWithBasicHeader(String url, BaseListener listener) {
		super(url, listener);

		// The app ID must be a decimal string, since Integer.parseInt throws NumberFormatException
		// otherwise and the constructor fails.
		setRequestHeaders(Tools.getHeaderMap(UserDataCenter.getInstance().getUserID(), Integer.parseInt(AppDataCenter.getInstance().getAppID()), UserDataCenter.getInstance().getAccessToken()));
	}

	/**
	 * Only this constructor sets POST and a request body.
	 */
	public JsonRequsetWithBasicHeader(String url, Object reqData, BaseListener listener) {
		this(url, listener);
		setRequestMethod("POST");
		setRequestData(reqData);
	}

}
