/*
 * Starts a third-party login for one way ID and relays the outcome to a ThirdLoginListener. Way 11
 * builds the configured ThirdLoginMethod by reflection, and that method reports to the listener
 * directly. Any other ID registers a broadcast receiver and launches ThirdLoginActivity with the
 * ID as an extra. The broadcast's result code, message and map are then turned into onSucceed,
 * onCancel or onFailed. Way definitions are parsed again from ChannelConfigHelper's login-way
 * array on every lookup.
 */
package com.ct108.sdk.identity.ThirdLogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.ct108.sdk.core.ChannelConfigHelper;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdLoginHelper {

	private static final int LOGIN_QQ_ID = 1;
	private static final int LOGIN_WECHAT_ID = 11;
	public static final String THIRD_LOGIN_BROADCASTRECEIVER_NAME = ".ThirdLogin";
	public static final String THIRD_TYPE = "ThirdType";

	private Context context;
	private ThirdLoginListener thirdLoginListener;
	private int thirdLoginID;

	/**
	 * Reads "result", "Message" and an optional serialized "hashmap" from the broadcast. A missing
	 * result defaults to -1, which ends in onFailed, and a missing map leaves data null.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int result = intent.getIntExtra("result", -1);
			String msg = intent.getStringExtra("Message");

			HashMap<String, Object> data = null;
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Serializable s = bundle.getSerializable("hashmap");
				if (s != null) {
					data = (HashMap<String, Object>) s;
				}
			}

			onCallback(result, msg, data);
		}
	};

	private void initBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		// The action is the app's package name plus ".ThirdLogin", so a broadcast must use that
		// exact action to reach this receiver.
		filter.addAction(context.getPackageName() + THIRD_LOGIN_BROADCASTRECEIVER_NAME);
		// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
		// other apps are not delivered to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(broadcastReceiver, filter);
		}
	}

	public ThirdLoginHelper(Context context, int thirdLoginWayID) {
		this.context = context;
		this.thirdLoginID = thirdLoginWayID;
	}

	public void login(ThirdLoginListener thirdLoginListener) {
		// The way ID is recorded on ThirdInfoVerifyHelper before either login path runs.
		ThirdInfoVerifyHelper.getInstance().setThirdUserType(this.thirdLoginID);

		this.thirdLoginListener = thirdLoginListener;
		if (thirdLoginID == LOGIN_WECHAT_ID) {
			ThirdLoginMethod thirdLoginMethod = getThirdLoginMethodInstance(context, thirdLoginID);
			// Null means the way is not configured or its class could not be built; the caller
			// then gets onFailed.
			if (thirdLoginMethod == null) {
				onCallback(-1, "登录插件不存在", null);
				return;
			}
			// The listener goes straight to the method, so this path never passes through
			// onCallback or the receiver.
			thirdLoginMethod.login(thirdLoginListener);
		} else {
			initBroadcastReceiver();
			Intent intent = new Intent(context, ThirdLoginActivity.class);
			intent.putExtra(THIRD_TYPE, this.thirdLoginID);
			context.startActivity(intent);
		}
	}

	/**
	 * A result of 0 maps to onSucceed, -4 to onCancel, and anything else to onFailed with the
	 * message. The receiver is then unregistered, so the activity path delivers one result per
	 * login call.
	 */
	private void onCallback(int result, String msg, HashMap<String, Object> data) {
		if (thirdLoginListener == null)
			return;

		if (0 == result) {
			thirdLoginListener.onSucceed(data);
		} else {
			if (-4 == result) {
				thirdLoginListener.onCancel();
			} else {
				thirdLoginListener.onFailed(msg);
			}

		}

		try {
			context.unregisterReceiver(broadcastReceiver);
		} catch (IllegalArgumentException e) {
			// the receiver is only registered on the activity path
		}

	}

	/**
	 * Loads the class named by the way's method string and calls its public constructor that takes
	 * a Context. Any failure returns null: an unknown class, no such constructor, an exception
	 * from the constructor, or a class that is not a ThirdLoginMethod.
	 */
	public static ThirdLoginMethod getThirdLoginMethodInstance(Context context, int thirdLoginWayID) {
		ThirdLoginWay thirdLoginWay = getThirdLoginWayByID(thirdLoginWayID);
		if (thirdLoginWay == null) {
			return null;
		}

		ThirdLoginMethod thirdLoginMethod = null;
		try {
			@SuppressWarnings("unchecked")
			Constructor<ThirdLoginMethod> cons = (Constructor<ThirdLoginMethod>) Class
					.forName(thirdLoginWay.getMethod()).getConstructor(Context.class);
			thirdLoginMethod = cons.newInstance(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return thirdLoginMethod;

	}

	/**
	 * Entries are keyed by ID, so a later entry with the same ID replaces an earlier one. An entry
	 * missing "id" is stored under 0, because ThirdLoginWay swallows its own parse errors. Any
	 * exception here, such as a null array or a non-object element, returns null rather than a
	 * partial map.
	 */
	public static HashMap<Integer, ThirdLoginWay> getThirdLoginWays() {
		try {
			HashMap<Integer, ThirdLoginWay> wayManager = new HashMap<Integer, ThirdLoginWay>();
			JSONArray jsonArray = ChannelConfigHelper.getInstance().getLoginWays();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				ThirdLoginWay thirdLoginWay = new ThirdLoginWay(jsonObject);
				wayManager.put(thirdLoginWay.getID(), thirdLoginWay);
			}
			return wayManager;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null both when the config cannot be read and when the ID is absent from it.
	 */
	public static ThirdLoginWay getThirdLoginWayByID(int id) {
		HashMap<Integer, ThirdLoginWay> wayMaps = getThirdLoginWays();
		if (wayMaps == null) {
			return null;
		}

		return wayMaps.get(id);
	}

	/**
	 * Builds a new method instance only to ask isSupported; an unconfigured or unloadable way
	 * counts as unsupported.
	 */
	public static boolean isThirdLoginWaySupported(Context context, int thirdLoginWayID) {
		ThirdLoginMethod thirdLoginMethod = getThirdLoginMethodInstance(context, thirdLoginWayID);
		if (thirdLoginMethod == null)
			return false;

		return thirdLoginMethod.isSupported();
	}
}
