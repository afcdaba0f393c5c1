package com.uc108.gamecenter.commondata;

import android.content.Context;

/**
 * 全局共享数据，由 Application 启动时赋值
 */
public class CtGlobalDataCenter {

    /**
     * 应用的 Application Context
     */
    public static Context applicationContext;

    /**
     * 是否使用白色风格的标题栏
     */
    public static boolean isWhiteStyle;

    /**
     * 闪验（一键登录）SDK 是否初始化成功
     */
    public static boolean isShanYanInitSuccess;

    /**
     * 是否是新注册的用户
     */
    public static boolean isNewregister;
}
