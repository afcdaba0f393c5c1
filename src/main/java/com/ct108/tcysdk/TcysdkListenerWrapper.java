package com.ct108.tcysdk;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 保存所有注册的TcysdkListener，把SDK事件分发给每一个
 */
public class TcysdkListenerWrapper {

	/**
	 * Listeners may remove themselves while an event is being delivered, so the list is copied on
	 * write.
	 */
	private static CopyOnWriteArrayList<TcysdkListener> listeners = new CopyOnWriteArrayList<TcysdkListener>();

	/**
	 * A listener is registered once, however often it is added.
	 */
	public static void addListener(TcysdkListener listener) {
		listeners.addIfAbsent(listener);
	}

	public static void removeListener(TcysdkListener listener) {
		listeners.remove(listener);
	}

	public static void onCallback(int resultCode, String msg, HashMap<String, Object> data) {
		// Iterates over a snapshot, so listeners added or removed during delivery do not change
		// who gets this event. An exception thrown by one listener stops delivery to the rest.
		for (TcysdkListener listener : listeners) {
			listener.onCallback(resultCode, msg, data);
		}
	}
}
