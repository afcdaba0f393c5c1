package com.ct108.tcysdk;

import java.util.HashMap;

/**
 * SDK事件回调，resultCode见TcysdkListenerWrapper.onCallback的调用处
 */
public interface TcysdkListener {

	/**
	 * msg can be null, as it is for event 18 from onActivityResult.
	 */
	void onCallback(int resultCode, String msg, HashMap<String, Object> data);
}
