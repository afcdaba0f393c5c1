/*
 * Shows the user's bound phone number masked and offers buttons to change it, unbind it, contact
 * customer service, go back or close. The constructor only builds and wires the view, so the
 * caller must call show. Each click first closes the dialog. Back, change and unbind then open the
 * next user dialog through DialogHelper, and change and unbind also receive a parameter map naming
 * this dialog.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

import java.util.HashMap;

/**
 * <P/> 手机绑定
 */
public class PhoneBindedDialog extends BaseDialog implements View.OnClickListener {
	private Dialog dialog;
	private int Button_shutdown_button, Button_back, Button_alterPhone, Button_tcy_customer_service, Button_unbind_phone;
	private View view;

	/**
	 * Static and shared by all instances, so only one of these dialogs shows at a time. It is
	 * reset by the dismiss listener.
	 */
	private static boolean isShowing = false;

	public PhoneBindedDialog(Context context, String dialogString) {
		super(context, dialogString);
		init();
	}

	private void init() {
		view = LayoutInflater.from(context).inflate(PackageUtilsInCommon.getIdByName(context, "layout", "ct108_phone_binded"), null);

		TextView tv = (TextView) view.findViewById(PackageUtilsInCommon.getIdByName(context, "id", "phoneNumber"));
		String hidePhone = StringUtils.getHidePhone(ProfileManager.getInstance().getUserProfile().getMobile());
		tv.setText(hidePhone);

		Button_alterPhone = PackageUtilsInCommon.getIdByName(context, "id", "alterPhone");
		Button_back = PackageUtilsInCommon.getIdByName(context, "id", "back");
		Button_tcy_customer_service = PackageUtilsInCommon.getIdByName(context, "id", "tcy_customer_service");
		Button_shutdown_button = PackageUtilsInCommon.getIdByName(context, "id", "shutdown_button");
		Button_unbind_phone = PackageUtilsInCommon.getIdByName(context, "id", "unBindPhoneButton");


		view.findViewById(Button_alterPhone).setOnClickListener(this);
		view.findViewById(Button_tcy_customer_service).setOnClickListener(this);
		view.findViewById(Button_shutdown_button).setOnClickListener(this);
		view.findViewById(Button_back).setOnClickListener(this);
		view.findViewById(Button_unbind_phone).setOnClickListener(this);
		// The same needBackButton condition also decides, in the back-key handler, whether the
		// user center is reopened.
		if (!needBackButton()) {
			findViewByName(view, "back").setVisibility(View.INVISIBLE);
		}
	}

	public void show() {
		if (isShowing) return;
		isShowing = true;

		dialog = Utility.createAlertDialog(context, view);
		dialog.show();

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				isShowing = false;
			}

		});
		dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
			@Override
			public boolean onBackKeyClicked() {
				close();
				// Returning to the user center only when a back button is wanted keeps the back
				// key consistent with the visible back button.
				if (needBackButton())
					DialogHelper.showUserDialog("DIALOG_USER_CENTER");
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Closing before routing means every button, including customer service, dismisses this
		// dialog.
		close();

		if (Button_back == id) {
			DialogHelper.showUserDialog("DIALOG_USER_CENTER");
		} else if (Button_alterPhone == id) {
			DialogHelper.showUserDialog("VERIFY_HADBIND_MOBILE", getStringObjectHashMap());
		} else if (Button_tcy_customer_service == id) {
			// customer service button only closes the dialog
		} else if (Button_unbind_phone == id) {
			DialogHelper.showUserDialog("DIALOG_USER_MOBILEUNBIND", getStringObjectHashMap());
		}

	}

	/**
	 * A fresh map is built for each click. DialogString names this dialog, and IsFromUserCenter is
	 * set to YES only when dialogString equals DIALOG_USER_CENTER; a null dialogString counts as
	 * not equal.
	 */
	private HashMap<String, Object> getStringObjectHashMap() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DialogString", "DIALOG_USER_MOBILEBINDED");
		if (dialogString != null && dialogString.equals("DIALOG_USER_CENTER")) {
			params.put("IsFromUserCenter", "YES");
		}
		return params;
	}

	@Override
	public void close() {
		// Nulling makes repeated close calls harmless, and dismiss fires the listener that resets
		// isShowing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
