package com.ct108.sdk.identity.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnSendEmailVerifyCodeListener;
import com.ct108.sdk.identity.listener.OnSetPasswordListener;
import com.ct108.sdk.identity.logic.EmailVerifyCodeSender;
import com.ct108.sdk.identity.logic.Password;
import com.ct108.sdk.identity.logic.PasswordByEmail;
import com.ct108.sdk.identity.logic.PasswordBySecurePwd;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.profile.ProfileManager;

/**
 * 已登录用户重设登录密码：用绑定邮箱收到的验证码，或用保护密码验证身份
 */
public class FindPasswordByEmailOrSecurePwdDialog extends BaseDialog implements View.OnClickListener,
        OnSetPasswordListener, OnSendEmailVerifyCodeListener, OnCountdownListener {
    /**
     * Shared by every instance, so show() is ignored while one is already open.
     */
    private static boolean isShowing = false;
    private FrameLayout layout;
    private TextView typeTextView;
    private View emailLayout;
    private View securePwdLayout;
    private EditText verifyCodeEditText;
    private TextView getVerifyCodeTextView;
    private EditText securePwdEditText;
    private EditText newPasswordEditText;
    private TextView errorTextView;
    /** true时用邮箱验证码，false时用保护密码 */
    private boolean isByEmail;

    public FindPasswordByEmailOrSecurePwdDialog(Context context, String dialogString) {
        super(context, dialogString);
        init();
    }

    private void init() {
        layout = findFrameLayoutByName("ct108_findpassword_byemailorsecurepwd");
        typeTextView = (TextView) findViewByName(layout, "typeTv");
        emailLayout = findViewByName(layout, "emailLayout");
        securePwdLayout = findViewByName(layout, "guardPassWordLayout");
        verifyCodeEditText = (EditText) findViewByName(layout, "verifyCodeEt");
        securePwdEditText = (EditText) findViewByName(layout, "securePwdEt");
        newPasswordEditText = (EditText) findViewByName(layout, "newPasswordEt");
        errorTextView = (TextView) findViewByName(layout, "errorHintTv");
        getVerifyCodeTextView = (TextView) setOnClickListener(layout, "getVerifyCodeTv", this);
        setOnClickListener(layout, "typeLayout", this);
        setOnClickListener(layout, "modifyButton", this);
        setOnClickListener(layout, "back", this);
        setOnClickListener(layout, "shutdown_dialog", this);
        if (!needBackButton()) {
            findViewByName(layout, "back").setVisibility(View.INVISIBLE);
        }
        // 绑定了邮箱时先用邮箱找回，否则用保护密码
        switchType(IdentityManager.getInstance().getUserIdentity().isEmailBound());
    }

    private void switchType(boolean byEmail) {
        isByEmail = byEmail;
        typeTextView.setText(byEmail ? "邮箱验证" : "保护密码验证");
        emailLayout.setVisibility(byEmail ? View.VISIBLE : View.GONE);
        securePwdLayout.setVisibility(byEmail ? View.GONE : View.VISIBLE);
        // Clears any error from the other method so it is not shown under the new one.
        errorTextView.setText("");
    }

    public void show() {
        if (isShowing) {
            return;
        }
        isShowing = true;
        dialog = Utility.createAlertDialog(context, layout);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
                // Detaches this dialog from the countdown so that ticks after dismissal no longer
                // touch its views. get() may return null when no code was sent.
                Countdown countdown = Countdown.get(EmailVerifyCodeSender.TYPE_FINDPASSWORD);
                if (countdown != null) {
                    countdown.setOnCountDownListener(null);
                }
            }
        });
        dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
            @Override
            public boolean onBackKeyClicked() {
                onBack();
                return true;
            }
        });
    }

    /**
     * 两种验证方式都可用时才能切换
     */
    @InjectHandlerEvent(name = "typeLayout")
    private void onSwitchType() {
        boolean canEmail = IdentityManager.getInstance().getUserIdentity().isEmailBound();
        boolean canSecurePwd = IdentityManager.getInstance().getUserIdentity().isHasSecuredPassword();
        // When only one method is available, tapping the type row does nothing.
        if (canEmail && canSecurePwd) {
            switchType(!isByEmail);
        }
    }

    @InjectHandlerEvent(name = "getVerifyCodeTv")
    private void onGetVerifyCode() {
        errorTextView.setText("");
        EmailVerifyCodeSender sender = new EmailVerifyCodeSender();
        sender.setOnSendSmsCodeListener(this);
        // hideLoading runs in onSendEmailVerifyCodeCompleted on both success and failure.
        showLoading();
        sender.sendEmailVerifyCode(ProfileManager.getInstance().getUserProfile().getUserId());
    }

    @InjectHandlerEvent(name = "modifyButton")
    private void onCommit() {
        errorTextView.setText("");
        String userName = ProfileManager.getInstance().getUserProfile().getUsername();
        String userID = String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId());
        String newPassword = newPasswordEditText.getText().toString();
        Password password;
        if (isByEmail) {
            String verifyCode = verifyCodeEditText.getText().toString();
            // Only an empty code is rejected here; the new password is passed on unchecked.
            if (verifyCode.equals("")) {
                errorTextView.setText("验证码不符合规范");
                return;
            }
            PasswordByEmail byEmail = new PasswordByEmail(context, userName, newPassword);
            byEmail.setVerifyCode(verifyCode);
            password = byEmail;
        } else {
            String securePwd = securePwdEditText.getText().toString();
            if (securePwd.equals("")) {
                errorTextView.setText("请填写保护密码");
                return;
            }
            PasswordBySecurePwd bySecurePwd = new PasswordBySecurePwd(context, userName, newPassword);
            bySecurePwd.setSecurePwd(securePwd);
            password = bySecurePwd;
        }
        // The listener must be set before Save(), because progress and results come back through
        // onRequestStartSavePwd and onSavePwdCompleted.
        password.setUserID(userID);
        password.setOnSetPasswordListener(this);
        password.Save();
    }

    @InjectHandlerEvent(name = "back")
    private void onBack() {
        close();
        if (needBackButton()) {
            DialogHelper.showUserDialog(dialogString);
        }
    }

    @InjectHandlerEvent(name = "shutdown_dialog")
    private void onShutDown() {
        close();
    }

    @Override
    public void onSendEmailVerifyCodeCompleted(boolean result, String message, int count) {
        hideLoading();
        if (result) {
            // The countdown is keyed by type and user id and reports to this dialog through
            // onCount and onCountDownFinished.
            Countdown.createCountDown(this, EmailVerifyCodeSender.TYPE_FINDPASSWORD,
                    String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId()));
        } else {
            errorTextView.setText(message);
        }
    }

    @Override
    public void onCount(int seconds, String text) {
        getVerifyCodeTextView.setText(text);
        // Disabled while counting down, so no new code can be requested until onCountDownFinished.
        getVerifyCodeTextView.setEnabled(false);
    }

    @Override
    public void onCountDownFinished() {
        getVerifyCodeTextView.setText("获取验证码");
        getVerifyCodeTextView.setEnabled(true);
    }

    @Override
    public void onRequestStartSavePwd() {
        showLoading();
    }

    @Override
    public void onSavePwdCompleted(boolean result, String message) {
        hideLoading();
        // On success the dialog closes and the server message is toasted. On failure it stays open
        // with the message under the fields.
        if (result) {
            close();
            // Called only after a successful save, once the dialog is already closed.
            EmailVerifyCodeSender.onDestroy();
            Ct108Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            errorTextView.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        onExcuteClick(this, v.getId());
    }
}
