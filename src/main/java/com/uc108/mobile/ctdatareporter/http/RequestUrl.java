/*
 * Holds the message service base URL and the path suffixes appended to it for reports and policy
 * fetches.
 */
package com.uc108.mobile.ctdatareporter.http;

import com.ct108.sdk.CT108SDKManager;

public class RequestUrl {
	public static final String UPLOADMESSAGE_URL;
	public static final String LOGIN_CODE = "report/000001";
	public static final String REGISTER_CODE = "report/000002";
	public static final String GPS_CODE = "report/000003";
	public static final String GET_POLICY = "getStrategy/";

	static {
		// The base is chosen once, at class load, from the SDK configurator's dev flag. Every
		// request URL is this base plus one of the suffixes above.
		boolean isDevUrl = CT108SDKManager.getInstance().getConfigurator().isDev();
		if (isDevUrl){
			UPLOADMESSAGE_URL = "http://messageservice.dev.example:1505/api/v1/main/";
		}else{
			UPLOADMESSAGE_URL = "https://messageservice.example/api/v1/main/";
		}
	}
}
