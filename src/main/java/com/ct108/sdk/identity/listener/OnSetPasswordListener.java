package com.ct108.sdk.identity.listener;

/**
 * 设置密码监听接口
 */
public interface OnSetPasswordListener {
    /**
     * 开始设置密码事件
     */
    public void onRequestStartSavePwd();
    /**
     * 设置密码回调
     * @param result
     * @param message
     */
    public void onSavePwdCompleted(boolean result, String message);
}
