/*
 * Sends a string payload as the request body.
 */
package com.cymevo.m.cthttp.request;

import com.cymevo.m.cthttp.listener.BaseListener;

/**
 * 用于string类型的请求参数
 */
public class StringRequest<ResponseData> extends BaseRequest<String, ResponseData> {

    public StringRequest(String requestUrl, BaseListener<ResponseData> baseListener) {
        super(requestUrl, baseListener);
    }

    @Override
    public byte[] getBytesFromRequestData() {
        if (requestData != null) {
            // Encoded with the platform default charset, which is UTF-8 on Android; when no string
            // is set, the method returns null instead.
            return requestData.getBytes();
        } else {
            return null;
        }
    }
}
