/*
 * Serializes any payload object to JSON with Gson for the body.
 */
package com.cymevo.m.cthttp.request;

import com.google.gson.Gson;
import com.cymevo.m.cthttp.listener.BaseListener;

/**
 * 用于bean类请求参数
 */
public class ObjectRequest<RequestData, ResponseData> extends BaseRequest<RequestData, ResponseData> {

    public ObjectRequest(String requestUrl, BaseListener<ResponseData> baseListener) {
        super(requestUrl, baseListener);
    }

    @Override
    public byte[] getBytesFromRequestData() {
        // Unlike the other request types, this never returns null: with no data set, Gson writes
        // the text "null".
        return new Gson().toJson(requestData).getBytes();
    }
}
