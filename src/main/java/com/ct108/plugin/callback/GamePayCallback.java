/*
 * Receives a game payment result as code, message and details.
 */
package com.ct108.plugin.callback;

import java.util.Hashtable;

public interface GamePayCallback {
	public abstract void OnActionResult(int code, String msg, Hashtable<String, String> info);
	
}
