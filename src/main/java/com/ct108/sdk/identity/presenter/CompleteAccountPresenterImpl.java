package com.ct108.sdk.identity.presenter;

import android.content.Context;

import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.listener.OnModifyPasswordAndUserNameListener;
import com.ct108.sdk.identity.listener.OnModifyUsernameListener;
import com.ct108.sdk.identity.listener.OnSetPasswordListener;
import com.ct108.sdk.identity.logic.ModifyPasswordAndUserName;
import com.ct108.sdk.identity.logic.PasswordWithoutVerify;
import com.ct108.sdk.identity.logic.UserInfoHelper;
import com.ct108.sdk.identity.view.CompleteAccountInfoView;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

import java.util.HashMap;

/**
 * 代理用户完善账号信息：登录名仍可修改时要设置登录名，从未设置过密码时要设置密码
 */
public class CompleteAccountPresenterImpl implements CompleteAccountPresenter {
    private Context context;
    private CompleteAccountInfoView view;

    public CompleteAccountPresenterImpl(Context context, CompleteAccountInfoView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void initView() {
        view.hideErrorHint();
        view.setUsername(ProfileManager.getInstance().getUserProfile().getUsername());
        view.setModifyNameVisible(IdentityManager.getInstance().getUserIdentity().isAllowModifyUsername());
        // A password counts as set if the profile has an old one or the identity marks it
        // modified. The password field shows only when neither holds.
        boolean hasPassword = !ProfileManager.getInstance().getUserProfile().isOldPasswordNull()
                || IdentityManager.getInstance().getUserIdentity().isPasswordIsModified();
        view.setModifyPasswordVisible(!hasPassword);
    }

    @Override
    public void updateUsernameAndPassword(final String username, final String password) {
        view.hideErrorHint();
        // Username is checked first and the check short-circuits, so at most one error hint shows.
        // Nothing is sent when either check fails.
        if (!checkUsername(username) || !checkPassword(password)) {
            return;
        }
        // Loading is shown only after validation passes, and every completion path hides it.
        view.showLoading();
        new ModifyPasswordAndUserName(context, new OnModifyPasswordAndUserNameListener() {
            @Override
            public void OnModifyPasswordAndUserNameCompleted(boolean status, String message, HashMap<String, Object> extData) {
                view.hideLoading();
                // On success the message is toasted and the view closes. On failure it stays open
                // with the message as a hint.
                if (status) {
                    view.showToast(message);
                    view.onClose();
                } else {
                    view.showErrorHint(message);
                }
            }
        }).update(username, password);
    }

    @Override
    public void updataPassword(String password) {
        view.hideErrorHint();
        if (!checkPassword(password)) {
            return;
        }
        // Sets a password for the current profile username without asking for an old one.
        PasswordWithoutVerify passwordWithoutVerify = new PasswordWithoutVerify(context,
                ProfileManager.getInstance().getUserProfile().getUsername(), password);
        passwordWithoutVerify.setOnSetPasswordListener(new OnSetPasswordListener() {
            @Override
            public void onRequestStartSavePwd() {
                // Unlike the other two updates, loading here starts from the helper's callback
                // rather than before the request.
                view.showLoading();
            }

            @Override
            public void onSavePwdCompleted(boolean result, String message) {
                view.hideLoading();
                if (result) {
                    view.showToast(message);
                    view.onClose();
                } else {
                    view.showErrorHint(message);
                }
            }
        });
        passwordWithoutVerify.Save();
    }

    @Override
    public void updateUsername(String username) {
        view.hideErrorHint();
        if (!checkUsername(username)) {
            return;
        }
        view.showLoading();
        new UserInfoHelper().updateUsername(username, new OnModifyUsernameListener() {
            @Override
            public void onModifyUsernameCompleted(boolean status, String message) {
                view.hideLoading();
                if (status) {
                    view.showToast(message);
                    view.onClose();
                } else {
                    view.showErrorHint(message);
                }
            }
        });
    }

    private boolean checkUsername(String username) {
        // Rejects names that fail the format check, are not valid UTF-8, or consist only of
        // digits.
        if (!StringUtils.isVaildName(username) || !ByteUtil.isUTF8(username.getBytes())
                || StringUtils.isPureNumber(username)) {
            view.showErrorHint("新登录名不符合规范");
            return false;
        }
        return true;
    }

    private boolean checkPassword(String password) {
        // Same rule as the username, minus the digits-only test.
        if (!StringUtils.isVaildPassword(password) || !ByteUtil.isUTF8(password.getBytes())) {
            view.showErrorHint("新密码不符合规范");
            return false;
        }
        return true;
    }
}
