/*
 * Manages one shared progress dialog. showLoading creates it lazily against the SDK's top context,
 * and closeLoading closes it and clears the field, so the next show builds a fresh one.
 */
package com.ct108.sdk.util;

import android.os.Handler;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.identity.ui.ProgressBarDialog;

public class LoadingUtil {
	/**默认loading显示持续时间为10S.***/
	public static final long DEFAULT_DELAYMILLIS=10000;
	private static ProgressBarDialog loading;
	public static void showLoading(){
		if(loading==null)loading = new ProgressBarDialog(CT108SDKManager.getInstance().getTopContext());
		loading.show();
	}
	public static void showLoadingCloseDelayed(long delayMillis){
		showLoading();
		// The Handler binds to the calling thread's looper; the delayed close shuts whichever
		// dialog is current at that time.
		final Handler handler=new Handler();
		handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				closeLoading();
			}
		},delayMillis);
	}
	public static void closeLoading(){
		if(loading!=null){
			loading.close();
			loading=null;
		}
	}
}
