package com.ct108.sdk.identity.listener;

/**
 * Both initialising the list and selecting an entry pass back credentials or state for the login
 * form.
 */
public interface OnUserDownListListener {
	/**
	 * 初始化下拉列表
	 */
	public void OnInitDownList();
	
	/**
	 * 切换下拉列表
	 * @param username
	 * @param password
	 */
	public void OnSelectedItem(String username,String password);
}
