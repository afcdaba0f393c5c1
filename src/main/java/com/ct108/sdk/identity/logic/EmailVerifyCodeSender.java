/*
 * Requests an email verification code through IdentityManager and reports the result to an
 * optional listener. It refuses to send while a Countdown registered under TYPE_FINDPASSWORD is
 * still running for the same user. The countdown is only looked up here, never started, and the
 * static onDestroy discards it.
 */
package com.ct108.sdk.identity.logic;

import com.ct108.sdk.core.UserJsonResponse;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.listener.OnSendEmailVerifyCodeListener;
import com.ct108.sdk.identity.tools.Countdown;
import com.cymevo.m.cthttp.response.BaseResponse;

import org.json.JSONObject;

/**
 * 邮箱验证码发送工具
 */
public class EmailVerifyCodeSender {

    public static final int TYPE_FINDPASSWORD = 100;

    /**
     * Holds the user ID from the most recent send.
     */
    int userID;

    private OnSendEmailVerifyCodeListener onSendEmailVerifyCodeListener;

    /**
     * 设置获取邮箱验证码操作结果回调
     * @param onSendSmsCodeListener
     */
    public void setOnSendSmsCodeListener(OnSendEmailVerifyCodeListener onSendSmsCodeListener) {
        this.onSendEmailVerifyCodeListener = onSendSmsCodeListener;
    }

    /**
     * 获取邮箱验证码操作结果回调
     * @param success 邮箱验证码发送是否成功
     * @param errorMsg  验证码发送失败错误提示文本
     * @param statusCode  验证码发送失败代码
     */
    private void doCompleted(boolean success, String errorMsg, int statusCode) {
        // With no listener set, the result is dropped.
        if(onSendEmailVerifyCodeListener != null) {
            onSendEmailVerifyCodeListener.onSendEmailVerifyCodeCompleted(success, errorMsg, statusCode);
        }
    }

    /**
     * 发送邮箱验证码
     */
    public void sendEmailVerifyCode(int userID) {
        this.userID = userID;

        // If no countdown exists the request goes out. If one is running and isChangeOperator
        // reports the same user, the call fails with code -1 and a message holding the remaining
        // seconds, and nothing is sent. An expired countdown or a different user lets the request
        // through.
        Countdown autoCountdown = Countdown.get(TYPE_FINDPASSWORD);
        if (autoCountdown != null) {
            if (!autoCountdown.isOverTime() && !autoCountdown.isChangeOperator(userID + "") ) {
                if (autoCountdown != null) {
                    doCompleted(false, "\u8bf7\u7b49\u5f85" + autoCountdown.getCount() + "\u79d2\u91cd\u65b0\u83b7\u53d6\u77ed\u4fe1\u9a8c\u8bc1\u7801", -1);
                }
                return;
            }
        }
        IdentityManager.getInstance().sendEmailVerifyCode(new UserJsonResponse() {

            @Override
            public void onSucceed(JSONObject json, BaseResponse response) {
                // Success is reported with a null message and code 0; failure passes the server
                // status and message through unchanged.
                doCompleted(true, null, 0);
            }

            @Override
            public void onFailed(int status, String msg, JSONObject json, Exception e, BaseResponse response) {
                doCompleted(false, msg, status);
            }
        });
    }


    /**
     * Static, so it clears the countdown for this type no matter which instance started the flow.
     */
    public static void onDestroy() {
        Countdown.destoryCountDown(TYPE_FINDPASSWORD);
    }
}
