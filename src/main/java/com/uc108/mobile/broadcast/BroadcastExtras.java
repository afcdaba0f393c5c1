package com.uc108.mobile.broadcast;

/**
 * 广播附加数据的 key
 */
public class BroadcastExtras {

    // 包名
    public static final String GAME_PACKAGE_NAME = "gamePackageName";

}
