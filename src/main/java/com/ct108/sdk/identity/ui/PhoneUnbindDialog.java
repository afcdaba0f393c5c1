/*
 * Lets the user unbind the current phone number: they request an SMS code, type it, confirm in a
 * hint dialog, and the code is then passed to UserMobileHelper.unBindPhone. onClick passes each
 * view id to onExcuteClick, and the handler methods carry @InjectHandlerEvent names matching the
 * view names wired in init. SmsCodeSender reports progress through the OnSendSmsCodeListener
 * methods and a countdown listener. The unbind result comes back in onUnBindPhoneCompleted, which
 * closes the dialog on success or shows the error text on failure.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.common.VerifyDataType;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnHintDialogListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.listener.OnUnBindPhoneListener;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

import java.util.HashMap;

/**
 * <P/> 手机解绑
 */
public class PhoneUnbindDialog extends BaseDialog implements View.OnClickListener,
		OnSendSmsCodeListener,OnUnBindPhoneListener {

	private Dialog dialog;
	/**
	 * True while the code button may be pressed. It is cleared on the first countdown tick and
	 * restored when the countdown ends.
	 */
	private boolean isbuttonclickable=true;
	private TextView errortext, get_verify_code, phone_num;
	private FrameLayout layout;
	private EditText verify_code;
	/**
	 * Decides where back and a successful unbind lead: the user center is reopened only when this
	 * is true.
	 */
	private boolean isFromUserCenter;


	private static boolean isShowing = false;

	public PhoneUnbindDialog(Context context, String dialogString,boolean isFromUserCenter) {
		super(context, dialogString);
        this.isFromUserCenter=isFromUserCenter;
		init();
	}

	private void init() {
		layout = findFrameLayoutByName("ct108_phone_unbind");

		setOnClickListener(layout, "commit", this);
		setOnClickListener(layout, "shutdown_button", this);
		setOnClickListener(layout, "back", this);

		// setOnClickListener returns the view it found, which is kept as the code button so the
		// countdown can change its text and enabled state.
		get_verify_code = (TextView) setOnClickListener(layout, "acquire_verify", this);

		verify_code = (EditText) findViewByName(layout, "verifyCode");
		phone_num = (TextView) findViewByName(layout, "alterPhone");

		String hidePhone = StringUtils.getHidePhone(ProfileManager.getInstance().getUserProfile().getMobile());
		phone_num.setText(hidePhone);
		errortext = (TextView) findViewByName(layout, "text");
		
		if(!needBackButton()){
			findViewByName(layout, "back").setVisibility(View.INVISIBLE);
		}
	}

	private void showErrorText(String misinfo) {
		errortext.setText(misinfo);
		errortext.setVisibility(View.VISIBLE);
	}

	private void hideErrorText() {
		errortext.setText("");
		errortext.setVisibility(View.INVISIBLE);
	}



	public void show() {
		if (isShowing) return;
		isShowing = true;

		dialog = Utility.createAlertDialog(context, layout);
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
				// With a back button, the key acts like pressing it and is consumed. Otherwise the
				// dialog just closes and the key is reported as not handled.
				if(needBackButton()){
					onBack();
					return true;
				}else{
					close();
					return false;
				}
			}
		});
		// The warning toast appears each time the dialog is actually shown, not when show returns
		// early.
		Ct108Toast.makeText(context, "解绑后，无法使用此手机号登录", Toast.LENGTH_LONG).show();
	}

	@InjectHandlerEvent(name = "acquire_verify")
	private void onSendSmsCode() {
		hideErrorText();
		SmsCodeSender sender = new SmsCodeSender(new OnCountdownListener() {
			@Override
			public void onCount(int secondsRemaining, String message) {
				get_verify_code.setText(message);
				// Only the first tick disables the button; later ticks just update its text with
				// the countdown message.
				if (isbuttonclickable) {
					isbuttonclickable = false;
					setButtonClickable(isbuttonclickable);
				}
			}

			@Override
			public void onCountDownFinished() {
				isbuttonclickable = true;
				setButtonClickable(isbuttonclickable);
			}
		});
		sender.setOnSendSmsCodeListener(this);
		// The concatenation turns the user id into a String for the sender.
		sender.sendSmsCode(true, VerifyDataType.UNBIND_MOBILE, ProfileManager
					.getInstance().getUserProfile().getMobile(),
				ProfileManager.getInstance().getUserProfile().getUserId() + "");
	}

	private void setButtonClickable(boolean isbutttonclickable) {
		this.isbuttonclickable = isbutttonclickable;
		get_verify_code.setEnabled(isbutttonclickable);
	}

	@InjectHandlerEvent(name = "commit")
	private void onCommit() {
		// Only emptiness is checked here, and whether the code is right is left to the unBindPhone
		// request. The confirmation dialog opens only after this check passes.
		if (TextUtils.isEmpty(verify_code.getText().toString())) {
			showErrorText("验证码不符合规范");
			return;
		}
		hideErrorText();

		HintDialog hintDialog = new HintDialog(context,onGoUnbindHintDialogListener);
		hintDialog.setContent("解绑后，当前账号只能以登录名密码登录，是否确定解绑？");
		hintDialog.setLeftButtonString("不解绑了");
		hintDialog.setRightButtonString("确定解绑");
		hintDialog.setSecondLineText("当前账号登录名：", ProfileManager.getInstance().getUserProfile().getUsername());
		hintDialog.show();
	}

	private OnHintDialogListener onGoUnbindHintDialogListener = new OnHintDialogListener() {
		@Override
		public void hintDialogToShow() {
			// The unbind form is hidden while the confirmation shows, and each of the three
			// closing callbacks makes it visible again.
			layout.setVisibility(View.INVISIBLE);
        }

		@Override
		public void hintDialogBackButtonClicked() {
			layout.setVisibility(View.VISIBLE);
			
		}

		@Override
		public void hintDialogLeftButtonClicked() {
			layout.setVisibility(View.VISIBLE);
		}

		@Override
		public void hintDialogRightButtonClicked() {
			layout.setVisibility(View.VISIBLE);

			// The code is read again at confirmation time, so it matches what the field holds when
			// the user confirms.
			String code =verify_code.getText().toString();
			showLoading();
            // The result arrives in onUnBindPhoneCompleted, which hides the loading indicator
            // shown just above.
            UserMobileHelper helper = new UserMobileHelper(context, dialog);
            helper.setOnUnBindPhoneListener(PhoneUnbindDialog.this);
            helper.unBindPhone(code);
		}
	};

	@InjectHandlerEvent(name = "shutdown_button")
	private void onShutDown() {
		close();
	}

	@InjectHandlerEvent(name = "back")
	private void onBack() {
		close();
		// When opened from the user center, the dialog named by dialogString is reopened with
		// DialogString set to the user center so it keeps that origin. Otherwise it is reopened
		// with no parameters.
		if(isFromUserCenter){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("DialogString", "DIALOG_USER_CENTER");
			DialogHelper.showUserDialog(dialogString,params);
		}else{
			DialogHelper.showUserDialog(dialogString);
		}

	}

	@Override
	public void onClick(View v) {
		onExcuteClick(this, v.getId());
	}

	@Override
	public void onSendSmsCodeCompleted(boolean isSuccess, String message, int content) {
		hideLoading();
		if (!isSuccess) {
			// A null or empty message is replaced by a generic unknown-error text, so the error
			// line never shows blank.
			message = (message == null || message.equals("")) ? "未知错误" : message;
			showErrorText(message);
		}
	}

	@Override
	public void onRequestStartSendSms() {
		// The loading indicator is shown when the request starts and is hidden by either
		// onBerforSendSms or onSendSmsCodeCompleted.
		showLoading();
	}

	@Override
	public void onBerforSendSms() {
		hideLoading();
	}

	@Override
	public void onUnBindPhoneCompleted(boolean isSuccess, String message) {
		hideLoading();
        if(!isSuccess){
        	message = (message == null || message.equals("")) ? "未知错误" : message;
        	showErrorText(message);
        }else{
        	// On success the form closes, the user center reopens only when the flow started
        	// there, and the toast confirms the unbind.
        	close();
    		if (isFromUserCenter) {
    			DialogHelper.showUserDialog("DIALOG_USER_CENTER");
			}
            Ct108Toast.makeText(context, "解绑成功，未绑定的账号只能登录名登录", Toast.LENGTH_LONG).show();
        }
	}

	@Override
	public void close() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
