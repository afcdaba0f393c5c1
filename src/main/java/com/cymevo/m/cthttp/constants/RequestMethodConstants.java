/*
 * The two HTTP method strings that requests can set; BaseRequest uses GET unless told otherwise.
 */
package com.cymevo.m.cthttp.constants;

/**
 * 请求方法常量
 */
public class RequestMethodConstants {
    public static final String REQUEST_METHOD_GET = "GET";
    public static final String REQUEST_METHOD_POST = "POST";
}
