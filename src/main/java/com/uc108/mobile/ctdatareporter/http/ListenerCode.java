/*
 * Result codes that the parsing helpers report through MCallBack.
 */
package com.uc108.mobile.ctdatareporter.http;

public class ListenerCode {
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;
}
