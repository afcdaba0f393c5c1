/*
 * Turns the first down press of a dialog's back key into a call to onBackKeyClicked, whose result
 * says whether the key is consumed; by default it is not.
 */
package com.ct108.sdk.identity.listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class OnAndroidBackKeyClickedListener implements DialogInterface.OnKeyListener {

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (event.getRepeatCount() == 0
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				return onBackKeyClicked();
			}
		}
		return false;
	}

	public boolean onBackKeyClicked() {
		return false;
	}

}
