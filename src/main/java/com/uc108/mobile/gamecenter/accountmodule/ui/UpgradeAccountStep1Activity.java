/*
 * First step of upgrading an account: it takes a mobile number, checks it, then opens the second
 * upgrade step or offers phone login. onCreate stores the UpdateAccountType and SecurePwd extras,
 * which are forwarded to UpgradeAccountStep2Activity. On Next, a live countdown for SMS type
 * paserSmsType(16) on the same number skips sending and goes straight to step 2. Otherwise
 * hasOpenMobileLogin asks the server about the number. Status 0 is treated as already bound and
 * leads to a phone-login dialog. Any other status triggers a second check, and a StatusCode of 0
 * there leads to sending SMS type 16 and, on success, to step 2.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.listener.OnSendSmsLoginListener;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamecenter.accountmodule.R;
import com.uc108.mobile.gamecenter.accountmodule.ui.widget.PhoneTextWatcher;
import com.uc108.mobile.tcy.userlibrary.UserUtils;

import java.util.HashMap;

public class UpgradeAccountStep1Activity extends BaseActivity {

    /**
     * Defaults to 0 when the extra is missing. It is passed through unchanged to step 2.
     */
    private int updateAccountType;
    private EditText etPhoneNum;
    /**
     * May be null. It is added to the step-2 intent only when present.
     */
    private String securePwd;
    private ImageView ivPhoneNumClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_account_step1);
        initUi();
        EventUtil.onEvent("account_upgrade_account_step1");
        updateAccountType = getIntent().getIntExtra("UpdateAccountType", 0);
        securePwd = getIntent().getStringExtra("SecurePwd");
    }

    private void initUi() {
        ivPhoneNumClear = (ImageView) findViewById(R.id.iv_phoneNum_clear);

        etPhoneNum = (EditText) findViewById(R.id.et_phoneNum);
        PhoneTextWatcher phoneTextWatcher = new PhoneTextWatcher(etPhoneNum, ivPhoneNumClear);
        etPhoneNum.addTextChangedListener(phoneTextWatcher);
        etPhoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only while the field has focus and is not empty.
                int state = hasFocus && etPhoneNum.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE;
                ivPhoneNumClear.setVisibility(state);
            }
        });

        // Prefills the field from the device's line number. A null result leaves the field empty.
        String phoneNum = UserUtils.getLine1Number();
        if (phoneNum == null) {
            return;
        }
        // Drops the first three characters of a number starting with "+". For example, "+86"
        // followed by 11 digits leaves those 11 digits. The result is prefilled only if it then
        // passes isPhoneNumber.
        if (phoneNum.startsWith("+") && phoneNum.length() > 3) {
            phoneNum = phoneNum.substring(3);
        }
        if (StringUtils.isPhoneNumber(phoneNum)) {
            etPhoneNum.setText(phoneNum);
        }
    }

    public void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_goback) {
            EventUtil.onEvent("account_upgrade_account_not_now");
            finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);

        } else if (id == R.id.ibtn_back) {
            finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);

        } else if (id == R.id.iv_phoneNum_clear) {
            etPhoneNum.setText("");
        } else if (id == R.id.btn_next) {
            // All spaces are removed, so digits typed in spaced groups become one run before
            // validation.
            String mobile = etPhoneNum.getText().toString().trim().replace(" ", "");
            if (TextUtils.isEmpty(mobile)) {
                Toast.makeText(mContext, getString(R.string.tips_pleaseinputphone), Toast.LENGTH_SHORT).show();
                return;
            } else if (!StringUtils.isPhoneNumber(mobile)) {
                Toast.makeText(mContext, getString(R.string.tips_phonenotregulation), Toast.LENGTH_SHORT).show();
                return;
            }

            Countdown countdown = Countdown.get(CommonUtils.paserSmsType(16));
            // A new code is requested only if there is no countdown, it has expired, or it belongs
            // to a different number. Otherwise the code already sent is reused.
            if (countdown == null || countdown.isOverTime() || countdown.isChangeOperator(mobile)) {
                hasOpenMobileLogin(mobile);
            } else {
                Intent intent = new Intent(mContext, UpgradeAccountStep2Activity.class);
                intent.putExtra("mobile", mobile);
                // showldialog is set to false only on this branch, where no new code was sent.
                intent.putExtra("showldialog", false);
                intent.putExtra("UpdateAccountType", updateAccountType);
                if (securePwd != null) {
                    intent.putExtra("SecurePwd", securePwd);
                }
                startActivity(intent);
                mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
                // Finishing here takes this step off the back stack before step 2 is shown.
                finish();
            }
        }
    }

    private void hasOpenMobileLogin(final String mobile) {
        // The progress dialog stays up across the nested server checks until a callback dismisses
        // it.
        mContext.showProgressDialog(getString(R.string.loading), false);
        final UserMobileHelper provider = new UserMobileHelper();
        provider.isOpenMobileLoginByMobile(mobile, new MCallBack() {

            @Override
            public void onCompleted(int status, String message, HashMap<String, Object> extData) {
                LogUtil.e("onCompleted:" + status + " s:" + message + " hashmap:" + extData);
                // Status 0 is handled as the number already being bound, so the flow switches to
                // the phone-login offer.
                if (status == 0) {
                    dismissProgressDialog();
                    onPhoneHasBeenBind(mobile);
                } else {
                    String messageNetError = getString(R.string.network_error_task);
                    // A failure whose message equals the localized network-error text stops here
                    // with a toast. The second check is not made.
                    if (messageNetError.equals(message)) {
                        dismissProgressDialog();
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final UserMobileHelper helper = new UserMobileHelper();
                    // Second check, on whether this number can open mobile login. StatusCode is
                    // read from extData and cast to int, and only 0 goes on to send the code.
                    helper.isCanPhoneOpenMobileLogin(mobile, new MCallBack() {

                        @Override
                        public void onCompleted(int status, String message, HashMap<String, Object> extData) {
                            if (status == 0) {
                                int statusCode = (int) extData.get("StatusCode");
                                if (statusCode == 0) {
                                    getVerifyCode(mobile);
                                }
                            } else {
                                // A failed second check shows the server message as a long toast.
                                dismissProgressDialog();
                                ToastUtils.showToast(message, Toast.LENGTH_LONG);
                            }
                        }
                    });
                }
            }
        });
    }

    private void getVerifyCode(final String mobile) {
        // The sender is built with null here. The outcome arrives only through the listener set
        // below.
        SmsCodeSender sender = new SmsCodeSender(null);
        sender.setOnSendSmsCodeListener(new OnSendSmsCodeListener() {

            @Override
            public void onSendSmsCodeCompleted(boolean isSuccess, String mesage, int type) {
                dismissProgressDialog();
                if (isSuccess) {
                    // Only after a successful send is step 2 opened, this time without the
                    // showldialog extra.
                    Intent intent = new Intent(mContext, UpgradeAccountStep2Activity.class);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("UpdateAccountType", updateAccountType);
                    if (securePwd != null) {
                        intent.putExtra("SecurePwd", securePwd);
                    }
                    startActivity(intent);
                    mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
                    finish();
                } else {
                    Toast.makeText(mContext, mesage, Toast.LENGTH_SHORT).show();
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
        // Requests SMS type 16, the same type whose countdown onViewClick checks through
        // paserSmsType(16).
        sender.sendSmsCode(true, 16, mobile, ProfileManager.getInstance().getUserProfile().getUserId() + "");
    }

    private void onPhoneHasBeenBind(final String mobile) {
        // Dialog of type PHONE_ALREDY_BIND. It is shown only if DialogUtil.needShowDialog allows
        // it; its negative button has no handler.
        DialogBean bean = new DialogBean(DialogBean.DialogType.PHONE_ALREDY_BIND, 5, mContext, true) {

            @Override
            public Dialog createDialog() {
                HallAlertDialog dialog = new HallAlertDialog.Builder(mContext)
                        .setDescription(getString(R.string.dialog_tips_login_becausebebindaccountbound))
                        .setNegativeButton(getString(R.string.dialog_cancel), null)
                        .setPositiveButton(getString(R.string.login_only), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This countdown is looked up with Countdown.get(7) directly, not
                                // through paserSmsType. A live countdown for the same number
                                // reuses the login code already sent.
                                Countdown countdown = Countdown.get(7);
                                if (countdown == null || countdown.isOverTime() || countdown.isChangeOperator(mobile)) {
                                    mContext.showProgressDialog(getString(R.string.loading), false);
                                    // 获取验证码
                                    getPhoneLoginVerifyCode(mobile);
                                } else {
                                    // This branch opens phone login without finishing this
                                    // activity, so back returns to the upgrade screen.
                                    Intent intent = new Intent(mContext, PhoneLoginStep2Activity.class);
                                    intent.putExtra("mobile", mobile);
                                    startActivity(intent);
                                    mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
                                }
                            }
                        }).create();
                return dialog;
            }
        };

        if (DialogUtil.needShowDialog(bean)) {
            bean.showDialog();
        }
    }

    private void getPhoneLoginVerifyCode(final String mobile) {
        SmsCodeSender sender = new SmsCodeSender(null);
        sender.setOnSendSmsLoginCodeListener(new OnSendSmsLoginListener() {

            @Override
            public void onSendSmsCodeCompleted(boolean isSuccess, String mesage, HashMap<String, Object> hashMap) {
                dismissProgressDialog();
                if (isSuccess) {
                    // IsOpenMobileLogin is unboxed from the result map. True opens phone login
                    // step 2; false shows the returned message instead.
                    boolean isOpenLogin = (boolean) hashMap.get("IsOpenMobileLogin");
                    if (isOpenLogin) {
                        Intent intent = new Intent(mContext, PhoneLoginStep2Activity.class);
                        intent.putExtra("mobile", mobile);
                        startActivity(intent);
                        mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
                    } else {
                        Toast.makeText(mContext, mesage, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, mesage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestStartSendSms() {
            }

            @Override
            public void onBerforSendSms() {
            }
        });
        // Sends the login code with SendMobileSmsCode, not sendSmsCode. The progress dialog shown
        // in the dialog's click handler is dismissed by the listener above.
        sender.SendMobileSmsCode(mobile);
    }

}
