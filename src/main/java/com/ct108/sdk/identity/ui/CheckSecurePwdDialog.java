/*
 * Asks the user for their protection password and, once it is accepted, moves on to the mobile
 * login dialog. The constructor inflates the layout and wires its buttons, and show() wraps that
 * layout in an alert dialog. Clicks pass the view id to onExcuteClick, and the handler methods
 * carry InjectHandlerEvent names that match the view names registered in initView. The submit
 * handler gives the typed text to SecurePwd, which answers through onSuccess or onFail. A static
 * flag stops a second instance from showing while one is already on screen.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ct108.sdk.R;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.logic.SecurePwd;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;

/*
 * 描述:验证保护密码
 * */
public class CheckSecurePwdDialog extends BaseDialog implements View.OnClickListener, SecurePwd.SecurePwdListener {
    /**
     * Shared by every instance of this class. show() sets it, and the dismiss listener clears it,
     * so any dismissal re-enables show().
     */
    private static boolean isShowing;

    /**
     * Not used here except to be handed unchanged to OpenMobileLoginDialog after a successful
     * check.
     */
    private String           mGoal;
    private boolean          mIsFromUserCenter;
    private SecurePwd        securePwd;
    private EditText         securePwdEt; //保护密码
    private Button           submitBtn; //确定按钮
    private ImageButton      clearIgb; //点击清除输入的密码
    private TextView         tipsTv; //提示信息
    /**
     * Null until show() runs, and null again after close(), so close() can be called more than
     * once.
     */
    private Dialog           dialog;
    /**
     * Inflated once in the constructor and reused as the content of every dialog that show()
     * creates.
     */
    private View             mLayout;

    /**
     * A null or empty dialogString hides the back button, and back() then only closes without
     * reopening a previous dialog.
     */
    public CheckSecurePwdDialog(Context context, String dialogString, String goal, boolean isFromUserCenter) {

        super(context, dialogString);
        mGoal = goal;
        mIsFromUserCenter = isFromUserCenter;
        init();
    }

    private void init() {

        securePwd = new SecurePwd();
        initView();
    }

    private void initView() {

        mLayout = LayoutInflater.from(context).inflate(R.layout.ct108_securepwd_check, null);
        securePwdEt = (EditText)mLayout.findViewById(R.id.et_securepassword);
        submitBtn = (Button)mLayout.findViewById(R.id.btn_next);
        clearIgb = (ImageButton)mLayout.findViewById(R.id.password_clear);
        tipsTv = (TextView)mLayout.findViewById(R.id.tv_errortips);

        // These names match the InjectHandlerEvent names on the private handlers below.
        setOnClickListener(mLayout, "btn_next", this);
        setOnClickListener(mLayout, "password_clear", this);
        setOnClickListener(mLayout, "igv_shutdown", this);
        setOnClickListener(mLayout, "back", this);

        initListener();
        // With no previous dialog to return to, the back button is hidden, although it keeps its
        // layout space.
        if (TextUtils.isEmpty(dialogString)) {
            ImageButton backButton = (ImageButton)mLayout.findViewById(R.id.back);
            backButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 初始化EditText的监听事件
     */
    private void initListener() {

        securePwdEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear button appears only while the field holds at least one character.
                clearIgb.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }

        });
    }

    public void show() {

        // A second call while any instance is showing does nothing.
        if (isShowing) {
            return;
        }
        isShowing = true;
        dialog = Utility.createAlertDialog(context, mLayout);
        dialog.show();
        // The listener resets the static flag however the dialog goes away, whether through
        // close() or another dismissal.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }
        });
        dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

            @Override public boolean onBackKeyClicked() {
                // The back key only closes this dialog, unlike back(), which can also reopen the
                // previous one.
                close();
                return false;
            }

        });
    }

    @Override
    public void onClick(View v) {

        onExcuteClick(this, v.getId());
    }

    /**
     * 验证保护密码
     */
    @InjectHandlerEvent(name = "btn_next")
    private void checkSecurePwd() {

        String pwd = securePwdEt.getText().toString();
        // Empty input shows a prompt and sends no check request.
        if (TextUtils.isEmpty(pwd)) {
            tipsTv.setText("请填写保护密码");
            return;
        }
        // The result comes back asynchronously through onSuccess or onFail on this object.
        securePwd.checkSecurePwd(pwd, this);
    }

    /**
     * 清空输入的密码
     */
    @InjectHandlerEvent(name = "password_clear")
    private void clearText() {

        securePwdEt.setText("");
    }

    /**
     * 关闭界面
     */
    @InjectHandlerEvent(name = "igv_shutdown")
    private void shutDownDialog() {

        close();
    }

    /**
     * 关闭当前界面，返回一个新的界面
     */
    @InjectHandlerEvent(name = "back")
    private void back() {

        close();
        // The previous dialog is reopened only when one was named.
        if (!TextUtils.isEmpty(dialogString)) {
            DialogHelper.showUserDialog(dialogString);
        }
    }

    @Override
    public void onSuccess() {

        close();
        // The field's text is still readable after close(), because the view object outlives the
        // dismissed dialog. The checked password is passed on together with the goal and the
        // user-center flag.
        OpenMobileLoginDialog openMobileLoginDialog = new OpenMobileLoginDialog(context, dialogString, mGoal, securePwdEt.getText().toString(),
            mIsFromUserCenter);
        openMobileLoginDialog.show();
    }

    @Override
    public void onFail(int errorCode, String message) {

        // The message from SecurePwd is shown as-is, and the dialog stays open for another try.
        tipsTv.setText(message);
    }

    @Override
    public void close() {

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
