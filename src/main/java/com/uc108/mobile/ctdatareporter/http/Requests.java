/*
 * Static entry points that send the two kinds of service requests asynchronously through
 * RequestManager and report back through an MCallBack. postMessage sends a gzip-compressed JSON
 * report to a path under the base URL. getPolicy fetches the settings for the current group and
 * app. Response bodies go to JsonParseUtils, while transport errors reach the callback directly.
 */
package com.uc108.mobile.ctdatareporter.http;

import com.ct108.sdk.CT108SDKManager;
import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.gamecenter.commonutils.utils.Gzip;
import com.uc108.mobile.ctdatareporter.httpbase.MCallBack;

import org.json.JSONObject;

public class Requests {

	/**
	 * 请求推送消息
	 * 
	 * @param jsonObject
	 * @param mCallBack
	 */
	public static void postMessage(String url, final JSONObject jsonObject,
                                   final MCallBack mCallBack) {
		// The body is compressed here because ByteRequsetWithBasicHeader declares gzip
		// Content-Encoding.
		byte[] result = Gzip.compress(jsonObject.toString());
		ByteRequsetWithBasicHeader request = new ByteRequsetWithBasicHeader(
				RequestUrl.UPLOADMESSAGE_URL+url, result,
                new JsonListener(new BaseListener.Listener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject, BaseResponse response) {
                        JsonParseUtils.parseResult(mCallBack, 0, "", jsonObject);
                    }

                    @Override
                    public void onError(int requestCode, Exception exception, BaseResponse response) {
                        // The listener's requestCode is passed through unchanged, so callers see
                        // that value here rather than ListenerCode.ERROR.
                        mCallBack.onCompleted(requestCode, "网络请求失败", null);
                    }
                })
		);
		// Returns at once; mCallBack runs later, when the response or error arrives.
		RequestManager.getInstance().sendAsyncRequest(
				 request);
	}

	/**
	 * 请求推送策略
	 * 
	 * @param mCallBack
	 */
	public static void getPolicy(final MCallBack mCallBack) {
		// For example, group 5 and app 12 give the base URL followed by getStrategy/5/12/.
		StringBuilder url = new StringBuilder(RequestUrl.UPLOADMESSAGE_URL).append(RequestUrl.GET_POLICY).append(CT108SDKManager.getInstance().getAppInfo().getGroupId())
				.append("/").append(CT108SDKManager.getInstance().getAppInfo().getAppId()).append("/");
		JsonRequsetWithBasicHeader request =new JsonRequsetWithBasicHeader(url.toString(),new JsonListener(new BaseListener.Listener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject jsonObject, BaseResponse response) {
				JsonParseUtils.parseGetPolicyResult(mCallBack, 0, "", jsonObject);
			}

			@Override
			public void onError(int requestCode, Exception exception, BaseResponse response) {
				mCallBack.onCompleted(requestCode, "网络请求失败", null);
			}
		}));
		RequestManager.getInstance().sendAsyncRequest(
				 request);
	}
}
