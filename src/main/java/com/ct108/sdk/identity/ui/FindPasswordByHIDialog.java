package com.ct108.sdk.identity.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnSetPasswordListener;
import com.ct108.sdk.identity.logic.PasswordByHardInfo;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;

/**
 * 在一键注册该账号的设备上直接重设登录密码，成功后用新密码登录
 */
public class FindPasswordByHIDialog extends BaseDialog implements View.OnClickListener, OnSetPasswordListener {
    private static boolean isShowing = false;
    private FrameLayout layout;
    private EditText newPasswordEditText;
    private ImageView showPasswordImageView;
    private TextView errorTextView;
    private String userName;
    private String userID;

    public FindPasswordByHIDialog(Context context, String dialogString, String userName, String userID) {
        super(context, dialogString);
        this.userName = userName;
        this.userID = userID;
        init();
    }

    private void init() {
        layout = findFrameLayoutByName("ct108_findpassword_byhardinfo");
        ((TextView) findViewByName(layout, "username")).setText(userName);
        newPasswordEditText = (EditText) findViewByName(layout, "new_password");
        errorTextView = (TextView) findViewByName(layout, "errortext");
        showPasswordImageView = (ImageView) setOnClickListener(layout, "show_new_password", this);
        setOnClickListener(layout, "modify", this);
        setOnClickListener(layout, "back", this);
        setOnClickListener(layout, "shutdown_dialog", this);
        if (!needBackButton()) {
            findViewByName(layout, "back").setVisibility(View.INVISIBLE);
        }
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

    @InjectHandlerEvent(name = "modify")
    private void onCommit() {
        errorTextView.setText("");
        // The new password is sent as typed; no length or format check is made in this dialog.
        PasswordByHardInfo password = new PasswordByHardInfo(context, userName, newPasswordEditText.getText().toString());
        password.setUserID(userID);
        password.setOnSetPasswordListener(this);
        password.Save();
    }

    @InjectHandlerEvent(name = "show_new_password")
    private void onShowPassword() {
        // Only this exact input type counts as hidden. Any other type, including the visible one,
        // is switched to hidden on the next tap.
        int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        String drawable;
        if (newPasswordEditText.getInputType() == hidden) {
            newPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            drawable = "ct108_password_show";
        } else {
            newPasswordEditText.setInputType(hidden);
            drawable = "ct108_password_hide";
        }
        showPasswordImageView.setImageResource(PackageUtilsInCommon.getIdByName(context, "drawable", drawable));
        // Puts the cursor back at the end of the text after the input type changes.
        newPasswordEditText.setSelection(newPasswordEditText.length());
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
    public void onRequestStartSavePwd() {
        showLoading();
    }

    @Override
    public void onSavePwdCompleted(boolean result, String message) {
        hideLoading();
        if (result) {
            close();
            Ct108Toast.makeText(context, "登录密码修改成功", Toast.LENGTH_SHORT).show();
            // Reads the password after close(); the field still holds the text because the layout
            // is not cleared. It then logs in as userName with the new password.
            DialogHelper.LoginByUserinfo(userName, newPasswordEditText.getText().toString());
        } else {
            errorTextView.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        onExcuteClick(this, v.getId());
    }
}
