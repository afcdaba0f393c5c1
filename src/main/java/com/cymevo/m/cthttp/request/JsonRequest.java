/*
 * Sends a JSON object as the request body, written out as its compact text form.
 */
package com.cymevo.m.cthttp.request;

import com.cymevo.m.cthttp.listener.BaseListener;

import org.json.JSONObject;

/**
 * 用于json类型的请求参数
 */
public class JsonRequest<ResponseData> extends BaseRequest<JSONObject, ResponseData> {

    public JsonRequest(String requestUrl, BaseListener<ResponseData> baseListener) {
        super(requestUrl, baseListener);
    }

    @Override
    public byte[] getBytesFromRequestData() {
        if (requestData != null) {
            // getBytes() uses the platform default charset, which is UTF-8 on Android; with no
            // data set, the method returns null.
            return requestData.toString().getBytes();
        } else {
            return null;
        }
    }
}
