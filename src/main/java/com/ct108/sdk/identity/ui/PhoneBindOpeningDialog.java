/*
 * Dialog that turns on phone-number login for the mobile already stored in the user profile. The
 * number is shown masked and is never typed: show() sends an SMS code to it at once, and the code
 * button sends again only after the countdown finishes. Submitting checks the profile number and
 * the typed code, then calls UserMobileHelper, whose result arrives in OnMobileCompleted. A static
 * isShowing flag keeps at most one instance on screen.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.common.VerifyDataType;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnMobileLoginListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

import java.util.HashMap;

public class PhoneBindOpeningDialog extends BaseDialog implements View.OnClickListener,
		OnSendSmsCodeListener, OnMobileLoginListener {

	/**
	 * Holds only the masked number; the full value is read from the profile each time it is
	 * needed.
	 */
	private TextView phone_num;
	private EditText verify_code;
	private TextView get_verify_code;
	private View view;
	private Dialog dialog;
	private TextView errorinputtext;
	/**
	 * Gates onSendSmsCode: it is cleared on the first countdown tick and set again when the
	 * countdown finishes.
	 */
	private boolean isbuttonclickable = true;
	private boolean isFromUserCenter = false;
	
	/**
	 * Shared by all instances; set in show() and cleared by the dialog's dismiss listener.
	 */
	private static boolean isShowing;

	public PhoneBindOpeningDialog(Context context, String dialogString) {
		super(context, dialogString);
		init();
	}

	public PhoneBindOpeningDialog(Context context, String dialogString, boolean isFromUserCenter) {
		super(context, dialogString);
		init();
		// Assigned after init(), which does not read it; only OnMobileCompleted uses it.
		this.isFromUserCenter = isFromUserCenter;
	}
	
	private void init() {
		view = findFrameLayoutByName("ct108_phone_bind_opening");
		setOnClickListener(view, "commit", this);
		get_verify_code = (TextView) setOnClickListener(view,
				"acquire_verify_bind", this);
		phone_num = (TextView) findViewByName(view, "phoneNumber");
		verify_code = (EditText) findViewByName(view,
				"phone_find_verify_code");
		errorinputtext = (TextView) findViewByName(view, "errortext");
		setOnClickListener(view, "shutdown_button",this);
		setOnClickListener(view, "back",this);
		if(!needBackButton()){
			findViewByName(view, "back").setVisibility(View.INVISIBLE);
		}

		String mobile = ProfileManager.getInstance().getUserProfile().getMobile();
		// Shown through getHidePhone, so the full number stays out of the view.
		phone_num.setText(StringUtils.getHidePhone(mobile));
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
        // When a back button is wanted, the back key returns to the dialog named by dialogString
        // and reports it as handled; otherwise it closes this dialog and returns false.
        dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
            @Override
            public boolean onBackKeyClicked() {
            	if (needBackButton()) {
            		onBack();
		            return true;
				}else {
					close();
					return false;
				}
            }
        });

		// A code is requested as soon as the dialog appears, after both listeners are attached.
		sendSmsCode();
	}

	public View getview() {
		return view;
	}

	private void SetErrorHint(boolean iserror, String hint) {
		if (iserror) {
			errorinputtext.setText(hint);
			errorinputtext.setVisibility(View.VISIBLE);
		} else {
			errorinputtext.setText("");
			errorinputtext.setVisibility(View.INVISIBLE);
		}
	}

	@SuppressWarnings("deprecation")
	public void onPhoneNumChanged(String newPhone) {
		// Sets the count of the Countdown obtained with key 0 to -1 when its last operation info
		// is not the given number; nothing happens if there is no such countdown.
		Countdown countdown = Countdown.get(0);
		if (countdown != null
				&& countdown.getLastOperationInfo() != newPhone) {
			countdown.setCount(-1);
		}
	}

	@InjectHandlerEvent(name = "shutdown_button")
	private void shutdown() {
		close();
	}
	
	@InjectHandlerEvent(name = "back")
	private void onBack() {
		close();
		DialogHelper.showUserDialog(dialogString);
	}
	
	/** 提交 */
	@InjectHandlerEvent(name = "commit")
	private void onCommit() {
		// The phone comes from the profile, not from the view, so the masked text never reaches
		// the request.
		String phone = ProfileManager.getInstance().getUserProfile().getMobile();
		String verifyCode = verify_code.getText().toString();

		if (!StringUtils.isPhoneNumber(phone)) {
			SetErrorHint(true, "手机号不符合规范");
			return;
		}

		if (verifyCode.equals("")) {
			SetErrorHint(true, "验证码不符合规范");
			return;
		}

		SetErrorHint(false, null);

		showLoading();
		UserMobileHelper mobileHelper =new UserMobileHelper(context, dialog);
		mobileHelper.setOnMobileLoginListener(this);
		mobileHelper.openMobileLogin(phone, verifyCode);
	}

	/** 获取验证码 */
	@InjectHandlerEvent(name = "acquire_verify_bind")
	private void onSendSmsCode() {
		// Clicks are ignored while a countdown is running.
		if (!isbuttonclickable) {
			return;
		}
		sendSmsCode();
	}

	private void setButtonClickable(boolean isbuttonclickable) {

		this.isbuttonclickable = isbuttonclickable;
	}

	@Override
	public void onClick(View v) {
		onExcuteClick(this, v.getId());
	}

	@Override
	public void onSendSmsCodeCompleted(boolean isSuccess, String message,
			int CodeStatus) {

		hideLoading();
		if (!isSuccess) {
			// A null or empty failure message is replaced by a generic unknown-error text.
			if (message == null || message.equals(""))
				message = "未知错误";
			SetErrorHint(true, message);
		}
	}

	@Override
	public void onRequestStartSendSms() {
		showLoading();
	}

	@Override
	public void onBerforSendSms() {
		hideLoading();
	}

	@Override
	public void OnMobileCompleted(boolean isSuccess, String message,
			HashMap<String, Object> infos) {
		hideLoading();

		if (!isSuccess) {
			SetErrorHint(true, message);
		} else {
			// On success the dialog closes. The user center reopens only when the three-argument
			// constructor passed true, and the toast shows either way.
			close();
			if(isFromUserCenter) {
				DialogHelper.showUserDialog("DIALOG_USER_CENTER");
			}
			Ct108Toast.makeText(context, "绑定成功，手机号可用来登录",
					1).show();
		}
		
	}

	private void sendSmsCode() {
		// The profile mobile is read again here; if it is not a valid number, a format error is
		// shown and no countdown starts.
		String phone = ProfileManager.getInstance().getUserProfile().getMobile();

		if (!StringUtils.isPhoneNumber(phone)) {
			SetErrorHint(true, "手机号不符合规范");
			return;
		}

		// Each tick relabels the code button and clears isbuttonclickable once; the finish
		// callback sets it back.
		SmsCodeSender sender = new SmsCodeSender(
				new OnCountdownListener() {

					@Override
					public void onCount(int time, String content) {
						get_verify_code.setText(content);

						if (isbuttonclickable) {
							setButtonClickable(false);
						}

					}

					@Override
					public void onCountDownFinished() {
						setButtonClickable(true);
					}
				});

		sender.setOnSendSmsCodeListener(this);

		sender.sendSmsCode(true,
				VerifyDataType.OPEN_MOBILE_LOGIN,
				phone,
				ProfileManager.getInstance().getUserProfile().getUserId()
						+ "");
	}

	@Override
	public void close() {
		// Setting dialog to null after dismissing makes a second call do nothing, and dismissing
		// also clears isShowing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

}
