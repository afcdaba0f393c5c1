/*
 * Shows a modal form where the signed-in user types a new nickname, checks it locally and hands it
 * to UserInfoHelper, then reacts to the result in onModifyNicknameCompleted. The constructor
 * inflates the layout and wires the save, back, clear and close controls, which all route to
 * onClick by comparing view ids looked up by resource name. show() builds the Dialog, and close()
 * dismisses it and drops the reference. The static isShowing flag is set in show() and cleared
 * only by the dismiss listener, so it blocks a second show() on any instance until the first
 * dialog is dismissed.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnModifyNicknameListener;
import com.ct108.sdk.identity.logic.UserInfoHelper;
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

import java.util.HashMap;

public class ModifyNickNameDialog extends BaseDialog implements View.OnClickListener, OnModifyNicknameListener {

	private View view;
	private Button saveButton;
	private ImageButton buttonClear;
	private EditText inputname;
	private TextView errorName;
	private Dialog dialog;
	/**
	 * Static, so every instance shares it: while any instance is showing, show() on any other
	 * returns early until the dismiss listener clears it.
	 */
	private static boolean isShowing = false;
	/**
	 * Resource ids resolved by name in init(); onClick compares the clicked view's id against
	 * these, so they are set before any click can arrive.
	 */
	private int Button_back;
	private int Button_save;
	private int Button_clear;
	private int Button_shutdown_button;

	public ModifyNickNameDialog(Context context, String dialogString) {
		super(context, dialogString);
		init();
	}

	private void init() {
		// The layout and each view id are looked up by resource name at runtime, so the names here
		// must match the ids in the layout.
		view = LayoutInflater.from(context).inflate(PackageUtilsInCommon.getIdByName(context, "layout", "ct108_modify_nickname"), null);

		Button_save = PackageUtilsInCommon.getIdByName(context, "id", "save");
		saveButton = (Button) view.findViewById(Button_save);
		saveButton.setOnClickListener(this);

		Button_back = PackageUtilsInCommon.getIdByName(context, "id", "back");
		view.findViewById(Button_back).setOnClickListener(this);

		Button_clear = PackageUtilsInCommon.getIdByName(context, "id", "nickname_clear");
		buttonClear = (ImageButton) view.findViewById(Button_clear);
		buttonClear.setOnClickListener(this);
		// Without back navigation the back control is hidden but keeps its space (INVISIBLE) and
		// keeps its click listener.
		if (!needBackButton()) {
			findViewByName(view, "back").setVisibility(View.INVISIBLE);
		}
		inputname = (EditText) view.findViewById(PackageUtilsInCommon.getIdByName(context, "id", "user"));
		errorName = (TextView) view.findViewById(PackageUtilsInCommon.getIdByName(context, "id", "errorName"));

		Button_shutdown_button = PackageUtilsInCommon.getIdByName(context, "id", "shutdown_button");
		view.findViewById(Button_shutdown_button).setOnClickListener(this);

		// Keeps the clear icon in step with the field: hidden (GONE) while it is empty, visible
		// once any character is typed. Until the first edit, the icon's state comes from the
		// layout.
		inputname.addTextChangedListener(new Ct108TextChangedListener() {
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				if (inputname.getText().toString().equals("")) {
					buttonClear.setVisibility(View.GONE);
				} else {
					buttonClear.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public void show() {
		if (isShowing) {
			return;
		}
		isShowing = true;
		// A new Dialog is created on every show(), and the listeners below are attached to that
		// instance.
		dialog = Utility.createAlertDialog(context, view);
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				isShowing = false;
			}
		});
		// Back key: with back navigation, close and reopen the dialog named by dialogString,
		// consuming the key (true); otherwise close and return false so the key is not consumed.
		dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

			@Override
			public boolean onBackKeyClicked() {
				if (needBackButton()) {
					close();
					DialogHelper.showUserDialog(dialogString);
					return true;
				} else {
					close();
					return false;
				}

			}
		});
		// When the server config allows only one nickname change, a short toast warns the user
		// each time the dialog opens.
		if(CT108SDKManager.getInstance().getServeConfig().isOnlyModifyOnce())
			Ct108Toast.makeText(context, "昵称只能修改一次", Toast.LENGTH_SHORT).show();
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == Button_shutdown_button) {
			close();
		} else if (Button_back == id) {
			close();
			DialogHelper.showUserDialog(dialogString);
		} else if (Button_save == id) {
			String nickname = inputname.getText().toString();
			// An empty field is rejected before the permission and format checks, and the error
			// line shows a generic invalid-nickname message.
			if (nickname == null || nickname.equals("")) {
				showError("昵称不符合规范");
				return;
			}
			// If the identity reports that the nickname cannot be modified, the save tap does
			// nothing and shows no message.
			if (IdentityManager.getInstance().getUserIdentity().isNickNameCanModify()) {
				// Both the format check and a UTF-8 check on the platform-default-encoded bytes
				// must pass. The request then starts with this dialog as listener and loading is
				// shown; the result arrives in onModifyNicknameCompleted.
				if (StringUtils.isVaildNickName(nickname) && ByteUtil.isUTF8(nickname.getBytes())) {
					errorName.setVisibility(View.INVISIBLE);
					UserInfoHelper nicknameLogic = new UserInfoHelper();
					nicknameLogic.updateNickName(nickname, this);
					showLoading();
				} else {
					errorName.setVisibility(View.VISIBLE);
					errorName.setText("新昵称不符合规范");
				}
			}
		}
		// A separate if rather than part of the chain above. Clearing the text fires
		// afterTextChanged, which then hides the clear icon.
		if (Button_clear == id) {
			inputname.setText("");
		}
	}

	/**
	 * Reopens the previous dialog only when back navigation applies; called after a successful
	 * save.
	 */
	public void showBackDialog() {
		if (needBackButton()) {
			DialogHelper.showUserDialog(dialogString);
		}
	}

	public void showError(String error) {
		errorName.setVisibility(View.VISIBLE);
		errorName.setText(error);
	}

	@Override
	public void close() {
		// The null check turns a second close() into a no-op. Dismissing fires the listener that
		// clears isShowing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

	}

	@Override
	public void onModifyNicknameCompleted(int resultcode, String message, HashMap<String, Object> data) {
		// Loading is hidden for both outcomes. Result code 0 means success: toast, reopen the
		// previous dialog if back navigation applies, then close. Any other code keeps the dialog
		// open and shows the server message, or an unknown-error text when that message is null or
		// empty.
		hideLoading();
		if (resultcode == 0) {
			Ct108Toast.makeText(context, "昵称修改成功", Toast.LENGTH_LONG).show();
			showBackDialog();
			close();
		} else {
			if (message == null || message.equals("")) {
				message = "未知错误";
			}
			showError(message);
		}
	}
}
