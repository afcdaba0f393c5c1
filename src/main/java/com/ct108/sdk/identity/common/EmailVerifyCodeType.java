/*
 * Holds the integer type code for forgot-password email verification.
 */
package com.ct108.sdk.identity.common;

public class EmailVerifyCodeType {
    public static int RESET_LOGON_PWD = 5;//忘记密码
}
