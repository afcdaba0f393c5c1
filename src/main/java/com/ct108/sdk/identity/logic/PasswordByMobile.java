/*
 * Resets a password through an SMS code sent to the account's mobile number. sendSmsCodeByName
 * runs first: it looks up the mobile number and user ID for a login name, or reuses them when the
 * name is unchanged. It then has SmsCodeSender send a FIND_PASSWORD code, after which the caller
 * sets the received code and calls Save. Validation requires the fetched user ID and mobile plus a
 * non-blank code, and a successful update applies the shared local updates and then calls
 * SmsCodeSender.onDestroy.
 */
package com.ct108.sdk.identity.logic;

import android.content.Context;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.R;
import com.ct108.sdk.core.UserJsonResponse;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.common.UserContext;
import com.ct108.sdk.identity.common.VerifyDataType;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import org.json.JSONObject;

public class PasswordByMobile extends Password {
	protected String mobile;
	protected String code;
	/**
	 * Reference to this instance so the anonymous lookup callback can write mobile and userID back
	 * into it.
	 */
	PasswordByMobile pwd = this;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile() {
		return this.mobile;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Replaced on each sendSmsCodeByName call; every SmsCodeSender is built with these.
	 */
	OnCountdownListener onCountDownListener;
	OnSendSmsCodeListener onSendSmsCodeListener;

	public PasswordByMobile(Context context, String username, String newPassword) {
		super(context, username, newPassword);
	}

	@Override
	protected void Update() {
		// Sends the mobile number, user ID and SMS code with the new password; the username is
		// validated but not sent.
		IdentityManager.getInstance().updatePasswordByMobile(newPassword, mobile, userID, code, new UserJsonResponse() {
			@Override
			public void onSucceed(JSONObject jsonObj, BaseResponse headers) {
				// Save reaches Update only after isVaildInfo rejected an empty userID, so the
				// parsed value is used here, e.g. "123" gives 123.
				UserInfo Currentuser = UserContext.getUserByUserID((userID!= null &&!userID.equals(""))? Integer.parseInt(userID):ProfileManager.getInstance().getUserProfile().getUserId());
				if(Currentuser != null){
					Currentuser.setPassword(newPassword);
					Ct108UserUtils.setUserNameAndPassword(Currentuser);
				}
				IdentityManager.getInstance().getUserIdentity().setPasswordIsModified(true);
				ProfileManager.getInstance().getUserProfile().setToken(newPassword);
				doCallback(true, "修改密码成功");
				AfterSuccessed();
				TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYPASSWORD_SUCCESS, "修改密码成功", null);



			}

			@Override
			public void onFailed(int statusCode, String desc, JSONObject jsonObj, Exception ex, BaseResponse headers) {
				doCallback(statusCode,desc);
				TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYPASSWORD_FAILED, "修改密码失败", null);


			}
		});
	}
	@Override
	protected boolean isVaildInfo() {
		if (super.isVaildInfo() == false) {
			return false;
		}

		// User ID and mobile come from sendSmsCodeByName's lookup; "0" is rejected as well as null
		// or empty.
		if (this.userID == null || this.userID.length() == 0||this.userID.equals("0")) {
			doCallback(false, "用户信息获取失败");
			return false;
		}

		// Same message as the user ID check, since both values come from the same lookup.
		if (this.mobile == null || this.mobile.length() == 0) {
			doCallback(false, "用户信息获取失败");
			return false;
		}

		if (this.code == null || this.code.trim().length() == 0) {
			doCallback(false, "短信验证码不能为空");
			return false;
		}
		return true;
	}
	@Override
	protected void AfterSuccessed() {
		// Runs only after a successful update.
		SmsCodeSender.onDestroy(2);

	}

	/**
	 * 通过登录名获取手机号，发短信验证码
	 */
	public void sendSmsCodeByName(String username, OnSendSmsCodeListener onSendSmsCodeListener, OnCountdownListener onCountDownListener) {
		this.onSendSmsCodeListener = onSendSmsCodeListener;
		this.onCountDownListener = onCountDownListener;
		// An empty name is reported with code -3 and nothing is sent; the listener fields have
		// already been replaced.
		if (username == null || username.length() == 0) {
			if (this.onSendSmsCodeListener != null) {
				this.onSendSmsCodeListener.onSendSmsCodeCompleted(false, "请先填写登录名", -3);
				return;
			}
			return;
		}

		SmsCodeSender sender = new SmsCodeSender(onCountDownListener);
		sender.setOnSendSmsCodeListener(onSendSmsCodeListener);
		// When the name matches the held one and a mobile was fetched earlier, the code is resent
		// to that number without a new lookup or onRequestStartSendSms. this.username must be
		// non-null here or equals throws.
		if (this.username.equals(username) && this.mobile != null && this.mobile.length() > 0) {
			sender.sendSmsCode(false, VerifyDataType.FIND_PASSWORD, mobile, userID);
			return;
		}

		// Stored before the lookup, so later calls compare against this name.
		this.username = username;

		if (onSendSmsCodeListener != null) {
			onSendSmsCodeListener.onRequestStartSendSms();
		}
		IdentityManager.getInstance().getUserinfoByUsername(username, new UserJsonResponse() {
			@Override
			public void onSucceed(JSONObject jsonObj, BaseResponse headers) {
				JSONObject data;
				try {
					data = jsonObj.optJSONObject("Data");
					// Data.Mobile and Data.UserID are read as strings; a missing Data object or
					// field throws and becomes onFailed with code -3.
					pwd.mobile = data.get("Mobile").toString();
					pwd.userID = data.get("UserID").toString();
				} catch (Exception e) {
					e.printStackTrace();
					onFailed(-3, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), jsonObj, e, headers);
					return;
				}
				SmsCodeSender sender = new SmsCodeSender(onCountDownListener);
				sender.setOnSendSmsCodeListener(onSendSmsCodeListener);
				sender.sendSmsCode(false, VerifyDataType.FIND_PASSWORD, pwd.mobile, pwd.userID);
			}

			@Override
			public void onFailed(int statusCode, String desc, JSONObject jsonObj, Exception ex, BaseResponse headers) {
				// Lookup failures are reported with code -1 and the server's description; the
				// countdown listener is not used.
				if (null != onSendSmsCodeListener)
					onSendSmsCodeListener.onSendSmsCodeCompleted(false, desc, -1);

			}
		});
	}

	@Override
	public int getOperateCode()
	{
		return 5;
	}
}
