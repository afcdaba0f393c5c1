/*
 * Opens account-related dialogs in response to named events. Each public static handler carries an
 * @InjectHandlerEvent name, reads optional entries from its customDatas map, then constructs one
 * dialog and usually shows it. Many handlers first call checkUserLogined, which reads the username
 * from the ProfileManager singleton; when that name is empty it shows a toast and stops the
 * handler, so no dialog opens. The private helpers getDialogString, getDialogGoal and
 * getDialogFromUserCenter turn the shared keys DialogString, GOAL and IsFromUserCenter into
 * arguments, falling back to null or false when the map or the key is absent. The class keeps no
 * state of its own.
 */
package com.ct108.sdk.identity.center;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.identity.ui.AccountManagerDialog;
import com.ct108.sdk.identity.ui.AccountToActive;
import com.ct108.sdk.identity.ui.BindMobileHardInfo;
import com.ct108.sdk.identity.ui.CheckSecurePwdDialog;
import com.ct108.sdk.identity.ui.CompleteAccountInfoDialog;
import com.ct108.sdk.identity.ui.Ct108Toast;
import com.ct108.sdk.identity.ui.FindPasswordByCustomerService;
import com.ct108.sdk.identity.ui.FindPasswordByEmailOrSecurePwdDialog;
import com.ct108.sdk.identity.ui.FindPasswordByHIDialog;
import com.ct108.sdk.identity.ui.FindPasswordByPhoneDialog;
import com.ct108.sdk.identity.ui.FindPasswordInputUsernameDialog;
import com.ct108.sdk.identity.ui.LoginDialog;
import com.ct108.sdk.identity.ui.LoginDialogForFriendRoom;
import com.ct108.sdk.identity.ui.MobileLoginDialog;
import com.ct108.sdk.identity.ui.ModifyMobileLoginDialog;
import com.ct108.sdk.identity.ui.ModifyNameAndPasswordDialog;
import com.ct108.sdk.identity.ui.ModifyNickNameDialog;
import com.ct108.sdk.identity.ui.ModifyPasswordByPasswordDialog;
import com.ct108.sdk.identity.ui.ModifyPasswordByPhoneDialog;
import com.ct108.sdk.identity.ui.ModifyPasswordByThirdAccountDialog;
import com.ct108.sdk.identity.ui.ModifyUserNameDialog;
import com.ct108.sdk.identity.ui.ModifyUserSexDialog;
import com.ct108.sdk.identity.ui.OpenMobileLoginDialog;
import com.ct108.sdk.identity.ui.PhoneBindOpeningDialog;
import com.ct108.sdk.identity.ui.PhoneBindUnOpenDialog;
import com.ct108.sdk.identity.ui.PhoneBindedDialog;
import com.ct108.sdk.identity.ui.PhoneUnbindDialog;
import com.ct108.sdk.identity.ui.RealNameAuthenticationDialog;
import com.ct108.sdk.identity.ui.RegisterDialog;
import com.ct108.sdk.identity.ui.RegisterOnekeyDialog;
import com.ct108.sdk.identity.ui.SetNickNameDialog;
import com.ct108.sdk.identity.ui.VerifyHadBindMobileDialog;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.mobile.basicexperience.EventType;

import java.util.HashMap;

/**
 * 用户中心，按事件名打开账户相关的各个对话框
 */
public class UserCenter {
	/**
	 * Gate used by most handlers: a null or empty username from the current profile counts as
	 * logged out, shows a short toast and returns false, and the caller then returns without
	 * opening anything.
	 */
	public static boolean checkUserLogined(final Context context) {
		String userName = ProfileManager.getInstance().getUserProfile().getUsername();
		if (userName == null || TextUtils.isEmpty(userName)) {
			Ct108Toast.makeText(context, "用户未登录", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}	
	
	/**
	 * Asks the user identity whether renaming is allowed; when it is not, shows a long toast and
	 * returns false. Callers should run it only after checkUserLogined, as modifyname does.
	 */
	private static boolean checkUsernameCanBeModified(Context context)
	{
		boolean ret = true;
		if (!ProfileManager.getInstance().getUserIdentity().isAllowModifyUsername()) {
			Ct108Toast.makeText(context, "该登录名不可被修改", Toast.LENGTH_LONG).show();
			ret = false;
		}
		
		return ret;		
	}	
	
	/**
	 * Opens the account manager dialog, but only for a logged-in user.
	 */
	@InjectHandlerEvent(name= "DIALOG_USER_CENTER")
	public static void enterUserCenterModifyBasicInfo(Context context,HashMap<String, Object> customDatas) {
		if(!checkUserLogined(context)){
			return;
		}
		new AccountManagerDialog(context, getDialogString(customDatas)).show();
	}

	/**
	 * Reads the optional DialogString entry and passes it to most dialog constructors; a null map
	 * or a missing key yields null. If the key is present, its value must be non-null, because
	 * toString is called on it directly; the same holds for every customDatas.get(...).toString()
	 * below.
	 */
	private static String getDialogString(HashMap<String, Object> customDatas) {
		if (customDatas != null && customDatas.containsKey("DialogString")) {
			return customDatas.get("DialogString").toString();
		}
		return null;
	}
	
	/*
	 * "切换账号"入口
	 */
	@InjectHandlerEvent(name= "DIALOG_USER_SWITCHACCOUNT")
	public static void switchAccount(Context context,HashMap<String, Object> customDatas) {
		// UserName stays null when absent, so refreshUserName runs only when the caller supplied a
		// name.
		String userName = null;
		if(customDatas != null && customDatas.containsKey("UserName")) {
			userName = customDatas.get("UserName").toString();
		}
		
		boolean isFromUserCenter = false;
		if(customDatas != null && customDatas.containsKey("IsFromUserCenter")) {
			// IsFromUserCenter is compared as a string and is case-sensitive: "YES" gives true,
			// while "yes" or Boolean.TRUE (whose string is "true") give false.
			isFromUserCenter = customDatas.get("IsFromUserCenter").toString().equals("YES");
		}

		// The third argument is false here and true in the automatic login handlers. No show call
		// is made on the dialog in this handler.
		LoginDialog loginDialog = new LoginDialog(context, getDialogString(customDatas), false);
		if (userName != null) {
			loginDialog.refreshUserName(userName);
		}
		
		if (isFromUserCenter) {
			loginDialog.setIsFromUserCenter(true);
		}
	}
	
	/*
	 * 自动登录入口
	 */
	@InjectHandlerEvent(name= "DIALOG_USER_AUTOLOGIN")
	public static void autoLogin(Context context,HashMap<String, Object> customDatas) {
		// Same dialog as switchAccount, but with true as the third argument and no username or
		// user-center options applied.
		new LoginDialog(context, getDialogString(customDatas), true);
	}	
	

	/**
	 * 无Loading加载的登录模式
	 */
	@InjectHandlerEvent(name = "DIALOG_USER_LOGIN_WITHOUT_LOADING")
	public static void loginWithoutLoading(Context context,HashMap<String, Object> customDatas) {
		// Builds the same dialog as autoLogin, then calls setHasLoading(true) on it.
		new LoginDialog(context, getDialogString(customDatas), true).setHasLoading(true);
	}
	
	/*
	 * 普通注册入口
	 */
	@InjectHandlerEvent(name="DIALOG_USER_REGISTER_NORMAL")
	public static void registerNormal(Context context,HashMap<String, Object> customDatas) {
		// The dialog is shown first; only afterwards, when a Mobile entry exists, it is switched
		// to phone registration and the number is filled in with an SMS code request.
		RegisterDialog dialog =  new RegisterDialog(context, getDialogString(customDatas));
		dialog.show();
		
		String phoneNumber = null;
		if (customDatas != null && customDatas.containsKey("Mobile")) {
			phoneNumber = customDatas.get("Mobile").toString();
		}
		
		if (phoneNumber != null) {
			dialog.switchToRegisterByPhone();
			dialog.setPhoneNumberAndSendSmsCode(phoneNumber);
		}
	}
	
	@InjectHandlerEvent(name="DIALOG_USER_REGISTER_ONEKEY")
	public static void registeroneKey(Context context,HashMap<String, Object> customDatas) { 
		RegisterOnekeyDialog dialog;
		// Boolean.valueOf(String) is true only for "true" in any letter case, so "YES" or "1"
		// select false; without the key, the one-argument constructor is used.
		if (customDatas != null && customDatas.containsKey("IsNeedToShowHealthyAdvice")) {
			boolean isNeedToShowHealthyAdvice = Boolean.valueOf(customDatas.get("IsNeedToShowHealthyAdvice").toString());
			dialog = new RegisterOnekeyDialog(context, isNeedToShowHealthyAdvice);
		} else {
			dialog = new RegisterOnekeyDialog(context);
		}
		
		dialog.showOneKeyRegister();
	}
	
	/*
	 * 忘记密码入口
	 */
	@InjectHandlerEvent(name="DIALOG_INPUT_USERNAME")
	public static void switchToInputUsernameDialog(Context context,HashMap<String, Object> customDatas) {
		// Defaults to an empty string rather than null, so the dialog always receives a non-null
		// name.
		String userName = "";
		if (customDatas != null && customDatas.containsKey("UserName")) {
			userName = customDatas.get("UserName").toString();
		}
		
		new FindPasswordInputUsernameDialog(context, getDialogString(customDatas), userName).show();
	}
	
	
	/*
	 * 忘记密码入口
	 */
	@InjectHandlerEvent(name="DIALOG_USER_MODIFYPWDBYHARDINFO")
	public static void modifypasswordbyhardinfo(Context context,HashMap<String, Object> customDatas) {
		// UserName and UserID both default to empty strings when the map or the key is missing.
		String userName = "";
		if (customDatas != null && customDatas.containsKey("UserName")) {
			userName = customDatas.get("UserName").toString();
		}
		
		String userID = "";
		if (customDatas != null && customDatas.containsKey("UserID")) {
			userID = customDatas.get("UserID").toString();
		}
		
		new FindPasswordByHIDialog(context, getDialogString(customDatas), userName, userID).show();
	}
	
	@InjectHandlerEvent(name="DIALOG_FIND_PASSWORD_BY_PHONE")
	public static void switchToFindPasswordByPhoneDialog(Context context,HashMap<String, Object> customDatas) {
		// Gathers four optional values, each with a default: UserName and MobilePhone default to
		// "", UserID defaults to "", and the flag defaults to false.
		String userName = "";
		if (customDatas != null && customDatas.containsKey("UserName")) {
			userName = customDatas.get("UserName").toString();
		}
		
		String phoneNumber = "";
		if (customDatas != null && customDatas.containsKey("MobilePhone")) {
			phoneNumber = customDatas.get("MobilePhone").toString();
		}
		
		boolean isBindHardInfo = false;
		// The IsFindPasswordByPhone entry fills isBindHardInfo, and it is parsed with
		// Boolean.valueOf, so only "true" in any letter case yields true.
		if(customDatas != null && customDatas.containsKey("IsFindPasswordByPhone")) {
			isBindHardInfo = Boolean.valueOf(customDatas.get("IsFindPasswordByPhone").toString());
		}
		
		String userID = "";
		if (customDatas != null && customDatas.containsKey("UserID")) {
			userID = customDatas.get("UserID").toString();
		}
		
		
		new FindPasswordByPhoneDialog(context, getDialogString(customDatas), userName, phoneNumber, isBindHardInfo, userID).show();
	}
	
	@InjectHandlerEvent(name="DIALOG_USER_MODIFYPWDBYPASSWORD")
	public static void modifypasswordbypassword(Context context,HashMap<String, Object> customDatas) {		
		// Changing the password with the old one needs a logged-in user; the find-password
		// handlers above have no such check.
		if(!checkUserLogined(context)){
			return;
		}
		new ModifyPasswordByPasswordDialog(context, getDialogString(customDatas)).show();
	}
	
	@InjectHandlerEvent(name="DIALOG_FIND_PASSWORD_BY_CUSTOMERSERVICE")
	public static void switchToFindPasswordByCustomerServiceDialog(Context context,HashMap<String, Object> customDatas) {
		// Missing UserName becomes "", then the customer-service recovery dialog opens.
		String userName = "";
		if (customDatas != null && customDatas.containsKey("UserName")) {
			userName = customDatas.get("UserName").toString();
		}
		
		new FindPasswordByCustomerService(context, getDialogString(customDatas), userName).show();
	}	
		
	@InjectHandlerEvent(name="DIALOG_USER_MODIFYPWDBYPHONE")
	public static void modifypasswordbyphone(Context context,HashMap<String, Object> customDatas) {
		// Passes the IsFromUserCenter flag through getDialogFromUserCenter, so here the entry must
		// be a Boolean rather than the "YES" string read elsewhere.
		if(!checkUserLogined(context)){
			return;
		}
		new ModifyPasswordByPhoneDialog(context, getDialogString(customDatas), getDialogFromUserCenter(customDatas)).show();
	}
	/*
	 * 从用户中心找回安全码或密码
	 */
	
	@InjectHandlerEvent(name="DIALOG_FIND_PASSWORD_BY_EMAILORSECUREPWD")
	public static void findPasswordByEmailOrSecurePwd(Context context,HashMap<String, Object> customDatas) {
		// Available only to a logged-in user.
		if(!checkUserLogined(context)){
			return;
		}
		new FindPasswordByEmailOrSecurePwdDialog(context, getDialogString(customDatas)).show();
	}
	
	@InjectHandlerEvent(name="DIALOG_WITHOUT_VERIFY")	
	public static void modifypasswordbywithoutverify(Context context,HashMap<String, Object> customDatas) {
		// Opens the third-account password dialog with no login check; UserName and UserID default
		// to "".
		String userName = "";
		if (customDatas != null && customDatas.containsKey("UserName")) {
			userName = customDatas.get("UserName").toString();
		}
		
		String userID = "";
		if (customDatas != null && customDatas.containsKey("UserID")) {
			userID = customDatas.get("UserID").toString();
		}
		
		new ModifyPasswordByThirdAccountDialog(context, getDialogString(customDatas), userName, userID).show();		
	}
	
	@InjectHandlerEvent(name="DIALOG_MODIFY_USERNAME_AND_PASSWORD")	
	public static void switchToModifyUserNameAndPasswordDialog(Context context,HashMap<String, Object> customDatas) {
		// Requires login before opening the combined username and password dialog.
		if(!checkUserLogined(context)){
			return;
		}
		new ModifyNameAndPasswordDialog(context, getDialogString(customDatas)).show();
	}
	
	@InjectHandlerEvent(name="DIALOG_USER_MODIFYSEX")	
	public static void  modifysex(Context context,HashMap<String, Object> customDatas) {
		// Requires login before opening the sex-change dialog.
		if(!checkUserLogined(context)){
			return;
		}
		new ModifyUserSexDialog(context, getDialogString(customDatas)).show();
	}
	
	@InjectHandlerEvent(name="DIALOG_USER_MODIFY_NICKNAME")
	public static void modifyNickName(Context context,HashMap<String, Object> customDatas) {
		// Requires login before opening the nickname-change dialog.
		if(!checkUserLogined(context)){
			return;
		}
		new ModifyNickNameDialog(context,getDialogString(customDatas)).show();
	}
	
	@InjectHandlerEvent(name="DIALOG_USER_SET_NICKNAME")
	public static void setNickName(Context context,HashMap<String, Object> customDatas) {
		if(!checkUserLogined(context)){
			return;
		}

		// A second gate from the channel configuration: when it reports false, nothing is shown
		// and no toast explains why.
		if(ChannelConfigHelper.getInstance().isShowSetNickNameDialog()){
			new SetNickNameDialog(context,getDialogString(customDatas)).show();
		}
	}
	
	@InjectHandlerEvent(name="DIALOG_MOBILE_SMS_LOGINS")
	public static void mobileSmsLoginDialog(Context context, HashMap<String, Object> customDatas) {
		// LoginingUserName defaults to ""; this handler does not require a logged-in user.
		String loginingUserName = "";
		if(customDatas != null && customDatas.containsKey("LoginingUserName")) {
			loginingUserName = customDatas.get("LoginingUserName").toString();
		}
		
		new MobileLoginDialog(context, getDialogString(customDatas), loginingUserName).show();
	}
	
	@InjectHandlerEvent(name="OPEN_MOBILE_LOGIN")
	public static void openMobileLoginDialog(Context context, HashMap<String, Object> customDatas){
		if(!checkUserLogined(context)){
			return;
		}
		// Besides the dialog string, passes the GOAL text (null if absent) and the Boolean
		// IsFromUserCenter flag (false if absent).
		OpenMobileLoginDialog openMobileLoginDialog = new OpenMobileLoginDialog(context, getDialogString(customDatas),getDialogGoal(customDatas), getDialogFromUserCenter(customDatas));
		openMobileLoginDialog.show();
	}
	
	@InjectHandlerEvent(name="DIALOG_USER_MOBILEBINDED_AND_UNOPEN")
	public static void bindedandunopenmobile(Context context,HashMap<String, Object> customDatas) {
		if(!checkUserLogined(context)){
			return;
		}
		// The dialog is only constructed here; no show call follows in this handler.
		new PhoneBindUnOpenDialog(context, getDialogString(customDatas));

	}
	
	@InjectHandlerEvent(name="DIALOG_USER_MOBILEBINDED")
	public static void  phonebinded(Context context,HashMap<String, Object> customDatas) {
		if(!checkUserLogined(context)){
			return;
		}
		 // Requires login before opening the bound-phone dialog.
		 new PhoneBindedDialog(context, getDialogString(customDatas)).show();
	}

	@InjectHandlerEvent(name="VERIFY_HADBIND_MOBILE")
	public static void verifyHadBindMobileDialog(Context context, HashMap<String, Object> customDatas){
		if (!checkUserLogined(context)) {
			return;
		}
		// Starts from "" so that the equals check below cannot fail on null. With no map or no
		// key, the false branch is taken.
		String isFromUserCenter = "";
		if(customDatas != null && customDatas.containsKey("IsFromUserCenter")){
			isFromUserCenter = customDatas.get("IsFromUserCenter").toString();
		}

		// Only the exact string "YES" selects true; for example "yes" or "true" select false.
		if (customDatas != null && isFromUserCenter.equals("YES")) {
			new VerifyHadBindMobileDialog(context, getDialogString(customDatas), true).show();
		} else {
			new VerifyHadBindMobileDialog(context, getDialogString(customDatas), false).show();
		}
	}
	
	@InjectHandlerEvent(name="MODIFY_MOBILE_LOGIN")
	public static void modifyMobileLoginDialog(Context context, HashMap<String, Object> customDatas){
		if (!checkUserLogined(context)) {
			return;
		}
		// Same "YES" parsing as in verifyHadBindMobileDialog, feeding the boolean constructor
		// argument.
		String isFromUserCenter = "";
		if(customDatas != null && customDatas.containsKey("IsFromUserCenter")){
			isFromUserCenter = customDatas.get("IsFromUserCenter").toString();
		}

		if (customDatas != null && isFromUserCenter.equals("YES")) {
			new ModifyMobileLoginDialog(context, getDialogString(customDatas), true).show();
		} else {
			new ModifyMobileLoginDialog(context, getDialogString(customDatas), false).show();
		}
	}

	@InjectHandlerEvent(name="DIALOG_USER_MOBILEUNBIND")
	public static void unbindmobile(Context context,HashMap<String, Object> customDatas) {
		if(!checkUserLogined(context)){
			return;
		}
		String isFromUserCenter = "";
		if(customDatas != null && customDatas.containsKey("IsFromUserCenter")){
			isFromUserCenter = customDatas.get("IsFromUserCenter").toString();
		}
		// The flag passed to the unbind dialog is true only when IsFromUserCenter is the string
		// "YES".
		boolean isFirstBindMobileHardInfo = isFromUserCenter.equals("YES");		
		new PhoneUnbindDialog(context,getDialogString(customDatas),isFirstBindMobileHardInfo).show();
	}
	
	@InjectHandlerEvent(name="DIALOG_BIND_OPENING")
	public static void bindedandopeningmobile(Context context,HashMap<String, Object> customDatas) {
		if(!checkUserLogined(context))
		{
			return;
		}
		String isFromUserCenter = "";
		if(customDatas != null && customDatas.containsKey("IsFromUserCenter")){
			isFromUserCenter = customDatas.get("IsFromUserCenter").toString();
		}
		// Chooses the third constructor argument: true for "YES", false for anything else,
		// including a missing key.
		if(isFromUserCenter.equals("YES")){  
			new PhoneBindOpeningDialog(context,getDialogString(customDatas),true).show();
		}else{
			new PhoneBindOpeningDialog(context, getDialogString(customDatas),false).show();
		}
	}
	
	@InjectHandlerEvent(name="DIALOG_USER_MODIFYNAME")
	public static void modifyname(Context context,HashMap<String, Object> customDatas) {
		// Two checks in order: login first, then the rename permission. A failure at either one
		// shows its toast and stops the handler.
		if(!checkUserLogined(context)){
			return;
		}
		if (!checkUsernameCanBeModified(context)) {
			return;
		}

		new ModifyUserNameDialog(context,getDialogString(customDatas)).show();
	}
	
	/**
	 * Requires login before opening the complete-account-info dialog.
	 */
	@InjectHandlerEvent(name="DIALOG_COMPLETE_ACCOUNT_INFO")
	public static void completeAccountInfo(Context context,HashMap<String, Object> customDatas) {
		if (!checkUserLogined(context)) {
			return;
		}
		new CompleteAccountInfoDialog(context,getDialogString(customDatas)).show();
	}
	
	@InjectHandlerEvent(name= "DIALOG_USER_ACTIVITY")
	public static void userActivity(Context context,HashMap<String, Object> customDatas) {
		// ActiveUrl defaults to ""; no login check is made, and display goes through the dialog's
		// own Show method.
		String activeUrl = "";
		if(customDatas != null && customDatas.containsKey("ActiveUrl")){
			activeUrl = customDatas.get("ActiveUrl").toString();
		}
		new AccountToActive(context,activeUrl).Show();
	}
	
	@InjectHandlerEvent(name = "DIALOG_USER_LOGINBYUSERINFO")
	public static void loginByUserInfo(Context context,
			HashMap<String, Object> customDatas) {
		// Missing UserName and Password become "", which are then handed to LoginDialog.
		String userName = "";
		if (customDatas != null && customDatas.containsKey("UserName")) {
			userName = customDatas.get("UserName").toString();
		}
		String password = "";
		if (customDatas != null && customDatas.containsKey("Password")) {
			password = customDatas.get("Password").toString();
		}
		
		// When event_type is present, its value is cast to EventType and the five-argument
		// constructor is used. Any other type throws ClassCastException. Without the key, the
		// four-argument constructor is used. Neither branch calls show.
		if (customDatas != null && customDatas.containsKey("event_type")) {
			EventType loginEventType = (EventType) customDatas.get("event_type");
			
			new LoginDialog(context, getDialogString(customDatas),
					userName, password,loginEventType);
		}else {
			new LoginDialog(context, getDialogString(customDatas),
					userName, password);
		}
	}
	
	@InjectHandlerEvent(name = "DIALOG_USER_REAL_NAME")
	public static void realNameAuthentication(Context context,
			HashMap<String, Object> customDatas) {
		if (!checkUserLogined(context)) {
			return;
		}
		
		// After the login check, a non-empty real name already on the profile means authentication
		// was filled in. The user then gets a toast, and the dialog is skipped.
		String realName = ProfileManager.getInstance().getUserProfile().getRealName();
		if(realName != null && !realName.equals("")){
			Ct108Toast.makeText(context, "您已经填写过实名认证信息", Toast.LENGTH_SHORT).show();
			return;
		}
		
		new RealNameAuthenticationDialog(context, getDialogString(customDatas))
				.show();
	}
	
	/*
	 * 绑定离线密码
	 */
	@InjectHandlerEvent(name = "DIALOG_BIND_HARDINFO")
	public static void bindMobileHardInfo(Context context, HashMap<String, Object> customDatas) {

		// Requires login; the dialog receives only the context and is displayed through its own
		// Show method.
		if (!checkUserLogined(context)) {
			return;
		}

		new BindMobileHardInfo(context).Show();
	}
	
	@InjectHandlerEvent(name = "FRIEND_ROOM_LOGIN")
	public static void showFriendRoomLoginDialog(Context context, HashMap<String, Object> customDatas) {
		// Ignores customDatas entirely and passes null as the dialog string.
		new LoginDialogForFriendRoom(context, null).show();
	}
	
	@InjectHandlerEvent(name = "DIALOG_CHECK_SECUREPWD")
	public static void showCheckSecurePwdDialog(Context context, HashMap<String, Object> customDatas) {
		if(!checkUserLogined(context)){
			return;
		}
		// Passes the same trio of options as openMobileLoginDialog: dialog string, GOAL and the
		// Boolean user-center flag.
		new CheckSecurePwdDialog(context, getDialogString(customDatas), getDialogGoal(customDatas), getDialogFromUserCenter(customDatas)).show();
	}
	
	/**
	 * Returns the GOAL entry as text, or null when the map or the key is absent.
	 */
	private static String getDialogGoal(HashMap<String, Object> customDatas) {
		if(customDatas != null && customDatas.containsKey("GOAL")) {
			return customDatas.get("GOAL").toString();
		}
		return null;
	}
	
	private static boolean getDialogFromUserCenter(HashMap<String, Object> customDatas) {
		if (customDatas != null && customDatas.containsKey("IsFromUserCenter")) {
			// Casts directly to Boolean, so the entry must be a non-null Boolean. A String value
			// such as "YES" throws ClassCastException, and a null value fails when it is unboxed.
			// Without the key, the result is false.
			return (Boolean) customDatas.get("IsFromUserCenter");
		}
		return false;
	}
	
}
