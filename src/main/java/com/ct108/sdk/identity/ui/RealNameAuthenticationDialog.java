/*
 * Collects a real name and ID card number in a modal dialog, checks them locally, and submits them
 * through UserInfoHelper, which reports back through onRealNameCompleted. setSceneType should be
 * called before show, because the flags it sets (forced, closable, default allowed) decide in
 * initView whether the cross is visible, and later how close, the back key and registerRealName
 * behave. A static flag keeps a second instance from opening while one is on screen. In the forced
 * scene a stored pay order is resumed with AppProtocol.startPay, either right after a successful
 * check or, when closing is allowed, half a second after the dialog is closed.
 */
package com.ct108.sdk.identity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.plugin.AppProtocol;
import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.R;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnRealNameListener;
import com.ct108.sdk.identity.logic.UserInfoHelper;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 此类是进行实名认证的对话框
 */
public class RealNameAuthenticationDialog extends BaseDialog implements View.OnClickListener, OnRealNameListener {

    /** 此dialog是否已经显示 */
    private static boolean isShowing = false;

    /**
     * Set by show and reset to null by closeDialog, so a second close or dismiss does nothing.
     */
    private Dialog dialog;

    /** 进行实名认证的人 */
    private String mRealName;
    /** 进行实名认证的身份证 */
    private String mCardID;
    /**
     * Payment request that is passed on to startPay unchanged; it is only acted on when isForce is
     * true, which only scene type 2 sets.
     */
    private Map<String, Object> payOrderInfo;

    private View mLayout;

    private TextView mHintTextView;

    private ImageButton mBackButton;
    private ImageButton mRealNameClearButton;
    private ImageButton mCardIDClearButton;
    private ImageButton mShutDownButton;

    private Button mSaveButton;

    private EditText mRealNameEditText;
    private EditText mCardIDEditText;

    /** 用于显示错误信息 */
    private TextView errorName;

    /** 该标记表示，是否通过了所有的必须前期验证系统，包括参数的验证 */
    private boolean isPassVerify = false;

    /** 是否强制要求实名认证 */
    private boolean isForce;

    /** 是否允许通过"叉"按钮关闭：true:允许，false：不允许 */
    private boolean isAllowClose;

    /** 是否允许在未填写时使用默认信息进行实名认证 */
    private boolean isAllowDefault;

    /** 场景类型：0为用户手动触发，1为登录后，2为支付前 */
    private int sceneType;

    /** 实名认证的提示文字 */
    private String content = "根据文化部《网络游戏管理暂行办法》，游戏用户需进行实名认证以确保账号安全。";

    /**
     * 构造函数
     * 
     * @param context
     *            上下文
     * @param dialogString
     *            对话框前一次的字串标识
     */
    public RealNameAuthenticationDialog(Context context, String dialogString) {
        super(context, dialogString);
    }

    /**
     * Inflates the layout and binds every control to this listener. show calls it before the
     * static isShowing check, so the view is rebuilt even when no dialog ends up shown.
     */
    private void initView() {
        mLayout = LayoutInflater.from(context).inflate(R.layout.ct108_real_name_authentication, null);

        mHintTextView = (TextView) mLayout.findViewById(R.id.hintTv);

        mSaveButton = (Button) mLayout.findViewById(R.id.save);

        mBackButton = (ImageButton) mLayout.findViewById(R.id.back);

        mRealNameClearButton = (ImageButton) mLayout.findViewById(R.id.username_clear);
        mCardIDClearButton = (ImageButton) mLayout.findViewById(R.id.cardId_clear);
        mRealNameEditText = (EditText) mLayout.findViewById(R.id.user);
        mCardIDEditText = (EditText) mLayout.findViewById(R.id.cardId);

        errorName = (TextView) mLayout.findViewById(R.id.errorName);

        mShutDownButton = (ImageButton) mLayout.findViewById(R.id.shutdown_button);

        mSaveButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mRealNameClearButton.setOnClickListener(this);
        mCardIDClearButton.setOnClickListener(this);
        mShutDownButton.setOnClickListener(this);

        // 非强制且不允许关闭时，隐藏右上角的“叉”
        if (!isAllowClose && !isForce) {
            mShutDownButton.setVisibility(View.GONE);
        }

        mHintTextView.setText(content);

        if (!needBackButton()) {
            mBackButton.setVisibility(View.INVISIBLE);
        }

        // 姓名中"X"出现的逻辑处理
        mRealNameEditText.addTextChangedListener((new Ct108TextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // The clear button follows the field: hidden while it is empty, shown as soon as
                // it has any text.
                if (mRealNameEditText.getText().toString().equals("")) {
                    mRealNameClearButton.setVisibility(View.GONE);
                } else {
                    mRealNameClearButton.setVisibility(View.VISIBLE);
                }
            }
        }));

        // 身份证号中"X"出现的逻辑处理
        mCardIDEditText.addTextChangedListener((new Ct108TextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if (mCardIDEditText.getText().toString().equals("")) {
                    mCardIDClearButton.setVisibility(View.GONE);
                } else {
                    mCardIDClearButton.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    /**
     * 设置支付信息
     * 
     * @param info
     *            支付信息，直接传支付方法接收的map
     * @return 实名认证对话框本身
     */
    public RealNameAuthenticationDialog setPayOrderInfo(Map<String, Object> info) {
        this.payOrderInfo = info;
        return this;
    }

    /**
     * 传入场景标志，来确定后续动作，比如，是否允许关闭、是否允许直接默认实名认证等
     * 
     * @param sceneType
     *            场景
     * @return 实名认证对话框本身
     */
    public RealNameAuthenticationDialog setSceneType(int sceneType) {
        // Each branch sets all three flags; a scene value other than 0, 1 or 2 leaves them
        // unchanged, which is false on a new instance. For example, scene 0 makes the dialog
        // closable whatever the configuration says, but still takes the default-info permission
        // from the after-login setting.
        this.sceneType = sceneType;

        if (sceneType == 2) {
            // 支付前
            isForce = true;
            isAllowClose = CT108SDKManager.getInstance().getCertificationInfo().isAllowCloseBeforePay();
            isAllowDefault = CT108SDKManager.getInstance().getCertificationInfo().isAllowDefaultBeforePay();
        }
        if (sceneType == 1) {
            // 登录后
            isForce = false;
            isAllowClose = CT108SDKManager.getInstance().getCertificationInfo().isAllowCloseAfterLogin();
            isAllowDefault = CT108SDKManager.getInstance().getCertificationInfo().isAllowDefaultAfterLogin();
        }
        if (sceneType == 0) {
            // 用户手动触发，始终允许关闭
            isForce = false;
            isAllowClose = true;
            isAllowDefault = CT108SDKManager.getInstance().getCertificationInfo().isAllowDefaultAfterLogin();
        }

        return this;
    }

    /**
     * 显示实名认证的主"view"的方法
     */
    public void show() {
        initView();

        // isShowing is static, so at most one real-name dialog shows at a time across all
        // instances. It is cleared by the dismiss listener, or below when the dialog is not shown.
        if (isShowing) {
            return;
        }
        isShowing = true;

        dialog = Utility.createAlertDialog(context, mLayout);

        // The dialog is only shown for an Activity context that is not finishing; in any other
        // case it stays hidden and the next line resets the flag.
        if (null != context && context instanceof Activity) {
            if (null != context && false == (((Activity) context).isFinishing())) {
                dialog.show();
            }
        }
        isShowing = dialog.isShowing();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }
        });

        // The back key follows the same rules as the cross. In the forced scene that means either
        // closing and resuming payment, or reporting the payment as failed.
        dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
            @Override
            public boolean onBackKeyClicked() {
                // 非强制且不允许关闭时，返回键无效
                // 其余情况交给close处理
                if (!isForce && !isAllowClose) {
                    return true;
                }
                close();
                return false;
            }
        });
    }

    /**
     * 实名认证对话框的点击监听方法
     */
    public void onClick(View v) {
        int id = v.getId();

        // The two clear ids match none of the branches below, so after the field is emptied
        // nothing else happens.
        if (R.id.username_clear == id) {
            mRealNameEditText.setText("");
        }
        if (R.id.cardId_clear == id) {
            mCardIDEditText.setText("");
        }

        if (id == R.id.shutdown_button) {
            // 关闭
            close();
        } else if (R.id.back == id) {
            // 返回，返回前面的对话框
            closeDialog();
            // dialogString from the constructor names the dialog that was open before this one, so
            // that dialog is reopened after this one is dismissed.
            DialogHelper.showUserDialog(dialogString);
        } else if (R.id.save == id) {
            // 点击保存
            registerRealName();
        }
    }

    /**
     * 进行实名认证
     */
    private void registerRealName() {
        // 初始化认证状态标志
        isPassVerify = false;

        mRealName = mRealNameEditText.getText().toString();
        mCardID = mCardIDEditText.getText().toString();

        // 如果是允许默认实名认证，那么检查是否要填写默认实名认证信息
        if (isAllowDefault && (null == mRealName || mRealName.equals("")) && (null == mCardID || mCardID.equals(""))) {
            mRealName = "张三";
            mCardID = "110100198906020030";
        }

        if ((null == mRealName || mRealName.equals("")) || (null == mCardID || mCardID.equals(""))) {
            showError(true, "请完整填写实名信息");
            return;
        }

        // 是否符合姓名规范的检测
        if (false == StringUtils.isVaildRealName(mRealName)) {
            // 不符合的话，提醒重填
            showError(true, "姓名不符合规范");
            return;
        }
        // 是否符合身份证号码的规范的检测
        if (!StringUtils.isVaildIDCard(mCardID)) {
            // 不符合的话，提醒重填
            showError(true, "身份证号码不符合规范");
            return;
        }
        // 所有的前期验证条件都验证通过
        isPassVerify = true;
        // 进行实名认证请求
        UserInfoHelper userInfoHelper = new UserInfoHelper();
        // The result comes back through onRealNameCompleted on this object, and that method hides
        // the loading view shown below.
        userInfoHelper.cardIDTrueName(mRealName, mCardID, this);

        // 等待效果展示
        showLoading();
    }

    /**
     * The outcome depends on the two flags. Forced and closable: dismiss, and if a pay order is
     * stored, resume it 500 ms later. Forced and not closable: toast, report PAY_FAILED to the SDK
     * listener, then dismiss. Not forced and not closable: do nothing. Not forced and closable:
     * just dismiss.
     */
    public void close() {
        if (this.isForce) {
            // 强制场景，根据是否允许关闭，确定是关闭后继续支付还是支付失败关闭
            if (isAllowClose) {
                closeDialog();
                // 有支付信息时，关闭后继续支付
                if (null != payOrderInfo) {
                    // new Handler() uses the looper of the calling thread, which is the UI thread
                    // when close comes from a click or the back key.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppProtocol.getInstance().startPay(payOrderInfo);
                        }
                    }, 500);
                }
            } else {
                Ct108Toast.makeText(context, "支付失败，请先进行实名认证", Toast.LENGTH_SHORT).show();
                TcyListenerWrapper.getInstance().onCallback(TcySDKListener.PAY_FAILED, "支付失败", null);
                closeDialog();
            }
        } else {
            // 非强制场景：不允许关闭时不处理，否则直接关闭
            if (!isAllowClose) {
                return;
            }
            closeDialog();
        }
    }

    /**
     * 关闭对话框
     */
    private void closeDialog() {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Every call in this class passes true. The false branch hides the label but still sets its
     * text.
     */
    private void showError(boolean isError, String errorInfo) {
        if (isError) {
            errorName.setVisibility(View.VISIBLE);
            errorName.setText(errorInfo);
        } else {
            errorName.setVisibility(View.INVISIBLE);
            errorName.setText(errorInfo);
        }
    }

    /**
     * 实现实名认证的结果回调接口
     */
    public void onRealNameCompleted(final int result, final String message, final HashMap<String, Object> returnMap) {
        hideLoading();

        // Any result other than 0 leaves the dialog open, with the returned message in the error
        // label, so the user can edit and retry. On success, payment resumes at once here, unlike
        // the 500 ms delay in close.
        if (result == 0) {
            Ct108Toast.makeText(context, "实名认证成功", Toast.LENGTH_SHORT).show();
            closeDialog();
            // 从用户中心进入的，认证后回到用户中心
            if ("DIALOG_USER_CENTER".equals(dialogString)) {
                DialogHelper.showUserDialog("DIALOG_USER_CENTER");
            }
            // 强制场景下有支付信息时，认证后继续支付
            if (isForce) {
                if (null != payOrderInfo) {
                    AppProtocol.getInstance().startPay(payOrderInfo);
                }
            }
        } else {
            // 显示错误
            showError(true, message);
        }
    }
}
