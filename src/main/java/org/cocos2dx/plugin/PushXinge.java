/*
 * Implements InterfacePush over CtPush. The constructor initializes CtPush, installs one global
 * listener and records itself in sInstance. Access id and key from configDeveloperInfo reach
 * CtPush only while isDebug is set; setDebugMode turns it on and reapplies any stored values, so
 * the values are applied once both calls have run, in either order. Incoming text messages with
 * non-empty custom content go to PushWrapper.onActionResult with code 0, and the listener ignores
 * every other event.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.util.Log;

import com.uc108.mobile.ctpush.CtPush;
import com.uc108.mobile.ctpush.listener.CtPushListener;
import com.uc108.mobile.ctpush.model.CtPushClickedResult;
import com.uc108.mobile.ctpush.model.CtPushRegisterResult;
import com.uc108.mobile.ctpush.model.CtPushShowedResult;
import com.uc108.mobile.ctpush.model.CtPushTextMessage;

import java.util.ArrayList;
import java.util.Hashtable;

public class PushXinge implements InterfacePush {
	protected static String TAG = "PushXinge";
	private Context mContext;

	/**
	 * Static, so it is shared by all instances and read by LogD.
	 */
	private static boolean isDebug = false;

	//信鸽推送相关参数
	private long XG_V2_ACCESS_ID = -1;
	/**
	 * -1 for the id and null for the key mean not configured, and they keep the values from being
	 * sent to CtPush.
	 */
	private String XG_V2_ACCESS_KEY = null;

	public static PushXinge sInstance;

	public PushXinge(Context context) {
		mContext = context;

		CtPush.init(context);
		// Field initializers run before the constructor body, so ctPushListener is already set
		// when it is registered here.
		CtPush.setGlobalListener(ctPushListener);
		sInstance = this;
	}

	public static void LogE(String msg, Exception e) {
		Log.e(TAG, msg, e);
		e.printStackTrace();
	}

	public static void LogD(String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> devInfo) {
		if (devInfo.containsKey("XG_V2_ACCESS_ID")) {
			// Long.valueOf throws NumberFormatException for text that is not a whole number, so a
			// bad id stops the method before the key is read.
			XG_V2_ACCESS_ID = Long.valueOf(devInfo.get("XG_V2_ACCESS_ID"));
		}

		if (devInfo.containsKey("XG_V2_ACCESS_KEY")) {
			XG_V2_ACCESS_KEY = devInfo.get("XG_V2_ACCESS_KEY");
		}

		// Without debug on, the values are only stored, and setDebugMode sends them later.
		if (isDebug && XG_V2_ACCESS_ID != -1) {
			CtPush.setAccessId(mContext, XG_V2_ACCESS_ID);
		}

		if (isDebug && XG_V2_ACCESS_KEY != null) {
			CtPush.setAccessKey(mContext, XG_V2_ACCESS_KEY);
		}
	}

	@Override
	public void setDebugMode(boolean isDBG) {
		// The argument is not read; the flag ends up true on every call.
		isDebug = true;

		if (isDebug && XG_V2_ACCESS_ID != -1) {
			CtPush.setAccessId(mContext, XG_V2_ACCESS_ID);
		}

		if (isDebug && XG_V2_ACCESS_KEY != null) {
			CtPush.setAccessKey(mContext, XG_V2_ACCESS_KEY);
		}
	}

	@Override
	public void startPush() {
		CtPush.registerPush(mContext);
	}

	@Override
	public void closePush() {
		CtPush.unregisterPush(mContext);
	}

	//设置别名
	@Override
	public void setAlias(String alias) {
		CtPush.registerPush(mContext, alias);
	}

	//删除别名
	@Override
	public void delAlias(String alias) {
		// The alias argument is not used; registration is repeated with "*" in its place.
		CtPush.registerPush(mContext, "*");
	}

	@Override
	public void setTags(ArrayList<String> tags) {
		// Each tag is set with its own CtPush call; an empty list makes no calls.
		for (String tag : tags) {
			CtPush.setTag(mContext, tag);
		}
	}

	@Override
	public void delTags(ArrayList<String> tags) {
		for (String tag : tags) {
			CtPush.deleteTag(mContext, tag);
		}
	}

	@Override
	public String getPluginVersion() {
		// Concatenation gives "1.1.201707070".
		return "1.1." + "201707070";
	}

	@Override
	public String getSDKVersion() {
		return "0.1.0";
	}

	/**
	 * Only onTextMessage acts; all the other callbacks have empty bodies.
	 */
	private CtPushListener ctPushListener = new CtPushListener() {

		@Override
		public void onTextMessage(Context context, CtPushTextMessage msg) {
			// Uses sInstance rather than the enclosing instance, and returns without forwarding
			// when the content is null or empty or no instance exists.
			final PushXinge push = PushXinge.sInstance;
			String text = msg.getCustomContent();

			LogD(String.valueOf(text));

			if (text == null || text.length() == 0 || push == null) {
				return;
			}

			PushWrapper.onActionResult(push, 0, text);
		}

		@Override
		public void onDeleteTagResult(Context context, int errorCode, String tag) {
		}

		@Override
		public void onNotifactionClickedResult(Context context,
											   CtPushClickedResult msg) {
		}

		@Override
		public void onNotifactionShowedResult(Context context,
											  CtPushShowedResult msg) {
		}

		@Override
		public void onRegisterResult(Context context, int errorCode,
									 CtPushRegisterResult result) {
		}

		@Override
		public void onSetTagResult(Context context, int errorCode, String tag) {
		}

		@Override
		public void onUnregisterResult(Context context, int errorCode) {
		}
	};
}
