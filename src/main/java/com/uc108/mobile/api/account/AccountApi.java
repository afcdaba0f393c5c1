/*
 * Declares the account operations other modules call without depending on the implementing module:
 * login variants, SMS codes, third-party account binding, profile edits and real-name checks, plus
 * the callback interfaces they report through. Most operations here return void and hand their
 * outcome to a listener argument, so callers read the result inside the callback rather than from
 * the call. Many callbacks share one shape: a status value, a description string and a HashMap of
 * extra data. Callers in this document get the implementation through ApiManager.getAccountApi,
 * which can return null.
 */
package com.uc108.mobile.api.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.ct108.sdk.callback.ObtainThirdUserInfoCallBack;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface AccountApi {

	/**
	 * The outcome arrives through SendSmsCodeListener, whose callback carries its own int type
	 * parameter next to the success flag and description.
	 */
	void sendSmsCode(String phone, int type, SendSmsCodeListener listener);

	/**
	 * Takes no listener and returns nothing, so a caller cannot learn from this call alone whether
	 * the login succeeded.
	 */
	void login(int type, JSONObject params);

	UserInfo getLastUserInfo();

	/**
	 * Separate method from getLastUserInfo above, differing only in letter case, so an
	 * implementation may give each its own body.
	 */
	UserInfo getLastUserinfo();

	ArrayList<UserInfo> getUserInfoList();

	String getProtocalKeyUserid();

	String getProtocalKeyBirthday();

	void updateArea(String area);

	void setWeixinAuthorTime(String type, String authorType);

	boolean getKeyAccountBindWeixin(String type);

	void setKeyAccountBindWeixin(String type, boolean bind);

	boolean getKeyAccountBindQQ(String type);

	void setKeyAccountBindQQ(String type, boolean bind);

	int getRealNameUserid();

	int getLastTcyUserId();

	/**
	 * Keyed by an explicit user id rather than by whoever is logged in, so callers can check
	 * tokens for any stored account.
	 */
	boolean isTokenExpired(int userId);

	int getGameId();

	void showNewAccountSafeActivity(Context context);

	void canUpdateNickName(CanUpdateNickNameListener canUpdateNickNameListener);

	void updateNickName(String nickname, UpdateNickNameListener updateNickNameListener);

	void modifySex(int modifiedSex, ModifyUserinfoListenr modifyUserinfoListenr);

	void modifyBirthday(String birthday, ModifyUserinfoListenr modifyUserinfoListenr);

	void modifyLocation(String location, ModifyUserinfoListenr modifyUserinfoListenr);

	void qrCodeLogin(int tcyId, String qrCode, OnLoginCompletedListener loginCallbackInterface);

	void loginByAuthInfo(Activity host, Map<String, Object> authInfo, OnLoginCompletedListener loginCallbackInterface);

	void getThirdUserInfo(int type, GetThirdUserInfoListener listener);

	void getThirdUserInfoFromThirdParty(int type, ObtainThirdUserInfoCallBack callBack);

	void bindThirdAccount(int type, BindThirdAccountListener listener);

	/**
	 * Five openLoginActivity overloads exist; Java picks one by argument count and types, so
	 * adding a trailing int gameId selects the four-argument form.
	 */
	void openLoginActivity(Context context);

	void openLoginActivity(Context context, boolean bUpgradePhone);

	void openLoginActivity(Context context, boolean bUpgradePhone, boolean needModifyPassword, int gameId);

	void openLoginActivity(Context context, boolean bUpgradePhone, boolean needModifyPassword);

	void setDoBindMobileTask(boolean b);

	void openFindPwd(Context context);

	void openLoginActivity(Context context, String account, String password);

	boolean getIsFirstRegister();

	/**
	 * Same as the overload below plus an EventType argument.
	 */
	void loginAndCallback(Context context, int gameId, String userName, String userPwd, String loginToken, LoginAndCallbackListener loginAndCallbackListener, EventType eventType);

	void loginAndCallback(Context context, int gameId, String userName, String userPwd, String loginToken, LoginAndCallbackListener loginAndCallbackListener);

	void updateUsername(String newUsername, UpdateUsernameListener updateUsernameListener);

	void openSwitchAccountActivity(Context context, String account);

	void tcyPluginWrapperInit(Context context, TcyPluginWrapperInitListener listener);

	void tcyPluginWrapperSsetGameId(int gameId);

	boolean isLogined();

	boolean getLoginOutFlag();

	void setLoginOutFlag(boolean flag);

	boolean isFirstLoginActivity(Activity activity);

	void bindThirdAccount(Context context, int type, BindThirdAccountListener2 bindThirdAccountListener);

	void openModifyUsernameActivity(Context context);

	void openUpgradeAccountStep1(Context context);

	void openModifyPhoneStep1(Context context);

	void openFirstLoginActivity(Context context, int gameId);

	String getPassword();

	boolean isOnlyModifyOnce();

	void finishAllLoginActivity();

	boolean isRegisteredByOneKey();

	void updateAuthInfo(Context context, int type, UpdateAuthInfoListener listener);

	void obtainRealNameConfig(int gameId, RealNameConfigListener listener);

	boolean isNewUser();

	void cardIDTrueName(String tcyId, String cardidNum, CardIDTrueNameListener listener);

	void setQQLoginEnable(int gameId);

	void setWechatLoginEnable(int gameId);

	void openMobileLogin(Context context, String gameId, String phone, OpenMobileLoginListener listener);

	void isOpenMobileLoginByMobile(String phone, IsOpenMobileLoginByMobileListener listener);

	void queryThirdAccountBindInfo(Context context, int channelType, MCallBack listener);

	/**
	 * Queries several channel types in one call; all results come back through a single
	 * onCompleted.
	 */
	void queryThirdAccountBindInfos(Context context, int[] channelTypes, QueryThirdAccountBindInfosListener listener);

	void weixinlogin(Activity context, OnLoginCompletedListener listener);

	/**
	 * The listener receives four booleans in a fixed order (wx bind, qq bind, wx show, qq show);
	 * because all four share one type, swapping arguments in an implementation still compiles.
	 */
	void obtainThirdBindInfoForApp(List<JSONObject> platformList,
			ObtainThirdBindInfoForAppListener obtainThirdBindInfoForAppListener);

	/**
	 * The final modifier on an interface parameter binds no implementer; each implementation
	 * decides for itself.
	 */
	void obtainThirdUserInfo(int type, final ObtainThirdUserInfoCallBack callBack);

	public interface CardIDTrueNameListener {
		// 实名认证是否成功
		void onRealNameCompleted(int resultCode, String resultDesc, HashMap<String, Object> data);

	}

	/**
	 * Errors come through onerror with no flags, so a caller must handle both methods to avoid
	 * waiting forever.
	 */
	public interface RealNameConfigListener {
		// 是否需要实名认证， 是否需要验证码登录
		void onresult(boolean isNeedRealName, boolean isValidatecodeLogin);

		void onerror();

	}

	public interface UpdateAuthInfoListener {
		void onCompleted(int resultCode, String desc, HashMap<String, Object> userInfo, Map<String, Object> obj);
	}

	public interface LoginAndCallbackListener {
		void onLoginCompleted(int resultCode, String msg, HashMap<String, Object> userInfo);
	}

	public interface UpdateUsernameListener {
		void onModifyUsernameCompleted(boolean result, String resultDesc);
	}

	public interface TcyPluginWrapperInitListener {
		/**
		 * Hashtable rejects null keys and values, so an implementation cannot put a null token
		 * entry into this map.
		 */
		void onCallback(int resultCode, String message, Hashtable<String, String> token);
	}

	public interface SendSmsCodeListener {
		void onSendSmsCodeCompleted(boolean result, String resultDesc, int type);
	}

	public interface CanUpdateNickNameListener {
		// 判断能否修改昵称
		void onModifyNickinameCompleted(int result, String status, HashMap<String, Object> retCode);
	}

	public interface UpdateNickNameListener {
		// 修改昵称
		void onModifyNicknameCompleted(int wrongTimes, String nickname, HashMap<String, Object> modifyLeftCount);
	}

	public interface ModifyUserinfoListenr {
		// 修改完成回调
		void onCompleted(boolean result, String errorCode, HashMap<String, Object> obj);
	}

	public interface OpenMobileLoginListener {
		// 登陆结果回调
		void onMobileCompleted(boolean result, String errorCode, HashMap<String, Object> obj);
	}
	
	public interface IsOpenMobileLoginByMobileListener {
		void onCompleted(int result, String ret, HashMap<String, Object> obj);
	}

	public interface QueryThirdAccountBindInfosListener {
		// 查询结果回调
		void onCompleted(int result, String ret, HashMap<String, Object> obj);
	}

	public interface BindThirdAccountListener2 {
		void onCompleted(int result, String ret, HashMap<String, Object> data, Map<String, Object> authInfo);
	}

	/**
	 * Both methods must be implemented, since the interface declares no default bodies; onFaile
	 * receives an error code and description.
	 */
	public interface BindThirdAccountListener {
		void onSuccess();

		void onFaile(int errorCode, String desc);
	}

	public interface GetThirdUserInfoListener {
		void onCompleted(int result, String desc, HashMap<String, Object> obj);
	}

	public interface ObtainThirdBindInfoForAppListener {
		void onRsult(boolean wx_app_bind_flag, boolean qq_app_bind_flag, boolean wx_app_show_flag,
				boolean qq_app_show_flag);
	}

	/**
	 * The public modifier is redundant here, as all interface methods are implicitly public.
	 */
	public void openModifyNicknameActivity(Activity activity, int modifiedSex);

	/**
	 * Returns the Dialog so the caller can keep it and dismiss it later.
	 */
	Dialog showIdcardAuthorDialog(Activity activity, boolean isEnableCancel, boolean isExpiDate);

	boolean isThirdLoginWaySupported(Context ctx, int type);
}
