/*
 * Shows a dialog in which the user confirms the mobile number on their profile by requesting an
 * SMS code and submitting it. init builds the view once and shows the masked number. show wraps
 * that view in an alert dialog, and a static flag keeps a second one from opening while one is
 * visible. Clicks go through onClick to onExcuteClick, and the handlers below carry
 * InjectHandlerEvent names that match the view names registered in init. Sending uses
 * SmsCodeSender, whose countdown relabels the request button. Submitting uses UserMobileHelper,
 * and on success this dialog closes and opens MODIFY_MOBILE_LOGIN.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.common.VerifyDataType;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnMobileLoginListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

import java.util.HashMap;

/**
 * 类描述：验证已绑手机号
 */
public class VerifyHadBindMobileDialog extends BaseDialog implements View.OnClickListener, OnSendSmsCodeListener, OnMobileLoginListener {

    /**
     * Created in show, so it stays null until the first show; close checks for that.
     */
    private Dialog dialog;
    private View view;
    /**
     * Static, so it is shared by all instances. show sets it and the dismiss listener clears it,
     * so a show call while any instance is visible returns without doing anything.
     */
    private static boolean isShowing = false;
    /**
     * Chooses where back leads and whether success passes IsFromUserCenter to the next dialog.
     */
    private boolean isFromUserCenter = false;

    private TextView get_verify_code;
    private EditText verify_code;
    private TextView phone_num;
    private TextView errorinputtext;
    /**
     * Cleared on the first countdown tick and set again when the countdown finishes.
     */
    private boolean isbuttonclickable = true;

    public VerifyHadBindMobileDialog(Context context, String trigger) {
        super(context, trigger);
        init();
    }

    /**
     * isFromUserCenter : 是否从个人中心的入口来到当前类（后退时返回个人中心，所以需要当前入口的标识）。
     * @param context
     * @param trigger
     * @param isFromUserCenter
     */
    public VerifyHadBindMobileDialog(Context context, String trigger,boolean isFromUserCenter) {
        super(context, trigger);
        init();
        // Assigned after init, which does not read it, so the order has no effect.
        this.isFromUserCenter = isFromUserCenter;
    }

    private void init() {
        // The view is inflated once per instance and reused by every show of that instance.
        view = findFrameLayoutByName("ct108_verify_hadbind_mobile");
        setOnClickListener(view, "commit", this);
        // setOnClickListener returns the view it registered, kept here so countdown ticks can
        // rewrite its text.
        get_verify_code = (TextView) setOnClickListener(view, "acquire_verify_bind", this);
        phone_num = (TextView) findViewByName(view, "phoneNumber");
        verify_code = (EditText) findViewByName(view, "phone_find_verify_code");
        errorinputtext = (TextView) findViewByName(view, "errortext");
        setOnClickListener(view, "shutdown_button", this);
        setOnClickListener(view, "back", this);
        // When no back button is wanted, the back view keeps its listener but is only made
        // invisible.
        if (!needBackButton()) {
            findViewByName(view, "back").setVisibility(View.INVISIBLE);
        }
        // The raw number comes from the cached profile and is masked by getHidePhone for display
        // only; sendSmsCode reads it again unmasked.
        String mobile = StringUtils.getHidePhone(ProfileManager.getInstance().getUserProfile().getMobile());
        phone_num.setText(mobile);
    }

    public void show() {
        if(isShowing)
            return;
        isShowing = true;
        dialog = Utility.createAlertDialog(context, view);
        dialog.show();
        // Dialog.cancel in close also dismisses, so both closing paths reset the static flag here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }
        });
        dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
            @Override
            public boolean onBackKeyClicked() {
                // With a back button, the key navigates back and returns true; otherwise the
                // dialog is closed and false is returned to the listener.
                if (needBackButton()) {
                    onBack();
                    return true;
                } else {
                    close();
                    return false;
                }
            }
        });
        
        Countdown count = Countdown.get(5);
        if (count != null && !count.isOverTime()) {
            
        }

    }

    @Override
    public void close() {
        // Guards calls made before show has created the dialog.
        if (null != dialog) {
            dialog.cancel();
        }
    }

    public View getview() {
        return view;
    }

    /**
     * 方法描述：设置验证界面下的错误信息显示 其中true表示显示errorinputtext；false表示隐藏；
     */
    private void SetErrorHint(boolean isshow, String errortext) {
        // Hiding clears the text and uses INVISIBLE rather than GONE, so the hint keeps its layout
        // space.
        if (isshow) {
            errorinputtext.setText(errortext);
            errorinputtext.setVisibility(View.VISIBLE);
        } else {
            errorinputtext.setText("");
            errorinputtext.setVisibility(View.INVISIBLE);
        }
    }

    public void onPhoneNumChanged(String phonenum){
        Countdown verifyHadBindMobileData = Countdown.get(0);
        if (verifyHadBindMobileData != null && verifyHadBindMobileData.getLastOperationInfo() != phonenum){
            verifyHadBindMobileData.setCount(-1);
        }
    }

    @InjectHandlerEvent(name = "shutdown_button")
    private void shutdown() {
        close();
    }

    @InjectHandlerEvent(name = "back")
    private void onBack() {
        // Closes first, then reopens the dialog named by the inherited dialogString; from the user
        // center it also passes DialogString DIALOG_USER_CENTER.
        close();
        if (isFromUserCenter) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("DialogString", "DIALOG_USER_CENTER");
            DialogHelper.showUserDialog(dialogString, data);
        } else {
            DialogHelper.showUserDialog(dialogString);
        }
    }

    @InjectHandlerEvent(name = "commit")
    private void onCommit() {
        final String verifycode = verify_code.getText().toString();
        // Only an empty code is rejected here; any other text goes to the server unchanged.
        if (verifycode.equals("")) {
            SetErrorHint(true, "验证码不符合规范");
            return;
        }
        // Clears any earlier error before the request; the loading shown next is hidden in
        // OnMobileCompleted.
        SetErrorHint(false, null);
        showLoading();
        // A new helper is built for each submit, with this dialog as its result listener.
        UserMobileHelper userMobileHelper = new UserMobileHelper(context,dialog);
        userMobileHelper.setOnMobileLoginListener(this);
        userMobileHelper.verifyHadBindMobile(verifycode);
    }

    @InjectHandlerEvent(name = "acquire_verify_bind")
    private void onSendSmsCode() {
        sendSmsCode();
    }

    /**
     * 方法描述：是否可点击按钮
     */
    private void setButtonClickable(boolean clickable) {
        isbuttonclickable = clickable;
    }

    @Override
    public void onClick(View v) {
        onExcuteClick(this, v.getId());
    }

    @Override
    public void onSendSmsCodeCompleted(boolean result, String errorMsg, int risktype) {
        hideLoading();
        if (!result) {
            // A null or empty message is replaced with "未知错误" (unknown error); on success only the
            // loading is hidden.
            SetErrorHint(true, (errorMsg == null || errorMsg.equals("")) ? "未知错误" : errorMsg);
        }
    }

    @Override
    public void onRequestStartSendSms() {
        showLoading();
    }

    @Override
    public void onBerforSendSms() {
        hideLoading();
    }

    @Override
    public void OnMobileCompleted(boolean result, String errorMsg, HashMap<String, Object> data) {
        hideLoading();
        // Success marks VERIFY_HADBIND_MOBILE as the source and adds IsFromUserCenter YES only for
        // the user center entry.
        if (result) {
            close();
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("DialogString", "VERIFY_HADBIND_MOBILE");
        if (isFromUserCenter) {
            hashMap.put("IsFromUserCenter", "YES");
        }
        DialogHelper.showUserDialog("MODIFY_MOBILE_LOGIN", hashMap);
        } else {
            // The server message is shown as given.
            SetErrorHint(true, errorMsg);
        }
    }

    /**
     * 方法描述：发送验证码
     */
    private void sendSmsCode() {
        String mobile = ProfileManager.getInstance().getUserProfile().getMobile();
        // The unmasked number must pass isPhoneNumber before any request is made.
        if (!StringUtils.isPhoneNumber(mobile)) {
            SetErrorHint(true, "手机号不符合规范");
            return;
        }
        // Each tick writes the countdown text onto the request button; the first tick clears the
        // clickable flag and the finish restores it.
        SmsCodeSender sender = new SmsCodeSender(new OnCountdownListener() {
            @Override
            public void onCount(int count, String text) {
                get_verify_code.setText(text);
                if (isbuttonclickable) {
                    setButtonClickable(false);
                }
            }

            @Override
            public void onCountDownFinished() {
                setButtonClickable(true);
            }
        });
        // Loading and failure callbacks from the sender come back to the methods of this dialog.
        sender.setOnSendSmsCodeListener(this);
        // The user id is sent as a decimal string; VERIFY_BIND_MOBILE and true are passed to the sender as they
        // are.
        sender.sendSmsCode(true, VerifyDataType.VERIFY_BIND_MOBILE, mobile, ProfileManager.getInstance().getUserProfile().getUserId()+"");

    }

}
