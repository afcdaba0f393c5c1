/*
 * Implements the AccountApi facade by handing account work to the CT108 identity SDK and by
 * launching the account module's screens with intent extras. Most request methods build a fresh
 * SDK helper per call, wrap the caller's listener in an adapter that forwards the result only when
 * that listener is non-null, and then start the request. Helpers that take their listener through
 * a setter always get it before the request is started. Shared state lives only in singletons such
 * as AccountConfigUtils, AppProtocol, CT108SDKManager, IdentityManager and RequestManager. A
 * successful account login also pushes the request cookie into RequestManager's headers.
 */
package com.uc108.mobile.gamecenter.accountmodule.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ct108.bean.RealNameConfigInfo;
import com.ct108.plugin.AppProtocol;
import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.bean.ThirdBindInfoBean;
import com.ct108.sdk.bean.ThirdUserInfo;
import com.ct108.sdk.callback.BindThirdAccountCallBack;
import com.ct108.sdk.callback.ObtainRealNameConfigCallBack;
import com.ct108.sdk.callback.ObtainThirdUserInfoCallBack;
import com.ct108.sdk.callback.UserInfoVerifyCallBack;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.ThirdLogin.ThirdBindHelper;
import com.ct108.sdk.identity.ThirdLogin.ThirdInfoVerifyHelper;
import com.ct108.sdk.identity.ThirdLogin.ThirdLoginHelper;
import com.ct108.sdk.identity.ThirdLogin.ThirdUserInfoHelper;
import com.ct108.sdk.identity.common.UserContext;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.listener.OnMobileLoginListener;
import com.ct108.sdk.identity.listener.OnModifyNicknameListener;
import com.ct108.sdk.identity.listener.OnModifySexListener;
import com.ct108.sdk.identity.listener.OnModifyUsernameListener;
import com.ct108.sdk.identity.listener.OnNicknameCanUpdateListener;
import com.ct108.sdk.identity.listener.OnRealNameListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.listener.OnUpdateAreaListener;
import com.ct108.sdk.identity.listener.OnUpdateBirthdayListener;
import com.ct108.sdk.identity.logic.AccountHelper;
import com.ct108.sdk.identity.logic.QRCodeLoginHelper;
import com.ct108.sdk.identity.logic.RealNameHelper;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserInfoHelper;
import com.ct108.sdk.identity.logic.UserInfoVerifyHelper;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.profile.ProfileManager;
import com.cymevo.m.cthttp.RequestManager;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.account.AccountApi;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.gamecenter.accountmodule.ui.LoginActivity;
import com.uc108.mobile.gamecenter.accountmodule.ui.ModifyPhoneStep1Activity;
import com.uc108.mobile.gamecenter.accountmodule.ui.ModifyUsernameActivity;
import com.uc108.mobile.gamecenter.accountmodule.ui.NewAccountSafeActivity;
import com.uc108.mobile.gamecenter.accountmodule.ui.NewModifyNickNameActivity;
import com.uc108.mobile.gamecenter.accountmodule.ui.SwitchAccountActivity;
import com.uc108.mobile.gamecenter.accountmodule.ui.UIHelper;
import com.uc108.mobile.gamecenter.accountmodule.ui.UpgradeAccountStep1Activity;
import com.uc108.mobile.gamecenter.accountmodule.ui.VerifySecurePwdActivity;
import com.uc108.mobile.gamecenter.accountmodule.utils.AccountConfigUtils;
import com.uc108.mobile.gamecenter.accountmodule.utils.AccountDialogUtils;
import com.uc108.mobile.tcy.userlibrary.UserApi;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Declares no fields, so an instance keeps nothing between calls; every result reaches the caller
 * only through the listener or callback passed into that call.
 */
public class AccountApiImpl implements AccountApi {
    @Override
    public void openUpgradeAccountStep1(final Context context) {
        // The helper decides which of the three pages applies and calls back one of them; each
        // page is then started from the captured context.
        AccountHelper helper = new AccountHelper();
        helper.bindPhone(new AccountHelper.BindPhoneListener() {
            @Override
            public void showBindPhoneUnbindNotSecuredPwdPage() {
                // No secured password yet: go straight to the first upgrade step, tagged with
                // UpdateAccountType 0.
                Intent intent = new Intent(context, UpgradeAccountStep1Activity.class);
                intent.putExtra("UpdateAccountType", 0);//普通账号
                context.startActivity(intent);
            }

            @Override
            public void showBindPhoneUnbindHasSecuredPwdPage() {
                // A secured password exists, so it must be verified first; the same
                // UpdateAccountType 0 travels with the intent.
                Intent intent = new Intent(context, VerifySecurePwdActivity.class);
                intent.putExtra("UpdateAccountType", 0);//普通账号
                context.startActivity(intent);
            }

            // When a mobile is already bound, no page opens and the call ends silently.
            @Override
            public void showBindPhoneisBoundMobilePage() {

            }
        });
    }

    /**
     * Delegates with isClearOtherActivity set to true, so this overload always asks LoginActivity
     * to clear other activities.
     */
    @Override
    public void openLoginActivity(Context context, boolean isFromSetting) {
        openLoginActivity(context, isFromSetting, true);
    }

    @Override
    public void openLoginActivity(Context context, boolean isFromSetting,
                                  boolean isClearOtherActivity) {
        // The extra keys are literal strings and must match the keys the receiving activity reads;
        // a mismatch gives no error, only a default value there.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("fromSetting", isFromSetting);
        intent.putExtra("isclearotheractivity", isClearOtherActivity);
        context.startActivity(intent);
    }

    @Override
    public void openLoginActivity(Context context) {
        // Sends no extras, so LoginActivity falls back to its own defaults for every flag.
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void openLoginActivity(Context context, String username, String password) {
        // Prefills the login form: fromSetting is fixed to false and clearing to true, and the
        // credentials travel as "usernameEt" and "passwordEt".
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("fromSetting", false);
        intent.putExtra("isclearotheractivity", true);
        intent.putExtra("usernameEt", username);
        intent.putExtra("passwordEt", password);
        context.startActivity(intent);
    }

    @Override
    public void openLoginActivity(Context context, boolean isWanttologin, boolean isKickOut, int deliverShareBean) {
        // A null context makes the call a no-op instead of building an intent with it.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // "isLogin" is always true here; isWanttologin is passed under "haveBack", and
        // deliverShareBean travels as an int extra.
        intent.putExtra("isLogin", true);
        intent.putExtra("haveBack", isWanttologin);
        intent.putExtra("isKickOut", isKickOut);
        intent.putExtra("deliverShareBean", deliverShareBean);
        context.startActivity(intent);
    }

    @Override
    public void openFindPwd(Context context) {
        UIHelper.showFindPwdActivity(context, "");
    }

    /**
     * The notLoginedByRequirement argument is not used; the only effect is the short toast.
     */
    @Override
    public void openFirstLoginActivity(Context context, int notLoginedByRequirement) {
        //已删除首登界面
        ToastUtils.showToast("首登页面已删除", Toast.LENGTH_SHORT);
    }

    /**
     * Returns false for every activity, so no caller ever treats one as the first-login page.
     */
    @Override
    public boolean isFirstLoginActivity(Activity activity) {
        //已删除首登界面
        return false;
    }

    @Override
    public void openModifyNicknameActivity(Activity activity, int requestCode) {
        // Started for a result so the calling activity's onActivityResult later receives
        // requestCode; activity must be non-null.
        Intent intent = new Intent(activity, NewModifyNickNameActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openModifyUsernameActivity(Context context) {
        Intent intent = new Intent(context, ModifyUsernameActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setLoginOutFlag(boolean isLoginOut) {
        // Pairs with getLoginOutFlag below; both read and write through the AccountConfigUtils
        // singleton.
        AccountConfigUtils.getInstance().setLoginOutFlag(isLoginOut);
    }

    @Override
    public boolean getLoginOutFlag() {
        return AccountConfigUtils.getInstance().getLoginOutFlag();
    }

    @Override
    public void setDoBindMobileTask(boolean isDoBindMobileTask) {
        // Stored through the same AccountConfigUtils singleton as the other account flags; this
        // class offers no getter for it.
        AccountConfigUtils.getInstance().setDoBindMobileTask(isDoBindMobileTask);
    }

    @Override
    public String getProtocalKeyBirthday() {
        // Constant protocol key; the same string is returned on each call, as is "UserID" below.
        return "Birthday";
    }

    @Override
    public String getProtocalKeyUserid() {
        return "UserID";
    }

    @Override
    public void openModifyPhoneStep1(Context context) {
        Intent intent = new Intent(context, ModifyPhoneStep1Activity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLastTcyUserId() {
        // Read from the AppProtocol singleton at call time; nothing is cached here.
        return AppProtocol.getInstance().getLastTcyUserId();
    }

    @Override
    public boolean getIsFirstRegister() {
        return AccountConfigUtils.getInstance().getIsFirstRegister();
    }

    @Override
    public void setKeyAccountBindQQ(String account, boolean isBindQQ) {
        // Stored per account string, so each account keeps its own QQ-bound flag;
        // getKeyAccountBindQQ reads it back.
        AccountConfigUtils.getInstance().setKeyAccountBindQQ(account, isBindQQ);
    }

    @Override
    public void showNewAccountSafeActivity(Context context) {
        context.startActivity(new Intent(context, NewAccountSafeActivity.class));
    }

    @Override
    public void updateUsername(String username, final UpdateUsernameListener updateUsernameListener) {
        // A fresh helper per call; with a null listener the request still runs but its result is
        // dropped.
        UserInfoHelper userInfoHelper = new UserInfoHelper();
        userInfoHelper.updateUsername(username, new OnModifyUsernameListener() {
            @Override
            public void onModifyUsernameCompleted(boolean isSucess, String response) {
                if (updateUsernameListener != null) {
                    updateUsernameListener.onModifyUsernameCompleted(isSucess, response);
                }
            }
        });
    }

    @Override
    public void setQQLoginEnable(int enable) {
        AccountConfigUtils.getInstance().setQQLoginEnable(enable);
    }

    @Override
    public void setWechatLoginEnable(int enable) {
        AccountConfigUtils.getInstance().setWechatLoginEnable(enable);
    }

    @Override
    public void obtainRealNameConfig(final int gameId, final RealNameConfigListener realNameConfigListener) {
        // The try covers creating the helper and issuing the request; an exception there is only
        // printed, and the listener then gets neither onresult nor onerror.
        try {
            RealNameHelper helper = new RealNameHelper();
            helper.obtainRealNameConfig(gameId, new ObtainRealNameConfigCallBack() {
                @Override
                public void onSuccess(RealNameConfigInfo config) {
                    // A successful reply with a null config calls nothing, so the listener hears
                    // nothing at all; only isOpen and isForce are passed on.
                    if (config != null && realNameConfigListener != null) {
                        realNameConfigListener.onresult(config.isOpen(), config.isForce());
                    }
                }

                @Override
                public void onFailed(int errorType, String msg) {
                    // errorType and msg are dropped; the listener only learns that the request
                    // failed.
                    if (realNameConfigListener != null) {
                        realNameConfigListener.onerror();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cardIDTrueName(String cardId, String trueName, final CardIDTrueNameListener listener) {
        // code, msg and args are handed to the caller's listener unchanged.
        UserInfoHelper userInfoHelper = new UserInfoHelper();
        userInfoHelper.cardIDTrueName(cardId, trueName, new OnRealNameListener() {
            @Override
            public void onRealNameCompleted(int code, String msg, HashMap<String, Object> args) {
                if (listener != null) {
                    listener.onRealNameCompleted(code, msg, args);
                }
            }
        });
    }

    @Override
    public boolean isRegisteredByOneKey() {
        // Read from the current user identity held by the IdentityManager singleton.
        return IdentityManager.getInstance().getUserIdentity().isRegisteredByOneKey();
    }

    @Override
    public void obtainThirdBindInfoForApp(List<JSONObject> SendJSONParam, final ObtainThirdBindInfoForAppListener listener) {
        UserInfoVerifyHelper helper = UserInfoVerifyHelper.getInstance();
        helper.obtainThirdBindInfoForApp(SendJSONParam, new UserInfoVerifyCallBack() {
            @Override
            public void onSuccess(List<ThirdBindInfoBean> infoList) {
                // A list with fewer than two entries returns before the listener is called, so the
                // caller gets no reply; a list holding only a type 11 entry is one such case.
                if (infoList.size() < 2) {
                    return;
                }
                ThirdBindInfoBean weChatThirdBindInfoBean = null;
                ThirdBindInfoBean qqThirdBindInfoBean = null;
                // Scans every entry: user type 11 fills weChatThirdBindInfoBean and type 1 fills
                // qqThirdBindInfoBean, a later entry of the same type overwrites an earlier one,
                // and other types are ignored.
                for (ThirdBindInfoBean infoBean : infoList) {
                    if (infoBean.getUserType() == 11) {
                        weChatThirdBindInfoBean = infoBean;
                    }
                    if (infoBean.getUserType() == 1) {
                        qqThirdBindInfoBean = infoBean;
                    }
                }
                // The null check comes after the scan, so a missing listener only skips the final
                // call.
                if (listener == null) {
                    return;
                }
                // Four flags in order: type 11 bound, type 11 bound in this app group, type 1
                // bound, type 1 bound in this app group; a missing slot yields false for both of
                // its flags. Example: entries [type 11 bound in both, type 5] give (true, true,
                // false, false).
                listener.onRsult(
                        weChatThirdBindInfoBean == null ? false : weChatThirdBindInfoBean.isBindThirdAccount(),
                        weChatThirdBindInfoBean == null ? false : weChatThirdBindInfoBean.isBindThisAppGroupThirdAccount(),
                        qqThirdBindInfoBean == null ? false : qqThirdBindInfoBean.isBindThirdAccount(),
                        qqThirdBindInfoBean == null ? false : qqThirdBindInfoBean.isBindThisAppGroupThirdAccount());
            }

            // Failures are swallowed; the listener gets no call.
            @Override
            public void onFailed(int errorType, String msg) {

            }
        });
    }

    @Override
    public boolean isThirdLoginWaySupported(Context context, int thirdAccountTag) {
        // Static check in ThirdLoginHelper; no helper instance is built.
        return ThirdLoginHelper.isThirdLoginWaySupported(context, thirdAccountTag);
    }

    @Override
    public void bindThirdAccount(int thirdAccountTag, final BindThirdAccountListener listener) {
        // Uses the SDK's top context, not one from the caller; the ThirdUserInfo returned on
        // success is not forwarded, only the fact of success.
        ThirdBindHelper thirdBindHelper = new ThirdBindHelper(CT108SDKManager.getInstance().getTopContext());
        thirdBindHelper.bindThirdAccount(thirdAccountTag, new BindThirdAccountCallBack() {
            @Override
            public void onSuccess(ThirdUserInfo info) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFaile(int errorCode, String errorDesc) {
                if (listener != null) {
                    listener.onFaile(errorCode, errorDesc);
                }
            }
        });
    }

    @Override
    public void tcyPluginWrapperInit(Context context, final TcyPluginWrapperInitListener listener) {
        // statusCode, statusValue and table are forwarded to the caller's listener as received.
        TcyPluginWrapper.init(context, new TcySDKListener() {
            @Override
            public void onCallback(int statusCode, String statusValue, Hashtable<String, String> table) {
                if (listener != null) {
                    listener.onCallback(statusCode, statusValue, table);
                }
            }
        });
    }

    @Override
    public void updateArea(String area) {
        // No listener is attached, so the outcome of this area update is not reported;
        // modifyLocation is the variant that reports it.
        UserInfoHelper userInfoHelper = new UserInfoHelper();
        userInfoHelper.updateArea(area);
    }

    @Override
    public void loginAndCallback(Context context, int userType, String username, String password, String userProtocalVersion, final LoginAndCallbackListener listener) {
        // Passes a null eventType, which selects the shorter login call in the overload below.
        loginAndCallback(context, userType, username, password, userProtocalVersion, listener, null);
    }

    @Override
    public void loginAndCallback(Context context, int userType, String username, String password, String userProtocalVersion, final LoginAndCallbackListener listener, EventType eventType) {
        // The completion listener is set before login starts so the result is captured.
        UserLoginHelper userLoginHelper = new UserLoginHelper(context);
        userLoginHelper.setLoginCompleted(new OnLoginCompletedListener() {
            @Override
            public void onLoginCompleted(int loginCode, String loginMsg, HashMap<String, Object> extraData) {
                // A loginCode of 0 is taken as success: the request cookie is installed as
                // RequestManager's header map before the caller's listener runs, so requests made
                // from that listener already carry it.
                if (loginCode == 0) {
                    //请求管理器设置登陆信息
                    RequestManager.getInstance().setHeaderMap(RequestUtils.getRequestCookie());
                }
                if (listener == null) {
                    return;
                }
                listener.onLoginCompleted(loginCode, loginMsg, extraData);
            }
        });

        // The userType and userProtocalVersion arguments are not used; both branches log in with
        // 10000. With an eventType, two empty strings are inserted and eventType is passed last.
        if (eventType == null) {
            userLoginHelper.login(
                    10000,
                    username,
                    password,
                    CommonUtils.getSdkLoginExtInfo());
        } else {
            userLoginHelper.login(
                    10000,
                    username,
                    password,
                    "",
                    "",
                    CommonUtils.getSdkLoginExtInfo(),
                    eventType);
        }
    }

    @Override
    public void tcyPluginWrapperSsetGameId(int gameId) {
        // The gameId argument is ignored; the SDK game id is always set to 10000, which getGameId
        // then returns.
        CT108SDKManager.getInstance().getAppInfo().setGameId(10000);
    }

    @Override
    public void updateNickName(String name, final UpdateNickNameListener listener) {
        // Forwards state, response and data unchanged to the caller's listener when it is
        // non-null.
        UserInfoHelper helper = new UserInfoHelper();
        helper.updateNickName(name, new OnModifyNicknameListener() {
            @Override
            public void onModifyNicknameCompleted(int state, String response, HashMap<String, Object> data) {
                if (listener != null) {
                    listener.onModifyNicknameCompleted(state, response, data);
                }
            }
        });
    }

    @Override
    public void canUpdateNickName(final CanUpdateNickNameListener listener) {
        // Only asks whether the nickname may change; the answer comes back through the listener
        // without changing anything.
        UserInfoHelper helper = new UserInfoHelper();
        helper.canUpdateNickName(new OnNicknameCanUpdateListener() {
            @Override
            public void onModifyNickinameCompleted(int state, String response, HashMap<String, Object> data) {
                if (listener != null) {
                    listener.onModifyNickinameCompleted(state, response, data);
                }
            }
        });
    }

    @Override
    public boolean isOnlyModifyOnce() {
        // Read from the SDK's server config at call time.
        return CT108SDKManager.getInstance().getServeConfig().isOnlyModifyOnce();
    }

    @Override
    public boolean isLogined() {
        // Delegates to the AppProtocol singleton.
        return AppProtocol.getInstance().isLogined();
    }

    @Override
    public int getGameId() {
        // Returns whatever was last set on the SDK app info, for example 10000 after
        // tcyPluginWrapperSsetGameId.
        return CT108SDKManager.getInstance().getAppInfo().getGameId();
    }

    @Override
    public void login(int gameId, JSONObject jsonObject) {
        // Hands gameId and jsonObject straight to AppProtocol; no listener is involved.
        AppProtocol.getInstance().login(gameId, jsonObject);
    }

    @Override
    public boolean isNewUser() {
        // Read from the current user identity, like isRegisteredByOneKey.
        return IdentityManager.getInstance().getUserIdentity().isNewUser();
    }

    @Override
    public ArrayList<UserInfo> getUserInfoList() {
        // Returns the list produced by UserApi.
        return UserApi.getUserInfos();
    }

    @Override
    public void isOpenMobileLoginByMobile(String mobile, final IsOpenMobileLoginByMobileListener listener) {
        UserMobileHelper mobileHelper = new UserMobileHelper();
        // Forwards state, response and args unchanged.
        mobileHelper.isOpenMobileLoginByMobile(mobile, new MCallBack() {
            @Override
            public void onCompleted(int state, String response, HashMap<String, Object> args) {
                if (listener != null) {
                    listener.onCompleted(state, response, args);
                }
            }
        });
    }

    @Override
    public void openMobileLogin(Context context, String mobile, String sms, final OpenMobileLoginListener listener) {
        UserMobileHelper helper = new UserMobileHelper();
        // The listener must be set before openMobileLogin below, or the completion would have no
        // receiver; the context argument is not used.
        helper.setOnMobileLoginListener(new OnMobileLoginListener() {
            @Override
            public void OnMobileCompleted(boolean isSuccess, String response, HashMap<String, Object> args) {
                if (listener != null) {
                    listener.onMobileCompleted(isSuccess, response, args);
                }
            }
        });
        helper.openMobileLogin(mobile, sms);
    }

    @Override
    public void queryThirdAccountBindInfos(Context context, int[] thirdLoginWays, final QueryThirdAccountBindInfosListener listener) {
        // Built on the caller's context; each id in thirdLoginWays is queried by this one helper.
        ThirdBindHelper helper = new ThirdBindHelper(context);
        helper.queryThirdAccountBindInfos(thirdLoginWays, new MCallBack() {
            @Override
            public void onCompleted(int state, String response, HashMap<String, Object> args) {
                if (listener != null) {
                    listener.onCompleted(state, response, args);
                }
            }
        });
    }

    @Override
    public void queryThirdAccountBindInfo(Context context, int thirdLoginWay, MCallBack callBack) {
        // The caller's callback goes straight to the helper with no null check or wrapping.
        ThirdBindHelper helper = new ThirdBindHelper(context);
        helper.queryThirdAccountBindInfo(thirdLoginWay, callBack);
    }

    @Override
    public void getThirdUserInfo(int what, final GetThirdUserInfoListener listener) {
        // Uses the shared ThirdUserInfoHelper instance rather than a new helper.
        ThirdUserInfoHelper helper = ThirdUserInfoHelper.getInstance();
        helper.getThirdUserInfo(what, new MCallBack() {
            @Override
            public void onCompleted(int state, String response, HashMap<String, Object> args) {
                if (listener != null) {
                    listener.onCompleted(state, response, args);
                }
            }
        });
    }

    @Override
    public void modifySex(int sex, final ModifyUserinfoListenr listenr) {
        UserInfoHelper helper = new UserInfoHelper();
        // The sex callback has no extra data, so the listener always receives null as its third
        // argument.
        helper.updateUserGender(sex, new OnModifySexListener() {
            @Override
            public void onModifySexCompleted(boolean result, String msg) {
                if (listenr != null) {
                    listenr.onCompleted(result, msg, null);
                }
            }
        });
    }

    @Override
    public void modifyBirthday(String birthday, final ModifyUserinfoListenr listenr) {
        UserInfoHelper helper = new UserInfoHelper();
        // The birthday listener is set before updateBirthday, so the result reaches the caller.
        helper.setOnUpdateBirthdayListener(new OnUpdateBirthdayListener() {
            @Override
            public void onUpdateBirthdayCompleted(boolean isSucess, String response, HashMap<String, Object> extraData) {
                if (listenr != null) {
                    listenr.onCompleted(isSucess, response, extraData);
                }
            }
        });
        helper.updateBirthday(birthday);
    }

    @Override
    public void modifyLocation(String area, final ModifyUserinfoListenr listenr) {
        UserInfoHelper helper = new UserInfoHelper();
        // Same order as modifyBirthday: listener first, then the area update.
        helper.setOnUpdateAreaListener(new OnUpdateAreaListener() {
            @Override
            public void onUpdateAreaCompleted(boolean isSucess, String response, HashMap<String, Object> extraData) {
                if (listenr != null) {
                    listenr.onCompleted(isSucess, response, extraData);
                }
            }
        });
        helper.updateArea(area);
    }

    @Override
    public void updateAuthInfo(Context context, int type, final UpdateAuthInfoListener listener) {
        // Final so the callback can read getAuthInfo from this same helper once the update
        // completes; the auth info is read at callback time.
        final ThirdBindHelper thirdBindHelper = new ThirdBindHelper(context);
        thirdBindHelper.updateAuthInfo(type, new MCallBack() {
            @Override
            public void onCompleted(int state, String response, HashMap<String, Object> args) {
                if (listener != null) {
                    listener.onCompleted(state, response, args, thirdBindHelper.getAuthInfo());
                }
            }
        });
    }

    @Override
    public void bindThirdAccount(Context context, int thirdLoginWay, final BindThirdAccountListener2 listener2) {
        // The same helper is read in the callback, so the auth info handed over is the one this
        // bind produced.
        final ThirdBindHelper thirdBindHelper = new ThirdBindHelper(context);
        thirdBindHelper.bindThirdAccount(thirdLoginWay, new MCallBack() {
            @Override
            public void onCompleted(int state, String response, HashMap<String, Object> args) {
                if (listener2 != null) {
                    listener2.onCompleted(state, response, args, thirdBindHelper.getAuthInfo());
                }
            }
        });
    }

    @Override
    public void sendSmsCode(String mobile, int smsTemplateType, final SendSmsCodeListener listener) {
        // The countdown callbacks are empty: ticks and the end of the countdown are ignored here,
        // and only the send result is forwarded.
        SmsCodeSender smsCodeSender = new SmsCodeSender(new OnCountdownListener() {
            @Override
            public void onCount(int leftTime, String leftTimeStringWithUnit) {

            }

            @Override
            public void onCountDownFinished() {

            }
        });
        // Only the completion is forwarded; the before-send and request-start hooks do nothing.
        smsCodeSender.setOnSendSmsCodeListener(new OnSendSmsCodeListener() {
            @Override
            public void onSendSmsCodeCompleted(boolean isSucess, String response, int smsCodeLength) {
                if (listener != null) {
                    listener.onSendSmsCodeCompleted(isSucess, response, smsCodeLength);
                }
            }

            @Override
            public void onBerforSendSms() {

            }

            @Override
            public void onRequestStartSendSms() {

            }
        });
        // 传入tcyid
        smsCodeSender.sendSmsCode(true, smsTemplateType, mobile, ProfileManager.getInstance().getUserProfile().getUserId() + "");
    }

    @Override
    public void qrCodeLogin(int productId, String qrCode, OnLoginCompletedListener onLoginCompletedListener) {
        // The caller's listener is attached as given, without a null check, before the login
        // starts.
        QRCodeLoginHelper qrCodeLoginHelper = new QRCodeLoginHelper();
        qrCodeLoginHelper.setLoginCompleted(onLoginCompletedListener);
        qrCodeLoginHelper.login(productId, qrCode);
    }

    @Override
    public boolean isTokenExpired(int thirdLoginWay) {
        // Debug log of the current token minus the max token under tag "dev_tt"; for 5 and 3 it
        // logs "2". It does not affect the returned value.
        Log.d("dev_tt", ThirdInfoVerifyHelper.getInstance().getCurrentToken(thirdLoginWay)
                - ThirdInfoVerifyHelper.getInstance().getMaxToken() + "");
        return ThirdInfoVerifyHelper.getInstance().isTokenExpired(thirdLoginWay);
    }

    @Override
    public void getThirdUserInfoFromThirdParty(int thirdLoginWayTag, ObtainThirdUserInfoCallBack infoCallBack) {
        // Delegates to the shared helper with the caller's callback unchanged.
        ThirdUserInfoHelper.getInstance().getThirdUserInfoFromThirdParty(thirdLoginWayTag, infoCallBack);
    }

    @Override
    public void loginByAuthInfo(Activity activity, Map<String, Object> authInfo, OnLoginCompletedListener listener) {
        // The listener is set before loginByAuthInfo so the result is delivered to it.
        UserLoginHelper userLoginHelper = new UserLoginHelper(activity);
        userLoginHelper.setLoginCompleted(listener);
        userLoginHelper.loginByAuthInfo(authInfo);
    }

    @Override
    public void obtainThirdUserInfo(int thirdLoginWay, final ObtainThirdUserInfoCallBack callBack) {
        // Shares the same ThirdUserInfoHelper instance as getThirdUserInfo.
        ThirdUserInfoHelper.getInstance().obtainThirdUserInfo(thirdLoginWay, callBack);
    }

    @Override
    public boolean getKeyAccountBindWeixin(String username) {
        // Keyed by username; setKeyAccountBindWeixin writes the same store.
        return AccountConfigUtils.getInstance().getKeyAccountBindWeixin(username);
    }

    @Override
    public void setKeyAccountBindWeixin(String username, boolean isBindWeixin) {
        AccountConfigUtils.getInstance().setKeyAccountBindWeixin(username, isBindWeixin);
    }

    @Override
    public boolean getKeyAccountBindQQ(String username) {
        return AccountConfigUtils.getInstance().getKeyAccountBindQQ(username);
    }

    @Override
    public void openSwitchAccountActivity(Context context, String backTag) {
        // A null context returns without launching anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SwitchAccountActivity.class);
        // backTag is passed through under the "backTag" key for the switch-account screen.
        intent.putExtra("backTag", backTag);
        context.startActivity(intent);
    }

    @Override
    public int getRealNameUserid() {
        // Static read from RealNameHelper; no helper instance is built.
        return RealNameHelper.getUserId();
    }

    @Override
    public String getPassword() {
        // Builds a new UserContext on the application context each call and reads the current
        // user's password from it.
        UserContext userContext = new UserContext(CtGlobalDataCenter.applicationContext);
        return userContext.getCurrentuser().getPassword();
    }

    @Override
    public Dialog showIdcardAuthorDialog(Activity activity, boolean cancelable,
                                         boolean canceledOnTouchOutside) {
        // Returns the dialog so the caller can dismiss it later.
        return AccountDialogUtils.showIdcardAuthorDialog(activity, cancelable,
                canceledOnTouchOutside);
    }

    @Override
    public UserInfo getLastUserinfo() {
        // Same call as getLastUserInfo below; both names return the same result.
        return Ct108UserUtils.getLastUserInfo();
    }

    @Override
    public void setWeixinAuthorTime(String unionId, String ctTime) {
        // Stored per unionId through the AccountConfigUtils singleton.
        AccountConfigUtils.getInstance().setWeixinAuthorTime(unionId, ctTime);
    }

    @Override
    public void finishAllLoginActivity() {
        // Delegates to UIHelper, which closes the login screens.
        UIHelper.finishAllLoginActivity();
    }

    @Override
    public UserInfo getLastUserInfo() {
        return Ct108UserUtils.getLastUserInfo();
    }

    @Override
    public void weixinlogin(Activity activity, OnLoginCompletedListener listener) {
        // The listener is set first; login then runs with 10000 and 11, the same number
        // obtainThirdBindInfoForApp matches for its weChatThirdBindInfoBean slot.
        UserLoginHelper userLoginHelper = new UserLoginHelper(activity);
        userLoginHelper.setLoginCompleted(listener);
        userLoginHelper.login(10000, CommonUtils.getSdkLoginExtInfo(), 11);
    }
}
