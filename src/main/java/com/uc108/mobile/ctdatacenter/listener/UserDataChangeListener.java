package com.uc108.mobile.ctdatacenter.listener;

import java.util.HashMap;

/**
 * 用户数据变化的监听；type 为 UserConstant 中的事件码
 */
public interface UserDataChangeListener {
	/**
	 * Runs on the thread that called onEvent. extraInfo may be null.
	 */
	void onUserDataChangeListener(int type, String key, HashMap<String, Object> extraInfo);
}
