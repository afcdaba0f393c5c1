/*
 * Registers a new account in one of three modes: one-key (AUTO), username, or mobile with an SMS
 * code. The constructor picks the mode: the username/password forms choose MOBILE when
 * StringUtils.isPhoneNumber accepts the username and USERNAME otherwise, and the gameID forms
 * choose AUTO. chooseRegister is the entry point; it makes sure a RegisterCompleted exists and
 * then branches. AUTO goes straight to register(eventType). USERNAME validates, checks that the
 * name is free, then registers. MOBILE validates, checks the number, then asks OnMobileRegListener
 * to start the SMS step; the caller later returns the code through regMobileSmsCode or
 * handlerMobileReg. Every sign-up result ends in RegisterResponse, which saves the credentials and
 * notifies the callback, the data center and TcyListenerWrapper.
 */
package com.ct108.sdk.identity.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.R;
import com.ct108.sdk.core.UserJsonResponse;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.listener.RegisterCompleted;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.util.StringUtil;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.ctdatacenter.constant.RegisterType;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName: Register.java
 * @Description: 注册
 */
public class Register {
    private Context context;
    private String username;
    private String password;
    private String nickName;
    private String smsCode;
    RegisterType registerType;
    private int gameID;
    private String extInfo;
    /**
     * These messages are looked up by resource name through getStringByName while the instance's
     * field initializers run, which is before any constructor body.
     */
    private final String USERNAME_REGISTERED = getStringByName("ct108_java_username_registered");
    private final String MOBILE_REGISTERED = getStringByName("ct108_java_mobile_registered");
    private final String MOBILE_ILLEGAL = getStringByName("ct108_java_mobile_illegal");
    private final String MESSAGE_CODE_BLANK = getStringByName("ct108_java_message_code_blank");
    private final String USERNAME_UNSTANDARD = getStringByName("ct108_java_username_unstandard");
    private final String PASSWORD_UNSTANDARD = getStringByName("ct108_java_password_unstandard");
    private final int BLANK_DOWN_GROUP_ID = 0;
    private static final int DEFAULT_GAMEID = 0;
    private final int DEFAULT_DOWN_GROUP_ID = 6;
    private final int DEFAULT_USER_TYPE = 0;
    private final int DEFAULT_sex = -1;
    /**
     * Validation, existence checks and regMobileSmsCode call this without a null check;
     * chooseRegister fills in a default through checkRegisterCompletedEvent when none was set.
     */
    RegisterCompleted registerCompleted;
    OnMobileRegListener onMobileRegisterListener;

    public Register(Context context, String username, String password) {
        this(context, username, password, null, DEFAULT_GAMEID, null);
    }

    public Register(Context context, String username, String password, String nickName) {
        this(context, username, password, nickName, DEFAULT_GAMEID, null);
    }

    public Register(Context context, String username, String password, int gameID, String extInfo) {
        this(context, username, password, null, DEFAULT_GAMEID, null);
    }

    public Register(Context context) {
        this(context, DEFAULT_GAMEID, null);
    }

    public Register(Context context, int gameID, String nickName) {
        this(context, gameID, nickName, null);
    }

    /**
     * Auto (one-key) mode: no username or password is kept, and register later sends only
     * nickName.
     */
    public Register(Context context, int gameID, String nickName, String extInfo) {
        this.context = context;
        this.registerType = RegisterType.AUTO;
        this.gameID = gameID;
        this.nickName = nickName;
        this.extInfo = extInfo;
        // Only a non-empty parsed map is written into the SDK-wide app info, so a null or empty
        // extInfo leaves any earlier ext info in place.
        Map<String, Object> extInfoMap = CollectionUtils.stringToMap(extInfo);
        if (extInfoMap != null && extInfoMap.size() > 0) {
            CT108SDKManager.getInstance().getAppInfo().setExtInfo(extInfoMap);
        }
    }

    public Register(Context context, String username, String password, String nickName, String extInfo) {
        this(context, username, password, nickName, DEFAULT_GAMEID, extInfo);
    }

    public Register(Context context, String username, String password, String nickName, int gameId, String extInfo) {
        this.context = context;
        this.username = username;
        this.password = password;
        this.nickName = nickName;
        // The mode comes from the username's shape alone; for example, a value that passes the
        // phone-number check takes the SMS path even when it was meant as a plain username.
        this.registerType = StringUtils.isPhoneNumber(username) ? RegisterType.MOBILE : RegisterType.USERNAME;
        this.gameID = gameId;
        this.extInfo = extInfo;
        Map<String, Object> extInfoMap = CollectionUtils.stringToMap(extInfo);
        if (extInfoMap != null && extInfoMap.size() > 0) {
            CT108SDKManager.getInstance().getAppInfo().setExtInfo(extInfoMap);
        }
    }

    public void setOnMobileRegListener(OnMobileRegListener OnMobileRegisterListener) {
        this.onMobileRegisterListener = OnMobileRegisterListener;
    }

    /**
     * @Title: setRegisterCompleted
     * @Description: 设置注册完成的回调
     * @param: registerCompleted
     */
    public void setRegisterCompleted(RegisterCompleted registerCompleted) {
        this.registerCompleted = registerCompleted;
    }

    /**
     * @Title: chooseRegister
     * @Description: 注册的入口
     */
    public void chooseRegister() {
        chooseRegister(null);
    }

    /**
     * @Title: chooseRegister
     * @Description: 注册的入口
     */
    public void chooseRegister(EventType eventType) {
        // This must run before branching, because every path below may report failure through
        // registerCompleted and dereferences it.
        checkRegisterCompletedEvent();
        if (registerType == RegisterType.AUTO) {
            register(eventType);
        } else if (registerType == RegisterType.MOBILE) {
            registerMobile();
        } else if (registerType == RegisterType.USERNAME) {
            registerUserName();
        }
    }

    /**
     * The default callback only forwards failures to the global listener as REGISTER_FAILED;
     * success needs nothing here because RegisterResponse already sends REGISTER_SUCCEES itself.
     */
    private void checkRegisterCompletedEvent() {
        if (registerCompleted != null) {
            return;
        }

        registerCompleted = new RegisterCompleted() {

            @Override
            public void onRegisterSucceed(String username, String password) {
            }

            @Override
            public void onRegisterFailed(int status, String errorMessage) {

                TcyListenerWrapper.getInstance().onCallback(TcySDKListener.REGISTER_FAILED, errorMessage, null);
            }

            @Override
            public void onDestroy() {
            }

        };

    }

    /**
     * @Title: registerUserName
     * @Description: 用户名注册
     */
    private void registerUserName() {
        if (!checkRegisterInfo()) {
            return;
        }
        IdentityManager.getInstance().checkUserNameExists(username, new UserJsonResponse() {

            @Override
            public void onSucceed(JSONObject result, BaseResponse httpContext) {
                boolean state = false;
                try {
                    // The server is expected to return a Boolean in Data; a missing key or a
                    // non-Boolean value lands in the catch and is reported through onFailed with
                    // code -3.
                    state = (Boolean) result.get("Data");
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailed(-3, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), result, e, httpContext);
                    return;
                }

                if (state) {
                    // 用户名已被注册
                    registerCompleted.onRegisterFailed(-1, USERNAME_REGISTERED);
                    return;
                }
                // The name is free, so the account is created; no event type is passed on this
                // path, since only the AUTO branch forwards the one given to chooseRegister.
                register();
            }

            @Override
            public void onFailed(int errCode, String description, JSONObject result, Exception exception, BaseResponse httpContext) {
                registerCompleted.onRegisterFailed(errCode, description);
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this Register, so the
     * listener runs on that thread. handleMessage ignores the message and reads whatever username
     * and password hold at that moment.
     */
    final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (onMobileRegisterListener != null) {
                onMobileRegisterListener.onStartMobileSendSmsCode(username, password);
            }
        };
    };

    /**
     * @Title: registerMobile
     * @Description: 手机验证码注册
     */
    @Deprecated
    private void registerMobile() {
        if (!checkRegisterInfo()) {
            return;
        }
        IdentityManager.getInstance().checkMobileExists(username, new UserJsonResponse() {

            @Override
            public void onSucceed(JSONObject result, BaseResponse httpContext) {
                boolean state = false;
                try {
                    state = (Boolean) result.get("Data");
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailed(-3, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), result, e, httpContext);
                    return;
                }

                if (state) {
                    // 手机号已被注册
                    registerCompleted.onRegisterFailed(-1, USERNAME_REGISTERED);
                    return;
                }

                // 手机号码合法性验证通过，开始获取短信验证码
                if (handler != null) {
                    // The message only serves as a trigger; its obj is never read by
                    // handleMessage.
                    Message msg = new Message();
                    msg.obj = username;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailed(int errCode, String description, JSONObject result, Exception exception, BaseResponse httpContext) {
                registerCompleted.onRegisterFailed(errCode, description);
            }
        });
    }

    /**
     * @Title: regMobileSmsCode
     * @Description: 通过手机验证码注册
     * @return: void
     */
    public void regMobileSmsCode(String smsCode) {
        // Codes are accepted only in MOBILE mode; TextUtils.isEmpty also rejects null, so no blank
        // code ever reaches signUpByPhone.
        if (registerType != RegisterType.MOBILE) {
            registerCompleted.onRegisterFailed(-1, MOBILE_ILLEGAL);
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            registerCompleted.onRegisterFailed(-1, MESSAGE_CODE_BLANK);
            return;
        }
        // The code is kept in a field because register reads it from there when building the phone
        // sign-up request.
        this.smsCode = smsCode;
        register();
    }

    /**
     * @Title: regMobileSmsCode
     * @Description: 通过手机验证码注册
     * @return: void
     */
    public void regMobileSmsCode(String smsCode, EventType eventType) {
        if (registerType != RegisterType.MOBILE) {
            registerCompleted.onRegisterFailed(-1, MOBILE_ILLEGAL);
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            registerCompleted.onRegisterFailed(-1, MESSAGE_CODE_BLANK);
            return;
        }
        this.smsCode = smsCode;
        register(eventType);
    }

    /**
     * @Title: handlerMobileReg
     * @Description: 手机注册验证码获取成功
     * @return: void
     */
    public void handlerMobileReg(String code, RegisterCompleted registerCompleted) {
        // Unlike regMobileSmsCode, this overload returns silently outside MOBILE mode, does not
        // check the code for emptiness, and replaces the current completion callback.
        if (registerType != RegisterType.MOBILE) {
            return;
        }
        this.smsCode = code;
        this.registerCompleted = registerCompleted;
        register();
    }

    /**
     * @Title: register
     * @Description: 账号注册
     */
    public void register() {
        register(null);
    }

    /**
     * @Title: register
     * @Description: 账号注册
     */
    public void register(EventType eventType) {
        // Only phone sign-ups use RegisterResponse(true), which makes a successful result clear
        // the registration SMS countdown; AUTO falls to the one-key call, which sends only
        // nickName.
        if (registerType == RegisterType.MOBILE) {
            IdentityManager.getInstance().signUpByPhone(username, password, nickName, smsCode, new RegisterResponse(true), eventType);
        } else if (registerType == RegisterType.USERNAME) {
            IdentityManager.getInstance().signUpByUserName(username, password, nickName, new RegisterResponse(), eventType);
        } else {
            IdentityManager.getInstance().signUpByOneKey(nickName, new RegisterResponse(), eventType);
        }
    }

    /**
     * Username is checked before password, and only the first failure is reported, with status -1.
     */
    private boolean checkRegisterInfo() {
        if (!StringUtils.isVaildName(username)) {
            registerCompleted.onRegisterFailed(-1, USERNAME_UNSTANDARD);
            return false;
        }
        if (!StringUtils.isVaildPassword(password)) {
            registerCompleted.onRegisterFailed(-1, PASSWORD_UNSTANDARD);
            return false;
        }
        return true;
    }

    /**
     * This is a non-static inner class, so it reads the outer registerType, username and
     * registerCompleted at the time the response arrives.
     */
    public final class RegisterResponse extends UserJsonResponse {

        private boolean isPhoneRegister;

        RegisterResponse() {
            this(false);
        }

        RegisterResponse(boolean isPhoneRegister) {
            this.isPhoneRegister = isPhoneRegister;
        }

        public void onSucceed(JSONObject result, BaseResponse httpContext) {
            // optJSONObject gives null when Data is absent, so the first data access below throws,
            // and the catch turns that into a -3 failure.
            JSONObject data = result.optJSONObject("Data");
            String username = Register.this.username;
            String password = "";
            int userId = 0;
            try {
                // Mobile sign-ups keep the number the user entered; the other modes take the
                // server's UserName, because AUTO mode has no local username at all.
                if (registerType == RegisterType.MOBILE) {
                    username = Register.this.username;
                } else {
                    username = data.get("UserName").toString();
                }
                String pwdRandomKey = data.getString("Password");
                // The stored password is the Password field as passed through
                // StringUtil.decodeString, not the value that was sent.
                password = StringUtil.decodeString(pwdRandomKey);
                userId = data.getInt("UserID");
                RealNameHelper.setUserId(userId);

                //存储到本地
                UserInfo userInfo = new UserInfo();
                userInfo.setName(username);
                userInfo.setPassword(password);
                userInfo.setUserId(userId);
                userInfo.setRemember(true);
                userInfo.setPhoneNum("");
                Ct108UserUtils.setUserNameAndPassword(userInfo);
            } catch (Exception e) {
                e.printStackTrace();
                onFailed(-3, StringUtil.getString(R.string.REQUEST_DATA_PARSE_EXCEPTION), result, e, httpContext);
                return;
            }
            // A null check is needed here because handlerMobileReg can install a null callback.
            if (registerCompleted != null) {
                registerCompleted.onRegisterSucceed(username, password);
            }
            UserDataCenter.getInstance().noticeRegisterEvent(registerType, userId);
            TcyListenerWrapper.getInstance().onCallback(TcySDKListener.REGISTER_SUCCEES, "注册成功", null);
            // After a phone registration succeeds, the countdown kept under TYPE_REGISTER is
            // destroyed.
            if (this.isPhoneRegister) {
                Countdown.destoryCountDown(SmsCodeSender.TYPE_REGISTER);
            }
        }

        /**
         * This also runs for the local -3 parse failure from onSucceed, so every failure reaches
         * both the callback and the global REGISTER_FAILED notice.
         */
        public void onFailed(int errCode, String description, JSONObject result, Exception exception, BaseResponse httpContext) {
            if (registerCompleted != null) {
                registerCompleted.onRegisterFailed(errCode, description);
            }
            TcyListenerWrapper.getInstance().onCallback(TcySDKListener.REGISTER_FAILED, "注册失败", null);
        }
    }

    /**
     * The handler calls this after the mobile number has passed validation and the existence
     * check, to start sending the SMS code.
     */
    public interface OnMobileRegListener {
        public void onStartMobileSendSmsCode(String username, String pwd);
    }

    private String getStringByName(String key) {
        return PackageUtilsInCommon.findStringByName(key);
    }
}
