package com.ct108.sdk.identity.listener;

/**
 * 点击获取验证码按钮后触发的事件监听器
 */
public interface OnSendSmsCodeListener {
    /**
     * 点击验证码按钮后触发。
     */
    public void onRequestStartSendSms();
    
    /**
     * 请求短信前调用。
     */
    public void onBerforSendSms(); 
    
    /**
     * 发送短信验证码后触发。
     * @param result 发送短信成功或失败。true：成功。false：失败
     * @param message 相关消息
     * @param count 短信简单描述
     */
    public void onSendSmsCodeCompleted(boolean result, String message, int count);
}
