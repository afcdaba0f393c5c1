/*
 * One-shot receiver for the share result broadcast: it reads the result code, message and map from
 * the intent, reports to the listener, then unregisters itself.
 */
package com.uc108.mobile.ctsharesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.uc108.mobile.ctsharesdk.listener.CtShareListener;
import com.uc108.mobile.ctsharesdk.tools.CtShareWechatSDKTools;

import java.util.HashMap;

public class ShareSdkBroadcastReceiver extends BroadcastReceiver {

	private CtShareListener listener;

	public void setListener(CtShareListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		int result = intent.getIntExtra("result", -1);
		
		String message = intent.getStringExtra("Message");
		
		Bundle bundle = intent.getExtras();
		HashMap<?, ?> hashMap = (HashMap<?, ?>) bundle.getParcelable("hashmap");
		
		Log.d("ShareBroadcastReceiver", "ShareSdkBroadcastReceiver:" + result);
		
		// Codes 0, -4 and -1 map to complete, cancel and error; any other code, or a missing
		// listener, calls nothing.
		if(listener != null){
			if(result == 0){
				listener.onComplete(result, (HashMap<String, Object>) hashMap);
			}
			
			if(result == -4){
				listener.onCancel();
			}
			
			if(result == -1){
				listener.onError(result, message);
			}
		}
		
		// Runs for every broadcast, whatever its code, so each share needs a fresh registration.
		CtShareWechatSDKTools.unRegisterReceiver(context);
	}
	
}
