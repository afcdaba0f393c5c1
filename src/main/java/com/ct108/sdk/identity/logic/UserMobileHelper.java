/*
 * Wraps the phone-related account requests on IdentityManager (opening phone sign-in, changing or
 * unbinding the bound number, verifying a bound number, and two lookup queries). Each public
 * method starts an asynchronous request and passes a UserJsonResponse whose onSucceed updates the
 * shared identity and profile singletons, calls Countdown.destoryCountDown, cancels the optional
 * dialog and then notifies the listener registered through a setter. Open, change and unbind
 * results are also sent to TcyListenerWrapper with success or failure codes. Listeners and the
 * pending phone number live in fields that the handlers read only when the response arrives, so
 * setters should be called before a request is started.
 */
package com.ct108.sdk.identity.logic;

import android.app.Dialog;
import android.content.Context;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.R;
import com.ct108.sdk.core.UserJsonResponse;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.common.UserContext;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnBindPhoneListener;
import com.ct108.sdk.identity.listener.OnMobileLoginListener;
import com.ct108.sdk.identity.listener.OnUnBindPhoneListener;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 处理手机相关的逻辑
 */
public class UserMobileHelper {

    /**
     * Listener fields are read inside the response handlers, not captured when a request starts,
     * so replacing a listener while a request is pending changes who is notified; a null listener
     * simply skips that notification.
     */
    private OnMobileLoginListener onMobileLoginListener;
    private OnBindPhoneListener onBindListener;
    private OnUnBindPhoneListener onUnbindListener;
    private final String UNBIND_MODIFY_ILLEGAL = getStringByName("ct108_java_unbind_modify_illegal");

    /**
     * Number from the latest open or change call, read by the success handler when the response
     * arrives; if a second call starts before the first finishes, both successes store the second
     * number in the profile.
     */
    private String phoneNumber = "";

    /**
     * Callbacks for the two lookup queries are kept in fields rather than captured by the handler,
     * so a newer lookup replaces the callback that an earlier, still-pending lookup will report
     * to.
     */
    private MCallBack isOpenMobileLoginByMobileListener;
    private MCallBack isCanPhoneOpenMobileLoginListener;

    /**
     * 设置手机号绑定回调接口
     * @param listener
     */
    public void setOnBindPhoneListener(OnBindPhoneListener listener){
        this.onBindListener = listener;
    }

    /**
     * 设置开通手机登陆回调接口
     */
    public void setOnMobileLoginListener(OnMobileLoginListener listener){
        this.onMobileLoginListener = listener;
    }

    /**
     * 设置解绑接口回调
     * @param listener
     */
    public void setOnUnBindPhoneListener(OnUnBindPhoneListener listener){
        this.onUnbindListener = listener;
    }

    /**
     * Set only by the deprecated constructor; with the no-argument constructor it stays null and
     * every success path skips cancelling it.
     */
    private Dialog dialog;

    /**
     * 创建手机登录服务操作者
     */
    public UserMobileHelper() {
    }

    /**
     * 新建手机相关操作帮助类。
     * @param dialog
     */
    @Deprecated
    public UserMobileHelper(Context context, Dialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * 开通手机登录
     *
     * @param loginName 手机号
     * @param userName 密码
     */
    public void openMobileLogin(String loginName, String userName) {
        // Stored before the request so openMobileResponse can write the same number to the profile
        // on success.
        phoneNumber = loginName;
        IdentityManager.getInstance().openMobileLogin(loginName, userName, openMobileResponse);
    }

    /**
     * Shared by openMobileLogin and openMobileLoginBySecurePwd. On failure the local listener
     * receives the server message, while TcyListenerWrapper always receives the fixed failure
     * text.
     */
    private UserJsonResponse openMobileResponse = new UserJsonResponse() {
        @Override
        public void onSucceed(JSONObject rspJson, BaseResponse baseResponse) {
            // Local identity and profile state are updated before any listener runs, so listeners
            // already see the phone as bound and sign-in enabled.
            IdentityManager.getInstance().getUserIdentity().setMobilePhoneBound(true);
            IdentityManager.getInstance().getUserIdentity().setMobilePhoneSignInEnabled(true);
            ProfileManager.getInstance().getUserProfile().setMobile(phoneNumber);
            Countdown.destoryCountDown(4);
            if (dialog != null) {
                dialog.cancel();
            }
            if (onMobileLoginListener != null) {
                onMobileLoginListener.OnMobileCompleted(true, "绑定成功", null);
            }
            TcyListenerWrapper.getInstance().onCallback(TcySDKListener.BINDMOBILE_SUCCEES, "绑定成功", null);
        }

        @Override
        public void onFailed(int enumErrorType, String strErrorMsg, JSONObject json, Exception exception, BaseResponse baseResponse) {
            if (onMobileLoginListener != null) {
                onMobileLoginListener.OnMobileCompleted(false, strErrorMsg, null);
            }
            TcyListenerWrapper.getInstance()
                    .onCallback(TcySDKListener.BINDMOBILE_FAILED, "绑定失败", null);

        }
    };

    /**
     * 通过保密区密码开通手机登录
     *
     * @param loginName 手机号
     * @param userName 密码
     * @param mSecurePwd 保密区密码
     */
    public void openMobileLoginBySecurePwd(final String loginName, String userName, String mSecurePwd)
    {
        phoneNumber = loginName;
        // Same flow as openMobileLogin with the extra secure-area password; the result goes
        // through the shared openMobileResponse.
        IdentityManager.getInstance().openMobileLoginBySecure(loginName, userName, mSecurePwd,
                openMobileResponse);
    }

    /**
     * 修改绑定手机
     *
     * @param loginName 手机号
     * @param vCode 验证码
     */
    public void modifyMobileLogin(final String loginName, String vCode) {
        phoneNumber = loginName;
        // Success mirrors the open flow but also updates the saved login record; success and
        // failure use their own fixed texts for the wrapper.
        IdentityManager.getInstance().modifyMobileLogin(loginName, vCode, new UserJsonResponse() {
            @Override
            public void onSucceed(JSONObject rspJson, BaseResponse baseResponse) {
                IdentityManager.getInstance().getUserIdentity().setMobilePhoneBound(true);
                IdentityManager.getInstance().getUserIdentity().setMobilePhoneSignInEnabled(true);
                ProfileManager.getInstance().getUserProfile().setMobile(phoneNumber);
                // Null when no login record has been saved, in which case only the identity and
                // profile are updated.
                UserInfo userInfo = Ct108UserUtils.getLastUserInfo();
                if (userInfo != null){
                    if (StringUtils.isPhoneNumber(userInfo.getPhoneNum())){//如果同名的手机账号则修改登录名
                        userInfo.setPhoneNum(phoneNumber);
                        Ct108UserUtils.setUserNameAndPassword(userInfo);
                    }
                }

                Countdown.destoryCountDown(4);//取消倒计时
                if (dialog != null) {
                    dialog.cancel();//去掉加载框
                }
                if (onMobileLoginListener != null){
                    onMobileLoginListener.OnMobileCompleted(true, "修改绑定成功", null);
                }
                TcyListenerWrapper.getInstance()
                        .onCallback(TcySDKListener.BINDMOBILE_SUCCEES, "修改绑定成功", null);

            }
            @Override
            public void onFailed(int enumErrorType, String strErrorMsg,
                                 JSONObject json, Exception exception, BaseResponse baseResponse) {
                if (onMobileLoginListener != null) {
                    onMobileLoginListener.OnMobileCompleted(false, strErrorMsg, null);
                }
                TcyListenerWrapper.getInstance()
                        .onCallback(TcySDKListener.BINDMOBILE_FAILED, "修改绑定失败", null);
            }
        });
    }

    /**
     * 校验已绑定的手机，成功时保存返回的SmsToken
     *
     * @param loginName 手机号
     */
    public void verifyHadBindMobile(String loginName) {
        // Reports only to onMobileLoginListener, never to TcyListenerWrapper; on success the map
        // carries the server StatusCode and the SmsToken, and the message is null.
        IdentityManager.getInstance().VerifyHadBindMobile(loginName, new UserJsonResponse() {
            @Override
            public void onSucceed(JSONObject rspJson, BaseResponse baseResponse) {
              HashMap<String, Object> dic = new HashMap<String, Object>();
                String smsToken = "";
                // A missing Data object, StatusCode or SmsToken throws and is routed to this
                // handler's own onFailed with code -3, so the listener sees an ordinary failure
                // and no token is saved.
                try{
                    JSONObject data = rspJson.getJSONObject("Data");
                    dic.put("StatusCode", rspJson.getInt("StatusCode"));
                    smsToken = data.getString("SmsToken");
                    dic.put("SmsToken", smsToken);
                }catch (Exception e){
                    e.printStackTrace();
                    onFailed(-3, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), rspJson, e, baseResponse);
                    return;
                }
                // Saved only after every field parsed, so a response that fails parsing never
                // overwrites the stored token.
                ProfileManager.getInstance().getUserProfile().setSmsToken(smsToken);

                Countdown.destoryCountDown(5);
                if (dialog != null) {
                    dialog.cancel();
                }
                if (onMobileLoginListener != null) {
                    onMobileLoginListener.OnMobileCompleted(true, null, dic);
                }
            }

            @Override
            public void onFailed(int enumErrorType, String strErrorMsg,
                    JSONObject json, Exception exception, BaseResponse baseResponse) {
                if (onMobileLoginListener != null) {
                    onMobileLoginListener.OnMobileCompleted(false, strErrorMsg, null);
                }
            }
        });
    }

    public void cancelMobileLogin(String loginName) {

    }

    /**
     * 解绑手机
     *
     * @param userName
     * @param phoneNums
     * @see com.ct108.sdk.identity.logic.UserMobileHelper#unBindPhone(String)
     */
    @Deprecated
    public void unBindPhone(String userName, final String phoneNums) {
        // The userName argument is ignored; the call goes straight to the one-argument overload.
        unBindPhone(phoneNums);
    }

    /**
     * 解绑手机
     */
    public void unBindPhone(String phoneNums) {

        // Success clears the bound and sign-in flags and the profile mobile, then blanks the phone
        // on the saved login record for the current user id, reporting through onUnbindListener
        // and the wrapper.
        IdentityManager.getInstance().unBindMobile(phoneNums, new UserJsonResponse() {
            @Override
            public void onSucceed(JSONObject rspJson, BaseResponse baseResponse) {
                IdentityManager.getInstance().getUserIdentity().setMobilePhoneBound(false);
                IdentityManager.getInstance().getUserIdentity().setMobilePhoneSignInEnabled(false);
                ProfileManager.getInstance().getUserProfile().setMobile("");
                // Looked up by the profile's user id; when no record matches, the saved login data
                // is left unchanged.
                UserInfo user = UserContext.getUserByUserID(
                        ProfileManager.getInstance().getUserProfile().getUserId());
                if (user != null) {
                    user.setPhoneNum("");
                    Ct108UserUtils.setUserNameAndPassword(user);
                }
                Countdown.destoryCountDown(1);
                if (dialog != null) {
                    dialog.cancel();
                }
                if (onUnbindListener!=null){
                 onUnbindListener.onUnBindPhoneCompleted(true,"解绑成功");
                }
                TcyListenerWrapper.getInstance()
                        .onCallback(TcySDKListener.UNBINDMOBILE_SUCCEES, "解绑成功", null);

            }

            @Override
            public void onFailed(int enumErrorType, String strErrorMsg,
                    JSONObject json, Exception exception, BaseResponse baseResponse) {
                if (onUnbindListener!=null){
                    onUnbindListener.onUnBindPhoneCompleted(false,strErrorMsg);
                }
                TcyListenerWrapper.getInstance()
                        .onCallback(TcySDKListener.UNBINDMOBILE_FAILED, "解绑失败", null);
            }
        });
    }

    public void isOpenMobileLoginByMobile(String mobile, final MCallBack mCallBack) {
        // Same query with no event type; null is passed through to IdentityManager.
        isOpenMobileLoginByMobile(mobile, mCallBack, null);
    }

    /**
     * 根据手机号检测是否开通一键登录
     *
     * @param mobile 手机号
     * @param mCallBack 返回回调
     * @param eventType 埋点事件枚举
     */
    public void isOpenMobileLoginByMobile(final String mobile, final MCallBack mCallBack, EventType eventType) {
        this.isOpenMobileLoginByMobileListener = mCallBack;
        // The success map always has StatusCode 0 plus UserName, UserID and Mobile copied from
        // Data; JSONObject.get throws when a key is absent, which becomes a -3 failure.
        IdentityManager.getInstance().IsOpenMobileLoginByMobile(mobile, new UserJsonResponse() {
            @Override
            public void onSucceed(JSONObject rspJson, BaseResponse baseResponse) {
                HashMap<String, Object> dic = new HashMap<String, Object>();
                try {
                    JSONObject data = rspJson.getJSONObject("Data");
                    dic.put("StatusCode", 0);
                    dic.put("UserName", data.get("UserName"));
                    dic.put("UserID", data.get("UserID"));
                    dic.put("Mobile", data.get("Mobile"));
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailed(-3, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), rspJson, e, baseResponse);
                    return;
                }

                if (isOpenMobileLoginByMobileListener != null) {
                    isOpenMobileLoginByMobileListener.onCompleted(0, "", dic);
                }
            }

            @Override
            public
            void onFailed(int enumErrorType, String strErrorMsg, JSONObject json, Exception exception, BaseResponse baseResponse) {
                // Failure passes only the error code; the message argument is always an empty
                // string here.
                if (isOpenMobileLoginByMobileListener != null) {
                    isOpenMobileLoginByMobileListener.onCompleted(enumErrorType, "", null);
                }
            }
        }, eventType);
    }

    public void isCanPhoneOpenMobileLogin(String mobile, final MCallBack mCallBack) {
        this.isCanPhoneOpenMobileLoginListener = mCallBack;
        // On success the callback code is always 0 and the server's own StatusCode is placed in
        // the map, so callers read the map to learn the server's answer; failure passes both code
        // and message.
        IdentityManager.getInstance().IsCanPhoneOpenMibleLogin(mobile, new UserJsonResponse() {
            @Override
            public void onSucceed(JSONObject rspJson, BaseResponse baseResponse) {
                HashMap<String, Object> dic = new HashMap<String, Object>();
                try {
                    dic.put("StatusCode", rspJson.getInt("StatusCode"));
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailed(-3, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), rspJson, e, baseResponse);
                    return;
                }

                if (isCanPhoneOpenMobileLoginListener != null) {
                    isCanPhoneOpenMobileLoginListener.onCompleted(0, "", dic);
                }
            }

            @Override
            public
            void onFailed(int enumErrorType, String strErrorMsg,
                          JSONObject json, Exception exception, BaseResponse baseResponse) {
                if (isCanPhoneOpenMobileLoginListener != null) {
                    isCanPhoneOpenMobileLoginListener.onCompleted(enumErrorType, strErrorMsg, null);
                }
            }
        });
    }

    private String getStringByName(String name) {
        // Resolves a string resource by its name at run time rather than through a generated
        // resource id.
        return PackageUtilsInCommon.findStringByName(name);
    }

}
