/*
 * Lookup result and cache entry for one host, stored as JSON. `hostArray` holds multi-IP results,
 * `host` a single IP, `resultType` one of the TYPE codes, and `refreshTime` the save time in
 * milliseconds.
 */
package com.uc108.httpdnsmodule;

import java.util.Arrays;

public class HostBean {
    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_HOST_NULL = 1;
    public static final int TYPE_IS_EMPTY = 2;
    public static final int TYPE_HOST_IS_IP = 3;
    public static final int TYPE_HOST_UseProxy = 4;
    public static final int TYPE_OVER_TIME = 5;
    public static final int TYPE_HTTPDNS_IS_NULL = 6;
    public String[] hostArray;
    public String host;
    public int version;//消息版本号
    public long refreshTime;//消息刷新时间
    public int resultType;//返回结果的运行类型，正常返回，过期返回


    @Override
    public String toString() {
        return "HostBean{" +
                "hostArray=" + Arrays.toString(hostArray) +
                ", host='" + host + '\'' +
                '}';
    }
}
