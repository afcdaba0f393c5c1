/*
 * Carries the data for opening an app function: a type matched against the TYPE_ constants, a game
 * code and an extra string.
 */
package com.uc108.mobile.gamecenter.bean;

import java.io.Serializable;

public class OpenAppFunction implements Serializable {

	/**
	 * A fixed serialVersionUID lets serialized instances still be read back after edits that keep
	 * the field layout compatible.
	 */
	private static final long serialVersionUID = -670041460751624231L;

	/**
	 * 功能类型，取值见 TYPE_ 常量
	 */
	public int uritype = 0;
	/**
	 * 扩展字段
	 */
	public String extString;
	/**
	 * 游戏类型
	 */
	public String gameCode;

	/**
	 * 打开游戏
	 */
	public static final int TYPE_STARTGAME = 1;
	/**
	 * 打开游戏并随机邀请一人进入游戏
	 */
	public static final int TYPE_STARTGAME_FIRSTPLAYER = 2;
}
