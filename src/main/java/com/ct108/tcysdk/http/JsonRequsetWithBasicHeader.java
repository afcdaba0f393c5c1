package com.ct108.tcysdk.http;

import com.ct108.tcysdk.data.GlobalData;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.request.JsonRequest;

import java.util.HashMap;
import java.util.Map;

class JsonRequsetWithBasicHeader extends JsonRequest {
     
    /**
     * The Authorization header is read once, when the request is built, so a later login change
     * does not reach requests already made.
     */
    JsonRequsetWithBasicHeader(String url,BaseListener mBaseListener) {
        super(url, mBaseListener);
        Map<String, String> mRequestHeaders = new HashMap<String, String>();
        mRequestHeaders.put("Authorization", GlobalData.UserBasicInfo.getAuthorization());
        mRequestHeaders.put("ClientVersion","3.0.0");
		// SystemType 6 matches ProtocalKey.ANDROID.
		mRequestHeaders.put("SystemType","6");
        setRequestHeaders(mRequestHeaders);
    }
	
	/**
	 * Passing a body always makes the request a POST, and it keeps the same headers.
	 */
	JsonRequsetWithBasicHeader(String url,Object requestData, BaseListener mDefaultListener) {
	     this(url, mDefaultListener);
	     setRequestMethod("POST");
	     setRequestData(requestData);
	}
    
}
