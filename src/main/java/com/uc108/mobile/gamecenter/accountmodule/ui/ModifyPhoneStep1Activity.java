/*
 * First step of changing the bound phone: the user proves control of the current number by
 * requesting an SMS code of type 15 for the profile's mobile and entering it. The current number
 * is read from ProfileManager in onCreate; it is shown in the tip and also decides whether a
 * running countdown is resumed. A successful check through UserMobileHelper opens
 * ModifyPhoneStep2Activity and closes this step, and a failure only shows the message. The
 * activity listens to the countdown, so the resend button stays disabled and shows the seconds
 * left until it ends.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnMobileLoginListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.accountmodule.R;

import java.util.HashMap;

public class ModifyPhoneStep1Activity extends BaseActivity implements OnCountdownListener {
    private TextView tvGetVerifyCode;
    private EditText etVerifyCode;
    /**
     * Bound mobile taken from the user profile; it can be null, and then the tip text is left as
     * laid out.
     */
    private String mobileNum;
    private Countdown countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone1);
        mobileNum = ProfileManager.getInstance().getUserProfile().getMobile();
        initUi();
        initVerifyCode();
    }

    private void initUi() {
        tvGetVerifyCode = (TextView) findViewById(R.id.tv_getVerifyCode);
        etVerifyCode = (EditText) findViewById(R.id.et_verifyCode);
        // Without a bound number the tip is left unchanged.
        if (mobileNum != null) {
            TextView tvPhoneTip = (TextView) findViewById(R.id.tv_phone_tip);
            tvPhoneTip.setText("当前绑定手机号：" + StringUtils.getHidePhone(mobileNum));
        }
    }

    private void initVerifyCode() {
        // 15 is the same type that getVerifyCode sends, so a code requested earlier on this screen
        // is picked up again.
        countdown = Countdown.get(CommonUtils.paserSmsType(15));
        // Here isChangeOperator is given the mobile number instead of a user id. The countdown is
        // resumed only if it has not run out and that call returns false; otherwise the button
        // stays enabled.
        if (countdown != null && countdown.isOverTime() == false && countdown.isChangeOperator(mobileNum) == false) {
            onGetVerifyCode();
            countdown.setOnCountDownListener(this);
        }
    }

    public void onViewClick(View view) {
        if (view.getId() == R.id.ibtn_back) {
            finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
        } else if (view.getId() == R.id.tv_getVerifyCode) {
           getVerifyCode();
        } else if (view.getId() == R.id.btn_next) {
            verifyHadBindMobile();
        }
    }

    /**
     * 验证手机号是否为绑定手机号(步骤一)
     */
    private void verifyHadBindMobile() {
        // Only emptiness is checked before the request; a wrong code is reported through the
        // listener's message.
        String code = etVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToastNoRepeat(R.string.tips_pleaseinputverifycode);
            return;
        }

        mContext.showProgressDialog(getString(R.string.loading), false);
        UserMobileHelper userMobileHelperSDKSDK = new UserMobileHelper();
        userMobileHelperSDKSDK.setOnMobileLoginListener(onMobileLoginListener);
        // Only the entered code is passed; no number is sent from here.
        userMobileHelperSDKSDK.verifyHadBindMobile(code);
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        mContext.showProgressDialog(getString(R.string.loading), false);
        SmsCodeSender smsCodeSenderSDK = new SmsCodeSender(this);
        smsCodeSenderSDK.setOnSendSmsCodeListener(onSendSmsCodeListener);
        // The first argument is true here, and the number goes exactly as read from the profile.
        // The numeric user id becomes a string by appending an empty string.
        smsCodeSenderSDK.sendSmsCode(true, 15, mobileNum, ProfileManager.getInstance().getUserProfile().getUserId() + "");
    }

    /**
     * Disables the button until onCountDownFinished turns it back on.
     */
    private void onGetVerifyCode() {
        tvGetVerifyCode.setTextColor(getResources().getColor(R.color.text_color_grey));
        tvGetVerifyCode.setEnabled(false);
        tvGetVerifyCode.setClickable(false);
    }

    @Override
    public void onCount(int sec, String content) {
        // The label is the seconds left followed by the resend text.
        tvGetVerifyCode.setText(sec + getString(R.string.text_second_resend));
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
        if (countdown != null) {
            // Detaches this screen from the countdown obtained through Countdown.get, so later
            // ticks do not reach its views.
            countdown.setOnCountDownListener(null);
        }
    }

    OnMobileLoginListener onMobileLoginListener = new OnMobileLoginListener() {
        @Override
        public void OnMobileCompleted(boolean success, String msg,HashMap<String, Object> returnValue) {
            dismissProgressDialog();
            if (success) {
                // Step 2 is started and this step is finished, so back from step 2 does not return
                // here.
                Intent intent = new Intent(mContext, ModifyPhoneStep2Activity.class);
                startActivity(intent);
                finish();
            } else {
                ToastUtils.showToastNoRepeat(msg);
            }
        }

    };

    OnSendSmsCodeListener onSendSmsCodeListener = new OnSendSmsCodeListener() {
        @Override
        public void onSendSmsCodeCompleted(boolean success, String msg, int requestId) {
            // The loading dialog from getVerifyCode closes whichever way the send ends; only a
            // success greys out the button.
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
    };
}
