/*
 * Callback delivering the loaded styled text as a SpannableString.
 */
package com.ct108.tcysdk.listener;

import android.text.SpannableString;

public interface OnEmotionStringListener {
	public void onEmotionStringLoaded(SpannableString spanString);
}
