/*
 * Writes SDK log lines under one fixed tag. debug and info write only when the configurator
 * reports a dev build, while warn and error always reach the Android log.
 */
package com.ct108.sdk.core;

import android.util.Log;

import com.ct108.sdk.CT108SDKManager;

/**
 * SDK的日志工具
 */
public class SDKLogger {
	private static final String TAG = "CT108SDK";
	
	/**
	 * 打印普通的Debug信息(只有开发版的才打印)
	 */
	public static void debug(String msg) {
		if (CT108SDKManager.getInstance().getConfigurator().isDev()) {
			Log.d(TAG, msg);
		}
	}

	/**
	 * 打印一般信息(只有开发版的才打印)
	 */
	public static void info(String msg) {
		if (CT108SDKManager.getInstance().getConfigurator().isDev()) {
			Log.i(TAG, msg);
		}

	}
	/**
	 * 打印警告信息(所有版本都打印)
	 */
	public static void warn(String msg) {
		Log.w(TAG, msg);
	}
	/**
	 * 打印严重错误信息(所有版本都打印)
	 */
	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
