package com.ct108.sdk.identity.listener;

import java.util.HashMap;

/**
 * 
 * 位置信息更新
 * 
 */
public interface OnUpdateAreaListener {
	/**
	 * @param status
	 * @param message
	 * @param extData
	 */
	public void onUpdateAreaCompleted(boolean status, String message,
			HashMap<String, Object> extData);
}
