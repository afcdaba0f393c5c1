package com.ct108.sdk.identity;

import android.content.Context;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.core.AppInfo;
import com.ct108.sdk.core.RequestGlobalData;
import com.ct108.sdk.core.RequestHelper;
import com.ct108.sdk.core.UserJsonArrayRequest;
import com.ct108.sdk.core.UserJsonRequest;
import com.ct108.sdk.core.UserJsonResponse;
import com.ct108.sdk.identity.common.EmailVerifyCodeType;
import com.ct108.sdk.profile.ProfileManager;
import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.request.BaseRequest;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.tcy.userlibrary.UserInfo;
import com.uc108.mobile.tcy.userlibrary.UserUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号相关的服务端接口：登录、注册、短信、手机绑定、密码、用户资料、第三方账号和实名配置。
 * 请求以Json POST发往SDK服务地址，回复由UserJsonResponse按StatusCode分成功和失败。
 */
public class IdentityManager {
    /** 注册方式：一键注册 */
    private static final int REGISTER_TYPE_ONEKEY = 0;
    /** 注册方式：用户名注册 */
    private static final int REGISTER_TYPE_USERNAME = 1;
    /** 注册方式：手机号注册 */
    private static final int REGISTER_TYPE_MOBILE = 2;

    /**
     * Created eagerly, so getInstance needs no lock.
     */
    private static IdentityManager instance = new IdentityManager();

    private IdentityManager() {
    }

    public static IdentityManager getInstance() {
        return instance;
    }

    /**
     * SDK初始化时调用，此时应用上下文和AppInfo已就绪，请求的公共头部在这里建立
     */
    public void initializeManager(Context context) {
        // Called only for its side effect of creating the RequestGlobalData singleton while
        // AppInfo is available.
        RequestGlobalData.getInstance();
    }

    public UserIdentity getUserIdentity() {
        return ProfileManager.getInstance().getUserIdentity();
    }

    public boolean hasSignedIn() {
        // The identity is fetched from ProfileManager on every call; nothing is cached here.
        return getUserIdentity().isLogined();
    }

    // ---------------------------------------------------------------- 登录

    /**
     * 渠道登录：GET请求OAuth服务地址下的loginUrl
     */
    public void signIn(String loginUrl, BaseListener.Listener<JSONObject> listener) {
        // This is a GET that bypasses send(), so no event header is added. loginUrl is appended to
        // the OAuth host as it stands.
        RequestHelper.getInstance().sendPriorityGetJsonRequest(RequestHelper.getInstance().getOauthHostUrl() + loginUrl, listener);
    }

    /**
     * 账号（或手机号）密码登录
     *
     * @param verifyCodeKey 验证码图片的CodeID，不需要验证码时为null
     * @param verifyCode    用户输入的验证码
     */
    public void signIn(String userName, String password, String verifyCodeKey, String verifyCode,
                       UserJsonResponse response, EventType eventType) {
        JSONObject data = appData();
        put(data, "UserName", userName);
        put(data, "Password", password);
        // When key and code are both non-null, this is an image-captcha login; empty strings still
        // count as present. When only a non-empty key is given and the code is null, the key
        // carries an SMS code. Otherwise no extra fields are sent.
        if (verifyCodeKey != null && verifyCode != null) {
            put(data, "CodeID", verifyCodeKey);
            put(data, "VerifyCode", verifyCode);
        } else if (verifyCodeKey != null && !verifyCodeKey.isEmpty()) {
            // 短信验证码登录(手机快捷登录)：验证码在第三个参数，没有图片验证码
            put(data, "SmsCode", verifyCodeKey);
        }
        post("login/authorizeandcurrentuser", data, response, eventType);
    }

    /**
     * 用保存的账号重新验证登录状态
     */
    public void signInRecheck(String userName, String password, UserJsonResponse response) {
        JSONObject data = appData();
        put(data, "UserName", userName);
        put(data, "Password", password);
        // Sends no captcha fields and no event header.
        post("login/authorizeandcurrentuser", data, response, null);
    }

    /**
     * 第三方授权信息（OpenID、AccessToken、UserType等）登录
     */
    public void loginThirdUser(Map<String, Object> oauthInfo, UserJsonResponse response) {
        JSONObject data = appData();
        // Map entries are put after the app fields, so a key such as "AppId" in oauthInfo replaces
        // the app value.
        putAll(data, oauthInfo);
        post("login/ThirdAuthorizeAndCurrentUser", data, response, null);
    }

    /**
     * 运营商一键登录
     */
    public void loginThirdMobile(Map<String, Object> oauthInfo, UserJsonResponse response) {
        // Starts from an empty object, not appData(), so no AppId or RecommenderID is sent. GameId
        // and ExtInfo are put after the map and override any same-named entries.
        JSONObject data = new JSONObject();
        putAll(data, oauthInfo);
        put(data, "GameId", appInfo().getGameId());
        put(data, "ExtInfo", new JSONObject(appInfo().getExtInfoWithoutClientFields()));
        post("login/MobileAuthorizeAndCurrentUser", data, response, null);
    }

    /**
     * 已登录的用户扫码登录
     */
    public void loginByQRCode(int userId, String qrCode, UserJsonResponse response) {
        JSONObject data = userData();
        // This overwrites the UserID that userData() took from the profile.
        put(data, "UserID", userId);
        put(data, "QRCode", qrCode);
        post("login/QRCodeLogin", data, response, null);
    }

    /**
     * 用第三方授权码换取第三方的AccessToken
     */
    public void doGetAccessToken(int userType, String code, String partnerAppId, UserJsonResponse response) {
        // No app or user fields are sent, so this works before sign-in.
        JSONObject data = new JSONObject();
        put(data, "UserType", userType);
        put(data, "Code", code);
        put(data, "PartnerAppID", partnerAppId);
        post("login/GetThirdAccessToken", data, response, null);
    }

    /**
     * 登录验证码图片
     */
    public void getVerifyImage(UserJsonResponse response) {
        // The body is an empty JSON object.
        post("login/GetVerifyCodeImage", new JSONObject(), response, null);
    }

    // ---------------------------------------------------------------- 注册

    public void signUpByUserName(String userName, String password, String nickName,
                                 UserJsonResponse response, EventType eventType) {
        JSONObject data = appData();
        put(data, "RegisterType", REGISTER_TYPE_USERNAME);
        put(data, "UserName", userName);
        put(data, "Password", password);
        put(data, "NickName", nickName);
        post("Register/Register", data, response, eventType);
    }

    public void signUpByPhone(String mobile, String password, String nickName, String smsCode,
                              UserJsonResponse response, EventType eventType) {
        JSONObject data = appData();
        put(data, "RegisterType", REGISTER_TYPE_MOBILE);
        put(data, "Mobile", mobile);
        put(data, "Password", password);
        put(data, "NickName", nickName);
        put(data, "SmsCode", smsCode);
        post("Register/Register", data, response, eventType);
    }

    /**
     * 一键注册：登录名和密码由服务端生成
     */
    public void signUpByOneKey(String nickName, UserJsonResponse response, EventType eventType) {
        JSONObject data = appData();
        put(data, "RegisterType", REGISTER_TYPE_ONEKEY);
        put(data, "NickName", nickName);
        // updatePasswordByHardInfo sends the same device HardID.
        put(data, "HardID", UserUtils.getHardID());
        post("Register/Register", data, response, eventType);
    }

    /**
     * 回复的Data为true表示登录名已被注册
     */
    public void checkUserNameExists(String userName, UserJsonResponse response) {
        JSONObject data = new JSONObject();
        put(data, "UserName", userName);
        post("Register/CheckUserNameExists", data, response, null);
    }

    /**
     * 回复的Data为true表示手机号已被注册
     */
    public void checkMobileExists(String mobile, UserJsonResponse response) {
        JSONObject data = new JSONObject();
        put(data, "Mobile", mobile);
        post("Register/CheckMobileExists", data, response, null);
    }

    public void registerSendSmsCode(String mobile, UserJsonResponse response, EventType eventType) {
        JSONObject data = new JSONObject();
        put(data, "Mobile", mobile);
        post("Register/SendSmsCode", data, response, eventType);
    }

    // ---------------------------------------------------------------- 短信与手机

    /**
     * 短信登录（未注册的手机号登录时注册）的验证码
     */
    public void sendLoginOrRegisterSmsCode(String mobile, UserJsonResponse response, EventType eventType) {
        JSONObject data = appData();
        put(data, "Mobile", mobile);
        post("User/SendLoginOrRegisterSmsCode", data, response, eventType);
    }

    /**
     * 按操作类型发送短信验证码
     *
     * @param userId      账号的用户ID（调用方传入的tcyid）
     * @param verifyType  操作类型，见VerifyDataType
     * @param mobile      接收验证码的手机号（绑定新手机时是用户输入的号码）
     * @param isMsgSender 是否发送短信
     */
    public void sendSmsCode(String userId, int verifyType, String mobile, boolean isMsgSender,
                            UserJsonResponse response) {
        JSONObject data = userData();
        // This overwrites the profile UserID with the caller's value, which is sent as a JSON
        // string, not a number.
        put(data, "UserID", userId);
        put(data, "Mobile", mobile);
        put(data, "VerifyType", verifyType);
        put(data, "IsMsgSender", isMsgSender);
        post("User/SendSmsCode", data, response, null);
    }

    /**
     * 手机号是否已开启手机登录，开启时回复该手机号的账号
     */
    public void IsOpenMobileLoginByMobile(String mobile, UserJsonResponse response, EventType eventType) {
        JSONObject data = new JSONObject();
        // No token is sent, so this works before sign-in.
        put(data, "Mobile", mobile);
        post("User/IsOpenMobileLoginByMobile", data, response, eventType);
    }

    /**
     * 手机号能否用于开启手机登录
     */
    public void IsCanPhoneOpenMibleLogin(String mobile, UserJsonResponse response) {
        JSONObject data = userData();
        put(data, "Mobile", mobile);
        post("User/IsCanPhoneOpenMobileLogin", data, response, null);
    }

    /**
     * 绑定手机并开启手机登录
     */
    public void openMobileLogin(String mobile, String smsCode, UserJsonResponse response) {
        JSONObject data = userData();
        put(data, "Mobile", mobile);
        put(data, "SmsCode", smsCode);
        post("User/OpenMobileLogin", data, response, null);
    }

    /**
     * 用保护密码（已加密）验证身份后绑定手机并开启手机登录
     */
    public void openMobileLoginBySecure(String mobile, String smsCode, String securePwd, UserJsonResponse response) {
        JSONObject data = userData();
        put(data, "Mobile", mobile);
        put(data, "SmsCode", smsCode);
        // Must be encrypted with the random key from getUserRandomKey, as in checkSecurePwd.
        put(data, "SecurePwd", securePwd);
        post("User/OpenMobileLoginBySecurePwd", data, response, null);
    }

    /**
     * 改绑手机号
     */
    public void modifyMobileLogin(String mobile, String smsCode, UserJsonResponse response) {
        JSONObject data = userData();
        put(data, "Mobile", mobile);
        put(data, "SmsCode", smsCode);
        // If the profile holds no token, JSON null is sent (see put).
        put(data, "SmsToken", ProfileManager.getInstance().getUserProfile().getSmsToken());
        post("User/ModifyMobileLogin", data, response, null);
    }

    /**
     * 验证原绑定手机收到的验证码，回复改绑用的SmsToken
     */
    public void VerifyHadBindMobile(String smsCode, UserJsonResponse response) {
        JSONObject data = userData();
        put(data, "SmsCode", smsCode);
        post("User/VerifyBindMobile", data, response, null);
    }

    public void unBindMobile(String smsCode, UserJsonResponse response) {
        JSONObject data = userData();
        put(data, "SmsCode", smsCode);
        post("User/UnBindMobile", data, response, null);
    }

    // ---------------------------------------------------------------- 用户资料

    public void modifyUserName(String userName, UserJsonResponse response) {
        JSONObject data = userData();
        put(data, "UserName", userName);
        post("User/ModifyUserName", data, response, null);
    }

    public void updateUsernameAndPassword(String userName, String password, UserJsonResponse response) {
        JSONObject data = userData();
        put(data, "UserName", userName);
        put(data, "Password", password);
        post("User/ModifyUserNameAndPassword", data, response, null);
    }

    public void modifySex(int sex, UserJsonResponse response) {
        JSONObject data = userData();
        put(data, "Sex", sex);
        post("User/ModifySex", data, response, null);
    }

    public void nickNameUpdate(String nickName, UserJsonResponse response) {
        JSONObject data = userData();
        put(data, "NickName", nickName);
        post("User/ModifyNickName", data, response, null);
    }

    /**
     * @param area 6位地区码
     */
    public void updateArea(String area, UserJsonResponse response) {
        JSONObject data = userData();
        put(data, "Area", area);
        post("User/ModifyArea", data, response, null);
    }

    public void updateBirthday(String birthday, UserJsonResponse response) {
        JSONObject data = userData();
        put(data, "Birthday", birthday);
        post("User/ModifyBirthday", data, response, null);
    }

    /**
     * 实名登记
     */
    public void addIDCardTrueName(String trueName, String idCard, UserJsonResponse response) {
        JSONObject data = userData();
        put(data, "TrueName", trueName);
        put(data, "IDCard", idCard);
        post("User/AddIDCardTrueName", data, response, null);
    }

    /**
     * 未登录时按登录名查询账号的找回密码方式
     */
    public void checkUserinfoByUsername(String userName, UserJsonResponse response) {
        JSONObject data = new JSONObject();
        put(data, "UserName", userName);
        post("User/CheckUserInfoByUserName", data, response, null);
    }

    /**
     * 未登录时按登录名查询账号ID和绑定的手机号
     */
    public void getUserinfoByUsername(String userName, UserJsonResponse response) {
        JSONObject data = new JSONObject();
        put(data, "UserName", userName);
        post("User/GetUserInfoByUserName", data, response, null);
    }

    /**
     * 用户随机码，用于加密保护密码
     */
    public void getUserRandomKey(UserJsonResponse response) {
        post("User/GetUserRandomKey", userData(), response, null);
    }

    /**
     * @param securePwd 用随机码加密后的保护密码
     */
    public void checkSecurePwd(String securePwd, UserJsonResponse response) {
        JSONObject data = userData();
        put(data, "SecurePwd", securePwd);
        post("User/CheckSecurePwd", data, response, null);
    }

    /**
     * 发送找回密码的邮箱验证码
     */
    public void sendEmailVerifyCode(UserJsonResponse response) {
        JSONObject data = userData();
        // The type is fixed, so this method can only request the reset-login-password code.
        put(data, "VerifyType", EmailVerifyCodeType.RESET_LOGON_PWD);
        post("User/SendEmailVerifyCode", data, response, null);
    }

    /**
     * 按用户ID和授权令牌查询用户信息，不需要登录
     */
    public void getUserInfoWithoutLogin(int userId, String superToken, UserJsonResponse response) {
        JSONObject data = new JSONObject();
        put(data, "UserID", userId);
        put(data, "SuperToken", superToken);
        post("User/GetUserInfoWithoutLogin", data, response, null);
    }

    // ---------------------------------------------------------------- 密码

    /**
     * 用原密码修改密码
     */
    public void updatePasswordByUserInfo(String newPassword, String oldPassword, UserJsonResponse response) {
        JSONObject data = userData();
        put(data, "OldPassword", oldPassword);
        put(data, "NewPassword", newPassword);
        post("Password/ModifyByOldPassword", data, response, null);
    }

    /**
     * 已登录的账号直接设置新密码
     */
    public void updatePasswordWithoutVerify(String newPassword, UserJsonResponse response) {
        JSONObject data = userData();
        put(data, "NewPassword", newPassword);
        post("Password/ModifyWithoutVerify", data, response, null);
    }

    /**
     * 用绑定手机收到的验证码重设密码
     */
    public void updatePasswordByMobile(String newPassword, String mobile, String userId, String smsCode,
                                       UserJsonResponse response) {
        // No AccessToken is sent, so this works without sign-in. UserID goes as a string.
        JSONObject data = new JSONObject();
        put(data, "UserID", userId);
        put(data, "Mobile", mobile);
        put(data, "SmsCode", smsCode);
        put(data, "NewPassword", newPassword);
        post("Password/ResetByMobile", data, response, null);
    }

    /**
     * 在一键注册该账号的设备上重设密码
     */
    public void updatePasswordByHardInfo(String userName, String newPassword, String userId, UserJsonResponse response) {
        JSONObject data = new JSONObject();
        put(data, "UserName", userName);
        put(data, "UserID", userId);
        put(data, "HardID", UserUtils.getHardID());
        put(data, "NewPassword", newPassword);
        post("Password/ResetByHardInfo", data, response, null);
    }

    public void updatePasswordByEmail(String newPassword, String verifyCode, UserJsonResponse response) {
        // Unlike the mobile and device resets, this sends the login token, so the user must be
        // signed in.
        JSONObject data = userData();
        put(data, "VerifyCode", verifyCode);
        put(data, "NewPassword", newPassword);
        post("Password/ResetByEmail", data, response, null);
    }

    /**
     * @param securePwd 用随机码加密后的保护密码
     */
    public void updatePasswordBySecurePwd(String newPassword, String securePwd, UserJsonResponse response) {
        JSONObject data = userData();
        put(data, "SecurePwd", securePwd);
        put(data, "NewPassword", newPassword);
        post("Password/ResetBySecurePwd", data, response, null);
    }

    // ---------------------------------------------------------------- 第三方账号

    /**
     * 给当前账号绑定第三方账号
     */
    public void bindThirdAccountInfo(Map<String, Object> oauthInfo, UserJsonResponse response) {
        JSONObject data = userData();
        putAll(data, oauthInfo);
        post("ThirdAccount/Add", data, response, null);
    }

    /**
     * 未登录时把第三方账号绑定到本机最后登录的账号
     */
    public void bindThirdInfoWithoutLogin(Map<String, Object> oauthInfo, UserJsonResponse response) {
        JSONObject data = new JSONObject();
        putAll(data, oauthInfo);
        // With no saved last user, the request goes out with only the OAuth fields.
        UserInfo lastUser = Ct108UserUtils.getLastUserInfo();
        if (lastUser != null) {
            put(data, "UserName", lastUser.getName());
            put(data, "Password", lastUser.getPassword());
        }
        post("ThirdAccount/AddNoLogin", data, response, null);
    }

    /**
     * 把第三方账号改绑到当前账号
     */
    public void updateAccountInfo(Map<String, Object> oauthInfo, UserJsonResponse response) {
        JSONObject data = userData();
        // Map entries come after UserID and AccessToken and can replace them.
        putAll(data, oauthInfo);
        post("ThirdAccount/Update", data, response, null);
    }

    /**
     * 当前账号是否绑定了该类第三方账号
     */
    public void queryThirdAccountBindInfo(String partnerAppId, int userType, UserJsonResponse response) {
        JSONObject data = userData();
        put(data, "PartnerAppID", partnerAppId);
        put(data, "UserType", userType);
        post("ThirdAccount/IsBind", data, response, null);
    }

    /**
     * 一次查询多类第三方账号的绑定情况，每项含PartnerAppID和UserType
     */
    public void queryThirdAccountBindInfos(List<JSONObject> bindInfos, UserJsonResponse response) {
        // The body is a bare array; no user ID or token is added, so each element must carry its
        // own fields.
        postArray("ThirdAccount/IsBindList", new JSONArray(bindInfos), response);
    }

    /**
     * 渠道配置的各登录方式的第三方账号绑定信息
     */
    public void obtainThirdBindInfo(List<JSONObject> loginWays, UserJsonResponse response) {
        postArray("ThirdAccount/GetThirdBindInfo", new JSONArray(loginWays), response);
    }

    /**
     * 当前账号绑定的第三方账号的资料（昵称、头像等）
     */
    public void getThirdUserInfo(String partnerAppId, int userType, UserJsonResponse response) {
        JSONObject data = userData();
        put(data, "PartnerAppID", partnerAppId);
        put(data, "UserType", userType);
        post("ThirdAccount/GetThirdUserInfo", data, response, null);
    }

    /**
     * 当前账号绑定的第三方账号的OpenId和UnionId
     */
    public void getThirdUserAccount(int userType, String partnerAppId, UserJsonResponse response) {
        JSONObject data = userData();
        put(data, "UserType", userType);
        put(data, "PartnerAppID", partnerAppId);
        post("ThirdAccount/GetThirdUserAccount", data, response, null);
    }

    // ---------------------------------------------------------------- 实名

    /**
     * 实名认证的配置，发往实名配置服务地址
     *
     * @param scene 场景，见RealNameHelper.SCENE_*
     */
    public void obtainRealNameConfig(int scene, UserJsonResponse response) {
        JSONObject data = userData();
        // These are added to the user fields, because the real-name endpoint also needs the app
        // and game.
        put(data, "AppId", appInfo().getAppId());
        put(data, "GameId", appInfo().getGameId());
        put(data, "Scene", scene);
        // This goes to a different host than post() and never carries an event header.
        send(new UserJsonRequest(RequestHelper.getInstance().getRealNameConfigUrl() + "api/RealNameConfig/GetConfig",
                data, new JsonListener(response)), null);
    }

    // ---------------------------------------------------------------- 请求

    private AppInfo appInfo() {
        return CT108SDKManager.getInstance().getAppInfo();
    }

    /**
     * 登录和注册带上应用信息
     */
    private JSONObject appData() {
        JSONObject data = new JSONObject();
        put(data, "AppId", appInfo().getAppId());
        put(data, "GameId", appInfo().getGameId());
        put(data, "RecommenderID", appInfo().getRecommenderId());
        put(data, "ExtInfo", new JSONObject(appInfo().getExtInfoWithoutClientFields()));
        return data;
    }

    /**
     * 登录后的接口带上当前用户和登录令牌
     */
    private JSONObject userData() {
        JSONObject data = new JSONObject();
        // Values are read when each request is built. A null ID or token goes out as JSON null.
        put(data, "UserID", ProfileManager.getInstance().getUserProfile().getUserId());
        put(data, "AccessToken", getUserIdentity().getAccessToken());
        return data;
    }

    private void put(JSONObject data, String key, Object value) {
        try {
            // A plain null would make JSONObject.put remove the key. JSONObject.NULL keeps the key
            // and sends an explicit null.
            data.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            // On failure the key is left out and the request is still sent.
            e.printStackTrace();
        }
    }

    private void putAll(JSONObject data, Map<String, Object> values) {
        // A null map adds nothing.
        if (values == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            put(data, entry.getKey(), entry.getValue());
        }
    }

    private void post(String path, JSONObject data, UserJsonResponse response, EventType eventType) {
        // The path is appended with no separator, so any slash has to come from the base URL.
        send(new UserJsonRequest(RequestHelper.getInstance().getSdkBaseUrl() + path, data, new JsonListener(response)), eventType);
    }

    private void postArray(String path, JSONArray data, UserJsonResponse response) {
        send(new UserJsonArrayRequest(RequestHelper.getInstance().getSdkBaseUrl() + path, data, new JsonListener(response)), null);
    }

    private void send(BaseRequest request, EventType eventType) {
        // Every request, including the array ones, goes out as POST.
        request.setRequestMethod("POST");
        // The event header is added only inside the Tcy app and only for calls given an eventType.
        if (eventType != null && ProfileManager.getInstance().isTcyApp()) {
            request.addRequestHeader(BasicEventUtil.getHeaderKey(), BasicEventUtil.getHeaderValue(eventType).toString());
        }
        // Returns at once. The outcome reaches the caller only through the response passed to
        // JsonListener.
        RequestManager.getInstance().sendAsyncRequest(request);
    }
}
