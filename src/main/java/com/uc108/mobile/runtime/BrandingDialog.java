package com.uc108.mobile.runtime;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import java.lang.reflect.Constructor;

/**
 * Reaches the branding module's dialog by name, so a build without that module still runs and
 * simply shows no branding video.
 */
public class BrandingDialog {
	private static final String TAG = "BrandingDialog";
	private static final String BRANDING_DIALOG = "com.uc108.mobile.branding.BrandingDialog";

	public static boolean exist() {
		try {
			Class.forName(BRANDING_DIALOG);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * @return the branding dialog, or null when the module is missing or fails to build it
	 */
	public static Dialog newBrandingDialog(Activity activity, IBrandingShow listener) {
		try {
			// getConstructor finds only a public constructor taking exactly (Activity,
			// IBrandingShow).
			Constructor<?> constructor = Class.forName(BRANDING_DIALOG).getConstructor(Activity.class, IBrandingShow.class);
			return (Dialog) constructor.newInstance(activity, listener);
		} catch (Exception e) {
			Log.e(TAG, "newBrandingDialog() failed", e);
		}
		return null;
	}
}
