/*
 * Static, unsynchronized game-state fields readable by any code in the process.
 */
package com.ct108.download;

/**
 * 作为游戏状态的变量，方便给游戏提供当前的游戏状态
 * 
 */
public class GameStateBradge {
	public static boolean isIngame;  //表示是否在游戏中
	public static String gameAbbr;   //当前正在玩得游戏代号
}
