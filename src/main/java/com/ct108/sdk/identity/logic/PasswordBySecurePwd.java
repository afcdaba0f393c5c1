/*
 * Changes the account password after checking a secure password, using two chained server calls.
 * Update first asks IdentityManager for a per-user random key. It passes securePwd and that key to
 * JniHelper.c and sends the result along with the new password. On success it updates the saved
 * user record, the profile token and the password-modified flag, then reports success through
 * doCallback and the TcyListenerWrapper listener. Every failure, including a malformed key
 * response, goes to doCallback and the failure listener event.
 */
package com.ct108.sdk.identity.logic;

import android.content.Context;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.JniHelper;
import com.ct108.sdk.R;
import com.ct108.sdk.core.UserJsonResponse;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.common.UserContext;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import org.json.JSONObject;

public class PasswordBySecurePwd extends Password{
	
	/**
	 * Must be set through setSecurePwd before Update runs. It is read only when the key response
	 * arrives, so if it was never set, null is what reaches JniHelper.c.
	 */
	private String securePwd;

	public PasswordBySecurePwd(Context context, String userID, String newPassword) {
		super(context, userID, newPassword);
	}
	
	public void setSecurePwd(String securePwd) {
		this.securePwd = securePwd;
	}

	@Override
	protected void Update() {
		//obtain user random key, then encrypt securePwd
        IdentityManager.getInstance().getUserRandomKey(new UserJsonResponse() {

            @Override
            public void onSucceed(JSONObject json, BaseResponse response) {
                String userRandomKey = null;
                try {
                    JSONObject obj = json.getJSONObject("Data");
                    userRandomKey = obj.get("RandomKey").toString();
                }
                catch(Exception e) {
                    e.printStackTrace();
                    // A missing Data object or RandomKey field is routed into this callback's own
                    // failure path with code -3. The caller then gets the same failure callbacks
                    // as for a server error, and the password request is never sent.
                    onFailed(-3, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), json, e, response);
                    return;
                }
                
                // The result of JniHelper.c is what goes to the server in place of the plain
                // securePwd.
                String pwdOfMD5 = JniHelper.c(securePwd, userRandomKey);
                IdentityManager.getInstance().updatePasswordBySecurePwd(newPassword, pwdOfMD5, new UserJsonResponse() {
                    
                    @Override
                    public void onSucceed(JSONObject json, BaseResponse response) {
                        // A non-empty userID must be numeric text, because it goes through
                        // Integer.parseInt. A null or empty userID falls back to the logged-in
                        // profile's user id.
                        UserInfo userInfo = UserContext.getUserByUserID((userID != null && !userID.equals("")) ? Integer.parseInt(userID) : ProfileManager.getInstance().getUserProfile().getUserId());
                        if (userInfo != null) {
                            userInfo.setPassword(newPassword);
                            Ct108UserUtils.setUserNameAndPassword(userInfo);
                        }
                        IdentityManager.getInstance().getUserIdentity().setPasswordIsModified(true);                        
                        ProfileManager.getInstance().getUserProfile().setToken(newPassword);
                        
                        // doCallback runs after the stored record, flag and token above are
                        // updated. AfterSuccessed and the listener event follow it in that order.
                        doCallback(true, "\u4fee\u6539\u5bc6\u7801\u6210\u529f");//修改密码成功
                        AfterSuccessed();
                        TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYPASSWORD_SUCCESS,
                                "\u4fee\u6539\u5bc6\u7801\u6210\u529f", null);
                    }
                    
                    @Override
                    public void onFailed(int statusCode, String message, JSONObject json, Exception e, BaseResponse response) {
                        // The server's status code and message are passed through unchanged to
                        // doCallback. The listener always receives the fixed failure text instead.
                        doCallback(statusCode, message);
                        TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYPASSWORD_FAILED,
                                "\u4fee\u6539\u5bc6\u7801\u5931\u8d25", null);   
                    }
                });
            }
            
            @Override
            public void onFailed(int statusCode, String message, JSONObject json, Exception e, BaseResponse response) {
                doCallback(statusCode, message);
                TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYPASSWORD_FAILED,
                        "\u4fee\u6539\u5bc6\u7801\u5931\u8d25", null);   
            }
        });
		
	}

    /**
     * Returns the same code, 18, as PasswordWithoutVerify.
     */
    @Override
    public int getOperateCode() {
        return 18;
    }
}
