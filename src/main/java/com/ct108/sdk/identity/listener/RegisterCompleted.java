package com.ct108.sdk.identity.listener;

/**
 * A failure in step one reports an int state with a message, and onDestroy signals that the flow
 * has exited.
 */
public interface RegisterCompleted {
    /**
     * 注册成功
     * 
     * @param username
     * @param password
     */
    public void onRegisterSucceed(String username, String password);

    /**
     * 注册第一步失败
     */
    public void onRegisterFailed(int state, String msg);

    /**
     * 注册完成 退出
     */
    public void onDestroy();
}
