/*
 * Holds one shared set of service base addresses for one of five environments. It also sends
 * asynchronous JSON and form-encoded requests through RequestManager. configure must run before
 * the getters, because every address field stays null until one of its branches matches. The form
 * sender and the priority GET sender pass the URL through getIpUrl, send the original name in a
 * Host header, and delete the HTTP DNS cache entry for that host when the request fails.
 */
package com.ct108.sdk.core;

import android.text.TextUtils;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.payment.UrlEncodingRequest;
import com.ct108.sdk.profile.ProfileManager;
import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.request.JsonRequest;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.httpdnsmodule.AliHttpDNSUtils;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.CommonData;
import com.uc108.mobile.basicexperience.EventType;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求处理的工具类
 */
public class RequestHelper {
	/**
	 * Environment codes accepted by configure and compared with the configurator's environment in
	 * getIpUrl. They use the same values, 0 to 4, as the URL_TYPE constants in UrlManager.
	 */
	public static final int REALASE_URL = 0;
	public static final int DEBUG_URL = 1;
	public static final int ADVANCE_URL = 2;
	public static final int DEBUG_URL_1506 = 3;
	public static final int DEBUG_URL_1507 = 4;

	/** 同步回调的URL地址 */
	private static final String SYNC_CALLBACK_URL_RELEASE = "http://callbackproxy.platform.example/api/Pay/SyncCallBack";
	private static final String SYNC_CALLBACK_URL_YUFA = "http://callbackproxy.platform.example:2505/api/Pay/SyncCallBack";
	private static final String SYNC_CALLBACK_URL_DEV = "http://callbackproxy.platform-dev.example:1505/api/Pay/SyncCallBack";
	private static final String SYNC_CALLBACK_URL_1507 = "http://callbackproxy.platform-dev.example:1507/api/Pay/SyncCallBack";

	/** SDK通讯的基础地址 */
	private final String SDK_BASE_URL_DEV = "http://sdk.platform-dev.example:1505/";
	private final String SDK_BASE_URL_DEV_1506 = "http://sdk.platform-dev.example:1506/";
	private final String SDK_BASE_URL_DEV_1507 = "http://sdk.platform-dev.example:1507/";
	private final String SDK_BASE_URL_PROD = "http://sdk.platform.example/";
	private final String ADVANCE_BASE_URL_PROD = "http://sdk1.platform.example:2505/";
	/** 实名认证的配置地址 */
	private final String DEBUG_REALNAME_CONFIG_URL = "http://rnrconfigapi.platform-dev.example:1505/";
	private final String DEBUG_REALNAME_CONFIG_URL_1506 = "http://rnrconfigapi.platform-dev.example:1506/";
	private final String DEBUG_REALNAME_CONFIG_URL_1507 = "http://rnrconfigapi.platform-dev.example:1507/";
	private final String REALASE_REALNAME_CONFIG_URL = "http://rnrconfigapi.platform.example/";
	private final String ADVANCE_REALNAME_CONFIG_URL = "http://rnrconfigapi.platform.example/";

	/** OAuth 验证的基础地址 */
	private final String OAUTH_HOST_URL_DEV = "http://oauthlogin.account-dev.example:1505/";
	private final String OAUTH_HOST_URL_DEV_1506 = "http://oauthlogin.account-dev.example:1506/";
	private final String OAUTH_HOST_URL_DEV_1507 = "http://oauthlogin.account-dev.example:1507/";
	private final String OAUTH_HOST_URL_PROD = "http://oauthlogin.account.example/";
	private final String ADVANCE_OAUTH_HOST_URL = "http://oauthlogin1.account.example:2505/";

	/** 绑定硬件信息地址 */
	private final String BIND_HARD_INFO_URL_DEV = "http://user.account-dev.example:1906/mobile/UserBindAuthMobile.aspx";
	private final String BIND_HARD_INFO_URL_PROD = "http://user.account.example/mobile/UserBindAuthMobile.aspx";
	private final String ADVANCE_BIND_HARD_INFO_URL = "http://user.account.example/mobile/UserBindAuthMobile.aspx";

	/** Payment模块通讯的基础地址 */
	private final String PAYMENT_BASE_URL_DEV = "http://payproxy.platform-dev.example:1505/";
	private final String PAYMENT_BASE_URL_DEV_1506 = "http://payproxy.platform-dev.example:1506/";
	private final String PAYMENT_BASE_URL_DEV_1507 = "http://payproxy.platform-dev.example:1507/";
	private final String PAYMENT_BASE_URL_PROD = "http://payproxy.platform.example/";
	private final String ADVANCE_PAYMENT_BASE_URL = "http://payproxy.platform.example:2505/";

	/**
	 * Set only by configure. Each field is null until configure gets a code from 0 to 4, and any
	 * other code leaves all of them unchanged.
	 */
	private String sdkBaseUrl;
	private String realNameConfigUrl;
	private String oauthHost;
	private String bindHardInfoUrl;
	private String paymentBaseUrl;
	private String syncCallBackUrl;

	/**
	 * Created eagerly. With the private constructor, getInstance is the only way to reach it, so
	 * every caller shares the configured addresses.
	 */
	private static RequestHelper only = new RequestHelper();


	public static RequestHelper getInstance() {
		return only;
	}

	private RequestHelper() {}

	/**
	 * Each environment check is a separate if, but the codes are distinct, so at most one branch
	 * runs for a given type. Both numbered debug variants reuse the shared dev bind-hardware
	 * address.
	 */
	public void configure(int type) {
		if(type == DEBUG_URL) {
			realNameConfigUrl = DEBUG_REALNAME_CONFIG_URL;
			sdkBaseUrl = SDK_BASE_URL_DEV;
			paymentBaseUrl = PAYMENT_BASE_URL_DEV;
			bindHardInfoUrl = BIND_HARD_INFO_URL_DEV;
			oauthHost = OAUTH_HOST_URL_DEV;
			syncCallBackUrl = SYNC_CALLBACK_URL_DEV;
		}
		if(type == REALASE_URL) {
			realNameConfigUrl = REALASE_REALNAME_CONFIG_URL;
			sdkBaseUrl = SDK_BASE_URL_PROD;
			paymentBaseUrl = PAYMENT_BASE_URL_PROD;
			bindHardInfoUrl = BIND_HARD_INFO_URL_PROD;
			oauthHost = OAUTH_HOST_URL_PROD;
			syncCallBackUrl = SYNC_CALLBACK_URL_RELEASE;
		}
		if(type == ADVANCE_URL) {
			realNameConfigUrl = ADVANCE_REALNAME_CONFIG_URL;
			sdkBaseUrl = ADVANCE_BASE_URL_PROD;
			paymentBaseUrl = ADVANCE_PAYMENT_BASE_URL;
			bindHardInfoUrl = ADVANCE_BIND_HARD_INFO_URL;
			oauthHost = ADVANCE_OAUTH_HOST_URL;
			syncCallBackUrl = SYNC_CALLBACK_URL_YUFA;
		}

		if(type == DEBUG_URL_1506) {
			realNameConfigUrl = DEBUG_REALNAME_CONFIG_URL_1506;
			sdkBaseUrl = SDK_BASE_URL_DEV_1506;
			paymentBaseUrl = PAYMENT_BASE_URL_DEV_1506;
			bindHardInfoUrl = BIND_HARD_INFO_URL_DEV;
			oauthHost = OAUTH_HOST_URL_DEV_1506;
			syncCallBackUrl = SDK_BASE_URL_DEV;
		}

		if(type == DEBUG_URL_1507) {
			realNameConfigUrl = DEBUG_REALNAME_CONFIG_URL_1507;
			sdkBaseUrl = SDK_BASE_URL_DEV_1507;
			paymentBaseUrl = PAYMENT_BASE_URL_DEV_1507;
			bindHardInfoUrl = BIND_HARD_INFO_URL_DEV;
			oauthHost = OAUTH_HOST_URL_DEV_1507;
			syncCallBackUrl = SYNC_CALLBACK_URL_1507;
		}
	}

	/**
	 * 优先发送Json POST请求
	 */
	public void sendPriorityPostJsonRequest(JSONObject jsonObject, String url, BaseListener.Listener<JSONObject> listener) {
		// Callbacks reach the caller's listener through JsonListener. Priority 3 is the value used
		// by every priority sender in this class.
		JsonListener jsonListener = new JsonListener(listener);
		JsonRequest jsonRequest = new JsonRequest(url, jsonListener);
		jsonRequest.setRequestData(jsonObject);
		jsonRequest.setRequestMethod("POST");
		jsonRequest.setPriority(3);
		RequestManager.getInstance().sendAsyncRequest(jsonRequest);
	}
	/**
	 * 优先发送Json POST请求（TCY应用时附带事件Header）
	 */
	public void sendPriorityPostJsonRequest(JSONObject jsonObject, String url, BaseListener.Listener<JSONObject>
			listener, EventType createOrder){
		JsonListener jsonListener = new JsonListener(listener);
		JsonRequest jsonRequest = new JsonRequest(url, jsonListener);
		jsonRequest.setRequestData(jsonObject);
		// The event header is added only for the TCY app profile, and the EventType argument
		// decides its value.
		if(ProfileManager.getInstance().isTcyApp()) {
			jsonRequest.addRequestHeader(BasicEventUtil.getHeaderKey(), BasicEventUtil.getHeaderValue
					(createOrder).toString());
		}
		jsonRequest.setRequestMethod("POST");
		jsonRequest.setPriority(3);
		RequestManager.getInstance().sendAsyncRequest(jsonRequest);
	}
	/**
	 * 优先发送表单编码的POST请求
	 */
	public void sendPriorityURLEncodedRequest(Map<String, Object>
													  params, String url, BaseListener.Listener<JSONObject> listener) throws UnsupportedEncodingException {
		// GsClientData is taken out of the form body and sent as a header instead. It is removed
		// from the caller's own map, so this call changes that map, and its value must be a String
		// for the cast to succeed.
		String gsClientDataStr="";
		if(params.containsKey("GsClientData")){
     		gsClientDataStr=(String)params.get("GsClientData");
			params.remove("GsClientData");
		}
		StringBuilder builder = new StringBuilder();
		Iterator<String> it = params.keySet().iterator();
		while(it.hasNext()) {
			String key = it.next();
			Object obj = params.get(key);
			// A null value is left out of the body and reported as a CREATE_ORDER_PARAMS event
			// with result code 1000 naming the key. The request is still sent without it.
			if (obj == null) {
				CommonData commonData = new CommonData();
				commonData.resultMsg = String.format("支付参数为空 : %s", key);
				commonData.resultCode = 1000;
				BasicEventUtil.onPoint(EventType.CREATE_ORDER_PARAMS, commonData);
				continue;
			}
			// Values are converted with toString and form-encoded as UTF-8, while keys are
			// appended as they are.
			String value = URLEncoder.encode(obj.toString(), "UTF-8");
			builder.append(key + "=" + value);
			// The separator is added before later values are checked for null. A null last value
			// therefore leaves a trailing ampersand, which the trim below removes. For example,
			// a=1 followed by a null b leaves a=1& in the builder, and the body becomes a=1.
			if (it.hasNext()) {
				builder.append("&");
			}
		}
		// The host is read from the URL before it is rewritten. It stays null for a malformed URL,
		// and then no Host header is added.
		String host = null;
		try {
			host = new URL(url).getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// If the IP lookup throws, the original URL is kept unchanged.
		try {
			url = getIpUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}


		final String finalHost = host;
		// Runs the default error handling first, then deletes the HTTP DNS cache entry for the
		// host read from the original URL, on every failed request.
		UrlEncodingRequest urlEncodingRequest = new UrlEncodingRequest(url, new JsonListener(listener)) {

			@Override
			public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
				super.onError(statusCode, exception, baseResponse);
				// Httpdns错误时，删除缓存
				AliHttpDNSUtils.deleteCache(finalHost);
			}

		};
		if(ProfileManager.getInstance().isTcyApp()) {
			urlEncodingRequest.addRequestHeader(BasicEventUtil.getHeaderKey(), BasicEventUtil.getHeaderValue
					(EventType.PAY_CREATE_ORDER).toString());
		}
		// Added only when the map held a non-empty GsClientData value.
		if(!TextUtils.isEmpty(gsClientDataStr))
    		urlEncodingRequest.addRequestHeader("GsClientData",gsClientDataStr);

		String datas = builder.toString();
		if (datas.endsWith("&")) {
			datas = datas.substring(0,datas.length()-1);
		}
        urlEncodingRequest.setRequestData(datas);
		urlEncodingRequest.setRequestMethod("POST");
		urlEncodingRequest.setContentType("application/x-www-form-urlencoded");
		urlEncodingRequest.setPriority(3);
		// Carries the original host name while the URL itself may now hold an IP. It is set
		// whenever the URL parsed, in every environment.
		if(host != null) {
			urlEncodingRequest.addRequestHeader("Host",host);
		}
		RequestManager.getInstance().sendAsyncRequest(urlEncodingRequest);
	}


	public void sendGetJsonRequest(Map<String, Object> params, String url,
			BaseListener.Listener<JSONObject> listener) {
		// A null map sends the URL unchanged. A null value or an encoding error reaches
		// listener.onError with -1003, and nothing is sent. An empty map leaves a lone '?' at the
		// end of the URL. Unlike the priority senders, this one sets no priority and does no IP
		// rewrite.
		if (params != null) {
			try {
				StringBuilder builder = new StringBuilder();
				Iterator<String> it = params.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next();
					String value = URLEncoder.encode(params.get(key).toString(), "UTF-8");
					builder.append(key + "=" + value);
					if (it.hasNext()) {
						builder.append("&");
					}
				}
				url += "?" + builder.toString();
			}catch (Exception e) {
				e.printStackTrace();
				SDKLogger.warn("sendGetJsonRequest failed");
				listener.onError(-1003, e, null);
				return;
			}
		}
        JsonListener jsonListener = new JsonListener(listener);
		JsonRequest jsonRequest = new JsonRequest(url, jsonListener);
		jsonRequest.setRequestMethod("GET");
		RequestManager.getInstance().sendAsyncRequest(jsonRequest);
	}

	/**
	 * 优先发送Json Get请求
	 */
	public void sendPriorityGetJsonRequest(String url, BaseListener.Listener<JSONObject> listener) {
		// Uses the same host capture, IP rewrite, Host header and cache deletion as the form
		// sender, but sends a GET with no body.
		String host = null;
		try {
			host = new URL(url).getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			url = getIpUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String finalHost = host;
		JsonRequest jsonRequest = new JsonRequest(url, new JsonListener(listener)) {
			@Override
			public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {
				super.onError(statusCode, exception, baseResponse);
				// Httpdns错误时，删除缓存
				AliHttpDNSUtils.deleteCache(finalHost);
			}

		};
		jsonRequest.setRequestMethod("GET");
		jsonRequest.setPriority(3);
		if(host != null) {
			jsonRequest.addRequestHeader("Host",host);
		}
		RequestManager.getInstance().sendAsyncRequest(jsonRequest);
	}

	/**
	 * Rewrites the URL only when the configured environment is REALASE_URL and returns any other
	 * URL unchanged. For a release URL with host h, the first match of h, used as a regular
	 * expression, is replaced by the value getIpByHostCT returns. A malformed URL throws
	 * MalformedURLException to the caller.
	 */
	public String getIpUrl(String url) throws Exception {

		String on = CT108SDKManager.getInstance().getConfigurator().getEnvironment()==REALASE_URL?"ON":"OFF";
		if (on.equals("ON")) {
			String host = new URL(url).getHost();
			String alias ="";
			if (host != null) {
				alias = AliHttpDNSUtils.getIpByHostCT(host);

			}
			return url.replaceFirst(host,alias);
		}
		return url;

	}

	/**
	 * Each getter returns whatever configure last set, or null if configure has not run.
	 */
	public String getSdkBaseUrl() {
		return sdkBaseUrl;
	}

	public String getRealNameConfigUrl() {
		return realNameConfigUrl;
	}



	public String getOauthHostUrl() {
		return oauthHost;
	}

	public String getBindHardInfoUrl() {
		return bindHardInfoUrl;
	}

	public String getPaymentBaseUrl() {
		return paymentBaseUrl;
	}

	public String getSyncCallBackUrl() {
		return syncCallBackUrl;
	}
}
