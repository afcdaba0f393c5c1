package com.uc108.backend;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * SDK platform (com.ct108.sdk.core.RequestHelper.getSdkBaseUrl, http://sdk.platform.example/),
 * the paths com.ct108.sdk.identity.IdentityManager posts: sign-in, registration, SMS codes, the
 * bound phone, profile fields, passwords and third-party accounts. Answers carry
 * {"StatusCode":0,"Message":"","Data":...} as UserJsonResponse reads them; any other StatusCode
 * is a failure whose Message is shown. Calls made while signed in send UserID and AccessToken in
 * the body; an unknown token is refused with NOT_SIGNED_IN.
 *
 * <p>Sign-in (login/authorizeandcurrentuser: UserName, Password, CodeID/VerifyCode) is a plain
 * stand-in: it accepts a user (by name or phone) with that user's password, a LoginToken this
 * server issued, or, for a phone number, the last SMS code sent to it (as Password or SmsCode;
 * an unregistered number signs up that way), and refuses anything else: an unknown name with
 * 20110 (the code LoginPresenter reads as "no such user"), a wrong password with 20103. The
 * success Data holds every key UserLoginHelper reads with get() (UserID, UserName, Sex,
 * IsBindMobile, ..., UserInfo.HandPhone/Password/Type/...), a fresh AccessToken and LoginToken,
 * and the session cookies. UserInfo.OldPwd is a mask once the account has a password of its own
 * (OwnPassword: chosen at registration or set since by the user, not one the account was given),
 * else empty. Third-party, carrier and QR-code sign-in can't be checked here and
 * are refused; the third-party account queries answer "not bound".
 *
 * <p>SMS codes are six random digits kept per phone number (BackendServer.smsCode reads them
 * back) and good for one use; a secure password is checked as md5(secure password + the random
 * key of User/GetUserRandomKey), as JniHelper.c makes it.
 */
final class SdkService extends Service {

    static final int WRONG_CREDENTIALS = 20103;
    static final int NO_PHONE = 20104;
    static final int WRONG_SMS_CODE = 20105;
    static final int PHONE_TAKEN = 20106;
    static final int WRONG_SECURE_PWD = 20108;
    static final int NOT_AVAILABLE = 20109;
    static final int NO_SUCH_USER = 20110;
    static final int WRONG_VERIFY_CODE = 20111;
    static final int NAME_TAKEN = 20112;
    static final int NO_EMAIL = 20113;
    private static final long TOKEN_LIFETIME_MS = 7L * 24 * 3600 * 1000;

    SdkService(State state) {
        super(state);
        host("sdk.platform.example");
        on("login/authorizeandcurrentuser", this::signIn);
        on("login/ThirdAuthorizeAndCurrentUser", req -> statusFail(NOT_AVAILABLE, "Third-party sign-in is not available"));
        on("login/MobileAuthorizeAndCurrentUser", req -> statusFail(NOT_AVAILABLE, "Carrier sign-in is not available"));
        on("login/GetThirdAccessToken", req -> statusFail(NOT_AVAILABLE, "Third-party sign-in is not available"));
        on("login/QRCodeLogin", req -> statusFail(NOT_AVAILABLE, "The QR code is not valid"));
        on("login/GetVerifyCodeImage", this::verifyCodeImage);

        on("Register/Register", this::register);
        on("Register/CheckUserNameExists", req -> status(state.userByName(req.param("UserName")) != null));
        on("Register/CheckMobileExists", req -> status(state.userByName(req.param("Mobile")) != null));
        on("Register/SendSmsCode", this::sendSmsCode);

        on("User/SendLoginOrRegisterSmsCode", this::sendLoginSmsCode);
        on("User/SendSmsCode", this::sendSmsCode);
        on("User/IsOpenMobileLoginByMobile", this::mobileLoginAccount);
        on("User/IsCanPhoneOpenMobileLogin", this::canOpenMobileLogin);
        on("User/OpenMobileLogin", req -> openMobileLogin(req, false));
        on("User/OpenMobileLoginBySecurePwd", req -> openMobileLogin(req, true));
        on("User/VerifyBindMobile", this::verifyBoundPhone);
        on("User/ModifyMobileLogin", this::changePhone);
        on("User/UnBindMobile", this::unbindPhone);
        on("User/ModifyUserName", this::changeUserName);
        on("User/ModifyUserNameAndPassword", this::changeUserNameAndPassword);
        on("User/ModifySex", req -> setField(req, "Sex"));
        on("User/ModifyNickName", req -> setField(req, "NickName"));
        on("User/ModifyBirthday", req -> setField(req, "Birthday"));
        on("User/ModifyArea", this::changeArea);
        on("User/AddIDCardTrueName", this::addRealName);
        on("User/CheckUserInfoByUserName", this::userInfoByName);
        on("User/GetUserInfoByUserName", this::userInfoByName);
        on("User/GetUserRandomKey", this::randomKey);
        on("User/CheckSecurePwd", this::checkSecurePwd);
        on("User/SendEmailVerifyCode", this::sendEmailCode);
        on("User/GetUserInfoWithoutLogin", this::userInfoByToken);

        on("Password/ModifyByOldPassword", req -> changePassword(req, "old"));
        on("Password/ModifyWithoutVerify", req -> changePassword(req, "none"));
        on("Password/ResetByMobile", req -> changePassword(req, "mobile"));
        on("Password/ResetByHardInfo", req -> changePassword(req, "hardinfo"));
        on("Password/ResetByEmail", req -> changePassword(req, "email"));
        on("Password/ResetBySecurePwd", req -> changePassword(req, "secure"));

        on("ThirdAccount/IsBind", req -> status(List.of(Json.object("IsBind", false))));
        on("ThirdAccount/IsBindList", req -> thirdBindInfo(req, false));
        on("ThirdAccount/GetThirdBindInfo", req -> thirdBindInfo(req, true));
        on("ThirdAccount/Add", req -> statusFail(NOT_AVAILABLE, "Third-party accounts are not available"));
        on("ThirdAccount/AddNoLogin", req -> statusFail(NOT_AVAILABLE, "Third-party accounts are not available"));
        on("ThirdAccount/Update", req -> statusFail(NOT_AVAILABLE, "Third-party accounts are not available"));
        on("ThirdAccount/GetThirdUserInfo", req -> statusFail(NOT_AVAILABLE, "No third-party account is bound"));
        on("ThirdAccount/GetThirdUserAccount", req -> statusFail(NOT_AVAILABLE, "No third-party account is bound"));
    }

    // ---------------------------------------------------------------- sign-in

    private Object signIn(Req req) {
        String name = req.param("UserName", "Mobile");
        String password = req.param("Password");
        String smsCode = req.param("SmsCode", "VerifyCode");
        String codeId = req.param("CodeID");
        if (codeId != null && !codeId.isEmpty() && !String.valueOf(req.param("VerifyCode")).equalsIgnoreCase(state.verifyCodes.remove(codeId))) {
            return statusFail(WRONG_VERIFY_CODE, "Wrong verification code");
        }
        Map<String, Object> user = state.userByName(name);
        boolean accepted = false;
        boolean newUser = false;
        if (user != null && password != null) {
            accepted = password.equals(String.valueOf(user.get("Password")))
                    || user.equals(state.userByToken(password));
        }
        if (!accepted && name != null && name.matches("1\\d{10}")
                && (user == null || name.equals(String.valueOf(user.get("HandPhone"))))) {
            // phone sign-in with the code of User/SendLoginOrRegisterSmsCode; a new number signs up
            accepted = state.takeSmsCode(name, smsCode) || state.takeSmsCode(name, password);
            if (accepted && user == null) {
                user = state.addUser(name, "", null, name);
                newUser = true;
            }
        }
        if (user == null) {
            return statusFail(NO_SUCH_USER, "No such user");
        }
        if (!accepted) {
            return statusFail(WRONG_CREDENTIALS, "Wrong user name or password");
        }

        long userId = State.userId(user);
        state.set(user, "OnAppId", req.param("AppId"));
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
                "OldPwd", Boolean.TRUE.equals(user.get("OwnPassword")) ? "******" : "",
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
                "IsOneKeyRegHardInfo", user.get("HardID") != null,
                "IsOpenMobileLogon", user.get("IsOpenMobileLogon"),
                "IsBindEmail", !String.valueOf(user.get("MailAddr")).isEmpty(),
                "HasSecurePwd", hasSecurePwd(user),
                "AllowModifyUn", user.get("HardID") != null,
                "IsCanUpdateNickName", true,
                "IsNewUser", newUser,
                "AccessToken", accessToken,
                "ExpiredTimestamp", String.valueOf(System.currentTimeMillis() + TOKEN_LIFETIME_MS),
                "LoginToken", loginToken,
                "UserInfo", userInfo);
        return Req.Reply.json(status(data))
                .cookie("SessionId", loginToken)
                .cookie("UC108_AccessToken", accessToken)
                .cookie("UC108_UserID", String.valueOf(userId));
    }

    /** A four-letter code as a Base64 PNG (Data.VerifyCodeImage) under a new CodeID. */
    private Object verifyCodeImage(Req req) throws IOException {
        String codeId = state.newToken();
        String code = state.newCode(4);
        state.verifyCodes.put(codeId, code);
        return status(Json.object("CodeID", codeId, "VerifyCodeImage", Base64.getEncoder().encodeToString(codeImage(code))));
    }

    static byte[] codeImage(String code) throws IOException {
        BufferedImage image = new BufferedImage(200, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 200, 80);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 48));
        g.drawString(code, 30, 58);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- registration

    /**
     * RegisterType 1 (UserName, Password), 2 (Mobile, Password, SmsCode) or 0 (one-key: the
     * server picks name and password, bound to HardID). Data.Password is the password as
     * StringUtil.decodeString takes it: "###" + hex of its UTF-8 bytes + "###".
     */
    private Object register(Req req) {
        int type = toInt(req.param("RegisterType"), -1);
        String nickName = req.param("NickName");
        Map<String, Object> user;
        if (type == 1) {
            String name = req.param("UserName");
            if (name == null || name.isEmpty() || state.userByName(name) != null) {
                return statusFail(NAME_TAKEN, "This user name is taken");
            }
            user = state.addUser(name, req.param("Password"), nickName, null);
        } else if (type == 2) {
            String phone = req.param("Mobile");
            if (state.userByName(phone) != null) {
                return statusFail(PHONE_TAKEN, "This phone number is registered");
            }
            if (!state.takeSmsCode(phone, req.param("SmsCode"))) {
                return statusFail(WRONG_SMS_CODE, "Wrong or expired SMS code");
            }
            user = state.addUser(phone, req.param("Password"), nickName, phone);
        } else if (type == 0) {
            user = state.addUser(null, state.newCode(8), nickName, null);
            state.set(user, "HardID", req.param("HardID"));
        } else {
            return statusFail(NOT_AVAILABLE, "Unknown registration type");
        }
        state.set(user, "OwnPassword", type != 0);
        String password = String.valueOf(user.get("Password"));
        StringBuilder hex = new StringBuilder("###");
        for (byte b : password.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        hex.append("###");
        return status(Json.object("UserID", State.userId(user), "UserName", user.get("UserName"), "Password", hex.toString()));
    }

    // ---------------------------------------------------------------- SMS and the bound phone

    private Object sendLoginSmsCode(Req req) {
        String phone = req.param("Mobile");
        if (phone == null || phone.isEmpty()) {
            return statusFail(NO_PHONE, "No phone number");
        }
        state.newSmsCode(phone);
        Map<String, Object> user = state.userByName(phone);
        return status(Json.object("IsOpenMobileLogin", user != null && Boolean.TRUE.equals(user.get("IsOpenMobileLogon"))));
    }

    /**
     * A code for Mobile (the number typed to bind, or the bound phone), or, when no Mobile is
     * given, for the bound phone of the account UserID names (finding a password, FindPwdActivity).
     */
    private Object sendSmsCode(Req req) {
        String phone = req.param("Mobile");
        if (phone == null || phone.isEmpty() || "null".equals(phone)) {
            Map<String, Object> account = state.userById(toInt(req.param("UserID"), -1));
            phone = account == null ? "" : String.valueOf(account.get("HandPhone"));
        }
        if (phone.isEmpty()) {
            return statusFail(NO_PHONE, "No phone number");
        }
        state.newSmsCode(phone);
        return status(null);
    }

    private Object mobileLoginAccount(Req req) {
        String phone = req.param("Mobile");
        Map<String, Object> user = state.userByName(phone);
        if (user == null || !phone.equals(user.get("HandPhone")) || !Boolean.TRUE.equals(user.get("IsOpenMobileLogon"))) {
            return statusFail(NO_SUCH_USER, "No account signs in with this phone number");
        }
        return status(Json.object("UserName", user.get("UserName"), "UserID", State.userId(user), "Mobile", phone));
    }

    private Object canOpenMobileLogin(Req req) {
        Map<String, Object> user = signedInUser(req);
        if (user == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        Map<String, Object> holder = state.userByName(req.param("Mobile"));
        if (holder != null && holder != user) {
            return statusFail(PHONE_TAKEN, "This phone number is bound to another account");
        }
        return status(null);
    }

    private Object openMobileLogin(Req req, boolean bySecurePwd) {
        Map<String, Object> user = signedInUser(req);
        if (user == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        String phone = req.param("Mobile");
        Map<String, Object> holder = state.userByName(phone);
        if (holder != null && holder != user) {
            return statusFail(PHONE_TAKEN, "This phone number is bound to another account");
        }
        if (bySecurePwd && !securePwdMatches(user, req.param("SecurePwd"))) {
            return statusFail(WRONG_SECURE_PWD, "Wrong secure password");
        }
        if (!state.takeSmsCode(phone, req.param("SmsCode"))) {
            return statusFail(WRONG_SMS_CODE, "Wrong or expired SMS code");
        }
        state.set(user, "HandPhone", phone);
        state.set(user, "IsOpenMobileLogon", true);
        return status(null);
    }

    /** The code sent to the bound phone proves it; Data.SmsToken allows ModifyMobileLogin once. */
    private Object verifyBoundPhone(Req req) {
        Map<String, Object> user = signedInUser(req);
        if (user == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        if (!state.takeSmsCode(String.valueOf(user.get("HandPhone")), req.param("SmsCode"))) {
            return statusFail(WRONG_SMS_CODE, "Wrong or expired SMS code");
        }
        String token = state.newToken();
        state.smsTokens.put(token, State.userId(user));
        return status(Json.object("SmsToken", token));
    }

    private Object changePhone(Req req) {
        Map<String, Object> user = signedInUser(req);
        if (user == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        String token = req.param("SmsToken");
        Long tokenUser = token == null ? null : state.smsTokens.get(token);
        if (tokenUser == null || tokenUser != State.userId(user)) {
            return statusFail(WRONG_SMS_CODE, "Verify the bound phone first");
        }
        String phone = req.param("Mobile");
        Map<String, Object> holder = state.userByName(phone);
        if (holder != null && holder != user) {
            return statusFail(PHONE_TAKEN, "This phone number is bound to another account");
        }
        if (!state.takeSmsCode(phone, req.param("SmsCode"))) {
            return statusFail(WRONG_SMS_CODE, "Wrong or expired SMS code");
        }
        state.smsTokens.remove(token);
        state.set(user, "HandPhone", phone);
        state.set(user, "IsOpenMobileLogon", true);
        return status(null);
    }

    private Object unbindPhone(Req req) {
        Map<String, Object> user = signedInUser(req);
        if (user == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        if (!state.takeSmsCode(String.valueOf(user.get("HandPhone")), req.param("SmsCode"))) {
            return statusFail(WRONG_SMS_CODE, "Wrong or expired SMS code");
        }
        state.set(user, "HandPhone", "");
        state.set(user, "IsOpenMobileLogon", false);
        return status(null);
    }

    // ---------------------------------------------------------------- profile

    /** Sex (a number), NickName or Birthday of the signed-in user, from the parameter of that name. */
    private Object setField(Req req, String field) {
        Map<String, Object> user = signedInUser(req);
        if (user == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        String value = req.param(field);
        state.set(user, field, "Sex".equals(field) ? Long.valueOf(toInt(value, 0)) : value);
        return status(null);
    }

    /** Area: a six-digit region code; province, city and district are its 2-, 4- and 6-digit parts. */
    private Object changeArea(Req req) {
        Map<String, Object> user = signedInUser(req);
        if (user == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        String area = String.valueOf(req.param("Area"));
        if (!area.matches("\\d{6}")) {
            return statusFail(NOT_AVAILABLE, "Unknown area");
        }
        state.set(user, "Province", area.substring(0, 2) + "0000");
        state.set(user, "City", area.substring(0, 4) + "00");
        state.set(user, "District", area);
        return status(null);
    }

    private Object addRealName(Req req) {
        Map<String, Object> user = signedInUser(req);
        if (user == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        String trueName = req.param("TrueName");
        String idCard = req.param("IDCard");
        if (trueName == null || trueName.isEmpty() || idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return statusFail(NOT_AVAILABLE, "Name or ID card number is not valid");
        }
        state.set(user, "TrueName", trueName);
        state.set(user, "IDCard", idCard);
        return status(null);
    }

    private Object changeUserName(Req req) {
        Map<String, Object> user = signedInUser(req);
        if (user == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        String name = req.param("UserName");
        Map<String, Object> holder = state.userByName(name);
        if (name == null || name.isEmpty() || holder != null && holder != user) {
            return statusFail(NAME_TAKEN, "This user name is taken");
        }
        state.set(user, "UserName", name);
        return status(null);
    }

    /** On failure Data tells which of the two changed (ModifyPasswordAndUserName reads both). */
    private Object changeUserNameAndPassword(Req req) {
        Map<String, Object> user = signedInUser(req);
        if (user == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        String name = req.param("UserName");
        String password = req.param("Password");
        Map<String, Object> holder = state.userByName(name);
        boolean nameFree = name != null && !name.isEmpty() && (holder == null || holder == user);
        boolean passwordGiven = password != null && !password.isEmpty();
        if (nameFree) {
            state.set(user, "UserName", name);
        }
        if (nameFree && passwordGiven) {
            state.set(user, "Password", password);
            state.set(user, "OwnPassword", true);
            return status(null);
        }
        Map<String, Object> fail = statusFail(nameFree ? WRONG_CREDENTIALS : NAME_TAKEN,
                nameFree ? "The password is not valid" : "This user name is taken");
        fail.put("Data", Json.object("IsUpdateUserNameSuccessed", nameFree, "IsUpdatePasswordSuccessed", false));
        return fail;
    }

    /** Account ID, bound phone and recovery options of a login name (no sign-in needed). */
    private Object userInfoByName(Req req) {
        Map<String, Object> user = state.userByName(req.param("UserName"));
        if (user == null) {
            return statusFail(NO_SUCH_USER, "No such user");
        }
        String phone = String.valueOf(user.get("HandPhone"));
        String mail = String.valueOf(user.get("MailAddr"));
        return status(Json.object(
                "UserID", State.userId(user),
                "UserName", user.get("UserName"),
                "MobilePhone", phone,
                "Mobile", phone,
                "IsBindMobile", !phone.isEmpty(),
                "IsOneKeyRegHardInfo", user.get("HardID") != null,
                "IsBindEmail", !mail.isEmpty(),
                "HasSecurePwd", hasSecurePwd(user),
                "Email", mail));
    }

    /** User info for a UserID and a token this server issued to that user (SuperToken). */
    private Object userInfoByToken(Req req) {
        Map<String, Object> user = state.userByToken(req.param("SuperToken"));
        if (user == null || State.userId(user) != toInt(req.param("UserID"), -1)) {
            return statusFail(NOT_SIGNED_IN, "The token is not valid");
        }
        return status(Json.object("UserID", State.userId(user), "UserName", user.get("UserName"),
                "NickName", user.get("NickName"), "Sex", user.get("Sex"), "PortraitUrl", user.get("PortraitUrl")));
    }

    // ---------------------------------------------------------------- secure password and e-mail

    private Object randomKey(Req req) {
        Map<String, Object> user = signedInUser(req);
        if (user == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        String key = state.newToken();
        state.randomKeys.put(State.userId(user), key);
        return status(Json.object("RandomKey", key));
    }

    private Object checkSecurePwd(Req req) {
        Map<String, Object> user = signedInUser(req);
        if (user == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        return securePwdMatches(user, req.param("SecurePwd")) ? status(null) : statusFail(WRONG_SECURE_PWD, "Wrong secure password");
    }

    private static boolean hasSecurePwd(Map<String, Object> user) {
        Object secure = user.get("SecurePwd");
        return secure != null && !String.valueOf(secure).isEmpty();
    }

    /** md5(secure password + the user's last random key), the key used once. */
    private boolean securePwdMatches(Map<String, Object> user, String sent) {
        String key = state.randomKeys.remove(State.userId(user));
        return hasSecurePwd(user) && key != null && sent != null
                && sent.equalsIgnoreCase(State.md5((user.get("SecurePwd") + key).getBytes(StandardCharsets.UTF_8)));
    }

    private Object sendEmailCode(Req req) {
        Map<String, Object> user = signedInUser(req);
        if (user == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        String mail = String.valueOf(user.get("MailAddr"));
        if (mail.isEmpty()) {
            return statusFail(NO_EMAIL, "No e-mail address is bound");
        }
        state.newSmsCode(mail);
        return status(null);
    }

    // ---------------------------------------------------------------- passwords

    /**
     * NewPassword replaces the stored password once the way proves the caller: "old" the current
     * password, "none" the signed-in session, "mobile" UserID + Mobile + SmsCode, "hardinfo" the
     * HardID the account was made on, "email" the mailed code, "secure" the secure password.
     */
    private Object changePassword(Req req, String way) {
        String newPassword = req.param("NewPassword");
        if (newPassword == null || newPassword.isEmpty()) {
            return statusFail(WRONG_CREDENTIALS, "The new password is empty");
        }
        Map<String, Object> user;
        boolean proved;
        switch (way) {
            case "mobile": {
                user = state.userById(toInt(req.param("UserID"), -1));
                String phone = req.param("Mobile");
                proved = user != null && String.valueOf(phone).equals(user.get("HandPhone")) && state.takeSmsCode(phone, req.param("SmsCode"));
                break;
            }
            case "hardinfo":
                user = state.userById(toInt(req.param("UserID"), -1));
                proved = user != null && user.get("HardID") != null && user.get("HardID").equals(req.param("HardID"));
                break;
            default:
                user = signedInUser(req);
                if (user == null) {
                    return statusFail(NOT_SIGNED_IN, "Not signed in");
                }
                String current = String.valueOf(user.get("Password"));
                proved = "none".equals(way) || ("old".equals(way) ? current.equals(req.param("OldPassword"))
                        : "email".equals(way) ? state.takeSmsCode(String.valueOf(user.get("MailAddr")), req.param("VerifyCode"))
                        : securePwdMatches(user, req.param("SecurePwd")));
        }
        if (user == null) {
            return statusFail(NO_SUCH_USER, "No such user");
        }
        if (!proved) {
            // a wrong old password is answered in the words ModifyPasswordByPasswordDialog looks for
            return statusFail(WRONG_CREDENTIALS, "old".equals(way) ? "当前密码输入有误" : "The account could not be verified");
        }
        state.set(user, "Password", newPassword);
        state.set(user, "OwnPassword", true);
        return status(null);
    }

    // ---------------------------------------------------------------- third-party accounts

    /**
     * No third-party account is ever bound here: one "not bound" entry per entry of the posted
     * array (IsBindList: {PartnerAppID, UserType}; GetThirdBindInfo: the channel's login ways,
     * {id, appid}).
     */
    @SuppressWarnings("unchecked")
    private Object thirdBindInfo(Req req, boolean byLoginWay) {
        List<Object> data = new ArrayList<>();
        Object asked = Json.parse(req.bodyText().trim().isEmpty() ? "[]" : req.bodyText());
        for (Object entry : asked instanceof List ? (List<Object>) asked : List.of()) {
            Map<String, Object> way = entry instanceof Map ? (Map<String, Object>) entry : Json.object();
            Object partner = byLoginWay ? Req.jsonValue(way, "appid") : Req.jsonValue(way, "PartnerAppID");
            Object userType = byLoginWay ? Req.jsonValue(way, "id") : Req.jsonValue(way, "UserType");
            data.add(byLoginWay
                    ? Json.object("IsBindThirdAccount", false, "IsBindThisAppGroupThirdAccount", false,
                            "PartnerAppID", String.valueOf(partner), "UserType", userType)
                    : Json.object("UserType", userType, "PartnerAppID", partner, "IsBind", false));
        }
        return status(data);
    }
}
