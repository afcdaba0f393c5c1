/*
 * Runs the account-and-password login dialog: it logs in at once with given or stored credentials,
 * sends a user with no account to registration, or inflates a form where a name and password are
 * typed. Form input passes through the checks in onLoginButtonClicked to login, which hands it to
 * a lazily created LoginPresenter; the presenter answers through the ILoginDialog methods
 * (loading, error text, hint dialogs, verify code). A saved password is never placed in the field:
 * a fixed mask is shown, and isPasswordModified decides whether the typed text or the saved
 * password is sent. needverify, set by showing or hiding the verify-code row, picks which
 * presenter overload is called. Moving to another flow closes this dialog and opens another
 * through DialogHelper with a map of extra data.
 */
package com.ct108.sdk.identity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.ThirdLogin.ThirdLoginHelper;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.common.MemberInfo;
import com.ct108.sdk.identity.common.UserContext;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnHintDialogListener;
import com.ct108.sdk.identity.listener.OnUserDownListListener;
import com.ct108.sdk.identity.logic.RealNameHelper;
import com.ct108.sdk.identity.logic.UserInfoVerifyHelper;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.identity.logic.VerifyImageHelper;
import com.ct108.sdk.identity.presenter.LoginPresenter;
import com.ct108.sdk.identity.tools.UserDownList;
import com.ct108.sdk.identity.view.ILoginDialog;
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.CommonData;
import com.uc108.mobile.basicexperience.CommonResultMsg;
import com.uc108.mobile.basicexperience.EventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as click, focus and drop-down-list callback for its own views, and as the view side that
 * LoginPresenter reports back to.
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener, ILoginDialog, OnUserDownListListener, View.OnFocusChangeListener {
    /**
     * Null until Show() builds it, and set back to null by close(); showLoginAlertDialog builds a
     * layout only while this is null.
     */
    private Dialog dialog;
    private ImageView verifyImage;
    /**
     * Root of the inflated form; the hint-dialog listeners below hide it while a hint is up and
     * restore it when the user goes back.
     */
    private View layout;
    private TextView healthyTextView;
    private EditText verify_code;
    private RelativeLayout verifyLayout;
    private ImageView verifyCodeLineImageView;
    private TextView errorname;
    private EditText edit_user;
    private EditText edit_pwd;
    private ImageButton username_clear;
    private ImageButton password_clear;
    private ImageButton qqloginIb;
    private ImageButton wechatloginIb;
    private ImageButton smsloginIb;

    /**
     * Resource ids looked up by name in getRId; onClick compares the clicked view's id with them,
     * so getRId must run before InitClick and before any click arrives.
     */
    private int id_btn_shutdown, id_btn_login, id_btn_p_reg, id_btn_forgetpwd,
            id_edit_user, id_healthy_advice, id_edit_pwd, id_imgview_verifycode,
            id_username_clear, id_password_clear, id_btn_back;
    private int id_tv_sms_login;
    private int id_tv_qq_login;
    private int id_tv_wechat_login;
    /**
     * Id of the verify image now shown, stored by doGetVerifyImage's callback and sent next to the
     * typed code.
     */
    private String codeid;
    private UserDownList display_username;
    private LoginPresenter loginPresenter;
    /**
     * Static, so it is shared by every instance: set when showLoginAlertDialog starts and cleared
     * only by the dismiss listener, which stops a second instance from inflating another form
     * while one is open.
     */
    private static boolean isShowing;
    private boolean needverify = false;
    /**
     * Set by OnSelectedItem before it writes the user field, so the user watcher skips resetting
     * the password and the password watcher skips counting the mask as a modification; only the
     * password watcher clears it.
     */
    private boolean isfromusernamechanges = false;
    /**
     * Username the password watcher last saw; when the user field differs from it, the password
     * field is emptied before the incoming edit.
     */
    private String lastUserName = "";
    private final String DEFAULT_PASSWORD = "******";
    private String loginingUserName;
    /**
     * False while the mask is shown, so the saved password is sent; any other change to the
     * password field sets it true and the typed text is sent.
     */
    private boolean isPasswordModified = false;
    private boolean isFromUserCenter = false;
    private boolean hasLoading = false;
    private boolean isAutoLogin;
    /**
     * Used when a wrong password could be replaced by SMS login: the right button leaves for the
     * SMS dialog, the other buttons bring the form back.
     */
    private OnHintDialogListener onGoMobileLoginHintDialogListener = new OnHintDialogListener() {

        @Override
        public void hintDialogToShow() {
            layout.setVisibility(View.INVISIBLE);
        }

        @Override
        public void hintDialogRightButtonClicked() {
            switchToMobileLoginDialog();
        }

        @Override
        public void hintDialogLeftButtonClicked() {
            layout.setVisibility(View.VISIBLE);
        }

        @Override
        public void hintDialogBackButtonClicked() {
            layout.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Used after repeated wrong passwords: the right button closes this dialog and opens the
     * username-input dialog with the source marker and the name last submitted.
     */
    private OnHintDialogListener onGoFindPasswordHintDialogListener = new OnHintDialogListener() {

        @Override
        public void hintDialogToShow() {
            layout.setVisibility(View.INVISIBLE);
        }

        @Override
        public void hintDialogRightButtonClicked() {
            close();
            HashMap<String, Object> data = new HashMap<String, Object>();
            // 标志从哪里过来
            data.put("DialogString",
                    "DIALOG_USER_SWITCHACCOUNT");
            // loginingUserName is set only by login(), so it is null until a login has been
            // attempted and holds the submitted name, not the live field text.
            if (loginingUserName != null) {
                data.put("UserName", loginingUserName);
            }
            DialogHelper.showUserDialog("DIALOG_INPUT_USERNAME", data);
        }

        @Override
        public void hintDialogLeftButtonClicked() {
            layout.setVisibility(View.VISIBLE);
        }

        @Override
        public void hintDialogBackButtonClicked() {
            layout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Used when the entered mobile number has no account: the right button opens normal
     * registration with that number under the "Mobile" key.
     */
    private OnHintDialogListener onGoRegisterHintDialogListener = new OnHintDialogListener() {

        @Override
        public void hintDialogToShow() {
            layout.setVisibility(View.INVISIBLE);
        }

        @Override
        public void hintDialogRightButtonClicked() {
            close();
            HashMap<String, Object> data = new HashMap<String, Object>();
            // 标志从哪里过来
            if (loginingUserName != null) {
                data.put("Mobile", loginingUserName);
            }
            data.put("DialogString",
                    "DIALOG_USER_SWITCHACCOUNT");
            DialogHelper.showUserDialog("DIALOG_USER_REGISTER_NORMAL", data);
        }

        @Override
        public void hintDialogLeftButtonClicked() {
            layout.setVisibility(View.VISIBLE);
        }

        @Override
        public void hintDialogBackButtonClicked() {
            layout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Logs in straight away with the given credentials and builds no form; needverify is still
     * false here, so login() calls the two-argument presenter method.
     */
    public LoginDialog(Context context, String theme, String userName,
                       String password) {
        super(context, theme);
        isAutoLogin = true;
        login(userName, password);
    }

    /**
     * Same as the constructor above, but the event type is passed on to the presenter.
     */
    public LoginDialog(Context context, String theme, String userName,
                       String password, EventType eventType) {
        super(context, theme);
        isAutoLogin = true;
        login(userName, password, eventType);
    }

    /**
     * With isAutoLogin false, shows the form. Otherwise a stored current user is logged in
     * directly; with no user it goes to the friend-room login when the app's ext info asks for it,
     * to the form when auto registration is forbidden, and to one-key registration in any other
     * case.
     */
    public LoginDialog(Context context, String theme, boolean isAutoLogin) {
        super(context, theme);
        this.isAutoLogin = isAutoLogin;

        if (!this.isAutoLogin) {
            showLoginAlertDialog();
            return;
        }

        UserContext uc = new UserContext(context);
        MemberInfo info = uc.getCurrentuser();
        if (null == info) {
            // 如果用微信登录
            Map map = CT108SDKManager.getInstance().getAppInfo().getExtInfo();
            // The flag is read by toString and Boolean.valueOf, so only text equal to "true"
            // ignoring case turns it on: Boolean.TRUE or "TRUE" does, "1" does not.
            if (map != null && map.containsKey("IsUseWechatLogin") && Boolean.valueOf(map.get("IsUseWechatLogin").toString())){
                DialogHelper.showUserDialog("FRIEND_ROOM_LOGIN");
            } else {
                if (ChannelConfigHelper.getInstance().isForbidAutoRegister()) {
                    showLoginAlertDialog();
                    return;
                }
                CommonData data = new CommonData();
                data.commonResultMsg = new CommonResultMsg();
                data.commonResultMsg.extraMsg = "无账号，先去注册再登录"
                        + CT108SDKManager.getInstance().getConfigurator()
                        .getSdkUsing();
                // Records that login was attempted without an account, with the SDK in use
                // appended to the message.
                BasicEventUtil.onPoint(
                        EventType.TCY_ACCOUNT_DO_LOGIN_WITHOUT_ACCOUNT,
                        data);
                // With the loading flag, registration runs directly through RegisterOnekeyDialog;
                // otherwise the one-key register dialog is opened and asked to show the
                // healthy-advice text.
                if (isHasLoading()) {
                    RegisterOnekeyDialog registerOnekeyDialog = new RegisterOnekeyDialog(
                            context, true);
                    registerOnekeyDialog.registerWithoutLoading();
                } else {
                    HashMap<String, Object> dialogData = new HashMap<String, Object>();
                    dialogData.put("IsNeedToShowHealthyAdvice", Boolean.toString(true));
                    DialogHelper.showUserDialog("DIALOG_USER_REGISTER_ONEKEY", dialogData);
                }
                // Closes any dialog this instance holds before registration takes over.
                close();
            }
        } else {
            BasicEventUtil.onPoint(EventType.TCY_ACCOUNT_DO_LOGIN_WITH_ACCOUNT);
            // The stored name and password go through login() with the with-account event, so the
            // presenter can tag this login.
            login(info.getName(), info.getPassword(), EventType.TCY_ACCOUNT_DO_LOGIN_WITH_ACCOUNT);
        }
    }

    public boolean isHasLoading() {
        return hasLoading;
    }

    public void setHasLoading(boolean hasLoading) {
        this.hasLoading = hasLoading;
    }

    /**
     * Picks the healthy-advice text by orientation: only landscape gets the landscape string, and
     * any other value, portrait or undefined, gets the portrait one; healthyTextView must already
     * be found.
     */
    private void initConfiguration() {

        Configuration configuration = context.getResources().getConfiguration(); // 获取设置的配置信息
        boolean isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            // 横屏
            String text = PackageUtilsInCommon.findStringByName("ct108_healthy_advice_landscape");
            healthyTextView.setText(text);
        } else {
            // 竖屏
            String text = PackageUtilsInCommon.findStringByName("ct108_healthy_advice_portrait");
            healthyTextView.setText(text);
        }
    }

    /**
     * Creates the presenter once and reuses it, so both login overloads and third-party login
     * share one presenter per dialog.
     */
    private LoginPresenter getLoginPresenter() {
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(context, this);
        }
        return loginPresenter;
    }

    /**
     * Order matters: ids are resolved first, views are found next, and only then do
     * initConfiguration, displayName, InitClick and initLoginWays use those fields; Show() runs
     * last, once the layout is complete.
     */
    @Override
    public void showLoginAlertDialog() {
        // Another instance, or this one, already owns the showing form.
        if (isShowing) {
            return;
        }
        isShowing = true;
        // The flag is set before this check, so a second call on an instance that already has a
        // dialog leaves the flag true and returns.
        if (dialog != null) {
            return;
        }
        layout = LayoutInflater.from(context).inflate(PackageUtilsInCommon.getIdByName(context, "layout", "ct108_login_alert_dialog"), null);
        getRId();
        healthyTextView = (TextView) layout.findViewById(id_healthy_advice);
        edit_user = (EditText) layout.findViewById(id_edit_user);
        edit_pwd = (EditText) layout.findViewById(id_edit_pwd);
        username_clear = (ImageButton) layout.findViewById(id_username_clear);
        password_clear = (ImageButton) layout.findViewById(id_password_clear);
        errorname = (TextView) findViewByName(layout, "errorhint");
        verifyLayout = (RelativeLayout) findViewByName(layout, "verifycode_layout");
        verifyImage = (ImageView) layout.findViewById(PackageUtilsInCommon.getIdByName(context, "id", "acquire_verify_image"));
        verifyImage.setOnClickListener(this);
        verify_code = (EditText) layout.findViewById(PackageUtilsInCommon.getIdByName(context, "id", "verify_code"));
        verifyCodeLineImageView = (ImageView) layout.findViewById(PackageUtilsInCommon.getIdByName(context,"id", "verifyCodeLineImageView"));
        qqloginIb = (ImageButton) layout.findViewById(id_tv_qq_login);
        smsloginIb = (ImageButton) layout.findViewById(id_tv_sms_login);
        wechatloginIb = (ImageButton) layout.findViewById(id_tv_wechat_login);
        initConfiguration();
        // The drop-down list gets this dialog as its callback before onInit, so it can report back
        // through OnInitDownList and OnSelectedItem.
        displayName();
        // Needs the three login-way buttons found above, since it sets their listeners directly.
        InitClick(layout);

        // Third-party buttons are only switched to visible when supported; nothing here hides
        // them.
        initLoginWays();

        if (!needBackButton()) {
            findViewByName(layout, "back").setVisibility(View.INVISIBLE);
        }
        // The personal-registration entry is removed from the layout when the channel config
        // reports the call comes from the app.
        if (ChannelConfigHelper.getInstance().isFromTcyApp()) {
            layout.findViewById(PackageUtilsInCommon.getIdByName(context, "id", "personality_register")).setVisibility(View.GONE);
        }

        Show();

    }

    /**
     * True only when the shared flag is set and this instance has a built dialog.
     */
    @Override
    public boolean isShowDialog() {
        return isShowing && dialog != null;
    }

    /**
     * Asks ThirdLoginHelper for each way code and shows the matching button when it is supported.
     */
    private void initLoginWays() {
        // 1: QQ
        if (ThirdLoginHelper.isThirdLoginWaySupported(context, 1)) {
            qqloginIb.setVisibility(View.VISIBLE);
        }
        // 11: 微信
        if (ThirdLoginHelper.isThirdLoginWaySupported(context, 11)) {
            wechatloginIb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dismiss listener clears the shared flag on any dismissal, including close(); the back
     * key closes the dialog and reports a cancelled login.
     */
    private void Show() {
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
                // 取消登陆
                close();
                onLoginCancelled();
                return false;
            }
        });
    }

    /**
     * Looks up every id the form uses by resource name, since the views are found by id after
     * this.
     */
    private void getRId() {
        id_btn_shutdown = PackageUtilsInCommon.getIdByName(context, "id", "shutdown_dialog");
        id_btn_login = PackageUtilsInCommon.getIdByName(context, "id", "login");
        id_btn_p_reg = PackageUtilsInCommon.getIdByName(context, "id", "personality_register");
        id_btn_forgetpwd = PackageUtilsInCommon.getIdByName(context, "id", "forget_password");
        id_edit_user = PackageUtilsInCommon.getIdByName(context, "id", "user");
        id_healthy_advice = PackageUtilsInCommon.getIdByName(context, "id", "healthyAdviceTv");
        id_edit_pwd = PackageUtilsInCommon.getIdByName(context, "id", "password");
        id_imgview_verifycode = PackageUtilsInCommon.getIdByName(context, "id", "acquire_verify_image");
        id_username_clear = PackageUtilsInCommon.getIdByName(context, "id", "username_clear");
        id_password_clear = PackageUtilsInCommon.getIdByName(context, "id", "password_clear");
        id_btn_back = PackageUtilsInCommon.getIdByName(context, "id", "back");
        id_tv_sms_login = PackageUtilsInCommon.getIdByName(context, "id", "sms_login");
        id_tv_qq_login = PackageUtilsInCommon.getIdByName(context, "id", "qq_login");
        id_tv_wechat_login = PackageUtilsInCommon.getIdByName(context, "id", "wechat_login");
    }

    /**
     * Wires clicks, focus and the two text watchers; the watchers talk to each other through
     * isfromusernamechanges and lastUserName.
     */
    private void InitClick(View layout) {
        layout.findViewById(id_btn_shutdown).setOnClickListener(this);
        layout.findViewById(id_btn_login).setOnClickListener(this);
        layout.findViewById(id_btn_p_reg).setOnClickListener(this);
        layout.findViewById(id_btn_forgetpwd).setOnClickListener(this);
        layout.findViewById(id_username_clear).setOnClickListener(this);
        layout.findViewById(id_password_clear).setOnClickListener(this);
        layout.findViewById(id_btn_back).setOnClickListener(this);

        qqloginIb.setOnClickListener(this);
        smsloginIb.setOnClickListener(this);
        wechatloginIb.setOnClickListener(this);

        edit_user.setOnFocusChangeListener(this);
        edit_pwd.setOnFocusChangeListener(this);

        // On each username change: syncs the drop-down list, shows or hides the verify row for
        // that name, then, unless a list pick caused it, toggles the clear button and resets the
        // password: a saved account gets the mask, any other name an empty field.
        edit_user.addTextChangedListener(new Ct108TextChangedListener() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (display_username != null) {
                    display_username.setEditTextName(edit_user.getText()
                            .toString());
                    display_username.refreshUpButton();
                }

                boolean isNeedCode = IdentityManager.getInstance()
                        .getUserIdentity()
                        .isNeedVerifyCode(edit_user.getText().toString());
                if (isNeedCode) {
                    showVerifyCodeLayout();
                } else {
                    hideVerifyCodeLayout();
                }
                // The flag stays set here; the password watcher clears it when setDefaultPassword
                // fires it.
                if (isfromusernamechanges) {
                    return;
                }

                if (edit_user.getText().toString().equals("")) {
                    username_clear.setVisibility(View.INVISIBLE);
                } else {
                    username_clear.setVisibility(View.VISIBLE);
                }
                // Example: with "abc" saved, typing "abc" shows the mask and sends the saved
                // password; typing one more letter empties the field.
                if (getPasswordByUsername(edit_user.getText().toString()) != null) {
                    setDefaultPassword();
                } else {
                    edit_pwd.setText("");
                }
            }
        });

        // Keeps the password tied to the name it was typed for and tracks whether it was edited.
        edit_pwd.addTextChangedListener(new Ct108TextChangedListener() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                super.beforeTextChanged(s, start, count, after);
                // A password typed for one name is dropped once the name changes, so it is never
                // sent for another account.
                if (!lastUserName.equals(edit_user.getText().toString())) {
                    lastUserName = edit_user.getText().toString();
                    edit_pwd.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The first password change after a list pick is the mask from setDefaultPassword;
                // it clears the flag and is not counted as an edit.
                if (isfromusernamechanges) {
                    isfromusernamechanges = false;
                    return;
                }
                if (edit_pwd.getText().toString().equals("")) {
                    password_clear.setVisibility(View.INVISIBLE);
                } else {
                    password_clear.setVisibility(View.VISIBLE);
                }
                // Any other change, clearing included, marks the password as typed, so an emptied
                // field leads to the password error on login.
                isPasswordModified = true;
            }
        });
    }

    private void displayName() {
        display_username = new UserDownList(context, layout, null);
        display_username.setUserDownListCallback(this);
        display_username.onInit();
    }

    /**
     * A clear button is shown only for the focused field and only when that field is non-empty;
     * losing focus always hides it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == id_edit_user) {
            if (hasFocus) {
                if (!edit_user.getText().toString().equals("")) {
                    username_clear.setVisibility(View.VISIBLE);
                } else {
                    username_clear.setVisibility(View.INVISIBLE);
                }
            } else {
                username_clear.setVisibility(View.INVISIBLE);
            }
        }
        if (v.getId() == id_edit_pwd) {
            if (hasFocus) {
                if (!edit_pwd.getText().toString().equals("")) {
                    password_clear.setVisibility(View.VISIBLE);
                } else {
                    password_clear.setVisibility(View.INVISIBLE);
                }
            } else {
                password_clear.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Dispatches on the ids from getRId; the close button and forgot-password both report a
     * cancelled login.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id_btn_shutdown == id) {
            close();
            onLoginCancelled();
        } else if (id_btn_login == id) {
            onLoginButtonClicked();
        } else if (id_btn_back == id) {
            onBackButtonClicked();
        } else if (id_btn_p_reg == id) {
            close();
            DialogHelper.showUserDialog(
                    "DIALOG_USER_REGISTER_NORMAL");
        } else if (id_btn_forgetpwd == id) {
            close();
            // Forgot-password uses the live field text, unlike the hint listener, which uses the
            // last submitted name.
            String userName = edit_user.getText().toString();
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("UserName", userName);
            DialogHelper.showUserDialog("DIALOG_INPUT_USERNAME", data);
            onLoginCancelled();
        } else if (id_imgview_verifycode == id) {
            doGetVerifyImage(verifyImage);
        } else if (id_username_clear == id) {
            edit_user.setText("");
        } else if (id_password_clear == id) {
            edit_pwd.setText("");
        } else if (id_tv_sms_login == id) {
            switchToMobileLoginDialog();
        } else if (id_tv_qq_login == id) {
            goThirdLogin(1);
        } else if (id_tv_wechat_login == id) {
            goThirdLogin(11);
        }
    }

    /**
     * The way code goes straight to the presenter, which runs that third-party login.
     */
    private void goThirdLogin(int loginWayCode) {
        loginPresenter = getLoginPresenter();
        loginPresenter.login(loginWayCode);
    }

    /**
     * Reopens the dialog named by dialogString; for "MODIFY_MOBILE_LOGIN" it adds the source
     * marker and, when set, the user-center marker.
     */
    private void onBackButtonClicked() {
        close();
        if (dialogString.equals("MODIFY_MOBILE_LOGIN")) {
            HashMap<String, Object> loginData = new HashMap<String, Object>();
            loginData.put("DialogString", "VERIFY_HADBIND_MOBILE");
            if (isFromUserCenter) {
                loginData.put("IsFromUserCenter", "YES");
            }
            DialogHelper.showUserDialog(dialogString, loginData);
        } else {
            DialogHelper.showUserDialog(dialogString);
        }
    }


    /**
     * Picks the password (typed when modified, else the saved one for the name, null becoming
     * empty), then checks in order: empty name, empty password, name bytes as UTF-8, password
     * bytes as UTF-8; the first failure shows its error and stops.
     */
    private void onLoginButtonClicked() {
        hideErrorText();
        String userName = edit_user.getText().toString();
        String password;
        if (isPasswordModified) {
            password = edit_pwd.getText().toString();
        } else {
            // Example: after picking saved account "abc" the field shows "******", but the saved
            // password of "abc" is what gets sent.
            password = getPasswordByUsername(userName);
        }
        if (password == null) {
            password = "";
        }
        if (userName.equals("") || userName == "") {
            showErrorText("账号不符合规范");
        } else {
            if (password.equals("") || password == "") {
                showErrorText("密码不符合规范");
            } else {
                if (!ByteUtil.isUTF8(userName.getBytes())) {
                    showErrorText("账号不符合规范");
                } else if (!ByteUtil.isUTF8(password.getBytes())) {
                    showErrorText("密码不符合规范");
                } else {
                    login(userName, password);
                }
            }
        }
    }

    /**
     * Stores the submitted name for the hint listeners; when a code is needed and empty, only the
     * error shows and the presenter is not called.
     */
    private void login(String userName, String password) {
        loginingUserName = userName;
        loginPresenter = getLoginPresenter();
        if (needverify) {
            String verifyCode = verify_code.getText().toString();
            if (verifyCode.equals("")) {
                showErrorText("验证码不符合规范");
            } else {
                loginPresenter.login(userName, password, verifyCode,
                        getVerifyCodeID());
            }
        } else {
            loginPresenter.login(userName, password);
        }

    }

    /**
     * Same steps as login(String, String), passing the event type on to each presenter call.
     */
    private void login(String userName, String password, EventType eventType) {
        loginingUserName = userName;
        loginPresenter = getLoginPresenter();
        if (needverify) {
            String verifyCode = verify_code.getText().toString();
            if (verifyCode.equals("")) {
                showErrorText("验证码不符合规范");
            } else {
                loginPresenter.login(userName, password, verifyCode,
                        getVerifyCodeID(), eventType);
            }
        } else {
            loginPresenter.login(userName, password, eventType);
        }
    }

    /**
     * The presenter's loading calls map onto the base dialog's loading view.
     */
    @Override
    public void hideLoginLoading() {
        hideLoading();
    }

    @Override
    public void showLoginLoading() {
        showLoading();
    }

    @Override
    public void toast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG)
                .show();
    }

    /**
     * GONE rather than INVISIBLE, so the error row takes no space while hidden.
     */
    private void hideErrorText() {
        errorname.setText("");
        errorname.setVisibility(View.GONE);
    }

    @Override
    public void showErrorText(String message) {
        errorname.setText(message);
        errorname.setVisibility(View.VISIBLE);
    }

    /**
     * Shown by the presenter after repeated wrong passwords; the buttons are handled by
     * onGoFindPasswordHintDialogListener.
     */
    @Override
    public void goFindPassWordHintDialog() {
        HintDialog dialog = new HintDialog(context,
                onGoFindPasswordHintDialogListener);
        dialog.setContent("您已经多次密码错误，去找回密码？");
        dialog.setLeftButtonString("继续登录");
        dialog.setRightButtonString("去找回密码");
        dialog.show();
    }

    /**
     * Also leaves an error line on the form, so it is still visible after the hint is dismissed
     * with the left button.
     */
    @Override
    public void goMobileRegisterHintDialog() {
        HintDialog dialog = new HintDialog(context,
                onGoRegisterHintDialogListener);
        dialog.setContent("您输入的手机号未注册，去手机注册？");
        dialog.setLeftButtonString("返回修改");
        dialog.setRightButtonString("去手机注册");
        dialog.show();
        showErrorText("该手机未注册");
    }

    /**
     * Checks whether SMS login is open for the entered name; the hint appears only when the check
     * returns 0, and nothing is shown otherwise.
     */
    @Override
    public void goMobileLoginHintDialog() {
        UserMobileHelper helper = new UserMobileHelper(context, null);
        helper.isOpenMobileLoginByMobile(edit_user.getText().toString(),
                new MCallBack() {

                    @Override
                    public void onCompleted(int retCode, String msg,
                            HashMap<String, Object> data) {
                        if (retCode == 0) {
                            HintDialog dialog = new HintDialog(
                                    context, onGoMobileLoginHintDialogListener);
                            dialog.setContent("密码错误，您可以发送短信登录哦");
                            dialog.setLeftButtonString("返回登录");
                            dialog.setRightButtonString("去短信登录");
                            dialog.show();
                        }
                    }
                });

    }

    /**
     * Opens the activation dialog with the URL the presenter supplied.
     */
    @Override
    public void goActivateDialog(String url) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("ActiveUrl", url);
        DialogHelper.showUserDialog("DIALOG_USER_ACTIVITY",
                data);
    }

    /**
     * Each call also requests a fresh image, so calling it again replaces the image and clears the
     * typed code.
     */
    @Override
    public void showVerifyCodeLayout() {
        verifyLayout.setVisibility(View.VISIBLE);
        verifyCodeLineImageView.setVisibility(View.VISIBLE);
        doGetVerifyImage(verifyImage);
        needverify = true;
    }

    /**
     * Marks this as a login rather than an after-register flow before asking for the real-name
     * config.
     */
    @Override
    public void showRealNameApprove() {
        UserInfoVerifyHelper.getInstance().setIsLoginAfterRegister(false);
        RealNameHelper.obtainRealNameConfigAndRegister();
    }

    @Override
    public void clearPassword() {
        edit_pwd.setText("");
    }

    /**
     * Also clears the error text; since the user watcher calls this on every change when no code
     * is needed, typing clears a shown error.
     */
    private void hideVerifyCodeLayout() {
        verifyLayout.setVisibility(View.GONE);
        verifyCodeLineImageView.setVisibility(View.GONE);
        needverify = false;
        hideErrorText();
    }

    /**
     * Fills the form from the current user when the drop-down list initialises: name, the mask if
     * a password is saved for it, and the verify row if that name needs a code.
     */
    @Override
    public void OnInitDownList() {
        UserContext uc = new UserContext(context);
        MemberInfo info = uc.getUserUtilsCurrentuser();
        if (null != info) {
            edit_user.setText(info.getName());
            String password = getPasswordByUsername(info.getName());
            if (password != null) {
                setDefaultPassword();
            } else {
                edit_pwd.setText("");
            }
            if (display_username != null) {
                display_username.setEditTextName(edit_user.getText().toString());
            }
            boolean isNeedCode = IdentityManager.getInstance().getUserIdentity()
                    .isNeedVerifyCode(info.getName());
            if (isNeedCode) {
                showVerifyCodeLayout();
            }
        }
    }

    /**
     * With a null or empty name, refills from the current user, marks that name as seen by the
     * password watcher and sets the mask; otherwise only sets the name and leaves the watchers to
     * reset the password.
     */
    public void refreshUserName(String userName) {
        if (userName == null || userName.length() <= 0) {
            UserContext uc = new UserContext(context);
            MemberInfo info = uc.getUserUtilsCurrentuser();
            if (null != info) {
                edit_user.setText(info.getName());
                lastUserName = edit_user.getText().toString();
                if (display_username != null) {
                    display_username.setEditTextName(edit_user.getText()
                            .toString());
                }
                boolean isNeedCode = IdentityManager.getInstance()
                        .getUserIdentity().isNeedVerifyCode(info.getName());
                if (isNeedCode) {
                    showVerifyCodeLayout();
                }
                // The mask is set even when no password is saved for that name;
                // onLoginButtonClicked then finds no saved password and reports the password
                // error.
                setDefaultPassword();
            }
        } else {
            edit_user.setText(userName);
        }

        // This second check uses the argument as given, not the current user's name found above.
        boolean isNeedCode = IdentityManager.getInstance().getUserIdentity()
                .isNeedVerifyCode(userName);
        if (isNeedCode) {
            showVerifyCodeLayout();
        }

        edit_user.requestFocus();
        edit_pwd.clearFocus();
        // Clear-button visibility is set only when a name was passed in.
        if (userName != null && userName.length() > 0) {
            username_clear.setVisibility(View.VISIBLE);
            password_clear.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * The flag is raised before setText so the watchers neither empty the password nor count the
     * mask as an edit; the salt argument is not used.
     */
    @Override
    public void OnSelectedItem(String username, String salt) {
        isfromusernamechanges = true;
        edit_user.setText(username);
        setDefaultPassword();
        edit_user.requestFocus();
        edit_pwd.clearFocus();
        username_clear.setVisibility(View.VISIBLE);
        password_clear.setVisibility(View.INVISIBLE);
    }

    /**
     * setText fires the password watcher, which sets isPasswordModified to true, so the flag must
     * be reset after it.
     */
    private void setDefaultPassword() {
        edit_pwd.setText(DEFAULT_PASSWORD);
        isPasswordModified = false;
    }

    /**
     * Shows loading while fetching; on success it clears the typed code, stores the new code id
     * and sets the image, while a non-zero code or a null data map ends in the fetch-failed error.
     */
    private void doGetVerifyImage(final ImageView verifyimage) {
        showLoading();
        VerifyImageHelper verifyimghelper = new VerifyImageHelper();
        verifyimghelper.getLoginVerifyImage(new MCallBack() {

            @Override
            public void onCompleted(int retCode, String msg,
                    HashMap<String, Object> data) {
                hideLoading();
                Bitmap bitmap = null;
                if (retCode == 0) {
                    try {
                        verify_code.setText("");
                        String codeID = (String) data.get("CodeID");
                        setVerifyCodeID(codeID);
                        bitmap = (Bitmap) data.get("VerifyImage");
                        verifyimage.setImageBitmap(bitmap);
                    } catch (NullPointerException e) {
                        showErrorText("获取验证码失败");
                    }
                } else {
                    showErrorText("获取验证码失败");
                }
            }
        });
    }

    public String getVerifyCodeID() {
        return codeid;
    }

    public void setVerifyCodeID(String codeid) {
        this.codeid = codeid;
    }

    /**
     * Reports the cancelled login to the SDK listener.
     */
    private void onLoginCancelled() {
        // 3: 取消登录
        TcyListenerWrapper.getInstance().onCallback(TcySDKListener.LOGIN_CANCALED, "取消登录", null);
    }

    /**
     * Scans the saved members in order and returns the password of the first exact, case-sensitive
     * name match, or null; e.g. saved "Abc" does not match "abc". The local UserContext hides the
     * context field, hence this.context.
     */
    private String getPasswordByUsername(String username) {
        UserContext context = new UserContext(this.context);
        ArrayList<MemberInfo> userList = context.getMembers();
        for (int i = 0; i < userList.size(); i++) {
            MemberInfo member = userList.get(i);
            if (member.getName().equals(username)) {
                return member.getPassword();
            }
        }
        return null;
    }

    public void setIsFromUserCenter(boolean isFromUserCenter) {
        this.isFromUserCenter = isFromUserCenter;
    }

    /**
     * Opens the SMS login dialog, passing the field text only when it looks like a phone number.
     */
    private void switchToMobileLoginDialog() {
        close();
        HashMap<String, Object> data = new HashMap<String, Object>();
        // 标志从哪里过来
        data.put("DialogString",
                "DIALOG_USER_SWITCHACCOUNT");
        if (StringUtils.isPhoneNumber(edit_user.getText()
                .toString())) {
            data.put("LoginingUserName",
                    edit_user.getText().toString());
        }

        DialogHelper.showUserDialog("DIALOG_MOBILE_SMS_LOGINS",
                data);
    }

    @Override
    public void close() {
        // Dismisses only when the context is a non-finishing Activity; otherwise the dialog and
        // its reference are kept. Dismissing runs the listener that clears isShowing.
        if (context != null && context instanceof Activity
                && !((Activity) context).isFinishing()) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

}
