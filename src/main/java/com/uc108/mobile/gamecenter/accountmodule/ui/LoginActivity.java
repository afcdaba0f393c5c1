package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.ct108.sdk.ct108sdk_login_phone_auth.CtAuthHelper;
import com.ct108.sdk.ct108sdk_login_phone_auth.CtResultCallBack;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.accountmodule.R;
import com.uc108.mobile.gamecenter.accountmodule.presenter.LoginPresenter;
import com.uc108.mobile.gamecenter.accountmodule.ui.baseview.LoginView;
import com.uc108.mobile.gamecenter.accountmodule.utils.ConfigUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 账号密码登录页
 * Extras: "usernameEt"/"passwordEt" prefill the two fields, "haveBack" false hides the back button
 * and makes back leave the app (opened at start when no account is saved), and
 * "isclearotheractivity" closes every other screen once the login succeeds. Phone login tries the
 * one-key page first and falls back to the SMS login steps when that page can't open.
 */
public class LoginActivity extends BaseActivity implements LoginView {
    /** Code of the one-key SDK for an opened authorization page and for a one-key login. */
    private static final int ONE_KEY_SUCCESS = 1000;

    private EditText etUsername;
    private EditText etPassword;
    private ImageView ivUsernameClear;
    private ImageView ivPasswordClear;

    private LoginPresenter loginPresenter;
    private boolean haveBack;
    private boolean isClearOtherActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // A missing haveBack extra counts as true. A missing clear flag counts as false.
        haveBack = getIntent().getBooleanExtra("haveBack", true);
        isClearOtherActivity = getIntent().getBooleanExtra("isclearotheractivity", false);
        loginPresenter = new LoginPresenter(mContext, this);
        initUi();
    }

    private void initUi() {
        findViewById(R.id.ibtn_back).setVisibility(haveBack ? View.VISIBLE : View.INVISIBLE);
        etUsername = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        ivUsernameClear = (ImageView) findViewById(R.id.iv_username_clear);
        ivPasswordClear = (ImageView) findViewById(R.id.iv_password_clear);
        // The watchers are attached before the prefill below, so setting text there also updates
        // the clear icons.
        etUsername.addTextChangedListener(new ClearIconWatcher(ivUsernameClear));
        etPassword.addTextChangedListener(new ClearIconWatcher(ivPasswordClear));

        // A missing extra is null, which leaves the field empty.
        etUsername.setText(getIntent().getStringExtra("usernameEt"));
        etPassword.setText(getIntent().getStringExtra("passwordEt"));
        // Puts the cursor at the end of the prefilled username.
        etUsername.setSelection(etUsername.getText().length());
        ivUsernameClear.setVisibility(etUsername.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        ivPasswordClear.setVisibility(etPassword.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);

        ((CheckBox) findViewById(R.id.cb_password_visiable)).setOnCheckedChangeListener(new PasswordVisibleListener(etPassword));
    }

    public void onViewClick(View view) {
        // Clicks on ids not listed here do nothing.
        int id = view.getId();
        if (id == R.id.ibtn_back) {
            onBackPressed();
        } else if (id == R.id.iv_username_clear) {
            etUsername.setText("");
        } else if (id == R.id.iv_password_clear) {
            etPassword.setText("");
        } else if (id == R.id.btn_login) {
            login();
        } else if (id == R.id.tv_forget_pwd) {
            // The trimmed username is passed to the find-password page.
            UIHelper.showFindPwdActivity(mContext, etUsername.getText().toString().trim());
        } else if (id == R.id.tv_phone_register) {
            UIHelper.showPhoneRegisterStep1Activity(this);
            overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
        } else if (id == R.id.tv_phone_login) {
            phoneLogin();
        }
    }

    @Override
    public void onBackPressed() {
        if (haveBack) {
            finish();
            // The exit animation is set right after finish so that it applies to this close.
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
        } else {
            // Opened in place of the home screen: leaving the login leaves the app.
            exitAllActivity();
        }
    }

    private void login() {
        String username = etUsername.getText().toString().trim();
        // The password is used as typed, spaces included. Only the username is trimmed.
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showToastNoRepeat(R.string.toast_pleaseinput_usernameorphone);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToastNoRepeat(R.string.password_hint1);
            return;
        }
        loginPresenter.login(this, username, password);
    }

    /**
     * One-key login only when its SDK started (HallApplicationBase sets the flag); any page that
     * does not open hands over to the SMS login.
     */
    private void phoneLogin() {
        if (!CtGlobalDataCenter.isShanYanInitSuccess) {
            UIHelper.showPhoneLoginStep1Activity(this);
            overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
            return;
        }
        // The dialog is not cancelable. It is closed in getOpenLoginAuthStatus whatever the code.
        showProgressDialog(getString(R.string.loading), false);
        CtAuthHelper ctAuthHelper = new CtAuthHelper(mContext);
        ctAuthHelper.setMobileThemeConfigs(new ConfigUtils().getUiConfig(this, true));
        ctAuthHelper.getPhoneToken(false, 0, new CtResultCallBack() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                dismissProgressDialog();
                // Any code other than 1000 opens the SMS login instead of the one-key page.
                if (code != ONE_KEY_SUCCESS) {
                    UIHelper.showPhoneLoginStep1Activity(LoginActivity.this);
                }
            }

            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                if (code == ONE_KEY_SUCCESS) {
                    oneKeyLogin(result);
                } else {
                    // On a failed one-key login, the SDK's result text is shown as the toast.
                    ToastUtils.showToastNoRepeat(result);
                }
            }
        });
    }

    /**
     * The one-key result is the operator's token as a JSON object; its fields go to the SDK's
     * phone login as they are.
     */
    private void oneKeyLogin(String result) {
        HashMap<String, Object> thirdInfo = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Values are copied as parsed: numbers stay numbers and nested objects stay
            // JSONObject.
            for (Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
                String key = keys.next();
                thirdInfo.put(key, jsonObject.get(key));
            }
        } catch (Exception e) {
            // A result that is not a JSON object is shown as a toast, and no login starts.
            ToastUtils.showToastNoRepeat(result);
            return;
        }
        // The login dialog opens only after the token has parsed. It closes in the completion
        // callback whatever the code.
        showProgressDialog(getString(R.string.dilaog_tips_logining), false);
        UserLoginHelper userLoginHelper = new UserLoginHelper(mContext);
        userLoginHelper.setLoginCompleted(new OnLoginCompletedListener() {
            @Override
            public void onLoginCompleted(int code, String msg, HashMap<String, Object> data) {
                dismissProgressDialog();
                // Code 0 is success. Any other code goes through loginError with the SDK's
                // message.
                if (code == 0) {
                    loginSuccess();
                } else {
                    loginError(code, msg);
                }
            }
        });
        userLoginHelper.thirdPhoneLogin(10000, CommonUtils.getSdkLoginExtInfo(), thirdInfo);
    }

    @Override
    public void loginSuccess() {
        // Clears the logout flag before leaving the login flow.
        ApiManager.getAccountApi().setLoginOutFlag(false);
        if (isClearOtherActivity) {
            for (Activity activity : mActivities) {
                // LoginActivity instances are spared here. finishAllLoginActivity closes them
                // after home is started.
                if (!(activity instanceof LoginActivity)) {
                    activity.finish();
                }
            }
        }
        UIHelper.showHallHomeActivity(this);
        ToastUtils.showToastNoRepeat(R.string.toast_tips_login_success);
        UIHelper.finishAllLoginActivity();
    }

    @Override
    public void loginError(int errorCode, String errorMsg) {
        // Only the message is shown; errorCode is not used.
        ToastUtils.showToastNoRepeat(errorMsg);
    }
}
