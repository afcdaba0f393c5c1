/*
 * Reports order creation, with codes running from -3 for an exception up to 0 for success, and -1
 * while creation is in progress.
 */
package com.ct108.plugin.callback;

import java.util.Hashtable;

public interface OrderCreateCallback {

	//创建订单异常
	public static final int ORDER_CREATE_EXCEPTION = -3;
	//创建订单失败
	public static final int ORDER_CREATE_FAILED = -2;
	//正在创建订单
	public static final int ORDER_CREATE_DURATION = -1;
	//创建订单成功
	public static final int ORDER_CREATE_SUCCEED = 0;
	
	public abstract void OnCreateResult(int code, String msg, Hashtable<String, String> info);
}
