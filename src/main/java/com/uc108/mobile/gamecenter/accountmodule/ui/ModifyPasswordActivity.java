/*
 * Lets a logged-in user set a new password without entering the old one or a code. The username is
 * taken from the current profile in ProfileManager, and only the new password is supplied. The
 * submit click validates the single input field, opens a progress dialog and hands the save to
 * PasswordWithoutVerify. The shared onSetPasswordListener field closes the dialog and then either
 * finishes the screen or reports the failure.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui;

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

import com.ct108.sdk.identity.listener.OnSetPasswordListener;
import com.ct108.sdk.identity.logic.PasswordWithoutVerify;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.accountmodule.R;

import java.util.HashMap;

public class ModifyPasswordActivity extends BaseActivity {
    private EditText etNewPassword;
    private ImageView ivNewPasswordClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initUi();
        initListener();
    }

    private void initUi() {
        etNewPassword = (EditText) findViewById(R.id.et_new_password);
        ivNewPasswordClear = (ImageView) findViewById(R.id.iv_new_password_clear);
        // Starts hidden because the field starts empty; after that only onTextChanged changes it.
        ivNewPasswordClear.setVisibility(View.INVISIBLE);
    }

    private void initListener() {
        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visibility here depends only on whether text is present; focus plays no part.
                ivNewPasswordClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        CheckBox cbPasswordVisiable = (CheckBox) findViewById(R.id.cb_new_password_visiable);
        cbPasswordVisiable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it.
                if (isChecked) {
                    etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 切换后将EditText光标置于末尾
                etNewPassword.setSelection(etNewPassword.getText().toString().length());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen at once, with no confirmation and no custom animation.
        finish();
    }

    public void onViewClick(View view) {
        if (view.getId() == R.id.ibtn_back) {
            finish();
        } else if (view.getId() == R.id.btn_submit) {
            modifyPassword();
        } else if (view.getId() == R.id.iv_new_password_clear) {
            etNewPassword.setText("");
        }
    }

    /**
     * 修改密码
     */
    private void modifyPassword() {
        String newPassword = etNewPassword.getText().toString().trim();
        // Validation order here is empty, then encoding, then length, so an entry that fails both
        // encoding and length gets the encoding toast.
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.showToastNoRepeat(R.string.toast_tips_input_new_pswd);
            return;
        } else {
            if (!ByteUtil.isUTF8(newPassword.getBytes())) {
                ToastUtils.showToastNoRepeat(R.string.toast_tips_pwd_not_regulation);
                return;
            }
            // Length is measured after trim, and both bounds are inclusive: 6 to 16 characters
            // pass, 5 or 17 fail.
            if (newPassword.length() < 6 || newPassword.length() > 16) {
                ToastUtils.showToastNoRepeat(R.string.toast_tips_pws_regulation);
                return;
            }
        }
        // The dialog opened here is closed by onSavePwdCompleted in both outcomes.
        mContext.showProgressDialog(getString(R.string.userdata_submiting), false);
        modifyPassword(newPassword);
    }

    private void modifyPassword(String newPassword) {
        // getUserProfile() is dereferenced directly, so this expects a logged-in profile to be
        // present.
        PasswordWithoutVerify passwordModifyWithoutVerify = new PasswordWithoutVerify(this, ProfileManager.getInstance().getUserProfile().getUsername(), newPassword);
        passwordModifyWithoutVerify.setOnSetPasswordListener(onSetPasswordListener);
        passwordModifyWithoutVerify.Save();
    }

    /**
     * Kept as a field and used for every save. Success logs modifypasswordsuccess, closes the
     * screen and shows a toast. Failure logs modifypasswordfail with the message under errorMsg
     * and keeps the screen open for another try.
     */
    OnSetPasswordListener onSetPasswordListener = new OnSetPasswordListener() {
        @Override
        public void onSavePwdCompleted(boolean success, String msg) {
            dismissProgressDialog();
            if (success) {
                EventUtil.onEvent("modifypasswordsuccess");
                finish();
                ToastUtils.showToastNoRepeat(R.string.toast_tips_pwd_modify_success);
            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("errorMsg", msg);
                EventUtil.onEventCustom("modifypasswordfail", map);
                ToastUtils.showToastNoRepeat(msg);
            }
        }

        @Override
        public void onRequestStartSavePwd() {
            LogUtil.d("onRequestStartSavePwd");
        }
    };
}
