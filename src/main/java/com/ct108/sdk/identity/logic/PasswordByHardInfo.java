/*
 * Sets a new password with a request carrying the login name, the new password and the user ID. It
 * then applies the same local updates as the sibling flows: the saved user's password, the
 * modified flag and the profile token. Success and failure events go to both the operation
 * listener and the global listener.
 */
package com.ct108.sdk.identity.logic;

import android.content.Context;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.core.UserJsonResponse;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.common.UserContext;
import com.ct108.sdk.profile.ProfileManager;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import org.json.JSONObject;

public class PasswordByHardInfo extends Password {
	public PasswordByHardInfo(Context context, String username, String newPassword) {
		super(context, username, newPassword);
	}

	@Override
	protected void Update() {
		// The inherited validation never checks userID, so it is passed on as set, possibly null.
		IdentityManager.getInstance().updatePasswordByHardInfo(username,newPassword,userID, new UserJsonResponse() {
			@Override
			public void onSucceed(JSONObject jsonObj, BaseResponse headers) {
				// A non-empty userID is parsed to an int, otherwise the profile's user ID picks
				// the local record.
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
				// The status code sets the listener's flag through doCallback: 0 reads as success,
				// any other value as failure.
				doCallback(statusCode,desc);
				TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYPASSWORD_FAILED, "修改密码失败", null);

			}
		});
	}

	@Override
	public int getOperateCode()
	{
		// Fixed operation code for this flow.
		return 6;
	}
}
