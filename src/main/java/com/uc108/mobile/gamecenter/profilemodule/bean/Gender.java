package com.uc108.mobile.gamecenter.profilemodule.bean;

/**
 * 性别
 */

public class Gender {

    /**
     * 男性
     */
    public static final int MALE = 0;
    /**
     * 女性
     */
    public static final int FEMALE = 1;

}
