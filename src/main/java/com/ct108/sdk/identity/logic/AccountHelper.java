/*
 * Decides which page the UI should show for binding a phone, changing a password or recovering a
 * forgotten password. It bases the choice on the signed-in user's identity flags, or on a lookup
 * by username. Each entry point takes a listener interface declared next to it and reports one
 * outcome by calling one of that listener's page methods. bindPhone and modifyPwd answer at once,
 * while forgetPwd wraps a GetUserInfoByUserName request between showLoading and hideLoading and
 * routes its result.
 */
package com.ct108.sdk.identity.logic;

import android.text.TextUtils;

import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.listener.OnGetUserInfoListener;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

import java.util.HashMap;

/**
 * 账号信息管理
 *
 * 包括：绑定手机、修改密码、忘记密码
 *
 */
public class AccountHelper {

	/**
	 * 绑定手机
	 *
	 * @param listener
	 */
	public void bindPhone(BindPhoneListener listener) {
		// A bound phone takes priority, so the secured-password flag is only consulted for
		// accounts without a bound phone.
		if (IdentityManager.getInstance().getUserIdentity().isMobilePhoneBound()) {
			listener.showBindPhoneisBoundMobilePage();
		} else {
			if (IdentityManager.getInstance().getUserIdentity().isHasSecuredPassword()) {
				listener.showBindPhoneUnbindHasSecuredPwdPage();
			} else {
				listener.showBindPhoneUnbindNotSecuredPwdPage();
			}
		}
	}

	public interface BindPhoneListener {

		//已经绑定手机号界面
		public void showBindPhoneisBoundMobilePage();

		//检查二级密码界面
		public void showBindPhoneUnbindHasSecuredPwdPage();

		//绑定未绑定手机界面
		public void showBindPhoneUnbindNotSecuredPwdPage();
	}

	/**
	 * 修改密码
	 *
	 * @param listener
	 */
	public void modifyPwd(ModifyPwdListener listener) {
		// Checks run in order and the first match wins. With an unbound phone, a modifiable
		// username and a secured password the result is showModifyPwdByBindPhoneBySecurePwd.
		// Without the secured password it is showModifyPwdByBindPhonePage. If the username is not
		// modifiable it is the direct page, whatever the secured-password flag says.
		if (IdentityManager.getInstance().getUserIdentity().isMobilePhoneBound()) {
			listener.showModifyPwdByPhonePage();
		} else if (ProfileManager.getInstance().getUserIdentity().isAllowModifyUsername() && ProfileManager.getInstance().getUserIdentity().isHasSecuredPassword()) {
			listener.showModifyPwdByBindPhoneBySecurePwd();
		} else if (ProfileManager.getInstance().getUserIdentity().isAllowModifyUsername()) {
			listener.showModifyPwdByBindPhonePage();
		} else {
			listener.showModifyPwdDirectPage();
		}
	}

	public interface ModifyPwdListener {
		public void showModifyPwdByPhonePage();

		public void showModifyPwdByBindPhonePage();

		public void showModifyPwdByBindPhoneBySecurePwd();

		public void showModifyPwdDirectPage();
	}


	/**
	 * 忘记密码
	 *
	 * @param username
	 * @param listener
	 */
	public void forgetPwd(final String username, final ForgetPwdListener listener) {
		// A null or empty username is rejected with code -1 before any request or loading
		// indicator, so hideLoading is not called in this case.
		if (TextUtils.isEmpty(username)) {
			listener.showErrorMsg(-1, "\u7528\u6237\u540d\u4e0d\u53ef\u4e3a\u7a7a");
			return;
		}

		// Paired with hideLoading at the start of the callback, which runs for both success and
		// failure.
		listener.showLoading();

		new GetUserInfoByUserName(username, new OnGetUserInfoListener() {

			@Override
			public void OnGetUserInfoCompleted(int statusCode, String errorMsg, HashMap<String, Object> data) {
				listener.hideLoading();
				if (statusCode == 0) {
					// The casts expect the lookup map to hold Boolean values for these keys, and
					// UserID is turned into text with toString. Precedence is bound mobile first,
					// then one-key registration, else the third-party page.
					boolean isBindMobile = (Boolean) data.get("IsBindMobile");
					boolean isOneKeyRegHardInfo = (Boolean) data.get("IsOneKeyRegHardInfo");
					String mobilePhone = (String) data.get("MobilePhone");
					String userName = (String) data.get("UserName");
					String userID = data.get("UserID").toString();
					if(isBindMobile) {
						listener.showModifyPwdByPhonePage(userID, userName, mobilePhone);
					} else if(isOneKeyRegHardInfo) {
						listener.showModifyPwdDirectPage(userID, userName);
					} else {
						listener.showModifyPwdByThirdPage(userName);
					}
				} else {
					// On failure, input that StringUtils judges to be a phone number skips the
					// error message and offers phone registration instead, passing the user's own
					// input rather than any server value.
					if (StringUtils.isPhoneNumber(username)) {
						listener.showChoosePhoneRegisterDialog(username);
						return;
					}

					// A null or empty server message is replaced by a fixed fallback text, so
					// showErrorMsg receives non-empty text along with the original status code.
					if (errorMsg == null || errorMsg.equals("")) {
						errorMsg = "\u672a\u77e5\u9519\u8bef";
					}

					listener.showErrorMsg(statusCode, errorMsg);
				}
			}

		});
	}

	public interface ForgetPwdListener {
		//loading保留在业务层去设置
		public void showLoading();

		public void hideLoading();

		//统一返回错误，如无需做错误处理则业务层可以直接toast错误msg
		public void showErrorMsg(int errorCode, String errorMsg);

		//返回UserID、UserName、MobilePhone
		public void showModifyPwdByPhonePage(String userID, String userName, String mobilePhone);

		//UserName
		public void showModifyPwdByThirdPage(String userName);

		//返回UserID、UserName
		public void showModifyPwdDirectPage(String userID, String userName);

		//返回用户名
		public void showChoosePhoneRegisterDialog(String phoneNum);
	}

}
