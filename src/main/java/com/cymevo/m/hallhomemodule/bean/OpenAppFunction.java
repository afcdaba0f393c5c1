/*
 * Describes a request to open a game, where uritype should be one of the TYPE constants; its
 * default of 0 matches neither of them.
 */
package com.cymevo.m.hallhomemodule.bean;

import java.io.Serializable;

public class OpenAppFunction implements Serializable {
    private static final long serialVersionUID = -670041460751624231L;

    public static final int TYPE_STARTGAME = 0x01;
    public static final int TYPE_STARTGAME_FIRSTPLAYER = 0x02;

    public int uritype = 0;//0x01表示进入游戏
    public String gameCode;
    public String extString;
}
