/*
 * Answers notch queries on one vendor's devices, checking a feature flag through reflection and
 * using a fixed height.
 */
package com.uc108.mobile.library.mcagent.device;

import android.content.Context;
import android.util.TypedValue;

import com.uc108.mobile.library.mcagent.MCAgent;

import java.lang.reflect.Method;

public class Vivo {

	public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;
	public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;

	public static final String TAG = "Vivo";

	public static boolean hasNotchInScreen() {
		// A missing class or method leaves false silently; other errors are printed first.
		boolean ret = false;
		try {
			Class FtFeature = Class.forName("android.util.FtFeature");
			Method get = FtFeature.getDeclaredMethod("isFeatureSupport", int.class);
			ret = (boolean) get.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO);
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static boolean isDisplayNotch() {
		return false;
	}

	public static int getNotchHeight() {
		// Converts 32 dp with the activity's display metrics, for example 96 px at density 3.0;
		// needs MCAgent.activity.
		return dp2px(MCAgent.activity, 32);
	}

	private static int dp2px(Context context, int dp) {
		// The int cast truncates the float result.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
