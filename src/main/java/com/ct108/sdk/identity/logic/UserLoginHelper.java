/*
 * Signs users in to the SDK by password, by the saved account (plain or silent), by recheck,
 * through third-party authorization, through carrier phone data and from auth info supplied by the
 * caller. Each path hands IdentityManager a LoginResponse. On success it copies the server's Data
 * object into the shared UserIdentity and user profile, saves the account and token, stores the
 * response cookies and rebuilds the Cookie request header through getRequestCookie. Results are
 * reported both to the optional OnLoginCompletedListener set by setLoginCompleted and to the
 * global TcyListenerWrapper callbacks. The instance fields isNeedCode and thirdLoginSuccess are
 * written by the response handler, so they reflect the last response this helper received.
 */
package com.ct108.sdk.identity.logic;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.R;
import com.ct108.sdk.core.RequestGlobalData;
import com.ct108.sdk.core.RequestHelper;
import com.ct108.sdk.core.UserJsonResponse;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.ThirdLogin.ThirdInfoVerifyHelper;
import com.ct108.sdk.identity.ThirdLogin.ThirdLoginHelper;
import com.ct108.sdk.identity.ThirdLogin.ThirdLoginListener;
import com.ct108.sdk.identity.ThirdLogin.ThirdUserInfoHelper;
import com.ct108.sdk.identity.UserIdentity;
import com.ct108.sdk.identity.common.MemberInfo;
import com.ct108.sdk.identity.common.UserContext;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.ui.Ct108Toast;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.usercenter.UserArea;
import com.ct108.sdk.util.LogSDkUtil;
import com.ct108.sdk.util.StringUtil;
import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.JsonUtil;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.CommonData;
import com.uc108.mobile.basicexperience.CommonResultMsg;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.ctdatacenter.constant.RegisterType;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the context used for UserContext lookups and toasts, plus per-helper login state.
 * Overlapping logins on one instance share isNeedCode and thirdLoginSuccess, because every
 * LoginResponse writes those same fields.
 */
public class UserLoginHelper {

    private Context context;
    /**
     * Set true by LoginResponse.onFailed for failCode 20120, 20121 or 20122, and set false on a
     * successful login. It is package-private and read through isNeedVerifyCode.
     */
    boolean isNeedCode;
    /**
     * Optional. Every use checks it for null, so without a listener the results arrive only
     * through TcyListenerWrapper.
     */
    private OnLoginCompletedListener loginCallback;
    /**
     * Set true just before a third-party or auth-info server login starts. LoginResponse reads it
     * on success to save the third-party login time, and both success and failure clear it.
     */
    private boolean thirdLoginSuccess = false;


    public UserLoginHelper(Context context) {
        this.context = context;
    }

    /**
     * Replaces any earlier listener. Responses still in flight report to whichever listener is set
     * when they complete.
     */
    public void setLoginCompleted(OnLoginCompletedListener callback) {
        loginCallback = callback;
    }

    /**
     * Reflects only the last response this helper handled, so it is meaningful after the
     * completion callback, not before a login.
     */
    public boolean isNeedVerifyCode() {
        return isNeedCode;
    }

    /**
     * Signs in again with the account saved by UserContext. The stored password is the token a
     * successful LoginResponse saved through Ct108UserUtils, so it goes through the normal login
     * path with gameId 0. With no saved account it reports LOGIN_FAILED and sends no request.
     */
    public void loginLastUser() {
        UserContext userContext = new UserContext(context);
        MemberInfo memberInfo = userContext.getCurrentuser();
        if (memberInfo == null) {
            TcyListenerWrapper.getInstance().onCallback(TcySDKListener.LOGIN_FAILED, "登录失败：未能获取用户账号信息", null);
            return;
        }
        login(memberInfo.getName(), memberInfo.getPassword());
    }


    /**
     * Same as passing a null eventType, so the no-account event point is recorded when there is no
     * saved account.
     */
    public void silentLogin(int gameId) {
        silentLogin(gameId, null);
    }

    /**
     * Like loginLastUser, but the LoginResponse is marked silent. That switches the callbacks to
     * SILENT_LOGIN_SUCCEED or SILENT_LOGIN_FAILED, skips the activation dialog on failCode 20114,
     * and runs the real-name registration step after success.
     */
    public void silentLogin(int gameId,EventType eventType) {
        UserContext userContext = new UserContext(context);
        MemberInfo memberInfo = userContext.getCurrentuser();
        if (memberInfo == null) {
            // The no-account event point is recorded only when no eventType was passed. A caller
            // that supplies its own eventType gets just the failure callback.
            if (eventType == null) {
                CommonData eventData = new CommonData();
                eventData.resultCode = 2000;
                eventData.commonResultMsg = new CommonResultMsg();
                eventData.commonResultMsg.extraMsg = "静默登录，因无账号失败" + CT108SDKManager.getInstance().getConfigurator().getSdkUsing();
                BasicEventUtil.onPoint(EventType.TCY_ACCOUNT_DO_SLIENT_LOGIN, eventData);
            }
            TcyListenerWrapper.getInstance().onCallback(TcySDKListener.SILENT_LOGIN_FAILED, "静默登录失败", null);
            return;
        }
        // Passing true selects the silent variant, and userType stays 0.
        LoginResponse loginResponse = new LoginResponse(memberInfo.getName(), memberInfo.getPassword(), true);
        IdentityManager.getInstance().signIn(memberInfo.getName(), memberInfo.getPassword(), null, null, loginResponse, eventType);
    }


    /**
     * 使用用户名和密码进行登录
     *
     * @param gameId    游戏ID
     * @param userName  用户名
     * @param password  密码
     * @param verifyCode 验证码
     */
    public void login(int gameId, String userName, String password, String verifyCodeKey, String verifyCode) {
        login(gameId, userName, password, verifyCodeKey, verifyCode,null);
    }
    /**
     * 使用用户名和密码进行登录
     *
     * @param gameId    游戏ID
     * @param userName  用户名
     * @param password  密码
     * @param verifyCode 验证码
     * @param extInfo     SDK扩展信息
     */
    public void login(int gameId, String userName, String password, String verifyCodeKey, String verifyCode,String extInfo) {
        login(gameId, userName, password, verifyCodeKey, verifyCode,extInfo,null);
    }

    /**
     * 使用用户名和密码进行登录
     *
     * @param gameId    游戏ID
     * @param userName  用户名
     * @param password  密码
     * @param eventType 登陆时传入的埋点类型和埋点内容
     */
    public void login(int gameId, String userName, String password, String verifyCodeKey, String verifyCode,String extInfo,EventType eventType) {
        // The game id is written to the shared app info even when it is 0, which the
        // name-and-password overloads pass. thirdLogin, by contrast, only overwrites it for
        // positive ids.
        CT108SDKManager.getInstance().getAppInfo().setGameId(gameId);
        // The stored extension info is replaced only when extInfo parses to a non-empty map. An
        // empty result keeps whatever was set before.
        Map<String, Object> extInfos = CollectionUtils.stringToMap(extInfo);
        if (extInfos != null && extInfos.size() > 0) {
            CT108SDKManager.getInstance().getAppInfo().setExtInfo(extInfos);
        }

        // The password travels as the response's token. On success it becomes the saved credential
        // and the profile token, unless it is null or empty, in which case the server's LoginToken
        // is used.
        LoginResponse loginResponse = new LoginResponse(userName, password);
        IdentityManager.getInstance().signIn(userName, password, verifyCodeKey, verifyCode, loginResponse, eventType);
    }


    /**
     * Flattens the server Data object into the map handed to OnLoginCompletedListener. StatusCode
     * is fixed at 0, IsBindMobile is renamed IsVerifiedMobile and Type is renamed UserType.
     * JSONObject.get and getString throw when a key is missing, so Data and its ten listed
     * top-level fields are required, and ExpiredTimestamp is required whenever AccessToken is
     * non-null. Such an exception makes LoginResponse report failure code -3.
     */
    private HashMap<String, Object> getLoginMapResponse(JSONObject jObject) throws Exception {
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jData = jObject.getJSONObject("Data");
        map.put("StatusCode", 0);
        map.put("UserID", jData.get("UserID"));
        map.put("UserName", jData.get("UserName"));
        map.put("Sex", jData.get("Sex"));
        map.put("IsVerifiedMobile", jData.get("IsBindMobile"));
        map.put("IsOneKeyRegHardInfo", jData.get("IsOneKeyRegHardInfo"));
        map.put("IsOpenMobileLogon", jData.get("IsOpenMobileLogon"));
        map.put("IsBindEmail", jData.get("IsBindEmail"));
        map.put("HasSecurePwd", jData.get("HasSecurePwd"));
        map.put("AllowModifyUn", jData.get("AllowModifyUn"));
        if (jData.has("AccessToken") && !jData.isNull("AccessToken")) {
            map.put("AccessToken", jData.getString("AccessToken"));
            map.put("ExpiredTimestamp", jData.getString("ExpiredTimestamp"));
        }
        if (jData.has("LoginToken") && !jData.isNull("LoginToken")) {
            map.put("LoginToken", jData.getString("LoginToken"));
        }

        // The nested UserInfo block is optional, but when it is present all nine fields read from
        // it must exist.
        if (jData.has("UserInfo") && !jData.isNull("UserInfo")) {
            JSONObject jUserInfo = jData.getJSONObject("UserInfo");
            map.put("HandPhone", jUserInfo.get("HandPhone"));
            map.put("Password", jUserInfo.get("Password"));
            map.put("UserType", jUserInfo.get("Type"));
            map.put("Birthday", jUserInfo.get("Birthday"));
            map.put("Province", jUserInfo.get("Province"));
            map.put("City", jUserInfo.get("City"));
            map.put("District", jUserInfo.get("District"));
            map.put("MailAddr", jUserInfo.get("MailAddr"));
            map.put("OldPwd", jUserInfo.get("OldPwd"));
        }

        // OpenUserInfo is passed on as the raw JSON value, without being converted to a map.
        if (jData.has("OpenUserInfo") && !jData.isNull("OpenUserInfo")) {
            map.put("OpenUserInfo", jData.get("OpenUserInfo"));
        }
        return map;
    }


    /**
     * Delegates with a null eventType, ending in the full login overload with gameId 0.
     */
    public void login(String userName, String password) {
        login(userName, password, null);
    }

    public void login(String userName, String password,EventType eventType) {
        login(0, userName, password, null, null, null,eventType);
    }


    /**
     * Sends a recheck request with its own anonymous handler instead of LoginResponse. It updates
     * no profile or identity data and fires no TcyListenerWrapper callback.
     */
    public void loginRecheck(String userName, String password) {
        IdentityManager.getInstance().signInRecheck(userName, password,new UserJsonResponse() {
            @Override
            public void onSucceed(JSONObject jObject,BaseResponse baseResponse) {
                if (loginCallback != null) {
                    // Success reports code 0 with no result map.
                    loginCallback.onLoginCompleted(0,null, null);
                }
                // The Cookie header is rebuilt from the current data center values after the
                // listener has been notified.
                RequestManager.getInstance().setHeaderMap(getRequestCookie());
            }
            
            @Override
            public void onFailed(int failCode, String failMessage, JSONObject errorJsonObject, Exception e, BaseResponse baseResponse) {
                if (loginCallback != null) {
                    loginCallback.onLoginCompleted(failCode, failMessage, null);
                }
            }
        });

    }


    /**
     * Skips the verification code, sending null for both the key and the code.
     */
    public void login(int gameId, String userName, String password, String extInfo) {
        login(gameId, userName, password, null, null, extInfo);
    }

    /**
     * Uses gameId 0, so the shared game id is overwritten with 0, and extInfo is null, so the
     * stored extension info is kept.
     */
    public void login(String userName, String password, String verifyCodeKey, String verifyCode) {
        login(0, userName, password, verifyCodeKey, verifyCode, null);
    }

    /**
     * Third-party authorization with gameId 0 and no extInfo, so thirdLogin leaves the stored game
     * id and extension info untouched.
     */
    public void login(int thirdUserType) {
        login(0, null, thirdUserType);
    }

    /**
     * 使用第三方授权的方式进行登录
     *
     * @param gameID      游戏ID
     * @param thirdUserType 第三方类型
     */
    public void login(int gameID, String extInfo,final int thirdUserType) {
        BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_THIRDAUTHOR);
        // The chosen type is recorded before authorization starts, whatever the outcome.
        ThirdInfoVerifyHelper.getInstance().setThirdUserType(thirdUserType);

        ThirdLoginHelper helper = new ThirdLoginHelper(context, thirdUserType);
        // Authorization completes asynchronously. Success passes the partner user info to
        // thirdLogin, failure reports -1 with the partner message, and cancellation reports -4.
        // Each outcome also sends a global callback.
        helper.login(new ThirdLoginListener() {
            @Override
            public void onSucceed(final HashMap<String, Object> UserInfo) {
                // Set before thirdLogin, so that a server success saves the third-party login
                // time.
                thirdLoginSuccess = true;
                thirdLogin(gameID, extInfo, UserInfo);
            }

            @Override
            public void onFailed(String msg) {
                // Cleared so that a later non-third-party success on this helper does not save the
                // third-party time.
                thirdLoginSuccess = false;
                if (loginCallback != null) {
                    loginCallback.onLoginCompleted(-1, msg, null);
                }
                TcyListenerWrapper.getInstance().onCallback(TcySDKListener.LOGIN_FAILED, "授权失败", null);
            }

            @Override
            public void onCancel() {
                thirdLoginSuccess = false;
                if (loginCallback != null) {
                    loginCallback.onLoginCompleted(-4, "授权取消", null);
                }
                TcyListenerWrapper.getInstance().onCallback(TcySDKListener.LOGIN_CANCALED, "授权取消", null);

            }
        });
    }

    /**
     * Copies six OAuth fields from the authorization result into a new map, and keys missing from
     * thirdinfo become null values.
     */
    public void thirdLogin(int gameId, String extInfo,HashMap<String, Object> thirdinfo) {
        final Map<String, Object> oauthinfo = new HashMap<String, Object>();
        oauthinfo.put("OpenID", thirdinfo.get("OpenID"));
        oauthinfo.put("AccessToken", thirdinfo.get("AccessToken"));
        oauthinfo.put("TokenExpires", thirdinfo.get("TokenExpires"));
        oauthinfo.put("RefreshToken", thirdinfo.get("RefreshToken"));
        oauthinfo.put("PartnerAppID", thirdinfo.get("PartnerAppID"));
        oauthinfo.put("UserType", thirdinfo.get("UserType"));

        // UserType must be present and parse as an int. Otherwise the NullPointerException or
        // NumberFormatException propagates before any request is sent.
        final int usertype = Integer.parseInt(oauthinfo.get("UserType").toString());

        if (gameId > 0) {
            CT108SDKManager.getInstance().getAppInfo().setGameId(gameId);
        }
        // Unlike the password path, a non-null extInfo is always stored, even when it parses to an
        // empty map.
        if (extInfo != null) {
            CT108SDKManager.getInstance().getAppInfo().setExtInfo(CollectionUtils.stringToMap(extInfo));
        }
        // Binding is attempted only when the server config enables third-party auth and
        // Ct108UserUtils has a last user. In every other case loginThirdUser is called directly
        // with the same map.
        if (CT108SDKManager.getInstance().getServeConfig().isOpenThirdAuth()) {
            if (Ct108UserUtils.getLastUserInfo() == null) {
                IdentityManager.getInstance().loginThirdUser(oauthinfo, new LoginResponse(null, null, usertype));
            } else {
                final CommonData eventData = new CommonData();
                // The event carries the bind endpoint URL built from the SDK base URL. The same
                // event object is recorded again when the bind succeeds.
                eventData.requestUrl = RequestHelper.getInstance().getSdkBaseUrl() + "ThirdAccount/AddNoLogin";
                BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_BINDACCOUNT_AFTER_THIRDLOGIN, eventData);

                // The bind runs first, and the third-party login is started only from inside its
                // callbacks, so the login never overlaps the bind request.
                IdentityManager.getInstance().bindThirdInfoWithoutLogin(oauthinfo, new UserJsonResponse() {

                    @Override
                    public void onSucceed(JSONObject responseJson, BaseResponse baseResponse) {
                        BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_BINDACCOUNT_AFTER_THIRDLOGIN, eventData);
                        LogSDkUtil.reportData("ct108sdk-bindThirdInfoSuccessWithoutLogin", null);
                        IdentityManager.getInstance().loginThirdUser(oauthinfo, new LoginResponse(null, null, usertype));

                    }

                    @Override
                    public void onFailed(int failCode, String failMessage, JSONObject errorJson, Exception ex,
                                            BaseResponse baseResponse) {
                        // Records the HTTP status when a response exists, otherwise the fail code.
                        BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_BINDACCOUNT_AFTER_THIRDLOGIN,
                                baseResponse != null ? baseResponse.getHttpStatusCode() : failCode,failMessage, RequestHelper.getInstance().getSdkBaseUrl() + "ThirdAccount/AddNoLogin");

                        // A positive failCode still continues with the third-party login, so a
                        // failed bind does not stop sign-in. A zero or negative code ends the flow
                        // with the request-failed text, shown through the listener if one is set
                        // and as a toast otherwise.
                        if (failCode > 0) {
                            IdentityManager.getInstance().loginThirdUser(oauthinfo, new LoginResponse(null, null, usertype));
                        } else {
                            if (loginCallback != null) {
                                loginCallback.onLoginCompleted(-1, StringUtil.getString(R.string.REQUEST_FAILED), null);
                            } else {
                                Ct108Toast.makeText(context, StringUtil.getString(R.string.REQUEST_FAILED), Toast.LENGTH_SHORT).show();
                            }
                            TcyListenerWrapper.getInstance().onCallback(TcySDKListener.LOGIN_FAILED, StringUtil.getString(R.string.REQUEST_FAILED), null);
                        }
                    }

                });
            }
        } else {
            IdentityManager.getInstance().loginThirdUser(oauthinfo, new LoginResponse(null, null, usertype));
        }
    }

    /**
     * 调用第三方授权返回User之后最终用户登录
     *
     * @param thirdinfo
     */
    public void thirdPhoneLogin(int gameId, String extInfo,HashMap<String, Object> thirdinfo) {
        // Copies ten carrier fields, including Sign and AccessToken, with no binding step.
        // thirdLoginSuccess is not set here, so a success does not save the third-party login
        // time.
        final Map<String, Object> oauthinfo = new HashMap<String, Object>();
        oauthinfo.put("AppId", thirdinfo.get("AppId"));
        oauthinfo.put("Packagename", thirdinfo.get("Packagename"));
        oauthinfo.put("Telecom", thirdinfo.get("Telecom"));
        oauthinfo.put("Timestamp", thirdinfo.get("Timestamp"));
        oauthinfo.put("Randoms", thirdinfo.get("Randoms"));
        oauthinfo.put("Device", thirdinfo.get("Device"));
        oauthinfo.put("ServerVersion", thirdinfo.get("ServerVersion"));
        oauthinfo.put("Sign", thirdinfo.get("Sign"));
        oauthinfo.put("AccessToken", thirdinfo.get("AccessToken"));
        oauthinfo.put("UserType", thirdinfo.get("UserType"));

        // Same UserType requirement as thirdLogin. The parsed type reaches LoginResponse, where it
        // chooses the register event type for new users.
        final int usertype = Integer.parseInt(oauthinfo.get("UserType").toString());

        if (gameId > 0) {
            CT108SDKManager.getInstance().getAppInfo().setGameId(gameId);
        }
        if (extInfo != null) {
            CT108SDKManager.getInstance().getAppInfo().setExtInfo(CollectionUtils.stringToMap(extInfo));
        }
        // Goes to loginThirdMobile, not loginThirdUser, but the success and failure handling is
        // the same LoginResponse logic.
        IdentityManager.getInstance().loginThirdMobile(oauthinfo, new LoginResponse(null, null, usertype));
    }

    /**
     * Login from auth info obtained elsewhere. Unlike thirdLogin it checks its input: a null map,
     * a missing UserType key or a non-integer UserType each report LOGIN_FAILED and send nothing.
     * For example, UserType "16" parses to 16 and proceeds, while "abc" is rejected.
     */
    public void loginByAuthInfo(final Map<String, Object> oauthinfo){

        if(oauthinfo == null) {
            TcyListenerWrapper.getInstance().onCallback(TcySDKListener.LOGIN_FAILED, "请求参数错误", null);
            return;
        }

        if(!oauthinfo.containsKey("UserType")){
            TcyListenerWrapper.getInstance().onCallback(TcySDKListener.LOGIN_FAILED, "请求参数错误", null);
            return;
        }

        int usertype;

        try {
            usertype = Integer.parseInt(oauthinfo.get("UserType").toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            TcyListenerWrapper.getInstance().onCallback(TcySDKListener.LOGIN_FAILED, "请求参数错误", null);
            return;
        }

        // The caller's map is passed on as is, so any extra keys it holds reach loginThirdUser.
        thirdLoginSuccess = true;
        IdentityManager.getInstance().loginThirdUser(oauthinfo, new LoginResponse(null, null, usertype));

    }

    /**
     * Per-request handler carrying what the request was made with: account name, credential to
     * save, third-party type and silent flag. The chained constructors default isSlientLogin to
     * false and userType to 0. userName and token may be replaced by server values on success.
     */
    private final class LoginResponse extends UserJsonResponse {

        private String userName;
        private String token;
        private int userType;
        private boolean isSlientLogin;

        LoginResponse(String userName, String token) {
            this(userName, token, false);
        }
        /**
         * Used by silentLogin. The third argument marks the silent variant.
         */
        LoginResponse(String userName, String token, boolean isSlientLogin) {
            this(userName,token,isSlientLogin, 0);
        }
        /**
         * Used by the third-party paths. They pass null name and token, so both are filled from
         * the response.
         */
        LoginResponse(String userName, String token, int userType) {
            this(userName, token, false, userType);
        }

        LoginResponse(String userName, String token, boolean isSlientLogin, int userType) {
            this.userName = userName;
            this.token = token;
            this.isSlientLogin = isSlientLogin;
            this.userType = userType;
        }



        /**
         * Parses first, so a malformed body goes through onFailed with the same cleanup as a
         * server error. After that, each guarded Data field that is present updates UserIdentity
         * or the profile, and absent ones keep their earlier values; IsNewUser is the exception
         * and defaults to false.
         */
        @Override
        public void onSucceed(JSONObject jObject,BaseResponse baseResponse) {

            HashMap<String, Object> result = null;
            try {
                result = getLoginMapResponse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
                // Passes the original JSON and response, so the failure path sees the same data a
                // server error would.
                onFailed(-3, "数据解析失败", jObject, e, baseResponse);
                return;
            }

            IdentityManager identityManager = IdentityManager.getInstance();
            UserIdentity userIdentity = identityManager.getUserIdentity();
            if (JsonUtil.reallyHas(jObject,"Data")) {
                JSONObject data = jObject.optJSONObject("Data");
                if (JsonUtil.reallyHas(data,"UserID")) {
                    // UserID is sent both to RealNameHelper and to the profile.
                    RealNameHelper.setUserId(data.optInt("UserID"));
                    ProfileManager.getInstance().getUserProfile().setUserId(data.optInt("UserID"));
                }
                ProfileManager.getInstance().getUserProfile().setUsername(JsonUtil.optString(data, "UserName"));
                if (JsonUtil.reallyHas(data,"Sex")) {
                    ProfileManager.getInstance().getUserProfile().setGender(data.optInt("Sex"));
                }
                if (JsonUtil.reallyHas(data,"IsBindMobile")) {
                    userIdentity.setMobilePhoneBound(data.optBoolean("IsBindMobile"));
                }
                if (JsonUtil.reallyHas(data,"IsOneKeyRegHardInfo")) {
                    userIdentity.setRegisteredByOneKey(data.optBoolean("IsOneKeyRegHardInfo"));
                }
                if (JsonUtil.reallyHas(data,"IsOpenMobileLogon")) {
                    userIdentity.setMobilePhoneSignInEnabled(data.optBoolean("IsOpenMobileLogon"));
                }
                if (JsonUtil.reallyHas(data,"IsBindEmail")) {
                    userIdentity.setEmailBound(data.optBoolean("IsBindEmail"));
                }
                
                if (JsonUtil.reallyHas(data,"HasSecurePwd")) {
                    userIdentity.setHasSecuredPassword(data.optBoolean("HasSecurePwd"));
                }

                if (JsonUtil.reallyHas(data,"AccessToken")) {
                    userIdentity.setAccessToken(data.optString("AccessToken"));
                }

                if (JsonUtil.reallyHas(data,"LoginToken")) {
                    userIdentity.setSignInToken(data.optString("LoginToken"));
                }

                if (JsonUtil.reallyHas(data,"AllowModifyUn")) {
                    userIdentity.setAllowModifyUsername(data.optBoolean("AllowModifyUn"));
                }
                if (JsonUtil.reallyHas(data,"IsCanUpdateNickName")) {
                    userIdentity.setNickNameCanModify(data.optBoolean("IsCanUpdateNickName"));
                }

                if (JsonUtil.reallyHas(data,"IsNewUser")) {
                    userIdentity.setNewUser(data.optBoolean("IsNewUser"));
                } else {
                    userIdentity.setNewUser(false);
                }

                // Inside UserInfo, missing fields are written as 0 or empty strings, so a partial
                // UserInfo clears older profile values. The registration time joins CreateDay and
                // CreateTime with no separator, so "A" and "B" give "AB".
                if (JsonUtil.reallyHas(data,"UserInfo")) {
                    JSONObject userInfo = data.optJSONObject("UserInfo");
                    ProfileManager.getInstance().getUserProfile().setUserType(JsonUtil.optInt(userInfo, "Type", 0));
                    ProfileManager.getInstance().getUserProfile().setOldPassword(JsonUtil.optString(userInfo, "OldPwd", ""));
                    ProfileManager.getInstance().getUserProfile().setNickName(JsonUtil.optString(userInfo, "NickName", ""));
                    ProfileManager.getInstance().getUserProfile().setCardID(JsonUtil.optString(userInfo, "IDCard", ""));
                    ProfileManager.getInstance().getUserProfile().setRealName(JsonUtil.optString(userInfo, "TrueName", ""));
                    ProfileManager.getInstance().getUserProfile().setMobile(JsonUtil.optString(userInfo, "HandPhone", ""));
                    ProfileManager.getInstance().getUserProfile().setEmail(JsonUtil.optString(userInfo, "MailAddr", ""));
                    ProfileManager.getInstance().getUserProfile().setBirthday(JsonUtil.optString(userInfo, "Birthday", ""));

                    // Filled from the profile after the three setters above, so it mirrors the
                    // values just stored.
                    UserArea userArea = new UserArea();
                    ProfileManager.getInstance().getUserProfile().setProvince(JsonUtil.optString(userInfo, "Province", ""));
                    ProfileManager.getInstance().getUserProfile().setCity(JsonUtil.optString(userInfo, "City", ""));
                    ProfileManager.getInstance().getUserProfile().setDistrict(JsonUtil.optString(userInfo, "District", ""));
                    ProfileManager.getInstance().getUserProfile().setRegisteTime(JsonUtil.optString(userInfo, "CreateDay", "") + JsonUtil.optString(userInfo, "CreateTime", ""));
                    userArea.setProvince(ProfileManager.getInstance().getUserProfile().getProvince());
                    userArea.setCity(ProfileManager.getInstance().getUserProfile().getCity());
                    userArea.setDistrict(ProfileManager.getInstance().getUserProfile().getDistrict());
                    ProfileManager.getInstance().getUserProfile().setUserArea(userArea);
                }


                // Reset to 0 on every successful login that reaches this point.
                IdentityManager.getInstance().getUserIdentity().setCanUpdateState(0);


                UserDataCenter.getInstance().noticeLoginEvent();
                // Clears the verification-code requirement for the name this request used. For
                // third-party logins that name is still null here, because the server name is
                // applied a few lines below.
                identityManager.getUserIdentity().removeNeedVerifyCodeUser(userName);
                isNeedCode = false;

                int userID = (Integer) result.get("UserID");
                // Empty values fall back to the server's LoginToken and UserName. A third-party
                // login (null, null) ends with the server account name and its LoginToken, while a
                // password login keeps the typed name and uses the password as token.
                if (token == null || token.equals("")) {
                    token = (String) result.get("LoginToken");
                }
                if (userName == null || userName.equals("")) {
                    userName = result.get("UserName").toString();
                }

                ProfileManager.getInstance().getUserProfile().setToken(token);
                ProfileManager.getInstance().getUserProfile().setAccount(userName);

                UserInfo currentUserInfo = new UserInfo();
                currentUserInfo.setUserId(userID);
                // The saved name is the server UserName even when the typed name differs. The
                // phone number field is filled only when the typed name passes
                // StringUtils.isPhoneNumber.
                currentUserInfo.setName(result.get("UserName").toString());
                // This token, stored as the password, is what loginLastUser and silentLogin later
                // send back as the password.
                currentUserInfo.setPassword(token);
                currentUserInfo.setRemember(true);
                 currentUserInfo.setPhoneNum("");
                if (StringUtils.isPhoneNumber(userName)) {
                    currentUserInfo.setPhoneNum(userName);
                }

                // Compares against the type just set from UserInfo.Type. When it equals 0x40, the
                // UserInfo Password is kept as the third-party user token.
                if(ProfileManager.getInstance().getUserProfile().getUserType() == 0x40){
                    ProfileManager.getInstance().getUserProfile().setThirdUserToken((String) result.get("Password"));
                }
                Ct108UserUtils.setUserNameAndPassword(currentUserInfo);
                identityManager.getUserIdentity().setLastLoginSucceed(true);
                identityManager.getUserIdentity().setBackgroundLoginFailed(false);

                //保存第三方登陆成功的时间

                if(thirdLoginSuccess){
                    ThirdInfoVerifyHelper.getInstance().saveCurrentTimeMillis();
                    thirdLoginSuccess = false;
                }
                // Recorded on every success, after the optional third-party time above.
                identityManager.getUserIdentity().setLastLoginTimeMillis(System.currentTimeMillis());

                identityManager.getUserIdentity().setPasswordIsModified(false);
                // For new users the register event type depends only on the constructor's
                // userType. USERTYPE_WECHAT gives WECHAT, and any other value, including 0 from
                // password logins, gives QQ.
                if (identityManager.getUserIdentity().isNewUser()) {
                    if (userType == ThirdUserInfoHelper.USERTYPE_WECHAT) {//微信

                        UserDataCenter.getInstance().noticeRegisterEvent(RegisterType.WECHAT, userID);
                    } else {//QQ和其他
                        UserDataCenter.getInstance().noticeRegisterEvent(RegisterType.QQ, userID);
                    }
                    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.REGISTER_SUCCEES, "注册成功", null);
                }

                // This response's cookies become the user cookie list before the listener runs.
                // The Cookie header is rebuilt afterwards from RequestManager's cookies.
                RequestGlobalData.getInstance().setUserCookiesList(baseResponse.getCookiesList());

                if (loginCallback != null) {
                    loginCallback.onLoginCompleted(0, null, result);
                }

                RequestManager.getInstance().setHeaderMap(getRequestCookie());
                String message = "登录成功";
                int callbackType = TcySDKListener.LOGIN_SUCCESSED;
                // The silent flag switches both the callback type and its message.
                if (isSlientLogin) {
                    message = "静默登录成功";
                    callbackType = TcySDKListener.SILENT_LOGIN_SUCCEED;
                }
                TcyListenerWrapper.getInstance().onCallback(callbackType, message, null);

                // Real-name configuration is fetched only after a silent login succeeds, and only
                // after the success callback has been sent.
                if (isSlientLogin) {
                    RealNameHelper.obtainRealNameConfigAndRegister();
                }

            }

        }

        @Override
        public void onFailed(int failCode, String failMessage, JSONObject jObject, Exception ex,BaseResponse baseResponse) {

            // Cleared first, so a later success on this helper does not record a third-party time
            // for a failed attempt.
            thirdLoginSuccess = false;

            IdentityManager identityManager = IdentityManager.getInstance();
            UserIdentity userIdentity = identityManager.getUserIdentity();
            userIdentity.setLastLoginSucceed(false);

            // These three codes add the request's name to UserIdentity's need-verify-code list and
            // set isNeedCode. A later success with the same name removes it.
            if (failCode == 20120 || failCode == 20121 || failCode == 20122) {
                identityManager.getUserIdentity().addNeedVerifyCodeUser(userName);
                isNeedCode = true;
            }

            //需要激活时，通过反射弹出激活提示
            if (failCode == 20114 && !isSlientLogin) {
                // For code 20114 outside silent login, DialogHelper is loaded by name and
                // showUserDialog is called with the activation dialog key and a map holding
                // ActiveUrl. Any exception, such as a missing Data or ActiveUrl, a missing class
                // or a missing method, is only printed, and failure reporting continues.
                try {
                    JSONObject dataJSON = jObject.getJSONObject("Data");
                    String activeUrl = dataJSON.getString("ActiveUrl");

                    HashMap<String, Object> dataMap = new HashMap();
                    dataMap.put("ActiveUrl", activeUrl);

                    String dialogHelperClassName = "com.ct108.sdk.identity.center.DialogHelper";
                    Class dialogHelperClass = Class.forName(dialogHelperClassName);
                    Method showMethod = dialogHelperClass.getMethod("showUserDialog", String.class, HashMap.class);
                    showMethod.invoke(dialogHelperClass, "DIALOG_USER_ACTIVITY", dataMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The listener is notified on every failure, before the global callback.
            if (loginCallback != null) {
                loginCallback.onLoginCompleted(failCode, failMessage, null);
            }

            // The global failure callback is sent only when isNeedCallBack() is true. An empty
            // message is replaced by a default text, with a separate default for silent logins.
            if (IdentityManager.getInstance().getUserIdentity().isNeedCallBack()) {
                String message = failMessage;
                if (TextUtils.isEmpty(failMessage)) {
                    message = "登录失败";
                }
                int callbackType = TcySDKListener.LOGIN_FAILED;
                if (isSlientLogin) {
                    callbackType = TcySDKListener.SILENT_LOGIN_FAILED;
                    if (TextUtils.isEmpty(failMessage)) {
                        message = "静默登录失败";
                    }
                }
                TcyListenerWrapper.getInstance().onCallback(callbackType, message, null);
            }

        }
    }

    /**
     * Builds a Cookie header by appending the signed-in user's fields to the first cookie
     * RequestManager holds. For example, first cookie "s=1", token "t", name "a b", nickname "n"
     * and id 7 give "s=1;UC108_AccessToken=t;UC108_UserName=a+b;UC108_NickName=n;UC108_UserID=7".
     */
    private Map<String, String> getRequestCookie() {
        Map<String, String> mapHeader = new HashMap<String, String>();
        List<String> cookies = RequestManager.getInstance().getCookies();
        // A null or empty cookie list yields an empty map, so no Cookie header is built.
        if (cookies == null) {
            return mapHeader;
        }

        if (cookies.isEmpty()) {
            return mapHeader;
        } else {
            String firstKey = cookies.get(0);
            try {
                UserDataCenter dataCenter = UserDataCenter.getInstance();

                // Any empty token, name or nickname, or a user id of 0, also yields an empty map
                // rather than a partial cookie.
                if (TextUtils.isEmpty(dataCenter.getAccessToken()) || TextUtils.isEmpty(dataCenter.getUserName())
                        || dataCenter.getUserID() == 0
                        || TextUtils.isEmpty(dataCenter.getNickName())) {
                    return mapHeader;
                }

                StringBuilder user1V1 = new StringBuilder();
                user1V1.append(";");
                user1V1.append("UC108_AccessToken=");
                user1V1.append(dataCenter.getAccessToken());
                user1V1.append(";");
                user1V1.append("UC108_UserName=");
                // Name and nickname are URL-encoded as UTF-8, turning spaces into "+" and
                // non-ASCII text into percent escapes. The token and the numeric id are appended
                // unencoded.
                user1V1.append(URLEncoder.encode(dataCenter.getUserName(), "UTF-8"));
                user1V1.append(";");
                user1V1.append("UC108_NickName=");
                user1V1.append(URLEncoder.encode(dataCenter.getNickName(), "UTF-8"));
                user1V1.append(";");
                user1V1.append("UC108_UserID=");
                user1V1.append(dataCenter.getUserID());
                String cookie = firstKey + user1V1.toString();
                mapHeader.put("Cookie", cookie);
            } catch (Exception e) {
                // An exception while building the cookie leaves the map without a Cookie entry.
                e.printStackTrace();
            }

        }
        return mapHeader;
    }

}
