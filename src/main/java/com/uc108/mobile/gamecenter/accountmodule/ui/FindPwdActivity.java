/*
 * Collects an account name or phone number and passes it to AccountHelper.forgetPwd, whose
 * ForgetPwdListener callbacks choose the recovery path. The paths are an SMS code to the bound
 * phone, a direct reset page, a service page, or a dialog offering phone registration. After an
 * SMS code is sent successfully, the lastXxx fields cache the input and the server's answer. A
 * later Next click with the same text, while Countdown.get(2) is still running, reuses that cache
 * and skips the forgetPwd request. Both SMS paths finish this activity once they open their next
 * page.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.logic.AccountHelper;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.tools.Countdown;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamecenter.accountmodule.R;

/**
 * 找回密码（输入用户名页）
 */
public class FindPwdActivity extends BaseActivity implements AccountHelper.ForgetPwdListener {
    /**
     * Intent extra key read in onCreate to prefill the username box.
     */
    public static String USERNAME = "username";
    /**
     * Set on each Next click that passes the empty check. showErrorMsg reads it later, so the
     * error text follows the last submitted input.
     */
    private String userNameString;

    private EditText etUsername;
    private ImageView ivUsernameClear;

    private AccountHelper accountHelper;

    /**
     * These four fields are filled only inside a successful SMS-send callback and start as null.
     * On the first click, userNameString.equals(null) is false, so the request always goes to
     * forgetPwd.
     */
    private String lastMobile;
    private String lastEtContent;
    private String lastUserId;
    private String lastUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);

        accountHelper = new AccountHelper();

        etUsername = (EditText) findViewById(R.id.et_username);
        etUsername.setText(getIntent().getStringExtra(USERNAME));
        // Places the cursor after any prefilled text.
        etUsername.setSelection(etUsername.getText().length());
        ivUsernameClear = (ImageView)findViewById(R.id.iv_username_clear);
        // The watcher below only reacts to later edits, so the clear icon's first state must be
        // set here. INVISIBLE keeps the icon's layout space.
        ivUsernameClear.setVisibility(etUsername.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        etUsername.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivUsernameClear.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Dispatches by view id: back, clear text, or Next.
     */
    public void onViewClick(View v) {
        if (v.getId() == R.id.ibtn_back) {
            // 左上角返回按钮
            finish();
            // Called after finish() so the closing transition uses these animations.
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
        } else if (v.getId() == R.id.iv_username_clear) {
            etUsername.setText("");
        } else if (v.getId() == R.id.btn_next) {
            // 点击下一步
            userNameString = etUsername.getText().toString().trim();
            // The text was trimmed above, so input made only of spaces also counts as empty here.
            if (TextUtils.isEmpty(userNameString)) {
                ToastUtils.showToastNoRepeat(R.string.toast_pleaseinput_usernameorphone);
                return;
            }
            Countdown mCountdown = Countdown.get(2);
            // Shortcut path: the trimmed text must equal the last successfully sent name, and the
            // countdown must exist and not be over. For example, if a send for "abc" succeeded and
            // "abc" is entered again, the SMS page opens with the cached mobile and ids without a
            // new request.
            if (userNameString.equals(lastEtContent) && null != mCountdown && !mCountdown.isOverTime()) {
                startFindPwdByMobileActivity(lastMobile, lastUserId, lastUsername);
            } else {
                accountHelper.forgetPwd(userNameString, FindPwdActivity.this);
            }
        }
    }

    @Override
    public void showErrorMsg(int errorCode, String errorMsg) {
        // Error code 20110 gets a local message instead of the server's. The message depends on
        // whether StringUtils.isPhoneNumber accepts the last submitted name.
        if (20110 == errorCode) {
            if (StringUtils.isPhoneNumber(userNameString)) {
                errorMsg = getString(R.string.toast_tips_account_not_with_phone);
            } else {
                errorMsg = getString(R.string.toast_username_not_exit);
            }
        }
        // Every other code shows the server message unchanged.
        ToastUtils.showToastNoRepeat(errorMsg);
    }

    @Override
    public void showChoosePhoneRegisterDialog(String phone) {
        // The phone from the server goes to the registration dialog, and from there into
        // getVerifyCodeToPhoneRegister.
        showPhoneLoginDialog(phone);
    }

    @Override
    public void showLoading() {
        showProgressDialog(getString(R.string.loading), false);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showModifyPwdByPhonePage(String userID, String username, String phone) {
        // The phone path does not open a page directly; it first sends or reuses an SMS code.
        getVerifyCode(phone, userID, username);
    }

    @Override
    public void showModifyPwdDirectPage(String userID, String username) {
        // Passes username and userId as extras. Unlike the SMS paths, this one does not finish the
        // current activity, so Back returns to this screen.
        Intent intent = new Intent(mContext, FindPwdByHardInfoActivity.class);
        intent.putExtra("username", username);
        intent.putExtra("userId", userID);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
    }

    @Override
    public void showModifyPwdByThirdPage(String userID) {
        // Opens the service page without extras.
        Intent intent = new Intent(mContext, FindPwdByServiceActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
    }

    /**
     * 跳转到短信验证码页面
     */
    private void startFindPwdByMobileActivity(String mobile, String userID, String username) {
        Intent intent = new Intent(mContext, FindPwdByMobileActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("userId", userID);
        intent.putExtra("username", username);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
        // Removes this screen from the back stack, so Back on the SMS page does not return here.
        finish();
    }

    /**
     * 通过手机号登录dialog
     * @param phone
     */
    private void showPhoneLoginDialog(final String phone) {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.layout_phoneregister_showlogin, null);
        TextView tv = (TextView) contentView.findViewById(R.id.tv_text);
        tv.setText(getString(R.string.dialog_tips_phonelogin_because_phone_not_bound));

        // createDialog both builds and shows the dialog. It only runs when
        // DialogUtil.needShowDialog allows this bean; otherwise nothing appears.
        DialogBean bean = new DialogBean(DialogBean.DialogType.PHONE_REGISTER_TIP, 5, mContext, true) {
            @Override
            public Dialog createDialog() {
                Dialog dialog = new HallAlertDialog.Builder(FindPwdActivity.this)
                        .setCancelable(true)
                        .setContentView(contentView)
                        .setPositiveButton(FindPwdActivity.this.getString(R.string.dialog_button_phonelogin), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button acts; the negative listener below is
                                // empty.
                                getVerifyCodeToPhoneRegister(phone);
                            }
                        })
                        .setNegativeButton(FindPwdActivity.this.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
                return dialog;
            }
        };

        if (DialogUtil.needShowDialog(bean)){
            bean.showDialog();
        }
    }

    /**
     * 发送验证码到用户手机，如果短信验证码没有过期，就直接跳转到短信验证码页面
     * @param mobile obtain from frogetPwd api
     * @param username
     */
    private void getVerifyCode(final String mobile, final String userID, final String username) {
        // The loading indicator is hidden on each exit: right away on the reuse path, or in the
        // send callback.
        showLoading();
        Countdown mCountdown = Countdown.get(2);
        // Reuses a running code only when the countdown is not over and isChangeOperator returns
        // false for this userID; otherwise a new code is requested.
        if (null != mCountdown && !mCountdown.isOverTime() && !mCountdown.isChangeOperator(userID)) {
            // 如果短信验证码没有过去，就直接跳转到短信验证码页面
            hideLoading();
            startFindPwdByMobileActivity(mobile, userID, username);
            return;
        }
        SmsCodeSender sender = new SmsCodeSender(null);
        sender.setOnSendSmsCodeListener(new OnSendSmsCodeListener() {
            @Override
            public void onBerforSendSms() {
            }

            @Override
            public void onSendSmsCodeCompleted(boolean isOk, String errorMsg, int remainingTimeRes) {
                hideLoading();
                if (isOk) {
                    // 记录本次输入及返回的信息，验证码未过期时可直接跳转
                    lastEtContent = etUsername.getText().toString().trim();
                    lastUsername = username;
                    lastUserId = userID;
                    lastMobile = mobile;

                    startFindPwdByMobileActivity(mobile, userID, username);
                } else {
                    // On failure, nothing is cached and the user stays on this screen.
                    ToastUtils.showToastNoRepeat(errorMsg);
                }
            }

            @Override
            public void onRequestStartSendSms() {

            }
        });
        // Requests a code for the user id; the result arrives in onSendSmsCodeCompleted above.
        sender.sendSmsCode(false, 13, "", userID);
    }

    /**
     * 发送验证码到用户手机，进入手机注册流程
     * @param mobile obtain from frogetPwd api
     */
    private void getVerifyCodeToPhoneRegister(final String mobile) {
        showLoading();
        // Uses a separate countdown, get(3), checked against the mobile number rather than a user
        // id.
        Countdown mCountdown = Countdown.get(3);
        if (null != mCountdown && !mCountdown.isOverTime() && !mCountdown.isChangeOperator(mobile)) {
            // 如果短信验证码没有过去，就直接跳转到短信验证码页面
            hideLoading();
            startPhoneRegisterStep2Activity(mobile);
            return;
        }
        mContext.showProgressDialog(getString(R.string.loading), false);
        SmsCodeSender sender = new SmsCodeSender(null);
        sender.setOnSendSmsCodeListener(new OnSendSmsCodeListener() {
            @Override
            public void onBerforSendSms() {
            }

            @Override
            public void onSendSmsCodeCompleted(boolean isOk, String errorMsg, int remainingTimeRes) {
                // Success and failure both hide loading before acting.
                hideLoading();
                if (isOk) {
                    startPhoneRegisterStep2Activity(mobile);
                } else {
                    ToastUtils.showToastNoRepeat(errorMsg);
                }
            }

            @Override
            public void onRequestStartSendSms() {

            }
        });
        // The send result arrives in the listener registered above.
        sender.SendRegisterSmsCode(mobile);
    }

    /**
     * 跳转到手机注册页面
     * @param mobile
     */
    private void startPhoneRegisterStep2Activity(String mobile) {
        Intent intent = new Intent(mContext, PhoneRegisterStep2Activity.class);
        intent.putExtra("mobile", mobile);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);

        // Finishes after opening the registration step, so Back does not return to this screen.
        finish();
    }
}
