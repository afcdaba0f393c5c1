package com.ct108.sdk.identity.listener;

/**
 * 获取验证码倒计时监听
 */
public interface OnCountdownListener {
    /**
     * 倒计时中触发
     * @param ktime 
     * @param temp
     */
    public void onCount(int ktime,String temp);
    /**
     * 倒计时完成触发
     */
    public void onCountDownFinished();
}
