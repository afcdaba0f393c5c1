/*
 * Turns a broadcast into a TcySDKListener callback by reading the resultCode, msg and StatusCode
 * extras, falling back to code -1 and a fixed message.
 */
package com.ct108.plugin.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ct108.plugin.callback.TcySDKListener;

import java.util.Hashtable;

public class TcySdkBroadcastReceiver extends BroadcastReceiver {
	
	private TcySDKListener listener;
	
	public void setListener(TcySDKListener listener){
		this.listener = listener;
	}
	@Override
	public void onReceive(Context context, Intent intent) {

		String msg = "参数获取异常";
		int code = -1;
		// Stays empty unless the broadcast carries StatusCode; any extra-reading failure is
		// printed and the values read so far are kept.
		Hashtable<String, String> data=new Hashtable<String, String>();
		try {
			if(intent.hasExtra("resultCode")){
				code = intent.getIntExtra("resultCode", -1);
			}
			if(intent.hasExtra("msg")){
				msg = intent.getStringExtra("msg");
			}
			if(intent.hasExtra("StatusCode")){
				data.put("StatusCode", intent.getStringExtra("StatusCode"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("TcySdkBroadcastReceiver", "TcySdkBroadcastReceiver:"+code);
		// With no listener set, the broadcast is only logged.
		if(listener != null){
			listener.onCallback(code, msg, data);
		}
    	
    	
	}

}
