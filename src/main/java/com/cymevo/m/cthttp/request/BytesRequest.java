/*
 * Sends a raw byte array as the body; getBytesFromRequestData returns the stored array itself, or
 * null if none was set.
 */
package com.cymevo.m.cthttp.request;

import com.cymevo.m.cthttp.listener.BaseListener;

/**
 * 用于byte[]类型的请求参数
 */
public class BytesRequest<ResponseData> extends BaseRequest<byte[], ResponseData> {
    public BytesRequest(String requestUrl, BaseListener<ResponseData> baseListener) {
        super(requestUrl, baseListener);
    }

    @Override
    public byte[] getBytesFromRequestData() {
        return requestData;
    }
}
