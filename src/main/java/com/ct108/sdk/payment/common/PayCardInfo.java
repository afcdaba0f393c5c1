/*
 * Mutable holder for the values a card payment form collects.
 */
package com.ct108.sdk.payment.common;

public class PayCardInfo {
    public String cardNumber;   // 卡号

    public String cardPwd;  // 密码

    public String verifyCode;   // 验证码

    public String verifyCodeKey;    // 验证码key

}
