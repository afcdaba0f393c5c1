package com.ct108.sdk.identity.presenter;

import android.content.Context;

import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.ct108.sdk.identity.view.ILoginDialog;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.mobile.basicexperience.EventType;

import java.util.HashMap;

/**
 * 登录框的登录逻辑：通过UserLoginHelper登录，并按结果驱动登录框
 */
public class LoginPresenter {
    /** 账号不存在 */
    private static final int USER_NOT_EXIST = 20110;

    private ILoginDialog loginDialog;
    private UserLoginHelper userLoginHelper;
    /**
     * Account used for the last name/password login. Only the shared listener reads it, to decide
     * on the phone registration hint.
     */
    private String loginingUserName;

    public LoginPresenter(Context context, ILoginDialog loginDialog) {
        this.loginDialog = loginDialog;
        userLoginHelper = new UserLoginHelper(context);
    }

    /**
     * 第三方授权登录
     *
     * @param thirdUserType 第三方类型，1为QQ，11为微信
     */
    public void login(int thirdUserType) {
        // Cleared because third-party login has no account name of its own.
        loginingUserName = null;
        // Third-party failures only toast a non-empty message, with no verify code or registration
        // hint.
        userLoginHelper.setLoginCompleted(new OnLoginCompletedListener() {
            @Override
            public void onLoginCompleted(int status, String message, HashMap<String, Object> extData) {
                loginDialog.hideLoginLoading();
                if (status == 0) {
                    loginDialog.close();
                    loginDialog.showRealNameApprove();
                } else if (message != null && !message.equals("")) {
                    loginDialog.toast(message);
                }
            }
        });
        showLoading();
        // The listener is set before calling login because the helper reports only through it.
        userLoginHelper.login(thirdUserType);
    }

    public void login(String userName, String password) {
        startLogin(userName);
        userLoginHelper.login(userName, password);
    }

    public void login(String userName, String password, EventType eventType) {
        startLogin(userName);
        userLoginHelper.login(userName, password, eventType);
    }

    /**
     * @param verifyCode   验证码
     * @param verifyCodeID 获取验证码图片时返回的CodeID
     */
    public void login(String userName, String password, String verifyCode, String verifyCodeID) {
        startLogin(userName);
        // The helper takes the code ID before the code, the reverse of this method's parameters.
        userLoginHelper.login(userName, password, verifyCodeID, verifyCode);
    }

    public void login(String userName, String password, String verifyCode, String verifyCodeID, EventType eventType) {
        startLogin(userName);
        // Same ID-before-code order. The leading 0 and null are passed as they stand.
        userLoginHelper.login(0, userName, password, verifyCodeID, verifyCode, null, eventType);
    }

    private void startLogin(String userName) {
        loginingUserName = userName;
        // Reinstalls the shared listener, replacing any listener left by a third-party login.
        userLoginHelper.setLoginCompleted(onLoginCompletedListener);
        showLoading();
    }

    private void showLoading() {
        // Loading may not be shown, but hideLoginLoading is still called on every result.
        if (IdentityManager.getInstance().getUserIdentity().isShowLoading()) {
            loginDialog.showLoginLoading();
        }
    }

    private OnLoginCompletedListener onLoginCompletedListener = new OnLoginCompletedListener() {
        @Override
        public void onLoginCompleted(int status, String message, HashMap<String, Object> extData) {
            loginDialog.hideLoginLoading();
            if (status == 0) {
                loginDialog.close();
                loginDialog.showRealNameApprove();
                return;
            }
            // 自动登录时还没有登录框，失败后打开登录框让用户处理
            if (!loginDialog.isShowDialog()) {
                // If the dialog still is not showing after trying to open it, there is nowhere to
                // show the error, so stop.
                loginDialog.showLoginAlertDialog();
                if (!loginDialog.isShowDialog()) {
                    return;
                }
            }
            // The verify-code layout appears in addition to the error text or registration hint,
            // not instead of it.
            if (userLoginHelper.isNeedVerifyCode()) {
                loginDialog.showVerifyCodeLayout();
            }
            // An unknown account that looks like a phone number leads to the registration hint
            // instead of the error text.
            if (status == USER_NOT_EXIST && StringUtils.isPhoneNumber(loginingUserName)) {
                loginDialog.goMobileRegisterHintDialog();
                return;
            }
            loginDialog.showErrorText(message);
        }
    };
}
