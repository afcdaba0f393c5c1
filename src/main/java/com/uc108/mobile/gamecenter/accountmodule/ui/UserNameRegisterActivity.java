package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.listener.RegisterCompleted;
import com.ct108.sdk.identity.logic.Register;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.accountmodule.R;

import java.util.HashMap;

/**
 * 用户名注册
 * Registers a login name and password (the SDK checks both rules and whether the name is taken),
 * then logs the new account in and opens the hall home.
 */
public class UserNameRegisterActivity extends BaseActivity {
    private EditText etUsername;
    private EditText etPassword;
    private ImageView ivUsernameClear;
    private ImageView ivPasswordClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_username_register);
        etUsername = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        ivUsernameClear = (ImageView) findViewById(R.id.iv_username_clear);
        ivPasswordClear = (ImageView) findViewById(R.id.iv_password_clear);
        // Both fields start empty, so their clear icons start hidden.
        ivUsernameClear.setVisibility(View.INVISIBLE);
        ivPasswordClear.setVisibility(View.INVISIBLE);
        etUsername.addTextChangedListener(new ClearIconWatcher(ivUsernameClear));
        etPassword.addTextChangedListener(new ClearIconWatcher(ivPasswordClear));
        ((CheckBox) findViewById(R.id.cb_password_visiable)).setOnCheckedChangeListener(new PasswordVisibleListener(etPassword));
    }

    /**
     * Click handler for this screen's buttons. Ids not listed here are ignored.
     */
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.ibtn_back) {
            finish();
            // Set right after finish() so that this exit uses these animations.
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
        } else if (id == R.id.iv_username_clear) {
            etUsername.setText("");
        } else if (id == R.id.iv_password_clear) {
            etPassword.setText("");
        } else if (id == R.id.btn_register) {
            register();
        }
    }

    private void register() {
        // Both fields are trimmed, so leading and trailing spaces are never part of the registered
        // name or password.
        String username = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showToastNoRepeat(R.string.toast_pleaseinput_username);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToastNoRepeat(R.string.password_hint1);
            return;
        }
        // The dialog stays up through registration and the login that follows. Only a register
        // failure or the login result dismisses it.
        mContext.showProgressDialog(getString(R.string.userdata_submiting), false);
        Register register = new Register(this, username, password, (String) null, 0, CommonUtils.getSdkLoginExtInfo());
        register.setRegisterCompleted(new RegisterCompleted() {
            @Override
            public void onRegisterSucceed(String account, String pwd) {
                // Logs in with the account and password the SDK reports back, not the typed text.
                login(account, pwd);
            }

            @Override
            public void onRegisterFailed(int state, String msg) {
                dismissProgressDialog();
                ToastUtils.showToastNoRepeat(msg);
            }

            @Override
            public void onDestroy() {
            }
        });
        register.chooseRegister();
    }

    private void login(String account, String password) {
        UserLoginHelper loginHelper = new UserLoginHelper(mContext);
        loginHelper.setLoginCompleted(new OnLoginCompletedListener() {
            @Override
            public void onLoginCompleted(int errCode, String msg, HashMap<String, Object> data) {
                dismissProgressDialog();
                // errCode 0 is a successful login. Any other code shows the SDK's message and
                // leaves this screen open.
                if (errCode == 0) {
                    UIHelper.showHallHomeActivity(UserNameRegisterActivity.this);
                    UIHelper.finishAllLoginActivity();
                } else {
                    ToastUtils.showToastNoRepeat(msg);
                }
            }
        });
        // The same ext info as the register call goes with the login.
        loginHelper.login(10000, account, password, CommonUtils.getSdkLoginExtInfo());
    }
}
