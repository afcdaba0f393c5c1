/*
 * Changes the account password with a single request that carries only the new password, with no
 * old or secure password check. On success it updates the stored user record, the profile token
 * and the password-modified flag. It then reports success through doCallback, AfterSuccessed and
 * the TcyListenerWrapper listener, in that order. On failure it passes the server status and
 * message to doCallback and sends the failure event.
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

public class PasswordWithoutVerify extends Password{

	public PasswordWithoutVerify(Context context, String userID, String newPassword) {
		super(context, userID, newPassword);
	}

	@Override
	protected void Update() {
	    IdentityManager.getInstance().updatePasswordWithoutVerify(newPassword, new UserJsonResponse() {
			
			@Override
            public void onSucceed(JSONObject json, BaseResponse response) {
			    // Same lookup as in PasswordBySecurePwd: a non-empty userID is parsed as an int,
			    // otherwise the profile's user id is used. When no stored user matches, only the
			    // flag and token below are updated.
			    UserInfo userInfo = UserContext.getUserByUserID((userID != null && !userID.equals("")) ? Integer.parseInt(userID) : 
			        ProfileManager.getInstance().getUserProfile().getUserId());
                if (userInfo != null) {
                    userInfo.setPassword(newPassword);
                    Ct108UserUtils.setUserNameAndPassword(userInfo);
                }
                IdentityManager.getInstance().getUserIdentity().setPasswordIsModified(true);
                ProfileManager.getInstance().getUserProfile().setToken(newPassword);
                
                doCallback(true, "\u4fee\u6539\u5bc6\u7801\u6210\u529f");//修改密码成功
                AfterSuccessed();
                TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYPASSWORD_SUCCESS,
                        "\u4fee\u6539\u5bc6\u7801\u6210\u529f", null);
			}
			
			@Override
            public void onFailed(int statusCode, String message, JSONObject json, Exception e, BaseResponse response) {
			    // The server's status and message reach doCallback unchanged, while the listener
			    // gets fixed failure text.
			    doCallback(statusCode, message);
			    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYPASSWORD_FAILED,
                        "\u4fee\u6539\u5bc6\u7801\u5931\u8d25", null);
			}
		});
		
	}

    /**
     * Returns 18, the same operation code as the secure-password variant.
     */
    @Override
    public int getOperateCode() {
        return 18;
    }
}
