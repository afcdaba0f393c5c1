/*
 * Reports a payment result through onPayResult, whose code is one of the constants 1 to 5 below,
 * together with a message and details.
 */
package com.ct108.plugin.callback;

import java.util.Hashtable;

public interface OrderPayCallback {
	
	//支付成功
	public static final int PAY_SUCCESSED = 1;
	//支付失败
	public static final int PAY_FAILED = 2;
	//支付异常
	public static final int PAY_UNECPECTED = 3;
	//取消支付
	public static final int PAY_CANCELED = 4;
	//支付关闭
	public static final int PAY_CLOSED = 5;
	
	public abstract void onPayResult(int code, String msg, Hashtable<String, String> info);
	
}
