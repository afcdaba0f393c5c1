/*
 * Builds the username-and-password registration page that RegisterDialog places in its pager, and
 * checks the input before passing it to a RegisterPersenter. init inflates the layout by resource
 * name, looks up each view it uses, and registers this object as click and focus listener. onClick
 * then routes each tap by comparing the view id with the ids resolved in init. The register button
 * runs a chain of checks; the first one that fails writes an error into the error TextView, and
 * only input that passes them all starts loading and a registration call. The class also
 * implements IRegisterDialog, so the presenter reports back through setTextError, the real-name
 * and nickname hooks, and close, which closes the parent dialog.
 */
package com.ct108.sdk.identity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.listener.OnHintDialogListener;
import com.ct108.sdk.identity.logic.RealNameHelper;
import com.ct108.sdk.identity.logic.UserInfoVerifyHelper;
import com.ct108.sdk.identity.presenter.RegisterPersenter;
import com.ct108.sdk.identity.view.IRegisterDialog;
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

import java.util.HashMap;

public class RegisterByUsernameTabView extends BaseDialog implements View.OnClickListener, IRegisterDialog, View.OnFocusChangeListener {

    /**
     * View ids resolved by name in init and compared with the clicked view's id in onClick. They
     * are runtime lookups, not R constants, so they only hold real ids after init has run.
     */
    private int id_btn_register;
    private int id_tv_protocol;
    private int id_clearusername;
    private int id_showpassword;
    private int readed_text;
    private View registerbyusernameLayout;
    private EditText eTxt_User;
    private EditText eTxt_Pwd;
    private TextView txtView_ErrMsg;
    private CheckBox readed;
    private TextView user_protocol;
    private ImageView showpasswordimg;

    private ImageButton username_clear;
    /**
     * The enclosing register dialog. close() delegates to it, so closing from this page dismisses
     * the whole dialog, not just this page.
     */
    private BaseDialog dialog;

    private OnHintDialogListener hintDialogListener;
    private RegisterPersenter registerPersenter;

    /**
     * Passes a null dialog string to BaseDialog because this page is embedded rather than shown on
     * its own. The hint listener lets the owning dialog react to the hint dialog raised for
     * phone-number usernames.
     */
    public RegisterByUsernameTabView(Context context, BaseDialog dialog, OnHintDialogListener hintDialogListener) {
        super(context, null);
        this.dialog = dialog;
        this.hintDialogListener = hintDialogListener;
        init();
    }

    private void init() {
        // Inflated without a parent; the owner fetches it through getLinearLayout and puts it into
        // its pager.
        registerbyusernameLayout = LayoutInflater.from(context).inflate(PackageUtilsInCommon.getIdByName(context, "layout", "ct108_register_by_user"), null);

        this.id_btn_register = PackageUtilsInCommon.getIdByName(context, "id", "register");
        this.id_tv_protocol = PackageUtilsInCommon.getIdByName(context, "id", "user_protocol");
        this.id_clearusername = PackageUtilsInCommon.getIdByName(context, "id", "register_username_clear");
        int id_user = PackageUtilsInCommon.getIdByName(context, "id", "user");
        int id_pwd = PackageUtilsInCommon.getIdByName(context, "id", "password");
        int id_txtView_ErrMsg = PackageUtilsInCommon.getIdByName(context, "id", "errorRegisterText");
        int id_readed = PackageUtilsInCommon.getIdByName(context, "id", "register_checkbox");
        eTxt_User = (EditText) registerbyusernameLayout.findViewById(id_user);
        eTxt_Pwd = (EditText) registerbyusernameLayout.findViewById(id_pwd);
        txtView_ErrMsg = (TextView) registerbyusernameLayout.findViewById(id_txtView_ErrMsg);
        readed = (CheckBox) registerbyusernameLayout.findViewById(id_readed);
        user_protocol = (TextView) registerbyusernameLayout.findViewById(id_tv_protocol);
        user_protocol.setOnClickListener(this);
        user_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        registerbyusernameLayout.findViewById(id_btn_register).setOnClickListener(this);

        this.readed_text = PackageUtilsInCommon.getIdByName(context, "id", "readedtext");
        // Tapping the label beside the checkbox toggles the checkbox as well; see the readed_text
        // branch in onClick.
        registerbyusernameLayout.findViewById(readed_text).setOnClickListener(this);

        this.id_showpassword = PackageUtilsInCommon.getIdByName(context, "id", "show_password");
        showpasswordimg = (ImageView) registerbyusernameLayout.findViewById(id_showpassword);
        showpasswordimg.setOnClickListener(this);

        username_clear = (ImageButton) registerbyusernameLayout.findViewById(id_clearusername);
        username_clear.setOnClickListener(this);

        eTxt_User.setOnFocusChangeListener(this);
        // textWatcher is assigned by a field initializer, which runs before the constructor body,
        // so it is already set when init adds it here.
        eTxt_User.addTextChangedListener(textWatcher);
    }

    public View getLinearLayout() {
        return this.registerbyusernameLayout;
    }

    private void hideErrMsg() {
        txtView_ErrMsg.setText("");
    }

    /**
     * Shows the clear button when the username is non-empty and hides it when empty. Clearing
     * through the clear button fires this too, so the button hides itself after use.
     */
    private Ct108TextChangedListener textWatcher = new Ct108TextChangedListener() {

        @Override
        public void afterTextChanged(Editable s) {
            String user = eTxt_User.getText().toString();

            if (user.equals("")) {
                username_clear.setVisibility(View.GONE);
            } else {
                username_clear.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            String user = eTxt_User.getText().toString();
            if (!user.equals("")) {
                username_clear.setVisibility(View.VISIBLE);
            } else {
                username_clear.setVisibility(View.GONE);
            }
        } else {
            username_clear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The checks run in a fixed order and stop at the first failure: terms checkbox, empty
        // username, empty password, name format plus UTF-8, digits-only name that is not a phone
        // number, password format plus UTF-8, then a phone-number name. Both fields are trimmed
        // first, so a password made only of spaces counts as empty.
        if (v.getId() == id_btn_register) {
            hideErrMsg();
            if (readed.isChecked()) {
                String uin = eTxt_User.getText().toString().trim();
                String pwd = eTxt_Pwd.getText().toString().trim();

                if (uin.equals("")) {
                    txtView_ErrMsg.setText("\u767b\u5f55\u540d\u4e0d\u7b26\u5408\u89c4\u8303");
                } else {
                    if (pwd.equals("")) {
                        txtView_ErrMsg.setText("\u5bc6\u7801\u4e0d\u7b26\u5408\u89c4\u8303");
                    } else {
                        if (!(StringUtils.isVaildName(uin) && ByteUtil.isUTF8(uin.getBytes()))) {
                            txtView_ErrMsg.setText("\u767b\u5f55\u540d\u4e0d\u7b26\u5408\u89c4\u8303");
                            return;
                        }
                        // A digits-only name that isPhoneNumber rejects stops here. One it accepts
                        // passes this check and the password check, and is then caught by the
                        // phone-number branch below.
                        if (!StringUtils.isPhoneNumber(uin) && StringUtils.isPureNumber(uin)) {
                            txtView_ErrMsg.setText("\u767b\u5f55\u540d\u4e0d\u7b26\u5408\u89c4\u8303");
                            return;
                        }
                        if (!(StringUtils.isVaildPassword(pwd) && ByteUtil.isUTF8(pwd.getBytes()))) {
                            txtView_ErrMsg.setText("\u5bc6\u7801\u4e0d\u7b26\u5408\u89c4\u8303");
                            return;
                        }
                        // Instead of registering, this raises a HintDialog wired to the owner's
                        // listener, whose right button moves the name over to the phone page. The
                        // error text is also set before returning.
                        if (StringUtils.isPhoneNumber(uin)) {
                            final HintDialog dialog = new HintDialog(context, hintDialogListener);
                            dialog.setContent("\u767b\u5f55\u540d\u4e0d\u80fd\u4e3a\u7eaf\u6570\u5b57\uff0c\u5982\u679c\u60a8\u60f3\u7528\u624b\u673a\u53f7\u6ce8\u518c\uff0c\u8bf7\u70b9\u51fb\u53bb\u624b\u673a\u6ce8\u518c");
                            dialog.setLeftButtonString("\u7ee7\u7eed\u6ce8\u518c");
                            dialog.setRightButtonString("\u53bb\u624b\u673a\u6ce8\u518c");

                            dialog.show();
                            txtView_ErrMsg.setText("\u767b\u5f55\u540d\u4e0d\u80fd\u4e3a\u7eaf\u6570\u5b57");
                            return;
                        }
                        // Loading is shown before the presenter is created. A fresh
                        // RegisterPersenter is built for each attempt and receives this object as
                        // its IRegisterDialog.
                        showLoading();
                        registerPersenter = new RegisterPersenter(context,this);
                        registerPersenter.register(uin, pwd);
                    }
                }
            } else {
                txtView_ErrMsg.setText("\u8bf7\u9605\u8bfb\u5e76\u63a5\u53d7\u300a\u793a\u4f8b\u670d\u52a1\u6761\u6b3e\u300b");
            }
        } else if (this.id_tv_protocol == v.getId()) {
            // Opens the terms page in whichever app handles ACTION_VIEW for that URI.
            Uri tcyUri = Uri.parse("http://terms.example/serviceitem.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, tcyUri);
            context.startActivity(intent);
        } else if (this.readed_text == v.getId()) {
            if (readed.isChecked()) {
                readed.setChecked(false);
            } else {
                readed.setChecked(true);
            }
        } else if (this.id_showpassword == v.getId()) {
            // The field counts as hidden only when its input type equals exactly text plus
            // password. Any other value is treated as shown, so if the layout starts with a
            // different type, the first tap sets the hidden password type. Each branch swaps the
            // eye drawable and moves the cursor back to the end, because changing the input type
            // can move it.
            if (eTxt_Pwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                eTxt_Pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                int password_show = PackageUtilsInCommon.getIdByName(context, "drawable", "ct108_password_show");
                showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(password_show));
                eTxt_Pwd.setSelection(eTxt_Pwd.length());
            } else {
                eTxt_Pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                int password_hide = PackageUtilsInCommon.getIdByName(context, "drawable", "ct108_password_hide");
                showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(password_hide));
                eTxt_Pwd.setSelection(eTxt_Pwd.length());
            }
        } else if (this.id_clearusername == v.getId()) {
            // Setting empty text fires textWatcher, which hides the clear button.
            eTxt_User.setText("");
        }
    }

    @Override
    public void setTextError(String error) {
        txtView_ErrMsg.setText(error);
    }

    @Override
    public void showRealNameDialog() {
        // Marks the login as one that follows a registration before starting real-name
        // registration.
        UserInfoVerifyHelper.getInstance().setIsLoginAfterRegister(true);
        RealNameHelper.realNameRegister();
    }

    @Override
    public void showNickNameDialog() {
        DialogHelper.showUserDialog("DIALOG_USER_SET_NICKNAME");
    }

    @Override
    public void close() {
        dialog.close();
    }

    /**
     * Trimmed the same way as in onClick, so the owner gets the name that was checked. The owner's
     * hint listener passes it to the phone page.
     */
    public String getRegisteringUserName() {
        return eTxt_User.getText().toString().trim();
    }

    /**
     * Builds a one-entry map that names the normal register dialog under the DialogString key.
     */
    private HashMap<String, Object> getDialogHashMap() {
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("DialogString", "DIALOG_USER_REGISTER_NORMAL");
        return parameters;
    }
}
