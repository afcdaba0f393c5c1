/*
 * Sets a new password for the account named by the username and userId intent extras, then logs in
 * with it. The input is trimmed and checked before PasswordByHardInfo.Save sends it; a failure
 * shows a toast and logs a custom event carrying the error message. A successful save goes
 * straight to UserLoginHelper.login. A successful login finishes the other tracked activities and
 * opens the hall home, while a failed login toasts and logs the same event name. The progress
 * dialog opened before the save stays up until the save fails or the login completes.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.listener.OnSetPasswordListener;
import com.ct108.sdk.identity.logic.PasswordByHardInfo;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.accountmodule.R;

import java.util.HashMap;

public class FindPwdByHardInfoActivity extends BaseActivity {
    private EditText etNewPassword;
    private ImageView ivNewPasswordClear;

    /**
     * Both come from the intent and are reused for the save request and for the automatic login.
     */
    private String username;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd_by_hardinfo);
        username = getIntent().getStringExtra("username");
        userId = getIntent().getStringExtra("userId");

        initUi();
        initListener();
    }

    private void initUi() {
        etNewPassword = (EditText) findViewById(R.id.et_new_password);
        ivNewPasswordClear = (ImageView) findViewById(R.id.iv_new_password_clear);
    }

    private void initListener() {
        etNewPassword.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon's first state comes only from the layout; this watcher updates it
                // on each edit.
                ivNewPasswordClear.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void afterTextChanged(Editable s) {}
        });

        CheckBox checkBox = (CheckBox) findViewById(R.id.cb_new_password_visiable);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // When checked, the password shows as plain text; when unchecked, it is masked
                    // again.
                    etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end after switching the transformation.
                etNewPassword.setSelection(etNewPassword.getText().toString().length());
            }
        });
    }


    public void onViewClick(View v) {
        if (v.getId() == R.id.ibtn_back) {
            // 左上角返回按钮
            finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
        } else if (v.getId() == R.id.btn_submit) {
            // 提交
            modifyPassword();
        } else if (v.getId() == R.id.iv_new_password_clear) {
            etNewPassword.setText("");
        }
    }

    /**
     * 提交
     */
    private void modifyPassword() {
        // Trimmed, so leading and trailing spaces are neither saved nor counted.
        final String newPassword = etNewPassword.getText().toString().trim();

        if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.showToastNoRepeat(R.string.new_password_hint1);
            return;
        }
        // Length is counted after trimming. For example, "abc12" (5 characters) is rejected and
        // "abc123" (6) passes, up to 16 characters.
        if (newPassword.length() < 6 || newPassword.length() > 16) {
            ToastUtils.showToastNoRepeat(R.string.toast_tips_pws_regulation);
            return;
        }
        // Passes the bytes from getBytes() in the platform default charset to ByteUtil.isUTF8; a
        // false result blocks the submit.
        if (!ByteUtil.isUTF8(newPassword.getBytes())) {
            ToastUtils.showToastNoRepeat(R.string.toast_tips_pwd_not_regulation_new);
            return;
        }

        // The dialog opened here is closed in the save-failure branch or in the login callback.
        mContext.showProgressDialog(getString(R.string.submiting), false);
        modifyPasswordByHardInfo(newPassword);
    }

    private void modifyPasswordByHardInfo(final String newPassword) {
        final PasswordByHardInfo passwordByHardInfo = new PasswordByHardInfo(this,
                username, newPassword);
        passwordByHardInfo.setUserID(userId);
        passwordByHardInfo.setOnSetPasswordListener(new OnSetPasswordListener() {

            @Override
            public void onSavePwdCompleted(boolean isOk, String msg) {
                // On success the dialog stays open, because login continues the flow and dismisses
                // it when it finishes.
                if (isOk) {
                    login(username, newPassword);
                } else {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("errorMsg", msg);
                    // Save failures and login failures share this event name; only the errorMsg
                    // value tells them apart.
                    EventUtil.onEventCustom("find_pwd_username_fail", map);
                    ToastUtils.showToastNoRepeat(msg);
                    dismissProgressDialog();
                }
            }

            @Override
            public void onRequestStartSavePwd() {
                LogUtil.d("onRequestStartSavePwd");
            }
        });
        // Starts the request; the result arrives in onSavePwdCompleted.
        passwordByHardInfo.Save();
    }

    /**
     * 关闭找回密码界面及其之前界面的所有activity
     */
    private void finishOtherActivities() {
        // Walks mActivities and finishes each entry that is not a FindPwdByHardInfoActivity; this
        // activity itself is not finished here.
        for (Activity activity : mActivities) {
            if (!(activity instanceof FindPwdByHardInfoActivity)) {
                activity.finish();
            }
        }
    }

    /**
     * 自动登录
     *
     * @param username
     * @param password
     */
    private void login(final String username, String password) {
        UserLoginHelper userHelper = new UserLoginHelper(mContext);
        userHelper.setLoginCompleted(new OnLoginCompletedListener() {
            @Override
            public void onLoginCompleted(int resultRes, String msg, HashMap<String, Object> data) {
                dismissProgressDialog();
                // Only a result of 0 counts as success; any other value shows the returned
                // message.
                if (resultRes == 0) {
                    // Other screens are finished first, then the hall home opens, the success
                    // event and toast follow, and UIHelper.finishAllLoginActivity runs last.
                    finishOtherActivities();
                    UIHelper.showHallHomeActivity(FindPwdByHardInfoActivity.this);
                    EventUtil.onEvent("find_pwd_username_success");
                    ToastUtils.showToastNoRepeat(R.string.toast_mofifypsw_success);
                    UIHelper.finishAllLoginActivity();
                } else {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("errorMsg", msg);
                    EventUtil.onEventCustom("find_pwd_username_fail", map);
                    ToastUtils.showToastNoRepeat(msg);
                }
            }
        });
        // Logs in with the password just saved and CommonUtils.getSdkLoginExtInfo(); the outcome
        // arrives in onLoginCompleted.
        userHelper.login(10000, username,
                password, CommonUtils.getSdkLoginExtInfo());
    }

}
