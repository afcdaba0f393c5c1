package com.ct108.sdk.identity.listener;

import java.util.HashMap;

/**
 * Password and username changes are reported together, with a boolean status.
 */
public interface OnModifyPasswordAndUserNameListener {

	/**
	 * @param status
	 * @param message
	 * @param extData
	 */
	public void OnModifyPasswordAndUserNameCompleted(boolean status, String message,
			HashMap<String, Object> extData);
}
