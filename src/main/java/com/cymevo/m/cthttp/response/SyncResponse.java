/*
 * Bundles a synchronous request's outcome: status code, exception, parsed data and the raw
 * BaseResponse. All four are set once by the constructor and read back only through getters; there
 * are no setters.
 */
package com.cymevo.m.cthttp.response;

/**
 * 同步请求返回的结果
 *
 */
public class SyncResponse<ResponseData> {
    private ResponseData responseData;
    private Exception exception;
    private int statusCode;
    private BaseResponse baseResponse;

    /**
     * Nothing is checked here, so any of the four arguments may arrive null.
     */
    public SyncResponse(int statusCode, Exception exception, ResponseData responseData,
                        BaseResponse baseResponse) {
        this.statusCode = statusCode;
        this.exception = exception;
        this.responseData = responseData;
        this.baseResponse = baseResponse;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Exception getException() {
        return exception;
    }

    public ResponseData getResponseData() {
        return responseData;
    }

    public BaseResponse getBaseResponse() {
        return baseResponse;
    }

}
