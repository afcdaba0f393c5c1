/*
 * Runs a password login for a login screen and reports the result to its LoginView. login shows a
 * progress dialog, registers a completion listener on the helper, and only then starts the login
 * for game id 10000, so the listener is in place before any result arrives. On completion the
 * dialog is dismissed, code 0 counts as success, and any other code goes to loginError.
 */
package com.uc108.mobile.gamecenter.accountmodule.presenter;

import android.content.Context;

import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.accountmodule.R;
import com.uc108.mobile.gamecenter.accountmodule.ui.baseview.LoginView;

import java.util.HashMap;

public class LoginPresenter {
    private LoginView loginView;
    private UserLoginHelper userLoginHelper;

    public LoginPresenter(Context context, LoginView loginView){
        this.loginView = loginView;
        userLoginHelper = new UserLoginHelper(context);
    }

    public void login(final BaseActivity baseActivity, String account, String password){
        baseActivity.showProgressDialog(baseActivity.getString(R.string.dilaog_tips_logining), false);
        userLoginHelper.setLoginCompleted(new OnLoginCompletedListener() {
            @Override
            public void onLoginCompleted(int code, String msg, HashMap<String, Object> data) {
                baseActivity.dismissProgressDialog();

                if (code == 0){
                    loginView.loginSuccess();
                }
                else {
                    // A failure message containing the word for network is replaced by code -1 and
                    // a fixed no-network message, and a null message skips this test; all other
                    // failures pass their code and message through unchanged.
                    if (msg != null && msg.contains("网络")){
                        loginView.loginError(-1, "当前无网络，请检查网络设置");
                    }else {
                        loginView.loginError(code, msg);
                    }
                }
            }
        });
        userLoginHelper.login(10000, account, password, "",
                null, CommonUtils.getSdkLoginExtInfo());
    }
}
