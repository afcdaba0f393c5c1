/*
 * Result codes for pay callbacks: 0 is success and negative values are other outcomes.
 */
package com.ct108.sdk.payment.common;

public class PayResultStatus {

    public static final int Successed = 0;

    public static final int Failed = -1;

    public static final int Duration = -2;

    public static final int Exception = -3;

    public static final int Cancelled = -4;
}
