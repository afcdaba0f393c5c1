/*
 * Shared request defaults: a 10000 ms timeout, a retry count of 1 (so BaseRequest makes one
 * attempt and no retry), two priority levels, and UTF-8 text encoding.
 */
package com.cymevo.m.cthttp.constants;

/**
 * 请求相关常量
 */
public class RequestConstants {
    //超时时间
    public static final int TIMEOUT_MILES = 10000;
    //重试次数
    public static final int RETRY_TIMES_DEFAULT = 1;

    //优先级
    public static final int PRIORITY_HIGH = 3; //高
    public static final int PRIORITY_NORMAL = 2; //普通

    //请求和响应文本编码
    public static final String CONTENT_ENCODING_UTF8 = "UTF-8";
}
