/*
 * Integer codes for request outcomes. Zero means success, and each failure kind has its own
 * negative code from -1001 to -1005.
 */
package com.cymevo.m.cthttp.constants;

/**
 * 请求状态相关code定义
 */

public class RequestStatusCode {
    public static final int REQUEST_SUCCEED=0;  //请求成功

    public static final int INVALID_PARAMETERS=-1001; //非法请求参数
    public static final int REQUEST_FAILED=-1002; //请求失败
    public static final int REQUEST_EXCEPTION=-1003; //请求异常
    public static final int PARSE_CONTENT_EXCEPTION=-1004; //请求内容解析异常
    public static final int REQUEST_TIMEOUT=-1005; //请求超时
}
