/*
 * Base for the password-setting flows. A caller builds a subclass, fills its fields through
 * setters, then calls Save, which validates, signals the start and hands off to the subclass's
 * Update request. Validation errors and request results both go to the same listener through
 * doCallback. The listener therefore sees either a single validation error, or a start followed
 * later by a result.
 */
package com.ct108.sdk.identity.logic;

import android.content.Context;

import com.ct108.sdk.identity.listener.OnSetPasswordListener;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

public abstract class Password {
    protected Context context;
    protected String username;
    protected String newPassword;

    protected String userID;
    protected OnSetPasswordListener onSetPasswordListener;

    public void setOnSetPasswordListener(
            OnSetPasswordListener onSetPasswordListener) {
        this.onSetPasswordListener = onSetPasswordListener;
    }

    /**
     * Does nothing when no listener is set.
     */
    protected void doCallback(boolean isSuccess, String description) {

        if (onSetPasswordListener != null) {
            onSetPasswordListener.onSavePwdCompleted(isSuccess, description);
        }
    }

    /**
     * Maps a numeric code to a success flag: 0 is success and any other value is failure, so -3
     * becomes false.
     */
    protected void doCallback(int error, String description) {
        if (onSetPasswordListener != null) {
            onSetPasswordListener.onSavePwdCompleted(error == 0, description);
        }
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public Password(Context context, String username, String newPassword) {
        this.context = context;
        this.username = username;
        this.newPassword = newPassword;

    }

    public void setUserID(String UserID) {
        this.userID = UserID;
    }

    /**
     * If validation fails, the listener gets only the failure, onRequestStartSavePwd is not called
     * and no request is sent.
     */
    public void Save() {
        if (isVaildInfo() == false) {
            return;
        }

        if (onSetPasswordListener != null) {
            onSetPasswordListener.onRequestStartSavePwd();
        }

        Update();

    }

    /**
     * Checks run in order and stop at the first failure, so only one message reaches the listener;
     * a blank or whitespace-only name fails before the format check.
     */
    protected boolean isVaildInfo() {
        if (this.username == null || this.username.trim().length() == 0) {
            doCallback(false, "登录名不能为空");
            return false;
        }

        if (StringUtils.isVaildName(this.username) == false) {
            doCallback(false, "登录名不符合规范");
            return false;
        }

        // The new password is checked as given, without trimming.
        if (StringUtils.isVaildPassword(newPassword) == false) {
            doCallback(false, "新密码不符合规范");
            return false;
        }
        return true;
    }

    protected abstract void Update();

    public abstract int getOperateCode();

    /**
     * Hook run after a successful update, before the global success event; empty by default.
     */
    protected void AfterSuccessed() {

    }
}
