/*
 * HTTP JSON request that always carries the signed-in user's Authorization plus fixed
 * ClientVersion and SystemType headers. The second constructor turns it into a POST with a body.
 */
package com.ct108.tcysdk.http;

import com.ct108.tcysdk.data.GlobalData;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.request.JsonRequest;

import java.util.HashMap;
import java.util.Map;

class JsonRequsetWithBasicHeader extends JsonRequest {
     
    JsonRequsetWithBasicHeader(String url,BaseListener listener) {
        super(url, listener);
        Map<String, String> requestHeaders = new HashMap<String, String>();
        // The token is read once, when the request is built; a later change to the stored
        // authorization does not affect requests already created.
        requestHeaders.put("Authorization", GlobalData.UserBasicInfo.getAuthorization());
        requestHeaders.put("ClientVersion","3.0.0");
		requestHeaders.put("SystemType","6");
        setRequestHeaders(requestHeaders);
    }
	
	JsonRequsetWithBasicHeader(String url,Object requestData, BaseListener listener) {
	     // Delegating first sets the headers, and only then switches the method to POST and
	     // attaches the body.
	     this(url, listener);
	     setRequestMethod("POST");
	     setRequestData(requestData);
	}
    
}
