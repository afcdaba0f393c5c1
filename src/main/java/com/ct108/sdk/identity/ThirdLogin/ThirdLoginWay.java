/*
 * Parses one login-way entry from the channel config: its numeric id, the class name of its
 * ThirdLoginMethod and its app ID. A missing or mistyped key is printed and leaves that field and
 * all later ones at their defaults. For example, if "method" is absent, id is set, while method
 * and appID stay null.
 */
package com.ct108.sdk.identity.ThirdLogin;

import org.json.JSONObject;

public class ThirdLoginWay {
	private static final String ID = "id";
	private static final String METHOD = "method";
	private static final String APPID = "appid";

	private int id;
	private String method;
	private String appID;

	public ThirdLoginWay(JSONObject info) {
		try {
			id = info.getInt(ID);
			method = info.getString(METHOD);
			appID = info.getString(APPID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getID() {
		return id;
	}

	public String getMethod() {
		return method;
	}

	public String getAppID() {
		return appID;
	}
}
