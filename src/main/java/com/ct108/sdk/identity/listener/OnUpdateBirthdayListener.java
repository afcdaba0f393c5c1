package com.ct108.sdk.identity.listener;

import java.util.HashMap;

/**
 * 设置生日监听接口
 */
public interface OnUpdateBirthdayListener {

	/**
	 * 设置生日完成
	 * @param status
	 * @param message
	 * @param extData
	 */
	public void onUpdateBirthdayCompleted(boolean status, String message, HashMap<String, Object> extData);
}
