package com.ct108.sdk.identity.listener;

/**
 * 发送邮件验证码后触发
 */
public interface OnSendEmailVerifyCodeListener {
    /**
     * 邮箱验证码发送后回调
     * @param result
     * @param message
     * @param count
     */
    public void onSendEmailVerifyCodeCompleted(boolean result,String message,int count);
}
