/*
 * Second step of upgrading an account: shows the phone number passed in, lets the user request an
 * SMS code, and submits that code to bind the number through UserMobileHelper. After a successful
 * bind, one of three paths runs. It may end the whole upgrade flow, open
 * ModifyPwdByMobileActivity, or ask UserInfoHelper whether the nickname may change and open step 3
 * from that answer. A shared Countdown, looked up by SMS type, drives the resend button. This
 * activity registers as its listener only when a countdown for the same number is still running,
 * and detaches in onDestroy.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnMobileLoginListener;
import com.ct108.sdk.identity.listener.OnNicknameCanUpdateListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserInfoHelper;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamecenter.accountmodule.R;
import com.uc108.mobile.gamecenter.accountmodule.utils.AccountConfigUtils;

import java.util.HashMap;

public class UpgradeAccountStep2Activity extends BaseActivity implements OnCountdownListener  {
    
    /**
     * Read from the "UpdateAccountType" extra, defaulting to 0. Only the value 1 routes a
     * successful bind to ModifyPwdByMobileActivity; any other value goes to the nickname
     * permission check.
     */
    private int updateAccountType;
    /**
     * Null when the "SecurePwd" extra is absent, and that null is what makes bindPhone choose
     * openMobileLogin over openMobileLoginBySecurePwd.
     */
    private String securePwd;
    private TextView tvGetVerifyCode;
    private EditText etVerifyCode;
    /**
     * Shared countdown from Countdown.get; may be null, so every use checks it first.
     */
    private Countdown countdown;
    private HallAlertDialog mCancelDialog;
    
    /**
     * Used for the formatted label, the SMS request, the login call and the countdown's operator
     * check.
     */
    private String mobileNum;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_account_step2);
        // Must be read before initUi and initVerifyCode, since both use the number.
        mobileNum = getIntent().getStringExtra("mobile");
        initUi();
        initVerifyCode();
        EventUtil.onEvent("account_upgrade_account_step2");
        // These two extras are read after the UI setup, which is harmless because they are only
        // used once the user submits the code.
        updateAccountType = getIntent().getIntExtra("UpdateAccountType", 0);
        securePwd = getIntent().getStringExtra("SecurePwd");
    }

    private void initUi(){
        tvGetVerifyCode = (TextView)findViewById(R.id.tv_getVerifyCode);
        etVerifyCode = (EditText) findViewById(R.id.et_verifyCode);
        
        String mobileLabel = mobileNum;
        try {
            // Groups an 11-digit number as 3-4-4, e.g. "12345678901" becomes "123 4567 8901". A
            // shorter or null value makes substring throw, the exception is swallowed, and the
            // label keeps the raw value.
            mobileLabel = mobileLabel.substring(0, 3) + " " + mobileLabel.substring(3, 7) + " " + mobileLabel.substring(7, 11);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        TextView tvGetCodeTip = (TextView)findViewById(R.id.tv_getCodeTip);
        tvGetCodeTip.setText(String.format(getString(R.string.text_sendmessage_check), mobileLabel));
    }
    private void initVerifyCode() {
        // Looks up the countdown by the type CommonUtils.paserSmsType derives from 16, the same
        // number getVerifyCode passes to sendSmsCode.
        countdown = Countdown.get(CommonUtils.paserSmsType(16));
        // Only a countdown that has not run out and belongs to the same phone number disables the
        // button and hands its ticks to this activity. Otherwise the button stays enabled and no
        // listener is set here.
        if (countdown != null && !countdown.isOverTime() && false == countdown.isChangeOperator(mobileNum)) {
            onGetVerifyCode();
            countdown.setOnCountDownListener(this);
        }
    }
    
    @Override
    public void onBackPressed() {
        
        // Back does not close the screen directly; it wraps a confirmation dialog in a DialogBean
        // of type CANCEL_BIND_PHONE so DialogUtil can decide whether it is shown.
        DialogBean cancelRegisterDialog = new DialogBean(DialogBean.DialogType.CANCEL_BIND_PHONE, 5, mContext, true) {
            @Override
            public Dialog createDialog() {

                LayoutInflater inflater = LayoutInflater.from(UpgradeAccountStep2Activity.this);
                View view = inflater.inflate(R.layout.layout_phoneregister_showlogin, null);
                ((TextView) view.findViewById(R.id.tv_text)).setText(getString(R.string.toast_in_bind_cancel));
                DialogInterface.OnClickListener onLoginClickListener = new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Giving up finishes only this activity, unlike the success paths that
                        // close every upgrade screen.
                        UpgradeAccountStep2Activity.this.finish();
                    }
                };
                // The cancel button does nothing itself, leaving the user on this screen.
                DialogInterface.OnClickListener onCancelClickListener = new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                    
                };
                mCancelDialog = new HallAlertDialog.Builder(UpgradeAccountStep2Activity.this.mContext)
                        .setContentView(view)
                        .setPositiveButton(getString(R.string.giveup), onLoginClickListener)
                        .setNegativeButton(getString(R.string.dialog_cancel), onCancelClickListener)
                        .setOutsideListener(new HallAlertDialog.OnTouchOutsideListener() {
                            
                            @Override
                            public void onTouchOutside() {
                            }
                        })
                        .create();
                // The back key while the dialog is open dismisses it and returns true, consuming
                // the event so the press does not also reach the activity.
                mCancelDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                return mCancelDialog;
            }
        };
        // When DialogUtil declines to show the dialog, a back press does nothing at all.
        if (DialogUtil.needShowDialog(cancelRegisterDialog)) {
            cancelRegisterDialog.showDialog();
        }
    }
    
    /**
     * Dispatches clicks by view id; the in-layout back button goes through the same confirmation
     * as the system back key.
     */
    public void onViewClick(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.ibtn_back) {
            onBackPressed();
        } else if (viewId == R.id.tv_getVerifyCode) {
            getVerifyCode();
        } else if (viewId == R.id.btn_next) {
            bindPhone();
        }
    }
    
    /**
     * An empty or whitespace-only code only shows a toast and sends no request.
     */
    private void bindPhone(){
        String verifyCode = etVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(mContext, getString(R.string.tips_pleaseinputverifycode), Toast.LENGTH_SHORT).show();
            return;
        }
        
        // This progress dialog is dismissed at the top of the callback, for both success and
        // failure.
        showProgressDialog(getString(R.string.userdata_submiting), false);
        
        UserMobileHelper userMobileHelper = new UserMobileHelper();
        OnMobileLoginListener onMobileLoginListener = new OnMobileLoginListener() {
            @Override
            public void OnMobileCompleted(boolean successed, String msg, HashMap<String, Object> map) {
                dismissProgressDialog();
                LogUtil.e("OnBindPhoneCompleted: successed:" + successed + " msg:" + msg);
                if (successed) {
                    // 绑定成功就发送通知
                    ToastUtils.showToastNoRepeat(R.string.toast_bind_account_success);
                    EventBusManager.post("BIND_PHONE_SUCCESS", new Object());
                    // 绑定手机号之后发送任务状态更新的广播
                    if(ApiManager.getHallApi().getIsInUserTaskTime()){
                        Intent intent = new Intent();
                        intent.setAction("ACTION_TASK_STATE_CHANGED");
                        BroadcastManager.getInstance().sendLocalBroadcast(intent);
                    }
                    // While the bind-mobile task is active, every upgrade activity is closed at
                    // once and no further screen is opened.
                    if(AccountConfigUtils.getInstance().isDoBindMobileTask()){
                        // 绑定手机任务中直接结束升级流程，不弹下一个界面
                        UIHelper.finishAllUpgradeAccountActs();
                    }else{
                        if (1 == updateAccountType) {
                            Intent intent = new Intent(mContext, ModifyPwdByMobileActivity.class);
                            startActivity(intent);
                            mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
                            UIHelper.finishAllUpgradeAccountActs();
                            
                        } else {
                            // 调用接口查询当前用户是否有修改昵称的权限
                            UserInfoHelper uh = new UserInfoHelper();
                            // The result is handled by mOnNicknameCanUpdateListener, which decides
                            // between step 3 and closing the flow.
                            uh.canUpdateNickName(mOnNicknameCanUpdateListener);
                        }
                    }
                } else {
                    // On failure the server message is reported as a custom event and shown. The
                    // screen stays open so the user can correct the code and retry.
                    HashMap<String, String> mapCustom = new HashMap<String, String>();
                    mapCustom.put("errorMsg", msg);
                    EventUtil.onEventCustom("account_upgrade_account_fail", mapCustom);
                    Toast.makeText(UpgradeAccountStep2Activity.this.mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        
        userMobileHelper.setOnMobileLoginListener(onMobileLoginListener);
        // Both calls report back to the same onMobileLoginListener; only the presence of securePwd
        // picks between them.
        if(securePwd==null){
            userMobileHelper.openMobileLogin(mobileNum, verifyCode);//升级账号
        }else{
            userMobileHelper.openMobileLoginBySecurePwd(mobileNum, verifyCode, securePwd);
        }
    }

    private void getVerifyCode() {
        mContext.showProgressDialog(getString(R.string.loading), false);
        SmsCodeSender smsCodeSender = new SmsCodeSender(UpgradeAccountStep2Activity.this);
        smsCodeSender.setOnSendSmsCodeListener(onSendSmsCodeListener);
        // Sends the number and the current user id as a string together with type 16. The progress
        // dialog shown above is dismissed in onSendSmsCodeCompleted.
        smsCodeSender.sendSmsCode(true, 16, mobileNum, ProfileManager.getInstance().getUserProfile().getUserId() + "" );
    }
    
    OnSendSmsCodeListener onSendSmsCodeListener = new OnSendSmsCodeListener() {
        
        @Override
        public void onSendSmsCodeCompleted(boolean successed, String msg,int smsType) {
            dismissProgressDialog();
            // On success the button is disabled; on failure it stays enabled so the user can
            // request again.
            if(successed){
                Toast.makeText(mContext, getString(R.string.toast_message_send_success), Toast.LENGTH_SHORT).show();
                onGetVerifyCode();
            } else {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        }
        
        @Override
        public void onRequestStartSendSms() {
            LogUtil.d("onRequestStartSendSms");
        }
        
        @Override
        public void onBerforSendSms() {
            // 发送验证码
            LogUtil.d("onBerforSendSms");
        }
        
    };
    
    /**
     * Greys out and disables the resend button; in this activity only onCountDownFinished enables
     * it again.
     */
    private void onGetVerifyCode(){
        tvGetVerifyCode.setTextColor(getResources().getColor(R.color.text_color_grey));
        tvGetVerifyCode.setEnabled(false);
        tvGetVerifyCode.setClickable(false);
    }
    @Override
    public void onCount(int validTime, String message) {
        // Prepends the remaining seconds to the resend text, e.g. validTime 42 shows "42" followed
        // by text_second_resend.
        tvGetVerifyCode.setText(validTime + getString(R.string.text_second_resend));
    }
    @Override
    public void onCountDownFinished() {
        // Restores the original label, theme colour and clickability once the countdown ends.
        tvGetVerifyCode.setText(getString(R.string.get_verify_code));
        tvGetVerifyCode.setTextColor(getResources().getColor(R.color.theme_color));
        tvGetVerifyCode.setEnabled(true);
        tvGetVerifyCode.setClickable(true);
        
    }
    
    OnNicknameCanUpdateListener mOnNicknameCanUpdateListener = new OnNicknameCanUpdateListener() {
        
        @Override
        public void onModifyNickinameCompleted(int errCode, String msg, HashMap<String, Object> map) {
            dismissProgressDialog();
            PortraitData data = UserDataCenter.getInstance().getPortraitData();
            // Step 3 opens when the check returns 0 or when there is no portrait URL, so the
            // avatar can still be set. Otherwise nothing is left to complete and the flow closes.
            if (errCode == 0 || data == null || TextUtils.isEmpty(data.portraiturl)) {
                // 有权限或头像为空就跳转到完善信息界面
                EventUtil.onEvent("account_upgrade_account_success");
                // 向修改昵称界面跳
                Intent it = new Intent(mContext,UpgradeAccountStep3Activity.class);
                // The raw errCode is forwarded; step 3 shows the nickname field only when it
                // equals 0.
                it.putExtra("canUpdateNickname", errCode);
                startActivity(it);
                mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
                // Only this activity is finished here. Step 3 later closes the rest through
                // UIHelper.finishAllUpgradeAccountActs.
                finish();
            } else {
                // 直接关闭界面
                UIHelper.finishAllUpgradeAccountActs();
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
            }
        }
        
    }; 
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the shared countdown from calling onCount on the views of a destroyed
        // activity.
        if (countdown != null) {
            countdown.setOnCountDownListener(null);
        }
    }
}
