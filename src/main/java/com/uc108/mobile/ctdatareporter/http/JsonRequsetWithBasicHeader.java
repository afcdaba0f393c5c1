package com.uc108.mobile.ctdatareporter.http;

import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.request.JsonRequest;

/**
 * 无请求体的JSON请求（GET），用于拉取上报策略
 */
class JsonRequsetWithBasicHeader extends JsonRequest {

	/**
	 * Package-private, so only classes in the http package can create it.
	 */
	JsonRequsetWithBasicHeader(String url, BaseListener listener) {
		super(url, listener);
	}

}
