package com.ct108.tcysdk.http;

import java.util.HashMap;

public interface MCallBack {
	/**
	 * 
	 * @param code 0为成功，否则为网络或解析的错误码
	 * @param msg 失败时的说明，成功时为空串
	 * @param data 回调返回值
	 */
	void onCompleted(int code, String msg, HashMap<String, Object> data);
	
}
