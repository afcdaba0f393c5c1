/*
 * Result codes for identity operations: 0 is success, and each kind of failure has its own
 * negative value.
 */
package com.ct108.sdk.identity.common;

public class UserResultStatus {
    // 通行证状态
    public static final int Successed = 0;
    public static final int Failed = -1;
    public static final int Duration = -2;
    public static final int Exception = -3;
    public static final int Cancelled = -4;
}
