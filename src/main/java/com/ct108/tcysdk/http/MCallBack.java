package com.ct108.tcysdk.http;

import java.util.HashMap;

public interface MCallBack {
	/**
	 * 
	 * @param srcType 回调类型，对于相同函数来源
	 * @param functionName 回调函数名称
	 * @param data 回调返回值
	 */
	void onCompleted(int srcType, String functionName, HashMap<String, Object> data);
	
}
