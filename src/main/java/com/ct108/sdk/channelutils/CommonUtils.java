/*
 * Static helpers for reading config values and screen orientation. getValue falls back to a
 * default for missing or empty entries. The orientation check defers to the channel config flag
 * "isPortrait" when game aggregation is on. Manifest meta-data is read from the application behind
 * the SDK manager's top context.
 */
package com.ct108.sdk.channelutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.core.ChannelConfigHelper;

import java.util.Hashtable;

public class CommonUtils {

	/**
	 * Returns defaultValue for a null or empty table, a null or empty key, a missing key, or an
	 * empty stored value; for example, {"a": ""} with key "a" gives the default.
	 */
	public static String getValue(Hashtable<String, String> props, String key, String defaultValue) {
		String result = defaultValue;
		if (props == null || props.isEmpty() || key == null || "".equals(key) || !props.containsKey(key)) {
			return result;
		}
		String value = props.get(key);
		if (!"".equals(value)) {
			result = value;
		}
		return result;
	}

	/**
	 * 判断当前游戏方向
	 */
	public static boolean isGamePortrait(Context context) {
		return GameAggregationUtils.isOpenGameAggregation() ? ChannelConfigHelper.getInstance().isSupoort("isPortrait") : !isLandscape(context);
	}

	public static boolean isGameLandscape(Context context) {
		return !isGamePortrait(context);
	}
	/**
	 * 判断当前屏幕是否为横屏
	 */
	public static boolean isLandscape(Context activity) {
		// 获取当前屏幕方向
		int screenOrientation = activity.getResources().getConfiguration().orientation;
		// Any orientation other than portrait or landscape, such as undefined, counts as not
		// landscape.
		if (screenOrientation != Configuration.ORIENTATION_PORTRAIT && screenOrientation != Configuration.ORIENTATION_LANDSCAPE) {
			screenOrientation = -1;
		}
		return screenOrientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	
	public static String getMetaInfoDataString(String key) {
		ApplicationInfo info = getApplicationInfo();
		if (info == null) {
			return "";
		}
		return info.metaData.getString(key);
	}
	
	static private ApplicationInfo getApplicationInfo() {
		Context context = CT108SDKManager.getInstance().getTopContext().getApplicationContext();
		ApplicationInfo info = null;
		try {
			info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info;
	}
}
