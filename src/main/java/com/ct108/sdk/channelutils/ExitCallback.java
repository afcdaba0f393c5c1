/*
 * Delivers logout results asynchronously: exit posts onConfirm to the main thread 500 ms later,
 * and cancel schedules onCancel on ThreadManager after delay. A null callback does nothing in both
 * cases.
 */
package com.ct108.sdk.channelutils;

import android.os.Handler;
import android.os.Looper;

import com.ct108.plugin.callback.LogoutCallback;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;

public class ExitCallback {

	public static void exit(final LogoutCallback callback, int delay) {
		if (callback == null) {
			return;
		}
		Handler handler = new Handler(Looper.getMainLooper());  
		handler.postDelayed(new Runnable() {  
		    public void run() {  
		    	callback.onConfirm();
		    }  
		}, 500);
	}
	
	public static void cancel(final LogoutCallback callback, int delay) {
		if (callback == null) {
			return;
		}
		ThreadManager.getInstance().addScheduledTask(new TaskBase() {
			@Override
			public void run() {
				callback.onCancel();
			}
		}, delay);
	}
}
