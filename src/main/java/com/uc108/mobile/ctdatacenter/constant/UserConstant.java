/*
 * Integer event codes passed to UserDataChangeListenerWrapper.onEvent to tell listeners which
 * piece of user data changed. Each code is unique, from 1 to 13.
 */
package com.uc108.mobile.ctdatacenter.constant;

public class UserConstant {
	
	/**
	 * 修改登录信息
	 */
	public static final int CHANGE_LOGIN_DATA = 1;

	/**
	 * 修改用户名
	 */
	public static final int CHANGE_USER_NAME = 2;

	/**
	 * 修改性别
	 */
	public static final int CHANGE_SEX = 3;

	/**
	 * 修改生日
	 */
	public static final int CHANGE_BIRTHDAY = 4;

	/**
	 * 修改所在地区
	 */
	public static final int CHANGE_AREA = 5;

	/**
	 * 修改userID
	 */
	public static final int CHANGE_USER_ID = 6;

	/**
	 * 修改appID
	 */
	public static final int CHANGE_APPID = 7;

	/**
	 * 修改accessToken
	 */
	public static final int CHANGE_ACCESS_TOKEN = 8;

	/**
	 * 修改expiredTimestamp
	 */
	public static final int CHANGE_EXPIRED_TIMESTAMP = 9;

	/**
	 * 修改gameID
	 */
	public static final int CHANGE_GAMEID = 10;

	/**
	 * 修改头像
	 */
	public static final int CHANGE_PORTRAITDATA = 11;
	
	/**
	 * 修改位置信息
	 */
	public static final int CHANGE_POSITIONDATA = 12;
	
	/**
	 * Sent by UserDataCenter.noticeRegisterEvent together with a map that carries the user ID and
	 * the RegisterType.
	 */
	public static final int REGISTER_COMPLETED = 13;
	
}
