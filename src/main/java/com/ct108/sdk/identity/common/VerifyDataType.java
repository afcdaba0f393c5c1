/*
 * Integer codes naming the purpose of a verification step, such as binding, unbinding or resetting
 * a password. RESET_LOGIN_PWD shares the value 5 with EmailVerifyCodeType.RESET_LOGON_PWD.
 */
package com.ct108.sdk.identity.common;

public class VerifyDataType {
    // 解除绑定后验证登陆密码
    public static final int UNBIND_MOBILE = 4;

    // 修改登陆密码验证短信码
    public static final int RESET_LOGIN_PWD = 5;

    // 再次绑定手机号验证短信码
    public static final int BIND_MOBILE = 7;

    // 忘记登陆密码-验证短信
    public static final int FIND_PASSWORD = 13;

    // 验证绑定手机号的短信码
    public static final int VERIFY_BIND_MOBILE = 15;

    // 开启手机号登陆的短信验证
    public static final int OPEN_MOBILE_LOGIN = 16;

    // 确认绑定手机号
    public static final int CONFIRM_BIND_MOBILE = 17;

    // 取消手机号登陆的密码验证
    public static final int CANCEL_MOBILE_LOGIN = 18;
}
