/*
 * Holds a secure-password key and an update-account type key for the account screens, with the
 * type's two values, 0 and 1.
 */
package com.uc108.mobile.gamecenter.accountmodule.constants;

public class AccountKeyConstants {

    //将要修改密码的用户的安全密码
    public static final String KEY_SECURE_PWD = "SecurePwd";

    //更新帐号的类型，是仅更新还是修改密码后更新
    public static final String KEY_UPDATE_ACCOUNT_TYPE = "UpdateAccountType";
    //仅为更新帐号的类型
    public static final int UPDATE_ACCOUNT_TYPE_JUST_UPDATE = 0;
    //为修改密码后再更新密码的类型
    public static final int UPDATE_ACCOUNT_TYPE_TO_MODIFY_PASSWORD = 1;
}
