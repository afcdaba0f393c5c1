/*
 * Drives a recording indicator inside an existing layout. It switches between a recording panel
 * and an error panel, sets the prompt text and updates a six-image loudness meter, londness0 to
 * londness5. It uses only views found in mainLayout and never calls show.
 */
package com.ct108.tcysdk.dialog.base;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct108.tcysdk.R;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.ctpermission.CtPermissionUtil;
import com.uc108.mobile.ctpermission.PermissionGroup;

public class RecordView extends DialogBase {
	private int num;
	private ImageView[] londness = new ImageView[6];
	private LinearLayout mainLayout;
	private LinearLayout recordError;
	private LinearLayout recording;
	private TextView recordTextTv;

	public RecordView(LinearLayout mainLayout) {
		this.mainLayout = mainLayout;
		init();
	}

	private void init() {
		recordError = (LinearLayout) findViewById(mainLayout,
				R.id.tcy_record_error);
		recording = (LinearLayout) findViewById(mainLayout, R.id.tcy_recording);
		recordTextTv = (TextView) findViewById(mainLayout,
				R.id.recordText_TextView);
		for (int i = 0; i < 6; i++) {
			londness[i] = (ImageView) findViewById(mainLayout,
					Utils.getIdByName("id", "londness" + i));
		}
		// num holds the last level drawn. Starting at 6 means the first call with any level from
		// -1 to 5 redraws the meter.
		num = 6;
	}

	public void showRecordErrorDialog() {
		recording.setVisibility(View.GONE);
		// The error panel becomes visible only while audio permission is granted. Either way, it
		// is hidden again 500 ms later.
		if (CtPermissionUtil.hasPermissions(context, PermissionGroup.PERMISSION_AUDIO)) {
			recordError.setVisibility(View.VISIBLE);
		}
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				recordError.setVisibility(View.GONE);
			}
		}, 500);
	}

	public void showDialogRecordingDialog() {
		recordError.setVisibility(View.GONE);
		recording.setVisibility(View.VISIBLE);
	}

	public void setText(String messageNoiseText) {
		recordTextTv.setText(messageNoiseText);
	}

	public void hideDialogRecordingDialog() {
		recording.setVisibility(View.GONE);
	}

	/**
	 * Images with index up to level are shown; e.g. 2 shows images 0 to 2. A value of -1 hides
	 * all.
	 */
	public void refreshLondness(int level) {
		// An unchanged level skips the loop. INVISIBLE keeps each image's space, so the meter's
		// width stays fixed as the level changes.
		if (num == level) {
			return;
		}
		for (int i = 0; i < londness.length; i++) {
			if (level >= i) {
				londness[i].setVisibility(View.VISIBLE);
			} else {
				londness[i].setVisibility(View.INVISIBLE);
			}
		}
		num = level;
	}

}
