package com.uc108.mobile.ctdatacenter.constant;

/**
 * 注册类型
 * 包含：
 * AUTO：自动注册
 * MOBILE：手机号注册
 * USERNAME：一键注册
 * QQ：qq账号注册
 * WECHAT：微信账号注册
 */
public enum RegisterType {
	/**
	 * CHANNEL has no entry in the list above; the name is sent in register events, so renaming a
	 * constant changes what listeners receive.
	 */
	AUTO,MOBILE,USERNAME,QQ,WECHAT,CHANNEL
}
