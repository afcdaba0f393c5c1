/*
 * Callback contract for a request: either a JSON response or an error code with a message.
 */
package com.uc108.mobile.gamecenter.profilemodule.listener;

import org.json.JSONObject;

public interface DataGetListener {
    public void onDataGetSuccess(JSONObject data);

    public void onDataGetError(int code, String errorMsg);
}
