/*
 * Callback for login results: the code is one of the constants below, from 0 for success to 4 for
 * an error, and comes with a message and a detail map.
 */
package com.ct108.plugin.callback;

import java.util.Hashtable;

public interface LoginCallback {
	//登录成功
	public static final int LOGIN_SUCCESSED = 0;
	//登录失败
	public static final int LOGIN_FAILED = 1;
	//取消登录
	public static final int LOGIN_CANCELED = 2;
	//登陆中
	public static final int LOGIN_INDURATION = 3;
	//登录出错
	public static final int LOGIN_EXCEPTION = 4;
	
	/**
	 * 登录结果回调
	 * @param code 具体参考上面定义的常量
	 */
	public abstract void OnActionResult(int code, String msg, Hashtable<String, String> data);  
}
