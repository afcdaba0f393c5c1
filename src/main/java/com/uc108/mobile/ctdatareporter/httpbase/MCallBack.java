/*
 * Receives a request's result code, message and optional data map.
 */
package com.uc108.mobile.ctdatareporter.httpbase;

import java.util.HashMap;

public interface MCallBack {

	void onCompleted(int code, String msg, HashMap<String, Object> data);

}
