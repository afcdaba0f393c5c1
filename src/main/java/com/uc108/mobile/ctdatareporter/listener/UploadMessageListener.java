/*
 * Callback through which report uploads deliver their code, message and data.
 */
package com.uc108.mobile.ctdatareporter.listener;

import java.util.HashMap;

public interface UploadMessageListener
{
	/**
	 * 结果回调函数
	 */
	public void onUploadMessageComplete(int code,String msg,HashMap<String, Object> data);
}
