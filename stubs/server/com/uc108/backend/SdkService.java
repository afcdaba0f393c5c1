package com.uc108.backend;

import java.util.Map;

/**
 * SDK platform (com.ct108.sdk.core.RequestHelper.getSdkBaseUrl, http://sdk.platform.example/):
 * sign-in and the SMS code it can use. Answers carry {"StatusCode":0,"Message":"","Data":...}
 * as UserJsonResponse reads them; any other StatusCode is a failure whose Message is shown.
 *
 * <p>Sign-in (login/authorizeandcurrentuser, IdentityManager.signIn: UserName, Password) is a plain
 * stand-in: it accepts a seeded user (by name or phone) with that user's password, a LoginToken
 * this server issued, or, for a phone number, the last SMS code sent to it (as Password or
 * SmsCode), and refuses anything else with StatusCode 20103. The success Data holds
 * every key UserLoginHelper reads with get() (UserID, UserName, Sex, IsBindMobile, ...,
 * UserInfo.HandPhone/Password/Type/Birthday/Province/City/District/MailAddr/OldPwd), a fresh
 * AccessToken and LoginToken, and the session cookies.
 */
final class SdkService extends Service {

    static final int WRONG_CREDENTIALS = 20103;
    static final int NO_SUCH_USER = 20102;
    static final int NO_PHONE = 20104;
    private static final long TOKEN_LIFETIME_MS = 7L * 24 * 3600 * 1000;

    SdkService(State state) {
        super(state);
        host("sdk.platform.example");
        on("login/authorizeandcurrentuser", this::signIn);
        on("User/SendLoginOrRegisterSmsCode", this::sendSmsCode);
        on("User/GetUserInfoByUserName", this::userInfoByName);
        on("User/CheckUserInfoByUserName", this::userInfoByName);
    }

    private Object signIn(Req req) {
        String name = req.param("UserName", "Mobile");
        String password = req.param("Password");
        String smsCode = req.param("SmsCode", "VerifyCode");
        Map<String, Object> user = state.userByName(name);
        boolean accepted = false;
        if (user != null && password != null) {
            accepted = password.equals(String.valueOf(user.get("Password")))
                    || user.equals(state.userByToken(password));
        }
        if (user != null && !accepted && name.equals(String.valueOf(user.get("HandPhone")))) {
            // phone sign-in: the code sent by User/SendLoginOrRegisterSmsCode, used once
            String sent = state.smsCodes.get("login:" + name);
            accepted = sent != null && (sent.equals(smsCode) || sent.equals(password));
            if (accepted) {
                state.smsCodes.remove("login:" + name);
            }
        }
        if (!accepted) {
            return sdkFail(WRONG_CREDENTIALS, "Wrong user name or password");
        }

        long userId = State.userId(user);
        String accessToken = state.newToken();
        String loginToken = state.newToken();
        state.accessTokens.put(accessToken, userId);
        state.loginTokens.put(loginToken, userId);
        String phone = String.valueOf(user.get("HandPhone"));
        Map<String, Object> userInfo = Json.object(
                "HandPhone", phone,
                "Password", "",
                "Type", user.get("Type"),
                "Birthday", user.get("Birthday"),
                "Province", user.get("Province"),
                "City", user.get("City"),
                "District", user.get("District"),
                "MailAddr", user.get("MailAddr"),
                "OldPwd", "",
                "NickName", user.get("NickName"),
                "IDCard", user.get("IDCard"),
                "TrueName", user.get("TrueName"),
                "CreateDay", user.get("CreateDay"),
                "CreateTime", user.get("CreateTime"));
        Map<String, Object> data = Json.object(
                "UserID", userId,
                "UserName", user.get("UserName"),
                "Sex", user.get("Sex"),
                "IsBindMobile", !phone.isEmpty(),
                "IsOneKeyRegHardInfo", false,
                "IsOpenMobileLogon", user.get("IsOpenMobileLogon"),
                "IsBindEmail", !String.valueOf(user.get("MailAddr")).isEmpty(),
                "HasSecurePwd", false,
                "AllowModifyUn", false,
                "IsCanUpdateNickName", true,
                "IsNewUser", false,
                "AccessToken", accessToken,
                "ExpiredTimestamp", String.valueOf(System.currentTimeMillis() + TOKEN_LIFETIME_MS),
                "LoginToken", loginToken,
                "UserInfo", userInfo);
        return Req.Reply.json(Json.object("StatusCode", 0, "Message", "", "Data", data))
                .cookie("SessionId", loginToken)
                .cookie("UC108_AccessToken", accessToken)
                .cookie("UC108_UserID", String.valueOf(userId));
    }

    /** Sends (keeps) a six-digit code for a phone number; BackendServer.smsCode reads it back. */
    private Object sendSmsCode(Req req) {
        String phone = req.param("Mobile", "Phone", "HandPhone");
        if (phone == null || phone.isEmpty()) {
            return sdkFail(NO_PHONE, "No phone number");
        }
        state.newSmsCode("login", phone);
        Map<String, Object> user = state.userByName(phone);
        return Json.object("StatusCode", 0, "Message", "", "Data",
                Json.object("IsOpenMobileLogin", user != null && Boolean.TRUE.equals(user.get("IsOpenMobileLogon"))));
    }

    /** Account ID, bound phone and recovery options of a login name (no sign-in needed). */
    private Object userInfoByName(Req req) {
        Map<String, Object> user = state.userByName(req.param("UserName"));
        if (user == null) {
            return sdkFail(NO_SUCH_USER, "No such user");
        }
        String phone = String.valueOf(user.get("HandPhone"));
        String mail = String.valueOf(user.get("MailAddr"));
        return Json.object("StatusCode", 0, "Message", "", "Data", Json.object(
                "UserID", State.userId(user),
                "UserName", user.get("UserName"),
                "MobilePhone", phone,
                "IsBindMobile", !phone.isEmpty(),
                "IsOneKeyRegHardInfo", false,
                "IsBindEmail", !mail.isEmpty(),
                "HasSecurePwd", false,
                "Email", mail));
    }

    static Map<String, Object> sdkFail(int code, String message) {
        return Json.object("StatusCode", code, "Message", message, "Data", null);
    }
}
