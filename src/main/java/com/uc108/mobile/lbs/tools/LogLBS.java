/*
 * Writes debug log lines under a fixed tag, but only while the shared LBS instance reports debug
 * mode.
 */
package com.uc108.mobile.lbs.tools;

import android.util.Log;

import com.uc108.mobile.lbs.LBS;

public class LogLBS {

	private final static String TAG = "LBS";

	public static void LogD(String text) {
		if (LBS.getInstance().getIsdebug()) {
			Log.d(TAG, text);
		}
	}
}
