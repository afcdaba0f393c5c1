/*
 * Shows a dialog in which the user types only a new login password, with no old-password field,
 * and saves it. The constructor settles the username and builds the view, and show() opens at most
 * one such dialog at a time. Clicks go to the handlers annotated with the same names as the views
 * registered in init(). onCommit checks the password locally and hands it to
 * PasswordWithoutVerify, which calls back through onRequestStartSavePwd and onSavePwdCompleted to
 * drive the loading indicator and the outcome.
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
import com.ct108.sdk.identity.logic.PasswordWithoutVerify;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

public class ModifyPasswordByThirdAccountDialog extends BaseDialog implements View.OnClickListener, OnSetPasswordListener {
    private Dialog dialog;
    private View view;
    private boolean isfromusercenter = false;
    /**
     * Static, so it is shared by every instance; it is set in show() and cleared only by the
     * dismiss listener.
     */
    private static boolean isShowing = false;
    private String username;
    private String userID;
    private ImageView showpasswordimg;
    private EditText inputpassword;
    private TextView  errorname;

    public ModifyPasswordByThirdAccountDialog(Context context, String dialogString, String username,String userID) {
        super(context, dialogString);
        
        // A null or empty username falls back to the profile's username and sets isfromusercenter;
        // any other value is used as given.
        if (username == null || username.equals("")) {
            this.username = ProfileManager.getInstance().getUserProfile().getUsername();
            isfromusercenter = true;
        } else {
            this.username = username;
        }
        this.userID = userID;
        init();
    }

    private void init() {
        view = findFrameLayoutByName("ct108_modify_password_by_third");
        setOnClickListener(view,"reset_register",this);
        setOnClickListener(view,"back",this);
        // The back view stays in the layout but becomes invisible, so the other views do not
        // shift.
        if (!needBackButton()) {
            findViewByName(view, "back").setVisibility(View.INVISIBLE);
        }
        setOnClickListener(view,"shutdown_dialog",this);
        // setOnClickListener returns the view it wired, which is cast here so the eye icon can be
        // swapped later.
        showpasswordimg = (ImageView)setOnClickListener(view,"show_password",this) ;
        inputpassword = (EditText)findViewByName(view, "password");
        errorname = (TextView)findViewByName(view, "errorRegisterText");
    }

    public void show() {
        // A second show() on any instance returns without creating a dialog while one is open.
        if (isShowing) {
            return;
        }
        isShowing = true;
        dialog = Utility.createAlertDialog(context, view);
        dialog.show();

        // Registered after show(), and fires on every dismissal path, including close() and the
        // back key, which resets the static flag.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }
        });

        dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
            @Override
            public boolean onBackKeyClicked() {
                // With a back button, the key behaves like the back view (close, then reopen the
                // user dialog) and is consumed; otherwise the dialog only closes and the key is
                // not consumed.
                if (ModifyPasswordByThirdAccountDialog.this.needBackButton()) {
                    ModifyPasswordByThirdAccountDialog.this.onback();
                    return true;
                } else {
                    ModifyPasswordByThirdAccountDialog.this.close();
                    return false;
                }
            }
        });
    }
    
    @InjectHandlerEvent(name = "show_password")
    private void onShowPassword() {
        // Only the exact plain-password type counts as hidden; any other input type falls to the
        // else branch and becomes masked. Changing the input type moves the cursor, so
        // setSelection puts it back at the end of the text.
        if (inputpassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            // 输入框显示密码
            inputpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            int drawable = PackageUtilsInCommon.getIdByName(context, "drawable", "ct108_password_show");
            showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(drawable));
            inputpassword.setSelection(inputpassword.length());
        } else {
            // 显示小黑点
            inputpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            int drawable = PackageUtilsInCommon.getIdByName(context, "drawable", "ct108_password_hide");
            showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(drawable));
            inputpassword.setSelection(inputpassword.length());
        }
    }

    @InjectHandlerEvent(name = "shutdown_dialog")
    private void onShutDown() {
        close();
    }
    
    @InjectHandlerEvent(name = "back")
    private void onback() {
        close();
        // The dialog is closed before the user dialog opens, so the two are never shown together.
        DialogHelper.showUserDialog(dialogString);
    }
    
    private void hideErrorMsg() {
        errorname.setText("");
        errorname.setVisibility(View.INVISIBLE);
    }
    
    private void showErrorMsg(String msg) {
        errorname.setText(msg);
        errorname.setVisibility(View.VISIBLE);
    }
    @InjectHandlerEvent(name = "reset_register")
    private void onCommit() {
        hideErrorMsg();
        String password = inputpassword.getText().toString();
        // The password must pass isVaildPassword and its default-charset bytes must be valid
        // UTF-8; otherwise the error shows and no save is attempted.
        if (!StringUtils.isVaildPassword(password) ||
                !ByteUtil.isUTF8(password.getBytes()) ) {
            showErrorMsg("新密码不符合规范");
            return;
        }
        PasswordWithoutVerify helper = new PasswordWithoutVerify(context, username, password);
        helper.setOnSetPasswordListener(this);
        helper.Save();
    }
    
    @Override
    public void onClick(View v) {
        // Passes this object and the clicked view's id to onExcuteClick, which routes to the
        // handler annotated for that view.
        onExcuteClick(this, v.getId());
    }

    @Override
    public void onSavePwdCompleted(boolean success, String errorMsg) {
        // The loading indicator is hidden first, on success and failure alike.
        hideLoading();
        if (success) {
            close();
            Ct108Toast.makeText(context, "登录密码修改成功", Toast.LENGTH_LONG).show();
            // The user dialog is reopened only when this dialog was opened with a back button.
            if (needBackButton()) {
                DialogHelper.showUserDialog(dialogString);
            }
        } else {
            showErrorMsg(errorMsg);
        }
    }

    @Override
    public void onRequestStartSavePwd() {
        showLoading();
    }
    
    @Override
    public void close() {
        // Clearing the field makes repeated close() calls harmless; the dismiss listener resets
        // isShowing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
