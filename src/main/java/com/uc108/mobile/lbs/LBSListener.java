/*
 * Receives each location result as a success flag, a message and a result map.
 */
package com.uc108.mobile.lbs;

import java.util.HashMap;

public interface LBSListener {
	public void onActionCompleted(boolean isSuc,String message,HashMap<String,Object> body);
}
