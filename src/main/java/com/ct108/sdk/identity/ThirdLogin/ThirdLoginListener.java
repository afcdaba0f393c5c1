/*
 * Receives the outcome of a third-party login: a result map on success, a message on failure, or a
 * cancellation.
 */
package com.ct108.sdk.identity.ThirdLogin;

import java.util.HashMap;

public interface ThirdLoginListener {
	public void onSucceed(HashMap<String, Object> data);

	public void onFailed(String ex);

	public void onCancel();
}
