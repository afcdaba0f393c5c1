/*
 * Fetches third-party user details through one shared instance and turns each response into a
 * callback. Every method except getUserInfoByUserId first resolves the configured login way for
 * the ID and reports -1 when it is absent. Three of those methods pass the way's app ID to
 * IdentityManager. getThirdUserInfoFromThirdParty instead calls the provider's own user-info
 * endpoint with tokens held in ThirdLoginData. Parse failures in responses are reported as -3 with
 * a localized parse-error message.
 */
package com.ct108.sdk.identity.ThirdLogin;

import com.ct108.sdk.R;
import com.ct108.sdk.bean.ThirdUserAccount;
import com.ct108.sdk.bean.ThirdUserInfo;
import com.ct108.sdk.callback.GetThirdUserAccountCallback;
import com.ct108.sdk.callback.ObtainThirdUserInfoCallBack;
import com.ct108.sdk.core.RequestHelper;
import com.ct108.sdk.core.SDKLogger;
import com.ct108.sdk.core.UserJsonResponse;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.util.StringUtil;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.gamecenter.commonutils.utils.JsonUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class ThirdUserInfoHelper {
	private static ThirdUserInfoHelper only = new ThirdUserInfoHelper();

	public final static int BIND_FAILED_DIFFER_ACCOUNT = 32207;
	public final static int UPDATE_FAILED_DIFFER_ACCOUNT = 32701;

	public static ThirdUserInfoHelper getInstance() {
		return only;
	}

	private ThirdUserInfoHelper() {
	}

	/**
	 * These values equal the QQ and WeChat way IDs (1 and 11) that ThirdLoginHelper uses.
	 */
	public final static int USERTYPE_QQ = 1;
	public final static int USERTYPE_WECHAT = 11;

	public void obtainThirdUserInfo(final int thirdUserType, final ObtainThirdUserInfoCallBack obtainThirdUserInfoCallBack){
		// An unconfigured type reports -1 to the callback here, before any
		// request is sent.
		ThirdLoginWay thirdLoginWay = ThirdLoginHelper.getThirdLoginWayByID(thirdUserType);
		if (null == thirdLoginWay) {
			obtainThirdUserInfoCallBack.onFaile(-1, "未配置第三方登录");
			return;
		}
		IdentityManager.getInstance().getThirdUserInfo(thirdLoginWay.getAppID(), thirdUserType, new UserJsonResponse() {
			@Override
			public void onSucceed(JSONObject response, BaseResponse baseResponse) {
				ThirdUserInfo thirdUserInfo;
				try {
					JSONObject jsonObject = response.getJSONObject("Data");
					thirdUserInfo = new ThirdUserInfo(jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
					onFailed(-3,
							StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), response, e, baseResponse);
					return;
				}
				// onSuccess is called outside the try, so an exception thrown by the caller's
				// callback is not turned into a failure report.
				obtainThirdUserInfoCallBack.onSuccess(thirdUserInfo);
			}
			@Override
			public void onFailed(int errorCode, String errorMessage, JSONObject response, Exception exception, BaseResponse baseResponse) {
				obtainThirdUserInfoCallBack.onFaile(errorCode,errorMessage);
			}
		});
	}


	/**
	 * Returns the same server lookup as obtainThirdUserInfo, but as a map passed to
	 * MCallBack.onCompleted with code 0 and a null message.
	 */
	public void getThirdUserInfo(final int thirdLoginId, final MCallBack mCallBack) {
		ThirdLoginWay thirdLoginWay = ThirdLoginHelper.getThirdLoginWayByID(thirdLoginId);
		if (null == thirdLoginWay) {
			mCallBack.onCompleted(-1, "未配置第三方登录", null);
			return;
		}
		IdentityManager.getInstance().getThirdUserInfo(thirdLoginWay.getAppID(), thirdLoginId, new UserJsonResponse() {

			@Override
			public void onSucceed(JSONObject response, BaseResponse baseResponse) {
                // The map carries StatusCode 0 plus five fields copied from "Data". Because
                // JSONObject.get throws on a missing key, one absent field fails the whole result
                // with -3 and null data.
                HashMap<String, Object> data = new HashMap<String, Object>();
                try {
                	JSONObject jsonObject = response.getJSONObject("Data");
                    data.put("StatusCode", 0);
                    data.put("NickName", jsonObject.get("NickName"));
                    data.put("HeadUrl", jsonObject.get("HeadUrl"));
                    data.put("Sex", jsonObject.get("Sex"));
                    data.put("UserType", jsonObject.get("UserType"));
                    data.put("ThirdUserID", jsonObject.get("ThirdUserID"));
                } catch (Exception e) {
                	e.printStackTrace();
					onFailed(-3,
							StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), response, e, baseResponse);
                	return;
                }
                 mCallBack.onCompleted(0, null, data);
			}

			@Override
			public void onFailed(int errorCode, String errorMessage, JSONObject response, Exception exception, BaseResponse baseResponse) {
				mCallBack.onCompleted(errorCode, errorMessage, null);
			}
			
		});
	}


    /**
     * Skips the login-way lookup and asks IdentityManager for a user's info by user ID and token,
     * parsing "Data" into a ThirdUserInfo.
     */
    public void getUserInfoByUserId(int userId, String superToken, final ObtainThirdUserInfoCallBack obtainThirdUserInfoCallBack) {
        IdentityManager.getInstance().getUserInfoWithoutLogin(userId, superToken, new UserJsonResponse() {
            @Override
            public void onSucceed(JSONObject response, BaseResponse baseResponse) {
                try {
                    JSONObject jsonObject = response.getJSONObject("Data");
                    ThirdUserInfo thirdUserInfo = new ThirdUserInfo(jsonObject);
                    obtainThirdUserInfoCallBack.onSuccess(thirdUserInfo);
                } catch (Exception e) {
                    e.printStackTrace();
					onFailed(-3,
							StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), response, e, baseResponse);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, JSONObject response, Exception exception, BaseResponse baseResponse) {
                obtainThirdUserInfoCallBack.onFaile(errorCode,errorMessage);
            }
        });
    }


    public void getThirdUserAccount(final int thirdLoginId, final GetThirdUserAccountCallback getThirdUserAccountCallback) {
		ThirdLoginWay thirdLoginWay = ThirdLoginHelper.getThirdLoginWayByID(thirdLoginId);
		if (null == thirdLoginWay) {
			getThirdUserAccountCallback.onFailure(-1, "未配置第三方登录");
			return;
		}
		String thirdAppId = thirdLoginWay.getAppID();
		IdentityManager.getInstance().getThirdUserAccount(thirdLoginId, thirdAppId, new UserJsonResponse() {
			@Override
			public void onSucceed(JSONObject response, BaseResponse baseResponse) {
				ThirdUserAccount thirdUserAccount = new ThirdUserAccount();
				try {
					// optJSONObject does not throw when "Data" is missing. OpenId and UnionId are
					// read with "" passed as their default. A parse error here is reported
					// straight to the callback as -3.
					JSONObject data = response.optJSONObject("Data");
					thirdUserAccount.openId = JsonUtil.optString(data, "OpenId", "");
					thirdUserAccount.unionId = JsonUtil.optString(data, "UnionId", "");
				} catch (Exception e) {
					e.printStackTrace();
					getThirdUserAccountCallback.onFailure(-3,
							StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION));
					return;
				}
				getThirdUserAccountCallback.onSuccess(thirdUserAccount);
			}

			@Override
			public void onFailed(int errorCode, String errorMessage, JSONObject response, Exception exception, BaseResponse baseResponse) {
				getThirdUserAccountCallback.onFailure(errorCode, errorMessage);
			}
		});
	}



	/**
	 * With a null callback it returns without reporting anything to the caller; with no
	 * configured way it reports -1.
	 */
	public void getThirdUserInfoFromThirdParty(final int thirdLoginId, final ObtainThirdUserInfoCallBack obtainThirdUserInfoCallBack) {
		if (obtainThirdUserInfoCallBack == null) {
			return;
		}
		ThirdLoginWay thirdLoginWay = ThirdLoginHelper.getThirdLoginWayByID(thirdLoginId);
		if (null == thirdLoginWay) {
			SDKLogger.info("未配置logways");
			obtainThirdUserInfoCallBack.onFaile(-1, "未配置第三方登录");
			return;
		}
		// url stays null for any ID other than 1 or 11, and that case is reported as a failure
		// below.
		StringBuilder url = null;
		String baseUrl = "";
		// WeChat uses the in-memory access token and open ID that ThirdLoginData.setThirdLoginData
		// filled in.
		if (thirdLoginId == USERTYPE_WECHAT) {
			url = new StringBuilder();
			url.append("sns/userinfo?access_token=");
			url.append(ThirdLoginData.getInstance().getAccessToken());
			url.append("&openid=");
			url.append(ThirdLoginData.getInstance().getOpenID());
			baseUrl = "https://api.weixin.qq.com/";
		}
		// QQ uses the persisted QQ token and open ID, plus the configured app ID as
		// oauth_consumer_key.
		if (thirdLoginId == USERTYPE_QQ) {
			url = new StringBuilder();
			url.append("user/get_simple_userinfo?access_token=");
			url.append(ThirdLoginData.getInstance().getQqAccessToken());
			url.append("&oauth_consumer_key=");
			url.append(thirdLoginWay.getAppID());
			url.append("&openid=");
			url.append(ThirdLoginData.getInstance().getQqOpenID());
			url.append("&format=json");
			baseUrl = "https://graph.qq.com/";
		}


		if (null == url) {
			obtainThirdUserInfoCallBack.onFaile(-1, "获取第三方信息失败");
			return;
		}

		final String finalUrl = baseUrl + url.toString();
		RequestHelper.getInstance().sendGetJsonRequest(null, finalUrl, new BaseListener.Listener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
				if (jsonObject == null) {
					obtainThirdUserInfoCallBack.onFaile(-1, "网络连接失败");
					return;
				}
				ThirdUserInfo thirdUserInfo;
				// optInt returns 0 when "ret" is absent, so a response without it is treated as
				// success. Only the nickname is copied into the result.
				if (jsonObject.optInt("ret") == 0) {
					thirdUserInfo = new ThirdUserInfo();
					thirdUserInfo.setNickName(jsonObject.optString("nickname"));
					obtainThirdUserInfoCallBack.onSuccess(thirdUserInfo);
				} else {
					obtainThirdUserInfoCallBack.onFaile(-1, "获取第三方信息失败");
				}

			}

			@Override
			public void onError(int errorCode, Exception exception, BaseResponse baseResponse) {
				// Any transport error is reported as -1 with the localized request-failed text;
				// the library's error code is not passed on.
				obtainThirdUserInfoCallBack.onFaile(-1, StringUtil.getString(R.string.REQUEST_FAILED));
			}

		});
	}

}
