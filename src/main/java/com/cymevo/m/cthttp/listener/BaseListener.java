/*
 * Base for response callbacks. Each subclass turns the response body string into its data type in
 * parseContent, and onSuccess and onError forward results to an optional inner Listener. With no
 * inner listener, both callbacks only log a warning, so callers who want results must pass one or
 * override these methods.
 */
package com.cymevo.m.cthttp.listener;

import android.util.Log;

import com.cymevo.m.cthttp.response.BaseResponse;

/**
 * 自定义请求回调基类
 */
public abstract class BaseListener<ResponseData> {
    private Listener<ResponseData> listener;



    public BaseListener() {
        this(null);
    }

    public BaseListener(Listener<ResponseData> listener) {
        this.listener = listener;
    }

    public abstract ResponseData parseContent(String responseContentString) throws Exception;

    public void onSuccess(ResponseData responseData, BaseResponse baseResponse) {
        if (listener == null) {
            Log.w("cthttp", "baseListener.listener == null");
            return;
        }
        listener.onSuccess(responseData, baseResponse);
    }


    public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
        if (listener == null) {
            Log.w("cthttp", "baseListener.listener == null");
            return;
        }
        listener.onError(statusCode, exception, baseResponse);
    }

    /**
     * The callback pair that callers implement; BaseListener wraps it so that parsing and delivery
     * stay separate.
     */
    public interface Listener<ResponseData> {
        void onSuccess(ResponseData responseData, BaseResponse baseResponse);

        void onError(int statusCode, Exception exception, BaseResponse baseResponse);
    }

}
