/*
 * Runs a one-key account registration and then, depending on channel configuration, either shows a
 * dialog with the generated username and password or logs straight in. register() starts a
 * Register with this object as its RegisterCompleted listener, so the flow continues in
 * onRegisterSucceed or onRegisterFailed. On the dialog path, InitUI builds and shows the dialog
 * and saves a screenshot of it once it is shown. Its buttons and the back key log in with the last
 * saved user through onLogin, then start real-name registration. The static isShowing flag is
 * shared by all instances, and isload records that the revise path was taken. Event points are
 * recorded for the register step and the login step.
 */
package com.ct108.sdk.identity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.core.RequestHelper;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnGetRealNameConfigListener;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.listener.RegisterCompleted;
import com.ct108.sdk.identity.logic.RealNameHelper;
import com.ct108.sdk.identity.logic.Register;
import com.ct108.sdk.identity.logic.UserInfoVerifyHelper;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.ct108.sdk.identity.tools.ScreenShot;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.CommonData;
import com.uc108.mobile.basicexperience.CommonResultMsg;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;

public class RegisterOnekeyDialog extends BaseDialog implements View.OnClickListener, RegisterCompleted {

    /**
     * Created only in InitUI and cleared by close(), so it stays null on the direct-login path.
     */
    private Dialog dialog;
    private TextView reviseInfoTv;
    private FrameLayout layout;
    /**
     * Static, so one instance's visible dialog makes another instance's InitUI return before it
     * creates a dialog. It is set to true just before show() and reset to false by the dismiss
     * listener.
     */
    private static boolean isShowing;
    /**
     * Becomes true once the revise button is clicked. After that, the play and close buttons and
     * the back key only close the dialog, and no second login is started.
     */
    private boolean isload = false;
    /**
     * Records which entry point started the registration. It is read only when failure messages
     * are built for the event points.
     */
    private boolean isShowLoding = false;
    /**
     * Stays null unless the constructor was asked for health advice. InitUI hides the advice
     * TextView while this is null.
     */
    private String healthyText = null;

    public RegisterOnekeyDialog(Context context, boolean needHealthyAdvice) {
        super(context, null);
        if (needHealthyAdvice) {
            healthyText = PackageUtilsInCommon.findStringByName("ct108_healthy_advice_portrait");
        }
    }

    public RegisterOnekeyDialog(Context context) {
        this(context, false);
    }

    /**
     * The view is inflated and filled on every call, even when isShowing makes the method return
     * before a dialog is created.
     */
    private void InitUI(final String username, final String password) {
        LayoutInflater inflater = LayoutInflater.from(context);
        layout = (FrameLayout) inflater.inflate(PackageUtilsInCommon.getIdByName(context, "layout", "ct108_register_onekey"), null);
        reviseInfoTv = (TextView) layout.findViewById(PackageUtilsInCommon.getIdByName(context, "id", "alter_now"));
        reviseInfoTv.setOnClickListener(this);
        // The revise button is made INVISIBLE, so it keeps its space, when this channel allows
        // real-name registration and the certification info asks for the real-name dialog after
        // login.
        if (!ChannelConfigHelper.getInstance().isForbidTcyRealnameRegister()
                && CT108SDKManager.getInstance().getCertificationInfo().isShowRealNameDialogAfterLogin()) {
            reviseInfoTv.setVisibility(View.INVISIBLE);
        }

        layout.findViewById(PackageUtilsInCommon.getIdByName(context, "id", "playgame_now")).setOnClickListener(this);
        layout.findViewById(PackageUtilsInCommon.getIdByName(context, "id", "shutdown_dialog")).setOnClickListener(this);
        ((TextView) layout.findViewById(PackageUtilsInCommon.getIdByName(context, "id", "one_key_name"))).setText(username);
        ((TextView) layout.findViewById(PackageUtilsInCommon.getIdByName(context, "id", "one_key_password"))).setText(password);
        if (healthyText == null) {
            layout.findViewById(PackageUtilsInCommon.getIdByName(context, "id", "healthyAdviceTv")).setVisibility(View.GONE);
        } else {
            ((TextView) layout.findViewById(PackageUtilsInCommon.getIdByName(context, "id", "healthyAdviceTv"))).setText(healthyText);
        }
        // Stretches the advice layout to the full display size in pixels. Its layout params must
        // be FrameLayout.LayoutParams for the cast to succeed.
        View healthyAdviceLayout = findViewByName(layout, "healthyAdviceLayout");
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        FrameLayout.LayoutParams healthyAdviceParams = (FrameLayout.LayoutParams) healthyAdviceLayout.getLayoutParams();
        healthyAdviceParams.width = dm.widthPixels;
        healthyAdviceParams.height = dm.heightPixels;
        healthyAdviceLayout.setLayoutParams(healthyAdviceParams);
        // Stops a second dialog from being created while any instance's dialog is on screen.
        if (isShowing) {
            return;
        }
        // 0.创建Dialog
        dialog = Utility.createAlertDialog(context, layout);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                ScreenShot.doScreenShotAndSave(context, dialog, username);
            }
        });
        // The dialog is only shown for a live Activity context. Otherwise it is created but never
        // shown, the dismiss listener is never set, and isShowing stays false.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            isShowing = true;
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    isShowing = false;
                }
            });
            // The back key starts a login unless the revise path already started one. The callback
            // closes the dialog and starts real-name registration only when extraCode is 0. The
            // listener returns false in every case.
            dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

                @Override
                public boolean onBackKeyClicked() {
                    if (!isload) {
                        onLogin(context, new MCallBack() {

                            @Override
                            public void onCompleted(int extraCode, String resultMsg, HashMap<String, Object> extraStr) {
                                close();
                                if (extraCode == 0) {
                                    RealNameHelper.realNameRegister();
                                }
                            }
                        });
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Same registration as showOneKeyRegister but without the loading indicator. isShowLoding
     * records which of the two was used.
     */
    public void registerWithoutLoading() {
        isShowLoding = false;
        register();
    }

    public void showOneKeyRegister() {
        isShowLoding = true;
        showLoading();
        register();
    }

    /**
     * A new Register is made on each call. The step-1 point is recorded before chooseRegister, and
     * the outcome comes back through onRegisterSucceed or onRegisterFailed on this object.
     */
    private void register() {
        Register register = new Register(context);
        register.setRegisterCompleted(this);
        BasicEventUtil.onPoint(EventType.TCY_ACCOUNT_DO_LOGIN_STEP1_REGISTER);
        register.chooseRegister(EventType.TCY_ACCOUNT_DO_LOGIN_STEP1_REGISTER);
    }

    @Override
    public void onClick(View v) {
        // Resource ids are looked up by name on every click and compared with the clicked view's
        // id.
        int id = v.getId();
        if (PackageUtilsInCommon.getIdByName(context, "id", "alter_now") == id) {
            // isload is set before the login result is known, so the play and close buttons only
            // close the dialog afterwards, even if this login fails.
            isload = true;
            showLoading();
            onLogin(context, new MCallBack() {

                @Override
                public void onCompleted(int extraCode, String resultMsg, HashMap<String, Object> extraStr) {
                    hideLoading();
                    // On success this opens the modify-username-and-password dialog, passing this
                    // dialog's name under DialogString, and then closes. On failure a toast is
                    // shown and this dialog stays open.
                    if (extraCode == 0) {
                        HashMap<String, Object> param = new HashMap<String, Object>();
                        param.put("DialogString", "DIALOG_USER_REGISTER_ONEKEY");
                        DialogHelper.showUserDialog("DIALOG_MODIFY_USERNAME_AND_PASSWORD", param);
                        close();
                    } else {
                        Ct108Toast.makeText(context, "\u767b\u5f55\u540d\u5df2\u88ab\u4fee\u6539\uff0c\u767b\u5f55\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (PackageUtilsInCommon.getIdByName(context, "id", "playgame_now") == id
                || PackageUtilsInCommon.getIdByName(context, "id", "shutdown_dialog") == id) {
            // Unlike the back key, this callback starts real-name registration whatever extraCode
            // the login returned.
            if (!isload) {
                showLoading();
                onLogin(context, new MCallBack() {

                    @Override
                    public void onCompleted(int extraCode, String resultMsg, HashMap<String, Object> extraStr) {
                        hideLoading();
                        close();
                        RealNameHelper.realNameRegister();
                    }
                });
            } else {
                close();
            }
        }
    }

    @Override
    public void onRegisterSucceed(final String username, final String password) {
        hideLoading();
        if (ChannelConfigHelper.getInstance().isSupoort("showonekeyregisterdialog")) {
            // When real-name registration is forbidden the dialog is built at once. Otherwise it
            // waits until the real-name config request calls onShow.
            if (ChannelConfigHelper.getInstance().isForbidTcyRealnameRegister()) {
                InitUI(username, password);
            } else {
                RealNameHelper helper = new RealNameHelper();
                helper.obtainRealNameConfigForOnekeyDialog(RealNameHelper.SCENE_AFTER_LOGIN, new OnGetRealNameConfigListener() {

                    @Override
                    public void onShow() {
                        InitUI(username, password);
                    }
                });
            }

            // This toast is shown right away, whether or not InitUI has run or the dialog has
            // appeared.
            Ct108Toast.makeText(context, "\u767b\u5f55\u540d\u5bc6\u7801\u5df2\u622a\u56fe\u4fdd\u5b58\u5230\u76f8\u518c", Toast.LENGTH_LONG).show();
        } else {
            // Direct-login path: a register success with code 200 is recorded, a toast is shown,
            // and the last saved user is logged in under the step-2 event type.
            CommonData commonData = new CommonData();
            commonData.resultMsg = "一键注册成功";
            commonData.requestUrl = RequestHelper.getInstance().getSdkBaseUrl() + "Register/Register";
            commonData.resultCode = 200;

            BasicEventUtil.onPoint(EventType.TCY_ACCOUNT_DO_LOGIN_STEP1_REGISTER, commonData);
            Ct108Toast.makeText(context, "\u606d\u559c\u60a8\uff0c\u6ce8\u518c\u6210\u529f", Toast.LENGTH_LONG).show();
            close();
            BasicEventUtil.onPoint(EventType.TCY_ACCOUNT_DO_LOGIN_STEP2_LOGIN);
            onLogin(context, new MCallBack() {

                @Override
                public void onCompleted(int extraCode, String resultMsg, HashMap<String, Object> extraStr) {
                    hideLoading();
                    CommonData commonData = new CommonData();
                    commonData.requestUrl = RequestHelper.getInstance().getSdkBaseUrl() + "login/authorizeandcurrentuser";
                    // onLogin always passes an empty resultMsg after a real login, so a successful
                    // step-2 event carries an empty message. On failure the message is resultMsg,
                    // the SDK in use and the flag joined by '&', for example
                    // "&sdk&isShowLoading=true".
                    if (extraCode == 0) {
                        commonData.resultCode = 200;
                        commonData.resultMsg = resultMsg;
                        BasicEventUtil.onPoint(EventType.TCY_ACCOUNT_DO_LOGIN_STEP2_LOGIN, commonData);
                        UserInfoVerifyHelper.getInstance().setIsLoginAfterRegister(true);
                        RealNameHelper.obtainRealNameConfigAndRegister();
                    } else {
                        commonData.resultCode = 1000;
                        commonData.commonResultMsg = new CommonResultMsg();
                        commonData.commonResultMsg.extraCode = extraCode;
                        commonData.commonResultMsg.extraMsg = resultMsg + "&" + CT108SDKManager.getInstance().getConfigurator().getSdkUsing() + "&isShowLoading="
                                + isShowLoding;
                        BasicEventUtil.onPoint(EventType.TCY_ACCOUNT_DO_LOGIN_STEP2_LOGIN, commonData);
                    }
                    close();
                }
            }, EventType.TCY_ACCOUNT_DO_LOGIN_STEP2_LOGIN);
        }
    }

    @Override
    public void onRegisterFailed(int code, String msg) {
        // The failure is recorded as code 1000 with the register URL, and the message adds the SDK
        // in use and the isShowLoding flag. The user is then sent to the normal register dialog.
        CommonData commonData = new CommonData();
        commonData.requestUrl = RequestHelper.getInstance().getSdkBaseUrl() + "Register/Register";
        commonData.resultCode = 1000;
        commonData.commonResultMsg = new CommonResultMsg();
        commonData.commonResultMsg.extraCode = code;
        commonData.commonResultMsg.extraMsg = "" + "一键注册失败" + CT108SDKManager.getInstance().getConfigurator().getSdkUsing() + "&isShowLoading=" + isShowLoding;

        BasicEventUtil.onPoint(EventType.TCY_ACCOUNT_DO_LOGIN_STEP1_REGISTER, commonData);
        hideLoading();
        Ct108Toast.makeText(context, "\u6ce8\u518c\u5931\u8d25:" + msg, Toast.LENGTH_LONG).show();
        DialogHelper.showUserDialog("DIALOG_USER_REGISTER_NORMAL");
    }

    @Override
    public void onDestroy() {
        // Lifecycle teardown only dismisses the dialog. It does not reset isShowing directly; the
        // dismiss listener does that.
        close();
    }

    @Override
    public void close() {
        // Dismissal is skipped when the context is not an Activity.
        // In that case dialog keeps its reference.
        if (context instanceof Activity) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    /**
     * Overload that passes no event type to the login helper.
     */
    private void onLogin(Context context, MCallBack mCallBack) {
        onLogin(context, mCallBack, null);
    }

    /**
     * Logs in with the name and password of the last saved UserInfo. If there is no saved user or
     * its name is empty, the callback runs at once with -1 and a fixed message, and no login
     * request is made. On completion the helper's result text and extras are dropped, so the
     * callback gets extraCode, an empty string and null. mCallBack may be null.
     */
    private void onLogin(Context context, final MCallBack mCallBack, final EventType eventType) {
        UserInfo userInfo = Ct108UserUtils.getLastUserInfo();
        if (userInfo != null) {
            String account = userInfo.getName();
            if (account != null && !TextUtils.isEmpty(account)) {
                String password = userInfo.getPassword();
                UserLoginHelper helper = new UserLoginHelper(context);
                helper.setLoginCompleted(new OnLoginCompletedListener() {

                    @Override
                    public void onLoginCompleted(int extraCode, String result, HashMap<String, Object> extraStr) {
                        if (mCallBack != null) {
                            mCallBack.onCompleted(extraCode, "", null);
                        }
                    }
                });
                helper.login(account, password, eventType);
            } else {
                if (mCallBack != null) {
                    mCallBack.onCompleted(-1, "\u672a\u627e\u5230\u7528\u6237\u4fe1\u606f", null);
                }
            }
        } else {
            if (mCallBack != null) {
                mCallBack.onCompleted(-1, "\u672a\u627e\u5230\u7528\u6237\u4fe1\u606f", null);
            }
        }
    }
}
