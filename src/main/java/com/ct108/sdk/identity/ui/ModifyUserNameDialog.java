/*
 * Shows a dialog that lets the current user choose a new login name. init() inflates the layout
 * and resolves each view id by name into a field, so that onClick can compare the clicked id
 * against them. A text watcher shows the clear button only while the field has text. Saving
 * validates the name and passes it to UserInfoHelper.updateUsername with this dialog as the
 * listener. onModifyUsernameCompleted then toasts, returns to the user dialog and closes, or shows
 * the error. A static flag stops a second instance from opening while one is shown.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnModifyUsernameListener;
import com.ct108.sdk.identity.logic.UserInfoHelper;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

public class ModifyUserNameDialog extends BaseDialog implements View.OnClickListener, OnModifyUsernameListener {
    private Dialog dialog;
    private View view;
    
    private EditText inputname;
    
    /**
     * Resource ids looked up at runtime by name; onClick dispatches by comparing v.getId() with
     * these.
     */
    private int Button_back;
    private int Button_shutdown_button;
    private int Button_save;
    private int Button_clear;
    
    private Button saveButton;
    private ImageButton buttonClear;
    private TextView errorName;
    
    /**
     * Shared across instances; set by show() and cleared in the dismiss listener.
     */
    private static boolean isShowing = false;
    
    public ModifyUserNameDialog(Context context, String dialogString) {
        super(context, dialogString);
        init();
    }
    
    private void init() {
        view = LayoutInflater.from(context).inflate(
                PackageUtilsInCommon.getIdByName(context, "layout", "ct108_modify_username"), null);
        
        Button_save = PackageUtilsInCommon.getIdByName(context, "id", "save");
        saveButton = (Button) view.findViewById(Button_save);
        saveButton.setOnClickListener(this);
        Button_back = PackageUtilsInCommon.getIdByName(context, "id", "back");
        view.findViewById(Button_back).setOnClickListener(this);

        Button_clear =  PackageUtilsInCommon.getIdByName(context, "id", "username_clear");
        buttonClear = (ImageButton) view.findViewById(Button_clear);
        buttonClear.setOnClickListener(this);

        // Hidden rather than removed, so the layout keeps its spacing.
        if (!needBackButton()) {
            findViewByName(view, "back").setVisibility(View.INVISIBLE);
        }

        
        TextView username = (TextView) view.findViewById(PackageUtilsInCommon.getIdByName(context, "id", "username"));
        // Shows the current name from the profile, separate from the editable field below.
        username.setText(ProfileManager.getInstance().getUserProfile().getUsername());
        
        inputname = (EditText) view.findViewById(PackageUtilsInCommon.getIdByName(context, "id", "user"));

        errorName = (TextView) view.findViewById(PackageUtilsInCommon.getIdByName(context, "id", "errorName"));
        
        Button_shutdown_button = PackageUtilsInCommon.getIdByName(context, "id", "shutdown_button");
        view.findViewById(Button_shutdown_button).setOnClickListener(this);

        // Runs after each edit: an empty field hides the clear button (GONE), any text shows it.
        // Until the first edit, its visibility is whatever the layout sets.
        inputname.addTextChangedListener(new Ct108TextChangedListener() {
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (ModifyUserNameDialog.this.inputname.getText().toString().equals("")) {
                    ModifyUserNameDialog.this.buttonClear.setVisibility(View.GONE);
                } else {
                    ModifyUserNameDialog.this.buttonClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void show() {
        // Returns without creating a dialog if any instance is already showing.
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

        dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
            @Override
            public boolean onBackKeyClicked() {

                // With a back button, the back key returns to the user dialog and is consumed;
                // otherwise the dialog just closes and the key is passed on.
                if (ModifyUserNameDialog.this.needBackButton()) {
                    close();
                    DialogHelper.showUserDialog(ModifyUserNameDialog.this.dialogString);
                    return true;
                }
                ModifyUserNameDialog.this.close();
                return false;
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Button_shutdown_button) {
            close();
        } else if (Button_back == id) {
            close();
            DialogHelper.showUserDialog(dialogString);
        } else if (Button_save == id) {
            String username = inputname.getText().toString();
            // When the identity does not allow a name change, pressing save does nothing and shows
            // no message.
            if (ProfileManager.getInstance().getUserIdentity().isAllowModifyUsername()) {
                // The name is rejected if isVaildName fails, if its bytes are not valid UTF-8, or
                // if it is all digits. For example, "123456" is rejected by the last test even if
                // it passes the first two.
                if (!StringUtils.isVaildName(username) ||
                        !ByteUtil.isUTF8(username.getBytes()) ||
                        StringUtils.isPureNumber(username)) {
                    errorName.setVisibility(View.VISIBLE);
                    errorName.setText("登录名不符合规范");
                } else {
                    errorName.setVisibility(View.INVISIBLE);
                    // The result arrives through onModifyUsernameCompleted, because this dialog is
                    // passed in as the listener.
                    UserInfoHelper helper = new UserInfoHelper();
                    helper.updateUsername(username, this);
                    showLoading();
                }
            }
        }
        // A separate if rather than another else branch. Emptying the field also fires the text
        // watcher, which hides the clear button.
        if (Button_clear == id) {
            inputname.setText("");
        }
    }

    /**
     * Reopens the user dialog only when this dialog was opened with a back button.
     */
    public void showBackDialog() {
        if (needBackButton()) {
            DialogHelper.showUserDialog(dialogString);
        }
    }
    public void showError(String errorStr) {
        errorName.setVisibility(View.VISIBLE);
        errorName.setText(errorStr);
    }
    
    @Override
    public void onModifyUsernameCompleted(boolean success, String errorMsg) {
        hideLoading();
        if (success) {
            Ct108Toast.makeText(context, "登录名修改成功", Toast.LENGTH_LONG).show();
            // The user dialog is requested before this one is dismissed.
            showBackDialog();
            close();
        } else {
            // A null or empty server message is replaced with a generic unknown-error text, so the
            // error line is never blank.
            if (errorMsg == null || errorMsg.equals("")) {
                errorMsg = "未知错误";
            }
            showError(errorMsg);
        }
    }
    
    @Override
    public void close() {
        // The null check makes repeated close() calls harmless; dismissal also clears isShowing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
