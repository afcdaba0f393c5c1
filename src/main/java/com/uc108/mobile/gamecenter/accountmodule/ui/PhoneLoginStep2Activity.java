/*
 * Second step of SMS login: the user enters the code sent to the number in the mobile extra and
 * signs in with it. onCreate reads that extra before initUi formats the hint. initVerifyCode then
 * reattaches to countdown 7, the one PhoneLoginStep1Activity checks, so the resend button stays
 * locked while a code is still valid. login sends the number and code through UserLoginHelper; on
 * success it closes the other open activities and opens the hall home screen. Leaving this screen
 * goes through a confirmation dialog, from both the system back key and the header back button.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.core.RequestHelper;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.listener.OnSendSmsLoginListener;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.ct108.sdk.identity.tools.Countdown;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.CommonData;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamecenter.accountmodule.R;

import java.util.HashMap;

/**
 * PhoneLoginStep2: 手机快捷登录流程2
 */
public class PhoneLoginStep2Activity extends BaseActivity implements OnCountdownListener {

    /**
     * Set only from the intent extra; if the extra is missing it is null, and the formatting in
     * initUi falls back to the raw value.
     */
    private String mobileNum;

    private TextView tvGetVerifyCode;
    private EditText etVerifyCode;

    /**
     * Assigned only in initVerifyCode, and stays null when no countdown exists.
     */
    private Countdown countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login_step2);

        mobileNum = getIntent().getStringExtra("mobile");

        initUi();
        initVerifyCode();
        EventUtil.onEvent("verify_code_login_step2");
    }

    private void initVerifyCode() {
        countdown = Countdown.get(7);
        // Same rule as in step 1: only a countdown still running for this exact number disables
        // the button and subscribes this activity to its ticks.
        if (countdown != null && !countdown.isOverTime() && !countdown.isChangeOperator(mobileNum)) {
            onGetVerifyCode();
            countdown.setOnCountDownListener(this);
        }
    }

    private void initUi() {
        tvGetVerifyCode = (TextView) findViewById(R.id.tv_getVerifyCode);
        etVerifyCode = (EditText) findViewById(R.id.et_verifyCode);

        //提示验证码已发送到
        String mobileNumTxt = mobileNum;
        try {
            // Groups the number 3-4-4, e.g. 13912345678 shows as 139 1234 5678; a number shorter
            // than 11 characters, or null, throws here and is caught, so the hint shows the raw
            // value.
            mobileNumTxt = mobileNumTxt.substring(0, 3) + " " + mobileNumTxt.substring(3, 7) + " " + mobileNumTxt.substring(7, 11);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tvGetCodeTip = ((TextView) findViewById(R.id.tv_getCodeTip));
        tvGetCodeTip.setText(String.format(getString(R.string.text_sendmessage_check), mobileNumTxt));
    }

    /**
     * super.onBackPressed is never called, so back only closes the screen through the dialog's
     * give-up button; the cancel button leaves everything as it was.
     */
    @Override
    public void onBackPressed() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_phoneregister_showlogin, null);
        TextView tvText = (TextView) view.findViewById(R.id.tv_text);
        tvText.setText(R.string.phonemessagelogin_cancel);
        // The dialog is wrapped in a DialogBean so that DialogUtil.needShowDialog decides whether
        // it appears; when that returns false, pressing back does nothing.
        DialogBean dialogBean = new DialogBean(DialogBean.DialogType.CANCEL_LOGIN, 5, mContext, true) {

            @Override
            public Dialog createDialog() {
                return new HallAlertDialog.Builder(PhoneLoginStep2Activity.this)
                        .setCancelable(true)
                        .setContentView(view)
                        .setPositiveButton(getString(R.string.giveup), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                // Same exit animation as the back buttons on the other login
                                // screens.
                                overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
                            }
                        })
                        .setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create();
            }
        };

        if (DialogUtil.needShowDialog(dialogBean))
            dialogBean.showDialog();

    }

    public void onViewClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ibtn_back) {
            // The header button goes through the same confirmation as the system back key.
            onBackPressed();
        } else if (viewId == R.id.tv_getVerifyCode) {
            getVerifyCode();
        } else if (viewId == R.id.btn_login) {
            login();
        }
    }

    /**
     * Finishes every activity in mActivities except instances of this class; it is called on login
     * success before the home screen opens.
     */
    private void finishOtherActivities() {
        for (Activity activity : mActivities) {
            if (!(activity instanceof PhoneLoginStep2Activity)) {
                activity.finish();
            }
        }
    }

    /**
     * 验证码登录
     */
    private void login() {
        // Counted on every tap, even when the code field turns out to be empty.
        BasicEventUtil.onPoint(EventType.CLICK_VERIFYCODE_LGOIN);
        String verifyCode;
        verifyCode = etVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(mContext, getString(R.string.tips_pleaseinputverifycode), Toast.LENGTH_SHORT).show();
            return;
        }

        CommonData data = new CommonData();
        data.requestUrl = RequestHelper.getInstance().getSdkBaseUrl() + "login/authorizeandcurrentuser";
        // Start point for the login request; the callback reports the outcome as 200 for status 0
        // and 1000 otherwise.
        BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_LOGINBYPHONE, data);

        UserLoginHelper helper = new UserLoginHelper(mContext);
        helper.setLoginCompleted(new OnLoginCompletedListener() {

            @Override
            public void onLoginCompleted(int statusCode, String msg,
                                         HashMap<String, Object> extraInfo) {
                BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_LOGINBYPHONE,statusCode==0?200:1000,msg, RequestHelper.getInstance().getSdkBaseUrl() + "login/authorizeandcurrentuser");
                dismissProgressDialog();
                // Status 0 is success; any other value counts as failure, and the server message
                // is shown.
                if (statusCode == 0) {
                    // Other activities are finished first, then the home screen is started, and
                    // the UIHelper calls afterwards close the login and upgrade-account flows.
                    finishOtherActivities();
                    //统计自定义事件：短信验证登录成功
                    EventUtil.onEvent("verify_code_login_success");
                    //进入大厅首页
                    UIHelper.showHallHomeActivity(PhoneLoginStep2Activity.this);
                    Toast.makeText(PhoneLoginStep2Activity.this, getString(R.string.toast_tips_login_success), Toast.LENGTH_SHORT).show();
                    UIHelper.finishAllLoginActivity();
                    UIHelper.finishAllUpgradeAccountActs();
                } else {
                    //统计自定义事件：短信验证登录失败
                    HashMap<String, String> map = new HashMap<String, String>();
                    // The failure message travels with the custom event under the key errorMsg.
                    map.put("errorMsg", msg);
                    EventUtil.onEventCustom("verify_code_login_fail", map);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The number goes in the second argument and the entered code in the fourth; the leading 0
        // and the null slots are passed to UserLoginHelper as they are.
        helper.login(0, mobileNum, null, verifyCode, null
                , CommonUtils.getSdkLoginExtInfo(), EventType.SENDREQUEST_FOR_LOGINBYPHONE);
        // Shown after the login request has started; the listener dismisses it for both outcomes.
        showProgressDialog();
    }

    private void getVerifyCode() {
        mContext.showProgressDialog(getString(R.string.loading), false);
        SmsCodeSender sender = new SmsCodeSender(this);
        sender.setOnSendSmsLoginCodeListener(onSendSmsLoginListener);
        // Resending from this screen uses the overload without the event type.
        sender.SendMobileSmsCode(mobileNum);
    }

    /**
     * 发送短信验证成功后，将获取验证码按钮置灰并禁止点击
     */
    private void onGetVerifyCode() {
        tvGetVerifyCode.setTextColor(getResources().getColor(R.color.text_color_grey));
        tvGetVerifyCode.setEnabled(false);
        tvGetVerifyCode.setClickable(false);
    }

    OnSendSmsLoginListener onSendSmsLoginListener = new OnSendSmsLoginListener() {

        @Override
        public void onSendSmsCodeCompleted(boolean result, String msg,
                                           HashMap<String, Object> delay) {
            // Cleared first, because getVerifyCode showed it before sending.
            dismissProgressDialog();
            if (result) {
                ToastUtils.showToastNoRepeat(R.string.toast_message_send_success);
                // Only a successful send locks the button; a failed send leaves it enabled and
                // shows the message.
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
        // The label shows the remaining count followed by the resend suffix, e.g. 30 and then that
        // text.
        tvGetVerifyCode.setText(count + getString(R.string.text_second_resend));
    }

    @Override
    public void onCountDownFinished() {
        // Undoes onGetVerifyCode so a new code can be requested.
        tvGetVerifyCode.setText(getString(R.string.get_verify_code));
        tvGetVerifyCode.setTextColor(getResources().getColor(R.color.theme_color));
        tvGetVerifyCode.setEnabled(true);
        tvGetVerifyCode.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached so the shared countdown stops calling into the views of this destroyed
        // activity.
        if (countdown != null)
            countdown.setOnCountDownListener(null);
    }
}
