package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.listener.RegisterCompleted;
import com.ct108.sdk.identity.logic.Register;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.ct108.sdk.identity.tools.Countdown;
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.accountmodule.R;

import java.util.HashMap;

/**
 * 手机注册第二步：填写验证码和密码
 * The register code for the number in the "mobile" extra has already been sent by the caller. On
 * success the new account logs in and goes on to PhoneRegisterStep3Activity, like the one-page
 * registration in PhoneRegisterStep1Activity.
 */
public class PhoneRegisterStep2Activity extends BaseActivity implements OnCountdownListener {
    private String mobileNum;
    private EditText etVerifyCode;
    private EditText etPassword;
    private ImageView ivPasswordClear;
    private TextView tvGetVerifyCode;
    private Countdown countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register_step2);
        // The number comes from step 1 and is used unchanged for the tip, the countdown check,
        // registration and resending.
        mobileNum = getIntent().getStringExtra(PhoneRegisterStep1Activity.KEY_INTENT_PHONE_NUM);
        initUi();
        initVerifyCode();
    }

    private void initUi() {
        etVerifyCode = (EditText) findViewById(R.id.et_verifyCode);
        etPassword = (EditText) findViewById(R.id.et_password);
        ivPasswordClear = (ImageView) findViewById(R.id.iv_password_clear);
        tvGetVerifyCode = (TextView) findViewById(R.id.tv_getVerifyCode);
        ivPasswordClear.setVisibility(View.INVISIBLE);
        etPassword.addTextChangedListener(new ClearIconWatcher(ivPasswordClear));
        ((CheckBox) findViewById(R.id.cb_password_visiable)).setOnCheckedChangeListener(new PasswordVisibleListener(etPassword));

        // Groups an 11-digit number as 3-4-4, so "12345678901" becomes "123 4567 8901". A shorter
        // value makes substring throw, and the caught exception leaves the number ungrouped.
        String mobileNumTxt = mobileNum;
        try {
            mobileNumTxt = mobileNumTxt.substring(0, 3) + " " + mobileNumTxt.substring(3, 7) + " " + mobileNumTxt.substring(7, 11);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_getCodeTip)).setText(String.format(getString(R.string.text_sendmessage_check), mobileNumTxt));
    }

    private void initVerifyCode() {
        // The caller started the register countdown (slot 3) for this number when it sent the code.
        countdown = Countdown.get(SmsCodeSender.TYPE_REGISTER);
        // The owner check here uses the phone number, not a user id, since no account exists yet.
        // A countdown for another number leaves the button enabled.
        if (countdown != null && !countdown.isOverTime() && !countdown.isChangeOperator(mobileNum)) {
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
        } else if (id == R.id.btn_register) {
            phoneRegister();
        }
    }

    /**
     * Same order as the change-password screen: code first, then a trimmed password of 6 to 16
     * chars that is valid UTF-8. Only the first failure is shown.
     */
    private void phoneRegister() {
        String verifyCode = etVerifyCode.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showToastNoRepeat(R.string.tips_pleaseinputverifycode);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToastNoRepeat(R.string.password_hint1);
            return;
        } else if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showToastNoRepeat(R.string.toast_tips_pws_regulation);
            return;
        }
        if (!ByteUtil.isUTF8(password.getBytes())) {
            ToastUtils.showToastNoRepeat(R.string.toast_tips_pwd_not_regulation);
            return;
        }
        mContext.showProgressDialog(getString(R.string.userdata_submiting), false);
        Register register = new Register(this, mobileNum, password, (String) null, 0, CommonUtils.getSdkLoginExtInfo());
        register.setRegisterCompleted(new RegisterCompleted() {
            @Override
            public void onRegisterSucceed(String account, String pwd) {
                // The progress dialog stays up through the login that follows. Only the login
                // callback or a register failure dismisses it.
                login(account, pwd);
            }

            @Override
            public void onRegisterFailed(int state, String msg) {
                HashMap<String, String> errorMap = new HashMap<>(2);
                errorMap.put("errorMsg", msg);
                EventUtil.onEventCustom("phone_register_fail", errorMap);
                dismissProgressDialog();
                ToastUtils.showToastNoRepeat(msg);
            }

            @Override
            public void onDestroy() {
                // The end of the register request also detaches this screen from the countdown, as
                // onDestroy does.
                if (countdown != null) {
                    countdown.setOnCountDownListener(null);
                }
            }
        });
        register.regMobileSmsCode(verifyCode);
    }

    /**
     * Logs in with the account and password that registration returned, not the typed ones.
     */
    private void login(String account, String password) {
        UserLoginHelper loginHelper = new UserLoginHelper(mContext);
        loginHelper.setLoginCompleted(new OnLoginCompletedListener() {
            @Override
            public void onLoginCompleted(int errCode, String loginErrMsg, HashMap<String, Object> data) {
                dismissProgressDialog();
                if (errCode == 0) {
                    // Step 3 is started before finishAllLoginActivity closes the login screens, so
                    // the user lands on it.
                    startActivity(new Intent(mContext, PhoneRegisterStep3Activity.class));
                    overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
                    EventUtil.onEvent("phone_register_success");
                    UIHelper.finishAllLoginActivity();
                } else {
                    // On login failure the account is already registered, yet the user stays here
                    // with only the message.
                    ToastUtils.showToastNoRepeat(loginErrMsg);
                }
            }
        });
        loginHelper.login(10000, account, password, CommonUtils.getSdkLoginExtInfo());
    }

    /**
     * Resends the register code for the same number; the button locks only when the send succeeds.
     */
    private void getVerifyCode() {
        mContext.showProgressDialog(getString(R.string.loading), false);
        SmsCodeSender sender = new SmsCodeSender(this);
        sender.setOnSendSmsCodeListener(new OnSendSmsCodeListener() {
            @Override
            public void onSendSmsCodeCompleted(boolean isSuccess, String message, int errCode) {
                dismissProgressDialog();
                if (isSuccess) {
                    ToastUtils.showToastNoRepeat(R.string.toast_message_send_success);
                    onGetVerifyCode();
                } else {
                    ToastUtils.showToastNoRepeat(message);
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
        sender.SendRegisterSmsCode(mobileNum);
    }

    private void onGetVerifyCode() {
        tvGetVerifyCode.setTextColor(getResources().getColor(R.color.text_color_grey));
        tvGetVerifyCode.setEnabled(false);
        tvGetVerifyCode.setClickable(false);
    }

    @Override
    public void onCount(int second, String formatTime) {
        // For example, 30 shows "30" followed by the resend text.
        tvGetVerifyCode.setText(second + getString(R.string.text_second_resend));
    }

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
        // The register countdown is kept by Countdown.get across screens, so without this it would
        // keep calling into a destroyed screen.
        if (countdown != null) {
            countdown.setOnCountDownListener(null);
        }
    }
}
