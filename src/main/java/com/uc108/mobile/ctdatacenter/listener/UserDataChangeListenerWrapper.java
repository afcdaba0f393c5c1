package com.uc108.mobile.ctdatacenter.listener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户数据变化监听的注册表，事件依注册顺序通知每个监听者
 */
public class UserDataChangeListenerWrapper {

	/**
	 * Guarded by the class lock. Duplicates are kept, so a listener added twice hears each event
	 * twice.
	 */
	private static final List<UserDataChangeListener> listeners = new ArrayList<UserDataChangeListener>();

	public static synchronized void addUserDataChangeListener(UserDataChangeListener listener) {
		listeners.add(listener);
	}

	public static synchronized void removeUserDataChangeListener(UserDataChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * 通知所有监听者；监听者可在回调中注销自己，所以遍历的是一份拷贝
	 */
	public static void onEvent(int type, String key, Map<String, Object> extraInfo) {
		List<UserDataChangeListener> current;
		synchronized (UserDataChangeListenerWrapper.class) {
			current = new ArrayList<UserDataChangeListener>(listeners);
		}
		HashMap<String, Object> info = extraInfo == null ? null : new HashMap<String, Object>(extraInfo);
		// Listeners run outside the lock and share one copy of extraInfo, which is null if none
		// was given.
		for (UserDataChangeListener listener : current) {
			listener.onUserDataChangeListener(type, key, info);
		}
	}
}
