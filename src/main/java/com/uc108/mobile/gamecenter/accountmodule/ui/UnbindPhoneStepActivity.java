/*
 * Unbinds the signed-in user's mobile number once an SMS verification code has been entered.
 * onCreate reads the bound number from the profile, shows it masked, and calls initVerifyCode. If
 * a countdown for SMS type paserSmsType(4) is still running for this user, initVerifyCode greys
 * out the get-code button and subscribes to its ticks. Requesting a code sends SMS type 4 and
 * greys out the button. The countdown callbacks rewrite the button label and re-enable it when
 * time runs out. onBackPressed reads that label to decide between finishing at once and asking for
 * confirmation.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.listener.OnUnBindPhoneListener;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamecenter.accountmodule.R;

public class UnbindPhoneStepActivity extends BaseActivity implements OnCountdownListener {

    private EditText etVerifyCode;
    private TextView tvGetVerifyCode;

    /**
     * The bound number, read once in onCreate. It can be null; then the tip text is left unset and
     * sendSmsCode receives null.
     */
    private String mobileNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_phone);
        // Read before initUi runs, because initUi needs it to fill the masked-number tip.
        mobileNum = ProfileManager.getInstance().getUserProfile().getMobile();

        initUi();
        initVerifyCode();
    }

    private void initUi() {
        tvGetVerifyCode = (TextView) findViewById(R.id.tv_getVerifyCode);

        etVerifyCode = (EditText) findViewById(R.id.et_verifyCode);

        if (mobileNum != null) {
            TextView textView = (TextView) findViewById(R.id.tv_phone_tip);
            // The tip is the localized prefix followed by the masked form from
            // StringUtils.getHidePhone.
            textView.setText(getString(R.string.text_phone_now_bind) + StringUtils.getHidePhone(mobileNum));
        }
    }

    private void initVerifyCode() {
        countdown = Countdown.get(CommonUtils.paserSmsType(4));
        // A countdown is resumed only when all three hold: it exists, it has not expired, and it
        // was started for this user's id. In any other case the button stays enabled with its
        // default label.
        if (countdown != null && !countdown.isOverTime() && !countdown.isChangeOperator(ProfileManager.getInstance().getUserProfile().getUserId() + "")) {
            onGetVerifyCode();
            // From here onCount and onCountDownFinished drive the button label. onDestroy clears
            // this listener again.
            countdown.setOnCountDownListener(this);
        }
    }

    /**
     * Picks the action by view id. Ids not listed here are ignored.
     */
    public void onViewClick(View v) {

        int id = v.getId();
        if (id == R.id.ibtn_back) {
            onBackPressed();
        } else if (id == R.id.tv_getVerifyCode) {
            getVerifyCode();
        } else if (id == R.id.btn_unbind) {
            unbindMobile();
        }
    }

    @Override
    public void onBackPressed() {
        // 还是默认状态时 activity直接退出
        if (getString(R.string.get_verify_code).equals(tvGetVerifyCode.getText().toString())) {
            finish();
            return;
        }

        // Reaching this point means the label shows a countdown, so a code was already requested.
        // The user is asked to confirm before leaving.
        final View contentView = LayoutInflater.from(this).inflate(R.layout.layout_phoneregister_showlogin, null);
        TextView tvText = (TextView) contentView.findViewById(R.id.tv_text);
        tvText.setText(getString(R.string.toast_in_unbind_cancel));

        // The dialog is built only when createDialog is called. It is shown only if
        // DialogUtil.needShowDialog allows this bean.
        DialogBean bean = new DialogBean(DialogBean.DialogType.CANCEL_UNBIND_PHONE, 5, mContext, true) {

            @Override
            public Dialog createDialog() {
                HallAlertDialog alertDialog = new HallAlertDialog.Builder(UnbindPhoneStepActivity.this).setCancelable(true).setContentView(contentView).
                        setPositiveButton(getString(R.string.giveup), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Giving up finishes with the exit animation. The negative button
                                // has an empty handler, so it just closes the dialog.
                                finish();
                                overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
                            }
                        }).
                        setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                return alertDialog;
            }
        };

        if (DialogUtil.needShowDialog(bean)) {
            bean.showDialog();
        }
    }

    private void unbindMobile() {
        String verifyCode = etVerifyCode.getText().toString().trim();
        // A code that is empty after trimming stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(mContext, getString(R.string.tips_pleaseinputverifycode), Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress dialog stays up until the listener below dismisses it, on success or
        // failure.
        mContext.showProgressDialog(getString(R.string.loading), false);
        UserMobileHelper unBindprovider = new UserMobileHelper();
        unBindprovider.setOnUnBindPhoneListener(new OnUnBindPhoneListener() {

            @Override
            public void onUnBindPhoneCompleted(boolean success, String message) {
                dismissProgressDialog();
                if (success) {
                    Toast.makeText(mContext, "解绑手机号成功！", Toast.LENGTH_SHORT).show();
                    // On success, closing is handed to UIHelper.finishAllUnbindPhoneActs instead
                    // of calling finish on this activity alone.
                    UIHelper.finishAllUnbindPhoneActs();
                    overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
                } else {
                    // On failure the server message is shown and the screen stays open, so the
                    // user can retry.
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        unBindprovider.unBindPhone(verifyCode);
    }

    private void getVerifyCode() {
        mContext.showProgressDialog(getString(R.string.loading), false);
        SmsCodeSender sender = new SmsCodeSender(this);
        sender.setOnSendSmsCodeListener(onSendSmsCodeListener);
        // Requests SMS type 4 for the bound number. The user id is passed as a decimal string.
        sender.sendSmsCode(true, 4, mobileNum, ProfileManager.getInstance().getUserProfile().getUserId() + "");
    }

    /**
     * A single listener held in a field and reused for every code request from this screen.
     */
    OnSendSmsCodeListener onSendSmsCodeListener = new OnSendSmsCodeListener() {

        @Override
        public void onSendSmsCodeCompleted(boolean isSuccess, String mesage, int type) {
            dismissProgressDialog();
            if (isSuccess) {
                Toast.makeText(mContext, getString(R.string.toast_message_send_success), Toast.LENGTH_SHORT).show();
                // Only a successful send greys out the button. Its label changes later only
                // through the countdown callbacks.
                onGetVerifyCode();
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
    };

    /**
     * Used both when resuming a live countdown and after a fresh send. Text color, enabled and
     * clickable are all switched together.
     */
    private void onGetVerifyCode() {
        tvGetVerifyCode.setTextColor(getResources().getColor(R.color.text_color_grey));
        tvGetVerifyCode.setEnabled(false);
        tvGetVerifyCode.setClickable(false);
    }

    @Override
    public void onCount(int second, String curDate) {
        // For example, second 45 shows "45" followed by the localized resend suffix.
        tvGetVerifyCode.setText(second + getString(R.string.text_second_resend));
    }

    @Override
    public void onCountDownFinished() {
        // Restoring the exact default text matters: onBackPressed compares against it to decide
        // whether to finish without a dialog.
        tvGetVerifyCode.setText(getString(R.string.get_verify_code));
        tvGetVerifyCode.setTextColor(getResources().getColor(R.color.theme_color));
        tvGetVerifyCode.setEnabled(true);
        tvGetVerifyCode.setClickable(true);
    }

    /**
     * Set only in initVerifyCode, and null when no countdown existed for the type.
     */
    private Countdown countdown;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdown != null) {
            // Detaches the listener so a countdown that outlives this activity stops calling into
            // its views.
            countdown.setOnCountDownListener(null);
        }
    }
}
