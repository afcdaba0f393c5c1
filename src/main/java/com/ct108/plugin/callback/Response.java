/*
 * Callback that hands a JSON response object to its implementer.
 */
package com.ct108.plugin.callback;

import org.json.JSONObject;

public interface Response {

	public abstract void OnListener(JSONObject response);
}
