package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * 勾选时明文显示密码，取消时隐藏；光标留在密码末尾
 */
class PasswordVisibleListener implements CompoundButton.OnCheckedChangeListener {
    private final EditText etPassword;

    PasswordVisibleListener(EditText etPassword) {
        this.etPassword = etPassword;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Replacing the transformation method can move the caret. Putting it back after the last
        // character lets typing continue at the end.
        etPassword.setSelection(etPassword.getText().toString().length());
    }
}
