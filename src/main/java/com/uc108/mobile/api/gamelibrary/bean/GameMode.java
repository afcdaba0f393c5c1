package com.uc108.mobile.api.gamelibrary.bean;

/**
 * 游戏模式
 */
public enum GameMode {
    /** 经典模式 */
    MODE_CLASSIC,

    /** 开房模式 */
    MODE_OPEN_ROOM
}
