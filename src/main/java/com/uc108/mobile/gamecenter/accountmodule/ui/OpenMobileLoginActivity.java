/*
 * Lets a signed-in user turn on phone login for the mobile number in their profile by entering an
 * SMS verification code. onCreate reads the number from ProfileManager, formats the on-screen
 * hint, and reattaches to a countdown that is still running, so the resend button stays disabled
 * when the screen is reopened. The code button sends a code through SmsCodeSender with type 16,
 * the same value initVerifyCode passes through CommonUtils.paserSmsType to find the countdown. The
 * submit button sends the number and the entered code to UserMobileHelper.openMobileLogin. The
 * countdown drives the button label through onCount and onCountDownFinished, and onDestroy
 * detaches it.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnMobileLoginListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.accountmodule.R;

import java.util.HashMap;

public class OpenMobileLoginActivity extends BaseActivity implements OnCountdownListener {
    /**
     * Taken from the user profile in onCreate; every request here uses it, and the countdown check
     * compares against it.
     */
    private String mobileNum;
    private TextView tvGetVerifyCode;
    private EditText etVerifyCode;
    private Countdown countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_mobile_login);
        // Must be read before initUi and initVerifyCode, since both use it.
        mobileNum = ProfileManager.getInstance().getUserProfile().getMobile();
        initUi();
        initVerifyCode();
        EventUtil.onEvent("account_upgrade_account_step2");
    }

    private void initUi() {
        tvGetVerifyCode = (TextView) findViewById(R.id.tv_getVerifyCode);
        etVerifyCode = (EditText) findViewById(R.id.et_verifyCode);

        //提示验证码已发送到
        String mobileNumTxt = mobileNum;
        // Splits an 11-digit number into 3-4-4 groups, e.g. 13812345678 becomes 138 1234 5678; a
        // shorter or null number throws inside the try, so the hint falls back to the unformatted
        // value.
        try {
            mobileNumTxt = mobileNumTxt.substring(0, 3) + " " + mobileNumTxt.substring(3, 7) + " " + mobileNumTxt.substring(7, 11);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tvGetCodeTip = ((TextView) findViewById(R.id.tv_getCodeTip));
        tvGetCodeTip.setText(String.format(getString(R.string.text_sendmessage_check), mobileNumTxt));
    }

    private void initVerifyCode() {
        countdown = Countdown.get(CommonUtils.paserSmsType(16));
        // Only a countdown still running for this same number keeps the button locked; a missing
        // or expired one, or one started for another number, leaves it enabled so a new code can
        // be requested.
        if (countdown != null && !countdown.isOverTime() && !countdown.isChangeOperator(mobileNum)) {
            onGetVerifyCode();
            countdown.setOnCountDownListener(this);
        }
    }


    public void onViewClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ibtn_back) {
            finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
        } else if (viewId == R.id.tv_getVerifyCode) {
            getVerifyCode();
        } else if (viewId == R.id.btn_openMobileLogin) {
            bindPhone();
        }
    }

    private void bindPhone() {
        String verifyCode = etVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(mContext, getString(R.string.tips_pleaseinputverifycode), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog stays up until the completion callback either closes the activity on success
        // or dismisses it on failure.
        mContext.showProgressDialog(getString(R.string.userdata_submiting), false);
        UserMobileHelper userMobileHelper = new UserMobileHelper();
        userMobileHelper.setOnMobileLoginListener(new OnMobileLoginListener() {
            @Override
            public void OnMobileCompleted(boolean successed, String msg, HashMap<String, Object> hashMap) {
                LogUtil.e("OnBindPhoneCompleted: successed:" + successed + " msg:" + msg);
                if (successed) {
                    Toast.makeText(mContext, getString(R.string.toast_subscribe_phone_login), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // On failure the user stays on this screen with the entered code so they can
                    // retry, and the message from the call is shown as is.
                    dismissProgressDialog();
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        userMobileHelper.openMobileLogin(mobileNum, verifyCode);
    }

    private void getVerifyCode() {
        mContext.showProgressDialog(getString(R.string.loading), false);
        SmsCodeSender sender = new SmsCodeSender(this);
        sender.setOnSendSmsCodeListener(onSendSmsCodeListener);
        // Sends the code to the profile number, not to typed input, together with the profile user
        // id turned into a string.
        sender.sendSmsCode(true, 16, mobileNum, ProfileManager.getInstance().getUserProfile().getUserId() + "");
    }

    /**
     * 发送短信验证成功后，将获取验证码按钮置灰并禁止点击
     */
    private void onGetVerifyCode() {
        tvGetVerifyCode.setTextColor(getResources().getColor(R.color.text_color_grey));
        tvGetVerifyCode.setEnabled(false);
        tvGetVerifyCode.setClickable(false);
    }

    OnSendSmsCodeListener onSendSmsCodeListener = new OnSendSmsCodeListener() {

        @Override
        public void onSendSmsCodeCompleted(boolean result, String msg, int delay) {
            // Dismissed first for both outcomes, because getVerifyCode showed it before sending.
            dismissProgressDialog();
            if (result) {
                Toast.makeText(mContext, getString(R.string.toast_message_send_success), Toast.LENGTH_SHORT).show();
                // Only a successful send locks the button; a failed send leaves it enabled for
                // another try.
                onGetVerifyCode();
            } else {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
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

    @Override
    public void onCount(int count, String countText) {
        // The label is the remaining count followed by the resend suffix, e.g. a count of 45 shows
        // "45" and then that text.
        tvGetVerifyCode.setText(count + getString(R.string.text_second_resend));
    }

    @Override
    public void onCountDownFinished() {
        // Restores the label, theme colour and clickability that onGetVerifyCode removed, so a new
        // code can be requested.
        tvGetVerifyCode.setText(getString(R.string.get_verify_code));
        tvGetVerifyCode.setTextColor(getResources().getColor(R.color.theme_color));
        tvGetVerifyCode.setEnabled(true);
        tvGetVerifyCode.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown comes from a static lookup and can be shared with other screens, so the
        // listener is cleared to stop its ticks from reaching the views of this destroyed
        // activity.
        if (countdown != null)
            countdown.setOnCountDownListener(null);
    }
}
