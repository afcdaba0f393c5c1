/*
 * Shows a dialog for changing the current user's gender, held in sex as 0 (male choice) or 1
 * (female choice). init() inflates the layout, resolves view ids by name into fields, and makes
 * the radio buttons and buttons non-clickable so that only the surrounding layouts take taps. It
 * then preselects female when the profile gender is 1. onClick updates sex and the radio pair on
 * layout taps. On save it sends sex to UserInfoHelper.updateUserGender unless sex matches the
 * profile, and onModifySexCompleted then toasts and returns to the user dialog, or shows the
 * error.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnModifySexListener;
import com.ct108.sdk.identity.logic.UserInfoHelper;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;

public class ModifyUserSexDialog extends BaseDialog implements View.OnClickListener, OnModifySexListener {
	private Dialog dialog;
	private View view;

	private int RadioButton_male;
	private int RadioButton_female;
	private int Button_back;
	private int Button_shutdown_button;
	private int Button_save;
	private int Button_male;
	private int Button_female;
	
	private int error_msg;
	private int layout_male;
	private int layout_female;
	
	/**
	 * Starts at 0 (male) and changes only in init() and on layout taps, always to 0 or 1.
	 */
	private int sex = 0;

	private TextView errortext;
	
	/**
	 * Shared by all instances; set in show() and reset by the dismiss listener.
	 */
	private static boolean isShowing = false;
	
	private RadioButton male;
	private RadioButton female;
	
	public ModifyUserSexDialog(Context context, String dialogString) {
		super(context, dialogString);
		init();
	}

	private void init() {
		view = LayoutInflater.from(context).inflate(
				PackageUtilsInCommon.getIdByName(context, "layout", "ct108_modify_sex"), null);
		
		layout_male = PackageUtilsInCommon.getIdByName(context, "id", "layout_male");
		layout_female = PackageUtilsInCommon.getIdByName(context, "id", "layout_female");
		view.findViewById(layout_male).setOnClickListener(this);
		view.findViewById(layout_female).setOnClickListener(this);
		
		Button_save = PackageUtilsInCommon.getIdByName(context, "id", "save");
		view.findViewById(Button_save).setOnClickListener(this);
		Button_back = PackageUtilsInCommon.getIdByName(context, "id", "back");
		view.findViewById(Button_back).setOnClickListener(this);
		
		if (!needBackButton()) {
			findViewByName(view, "back").setVisibility(View.INVISIBLE);
		}
		
		Button_shutdown_button = PackageUtilsInCommon.getIdByName(context, "id", "shutdown_button");
		view.findViewById(Button_shutdown_button).setOnClickListener(this);

		Button_male = PackageUtilsInCommon.getIdByName(context, "id", "buttonmale");
		Button_female = PackageUtilsInCommon.getIdByName(context, "id", "buttonfemale");

		error_msg = PackageUtilsInCommon.getIdByName(context, "id", "errorName");

		// With these inner views non-clickable, taps fall through to layout_male and
		// layout_female, which keep sex and the radio pair in step.
		view.findViewById(Button_male).setClickable(false);
		view.findViewById(Button_female).setClickable(false);
		
		RadioButton_male = PackageUtilsInCommon.getIdByName(context, "id", "male");
		male = (RadioButton) view.findViewById(RadioButton_male);
		male.setClickable(false);
		
		RadioButton_female = PackageUtilsInCommon.getIdByName(context, "id", "female");
		female = (RadioButton) view.findViewById(RadioButton_female);
		female.setClickable(false);
		
		// Only profile gender 1 selects female; any other value leaves sex at 0 and male in the
		// checked state it was inflated with.
		if (ProfileManager.getInstance().getUserProfile().getGender() == 1) {
			sex = 1;
			male.setChecked(false);
			female.setChecked(true);
		}
		
		errortext =  (TextView) view.findViewById(error_msg);
	}
	
	private void showErrorText(String msg) {
		errortext.setText(msg);
		errortext.setVisibility(View.VISIBLE);
	}
	
	private void hideErrorText() {
		errortext.setText("");
		errortext.setVisibility(View.INVISIBLE);
	}

	public void show() {
		// Blocks a second dialog from any instance while one is open.
		if (isShowing) {
			return;
		}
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
				// With a back button, the back key returns to the user dialog and is consumed;
				// otherwise it only closes the dialog and is not consumed.
				if (ModifyUserSexDialog.this.needBackButton()) {
					ModifyUserSexDialog.this.close();
					DialogHelper.showUserDialog(ModifyUserSexDialog.this.dialogString);
					return true;
				}
				ModifyUserSexDialog.this.close();
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == Button_shutdown_button) {
			close();
		} else if (Button_back == id) {
			close();
			DialogHelper.showUserDialog(dialogString);
		} else if (Button_save == id) {
			// Compares the choice with the stored gender: if the profile holds 1 and sex is 1,
			// only the "not changed" error shows and no request is sent.
			if (ProfileManager.getInstance().getUserProfile().getGender() == sex) {
				showErrorText("未检测到用户性别被修改");
			} else {
				hideErrorText();
				UserInfoHelper helper = new UserInfoHelper();
				helper.updateUserGender(sex, this);
				showLoading();
			}
		}
		// Checked separately from the chain above. Each layout tap sets sex and checks exactly one
		// radio button, so the two cannot both be checked.
		if (layout_male == id) {
		    sex = 0;
			male.setChecked(true);
			female.setChecked(false);
		}
		if (layout_female == id) {
		    sex = 1;
			male.setChecked(false);
			female.setChecked(true);
		}
	}

	public void showBackDialog() {
		// Returns to the user dialog only when this dialog has a back button.
		if (needBackButton()) {
			DialogHelper.showUserDialog(dialogString);
		}
	}
	
	@Override
	public void onModifySexCompleted(boolean success, String errorMsg) {
		hideLoading();
		if (success) {
			Ct108Toast.makeText(context, "用户性别修改成功", Toast.LENGTH_LONG).show();
			showBackDialog();
			close();
		} else {
			// A null or empty failure message becomes a generic unknown-error text before it is
			// shown.
			if (errorMsg == null || errorMsg.equals("")) {
				errorMsg = "未知错误";
			}
			showErrorText(errorMsg);
		}
	}
	
	@Override
	public void close() {
		// Guarded by the null check, so close() may be called more than once; the dismiss listener
		// then clears isShowing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
