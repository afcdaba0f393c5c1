/*
 * Runs the phone registration screen: the user enters a mobile number, requests an SMS code, types
 * the code and a password, and submits. getVerifyCode sends a registration SMS through
 * SmsCodeSender, whose countdown callbacks relabel the get-code button and finally re-enable it.
 * onSendSmsCodeListener reports that result and, for a number that already has an account, offers
 * a dialog that switches to the SMS login flow through doNext and getVerifyCodeForLogin.
 * phoneRegister validates the inputs and calls Register; on success registerCompleted logs the new
 * account in, and onLoginCompletedListener opens PhoneRegisterStep3Activity and closes the login
 * screens. The fields mobileNum, password and verifyCode are shared state, filled from the inputs
 * before each request.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct108.sdk.core.RequestHelper;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.listener.OnSendSmsLoginListener;
import com.ct108.sdk.identity.listener.RegisterCompleted;
import com.ct108.sdk.identity.logic.Register;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.ct108.sdk.identity.tools.Countdown;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.gamecenter.commonutils.utils.AndroidInputBoard;
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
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
import com.uc108.mobile.gamecenter.accountmodule.ui.widget.PhoneTextWatcher;
import com.uc108.mobile.tcy.userlibrary.UserUtils;

import java.util.HashMap;

/**
 * 使用手机的第一步，填写手机号码和密码
 */
public class PhoneRegisterStep1Activity extends BaseActivity {
    private int errorNum;
    private int maxErrorNum = 3;
    /**
     * Intent extra key for the phone number: read in initUi to prefill the field, and written when
     * forwarding to PhoneLoginStep2Activity.
     */
    public static final String KEY_INTENT_PHONE_NUM = "mobile";
    /**
     * Server error code that onSendSmsCodeCompleted treats as the number already being registered,
     * so it shows the quick-login dialog instead of a toast.
     */
    private static final int PHONE_REGISTERED_ERR = 30109;
    /**
     * Filled by phoneRegister from the inputs just before they are validated and sent; mobileNum
     * is also set by getVerifyCode and initUi.
     */
    private String verifyCode;
    private String password;
    private String mobileNum;
    private EditText etPhoneNum;
    private EditText etPassword;
    private EditText etVerifyCode;
    private TextView tvGetVerifyCode;
    private com.ct108.sdk.identity.tools.Countdown countdown;
    private ImageView ivPhoneNumClear;
    private ImageView ivPasswordClear;

    /**
     * Receives the result of the registration SMS request started in getVerifyCode. It records the
     * request as an event with status 200 on success and 1000 otherwise, then closes the progress
     * dialog that getVerifyCode opened.
     */
    OnSendSmsCodeListener onSendSmsCodeListener = new OnSendSmsCodeListener() {
        @Override
        public void onSendSmsCodeCompleted(boolean isSuccess, String message, int errCode) {
            BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_GETVERIFYCODE_FOR_REGISTER,
                    isSuccess ? 200 : 1000, message,
                    RequestHelper.getInstance().getSdkBaseUrl() + "Register/SendSmsCode");
            dismissProgressDialog();
            if (isSuccess) {
                ToastUtils.showToastNoRepeat(R.string.toast_message_send_success);
                // Greys out and disables the button; only onCountDownFinished enables it again, so
                // no second code can be requested during the countdown.
                onGetVerifyCode();

            } else {
                // For an already-registered number the server message is not shown: the dialog
                // offers to log in with mobileNum instead, and the return skips the toast.
                if (errCode == PHONE_REGISTERED_ERR) {
                    showPhoneLoginDialog(mobileNum);
                    return;
                }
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
    };

    /**
     * Callbacks from Register after phoneRegister submits. On success it records the event and
     * logs in at once with the returned account and password; the progress dialog stays up until
     * onLoginCompletedListener closes it. On failure it records the message under
     * phone_register_fail, closes the dialog and shows the message.
     */
    RegisterCompleted registerCompleted = new RegisterCompleted() {

        @Override
        public void onRegisterSucceed(String account, String password) {
            CommonData commonData = new CommonData();
            commonData.requestUrl = RequestHelper.getInstance().getSdkBaseUrl() + "Register/Register";
            BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_PHONEREGISTER, commonData);
            login(account, password);
        }

        @Override
        public void onRegisterFailed(int messageType, String messsge) {
            BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_PHONEREGISTER, messageType, messsge, RequestHelper.getInstance().getSdkBaseUrl() + "Register/Register");
            HashMap<String, String> errorMap = new HashMap<>(2);
            errorMap.put("errorMsg", messsge);
            EventUtil.onEventCustom("phone_register_fail", errorMap);
            dismissProgressDialog();
            ToastUtils.showToastNoRepeat(messsge);
        }

        @Override
        public void onDestroy() {
            LogUtil.d("onDestroy");
            if (countdown != null) {
                countdown.setOnCountDownListener(null);
            }

        }
    };

    /**
     * Ends the register-then-login chain. Error code 0 means success: the user goes to
     * PhoneRegisterStep3Activity and UIHelper.finishAllLoginActivity closes the login screens. Any
     * other code is recorded as phone_register_fail and its message is toasted.
     */
    OnLoginCompletedListener onLoginCompletedListener = new OnLoginCompletedListener() {
        @Override
        public void onLoginCompleted(int errCode, String loginErrMsg, HashMap<String, Object> data) {
            dismissProgressDialog();

            if (errCode == 0) {
                Intent intent = new Intent(PhoneRegisterStep1Activity.this.mContext, PhoneRegisterStep3Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
                EventUtil.onEvent("phone_register_success");
                UIHelper.finishAllLoginActivity();
            } else {
                HashMap<String, String> map = new HashMap<>(2);
                map.put("errorMsg", loginErrMsg);
                EventUtil.onEventCustom("phone_register_fail", map);
                ToastUtils.showToastNoRepeat(loginErrMsg);
            }

        }
    };

    /**
     * 提示号码已注册框
     *
     * @param mobile 电话号码
     */
    private void showPhoneLoginDialog(final String mobile) {
        // The dialog is wrapped in a DialogBean so DialogUtil.needShowDialog can decide whether it
        // may appear; createDialog builds the view only when the dialog is shown.
        DialogBean dialogBean = new DialogBean(DialogBean.DialogType.PHONE_ALREDY_REGISTER, 5, mContext, true) {
            @Override
            public Dialog createDialog() {
                View view = LayoutInflater.from(PhoneRegisterStep1Activity.this).inflate(R.layout.layout_phoneregister_showlogin, null);

                // The number is displayed split as first 3, next 4, then the rest: 13800138000
                // appears as "138 0013 8000". The substring calls therefore need mobile to have at
                // least 7 characters.
                TextView tvText = (TextView) view.findViewById(R.id.tv_text);

                //重新设置字体的颜色
                tvText.setText(PhoneRegisterStep1Activity.this.getString(R.string.phone)
                        + " " + mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7, mobile.length()) + " " + PhoneRegisterStep1Activity.this.getString(R.string.dialog_tips_login_becausehaveaccount));
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tvText.getText().toString());
                // The coloured span covers the fixed character positions 4 to 16. These are the 13
                // characters of a spaced 11-digit number when the text before it, with its
                // separating space, is 4 characters long.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(PhoneRegisterStep1Activity.this.getResources().getColor(R.color.dialog_hopeloginbyphone_textcolor)),
                        4, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvText.setText(spannableStringBuilder);
                return new HallAlertDialog.Builder(PhoneRegisterStep1Activity.this.mContext).setContentView(view)
                        .setPositiveButton(PhoneRegisterStep1Activity.this.getString(R.string.dialog_button_quicklogin),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Quick login passes the same number on to continue in the
                                        // SMS login flow.
                                        doNext(mobile);
                                    }
                                }).setNegativeButton(PhoneRegisterStep1Activity.this.getString(R.string.dialog_cancel), null).create();
            }
        };
        if (DialogUtil.needShowDialog(dialogBean)) {
            dialogBean.showDialog();
        }
    }

    /**
     * new 一个登录窗口
     *
     * @param mobile 电话号码
     */
    private void doNext(String mobile) {
        if (!StringUtils.isPhoneNumber(mobile)) {
            ToastUtils.showToastNoRepeat(R.string.tips_phonenotregulation);
            return;
        }
        // Countdown.get(7) may return null. If it is non-null, not over time, and
        // isChangeOperator(mobile) is false, the login step opens at once with the number.
        // Otherwise a new login SMS is requested behind a progress dialog.
        com.ct108.sdk.identity.tools.Countdown countdown = com.ct108.sdk.identity.tools.Countdown.get(7);
        Intent intent;
        if (countdown != null && !countdown.isOverTime() && !countdown.isChangeOperator(mobile)) {
            intent = new Intent(mContext, PhoneLoginStep2Activity.class);
            intent.putExtra(PhoneRegisterStep1Activity.KEY_INTENT_PHONE_NUM, mobile);
            startActivity(intent);
            mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
            // Finishing here removes the registration screen, so pressing back from the login step
            // does not return to it.
            finish();
        } else {
            mContext.showProgressDialog(getString(R.string.loading), false);
            getVerifyCodeForLogin(mobile);
        }


    }

    /**
     * 通过sdk获得验证码
     *
     * @param mobileNum 电话号码
     */
    private void getVerifyCodeForLogin(final String mobileNum) {
        // Sends a login SMS for the number; passing null supplies no countdown listener. On
        // success the IsOpenMobileLogin flag decides whether PhoneLoginStep2Activity opens with
        // the showdialog extra and this screen finishes. When the flag is false or sending fails,
        // msgInfo is toasted.
        SmsCodeSender sender = new SmsCodeSender(null);
        sender.setOnSendSmsLoginCodeListener(new OnSendSmsLoginListener() {
            @Override
            public void onSendSmsCodeCompleted(boolean isSuccess, String msgInfo, HashMap<String, Object> datas) {
                // The progress dialog was opened in doNext, so it is closed here on every outcome.
                PhoneRegisterStep1Activity.this.dismissProgressDialog();
                if (isSuccess) {
                    if ((Boolean) datas.get("IsOpenMobileLogin")) {
                        Intent intent = new Intent(PhoneRegisterStep1Activity.this.mContext, PhoneLoginStep2Activity.class);
                        intent.putExtra("showdialog", true);
                        intent.putExtra(PhoneRegisterStep1Activity.KEY_INTENT_PHONE_NUM, mobileNum);
                        PhoneRegisterStep1Activity.this.startActivity(intent);
                        mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
                        PhoneRegisterStep1Activity.this.finish();
                    } else {
                        ToastUtils.showToastNoRepeat(msgInfo);
                    }
                } else {
                    ToastUtils.showToastNoRepeat(msgInfo);
                }
            }

            @Override
            public void onBerforSendSms() {

            }

            @Override
            public void onRequestStartSendSms() {

            }
        });
        sender.SendMobileSmsCode(mobileNum);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register_step1);
        BasicEventUtil.onPoint(EventType.CLICK_PHONE_REGISTER);
        // initUi must run before the delayed keyboard request, because it assigns etPhoneNum,
        // which the Runnable reads.
        initUi();
        EventUtil.onEvent("phone_register_step1");
        //默认弹出软键盘
        ThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted to the main thread 100 ms later rather than called directly, so the
                // keyboard is requested after onCreate has returned and the layout is in place.
                AndroidInputBoard.showInputMethod(etPhoneNum);
            }
        }, 100);
    }

    private void initUi() {
        LogUtil.d("PhoneRegisterStep1Activity initUI");
        ivPhoneNumClear = ((ImageView) findViewById(R.id.iv_phoneNum_clear));
        etPhoneNum = (EditText) findViewById(R.id.et_phoneNum);
        etPhoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only while the field is focused and non-empty. Moving the
                // cursor to the end lets typing continue after a prefilled number.
                ivPhoneNumClear.setVisibility(hasFocus && etPhoneNum.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                etPhoneNum.setSelection(etPhoneNum.length());
            }
        });
        etPhoneNum.addTextChangedListener(new PhoneTextWatcher(etPhoneNum, ivPhoneNumClear));

        ivPasswordClear = ((ImageView) findViewById(R.id.iv_password_clear));
        etPassword = (EditText) findViewById(R.id.et_password);
        tvGetVerifyCode = ((TextView) findViewById(R.id.tv_getVerifyCode));
        etVerifyCode = ((EditText) findViewById(R.id.et_verify_code));
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                ivPasswordClear.setVisibility(hasFocus && etPassword.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While typing, the password clear icon follows only the text length; the focus
                // rule is applied in the focus listener above.
                ivPasswordClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ((CheckBox) findViewById(R.id.cb_password_visiable)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //选择，就将这个密码变成可逆，并变成白色的小眼睛
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //取消，隐藏小眼睛
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Switching the transformation method can move the cursor, so it is put back at
                // the end of the password.
                etPassword.setSelection(etPassword.getText().toString().length());
            }
        });

        // Prefill order: a non-empty phone number passed in the intent wins and ends the method;
        // otherwise the device's line number is tried, and null leaves the field empty.
        Intent intent = getIntent();
        if (intent != null) {
            mobileNum = intent.getStringExtra(KEY_INTENT_PHONE_NUM);
            if (!TextUtils.isEmpty(mobileNum)) {
                etPhoneNum.setText(mobileNum);
                return;
            }
        }
        String phoneNum = UserUtils.getLine1Number();
        if (phoneNum == null) {
            return;
        }
        // Strips the country prefix, so +8613800138000 becomes 13800138000. The length check
        // leaves a bare "+86" as it is, and only a value that passes isPhoneNumber is filled in.
        if (phoneNum.startsWith("+86") && phoneNum.length() > 3) {
            phoneNum = phoneNum.substring(3);
        }
        // 检测是否是手机号码
        if (StringUtils.isPhoneNumber(phoneNum)) {
            etPhoneNum.setText(phoneNum);
        }
    }

    /**
     * A single click handler that dispatches on the view id; ids not listed here are ignored.
     */
    public void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.ibtn_back) {
            finish();
            // Going back uses the closing animation pair, while forward transitions elsewhere use
            // the opening pair.
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);

        } else if (id == R.id.iv_phoneNum_clear) {
            etPhoneNum.setText("");

        } else if (id == R.id.iv_password_clear) {
            etPassword.setText("");

        } else if (id == R.id.tv_service_terms) {
            // Opens the service terms page in a browser the user picks from a chooser.
            Uri uri = Uri.parse("http://user.vendor.example/serviceitem.html");
            Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(Intent.createChooser(mIntent, "请选择浏览器"));
            overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);

        } else if (id == R.id.tv_username_register) {
            BasicEventUtil.onPoint(EventType.CLICK_ACCOUNT_REGISTER);
            Intent intent = new Intent(mContext, UserNameRegisterActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
            EventUtil.onEvent("register");

        } else if (id == R.id.btn_register) {
            phoneRegister();

        } else if (id == R.id.tv_getVerifyCode) {
            getVerifyCode();

        } else if (id == R.id.id_content) {
            AndroidInputBoard.dismissInputMethod(this);
        }

    }

    /**
     * Called only after a registration code is sent successfully; it returns early if the button
     * view is null.
     */
    private void onGetVerifyCode() {
        if (tvGetVerifyCode == null) return;

        tvGetVerifyCode.setTextColor(getResources().getColor(R.color.text_color_grey));
        tvGetVerifyCode.setEnabled(false);
        tvGetVerifyCode.setClickable(false);
    }

    /**
     * 注册失败后的下一步
     */
    private void dealRegisterError() {
        CommonData commonData = new CommonData();
        commonData.requestUrl = RequestHelper.getInstance().getSdkBaseUrl() + "Register/Register";
        BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_PHONEREGISTER, commonData);

        Register register = new Register(this, mobileNum, password, 0, CommonUtils.getSdkLoginExtInfo());
        register.setRegisterCompleted(registerCompleted);
        register.regMobileSmsCode(verifyCode);
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // Reads the number without spaces, so "138 0013 8000" becomes "13800138000". Any exception
        // while reading leaves it empty, which leads to the empty-input toast. Unlike
        // phoneRegister, this method does not check the format with isPhoneNumber.
        try {
            mobileNum = etPhoneNum.getText().toString().trim().replace(" ", "");
        } catch (Exception ex) {
            mobileNum = "";
        }
        if (TextUtils.isEmpty(mobileNum)) {
            ToastUtils.showToastNoRepeat(R.string.tips_pleaseinputphone);
            return;
        }
        CommonData commonData = new CommonData();
        commonData.requestUrl = RequestHelper.getInstance().getSdkBaseUrl() + "Register/SendSmsCode";
        BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_GETVERIFYCODE_FOR_REGISTER, commonData);
        // The progress dialog opened here is closed by onSendSmsCodeListener.
        mContext.showProgressDialog(getString(R.string.loading), false);
        // The countdown listener drives the button. Each tick shows the remaining seconds in the
        // hint colour, and onCountDownFinished restores the original label, colours and the
        // enabled state that onGetVerifyCode removed.
        SmsCodeSender sender = new SmsCodeSender(new com.ct108.sdk.identity.listener.OnCountdownListener() {
            @Override
            public void onCount(int second, String formatTime) {
                if (tvGetVerifyCode == null) return;

                tvGetVerifyCode.setText(second + getString(R.string.text_second_resend_in_phone_register));
                tvGetVerifyCode.setTextColor(getResources().getColor(R.color.account_text_hint));
                tvGetVerifyCode.setBackgroundResource(R.drawable.bg_dialog_cancel_btn_unpressed);

            }

            @Override
            public void onCountDownFinished() {
                if (tvGetVerifyCode == null) return;

                tvGetVerifyCode.setBackgroundResource(R.drawable.bg_gain_verify);
                tvGetVerifyCode.setText(getString(R.string.get_verify_code));
                tvGetVerifyCode.setTextColor(getResources().getColor(R.color.color_white));
                tvGetVerifyCode.setEnabled(true);
                tvGetVerifyCode.setClickable(true);
            }
        });
        sender.setOnSendSmsCodeListener(onSendSmsCodeListener);
        sender.SendRegisterSmsCode(mobileNum, EventType.SENDREQUEST_FOR_GETVERIFYCODE_FOR_REGISTER);
    }

    /**
     * Logs in with the credentials that registerCompleted received; the result arrives in
     * onLoginCompletedListener.
     */
    private void login(String loginString, String password) {
        UserLoginHelper loginHelper = new UserLoginHelper(mContext);
        loginHelper.setLoginCompleted(onLoginCompletedListener);
        loginHelper.login(10000, loginString, password, CommonUtils.getSdkLoginExtInfo());
    }

    /**
     * 电话号码注册
     */
    private void phoneRegister() {
        // Copies all three inputs into the shared fields first, trimming them and removing spaces
        // from the number, so validation and the request use the same values.
        if (etVerifyCode != null && etVerifyCode.getText() != null) {
            verifyCode = etVerifyCode.getText().toString().trim();
        }
        if (etPassword != null && etPassword.getText() != null) {
            password = etPassword.getText().toString().trim();
        }
        if (etPhoneNum != null && etPhoneNum.getText() != null) {
            mobileNum = etPhoneNum.getText().toString().trim().replace(" ", "");
        }

        // Checks run in this order and stop at the first failure, each with its own toast: empty
        // number, invalid number, empty code, empty password, password length, then encoding.
        if (TextUtils.isEmpty(mobileNum)) {
            ToastUtils.showToastNoRepeat(R.string.tips_pleaseinputphone);
            return;
        }
        if (!StringUtils.isPhoneNumber(mobileNum)) {
            ToastUtils.showToastNoRepeat(R.string.tips_is_not_phonenum);
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showToastNoRepeat(R.string.tips_pleaseinputverifycode);
            return;
        }
        //检测密码
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToastNoRepeat(R.string.password_hint1);
            return;
        } else if (password.length() < 6 || password.length() > 16) {
            // Length must be 6 to 16 characters inclusive: 5 or 17 characters are rejected, while
            // 6 and 16 are accepted.
            ToastUtils.showToastNoRepeat(R.string.toast_tips_pws_regulation);
            return;
        }

        // The password's bytes from getBytes, which uses the platform default charset, must also
        // pass ByteUtil.isUTF8 before anything is sent.
        if (!ByteUtil.isUTF8(password.getBytes())) {
            ToastUtils.showToastNoRepeat(R.string.toast_tips_pwd_not_regulation);
            return;
        }

        // This progress dialog stays open through registration and login; registerCompleted closes
        // it on failure, and onLoginCompletedListener closes it after login.
        mContext.showProgressDialog(getString(R.string.userdata_submiting), false);
        CommonData commonData = new CommonData();
        commonData.requestUrl = RequestHelper.getInstance().getSdkBaseUrl() + "Register/Register";
        BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_PHONEREGISTER, commonData);
        // The (String) null cast selects the Register constructor overload that takes a String in
        // that position.
        Register register = new Register(this, mobileNum, password, (String) null, 0, CommonUtils.getSdkLoginExtInfo());
        EventUtil.onEvent("event_num_nickname_touristaddnum");
        register.setRegisterCompleted(registerCompleted);
        register.regMobileSmsCode(verifyCode, EventType.SENDREQUEST_FOR_PHONEREGISTER);
    }
}
