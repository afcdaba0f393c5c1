/*
 * Static facade the app calls for channel ads. initApplication creates the single CtGGProtocol
 * implementation by reflection and runs its application setup, and later calls forward to that
 * instance. initApplication must succeed first; until then most methods log and return, and the
 * query methods return false. The app's listener is kept in a static field and reached through a
 * wrapper handed to the implementation, so onExit can detach it on its own.
 */
package com.ct108.mobile;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class CtGGsdk {

	public static String APP_ICON_ID = "appiconid";
	public static String APP_NAME_ID = "appnameid";

	/**
	 * Shared by every method; set by initApplication and never cleared.
	 */
	private static CtGGProtocol channelAdProtocol;
	/**
	 * Replaced by each initWithCallback and set to null by onExit; the wrapper reads it at event
	 * time.
	 */
	private static CtGGCallbackListener channelAdCallbackListener;

	public static boolean isSupportAdtype(int type){
		if (channelAdProtocol == null){
			return false;
		}
		return channelAdProtocol.isSupportAdtype(type);
	}

	public static void initApplication(Application application) {
		try {
			// Created only on the first call, after which the instance is reused but
			// onApplicationCreate runs again. If the class cannot be loaded, the field stays null
			// and the forwarding methods return early.
			if (CtGGsdk.channelAdProtocol == null) {
				CtGGsdk.channelAdProtocol = (CtGGProtocol) Class.forName("com.ct108.mobile.gg.CtGGSdkPlugin").newInstance();
			}
			// The static type Application selects the abstract overload, not the
			// configuration-reading Context one.
			CtGGsdk.channelAdProtocol.onApplicationCreate(application);
		}catch (Exception e){
			Log.e("lwj_ad_sdk", "广告sdk实例不存在");
		}
	}

	public static void initApplication(Context context) {
		try {
			if (CtGGsdk.channelAdProtocol == null) {
				CtGGsdk.channelAdProtocol = (CtGGProtocol) Class.forName("com.ct108.mobile.gg.CtGGSdkPlugin").newInstance();
			}
			// A Context argument selects CtGGProtocol's concrete overload, which reads the channel
			// configuration.
			CtGGsdk.channelAdProtocol.onApplicationCreate(context);
		}catch (Exception e){
			Log.e("lwj_ad_sdk", "广告sdk实例不存在");
		}
	}

	public static void initWithCallback(Context activity, final CtGGCallbackListener channelCallback) {
		if (CtGGsdk.channelAdProtocol == null) {
			Log.e("lwj_ad_sdk", "channelAdProtocol为null");
			return;
		}
		channelAdCallbackListener = channelCallback;
		// The wrapper overrides only the two-argument method. Events the implementation reports
		// through the three-argument entry are therefore logged before they reach the app
		// listener's two-argument method. Because the wrapper reads the static field on each
		// event, a later initWithCallback also redirects events from earlier wrappers.
		CtGGsdk.channelAdProtocol.initWithCallback(activity, new CtGGCallbackListener() {
			@Override
			public void onAdCallBack(int status, String message) {
				if(channelAdCallbackListener == null){
					return;
				}
				channelAdCallbackListener.onAdCallBack(status,  message);
			}
		});
	}

	public static void onActivityStart(Context context) {
		if (CtGGsdk.channelAdProtocol == null) {
			Log.e("lwj_ad_sdk", "channelAdProtocol为null");
			return;
		}
		CtGGsdk.channelAdProtocol.onActivityStart(context);
	}

	public static void onActivityResume(Context context) {
		if (CtGGsdk.channelAdProtocol == null) {
			Log.e("lwj_ad_sdk", "channelAdProtocol为null");
			return;
		}
		CtGGsdk.channelAdProtocol.onActivityResume(context);
	}

	public static void onActivityRestart(Context context) {
		if (CtGGsdk.channelAdProtocol == null) {
			Log.e("lwj_ad_sdk", "channelAdProtocol为null");
			return;
		}
		CtGGsdk.channelAdProtocol.onActivityRestart(context);
	}

	public static void onActivityPause(Context context) {
		if (CtGGsdk.channelAdProtocol == null) {
			Log.e("lwj_ad_sdk", "channelAdProtocol为null");
			return;
		}
		CtGGsdk.channelAdProtocol.onActivityPause(context);
	}

	public static void onActivityStop(Context context) {
		if (CtGGsdk.channelAdProtocol == null) {
			Log.e("lwj_ad_sdk", "channelAdProtocol为null");
			return;
		}
		CtGGsdk.channelAdProtocol.onActivityStop(context);
	}

	public static void onActivityDestory(Context context) {
		if (CtGGsdk.channelAdProtocol == null) {
			Log.e("lwj_ad_sdk", "channelAdProtocol为null");
			return;
		}
		CtGGsdk.channelAdProtocol.onActivityDestory(context);
	}

	public static void loadCtGG(int adType, Hashtable<String, String> customInfo) {
		if (CtGGsdk.channelAdProtocol == null) {
			Log.e("lwj_ad_sdk", "channelAdProtocol为null");
			return;
		}
		CtGGsdk.channelAdProtocol.loadCtGG(adType, customInfo);
	}

	public static void showCtGG(int adType, Hashtable<String, String> customInfo) {
		if (CtGGsdk.channelAdProtocol == null) {
			Log.e("lwj_ad_sdk", "channelAdProtocol为null");
			return;
		}
		CtGGsdk.channelAdProtocol.showCtGG(adType, customInfo);
	}

	public static void destoryCtGG(int adType, Hashtable<String, String> customInfo) {
		if (CtGGsdk.channelAdProtocol == null) {
			Log.e("lwj_ad_sdk", "channelAdProtocol为null");
			return;
		}
		CtGGsdk.channelAdProtocol.destoryCtGG(adType, customInfo);
	}

	/**
	 * 回调用户同意协议状态，未加载广告sdk时直接回调同意
	 */
	public static void showNoTsDialog(CtGGCallbackListener callbackListener) {
		// With no implementation, agreement is reported at once through the three-argument entry.
		// Status 0x64 with the splash type matches no logging branch, so no statistics event is
		// recorded.
		if (channelAdProtocol == null) {
			callbackListener.onAdCallBack(CtGGCallbackListener.CHANNEL_AD_USER_AGREE,
					CtGGProtocol.TYPE_SPLASH, "agree");
			Log.e("lwj_ad_sdk", "channelAdProtocol为null");
			return;
		}
		channelAdProtocol.showNoTsDialog(callbackListener);
	}

	public static boolean onBackPressed() {
		if (channelAdProtocol == null) {
			return false;
		}
		return channelAdProtocol.onBackPressed();
	}

	public static void onExit() {
		if (CtGGsdk.channelAdProtocol == null) {
			Log.e("lwj_ad_sdk", "channelAdProtocol为null");
			return;
		}
		// Cleared before the implementation exits, so the wrapper drops any events fired during or
		// after exit.
		channelAdCallbackListener = null;
		CtGGsdk.channelAdProtocol.onExit();
	}
}
