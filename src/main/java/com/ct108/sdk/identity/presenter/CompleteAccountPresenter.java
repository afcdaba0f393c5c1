package com.ct108.sdk.identity.presenter;

/**
 * 完善账号信息（代理用户设置登录名和密码）
 */
public interface CompleteAccountPresenter {

    void initView();

    void updateUsernameAndPassword(String username, String password);

    /**
     * Sets only the password. The current username is left unchanged.
     */
    void updataPassword(String password);

    void updateUsername(String username);
}
