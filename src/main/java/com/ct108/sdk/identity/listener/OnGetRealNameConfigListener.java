package com.ct108.sdk.identity.listener;

/**
 * 获取实名配置
 */
public interface OnGetRealNameConfigListener {

	/**
	 * 完成之后继续显示实名注册界面
	 */
	public void onShow();
	
}
