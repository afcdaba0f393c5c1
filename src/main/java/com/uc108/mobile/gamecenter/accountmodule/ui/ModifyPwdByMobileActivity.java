package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.listener.OnSetPasswordListener;
import com.ct108.sdk.identity.logic.PasswordByMobile;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.accountmodule.R;

import java.util.HashMap;

/**
 * Sets a new password for the signed-in account with an SMS code sent to its bound phone. The
 * account's name, id and phone come from the current profile; the code uses the same SMS type
 * (13) and countdown as the phone recovery screen.
 */
public class ModifyPwdByMobileActivity extends BaseActivity implements OnCountdownListener {
    /**
     * Name, id and phone are read from the profile once, here; a profile change while this screen
     * is open is not picked up.
     */
    private ImageView ivPasswordClear;
    private EditText etPassword;
    private EditText etVerifyCode;
    private TextView tvGetVerifyCode;
    private String mobileNum;
    private String userId;
    private String username;
    private Countdown countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd_by_mobile);
        mobileNum = ProfileManager.getInstance().getUserProfile().getMobile();
        // The id is made a String because both the countdown owner check and the SMS request take
        // it as text.
        userId = ProfileManager.getInstance().getUserProfile().getUserId() + "";
        username = ProfileManager.getInstance().getUserProfile().getUsername();
        initUi();
        initVerifyCode();
    }

    private void initUi() {
        ivPasswordClear = (ImageView) findViewById(R.id.iv_password_clear);
        etPassword = (EditText) findViewById(R.id.et_password);
        tvGetVerifyCode = (TextView) findViewById(R.id.tv_getVerifyCode);
        etVerifyCode = (EditText) findViewById(R.id.et_verifyCode);
        ivPasswordClear.setVisibility(View.INVISIBLE);
        etPassword.addTextChangedListener(new ClearIconWatcher(ivPasswordClear));
        ((CheckBox) findViewById(R.id.cb_password_visiable)).setOnCheckedChangeListener(new PasswordVisibleListener(etPassword));
        // Without a bound number the tip keeps its layout text.
        if (mobileNum != null) {
            TextView tvGetCodeTip = (TextView) findViewById(R.id.tv_getCodeTip);
            tvGetCodeTip.setText(String.format(getString(R.string.text_sendmessage_check), StringUtils.getHidePhone(mobileNum)));
        }
    }

    private void initVerifyCode() {
        // A code sent for this account less than a countdown ago keeps the button locked.
        countdown = Countdown.get(CommonUtils.paserSmsType(13));
        // A countdown that has run out, or that belongs to another account (checked by userId), is
        // ignored and the button stays enabled.
        if (countdown != null && !countdown.isOverTime() && !countdown.isChangeOperator(userId)) {
            // The button is locked before the listener is attached, so the next tick only has to
            // change its text.
            onGetVerifyCode();
            countdown.setOnCountDownListener(this);
        }
    }

    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.ibtn_back) {
            finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
        } else if (id == R.id.iv_password_clear) {
            etPassword.setText("");
        } else if (id == R.id.tv_getVerifyCode) {
            getVerifyCode();
        } else if (id == R.id.btn_submit) {
            modifyPwd();
        }
    }

    /**
     * Checks run in this order: code, empty password, length, UTF-8. Only the first failure is
     * shown. Both fields are trimmed, so surrounding spaces neither count toward the length nor
     * reach the saved password.
     */
    private void modifyPwd() {
        String code = etVerifyCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToastNoRepeat(R.string.tips_pleaseinputverifycode);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToastNoRepeat(R.string.password_hint1);
            return;
        }
        // Length counts UTF-16 chars after trimming. For example, "abc123" (6) passes and "abc12"
        // (5) fails.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showToastNoRepeat(R.string.toast_tips_pws_regulation);
            return;
        }
        if (!ByteUtil.isUTF8(password.getBytes())) {
            ToastUtils.showToastNoRepeat(R.string.toast_tips_pwd_not_regulation);
            return;
        }
        mContext.showProgressDialog(getString(R.string.userdata_submiting), false);
        PasswordByMobile passwordByMobile = new PasswordByMobile(this, username, password);
        passwordByMobile.setOnSetPasswordListener(new OnSetPasswordListener() {
            @Override
            public void onSavePwdCompleted(boolean success, String msg) {
                dismissProgressDialog();
                if (success) {
                    EventUtil.onEvent("modifypasswordsuccess");
                    finish();
                    ToastUtils.showToastNoRepeat(R.string.toast_tips_pwd_modify_success);
                } else {
                    // The SDK message is recorded with the failure event and also shown to the
                    // user as is.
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
        });
        passwordByMobile.setUserID(userId);
        passwordByMobile.setMobile(mobileNum);
        passwordByMobile.setCode(code);
        passwordByMobile.Save();
    }

    /**
     * Sends with the same type (13) that initVerifyCode reads the countdown for. The button is
     * locked only when the send succeeds, so a failed send leaves it enabled for another try.
     */
    private void getVerifyCode() {
        mContext.showProgressDialog(getString(R.string.loading), false);
        SmsCodeSender sender = new SmsCodeSender(this);
        sender.setOnSendSmsCodeListener(new OnSendSmsCodeListener() {
            @Override
            public void onSendSmsCodeCompleted(boolean success, String msg, int requestId) {
                dismissProgressDialog();
                if (success) {
                    ToastUtils.showToastNoRepeat(R.string.toast_message_send_success);
                    onGetVerifyCode();
                } else {
                    ToastUtils.showToastNoRepeat(msg);
                }
            }

            @Override
            public void onRequestStartSendSms() {
                LogUtil.d("onRequestStartSendSms");
            }

            @Override
            public void onBerforSendSms() {
                LogUtil.d("onBerforSendSms");
            }
        });
        sender.sendSmsCode(false, 13, mobileNum, userId);
    }

    private void onGetVerifyCode() {
        tvGetVerifyCode.setTextColor(getResources().getColor(R.color.text_color_grey));
        tvGetVerifyCode.setEnabled(false);
        tvGetVerifyCode.setClickable(false);
    }

    /**
     * Shows the seconds left followed by the resend text. For example, 45 gives "45" plus that
     * string.
     */
    @Override
    public void onCount(int sec, String content) {
        tvGetVerifyCode.setText(sec + getString(R.string.text_second_resend));
    }

    /**
     * Restores the label, colour and clickability that onGetVerifyCode took away.
     */
    @Override
    public void onCountDownFinished() {
        tvGetVerifyCode.setText(getString(R.string.get_verify_code));
        tvGetVerifyCode.setTextColor(getResources().getColor(R.color.theme_color));
        tvGetVerifyCode.setEnabled(true);
        tvGetVerifyCode.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown comes from Countdown.get and is found again by later screens. Dropping the
        // listener stops its ticks from reaching these views after destroy.
        if (countdown != null) {
            countdown.setOnCountDownListener(null);
        }
    }
}
