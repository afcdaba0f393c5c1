/*
 * Keeps at most one static result receiver: register it before a share, attach the listener with
 * setListener, and it removes itself after its first broadcast.
 */
package com.uc108.mobile.ctsharesdk.tools;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.uc108.mobile.ctsharesdk.CtShareSDK;
import com.uc108.mobile.ctsharesdk.listener.CtShareListener;
import com.uc108.mobile.ctsharesdk.receiver.ShareSdkBroadcastReceiver;

public class CtShareWechatSDKTools {

	public static ShareSdkBroadcastReceiver receiver;
	
	public static  synchronized void registerBroadcastReceiver(Context context){
		if(context == null){
			return;
		}
		// Each call replaces the stored receiver; the action is the app's package name plus
		// ".WechatEntry".
		receiver = new ShareSdkBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(context.getPackageName() + ".WechatEntry");
		// RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}
	
	/**
	 * Does nothing unless registerBroadcastReceiver ran first.
	 */
	public static void setListener(CtShareListener listener){
		if(receiver != null){
			receiver.setListener(listener);
		}
	}
	
	public static synchronized void unRegisterReceiver(Context context){
		if(context == null){
			return;
		}
		if(receiver == null){
			return;
		}
		// Unregisters through the context stored by CtShareSDK.init; the passed context is only
		// checked for null.
		CtShareSDK.getApplicationContext().unregisterReceiver(receiver);
		receiver = null;
	}
}
