/*
 * Dialog that lets a user turn on logging in with a phone number: they type a number, request an
 * SMS code, and submit both. Requesting a code first asks the server whether the number is already
 * bound to another account, in which case a hint dialog offers a switch to login. If it is not
 * bound, the dialog asks whether the number may be opened, and only then starts an SmsCodeSender
 * whose countdown relabels the code button. Submitting checks both fields, shows loading and calls
 * UserMobileHelper, whose result arrives in OnMobileCompleted and picks the next dialog by the
 * goal string. The static isShowing flag keeps at most one instance of this class on screen.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.common.VerifyDataType;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnHintDialogListener;
import com.ct108.sdk.identity.listener.OnMobileLoginListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

import java.util.HashMap;

/**
 * The class listens to itself for clicks, focus, SMS sending and mobile login, so every callback
 * reads and writes the fields of one instance.
 */
public class OpenMobileLoginDialog extends BaseDialog implements View.OnClickListener,
		OnSendSmsCodeListener, OnMobileLoginListener,View.OnFocusChangeListener {

	public static final int START_CODE = 32000;
	private EditText phone_num;
	private EditText verify_code;
	private TextView get_verify_code;
	private View view;
	private Dialog dialog;

	private TextView errorinputtext;
	/**
	 * Cleared on the first countdown tick and set again when the countdown finishes.
	 */
	private boolean isbuttonclickable = true;
	private ImageButton phoneClear;
	/**
	 * Stays empty unless the five-argument constructor supplies it; a non-empty value makes
	 * onCommit use the secure-password login call.
	 */
	private String mSecurePwd = "";
	/**
	 * Compared in OnMobileCompleted against GOAL_BINDPHONE and GOAL_MODIFYPASSWORD to choose the
	 * follow-up dialog; any other value only closes the dialog with a toast.
	 */
	private String mGoal = "";
	private boolean mIsFromUserCenter = false;
	
	/**
	 * Shared by all instances: set in show() and cleared only by the dialog's dismiss listener, so
	 * a second show() while one dialog is open returns at once.
	 */
	private static boolean isShowing;

	public OpenMobileLoginDialog(Context context, String dialogString, String goal,
			String securePwd, boolean isFromUserCenter) {
		super(context, dialogString);
		mGoal = goal;
		mSecurePwd = securePwd;
		mIsFromUserCenter = isFromUserCenter;
		init();
	}

	public OpenMobileLoginDialog(Context context, String dialogString, String goal, boolean isFromUserCenter) {
		super(context, dialogString);
		mGoal = goal;
		mIsFromUserCenter = isFromUserCenter;
		init();
	}

	/**
	 * The view names passed to setOnClickListener here match the InjectHandlerEvent names of the
	 * handler methods below. The back view keeps its space but is made invisible when
	 * needBackButton() is false.
	 */
	private void init() {

		view = findFrameLayoutByName("ct108_open_mobile_login");
		setOnClickListener(view, "commit", this);
		get_verify_code = (TextView) setOnClickListener(view,
				"acquire_verify_bind", this);
		phone_num = (EditText) findViewByName(view, "phone");
		phone_num.setOnEditorActionListener(etListener);
		phone_num.addTextChangedListener(textWatcher);
		verify_code = (EditText) findViewByName(view,
				"phone_find_verify_code");
		errorinputtext = (TextView) findViewByName(view, "errortext");
		phoneClear = (ImageButton) findViewByName(view,"phone_clear");
		phoneClear.setOnClickListener(this);
		
		setOnClickListener(view, "shutdown_button",this);
		setOnClickListener(view, "back",this);

		phone_num.setOnFocusChangeListener(this);

		if(!needBackButton()){
			findViewByName(view, "back").setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The clear button shows only while the phone field is both focused and non-empty.
		if(hasFocus&&!phone_num.getText().toString().equals("")){
			phoneClear.setVisibility(View.VISIBLE);
		} else {
			phoneClear.setVisibility(View.GONE);
		}
	}

    public void show() {
	    if (isShowing) {
            return;
        }
	    isShowing = true;
		// A new dialog is built on each show and released in close(), so close() does nothing
		// before this line has run.
		dialog = Utility.createAlertDialog(context, view);
		dialog.show();

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isShowing = false;
			}
		});
        // When a back button is wanted, the back key returns to the dialog named by dialogString
        // and reports the key as handled; otherwise it closes this dialog and returns false.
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
	}

	public View getview() {
		return view;
	}

	/**
	 * A hidden hint uses INVISIBLE rather than GONE, so the layout keeps the hint's space.
	 */
	private void SetErrorHint(boolean iserror, String hint) {
		if (iserror) {
			errorinputtext.setText(hint);
			errorinputtext.setVisibility(View.VISIBLE);
		} else {
			errorinputtext.setText("");
			errorinputtext.setVisibility(View.INVISIBLE);
		}
	}
	
	private TextView.OnEditorActionListener etListener = new TextView.OnEditorActionListener() {			
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the keyboard's done action with a valid number reaches onPhoneNumChanged;
			// returning false leaves the default IME handling in place.
			if (actionId == EditorInfo.IME_ACTION_DONE){
				if(StringUtils.isPhoneNumber(phone_num.getText().toString())){
					onPhoneNumChanged(phone_num.getText().toString());
				}
			}
			return false;
		}
	};
	
	private Ct108TextChangedListener textWatcher = new Ct108TextChangedListener() {
		
		@Override
		public void afterTextChanged(Editable s) {
			// After every edit, the clear button tracks whether the text is empty, and once the
			// text is a valid number onPhoneNumChanged runs.
			if(phone_num.getText().toString().equals("")){
				phoneClear.setVisibility(View.GONE);
			} else {
				phoneClear.setVisibility(View.VISIBLE);
			}
			if(StringUtils.isPhoneNumber(phone_num.getText().toString())){
				onPhoneNumChanged(phone_num.getText().toString());
			}
		}
	};
	
	@SuppressWarnings("deprecation")
	public void onPhoneNumChanged(String newPhone) {
		// Sets the count of the Countdown obtained with key 4 to -1 whenever its last operation
		// info is not the given number; nothing happens when there is no such countdown.
		Countdown countdown = Countdown.get(4);
		if (countdown != null &&countdown.getLastOperationInfo() != newPhone) {
			countdown.setCount(-1);
		}
	}

	/**
	 * Shown when the entered number belongs to another account. This dialog's view is hidden while
	 * the hint is up and restored by the left or back button. The right button closes this dialog
	 * and opens the switch-account dialog with the number as UserName.
	 */
	private OnHintDialogListener onHintDialogListener = new OnHintDialogListener() {
		
		@Override
		public void hintDialogToShow() {
			view.setVisibility(View.INVISIBLE);
		}

		@Override
		public void hintDialogRightButtonClicked() {
			close();
			HashMap<String, Object> pairs = new HashMap<String, Object>();
			pairs.put("UserName",
					phone_num.getText().toString());
			pairs.put("DialogString",
					"OPEN_MOBILE_LOGIN");
			DialogHelper.showUserDialog(
					"DIALOG_USER_SWITCHACCOUNT", pairs);
		}
			
		@Override
		public void hintDialogLeftButtonClicked() {
			view.setVisibility(View.VISIBLE);
		}
			
		@Override
		public void hintDialogBackButtonClicked() {
			view.setVisibility(View.VISIBLE);
		}
	};

	@InjectHandlerEvent(name = "shutdown_button")
	private void shutdown() {
		close();
	}
	
	@InjectHandlerEvent(name = "back")
	private void onBack() {
		// Closes this dialog and reopens the one named by dialogString.
		close();
		DialogHelper.showUserDialog(dialogString);
	}

	@InjectHandlerEvent(name = "phone_clear")
	private void onClear() {
		phone_num.setText("");
	}
	
	/** 提交 */
	@InjectHandlerEvent(name = "commit")
	private void onCommit() {
		// Checks the number format first, then only that a code was typed, since any non-empty
		// code passes, and clears the hint before the request goes out.
		final String phone = phone_num.getText().toString();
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
		UserMobileHelper mobileHelper = new UserMobileHelper(context, dialog);
		mobileHelper.setOnMobileLoginListener(this);
		// A secure password from the five-argument constructor selects the call variant that sends
		// it along.
		if (TextUtils.isEmpty(mSecurePwd)) {
			mobileHelper.openMobileLogin(phone, verifyCode);
		} else {
			mobileHelper.openMobileLoginBySecurePwd(phone, verifyCode, mSecurePwd);
		}
	}

	/** 获取验证码 */
	@InjectHandlerEvent(name = "acquire_verify_bind")
	private void onSendSmsCode() {
		SetErrorHint(false, null);
		final String phone = phone_num.getText().toString();

		if (!StringUtils.isPhoneNumber(phone)) {
			SetErrorHint(true, "手机号不符合规范");
			return;
		}

		showLoading();

		UserMobileHelper authHelper = new UserMobileHelper(context, null);

		authHelper.isOpenMobileLoginByMobile(phone, new MCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void onCompleted(int code, String message,
					HashMap<String, Object> infos) {

				// Loading is hidden once the first query returns. The SMS sender later shows and
				// hides it again through onRequestStartSendSms, onBerforSendSms and
				// onSendSmsCodeCompleted.
				hideLoading();

				// Read again when the reply arrives, so the second query uses the field's text at
				// that moment rather than the phone checked above.
				final String phoneNum = phone_num.getText().toString();

				// Code 0 here means the number is already bound: a hint dialog offers to change
				// the number or go to login, and the error line marks the number as taken.
				if (code == 0) {
					HintDialog hintDialog = new HintDialog(context,
							onHintDialogListener);
					hintDialog.setContent("这个手机号已绑定其他账号，去登录？");
					hintDialog.setLeftButtonString("更换手机号");
					hintDialog.setRightButtonString("去登录");
					hintDialog.show();
					
					SetErrorHint(true, "手机号已占用");
				} else {

					// 查询这个手机号能否开通手机号登录
					UserMobileHelper mobileHelper = new UserMobileHelper(context, null);
					
					mobileHelper.isCanPhoneOpenMobileLogin(phoneNum, new MCallBack() {

						@Override
						public void onCompleted(int code,
								String message, HashMap<String, Object> infos) {

							// Only code 0 together with StatusCode 0 sends a code. A non-zero code
							// shows the server message, while a non-zero StatusCode shows nothing.
							if (code == 0) {
								int statusCode = ((Integer) infos.get("StatusCode")).intValue();

								if(statusCode == 0){
									SmsCodeSender sender = new SmsCodeSender(
											new OnCountdownListener() {

												@Override
												public void onCount(int time,
														String content) {
													// Each tick puts the countdown text on the code
													// button and clears isbuttonclickable once;
													// onCountDownFinished sets it back.
													get_verify_code
															.setText(content);

													if (isbuttonclickable) {
														setButtonClickable(false);
													}
												}

												@Override
												public void onCountDownFinished() {
													setButtonClickable(true);
												}
											});

									sender
											.setOnSendSmsCodeListener(OpenMobileLoginDialog.this);

									// The profile's user id is turned into a string by
									// concatenating it with an empty string.
									sender
											.sendSmsCode(
													true,
													VerifyDataType.OPEN_MOBILE_LOGIN,
													phoneNum,
													ProfileManager
															.getInstance()
															.getUserProfile()
															.getUserId() + "");
								}

							} else {
								SetErrorHint(true, message);
							}
						}
					});
				}
			}
		});
	}

	private void setButtonClickable(boolean isbuttonclickable) {

		this.isbuttonclickable = isbuttonclickable;
	}

	@Override
	public void onClick(View v) {
		// Passes this instance and the clicked view's id to the inherited onExcuteClick.
		onExcuteClick(this, v.getId());
	}

	@Override
	public void onSendSmsCodeCompleted(boolean isSuccess, String message,
			int CodeStatus) {

		hideLoading();
		if (!isSuccess) {
			// A null or empty failure message is replaced by a generic unknown-error text before
			// it is shown.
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
			// On success the dialog closes first and then the goal picks what opens next; the
			// success toast appears for every goal.
			close();
			if ("GOAL_BINDPHONE".equals(mGoal)) {
				// With GOAL_BINDPHONE the previous dialog reopens only when this one was opened
				// with a back button.
				if(needBackButton()){
					DialogHelper.showUserDialog(dialogString);
				}
			} else if ("GOAL_MODIFYPASSWORD".equals(mGoal)) {
				HashMap<String, Object> pairs = new HashMap<String, Object>();
				pairs.put("IsFromUserCenter",
						mIsFromUserCenter);
				pairs.put("DialogString",
						"OPEN_MOBILE_LOGIN");
				DialogHelper.showUserDialog(
						"DIALOG_USER_MODIFYPWDBYPHONE", pairs);
			}

			Ct108Toast.makeText(context, "绑定成功，可以用手机号登录",
					1).show();
		}
	}

	@Override
	public void close() {
		// Setting dialog to null after dismissing makes repeated calls do nothing; the dismiss
		// listener set in show() clears isShowing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
