package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ct108.sdk.identity.logic.SecurePwd;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.accountmodule.R;
import com.uc108.mobile.gamecenter.accountmodule.constants.AccountKeyConstants;

/**
 * 验证保护密码
 * An account that has a secure password proves it here before binding a phone. The checked password
 * and the "UpdateAccountType" of the caller go on to UpgradeAccountStep1Activity, which binds with
 * it.
 */
public class VerifySecurePwdActivity extends BaseActivity implements SecurePwd.SecurePwdListener {
    private EditText etSecurePwd;
    private ImageView ivPasswordClear;
    private int updateAccountType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_secure_pwd);
        // A caller that passes no type gets UPDATE_ACCOUNT_TYPE_JUST_UPDATE.
        updateAccountType = getIntent().getIntExtra(AccountKeyConstants.KEY_UPDATE_ACCOUNT_TYPE,
                AccountKeyConstants.UPDATE_ACCOUNT_TYPE_JUST_UPDATE);
        etSecurePwd = (EditText) findViewById(R.id.et_securepassword);
        ivPasswordClear = (ImageView) findViewById(R.id.iv_password_clear);
        ivPasswordClear.setVisibility(View.INVISIBLE);
        etSecurePwd.addTextChangedListener(new ClearIconWatcher(ivPasswordClear));
    }

    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.ibtn_back) {
            finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
        } else if (id == R.id.iv_password_clear) {
            etSecurePwd.setText("");
        } else if (id == R.id.btn_next) {
            // Not trimmed. The password is checked and passed on exactly as typed, spaces
            // included.
            String securePwd = etSecurePwd.getText().toString();
            if (TextUtils.isEmpty(securePwd)) {
                ToastUtils.showToastNoRepeat(R.string.toast_pleaseinput_securepwd);
                return;
            }
            // Stays up until onSuccess or onFail.
            showProgressDialog(getString(R.string.loading), false);
            new SecurePwd().checkSecurePwd(securePwd, this);
        }
    }

    @Override
    public void onSuccess() {
        dismissProgressDialog();
        Intent intent = new Intent(mContext, UpgradeAccountStep1Activity.class);
        intent.putExtra(AccountKeyConstants.KEY_UPDATE_ACCOUNT_TYPE, updateAccountType);
        // The checked password goes on to UpgradeAccountStep1Activity, which binds the phone with
        // it.
        intent.putExtra(AccountKeyConstants.KEY_SECURE_PWD, etSecurePwd.getText().toString());
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
        // Finished so that back from step 1 does not return to this check.
        finish();
    }

    @Override
    public void onFail(int errCode, String description) {
        dismissProgressDialog();
        ToastUtils.showToastNoRepeat(description);
    }
}
