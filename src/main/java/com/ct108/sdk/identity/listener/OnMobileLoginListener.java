package com.ct108.sdk.identity.listener;

import java.util.HashMap;

/**
 * 手机登陆 短信回调
 */
public interface OnMobileLoginListener {
	/**
	 * @param status
	 * @param message
	 * @param extData
	 */
	public void OnMobileCompleted(boolean status, String message,
			HashMap<String, Object> extData);
}
