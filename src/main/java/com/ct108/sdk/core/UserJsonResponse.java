/*
 * Turns a server reply into onSucceed or onFailed by reading its StatusCode field. Errors reported
 * by the HTTP layer go to onFailed with a null JSON object. Subclasses implement only the two
 * abstract callbacks.
 */
package com.ct108.sdk.core;

import com.ct108.sdk.R;
import com.ct108.sdk.util.StringUtil;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.response.BaseResponse;

import org.json.JSONObject;

/**
 * 处理SDK中关于用户操作的各个接口请求之后的回复
 */
public abstract class UserJsonResponse implements BaseListener.Listener<JSONObject> {

	/**
	 * 接口错误的回调
	 */
	public abstract void onFailed(int errorCode, String errorMsg, JSONObject jsonObject, Exception exception, BaseResponse response);
	/**
	 * 接口调用成功
	 */
	public abstract void onSucceed(JSONObject jsonObject, BaseResponse response);


	@Override
	public void onSuccess(JSONObject jsonObject, BaseResponse response) {
		// A missing or non-numeric StatusCode reads as -1 and gets the generic request-failed
		// text. 0 means success. Any other code uses the server's Message, falling back to the
		// same generic text.
		int statusCode = jsonObject.optInt("StatusCode", -1);
		if (statusCode == 0) {
			onSucceed(jsonObject, response);
		}else if(-1 == statusCode)
		{
			String message = StringUtil.getString(R.string.REQUEST_FAILED);
			onFailed(statusCode, message, jsonObject, null, response);
		}else {
			String message = jsonObject.optString("Message",StringUtil.getString(R.string.REQUEST_FAILED));
			// Codes 10001 and 10002 replace any server Message with a fixed
			// invalid-client-identifier text. For example, StatusCode 10002 with Message x reaches
			// onFailed as 10002 with the fixed text.
			if(10001 == statusCode ||
					10002 == statusCode
					){
				message = "无效的客户端标识";
			}
			onFailed(statusCode, message, jsonObject, null, response);
		}
	}

	@Override
	public void onError(int statusCode, Exception exception, BaseResponse response) {
		// statusCode here is the code passed in by the HTTP layer, not the reply's StatusCode
		// field.
		String message = StringUtil.getString(R.string.REQUEST_FAILED);
		onFailed(statusCode, message, null, exception, response);
	}
}
