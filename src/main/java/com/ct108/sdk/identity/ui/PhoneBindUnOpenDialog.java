/*
 * Shows the bound phone number masked and, after an asynchronous isOpenMobileLoginByMobile check
 * on that number, reveals either the open button or an error text before showing itself. The
 * constructor inflates the layout, wires every button to onClick and starts the check, and the
 * check's callback calls show. Each click or back key closes the dialog and hands over to another
 * user dialog through DialogHelper. The change and open paths pass a parameter map that names this
 * dialog.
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
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

import java.util.HashMap;

/**
 * <P/> 手机绑定带未开通登录
 */
public class PhoneBindUnOpenDialog extends BaseDialog implements View.OnClickListener {
	private Dialog dialog;
	private int Button_shutdown_button, Button_back, Button_alterPhone, Button_openPhone;
	private View view;

	/**
	 * Static, so it is shared by every instance. While any instance of this class is showing, show
	 * on another one returns at once, and the dismiss listener clears the flag.
	 */
	private static boolean isShowing = false;

	public PhoneBindUnOpenDialog(Context context, String dialogString) {
		super(context, dialogString);
		init();
	}

	private void init() {
		view = LayoutInflater.from(context).inflate(PackageUtilsInCommon.getIdByName(context, "layout", "ct108_phone_bind_unopen"), null);

		TextView tv = (TextView) view.findViewById(PackageUtilsInCommon.getIdByName(context, "id", "phoneNumber"));
		String hidePhone = StringUtils.getHidePhone(ProfileManager.getInstance().getUserProfile().getMobile());
		tv.setText(hidePhone);

		Button_alterPhone = PackageUtilsInCommon.getIdByName(context, "id", "alterPhone");
		Button_openPhone = PackageUtilsInCommon.getIdByName(context, "id", "openPhone");
		Button_back = PackageUtilsInCommon.getIdByName(context, "id", "back");
		Button_shutdown_button = PackageUtilsInCommon.getIdByName(context, "id", "shutdown_button");

		view.findViewById(Button_alterPhone).setOnClickListener(this);
		view.findViewById(Button_openPhone).setOnClickListener(this);
		view.findViewById(Button_shutdown_button).setOnClickListener(this);
		view.findViewById(Button_back).setOnClickListener(this);

		// Hidden until the asynchronous check answers, so the open button cannot be pressed before
		// its visibility is decided.
		view.findViewById(Button_openPhone).setVisibility(View.INVISIBLE);
		showLoading();
		if (!needBackButton()) {
			findViewByName(view, "back").setVisibility(View.INVISIBLE);
		}
		UserMobileHelper helper = new UserMobileHelper(context, null);
		helper.isOpenMobileLoginByMobile(ProfileManager.getInstance().getUserProfile().getMobile(), new MCallBack()
				{
					@Override
					public void onCompleted(int code, String message, HashMap<String, Object> params) {
						// A result code of 0 hides the open button and shows the error text; any
						// other code shows the button and hides the text. In both cases the
						// loading indicator ends and the dialog first appears only here.
						if (code == 0) {
							findViewByName(view, "openPhone").setVisibility(View.GONE);
							findViewByName(view, "errorText").setVisibility(View.VISIBLE);
						} else {
							findViewByName(view, "openPhone").setVisibility(View.VISIBLE);
							findViewByName(view, "errorText").setVisibility(View.GONE);
						}
						hideLoading();
						show();
					}

				});

	}

	/**
	 * 开通手机登录相应提示
	 *
	 */
	private boolean isopenMobileLogin() {
		return false;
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
		// The back key closes the dialog and returns to the user center only when a back button is
		// wanted. Returning true marks the key as handled in both cases.
		dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
			@Override
			public boolean onBackKeyClicked() {
				close();
				if (needBackButton())
					DialogHelper.showUserDialog("DIALOG_USER_CENTER");
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The dialog is closed before routing, so every click, including one on the shutdown
		// button that has no branch below, leaves it dismissed.
		close();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DialogString", "DIALOG_USER_MOBILEBINDED_AND_UNOPEN");

		if (Button_back == id) {
			DialogHelper.showUserDialog("DIALOG_USER_CENTER");
		} else if (Button_alterPhone == id) {
			// Null-safe comparison: IsFromUserCenter is added only when this dialog was opened
			// with DIALOG_USER_CENTER, so the verify dialog receives the flag only in that case.
			if (dialogString != null && dialogString.equals("DIALOG_USER_CENTER")) {
				params.put("IsFromUserCenter", "YES");
			}
			DialogHelper.showUserDialog("VERIFY_HADBIND_MOBILE", params);
		} else if (Button_openPhone == id) {
			DialogHelper.showUserDialog("DIALOG_BIND_OPENING", params);
		}
	}

	@Override
	public void close() {
		// Nulling the reference turns a second close into a no-op. Dismissing also fires the
		// listener that clears isShowing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

}
