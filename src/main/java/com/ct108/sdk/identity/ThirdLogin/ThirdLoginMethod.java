/*
 * Base for one pluggable third-party login way, built by reflection through its single-Context
 * constructor. Subclasses supply login, a support check and their own way ID. The lifecycle-style
 * hooks do nothing by default, so a subclass overrides only those it needs. getAppID returns the
 * app ID configured for the subclass's way ID, or null when that way is not configured.
 */
package com.ct108.sdk.identity.ThirdLogin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public abstract class ThirdLoginMethod {

	public abstract void login(ThirdLoginListener thirdLoginListener);

	public abstract boolean isSupported();

	public abstract int getThirdLoginWayID();

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void finish() {
	}

	private Context context;

	public ThirdLoginMethod(Context context) {
		this.context = context;
	}

	protected Context getContext() {
		return context;
	}

	protected String getAppID() {
		ThirdLoginWay thirdLoginWay = ThirdLoginHelper.getThirdLoginWayByID(getThirdLoginWayID());
		if (thirdLoginWay == null)
			return null;
		else
			return thirdLoginWay.getAppID();
	}
}
