/*
 * Receives logout outcomes: confirm and cancel through their own methods, other events through
 * onOtherEvent with a flag, message and details.
 */
package com.ct108.plugin.callback;

import java.util.Hashtable;

public interface LogoutCallback {
	public static final int LOGOUT_SUCCESSED = 1;
	public static final int LOGOUT_FAILED = 2;
	
	/**
	 * 确定注销回调
	 */
	public abstract void onConfirm();
	
	/**
	 * 取消注销回调
	 */
	public abstract void onCancel();
	/**
	 * 其他事件回调
	 */
	public abstract void onOtherEvent(boolean code, String msg, Hashtable<String, String> data);
	
}
