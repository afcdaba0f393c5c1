package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ct108.sdk.identity.listener.OnModifyNicknameListener;
import com.ct108.sdk.identity.logic.UserInfoHelper;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.accountmodule.R;

import java.util.HashMap;

/**
 * 手机注册第三步：完善昵称
 * Opened after the new phone account has logged in (every login screen is closed by then). The
 * user may set a nickname, with the same rules as the upgrade flow's last step, or skip; both lead
 * to the hall home.
 */
public class PhoneRegisterStep3Activity extends BaseActivity {
    private EditText etNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register_step3);
        ((TextView) findViewById(R.id.tv_nickname)).setText(ProfileManager.getInstance().getUserProfile().getNickName());
        etNickname = (EditText) findViewById(R.id.et_nickname);
    }

    @Override
    public void onBackPressed() {
        // Back, the back button, the go-back text and a successful save all come here, so the user
        // always ends on the hall home and this screen closes.
        UIHelper.showHallHomeActivity(this);
        finish();
    }

    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.ibtn_back || id == R.id.tv_goback) {
            onBackPressed();
        } else if (id == R.id.btn_submit) {
            // Spaces anywhere in the name are removed before any check, so "a b" is checked and
            // saved as "ab".
            modifyNickname(etNickname.getText().toString().trim().replace(" ", ""));
        }
    }

    private void modifyNickname(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showToastNoRepeat(R.string.text_nickname_not_empty);
            return;
        }
        try {
            // Length is in GBK bytes, where a Chinese character takes 2 and an ASCII character 1.
            // One ASCII letter (1) is too short, eight Chinese characters (16) pass, and nine (18)
            // fail.
            if (nickname.getBytes("GBK").length < 2 || nickname.getBytes("GBK").length > 16) {
                ToastUtils.showToastNoRepeat(R.string.text_nickname_length_not_regulation);
                return;
            }
        } catch (Exception e) {
            // If GBK encoding fails, the save is dropped with no message to the user.
            e.printStackTrace();
            return;
        }
        if (nickname.contains("~") || nickname.contains("@")) {
            ToastUtils.showToastNoRepeat(R.string.text_nickname_contain_specialchar);
            return;
        }
        if (!ByteUtil.isUTF8(nickname.getBytes())) {
            ToastUtils.showToastNoRepeat(R.string.text_nickname_not_regulation);
            return;
        }
        // An unchanged nickname is not sent to the server.
        if (nickname.equals(ProfileManager.getInstance().getUserProfile().getNickName())) {
            ToastUtils.showToastNoRepeat(R.string.text_nickname_need_not_modify);
            return;
        }
        mContext.showProgressDialog(getString(R.string.userdata_submiting), false);
        new UserInfoHelper().updateNickName(nickname, new OnModifyNicknameListener() {
            @Override
            public void onModifyNicknameCompleted(int errcode, String msg, HashMap<String, Object> map) {
                dismissProgressDialog();
                if (errcode == 0) {
                    ToastUtils.showToastNoRepeat(R.string.toast_nickname_modify_success);
                    onBackPressed();
                } else {
                    ToastUtils.showToastNoRepeat(msg);
                }
            }
        });
    }
}
