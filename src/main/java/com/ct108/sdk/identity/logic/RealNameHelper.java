/*
 * Fetches real-name verification settings from the server for a scene and decides whether to show
 * the real-name dialog. obtainRealNameConfig parses each response into a RealNameConfigInfo for
 * its callback. For the after-login and before-pay scenes it also copies the flags into the shared
 * CertificationInfo held by CT108SDKManager. The login and one-key entry points request their own
 * scene plus the before-pay scene. obtainRealNameConfigAndRegister chains the login fetch into
 * realNameRegister, which reads the after-login flag that fetch stored.
 */
package com.ct108.sdk.identity.logic;

import com.ct108.bean.CertificationInfo;
import com.ct108.bean.RealNameConfigInfo;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.R;
import com.ct108.sdk.callback.ObtainRealNameConfigCallBack;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.core.UserJsonResponse;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.listener.OnGetRealNameConfigListener;
import com.ct108.sdk.identity.ui.RealNameAuthenticationDialog;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;
import com.cymevo.m.cthttp.response.BaseResponse;

import org.json.JSONObject;

public class RealNameHelper {

    /**
     * Public and static, so one value is shared by all callers. This class itself never reads it.
     */
    public static int userId;

    /**
     * Scene codes sent to the server and compared in obtainRealNameConfig. Only 1 and 2 update
     * CertificationInfo.
     */
    public static final int SCENE_BEFORE_DEFAULT = 0;// 默认场景
    public static final int SCENE_AFTER_LOGIN = 1;// 登陆成功后场景
    public static final int SCENE_BEFORE_PAY = 2;// 支付前场景

    public static int getUserId() {
        return userId;
    }

    public static void setUserId(int userId) {
        RealNameHelper.userId = userId;
    }

    /**
     * 获取实名配置，完成后通知监听器；已实名或禁止实名时只获取第三方绑定信息
     */
    public void obtainRealNameConfigForLogin(final int scene, final OnGetRealNameConfigListener onGetRealNameConfigListener) {
        if (!ChannelConfigHelper.getInstance().isForbidTcyRealnameRegister()
                && !ProfileManager.getInstance().getUserProfile().isRealNameAuthention()) {
            // Both onSuccess and onFailed call onShow, so the listener fires whether or not the
            // fetch worked. After a failure, realNameRegister sees whatever after-login flag
            // CertificationInfo already held.
            this.obtainRealNameConfig(scene, new ObtainRealNameConfigCallBack() {
                public void onSuccess(RealNameConfigInfo realNameConfigIn) {
                    if (onGetRealNameConfigListener != null) {
                        onGetRealNameConfigListener.onShow();
                    }
                }

                public void onFailed(int statusCode, String message) {
                    if (onGetRealNameConfigListener != null) {
                        onGetRealNameConfigListener.onShow();
                    }
                }
            });
            
            //获取支付场景下的配置
            this.obtainRealNameConfig(SCENE_BEFORE_PAY, null);
        } else {
            //获取与第三方渠道相关的绑定信息
        	UserInfoVerifyHelper.getInstance().obtainThirdBindInfo();
        }
    }
    
    /**
     * 获取实名配置，完成后通知监听器
     */
    public void obtainRealNameConfigForOnekeyDialog(final int scene, final OnGetRealNameConfigListener onGetRealNameConfigListener) {
        // Unlike obtainRealNameConfigForLogin, this runs without the forbid or already-verified
        // checks.
        this.obtainRealNameConfig(scene, new ObtainRealNameConfigCallBack() {
            public void onSuccess(RealNameConfigInfo realNameConfigIn) {
                if (onGetRealNameConfigListener != null) {
                    onGetRealNameConfigListener.onShow();
                }
            }

            public void onFailed(int statusCode, String message) {
                if (onGetRealNameConfigListener != null) {
                    onGetRealNameConfigListener.onShow();
                }
            }
        });
        
        //获取支付场景下的配置
        this.obtainRealNameConfig(SCENE_BEFORE_PAY, null);
    }

    /**
     * 获取验证信息，并决定是否弹出实名认证
     */
    public static void obtainRealNameConfigAndRegister() {
        RealNameHelper helper = new RealNameHelper();
        helper.obtainRealNameConfigForLogin(SCENE_AFTER_LOGIN, new OnGetRealNameConfigListener() {
            
            @Override
            public void onShow() {
                realNameRegister();
            }
        });
    }

    /**
     * 实名认证（弹出或者获取绑定信息）
     */
    public static void realNameRegister() {
        if (ChannelConfigHelper.getInstance().isFromTcyApp())//如果从Tcy应用登录，就不弹认证框了
            return;
        // Repeats the forbid and already-verified checks from obtainRealNameConfigForLogin, so a
        // direct call still skips verified users.
        if (!ChannelConfigHelper.getInstance().isForbidTcyRealnameRegister()
                && !ProfileManager.getInstance().getUserProfile().isRealNameAuthention()) {
            // Reads the flag that obtainRealNameConfig sets from IsOpen for SCENE_AFTER_LOGIN.
            boolean showRealNameDialogAfterLogin = CT108SDKManager.getInstance().getCertificationInfo().isShowRealNameDialogAfterLogin();
            if (showRealNameDialogAfterLogin) {
                new RealNameAuthenticationDialog(CT108SDKManager.getInstance().getTopContext(), null).setSceneType(RealNameHelper.SCENE_AFTER_LOGIN).show();
            }else
          //获取与第三方渠道相关的绑定信息
                UserInfoVerifyHelper.getInstance().obtainThirdBindInfo();
        }
    }

    /**
     * 获取实名信息
     */
    public void obtainRealNameConfig(final int scene, final ObtainRealNameConfigCallBack obtainRealNameConfigCallBack) {
        IdentityManager.getInstance().obtainRealNameConfig(scene, new UserJsonResponse() {
            public void onSucceed(final JSONObject json, BaseResponse response) {
                CertificationInfo certificationInfo = CT108SDKManager.getInstance().getCertificationInfo();
                RealNameConfigInfo realNameConfigInfo = new RealNameConfigInfo();

                // optJSONObject yields null when Data is absent or not an object. The first
                // getBoolean then throws, and the catch reports it as a -3 failure.
                JSONObject jsonObject = json.optJSONObject("Data");

                try {
                    realNameConfigInfo.setAllowDefault(jsonObject.getBoolean("AllowDefault"));

                    realNameConfigInfo.setForce(jsonObject.getBoolean("IsForce"));

                    realNameConfigInfo.setOpen(jsonObject.getBoolean("IsOpen"));

                    // All three keys were already read above, so these writes happen all together
                    // or not at all. Example: IsForce true, AllowDefault false and IsOpen true
                    // give allowClose false, allowDefault false and show true for that scene.
                    // SCENE_BEFORE_DEFAULT changes nothing here; only the returned
                    // RealNameConfigInfo carries its values.
                    if (scene == SCENE_AFTER_LOGIN) {
                        certificationInfo.setAllowDefaultAfterLogin(jsonObject.getBoolean("AllowDefault"));
                        certificationInfo.setAllowCloseAfterLogin(!jsonObject.getBoolean("IsForce"));
                        certificationInfo.setShowRealNameDialogAfterLogin(jsonObject.getBoolean("IsOpen"));
                    }else if(scene == SCENE_BEFORE_PAY){
                        certificationInfo.setAllowDefaultBeforePay(jsonObject.getBoolean("AllowDefault"));
                        certificationInfo.setAllowCloseBeforePay(!jsonObject.getBoolean("IsForce"));
                        certificationInfo.setShowRealNameDialogBeforePay(jsonObject.getBoolean("IsOpen"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailed(-3, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), json, e, response);
                    return;
                }

                // A null callback, as in the before-pay request, leaves the CertificationInfo
                // update as the only effect.
                if (obtainRealNameConfigCallBack != null) {
                    obtainRealNameConfigCallBack.onSuccess(realNameConfigInfo);
                }
            }

            public void onFailed(int statusCode, String message, JSONObject json, Exception e, BaseResponse response) {
                if (obtainRealNameConfigCallBack != null) {
                    obtainRealNameConfigCallBack.onFailed(statusCode, message);
                }
            }
        });
    }

}
