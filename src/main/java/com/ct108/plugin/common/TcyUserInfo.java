package com.ct108.plugin.common;

/**
 * 乐库用户信息
 */
public class TcyUserInfo {

	/**
	 * Until the setters run, userId is 0 and the strings are null.
	 */
	private int userId;
	private String userName;
	private String token;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
