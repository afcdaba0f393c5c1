package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct108.sdk.identity.listener.OnModifyUsernameListener;
import com.ct108.sdk.identity.logic.UserInfoHelper;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.accountmodule.R;

/**
 * 修改登录名
 * The login name can be changed only while the identity allows it (once); the submit button is
 * off otherwise. The new name must be a valid name, valid UTF-8 and not digits only.
 */
public class ModifyUsernameActivity extends BaseActivity implements OnModifyUsernameListener {
    private EditText etUsername;
    private ImageView ivUsernameClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_username);
        ((TextView) findViewById(R.id.tv_username)).setText(ProfileManager.getInstance().getUserProfile().getUsername());
        // Checked once at creation. If the identity disallows a change, submit stays disabled and
        // the submit branch below never runs.
        findViewById(R.id.btn_submit).setEnabled(ProfileManager.getInstance().getUserIdentity().isAllowModifyUsername());
        etUsername = (EditText) findViewById(R.id.et_username);
        ivUsernameClear = (ImageView) findViewById(R.id.iv_username_clear);
        ivUsernameClear.setVisibility(View.INVISIBLE);
        etUsername.addTextChangedListener(new ClearIconWatcher(ivUsernameClear));
    }

    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.ibtn_back) {
            finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
        } else if (id == R.id.iv_username_clear) {
            etUsername.setText("");
        } else if (id == R.id.btn_submit) {
            // The name is not trimmed, unlike the password fields, so leading or trailing spaces
            // reach the name checks as typed.
            String username = etUsername.getText().toString();
            // A name made only of digits, such as "123456", is refused even when it is otherwise
            // valid.
            if (!StringUtils.isVaildName(username) || !ByteUtil.isUTF8(username.getBytes())
                    || StringUtils.isPureNumber(username)) {
                ToastUtils.showToastNoRepeat(R.string.toast_username_not_regulation);
                return;
            }
            showProgressDialog(getString(R.string.userdata_submiting), false);
            new UserInfoHelper().updateUsername(username, this);
        }
    }

    @Override
    public void onModifyUsernameCompleted(boolean success, String msg) {
        dismissProgressDialog();
        // The SDK message is shown for both outcomes; only success closes the screen.
        ToastUtils.showToastNoRepeat(msg);
        if (success) {
            finish();
        }
    }
}
