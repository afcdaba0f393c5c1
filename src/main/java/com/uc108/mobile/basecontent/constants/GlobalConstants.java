package com.uc108.mobile.basecontent.constants;

/**
 * 全局静态变量常量
 */
public class GlobalConstants {

    /**
     * 秘钥
     */
    public static final String MD5 = "MD5_KEY_PLACEHOLDER";
}
