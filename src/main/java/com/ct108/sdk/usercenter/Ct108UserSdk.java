/*
 * Offers static entry points for account login and account-management screens. Most of them open
 * named dialogs through DialogHelper, using state held in IdentityManager's user identity and
 * ProfileManager's profile. AutoLogin picks one path: reuse a recent session, show the
 * switch-account dialog, show a no-loading login dialog, run a silent background login, or show
 * the auto-login dialog. It records analytics points as it goes. Reconnection rechecks the saved
 * credentials in the background and stores the outcome in the identity's background-login-failed
 * flag, which the next reconnection reads. Deprecated overloads ignore their arguments and call
 * the no-argument forms.
 */
package com.ct108.sdk.usercenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.R;
import com.ct108.sdk.core.RequestHelper;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.center.UserCenter;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.logic.AccountHelper;
import com.ct108.sdk.identity.logic.RealNameHelper;
import com.ct108.sdk.identity.logic.UserInfoVerifyHelper;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.ct108.sdk.identity.ui.Ct108Toast;
import com.ct108.sdk.identity.ui.RealNameAuthenticationDialog;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.CommonData;
import com.uc108.mobile.basicexperience.CommonResultMsg;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Ct108UserSdk {
	@Deprecated
    public static void init(){
    }

	@Deprecated
    public static void init(ActionCallback callback){
    }

	@Deprecated
	public static void AutoLogin(int gameId, Map<String, Object> config) {
		AutoLogin();
    }
	
	@Deprecated
	public static void AutoLogin(int gameId, JSONObject extInfo) {
		AutoLogin();
    }

	public static void AutoLogin() {
		// Records a login analytics point tagged with the SDK the configurator reports as in use,
		// before any branch is taken.
		CommonData data = new CommonData();
		data.commonResultMsg = new CommonResultMsg();
		data.commonResultMsg.extraMsg = "autoLogin:"+CT108SDKManager.getInstance().getConfigurator().getSdkUsing();
		BasicEventUtil.onPoint(EventType.TCY_ACCOUNT_LOGIN, data);

		// A last-login time of 0 means none is recorded. disTime then stays 0 and passes the
		// one-hour check, so reuse depends only on isLogined.
		long lastLoginTime = IdentityManager.getInstance().getUserIdentity().getLastLoginTimeMillis();
		long disTime = 0;
		if (lastLoginTime != 0) {
			disTime = System.currentTimeMillis() - lastLoginTime;
		}
		// Logged in within the last hour: reuse the session
		if (IdentityManager.getInstance().getUserIdentity().isLogined()
				&& disTime <= 3600000L) {
			reconnectionLogin();
			return;
		}

		// Loading is shown by default, and the SilentLoginDialog branch turns it off again.
		IdentityManager.getInstance().getUserIdentity().setShowLoading(true);
		// After a failed last login the user goes straight to the switch-account dialog, and no
		// further automatic attempt is made.
		if (!IdentityManager.getInstance().getUserIdentity().isLastLoginSucceed()) {
			CommonData eventData = new CommonData();
			eventData.resultCode = 2000;
			eventData.resultMsg = "上次登录失败，本次显示登录弹窗";
			DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT");
			BasicEventUtil.onPoint(EventType.TCY_ACCOUNT_LASTTIME_FAILED_SHOW_DIALOG, eventData);
			return;
		} else {
			// The SilentLoginDialog key in the app's extra info selects the path. Its value is
			// parsed with Boolean.valueOf on its string form, so only a case-insensitive "true"
			// opens the dialog. Any other value runs a silent login.
			Map<String, Object> config = CT108SDKManager.getInstance().getAppInfo().getExtInfo();
			if (config != null && config.containsKey("SilentLoginDialog")) {
				IdentityManager.getInstance().getUserIdentity().setShowLoading(false);
				Boolean isShowDialog = Boolean.valueOf(config.get("SilentLoginDialog").toString());
				if (isShowDialog) {
					DialogHelper.showUserDialog("DIALOG_USER_LOGIN_WITHOUT_LOADING");
				} else {
					BasicEventUtil.onPoint(EventType.TCY_ACCOUNT_DO_SLIENT_LOGIN);
					UserLoginHelper loginhelper = new UserLoginHelper(CT108SDKManager.getInstance().getApplicationContext());
					loginhelper.setLoginCompleted(new OnLoginCompletedListener() {
						
						@Override
						public void onLoginCompleted(int requestCode, String info, HashMap<String, Object> userInfo) {
							CommonData commonData = new CommonData();
                            commonData.requestUrl = RequestHelper.getInstance().getSdkBaseUrl()+"login/authorizeandcurrentuser";
							commonData.commonResultMsg = new CommonResultMsg();
							commonData.commonResultMsg.extraMsg = info+"&"+CT108SDKManager.getInstance().getConfigurator().getSdkUsing();
							commonData.commonResultMsg.extraCode = requestCode;
							// The listener only reports analytics. requestCode 0 is recorded as
							// result 200 and any other code as 1000, with info and the SDK name
							// joined by an ampersand.
							if (requestCode == 0) {
		                        commonData.resultCode = 200;
		                        BasicEventUtil.onPoint(EventType.TCY_ACCOUNT_DO_SLIENT_LOGIN, commonData);
							} else {
								commonData.resultCode = 1000;
		                        BasicEventUtil.onPoint(EventType.TCY_ACCOUNT_DO_SLIENT_LOGIN, commonData);
							}
						}
					});
					loginhelper.silentLogin(CT108SDKManager.getInstance().getAppInfo().getGameId());
				}
			} else {
				// Without the key, the ordinary auto-login dialog handles the login.
				DialogHelper.showUserDialog("DIALOG_USER_AUTOLOGIN");
			}
		}
	}

	/**
	 * Stores the game id and extra info in AppDataCenter first. The login helper is then built on
	 * the top context and given only the game id, with no completion listener set.
	 */
	public static void silentLogin(int gameId, JSONObject extInfo) {
		AppDataCenter.getInstance().setGameID(gameId);
		AppDataCenter.getInstance().setExtInfo(extInfo);
		UserLoginHelper userLoginHelper = new UserLoginHelper(CT108SDKManager.getInstance().getTopContext());
		userLoginHelper.silentLogin(gameId);
	}
	
	@Deprecated
    public static void ShowLoginDialog(int gameId, Map<String, Object> config){
		ShowLoginDialog();
    }
	
	@Deprecated
    public static void ShowLoginDialog(int gameId, JSONObject extinfo){
		ShowLoginDialog();
    }
	
    public static void ShowLoginDialog(){
		// Turns loading on before opening the switch-account dialog, as AutoLogin does before its
		// dialogs.
		IdentityManager.getInstance().getUserIdentity().setShowLoading(true);
    	DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT");
    }
    
    
    public static void LoginByUserinfo(String userId, String pwd, EventType operatieType){
    	// Both overloads mark the identity as not a Tcy account before handing the credential
    	// login to DialogHelper.
    	IdentityManager.getInstance().getUserIdentity().setTcyAccount(false);
        DialogHelper.LoginByUserinfo(userId, pwd, operatieType);
    }  
    
    public static void LoginByUserinfo(String username, String pwd){
    	IdentityManager.getInstance().getUserIdentity().setTcyAccount(false);
        DialogHelper.LoginByUserinfo(username, pwd);
    }  

    
    public static void ShowModifyPasswordDialog(){
    	// AccountHelper chooses the page by calling one of these listener methods, and each method
    	// opens the matching dialog. Both bind-phone paths pass IsFromUserCenter as false with the
    	// goal GOAL_MODIFYPASSWORD.
    	new AccountHelper().modifyPwd(new AccountHelper.ModifyPwdListener() {
			
			@Override
			public void showModifyPwdDirectPage() {
				DialogHelper.showUserDialog("DIALOG_WITHOUT_VERIFY");
			}
			
			@Override
			public void showModifyPwdByPhonePage() {
				DialogHelper.showUserDialog("DIALOG_USER_MODIFYPWDBYPHONE");
			}
			
			@Override
			public void showModifyPwdByBindPhoneBySecurePwd() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("IsFromUserCenter", false);
				params.put("GOAL", "GOAL_MODIFYPASSWORD");
				DialogHelper.showUserDialog("DIALOG_CHECK_SECUREPWD", params);
			}
			
			@Override
			public void showModifyPwdByBindPhonePage() {
				// Shows a toast asking the user to bind a phone before the mobile-login dialog
				// opens.
				ToastUtils.showToast(CT108SDKManager.getInstance().getTopContext().getString(R.string.ct108_toast_bindphone_modifypwd), Toast.LENGTH_SHORT);
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("IsFromUserCenter", false);
				params.put("GOAL", "GOAL_MODIFYPASSWORD");
				DialogHelper.showUserDialog("OPEN_MOBILE_LOGIN", params);
			}
		});
    } 
    

    public static void ShowModifySexDialog(){
    	DialogHelper.showUserDialog("DIALOG_USER_MODIFYSEX");
    }    
    
    public static void ShowOpenMobileLoginDialog(){
    	DialogHelper.showUserDialog("OPEN_MOBILE_LOGIN");
    }
    
    public static void ShowBindUnbindPhoneDialog(){
    	
    	// AccountHelper chooses which of these pages opens. The secured-password path opens the
    	// check-secure-password dialog with the goal GOAL_BINDPHONE.
    	new AccountHelper().bindPhone(new AccountHelper.BindPhoneListener() {
			
			@Override
			public void showBindPhoneUnbindNotSecuredPwdPage() {
				DialogHelper.showUserDialog("OPEN_MOBILE_LOGIN");
			}

			@Override
			public void showBindPhoneUnbindHasSecuredPwdPage() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("GOAL", "GOAL_BINDPHONE");
				DialogHelper.showUserDialog("DIALOG_CHECK_SECUREPWD", params);	
			}

			@Override
			public void showBindPhoneisBoundMobilePage() {
				DialogHelper.showUserDialog("DIALOG_USER_MOBILEBINDED");
			}
		});
    } 
    
    public static void ShowUnbindPhoneDialog() {
		DialogHelper.showUserDialog("DIALOG_USER_MOBILEUNBIND");
	}

    public static void ShowModifyMobileLoginDialog(){
    	DialogHelper.showUserDialog("MODIFY_MOBILE_LOGIN");
    }
    
    /**
     * Returns true when there is nothing to complete: the user is not logged in or is not a type
     * 64 user. For a type 64 user, still being allowed to change the username means the info is
     * incomplete.
     */
    public static boolean isAccountInfoCompleted() {
    	if (!IdentityManager.getInstance().getUserIdentity().isLogined()) {
    		return true;
    	}
    	
    	// Only proxy users (type 64) may have incomplete account info
    	if (ProfileManager.getInstance().getUserProfile().getUserType() != 64) {
    		return true;
    	}
    	
    	if (ProfileManager.getInstance().getUserIdentity().isAllowModifyUsername()) {
    		return false;
    	}

    	// Any one of a changed password, a bound phone or a secured password counts as complete.
    	// Example: a type 64 user with a locked username, a null old password, an unmodified
    	// password and a bound phone gives false || true || false, which is true.
    	boolean isModifyPwd = !ProfileManager.getInstance().getUserProfile().isOldPasswordNull()
    							|| IdentityManager.getInstance().getUserIdentity().isPasswordIsModified();
    	boolean isBindPhone = IdentityManager.getInstance().getUserIdentity().isMobilePhoneBound();
    	boolean isBindSecurePwd = IdentityManager.getInstance().getUserIdentity().isHasSecuredPassword();
    	return (isModifyPwd || isBindPhone || isBindSecurePwd);
	}
    
    public static void completeAccountInfo() {
    	// Opens the completion dialog only when isAccountInfoCompleted reports false, so calling
    	// this for a complete account has no effect.
    	if (isAccountInfoCompleted()) {
    		return;
    	}
    	
    	DialogHelper.showUserDialog("DIALOG_COMPLETE_ACCOUNT_INFO");
	}

    public static void ShowVerifyHadBindDialog(){
    	// The verify dialog opens only when a phone is already bound. Otherwise nothing happens.
    	if (IdentityManager.getInstance().getUserIdentity().isMobilePhoneBound()) {
    		DialogHelper.showUserDialog("VERIFY_HADBIND_MOBILE");
    	}    	
    } 
    
    
    public static void ShowUserCenter(){
        DialogHelper.showUserDialog("DIALOG_USER_CENTER");
    }
    
    public static void ShowModifyNameDialog(){
    	DialogHelper.showUserDialog("DIALOG_USER_MODIFYNAME");
    }
    
    public static void ShowModifyNickNameDialog(){
    	DialogHelper.showUserDialog("DIALOG_USER_MODIFY_NICKNAME");
    }

    public static void ShowRealNameDialog(){
        // Returns early when UserCenter.checkUserLogined reports no login. When the profile
        // already records real-name authentication, a toast replaces the dialog.
        if(!UserCenter.checkUserLogined(CT108SDKManager.getInstance().getTopContext()))
            return;

        if(ProfileManager.getInstance().getUserProfile().isRealNameAuthention()){
            Ct108Toast.makeText(CT108SDKManager.getInstance().getTopContext(), "您已经填写过实名认证信息",Toast.LENGTH_SHORT).show();
            return;
        }
        // Opens the real-name dialog on the top context with scene type 0 and a null second
        // argument.
        new RealNameAuthenticationDialog(CT108SDKManager.getInstance().getTopContext(), null).setSceneType(0).show();
    }

    public static void ShowBindMobileInfoDialog(){
    	DialogHelper.showUserDialog("DIALOG_BIND_HARDINFO");
    }

    /**
     * Handles a session reused within the hour. If the previous background login failed, the user
     * must log in again through the switch-account dialog. Otherwise the game is told about
     * success at once, and the saved credentials are then rechecked in the background.
     */
    private static void reconnectionLogin() {
		CommonData data = new CommonData();
		if (IdentityManager.getInstance().getUserIdentity().isBackgroundLoginFailed()) {
			data.resultCode = 2000;
			data.resultMsg = "登录已失效";
			ShowLoginDialog();
			BasicEventUtil.onPoint(EventType.TCY_ACCOUNT_RECONNECT, data);
		} else {
			data.resultCode = 200;
			data.resultMsg = "已登录，登录成功";
			BasicEventUtil.onPoint(EventType.TCY_ACCOUNT_RECONNECT, data);
			// Marks the login as following a register and fetches the real-name config before the
			// success callback reaches the game.
			UserInfoVerifyHelper.getInstance().setIsLoginAfterRegister(true);
			RealNameHelper.obtainRealNameConfigAndRegister();
			TcyListenerWrapper.getInstance().onCallback(TcySDKListener.LOGIN_SUCCESSED, "登录成功", null);
			// needCallBack stays false until the background recheck completes, and is then set
			// back to true on either outcome. A failure sets backgroundLoginFailed, so the next
			// reconnection shows the login dialog.
			IdentityManager.getInstance().getUserIdentity().setNeedCallBack(false);
			onLogin(CT108SDKManager.getInstance().getTopContext(), new MCallBack() {

				@Override
				public void onCompleted(int requestCode, String info, HashMap<String, Object> userInfo) {
					if (requestCode != 0) {
						IdentityManager.getInstance().getUserIdentity().setBackgroundLoginFailed(true);
					} else {
						// On success the login event is announced through UserDataCenter and the
						// failure flag is cleared.
						UserDataCenter.getInstance().noticeLoginEvent();
						IdentityManager.getInstance().getUserIdentity().setBackgroundLoginFailed(false);
					}
					IdentityManager.getInstance().getUserIdentity().setNeedCallBack(true);
				}
			});
		}
	}

	/**
	 * Rechecks the last saved user's name and password through UserLoginHelper.loginRecheck. A
	 * missing user record or an empty name reports -1 to the callback without making the recheck.
	 * The callback may be null.
	 */
	private static void onLogin(final Context context, final MCallBack callBack) {
		UserInfo lastUserInfo = Ct108UserUtils.getLastUserInfo();
		if (lastUserInfo == null) {
			if (callBack != null) {
				callBack.onCompleted(-1, "未找到用户信息", null);
			}
			return;
		}

		final String userName = lastUserInfo.getName();
		if (userName == null || TextUtils.isEmpty(userName)) {
			if (callBack != null) {
				callBack.onCompleted(-1, "未找到用户信息", null);
			}
			return;
		}
		String userPwd = lastUserInfo.getPassword();

		OnLoginCompletedListener onLoginCompletedListener = new OnLoginCompletedListener() {

			@Override
			public void onLoginCompleted(int requestCode, String info, HashMap<String, Object> userInfo) {
				if (callBack != null) {
					// The result code is passed through unchanged, but info becomes an empty
					// string and the user info becomes null.
					callBack.onCompleted(requestCode, "", null);
				}
			}
		};

		UserLoginHelper userLoginHelper = new UserLoginHelper(context);
		userLoginHelper.setLoginCompleted(onLoginCompletedListener);
		
		userLoginHelper.loginRecheck(userName, userPwd);
	}

    /**
     * These deprecated getters read straight from the profile and the identity. GetUserId turns
     * the id into a string by concatenation.
     */
    @Deprecated
	public static String GetUserName(){
		return ProfileManager.getInstance().getUserProfile().getUsername();
	}
    
    @Deprecated
    public static String GetUserId() {
        return ProfileManager.getInstance().getUserProfile().getUserId()+"";
    }
    
    @Deprecated
    public static boolean GetIsLogined()
    {
        return IdentityManager.getInstance().getUserIdentity().isLogined();
    }
}
