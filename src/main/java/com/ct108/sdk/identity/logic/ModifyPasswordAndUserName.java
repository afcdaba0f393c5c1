/*
 * Changes the signed-in account's login name and password in one server request, then copies the
 * outcome into local state and two sets of callbacks. update sends the request, and a success
 * updates the saved user record, the profile and the identity flags, then raises the global name
 * and password success events before the per-call listener. On failure the server may still report
 * that the name alone changed, in which case only name state is updated; otherwise both failure
 * events fire. The listener, when set, gets one completion call per response, with a map of
 * whatever status fields were parsed.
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
import com.ct108.sdk.identity.listener.OnModifyPasswordAndUserNameListener;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class ModifyPasswordAndUserName {
    /**
     * May be null; every call on it is guarded.
     */
    private OnModifyPasswordAndUserNameListener listener;

    /**
     * The context argument is accepted but not kept.
     */
    public ModifyPasswordAndUserName(Context context, OnModifyPasswordAndUserNameListener listener) {
        this.listener = listener;
    }

    /**
     * Returns at once; results arrive in the anonymous handler, which captures newusername and
     * newpassword so it can write them into local state.
     */
    public void update(final String newusername, final String newpassword) {
        IdentityManager.getInstance().updateUsernameAndPassword(newusername, newpassword, new UserJsonResponse() {


            @Override
            public void onSucceed(JSONObject data, BaseResponse headers) {

                int statusCode;
                HashMap<String, Object> result = new HashMap<String, Object>();
                try {
                    // A reply without an integer StatusCode is routed to onFailed with code -3 and
                    // the same data. There the same field read fails again, so control falls
                    // through to the combined-failure path.
                    statusCode = data.getInt("StatusCode");
                    result.put("StatusCode", statusCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailed(-3, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), data, e, headers);
                    return;
                }
                // Looks up the locally saved user by the profile's current ID; if none is stored,
                // only the profile and identity state below change.
                UserInfo Currentuser = UserContext.getUserByUserID(ProfileManager.getInstance().getUserProfile().getUserId());
                if(Currentuser!= null){
                    Currentuser.setName(newusername);
                    Currentuser.setPassword(newpassword);
                    Ct108UserUtils.setUserNameAndPassword(Currentuser);
                }
                // Both global success events are raised because the one request changed both
                // values.
                TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYNAME_SUCCESS,"修改登录名成功", null);
                TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYPASSWORD_SUCCESS, "修改密码成功", null);

                // The profile's token is set to the new password itself.
                ProfileManager.getInstance().getUserProfile().setToken(newpassword);
                ProfileManager.getInstance().getUserProfile().setUsername(newusername);
                // After a successful change the name can no longer be modified, and the password
                // is marked as modified.
                IdentityManager.getInstance().getUserIdentity().setAllowModifyUsername(false);
                IdentityManager.getInstance().getUserIdentity().setPasswordIsModified(true);
                if (null != listener) {
                    listener.OnModifyPasswordAndUserNameCompleted(true, "修改成功", result);
                }


            }

            @Override
            public void onFailed(int statusCode, String desc, JSONObject data, Exception ex, BaseResponse headers) {

                // Filled only from the server's reply; stays empty when data is null or its first
                // read fails.
                HashMap<String, Object> result = new HashMap<String, Object>();
                if(data != null) {
                    try {
                        JSONObject Data = data.getJSONObject("Data");
                        result.put("StatusCode", data.getInt("StatusCode"));
                        // Partial success: IsUpdateUserNameSuccessed true means the name changed
                        // even though the request failed overall. If that field is missing or not
                        // a Boolean, the cast or lookup throws and control drops to the
                        // combined-failure path, with result possibly holding only StatusCode.
                        boolean isupdatenamesuccess = (Boolean) Data.get("IsUpdateUserNameSuccessed");
                        result.put("IsUpdateUserNameSuccessed", isupdatenamesuccess);
                        result.put("IsUpdatePasswordSuccessed", Data.get("IsUpdatePasswordSuccessed"));
                        // Only the name is written locally; password and token stay as they were,
                        // and the listener still receives false.
                        if (isupdatenamesuccess) {
                            ProfileManager.getInstance().getUserProfile().setUsername(newusername);
                            UserInfo Currentuser = UserContext.getUserByUserID(ProfileManager.getInstance().getUserProfile().getUserId());
                            if(Currentuser!= null){
                                Currentuser.setName(newusername);
                                Ct108UserUtils.setUserNameAndPassword(Currentuser);
                            }
                            IdentityManager.getInstance().getUserIdentity().setAllowModifyUsername(false);
                            TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYNAME_SUCCESS, "修改登录名成功", null);
                            TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYPASSWORD_FAILED, "修改密码失败", null);

                            if (null != listener) {
                                listener.OnModifyPasswordAndUserNameCompleted(false, desc, result);
                            }
                            // Returning here stops the name-failed event below from also firing.
                            return;
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reached when data is null, a read threw, or the name was not updated.
                TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYNAME_FAILED, "修改登录名失败", null);
                TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYPASSWORD_FAILED, "修改密码失败", null);
                if (null != listener) {
                    listener.OnModifyPasswordAndUserNameCompleted(false, desc, result);
                }
            }
        });
    }

}
