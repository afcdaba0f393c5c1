/*
 * A POST request with a byte body and a gzip Content-Encoding header.
 */
package com.uc108.mobile.ctdatareporter.http;

import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.request.BytesRequest;

import java.util.HashMap;

class ByteRequsetWithBasicHeader extends BytesRequest {

	/**
	 * The header declares gzip encoding, so obj is expected to be already-compressed bytes, as
	 * Requests.postMessage supplies.
	 */
	ByteRequsetWithBasicHeader(String url, Object obj, BaseListener listener){
		super(url, listener);

		this.setRequestHeaders(getHeader());
		this.setRequestMethod("POST");
		this.setRequestData(obj);
	}


	private static HashMap<String, String> getHeader() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Content-Encoding", "gzip");
		return map;
	}

}
