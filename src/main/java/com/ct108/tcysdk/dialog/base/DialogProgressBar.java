/*
 * Wraps one progress alert dialog. show opens it only when none is open. close, also triggered by
 * the back key, dismisses it and drops the reference, so the next show builds a fresh dialog.
 */
package com.ct108.tcysdk.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.listener.OnAndroidBackKeyClickedListener;
import com.ct108.tcysdk.tools.Tools;

public class DialogProgressBar {
	private Context context;
	private Dialog dialog;

	public DialogProgressBar(Context c) {
		context = c;
	}

	public void show() {
		LinearLayout progressBarLayout = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.tcy_progressbar, null);
		if (dialog != null) {
			return;
		}
		dialog = Tools.createAlertDialog(context, progressBarLayout, true);
		dialog.show();
		dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

			@Override
			public boolean onBackKeyClicked() {
				close();
				return true;
			}
		});
	}

	public Dialog getProgressBarDialog() {
		return dialog;
	}

	/**
	 * Clearing the reference after dismiss makes a second close do nothing, and lets show create a
	 * new dialog.
	 */
	public synchronized void close() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
