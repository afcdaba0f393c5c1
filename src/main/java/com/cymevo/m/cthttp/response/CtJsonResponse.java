/*
 * Turns the JSON listener callbacks into a success/failure pair: a body whose Code is 0 goes to
 * onSucceed with its Data object, and any other code goes to onFailure. Transport errors also go
 * to onFailure, with the HTTP status and a null message; the exception is dropped.
 */
package com.cymevo.m.cthttp.response;

import com.cymevo.m.cthttp.listener.BaseListener;

import org.json.JSONObject;

public abstract class CtJsonResponse implements BaseListener.Listener<JSONObject> {
    @Override
    public void onSuccess(JSONObject response, BaseResponse baseResponse) {
        int code;
        String message;

        // A missing or non-numeric Code yields -1002, so such a body fails. A missing Message
        // becomes an empty string, and Data is null unless it is a JSON object.
        code = response.optInt("Code", -1002);
        message = response.optString("Message");
        JSONObject resultObj  = response.optJSONObject("Data");
        if (code == 0) {
            onSucceed(resultObj);
        } else {
            onFailure(code, message);
        }

    }

    @Override
    public void onError(int statusCode, Exception e, BaseResponse baseResponse) {
        onFailure(statusCode, null);
    }

    public abstract void onFailure(int statusCode, String message);

    public abstract void onSucceed(JSONObject responeObj);
}
