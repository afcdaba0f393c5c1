/*
 * Shows a dialog for entering a new nickname and submits it. The constructor inflates the layout
 * and wires the listeners; show() then displays at most one such dialog at a time, tracked by the
 * static isShowing flag. A modify click checks the text locally and calls
 * UserInfoHelper.updateNickName with this object as listener, and the result arrives in
 * onModifyNicknameCompleted. When needBackButton() is true, both the back button and the back key
 * return to the dialog named by dialogString.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnModifyNicknameListener;
import com.ct108.sdk.identity.logic.UserInfoHelper;
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

import java.util.HashMap;

public class SetNickNameDialog extends BaseDialog implements View.OnClickListener, OnModifyNicknameListener {
    private Dialog dialog;
    private EditText inputname;
    private TextView errorName;
    private Button modifyButton;
    private Button skipButton;
    private View view;
    /**
     * Static and shared by all instances. It is reset only by the dismiss listener that show()
     * installs.
     */
    private static boolean isShowing;
    private ImageButton buttonClear;
    /**
     * Resource ids resolved once in init() and compared against the clicked view id in onClick.
     */
    private int Button_skip, Button_modify, Button_back, Button_clear, Button_shutdown_button;

    public SetNickNameDialog(Context context,String dialogString) {
        super(context, dialogString);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(PackageUtilsInCommon.getIdByName(context, "layout", "ct108_set_nickname"), null);

        Button_skip = PackageUtilsInCommon.getIdByName(context, "id", "skipButton");
        skipButton = (Button) view.findViewById(Button_skip);
        skipButton.setOnClickListener(this);

        Button_modify = PackageUtilsInCommon.getIdByName(context, "id", "modifyButton");
        modifyButton = (Button) view.findViewById(Button_modify);
        modifyButton.setOnClickListener(this);

        Button_back = PackageUtilsInCommon.getIdByName(context, "id", "back");
        view.findViewById(Button_back).setOnClickListener(this);

        Button_clear = PackageUtilsInCommon.getIdByName(context, "id", "nickname_clear");
        buttonClear = (ImageButton) view.findViewById(Button_clear);
        buttonClear.setOnClickListener(this);
        // The back button is only made invisible, and it keeps its click listener.
        if(!needBackButton()){
            findViewByName(view, "back").setVisibility(View.INVISIBLE);
        }
        inputname = (EditText) view.findViewById(PackageUtilsInCommon.getIdByName(context, "id", "user"));
        errorName = (TextView) view.findViewById(PackageUtilsInCommon.getIdByName(context, "id", "errorName"));

        Button_shutdown_button = PackageUtilsInCommon.getIdByName(context, "id", "shutdown_button");
        view.findViewById(Button_shutdown_button).setOnClickListener(this);

        // Keeps the clear button in step with the text: GONE when the field is empty, VISIBLE
        // otherwise.
        inputname.addTextChangedListener(new Ct108TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (inputname.getText().toString().equals("")) {
                    buttonClear.setVisibility(View.GONE);
                } else {
                    buttonClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void show() {
        if (isShowing) { // 最多只有一个这种对话框
            return;
        }
        // The flag is set before the dialog is shown. If dismissal happens without the listener
        // set after show(), the flag stays true and later show() calls do nothing.
        isShowing = true;
        dialog = Utility.createAlertDialog(context, view);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }
        });
        // With a back target, the key closes the dialog, reopens the previous one and returns
        // true. Otherwise it closes the dialog and returns false.
        dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
            @Override
            public boolean onBackKeyClicked() {
                if(needBackButton()){
                    close();
                    DialogHelper.showUserDialog(dialogString);
                    return true;
                } else {
                    close();
                    return false;
                }
            }
        });
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == Button_shutdown_button) {
            close();
            return;
        } else if (Button_back == id) {
            close();
            DialogHelper.showUserDialog(dialogString);
            return;
        } else if (Button_modify == id) {
            String newNickName = inputname.getText().toString();
            // Empty input shows the error text and returns before the skip and clear tests.
            if (newNickName == null || newNickName.equals("")) {
                showError("\u6635\u79f0\u4e0d\u7b26\u5408\u89c4\u8303");
                return;
            }
            // When nicknames cannot be modified, nothing is
            // shown and the click only falls through to the skip and clear tests below.
            if (IdentityManager.getInstance().getUserIdentity().isNickNameCanModify()) {
                // The nickname must pass isVaildNickName and ByteUtil.isUTF8 on its bytes in the
                // platform default charset. Loading is shown after the request is sent, and the
                // callback hides it.
                if (StringUtils.isVaildNickName(newNickName) && ByteUtil.isUTF8(newNickName.getBytes())) {
                    errorName.setVisibility(View.INVISIBLE);
                    UserInfoHelper infoHelper = new UserInfoHelper();
                    infoHelper.updateNickName(newNickName, this);
                    showLoading();
                } else {
                    errorName.setVisibility(View.VISIBLE);
                    errorName.setText("新昵称不符合规范");
                }
            }
        }
        // Reached by any click that did not return above, including a modify click. Its id differs
        // from these two, so nothing happens for it here.
        if (Button_skip == id) {
            close();
        } else if(Button_clear == id){
            inputname.setText("");
        }
    }

    /**
     * Dismissing fires the listener that resets isShowing. The null check makes repeated calls
     * harmless.
     */
    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Reopens the previous dialog only when this dialog was configured with a back target.
     */
    private void showBackDialog() {
        if(needBackButton()){
            DialogHelper.showUserDialog(dialogString);
        }
    }

    private void showError(String error) {
        errorName.setVisibility(View.VISIBLE);
        errorName.setText(error);
    }

    @Override
    public void onModifyNicknameCompleted(int extraCode, String resultMsg, HashMap<String, Object> extraStr) {
        hideLoading();
        if (extraCode == 0) {
            Ct108Toast.makeText(context, "\u6635\u79f0\u4fee\u6539\u6210\u529f", Toast.LENGTH_LONG).show();
            close();
        } else {
            if (resultMsg == null || resultMsg.equals("")) {
                resultMsg = "\u672a\u77e5\u9519\u8bef";
            }
            showError(resultMsg);
        }
    }
}
