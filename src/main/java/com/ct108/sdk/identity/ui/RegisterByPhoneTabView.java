/*
 * Builds the phone registration form that is shown inside a host BaseDialog. The register tap
 * validates the input and hands phone, password and code to RegisterPersenter, which answers
 * through the IRegisterDialog methods here. The get-code link sends an SMS through SmsCodeSender.
 * isSending blocks a second request until onSendSmsCodeCompleted clears it, and the
 * OnCountDownEvent inner class turns the link into a countdown and keeps it unclickable until the
 * countdown ends. Every view and resource is looked up by name through PackageUtilsInCommon, and
 * init runs from the constructor, so all fields are bound once construction returns.
 */
package com.ct108.sdk.identity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnHintDialogListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.logic.RealNameHelper;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserInfoVerifyHelper;
import com.ct108.sdk.identity.presenter.RegisterPersenter;
import com.ct108.sdk.identity.view.IRegisterDialog;
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

import java.util.HashMap;

/**
 * 手机注册
 */
public class RegisterByPhoneTabView extends BaseDialog implements View.OnClickListener, IRegisterDialog, OnSendSmsCodeListener,
        View.OnFocusChangeListener {

    private EditText eTxt_Phoneno;
    private EditText eTxt_Pwd;
    private EditText eTxt_Verifycode;

    private TextView txtView_ErrMsg;

    private CheckBox readed;
    /**
     * Host dialog that close() delegates to; super receives a null dialogString because this view
     * is not reopened by name.
     */
    private BaseDialog dialog;

    /** 注册按钮id */
    private int id_btn_register;
    /** 协议按钮id */
    private int id_tv_protocol;
    // 提示框监听器
    private OnHintDialogListener hintDialogListener;

    // 显示密码
    private ImageView showpasswordimg;
    /**
     * Resource ids resolved at runtime by name in init; onClick compares them with v.getId()
     * instead of using R constants.
     */
    private int id_showpassword;
    private int readed_text;
    private TextView user_protocol;

    // 手机号清除
    private int id_phone_clear;
    private ImageButton phone_clear;

    /** 获取验证码 */
    private int id_text_acquireverifycode;

    /** 获取验证标志 */
    boolean isSending = false;
    /**
     * 验证码是否发送成功标志
     */
    boolean smsFlag = false;

    private View registerbyphoneLayout;

    // 倒计时获取验证码
    private TextView acquireVerifyCode;
    /**
     * Mirrors the clickable state of acquireVerifyCode, so onCount disables the link once per
     * countdown instead of on every tick.
     */
    private boolean isbuttonclickable = true;

    public RegisterByPhoneTabView(Context context, BaseDialog dialog, OnHintDialogListener hintDialogListener) {
        super(context, null);
        this.dialog = dialog;

        this.hintDialogListener = hintDialogListener;
        init();
    }

    /**
     * 手机号清除一处的键盘监听
     */
    private Ct108TextChangedListener textWatcher = new Ct108TextChangedListener() {
        @Override
        public void afterTextChanged(Editable editable) {
            if (eTxt_Phoneno.getText().toString().equals("")) {
                phone_clear.setVisibility(View.GONE);
            } else {
                phone_clear.setVisibility(View.VISIBLE);
            }
        }
    };

    private void init() {
        // 触发所有生成
        registerbyphoneLayout = LayoutInflater.from(context).inflate(
                PackageUtilsInCommon.getIdByName(context, "layout", "ct108_register_by_phone"), null);

        // 按钮ID
        id_btn_register = PackageUtilsInCommon.getIdByName(context, "id", "register");
        id_tv_protocol = PackageUtilsInCommon.getIdByName(context, "id", "user_protocol");

        // ID
        int id_phoneno = PackageUtilsInCommon.getIdByName(context, "id", "phonenum");
        int id_pwd = PackageUtilsInCommon.getIdByName(context, "id", "password");
        int id_verifycode = PackageUtilsInCommon.getIdByName(context, "id", "verifycode");
        int id_msg = PackageUtilsInCommon.getIdByName(context, "id", "errorRegisterText");
        int id_readed = PackageUtilsInCommon.getIdByName(context, "id", "register_checkbox");
        // 手机号清除button
        id_phone_clear = PackageUtilsInCommon.getIdByName(context, "id", "register_phone_clear");
        // 获取验证按钮
        id_text_acquireverifycode = PackageUtilsInCommon.getIdByName(context, "id", "acuqire_verify_again");

        // 控件生成
        eTxt_Phoneno = (EditText) registerbyphoneLayout.findViewById(id_phoneno);
        eTxt_Pwd = (EditText) registerbyphoneLayout.findViewById(id_pwd);
        eTxt_Verifycode = (EditText) registerbyphoneLayout.findViewById(id_verifycode);

        txtView_ErrMsg = (TextView) registerbyphoneLayout.findViewById(id_msg);
        readed = (CheckBox) registerbyphoneLayout.findViewById(id_readed);
        user_protocol = (TextView) registerbyphoneLayout.findViewById(id_tv_protocol);

        // 注册协议
        user_protocol.setOnClickListener(this);
        // 设置字体下划线
        user_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        registerbyphoneLayout.findViewById(id_btn_register).setOnClickListener(this);
        // 点击获取验证按钮
        acquireVerifyCode = (TextView) registerbyphoneLayout.findViewById(id_text_acquireverifycode);
        acquireVerifyCode.setOnClickListener(this);

        // 已阅读跟同城游服务条款一处的单击监听
        readed_text = PackageUtilsInCommon.getIdByName(context, "id", "readedtext");
        // Tapping the agreement label toggles the checkbox in onClick, the same as tapping the box
        // itself.
        registerbyphoneLayout.findViewById(readed_text).setOnClickListener(this);

        // 显示密码
        id_showpassword = PackageUtilsInCommon.getIdByName(context, "id", "show_password");
        showpasswordimg = (ImageView) registerbyphoneLayout.findViewById(id_showpassword);
        showpasswordimg.setOnClickListener(this);

        // 手机号清除button
        phone_clear = (ImageButton) registerbyphoneLayout.findViewById(id_phone_clear);
        phone_clear.setOnClickListener(this);

        eTxt_Phoneno.setOnFocusChangeListener(this);// 焦点变化时处理清除按钮显示
        // 手机号清除处的键盘监听
        eTxt_Phoneno.addTextChangedListener(textWatcher);

    }

    /**
     * 获取布局
     */
    public View getLinearLayout() {
        return registerbyphoneLayout;
    }

    private void hideErrMsg() {
        txtView_ErrMsg.setText("");
    }

    private void showErrorMsg(String msg) {
        txtView_ErrMsg.setText(msg);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !eTxt_Phoneno.getText().toString().equals("")) {
            phone_clear.setVisibility(View.VISIBLE);
        } else {
            phone_clear.setVisibility(View.GONE);
        }
    }

    /**
     * 发送注册的验证码
     * 
     * @param phoneno
     *            手机号
     */
    private synchronized void sendRegisterVerifyCode(String phoneno) {
        // The method is synchronized and checks this flag, so two taps in a row start one send
        // only. SmsCodeSender then calls onRequestStartSendSms, onBerforSendSms and finally
        // onSendSmsCodeCompleted.
        if (isSending) {
            showErrorMsg("请稍后再获取");
            return;
        }
        isSending = true;

        SmsCodeSender codeSender = new SmsCodeSender(new OnCountDownEvent());
        codeSender.setOnSendSmsCodeListener(this);
        codeSender.SendRegisterSmsCode(phoneno);
    }

    /**
     * 点击事件
     */
    public void onClick(View v) {
        int id = v.getId();
        // The checks run in this order: agreement accepted, phone format, non-empty code, password
        // rule with UTF-8 bytes. The first one that fails sets the error text and stops, so only
        // one message is shown at a time.
        if (id == id_btn_register) {
            hideErrMsg();

            // 判断是否阅读并接受协议
            if (readed.isChecked()) {
                // 取手机号
                String phoneno = eTxt_Phoneno.getText().toString().trim();
                // 取验证码
                String vercode = eTxt_Verifycode.getText().toString().trim();
                // 取密码
                String pwd = eTxt_Pwd.getText().toString().trim();

                // 参数校验
                if (!StringUtils.isPhoneNumber(phoneno)) {
                    showErrorMsg("手机号不符合规范");
                    return;
                }
                if (vercode.equals("")) {
                    showErrorMsg("验证码不符合规范");
                    return;
                }
                // getBytes uses the platform default charset, and isUTF8 then checks those bytes.
                if (!StringUtils.isVaildPassword(pwd) || !ByteUtil.isUTF8(pwd.getBytes())) {
                    showErrorMsg("密码不符合规范");
                    return;
                }

                showLoading();

                // A new presenter is created on each tap; it reports back through setTextError,
                // showRealNameDialog and the other IRegisterDialog methods of this view.
                new RegisterPersenter(context, this).register(phoneno, pwd, vercode);
            } else {
                showErrorMsg("请阅读并接受《同城游服务条款》");
            }
            /** 点击同城游协议跳转到协议说明页面 */
        } else if (id_tv_protocol == v.getId()) {
            Uri uri = Uri.parse("http://user.service.example/serviceitem.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } else if (id_text_acquireverifycode == v.getId()) {
            /* 点击获取验证码处发送短信验证事件 */
            hideErrMsg();
            String phoneno = eTxt_Phoneno.getText().toString().trim();
            // Empty and badly formed numbers get the same message; the empty check only runs
            // first.
            if (phoneno.equals("")) {
                showErrorMsg("手机号不符合规范");
                return;
            }
            if (!StringUtils.isPhoneNumber(phoneno)) {
                showErrorMsg("手机号不符合规范");
                return;
            }
            // 发送短信
            sendRegisterVerifyCode(phoneno);

        } else if (readed_text == v.getId()) {
            if (readed.isChecked()) {
                readed.setChecked(false);

            } else {
                readed.setChecked(true);
            }
            /** 显示密码 */
        } else if (id_showpassword == v.getId()) {
            // Only the exact combination of text class and password variation counts as hidden.
            // Any other input type is taken as visible, so one tap sets it back to hidden.
            if (eTxt_Pwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                eTxt_Pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                int show_password = PackageUtilsInCommon.getIdByName(context, "drawable", "ct108_password_show");
                showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(show_password));
                // 光标始终在最后
                eTxt_Pwd.setSelection(eTxt_Pwd.length());
            } else {
                eTxt_Pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                int hide_password = PackageUtilsInCommon.getIdByName(context, "drawable", "ct108_password_hide");
                showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(hide_password));
                // 光标始终在末
                eTxt_Pwd.setSelection(eTxt_Pwd.length());

            }
            /** 点击叉号 清空内容 */
        } else if (id_phone_clear == v.getId()) {
            eTxt_Phoneno.setText("");
        }
    }

    public void setTextError(String msg) {
        txtView_ErrMsg.setText(msg);
    }

    public void close() {
        // Closing always goes through the host dialog, since this view is only shown inside it.
        dialog.close();
    }

    @Override
    public void onSendSmsCodeCompleted(boolean result, String msg, int actionCode) {
        // 等待效果清除
        hideLoading();
        isSending = false;

        // smsFlag is set on success and is not reset anywhere in this class.
        if (result) {
            // 验证码发送成功
            smsFlag = true;
        } else {
            // 手机号已经被注册
            if (actionCode == 30109) {
                HintDialog hintDialog = new HintDialog(context, hintDialogListener);
                hintDialog.setContent("您输入的手机号已被注册，去登录？");
                hintDialog.setLeftButtonString("继续注册");
                hintDialog.setRightButtonString("去登录");
                hintDialog.show();
            }
            // TextUtils.isEmpty already covers null, so a null or empty message falls back to
            // "未知错误".
            showErrorMsg((null == msg || TextUtils.isEmpty(msg)) ? "未知错误" : msg);
        }
    }

    @Override
    public void onRequestStartSendSms() {
        // 等待效果展示
        showLoading();
    }

    @Override
    public void onBerforSendSms() {
        // 等待效果清除
        hideLoading();
    }

    /**
     * 设置button是否可被点击
     */
    private void setButtonClickable(boolean isClickable) {
        // acquireVerifyCode and isbuttonclickable are set together so the flag stays in step with
        // the link.
        acquireVerifyCode.setClickable(isClickable);
        isbuttonclickable = isClickable;
    }

    /**
     * 获得填写的手机号
     * 
     * @return 手机号
     */
    public String getRegisteringPhoneNumber() {
        return eTxt_Phoneno.getText().toString().trim();
    }

    /**
     * 显示实名认证提示框
     */
    public void showRealNameDialog() {
        // 实名认证
        UserInfoVerifyHelper.getInstance().setIsLoginAfterRegister(true);
        RealNameHelper.realNameRegister();
    }

    /**
     * 设置玩家昵称
     */
    public void showNickNameDialog() {
        DialogHelper.showUserDialog("DIALOG_USER_SET_NICKNAME");
    }

    /**
     * 填写手机号并发送注册验证码
     */
    public void setPhoneNumberAndSendSmsCode(String loginPhoneNumber) {
        // Setting the text fires the text watcher, which shows the clear button. The send then
        // goes through the same isSending guard as a tap.
        eTxt_Phoneno.setText(loginPhoneNumber);
        sendRegisterVerifyCode(loginPhoneNumber);
    }

    private HashMap<String, Object> getDialogHashMap() {
        // Holds a single DialogString entry that names the normal register dialog.
        HashMap<String, Object> hashMapShow = new HashMap<String, Object>();
        hashMapShow.put("DialogString", "DIALOG_USER_REGISTER_NORMAL");
        return hashMapShow;
    }

    /**
     * 获取验证码的倒计时监听
     */
    private final class OnCountDownEvent implements OnCountdownListener {
        public OnCountDownEvent() {
        }

        /**
         * Called on each countdown tick with the label text. Only the first tick of a countdown
         * disables the link; later ticks just update the text.
         */
        public void onCount(int progress, String remainText) {
            acquireVerifyCode.setText(remainText);
            // 有等待时间倒计时的情况下，不允许重复点击发送验证码的钮
            if (isbuttonclickable) {
                setButtonClickable(false);
            }
        }

        public void onCountDownFinished() {
            // Makes the link clickable again, so the next tick of a new countdown disables it once
            // more.
            setButtonClickable(true);
        }

    }

}
