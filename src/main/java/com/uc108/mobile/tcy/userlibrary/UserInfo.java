package com.uc108.mobile.tcy.userlibrary;

/**
 * 保存在本地的账号记录
 */
public class UserInfo {
    private String name;
    private String password;
    /**
     * Zero until set. name, password and phoneNum start as null.
     */
    private int userId;
    private boolean remember;
    private String phoneNum;
    /**
     * Defaults to true. Only an explicit setTcyAccount(false) marks a record otherwise.
     */
    private boolean tcyAccount = true;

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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean getRemember() {
        return remember;
    }

    public void setRemember(boolean remember) {
        this.remember = remember;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public boolean isTcyAccount() {
        return tcyAccount;
    }

    public void setTcyAccount(boolean tcyAccount) {
        this.tcyAccount = tcyAccount;
    }
}
