/*
 * Lets the signed-in user change the login password by entering the current password and a new
 * one. init() finds views by resource name and registers this dialog as the click listener for
 * each control. onClick passes the view id to onExcuteClick, and the private handlers carry
 * @InjectHandlerEvent names that match those view names. onCommit validates both fields, then
 * builds a PasswordByOldPwd with the profile's username and calls Save(). Progress and results
 * come back through onRequestStartSavePwd and onSavePwdCompleted, and a static isShowing flag
 * blocks a second show() until the current Dialog is dismissed.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnSetPasswordListener;
import com.ct108.sdk.identity.logic.PasswordByOldPwd;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

public class ModifyPasswordByPasswordDialog extends BaseDialog implements View.OnClickListener, OnSetPasswordListener {

    private View view;
    private ImageView showpasswordimg, shownewpasswordimg;
    private EditText inputpassword, inputnewpassword;
    private TextView errortext;
    /**
     * Static and shared by every instance; only the dismiss listener attached in show() clears it.
     */
    private static boolean isShowing = false;
    private Dialog dialog;

    public ModifyPasswordByPasswordDialog(Context context, String dialogString) {
        super(context, dialogString);
        init();
    }

    private void init() {
        view = this.findFrameLayoutByName("ct108_modify_password_by_password");

        setOnClickListener(view, "alterPassword2_save", this);
        inputpassword = (EditText) findViewByName(view, "password");
        inputnewpassword = (EditText) findViewByName(view, "new_password");
        errortext = (TextView) findViewByName(view, "errortext");

        // setOnClickListener returns the view it wired, so the close button is also forced visible
        // here.
        setOnClickListener(view, "shutdown_button", this).setVisibility(View.VISIBLE);
        setOnClickListener(view, "back", this);

        // Back is hidden when needBackButton() is false, but its listener stays registered.
        if (!needBackButton()) {
            findViewByName(view, "back").setVisibility(View.INVISIBLE);
        }

        // The returned views are kept so their eye icons can be swapped when visibility is
        // toggled.
        showpasswordimg = (ImageView) setOnClickListener(view, "show_password", this);
        shownewpasswordimg = (ImageView) setOnClickListener(view, "show_new_password", this);
    }

    public void show() {
        if (isShowing) {
            return;
        }
        isShowing = true;
        dialog = Utility.createAlertDialog(context, view);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }

        });

        // With back navigation, the back key behaves like the on-screen back button and is
        // consumed. Otherwise the dialog closes and false lets the key pass on.
        dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

            @Override
            public boolean onBackKeyClicked() {
                if (needBackButton()) {
                    onBack();
                    return true;
                } else {
                    close();
                    return false;
                }

            }
        });
    }

    /**
     * Shows word in the error line. When iserror is false the line is cleared and hidden while
     * keeping its space, and word is ignored, so null may be passed.
     */
    private void SetErrorHint(boolean iserror, String word) {
        if (iserror) {
            errortext.setText(word);
            errortext.setVisibility(View.VISIBLE);
        } else {
            errortext.setText("");
            errortext.setVisibility(View.INVISIBLE);
        }
    }

    @InjectHandlerEvent(name = "show_password")
    private void onShowPassword() {
        // Any input type other than the hidden password one is treated as visible and switched to
        // hidden, so the first tap on a field with a different input type hides it.
        if (inputpassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            // After the input type changes, setSelection puts the cursor at the end of the text.
            inputpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // The icon is looked up by drawable name on each toggle: the show icon while the text
            // is visible, the hide icon while it is masked.
            int eye = PackageUtilsInCommon.getIdByName(context, "drawable", "ct108_password_show");
            showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(eye));
            inputpassword.setSelection(inputpassword.length());
        } else {
            inputpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            int eye = PackageUtilsInCommon.getIdByName(context, "drawable", "ct108_password_hide");
            showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(eye));
            inputpassword.setSelection(inputpassword.length());
        }
    }

    @InjectHandlerEvent(name = "show_new_password")
    private void onShowNewPassword() {
        // Same toggle as onShowPassword, applied to the new-password field and its own icon.
        if (inputnewpassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            inputnewpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            int eye = PackageUtilsInCommon.getIdByName(context, "drawable", "ct108_password_show");
            shownewpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(eye));
            inputnewpassword.setSelection(inputnewpassword.length());
        } else {
            inputnewpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            int eye = PackageUtilsInCommon.getIdByName(context, "drawable", "ct108_password_hide");
            shownewpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(eye));
            inputnewpassword.setSelection(inputnewpassword.length());
        }
    }

    @InjectHandlerEvent(name = "shutdown_button")
    private void onShutDown() {
        close();
    }

    /**
     * Closes this dialog and reopens the one named by dialogString; the back key also routes here
     * when needBackButton() is true.
     */
    @InjectHandlerEvent(name = "back")
    private void onBack() {
        close();
        DialogHelper.showUserDialog(dialogString);
    }


    @InjectHandlerEvent(name = "alterPassword2_save")
    private void onCommit() {
        // The username comes from the stored profile, not from the form.
        String name = ProfileManager.getInstance().getUserProfile().getUsername();
        String oldpwd = inputpassword.getText().toString();
        String newpwd = inputnewpassword.getText().toString();
        // The old password is checked first, so when both are invalid only the old-password
        // message appears. Each must pass isVaildPassword and have UTF-8 bytes in the platform
        // default encoding.
        if (!StringUtils.isVaildPassword(oldpwd) || !ByteUtil.isUTF8(oldpwd.getBytes())) {
            SetErrorHint(true, "原密码不符合规范");
            return;
        } else if (!StringUtils.isVaildPassword(newpwd) || !ByteUtil.isUTF8(newpwd.getBytes())) {
            SetErrorHint(true, "新密码不符合规范");
            return;
        } else {
            // Passing validation clears any earlier error before the request is sent.
            SetErrorHint(false, null);
        }
        // Loading is not shown here; it is shown only from onRequestStartSavePwd.
        PasswordByOldPwd passwordByOldPwd = new PasswordByOldPwd(context, name, newpwd);
        passwordByOldPwd.setOldPwd(oldpwd);
        passwordByOldPwd.setOnSetPasswordListener(this);
        passwordByOldPwd.Save();
    }

    public void onClick(View v) {
        // The view id is handed to onExcuteClick together with this dialog; the handler names
        // above match the view names registered in init().
        int id = v.getId();
        onExcuteClick(this, id);
    }

    @Override
    public void onSavePwdCompleted(boolean result, String message) {
        // On success the dialog closes before the toast and, with back navigation, the previous
        // dialog reopens. On failure the dialog stays open: one specific server message about the
        // current password is replaced by local wording, and any other message is shown as
        // received.
        hideLoading();
        if (result) {
            close();
            Ct108Toast.makeText(context, "登录密码修改成功", Toast.LENGTH_LONG).show();
            if (needBackButton()) {
                DialogHelper.showUserDialog(dialogString);
            }

        } else {
            if ("当前密码输入有误".equals(message)) {
                SetErrorHint(true, "原密码输入不正确");
            } else {
                SetErrorHint(true, message);
            }
        }

    }

    @Override
    public void onRequestStartSavePwd() {
        showLoading();
    }


    /**
     * Dismisses the Dialog and drops it, so a second call finds null and does nothing. Dismissing
     * fires the listener that clears isShowing.
     */
    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
