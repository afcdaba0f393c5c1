/*
 * Second step of recovering a password by SMS: the user enters a verification code sent to the
 * account's phone and a new password, which is saved and then used at once to log in. The mobile
 * number, user id and username arrive as intent extras and feed every later request. A countdown
 * for the SMS type used here is picked up on creation, so a code requested earlier keeps the
 * resend button disabled, and the countdown's ticks drive the button text until it ends. After a
 * successful save the login runs under the same progress dialog, and a successful login clears the
 * login flow and opens the hall home screen.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.listener.OnSetPasswordListener;
import com.ct108.sdk.identity.logic.PasswordByMobile;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.ct108.sdk.identity.tools.Countdown;
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamecenter.accountmodule.R;

import java.util.HashMap;

/**
 * The activity is its own countdown listener, so onCount and onCountDownFinished write straight
 * into tvGetVerifyCode; the listener is detached again in onDestroy.
 */
public class FindPwdByMobileActivity extends BaseActivity implements OnCountdownListener {
    private ImageView ivPasswordClear;
    private EditText etPassword;
    private EditText etVerifyCode;
    private TextView tvGetVerifyCode;
    /**
     * The next three fields are read once from the "mobile", "userId" and "username" extras;
     * userId also decides whether an existing countdown is resumed and goes with every SMS
     * request.
     */
    private String mobileNum;
    private String userId;
    private String username;
    /**
     * Result of Countdown.get for this screen's SMS type; it can be null, and every use checks for
     * that.
     */
    private Countdown countdown;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd_by_mobile);
        mobileNum = getIntent().getStringExtra("mobile");
        userId = getIntent().getStringExtra("userId");
        username = getIntent().getStringExtra("username");
        initUi();
        // This must run after initUi, because onGetVerifyCode changes tvGetVerifyCode, which
        // initUi looks up.
        initVerifyCode();
    }

    private void initUi() {
        ivPasswordClear = (ImageView) findViewById(R.id.iv_password_clear);
        etPassword = (EditText) findViewById(R.id.et_password);
        tvGetVerifyCode = (TextView) findViewById(R.id.tv_getVerifyCode);
        etVerifyCode = (EditText) findViewById(R.id.et_verifyCode);
        // On focus changes the clear icon shows only if the field is focused and not empty, so
        // leaving the field hides it even when text remains.
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && etPassword.getText().length() > 0) {
                    ivPasswordClear.setVisibility(View.VISIBLE);
                } else {
                    ivPasswordClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Here visibility depends only on whether text is present, not on focus, so typing
                // or clearing toggles the icon at once.
                if (s.toString().length() > 0) {
                    ivPasswordClear.setVisibility(View.VISIBLE);
                } else {
                    ivPasswordClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable et) {
            }
        });
        CheckBox cbPasswordVisiable = (CheckBox) findViewById(R.id.cb_password_visiable);
        cbPasswordVisiable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 切换后将EditText光标置于末尾
                etPassword.setSelection(etPassword.getText().toString().length());
            }
        });

        //获取验证码电话
        String getCodePhone = mobileNum;
        // Groups an 11-digit number as 3-4-4 for display, e.g. "13800001111" becomes "138 0000
        // 1111"; a string shorter than 11 characters throws inside the try, and the value is shown
        // unformatted.
        try {
            getCodePhone = getCodePhone.substring(0, 3) + " " + getCodePhone.substring(3, 7) + " " + getCodePhone.substring(7, 11);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tvGetCodeTip = (TextView) findViewById(R.id.tv_getCodeTip);
        tvGetCodeTip.setText(String.format(getString(R.string.text_sendmessage_check), getCodePhone));
    }

    private void initVerifyCode() {
        // The 13 here is the same type that getVerifyCode passes to sendSmsCode, so a code
        // requested earlier in this flow is found again.
        countdown = Countdown.get(CommonUtils.paserSmsType(13));
        // The disabled state is resumed and the listener attached only if the countdown has not
        // run out and isChangeOperator returns false for this userId; otherwise the button stays
        // enabled.
        if (countdown != null && countdown.isOverTime() == false && countdown.isChangeOperator(userId) == false) {
            onGetVerifyCode();
            countdown.setOnCountDownListener(this);
        }
    }

    /**
     * Replaces the default back behaviour with a confirmation dialog; super is never called, so
     * the screen closes only through the give-up button.
     */
    @Override
    public void onBackPressed() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_phoneregister_showlogin, null);
        ((TextView) contentView.findViewById(R.id.tv_text)).setText(R.string.findpwsbymobile);
        // The dialog is wrapped in a DialogBean of type CANCEL_FIND_PASSWORD and shown only if
        // DialogUtil.needShowDialog approves it, so a back press can also do nothing.
        DialogBean dialogBean = new DialogBean(DialogBean.DialogType.CANCEL_FIND_PASSWORD, 5, mContext, true) {
            @Override
            public Dialog createDialog() {
                return new HallAlertDialog.Builder(FindPwdByMobileActivity.this)
                        .setCancelable(true)
                        .setContentView(contentView)
                        .setPositiveButton(getString(R.string.giveup), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Closes with the same stay/finish animation pair that the back
                                // button in FindPwdByServiceActivity uses.
                                finish();
                                overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
                            }
                        })
                        .setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 空实现，不需要做任何处理
                            }
                        }).create();
            }
        };
        if (DialogUtil.needShowDialog(dialogBean)) {
            dialogBean.showDialog();
        }
    }

    /**
     * Dispatches clicks by view id; the back button goes through onBackPressed, so it gets the
     * same confirmation.
     */
    public void onViewClick(View view) {
        if (view.getId() == R.id.ibtn_back) {
            onBackPressed();
        } else if (view.getId() == R.id.iv_password_clear) {
            etPassword.setText("");
        } else if (view.getId() == R.id.tv_getVerifyCode) {
            getVerifyCode();
        } else if (view.getId() == R.id.btn_submit) {
            findPwd();
        }
    }

    /**
     * 修改密码
     */
    private void findPwd() {
        // Both values are trimmed, so surrounding spaces never count toward the length rule: "
        // abc123  " is checked and saved as "abc123".
        String code = etVerifyCode.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        // Checks run in this order: code, empty password, length, then encoding. The first failure
        // shows a toast and returns before any request is sent.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToastNoRepeat(R.string.tips_pleaseinputverifycode);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToastNoRepeat(R.string.password_hint1);
            return;
        }

        // Both bounds are inclusive: 6 and 16 characters pass, 5 or 17 fail.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showToastNoRepeat(R.string.toast_tips_pws_regulation);
            return;
        }
        // getBytes() encodes with the platform default charset, and ByteUtil.isUTF8 judges those
        // bytes.
        if (!ByteUtil.isUTF8(password.getBytes())) {
            ToastUtils.showToastNoRepeat(R.string.toast_tips_pwd_not_regulation);
            return;
        }

        // The dialog stays up across both the save and the login that follows; it is dismissed in
        // the save-failure branch or in the login callback.
        mContext.showProgressDialog(getString(R.string.userdata_submiting), false);
        PasswordByMobile verifyCodeUserSetPasswordSDK = new PasswordByMobile(this, username, password);
        verifyCodeUserSetPasswordSDK.setOnSetPasswordListener(new OnSetPasswordListener() {
            @Override
            public void onSavePwdCompleted(boolean success, String msg) {
                // Logs in with the new password straight away, without first returning to a login
                // screen.
                if (success) {
                    login(username, password);
                } else {
                    // A failed save is reported as the find_pwd_phone_fail event with the message
                    // under errorMsg, the same event that a failed login sends.
                    HashMap<String, String> errorMsgMap = new HashMap<String, String>();
                    errorMsgMap.put("errorMsg", msg);
                    EventUtil.onEventCustom("find_pwd_phone_fail", errorMsgMap);
                    ToastUtils.showToastNoRepeat(msg);
                    dismissProgressDialog();
                }
            }

            @Override
            public void onRequestStartSavePwd() {
                LogUtil.d("onrequeststartsavepwd");
            }
        });
        verifyCodeUserSetPasswordSDK.setUserID(userId);
        verifyCodeUserSetPasswordSDK.setUsername(username);
        // mobileNum is sent as received, including any '*', while getVerifyCode blanks a starred
        // number.
        verifyCodeUserSetPasswordSDK.setMobile(mobileNum);
        verifyCodeUserSetPasswordSDK.setCode(code);
        verifyCodeUserSetPasswordSDK.Save();
    }

    /**
     * 完成其它activity，非通过硬件找回的activity
     */
    private void finishOtherActivities() {
        // Finishes every activity in mActivities except instances of FindPwdByHardInfoActivity; it
        // is called only after a successful login.
        for (Activity activity : mActivities) {
            if (activity instanceof FindPwdByHardInfoActivity) {
                continue;
            }
            activity.finish();
        }
    }

    /**
     * 修改密码后登录
     */
    private void login(String username, String password) {
        UserLoginHelper userLoginHelper = new UserLoginHelper(mContext);
        userLoginHelper.setLoginCompleted(new OnLoginCompletedListener() {
            @Override
            public void onLoginCompleted(int code, String msg,
                                         HashMap<String, Object> returnValue) {
                // Closes the dialog opened in findPwd before either outcome is handled.
                dismissProgressDialog();
                // Result code 0 means success; any other code keeps this screen open, with the
                // message shown so the user can retry.
                if (code == 0) {
                    finishOtherActivities();
                    EventUtil.onEvent("find_pwd_phone_success");
                    UIHelper.showHallHomeActivity(FindPwdByMobileActivity.this);
                    UIHelper.finishAllLoginActivity();
                    ToastUtils.showToastNoRepeat(R.string.toast_modifypsw_and_lgoin_success);
                } else {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("errorMsg", msg);
                    EventUtil.onEventCustom("find_pwd_phone_fail", map);
                    ToastUtils.showToastNoRepeat(msg);
                }
            }
        });
        // Logs in with the username from the intent and the trimmed password that was just saved.
        userLoginHelper.login(10000, username, password, CommonUtils.getSdkLoginExtInfo());
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // The loading dialog is dismissed in onSendSmsCodeCompleted whichever way the send ends.
        mContext.showProgressDialog(getString(R.string.loading), false);
        SmsCodeSender smsCodeSenderSDK = new SmsCodeSender(this);
        smsCodeSenderSDK.setOnSendSmsCodeListener(new OnSendSmsCodeListener() {
            @Override
            public void onSendSmsCodeCompleted(boolean success, String msg, int requestId) {
                dismissProgressDialog();
                if (success) {
                    ToastUtils.showToastNoRepeat(R.string.toast_message_send_success);
                    // Success only disables the button here; the label is changed by onCount and
                    // restored by onCountDownFinished.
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
        // A number containing '*' is not sent: an empty string goes instead, and userId identifies
        // the account. Type 13 is the same type looked up in initVerifyCode.
        if (mobileNum.contains("*")) {
            smsCodeSenderSDK.sendSmsCode(false, 13, "", userId);
        } else {
            smsCodeSenderSDK.sendSmsCode(false, 13, mobileNum, userId);
        }
    }

    /**
     * Greys out and disables the button so that no second code can be requested; only
     * onCountDownFinished turns it back on.
     */
    private void onGetVerifyCode() {
        tvGetVerifyCode.setTextColor(getResources().getColor(R.color.text_color_grey));
        tvGetVerifyCode.setEnabled(false);
        tvGetVerifyCode.setClickable(false);
    }

    @Override
    public void onCount(int sec, String content) {
        // The label is the seconds left followed by the resend text, e.g. 45 gives "45" plus
        // R.string.text_second_resend.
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
        // Detaches this activity from the countdown, which comes from Countdown.get and is not
        // created here, so later ticks no longer touch this destroyed screen's views.
        if (countdown != null) {
            countdown.setOnCountDownListener(null);
        }
    }
}
