package com.cymevo.m.cthttp.listener;

import com.cymevo.m.cthttp.response.BaseResponse;

import org.json.JSONObject;

/**
 * 用于json响应解析类
 */
public class JsonListener<ResponseData extends JSONObject>  extends  BaseListener<ResponseData>{

    /**
     * No listener is set, so results are only logged as undelivered.
     */
    public JsonListener() {
    }

    public JsonListener(Listener<ResponseData> listener) {
        super(listener);
    }

    @Override
    public ResponseData parseContent(String responseContentString) throws Exception{
        // Throws if the body is not a JSON object.
        return (ResponseData) new JSONObject(responseContentString);
    }

    /**
     * Declared here with the JSONObject bound so that raw subclasses (new JsonListener() {...})
     * still override onSuccess(JSONObject, BaseResponse).
     */
    @Override
    public void onSuccess(ResponseData responseData, BaseResponse baseResponse) {
        super.onSuccess(responseData, baseResponse);
    }
}
