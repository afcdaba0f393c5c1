/*
 * Receives a request's outcome: a code, a message, and a result map that is null on failure.
 */
package com.uc108.mobile.lbs.http;

import java.util.HashMap;

/**
 * 网络请求回调
 *
 */
public interface MCallBack {
	public void onCompleted(int code, String msg, HashMap<String, Object> data);
}
