/*
 * Wraps a reusable loading dialog. show inflates the progress bar layout and builds the dialog
 * only on its first call, then shows that same dialog each time. close cancels the dialog but
 * keeps it for later shows.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ct108.sdk.common.Utility;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;

public class ProgressBarDialog {

	private Dialog dialog;
	private Context context;

	public ProgressBarDialog(Context context) {
		this.context = context;
	}

	public void show() {
		if (dialog == null) {
			FrameLayout layout = (FrameLayout) LayoutInflater.from(context)
					.inflate(
							PackageUtilsInCommon.getIdByName(context, "layout",
									"ct108_common_progressbar"), null);
			dialog = Utility.createAlertDialog(context, layout, true);
		}
		dialog.show();
	}

	public Dialog getProgressBarDialog() {
		return dialog;
	}

	public void close() {
		try {
			if (dialog != null) {
				// Any exception from cancel is printed and swallowed, so close never throws to its
				// caller.
				dialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
