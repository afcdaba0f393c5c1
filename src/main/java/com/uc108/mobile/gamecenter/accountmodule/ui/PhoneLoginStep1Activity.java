/*
 * First step of SMS login: it collects and checks a phone number, then decides whether the user
 * goes on to the login code screen or to registration. If a countdown for the same number is still
 * running, doNext goes straight to PhoneLoginStep2Activity. Otherwise it chains network calls,
 * each started from the previous callback: hasOpenMobileLogin first, then either getVerifyCode for
 * a login code or getRegVerifyCode for a registration code. The progress dialog shown in doNext
 * stays open through this chain and is dismissed only in the last callback or on a network error.
 * The login-status and login-code requests each report a start point and a result point through
 * BasicEventUtil.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ct108.sdk.core.RequestHelper;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.listener.OnSendSmsLoginListener;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.identity.tools.Countdown;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.CommonData;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.gamecenter.accountmodule.R;
import com.uc108.mobile.gamecenter.accountmodule.ui.widget.PhoneTextWatcher;

import java.util.HashMap;

public class PhoneLoginStep1Activity extends BaseActivity {

    /**
     * Clear button whose visibility follows focus and text; tapping it empties the field.
     */
    private ImageView ivPhoneNumClear;
    private EditText etPhoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login_step1);
        initUi();
        EventUtil.onEvent("verify_code_login_step1");
    }

    private void initUi() {
        ivPhoneNumClear = (ImageView) findViewById(R.id.iv_phoneNum_clear);

        etPhoneNum = (EditText) findViewById(R.id.et_phoneNum);
        etPhoneNum.addTextChangedListener(new PhoneTextWatcher(etPhoneNum, ivPhoneNumClear));
        etPhoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // INVISIBLE rather than GONE keeps the icon's layout space, so the field does not
                // shift when the icon appears.
                ivPhoneNumClear.setVisibility(hasFocus && etPhoneNum.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    public void onViewClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ibtn_back) {
            finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
        } else if (viewId == R.id.iv_phoneNum_clear) {
            etPhoneNum.setText("");
        } else if (viewId == R.id.btn_next) {
            doNext();
        }
    }

    private void doNext() {
        //去除空格
        String mobile = etPhoneNum.getText().toString().trim().replace(" ", "");

        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToastNoRepeat(R.string.tips_pleaseinputphone);
            return;
        }

        if (!StringUtils.isPhoneNumber(mobile)) {
            ToastUtils.showToastNoRepeat(R.string.tips_phonenotregulation);
            return;
        }

        // Countdown 7 is also the one PhoneLoginStep2Activity attaches to, so a code sent recently
        // for this number is reused instead of sending another.
        Countdown countdown = Countdown.get(7);
        // A missing or expired countdown, or one started for another number, means a fresh check
        // and a new code are needed.
        if (countdown == null || countdown.isOverTime() || countdown.isChangeOperator(mobile)) {
            mContext.showProgressDialog(getString(R.string.loading), false);
            //查询该手机号是否已开启手机登录
            hasOpenMobileLogin(mobile);
        } else {
            // This path opens step 2 without the showdialog extra that getVerifyCode sets.
            Intent intent = new Intent(mContext, PhoneLoginStep2Activity.class);
            intent.putExtra("mobile", mobile);
            startActivity(intent);
            mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
            // Step 1 closes itself, so leaving step 2 does not return to this screen.
            finish();
        }
    }

    private void hasOpenMobileLogin(final String mobile){
        CommonData data = new CommonData();
        data.requestUrl = RequestHelper.getInstance().getSdkBaseUrl() + "User/IsOpenMobileLoginByMobile";
        // Start point for the check; the callback reports the result under the same event type and
        // URL.
        BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_VERIFYPHONE, data);

        (new UserMobileHelper()).isOpenMobileLoginByMobile(mobile, new MCallBack() {
            @Override
            public void onCompleted(int status, String message, HashMap<String, Object> extData) {
                LogUtil.e("onCompleted:"+status+" s:"+message+" hashmap:"+extData);

                // Status 0 is reported as 200 and any other status as 1000.
                BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_VERIFYPHONE,status==0? 200: 1000,message, RequestHelper.getInstance().getSdkBaseUrl() + "User/IsOpenMobileLoginByMobile");
                // Status 0 means phone login is already open for this number, so a login code is
                // requested next.
                if (status == 0) {//已经开启手机登录
                    getVerifyCode(mobile);
                } else {
                    //请求网络失败
                    if(getString(R.string.network_error_task).equals(message)){
                        dismissProgressDialog();
                        ToastUtils.showToastNoRepeat(message);
                    }else {
                        getRegVerifyCode(mobile);
                    }
                }
            }
        }, EventType.SENDREQUEST_FOR_VERIFYPHONE);
    }

    private void getVerifyCode(final String mobile) {
        CommonData data = new CommonData();
        data.requestUrl = RequestHelper.getInstance().getSdkBaseUrl() + "User/SendLoginOrRegisterSmsCode";
        BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_GETVERIFYCODE_FOR_LOGIN, data);

        SmsCodeSender sender = new SmsCodeSender(null);
        sender.setOnSendSmsLoginCodeListener(new OnSendSmsLoginListener() {
            @Override
            public void onSendSmsCodeCompleted(boolean result, String msg, HashMap<String, Object> hashMap) {
                BasicEventUtil.onPoint(EventType.SENDREQUEST_FOR_GETVERIFYCODE_FOR_LOGIN,result?200:-1,msg, RequestHelper.getInstance().getSdkBaseUrl() + "User/SendLoginOrRegisterSmsCode");
                dismissProgressDialog();
                if (result) {
                    // A successful send also reports whether phone login is open for the number;
                    // only when it is true does the flow go on to step 2, otherwise the message is
                    // shown and the user stays here.
                    boolean isOpenMobileLogin = (Boolean) hashMap.get("IsOpenMobileLogin");
                    if (isOpenMobileLogin) {
                        Intent intent = new Intent(mContext, PhoneLoginStep2Activity.class);
                        intent.putExtra("showdialog", true);
                        intent.putExtra("mobile", mobile);
                        startActivity(intent);
                        mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
                        finish();
                    } else {
                        ToastUtils.showToastNoRepeat(msg);
                    }
                } else {
                    ToastUtils.showToastNoRepeat(msg);
                }
            }

            @Override
            public void onRequestStartSendSms() {

            }

            @Override
            public void onBerforSendSms() {

            }
        });
        // Uses the overload that takes the event type, matching the start point reported above.
        sender.SendMobileSmsCode(mobile, EventType.SENDREQUEST_FOR_GETVERIFYCODE_FOR_LOGIN);
    }

    /**
     * Registration branch: sends a registration code and, once it is sent, passes the number to
     * PhoneRegisterStep1Activity; on failure the user stays here and sees the message.
     */
    private void getRegVerifyCode(final String mobile) {
        SmsCodeSender sender = new SmsCodeSender(null);
        sender.setOnSendSmsCodeListener(new OnSendSmsCodeListener() {
            @Override
            public void onSendSmsCodeCompleted(boolean result, String msg, int delay) {
                // Closes the dialog that has stayed open since doNext.
                dismissProgressDialog();
                if (result) {
                    Intent intent = new Intent(mContext, PhoneRegisterStep1Activity.class);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                    mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
                    finish();
                } else {
                    ToastUtils.showToastNoRepeat(msg);
                }
            }

            @Override
            public void onRequestStartSendSms() {

            }

            @Override
            public void onBerforSendSms() {

            }
        });
        sender.SendRegisterSmsCode(mobile);
    }
}
