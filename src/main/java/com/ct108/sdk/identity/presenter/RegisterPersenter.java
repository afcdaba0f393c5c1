package com.ct108.sdk.identity.presenter;

import android.content.Context;

import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.listener.RegisterCompleted;
import com.ct108.sdk.identity.logic.Register;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.ct108.sdk.identity.view.IRegisterDialog;

import java.util.HashMap;

/**
 * 注册页的注册逻辑：注册成功后用新账号登录
 */
public class RegisterPersenter implements RegisterCompleted {
    private Context context;
    private IRegisterDialog registerDialog;

    public RegisterPersenter(Context context, IRegisterDialog registerDialog) {
        this.context = context;
        this.registerDialog = registerDialog;
    }

    /**
     * 用户名注册
     */
    public void register(String userName, String password) {
        // Both register paths report back to this object through onRegisterSucceed or
        // onRegisterFailed.
        Register register = new Register(context, userName, password);
        register.setRegisterCompleted(this);
        register.chooseRegister();
    }

    /**
     * 手机号加短信验证码注册
     */
    public void register(String phoneNumber, String password, String smsCode) {
        Register register = new Register(context, phoneNumber, password);
        register.setRegisterCompleted(this);
        register.regMobileSmsCode(smsCode);
    }

    @Override
    public void onRegisterSucceed(String username, String password) {
        // Logs in with the just-registered credentials. Loading stays on until this login
        // finishes, because only its callback hides it.
        UserLoginHelper loginHelper = new UserLoginHelper(context);
        loginHelper.setLoginCompleted(new OnLoginCompletedListener() {
            @Override
            public void onLoginCompleted(int status, String message, HashMap<String, Object> extData) {
                registerDialog.hideLoading();
                if (status != 0) {
                    registerDialog.setTextError(message);
                    return;
                }
                registerDialog.close();
                // Channel config decides whether the nickname dialog or the real-name dialog
                // follows a successful login.
                if (ChannelConfigHelper.getInstance().isShowSetNickNameDialog()) {
                    registerDialog.showNickNameDialog();
                } else {
                    registerDialog.showRealNameDialog();
                }
            }
        });
        loginHelper.login(username, password);
    }

    @Override
    public void onRegisterFailed(int state, String msg) {
        // Loading is hidden before the error so the hint is not covered.
        registerDialog.hideLoading();
        registerDialog.setTextError(msg);
    }

    @Override
    public void onDestroy() {
        registerDialog.close();
    }
}
