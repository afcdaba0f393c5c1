package com.ct108.sdk.identity.common;

/**
 * 登录框中显示的一条账号记录：账号名（手机用户为手机号）和保存的密码
 */
public class MemberInfo {
    /**
     * Both fields stay null until set. Name comparisons elsewhere check for null first.
     */
    private String name;
    private String password;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
