/*
 * Turns the response body into an instance of the class given at construction, using Gson, then
 * forwards it to the wrapped Listener.
 */
package com.cymevo.m.cthttp.listener;

import com.google.gson.Gson;

/**
 * 用于bean类响应解析类
 */
public class ObjectListener<ResponseData> extends BaseListener<ResponseData> {
    /**
     * Kept because generics are erased at runtime, and Gson needs the concrete class to build the
     * object.
     */
    private Class<ResponseData> classOfResponseData;

    public ObjectListener(Class<ResponseData> classOfResponseData) {
        this(classOfResponseData, null);
    }

    public ObjectListener(Class<ResponseData> classOfResponseData, Listener<ResponseData> listener) {
        super(listener);
        this.classOfResponseData = classOfResponseData;
    }

    @Override
    public ResponseData parseContent(String responseContentString) throws Exception {
        return new Gson().fromJson(responseContentString, classOfResponseData);
    }
}
