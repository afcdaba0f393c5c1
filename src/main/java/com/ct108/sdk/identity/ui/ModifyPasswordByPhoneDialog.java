/*
 * Lets the user set a new login password with an SMS code sent to the profile's phone number,
 * which is shown masked by StringUtils.getHidePhone. Requesting a code in onSendCode creates a
 * fresh PasswordByMobile that both sends the code and later saves the password, so onCommit
 * refuses to run until a code has been requested. SMS progress comes back through the
 * OnSendSmsCodeListener callbacks and the countdown listener, which rewrites the resend control's
 * text. Save progress arrives through onRequestStartSavePwd and onSavePwdCompleted, and clicks
 * reach the @InjectHandlerEvent handlers through onExcuteClick.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.listener.OnSetPasswordListener;
import com.ct108.sdk.identity.logic.PasswordByMobile;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

public class ModifyPasswordByPhoneDialog extends BaseDialog implements View.OnClickListener, OnSetPasswordListener, OnSendSmsCodeListener {

	private View view;
	private ImageView showpasswordimg;
	private EditText inputpassword;
	private TextView errortext;
	private EditText verifycode;
	private TextView acquirebutton;
	/**
	 * Set false on the first countdown tick and true when the countdown ends; onCount reads it so
	 * that it is not reset on every tick.
	 */
	private boolean isbuttonclickable = true;
	private static boolean isShowing = false;
	private Dialog dialog;

	/**
	 * Decides whether the on-screen back button is visible, and whether back and a successful save
	 * lead to the user center dialog instead of dialogString.
	 */
	private boolean mIsFromUserCenter = false;

	public ModifyPasswordByPhoneDialog(Context context, String dialog, boolean isFromUserCenter) {
		super(context, dialog);
		mIsFromUserCenter = isFromUserCenter;
		init();
	}

	private void init() {
		view = findFrameLayoutByName("ct108_modify_password_by_phone");
		setOnClickListener(view, "alterPassword", this);
		setOnClickListener(view, "back", this);
		if (!mIsFromUserCenter) {
			findViewByName(view, "back").setVisibility(View.INVISIBLE);
		}
		setOnClickListener(view, "shutdown_button", this);
		showpasswordimg = (ImageView) setOnClickListener(view, "show_password", this);
		// The resend control is kept so that countdown ticks can rewrite its text.
		acquirebutton = (TextView) setOnClickListener(view, "acuqire_verify_again", this);
		inputpassword = (EditText) findViewByName(view, "password");
		verifycode = (EditText) findViewByName(view, "verifycode");
		errortext = (TextView) findViewByName(view, "errortext");
		String phone = ProfileManager.getInstance().getUserProfile().getMobile();
		((TextView) findViewByName(view, "phonenum")).setText(StringUtils.getHidePhone(phone));
	}

	public void show() {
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
				// The back key uses needBackButton() while the on-screen back button uses
				// mIsFromUserCenter, so the two can act differently.
				if (needBackButton()) {
					onBack();
					return true;
				} else {
					close();
					return false;
				}

			}
		});
	}

	private void SetErrorHint(boolean iserror, String word) {
		if (iserror) {
			errortext.setText(word);
			errortext.setVisibility(View.VISIBLE);
		} else {
			errortext.setText("");
			errortext.setVisibility(View.INVISIBLE);
		}
	}

	@InjectHandlerEvent(name = "show_password")
	private void onShowPassword() {
		// The masked input type flips to visible and any other type becomes masked, then the icon
		// changes and the cursor moves to the end.
		if (inputpassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
			inputpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			int eye = PackageUtilsInCommon.getIdByName(context, "drawable", "ct108_password_show");
			showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(eye));
			inputpassword.setSelection(inputpassword.length());
		} else {
			inputpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			int eye = PackageUtilsInCommon.getIdByName(context, "drawable", "ct108_password_hide");
			showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(eye));
			inputpassword.setSelection(inputpassword.length());
		}
	}

	@InjectHandlerEvent(name = "shutdown_button")
	private void onShutDown() {
		close();
	}

	@InjectHandlerEvent(name = "alterPassword")
	private void onCommit() {
		String name = ProfileManager.getInstance().getUserProfile().getUsername();

		String pwd = inputpassword.getText().toString();
		String code = verifycode.getText().toString();
		// Checks stop at the first failure: password format first, then whether a code has been
		// requested (pwdByMobile is set by onSendCode), then a non-empty code. The code's content
		// is not checked locally.
		if (!StringUtils.isVaildPassword(pwd) || !ByteUtil.isUTF8(pwd.getBytes())) {
			SetErrorHint(true, "密码不符合规范");
			return;
		}
		if (null == pwdByMobile) {
			SetErrorHint(true, "请先获取短信验证码");
			return;
		}
		if (code.equals("")) {
			SetErrorHint(true, "验证码不符合规范");
			return;
		}
		SetErrorHint(false, null);
		// The same PasswordByMobile that sent the code is filled with the username, new password
		// and code before Save(); loading then follows through onRequestStartSavePwd.
		pwdByMobile.setUsername(name);
		pwdByMobile.setNewPassword(pwd);
		pwdByMobile.setCode(code);
		pwdByMobile.Save();

	}

	/**
	 * Null until the first code request. Each request replaces it, so a save uses the object from
	 * the most recent send.
	 */
	PasswordByMobile pwdByMobile = null;
	
	@InjectHandlerEvent(name = "acuqire_verify_again")
	private void onSendCode() {
		SetErrorHint(false, null);
		String name = ProfileManager.getInstance().getUserProfile().getUsername();
		// Created with an empty password; the real one is set in onCommit. This dialog receives
		// both save and SMS results, and an OnCountDownEvent receives the countdown ticks.
		pwdByMobile = new PasswordByMobile(context, name, "");
		pwdByMobile.setOnSetPasswordListener(this);
		pwdByMobile.sendSmsCodeByName(name, this, new OnCountDownEvent());
	}

	@InjectHandlerEvent(name = "back")
	private void onBack() {
		close();
		// From the user center, back always returns to the user center dialog. Otherwise it
		// reopens the dialogString dialog, except for OPEN_MOBILE_LOGIN, where it only closes.
		if (mIsFromUserCenter) {
			DialogHelper.showUserDialog("DIALOG_USER_CENTER");
		} else {
			if("OPEN_MOBILE_LOGIN".equals(dialogString)){
				return;
			}
			DialogHelper.showUserDialog(dialogString);
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		onExcuteClick(this, id);
	}

	@Override
	public void onSavePwdCompleted(boolean result, String message) {
		// After a successful save, only the user-center flow reopens the user center; otherwise
		// the dialog just closes after the toast. A failure message is shown as received.
		hideLoading();
		if (result) {
			close();
			Ct108Toast.makeText(context, "登录密码修改成功", Toast.LENGTH_LONG).show();
			if (mIsFromUserCenter) {
				DialogHelper.showUserDialog("DIALOG_USER_CENTER");
			}
		} else {
			SetErrorHint(true, message);
		}
	}

	@Override
	public void onRequestStartSavePwd() {
		showLoading();
	}

	/**
	 * Each tick writes content into the resend control and marks it unclickable once; the finish
	 * callback marks it clickable again.
	 */
	private final class OnCountDownEvent implements OnCountdownListener {

		@Override
		public void onCount(int timeacount, String content) {
			acquirebutton.setText(content);
			if (isbuttonclickable) {
				setButtonClickable(false);
			}
		}

		@Override
		public void onCountDownFinished() {
			setButtonClickable(true);
		}
	}

	@Override
	public void onSendSmsCodeCompleted(boolean result, String message, int sendCount) {
		// A success adds no message. A failure shows the message, or an unknown-error text when it
		// is null or empty.
		hideLoading();
		if (!result) {
			if (message == null || message.equals("")) {
				message = "未知错误";
			}
			SetErrorHint(true, message);
		}
	}

	@Override
	public void onRequestStartSendSms() {
		showLoading();
	}

	@Override
	public void onBerforSendSms() {
		// Hides the loading indicator that onRequestStartSendSms showed.
		hideLoading();
	}

	private void setButtonClickable(boolean isClick) {
		this.isbuttonclickable = isClick;
	}

	public void close() {
		// A second close() finds null and does nothing; dismissing fires the listener that clears
		// isShowing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
