package com.ct108.sdk.identity.presenter;

import android.content.Context;

import com.ct108.sdk.identity.listener.OnModifyPasswordAndUserNameListener;
import com.ct108.sdk.identity.logic.ModifyPasswordAndUserName;
import com.ct108.sdk.identity.view.IModifyPasswordAndUserNameDialog;

import java.util.HashMap;

/**
 * 同时修改登录名和密码
 */
public class ModifyPasswordAndUserNamePresenter implements OnModifyPasswordAndUserNameListener {
    private Context context;
    private IModifyPasswordAndUserNameDialog dialog;

    public ModifyPasswordAndUserNamePresenter(Context context, IModifyPasswordAndUserNameDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    public void update(String newUserName, String newPassword) {
        // Each update uses a new helper, with this presenter as its listener.
        new ModifyPasswordAndUserName(context, this).update(newUserName, newPassword);
    }

    @Override
    public void OnModifyPasswordAndUserNameCompleted(boolean status, String message, HashMap<String, Object> extData) {
        // Loading is hidden on both outcomes. A failure keeps the dialog open with the message.
        dialog.hideLoading();
        if (status) {
            dialog.close();
            // 修改成功后回到账号管理
            dialog.showDialog("DIALOG_USER_CENTER");
        } else {
            dialog.showErrorMsg(message);
        }
    }
}
