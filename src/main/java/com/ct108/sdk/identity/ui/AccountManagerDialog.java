package com.ct108.sdk.identity.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.R;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.logic.AccountManagerHelper;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;

import java.util.HashMap;

/**
 * 账号管理（用户中心）：登录名、手机、微信、QQ、密码和实名各一行，点击进入对应的对话框
 */
public class AccountManagerDialog extends BaseDialog implements View.OnClickListener,
        AccountManagerHelper.AccountManagerListener {
    private static final String DIALOG_NAME = "DIALOG_USER_CENTER";
    /**
     * Shared by every instance, so a second show() is ignored while any user-center dialog is
     * open, until it is dismissed.
     */
    private static boolean isShowing = false;
    private FrameLayout layout;
    private View usernameLayout;
    private TextView usernameTextView;
    private TextView mobileTextView;
    private TextView weixinTextView;
    private TextView qqTextView;
    private View passwordLayout;
    private TextView passwordTextView;
    private TextView authorTextView;
    private AccountManagerHelper helper;

    public AccountManagerDialog(Context context, String dialogString) {
        super(context, dialogString);
        // The helper reports back through this dialog's listener methods, which write into views
        // that init() looks up.
        helper = new AccountManagerHelper(context, this);
        init();
    }

    private void init() {
        layout = findFrameLayoutByName("ct108_usercenter_frame");
        usernameLayout = findViewByName(layout, "usernameLinearLayout");
        usernameTextView = (TextView) findViewByName(layout, "usernameTextView");
        mobileTextView = (TextView) findViewByName(layout, "mobileTextView");
        weixinTextView = (TextView) findViewByName(layout, "weixinTextView");
        qqTextView = (TextView) findViewByName(layout, "qqTextView");
        // Kept so the password row can be enabled or disabled by showModifyPasswordAvailable and
        // showModifyPasswordNotAvailable.
        passwordLayout = setOnClickListener(layout, "passwordLinearLayout", this);
        passwordTextView = (TextView) findViewByName(layout, "passwordTextView");
        authorTextView = (TextView) findViewByName(layout, "authorTextView");
        setOnClickListener(layout, "mobileLinearLayout", this);
        setOnClickListener(layout, "weixinLinearLayout", this);
        setOnClickListener(layout, "qqLinearLayout", this);
        setOnClickListener(layout, "idcardAuthorLinearLayout", this);
        setOnClickListener(layout, "shutdown_dialog", this);
        setOnClickListener(layout, "back", this);
        // INVISIBLE rather than GONE, so the header keeps its layout when there is no previous
        // dialog to return to.
        if (!needBackButton()) {
            findViewByName(layout, "back").setVisibility(View.INVISIBLE);
        }
    }

    public void show() {
        if (isShowing) {
            return;
        }
        isShowing = true;
        // These tabs are filled before the dialog is created, so their text is already set when it
        // first appears.
        helper.initUserNameTab();
        helper.initPhoneTab();
        helper.initPasswordTab();
        helper.initRealNameTab();
        dialog = Utility.createAlertDialog(context, layout);
        dialog.show();
        // Any dismissal, whether from close(), back or shutdown, clears the flag so the dialog can
        // be shown again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }
        });
        // Returning true consumes the back key, so only onBack runs and the dialog is not also
        // cancelled on its own.
        dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
            @Override
            public boolean onBackKeyClicked() {
                onBack();
                return true;
            }
        });
        // Runs after the dialog is shown, unlike the other tab initialisers.
        helper.initWeixinAndQQTab();
    }

    /**
     * Invoked through onExcuteClick; the annotation name must match the id name registered in
     * init().
     */
    @InjectHandlerEvent(name = "mobileLinearLayout")
    private void onPhoneClick() {
        helper.onBtnPhoneClick();
    }

    @InjectHandlerEvent(name = "weixinLinearLayout")
    private void onWeixinClick() {
        helper.onBtnWeixinClick();
    }

    @InjectHandlerEvent(name = "qqLinearLayout")
    private void onQqClick() {
        helper.onBtnQqClick();
    }

    @InjectHandlerEvent(name = "passwordLinearLayout")
    private void onPasswordClick() {
        helper.onModifyPwdClick();
    }

    @InjectHandlerEvent(name = "idcardAuthorLinearLayout")
    private void onRealNameClick() {
        helper.onRealNameClick();
    }

    @InjectHandlerEvent(name = "back")
    private void onBack() {
        close();
        // Reopens the dialog that opened this one, if there is one.
        if (needBackButton()) {
            DialogHelper.showUserDialog(dialogString);
        }
    }

    @InjectHandlerEvent(name = "shutdown_dialog")
    private void onShutDown() {
        close();
    }

    /**
     * 关闭账号管理并打开下一个对话框，下一个对话框返回时回到账号管理
     */
    private void goDialog(String dialogName, String goal) {
        // Closes this dialog first so that only the next one is on screen.
        close();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Passes this dialog's name as the next dialog's DialogString, so its back button returns
        // to the user center.
        params.put("DialogString", DIALOG_NAME);
        params.put("IsFromUserCenter", true);
        // A null goal leaves the GOAL key out of the map.
        if (goal != null) {
            params.put("GOAL", goal);
        }
        DialogHelper.showUserDialog(dialogName, params);
    }

    private String getStringByName(String name) {
        return PackageUtilsInCommon.findStringByName(name);
    }

    @Override
    public void hideUserName() {
        usernameLayout.setVisibility(View.GONE);
    }

    @Override
    public void showUserName(String userName) {
        usernameLayout.setVisibility(View.VISIBLE);
        usernameTextView.setText(userName);
    }

    @Override
    public void showMobileBoundUnopen(String mobilePhone) {
        // Bound but not opened for login: shows the number followed by a hint.
        mobileTextView.setText(mobilePhone + " " + getStringByName("ct108_open_mobile_login"));
    }

    @Override
    public void showMobileBound(String mobilePhone) {
        mobileTextView.setText(mobilePhone);
    }

    @Override
    public void showMobileUnbound() {
        mobileTextView.setText(getStringByName("ct108_not_bind"));
    }

    @Override
    public void hideWxBound() {
        weixinTextView.setText(getStringByName("ct108_not_bind"));
    }

    @Override
    public void hideQQBound() {
        qqTextView.setText(getStringByName("ct108_not_bind"));
    }

    @Override
    public void showWxBound(String nickName) {
        weixinTextView.setText(nickName);
    }

    @Override
    public void showQqBound(String nickName) {
        qqTextView.setText(nickName);
    }

    @Override
    public void showBindPhonePageForBindPhone() {
        goDialog("OPEN_MOBILE_LOGIN", "GOAL_BINDPHONE");
    }

    @Override
    public void showCheckSecuredPwdPageForBindPhone() {
        goDialog("DIALOG_CHECK_SECUREPWD", "GOAL_BINDPHONE");
    }

    @Override
    public void showBindPhonePageForModifyPwd() {
        // The hint toast is shown before this dialog is closed and the bind-phone dialog opens.
        Ct108Toast.makeText(context, context.getString(R.string.ct108_toast_bindphone_modifypwd), Toast.LENGTH_SHORT).show();
        goDialog("OPEN_MOBILE_LOGIN", "GOAL_MODIFYPASSWORD");
    }

    @Override
    public void showCheckSecuredPwdPageForModifyPwd() {
        goDialog("DIALOG_CHECK_SECUREPWD", "GOAL_MODIFYPASSWORD");
    }

    @Override
    public void showBindPhoneisBoundMobilePage() {
        goDialog("DIALOG_USER_MOBILEBINDED", null);
    }

    @Override
    public void showRealNameDialog() {
        goDialog("DIALOG_USER_REAL_NAME", null);
    }

    @Override
    public void showNotRealName() {
        authorTextView.setText(getStringByName("ct108_not_author"));
    }

    @Override
    public void showRealNameRegister(String idCard) {
        authorTextView.setText(idCard);
    }

    @Override
    public void showToastMsg(String msg) {
        Ct108Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showWxIsBound() {
        showToastMsg(getStringByName("ct108_bind_success"));
    }

    @Override
    public void showQqIsBound() {
        showToastMsg(getStringByName("ct108_bind_success"));
    }

    @Override
    public void showProgressDialog() {
        showLoading();
    }

    @Override
    public void hideProgressDialog() {
        hideLoading();
    }

    @Override
    public void showModifyPasswordAvailable() {
        passwordLayout.setEnabled(true);
        passwordTextView.setText(getStringByName("ct108_modify"));
    }

    @Override
    public void showModifyPasswordNotAvailable() {
        // A disabled row gets no clicks, so onPasswordClick cannot run until the password becomes
        // modifiable.
        passwordLayout.setEnabled(false);
        passwordTextView.setText(getStringByName("ct108_bindphone_for_modifypwd"));
    }

    @Override
    public void switchToModifyPwdByPhone() {
        goDialog("DIALOG_USER_MODIFYPWDBYPHONE", null);
    }

    @Override
    public void switchToModifyPwdByLoginState() {
        goDialog("DIALOG_USER_MODIFYPWDBYPASSWORD", null);
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view's id to the annotated handler with the same id name.
        onExcuteClick(this, v.getId());
    }
}
