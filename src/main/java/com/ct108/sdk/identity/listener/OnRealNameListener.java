package com.ct108.sdk.identity.listener;

import java.util.HashMap;

/**
 * 实名注册监听接口
 */
public interface OnRealNameListener {

	/**
	 * 注册完成
	 * 
	 * @param status
	 * @param message
	 * @param extData
	 */
	public void onRealNameCompleted(int status, String message,
			HashMap<String, Object> extData);
}
