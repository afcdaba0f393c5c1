/*
 * Signs a user in with a phone number and SMS code, or offers to create an account for that
 * number. The user first requests a code through onSendSmsCode and SmsCodeSender. A successful
 * reply sets isGotVerifyCode and, when present, isOpenMobileLogin. onCommit then checks the number
 * and the code, and that a code was requested. It either logs in with the code or asks through
 * HintDialog whether to register. A successful registration sets hasRegister and logs in with the
 * returned password, and every login attempt reports to onLoginCompleted. A static flag keeps a
 * single instance on screen, and UserDownList fills the phone field from its list.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnHintDialogListener;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.listener.OnSendSmsLoginListener;
import com.ct108.sdk.identity.listener.OnUserDownListListener;
import com.ct108.sdk.identity.listener.RegisterCompleted;
import com.ct108.sdk.identity.logic.RealNameHelper;
import com.ct108.sdk.identity.logic.Register;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserInfoVerifyHelper;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.identity.tools.UserDownList;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

import java.util.HashMap;

/**
 * One instance receives all SMS, login, registration and down-list callbacks, so they all update
 * the same fields and views.
 */
public class MobileLoginDialog extends BaseDialog implements View.OnClickListener,
		OnSendSmsLoginListener, View.OnFocusChangeListener,
		OnLoginCompletedListener, RegisterCompleted, OnUserDownListListener {

	private View layoutView;
	private Dialog dialog;
	private EditText verifyCodeEditText, phoneNumEditText;
	private ImageButton phoneClearImageButton;
	private TextView getVerifyCodeTextView, errorTextView;
	private static boolean isShowing = false;
	/**
	 * Resolved once per instance. It is shown when a failed SMS reply has no description.
	 */
	private final String UNKNOW_ERROR_TOAST = getStringByName("ct108_java_unknow_error_toast");
	/**
	 * Set false on the first countdown tick and true when the countdown finishes.
	 */
	private boolean isButtonClickable = true;
	private UserDownList phoneDownList;
	/**
	 * Prefill number, written to the field in OnInitDownList only when it is non-null and
	 * non-empty.
	 */
	private String lastMobile;
	// 是否开启手机验证登录
	private boolean isOpenMobileLogin = false;
	// 是否获取过验证码
	private boolean isGotVerifyCode = false;
	//是否注册过
	private boolean hasRegister;

	/**
	 * Views, listeners and the down list are all set up here, before show().
	 */
	public MobileLoginDialog(Context context, String dialogString,
			String lastMobile) {
		super(context, dialogString);
		this.lastMobile = lastMobile;
		init();
	}

	private void init() {
		this.layoutView = this.findFrameLayoutByName("ct108_mobile_login");

		this.phoneNumEditText = (EditText) this.findViewByName(layoutView,
				"phoneNumEditText");
		this.phoneNumEditText.setOnEditorActionListener(editorActionListener);
		this.phoneNumEditText.addTextChangedListener(textWatcher);
		this.phoneNumEditText.setOnFocusChangeListener(this);

		phoneClearImageButton = (ImageButton) findViewByName(layoutView,
				"phoneClearImageButton");
		this.phoneClearImageButton.setOnClickListener(this);

		getVerifyCodeTextView = (TextView) setOnClickListener(layoutView,
				"acquireVerifyBindTextView", this);

		this.verifyCodeEditText = (EditText) this.findViewByName(layoutView,
				"phoneVerifyCodeEditText");
		this.errorTextView = (TextView) this.findViewByName(layoutView,
				"errorTextView");

		setOnClickListener(layoutView, "shutdownImageButton", this);
		setOnClickListener(layoutView, "backImageButton", this);
		setOnClickListener(layoutView, "commitButton", this);

		// needBackButton comes from BaseDialog. When it is false, the back icon is hidden and the
		// back key just closes.
		if (!this.needBackButton()) {
			View btnBack = findViewByName(layoutView,
					"backImageButton");
			btnBack.setVisibility(View.INVISIBLE);
		}

		displayPhoneNumber();
	}

	private void displayPhoneNumber() {
		// The constant 1 is passed through as given. This dialog is the callback, so
		// OnInitDownList and OnSelectedItem write into phoneNumEditText.
		phoneDownList = new UserDownList(context, layoutView, lastMobile,
				1);
		phoneDownList.setUserDownListCallback(this);
		phoneDownList.onInit();
	}

	@Override
	public void onFocusChange(View view, boolean isHasFocus) {
		if (isHasFocus) {
			if (phoneNumEditText.getText().toString().equals("")) {
				phoneClearImageButton.setVisibility(View.GONE);
			} else {
				phoneClearImageButton.setVisibility(View.VISIBLE);
			}
		} else {
			phoneClearImageButton.setVisibility(View.GONE);
		}
	}

	public void show() {
		if (isShowing) {
			return;
		}
		// Cleared only in the dismiss listener, so close() also lets a new instance show.
		isShowing = true;
		dialog = Utility.createAlertDialog(context, layoutView);
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				isShowing = false;
			}
		});

		// With a back button, the key returns to the previous dialog and is consumed. Otherwise
		// the dialog closes and the key is not consumed.
		dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
			@Override
			public boolean onBackKeyClicked() {
				if (needBackButton()) {
					onBack();
					return true;
				}
				close();
				return false;
			}
		});
	}

	public View getView() {
		return this.layoutView;
	}

	/**
	 * INVISIBLE keeps the error line's space so the layout does not jump.
	 */
	private void setErrorHint(boolean isShow, String text) {
		if (isShow) {
			this.errorTextView.setText(text);
			this.errorTextView.setVisibility(View.VISIBLE);
		} else {
			this.errorTextView.setText("");
			this.errorTextView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Fetches the shared countdown with Countdown.get(7). If its last operation info differs from
	 * the given number, it applies setCount(-1). A missing countdown is ignored.
	 */
	public void onPhoneNumChanged(String phone) {
		Countdown c = Countdown.get(7);
		if (null != c) {
			String lastOpration = c.getLastOperationInfo();
			if (!phone.equals(lastOpration)) {
				c.setCount(-1);
			}
		}
	}

	@InjectHandlerEvent(name = "shutdownImageButton")
	private void shutdown() {
		this.close();
	}

	@InjectHandlerEvent(name = "backImageButton")
	private void onBack() {
		this.close();
		DialogHelper.showUserDialog(dialogString);
	}

	@InjectHandlerEvent(name = "phoneClearImageButton")
	private void onClear() {
		phoneNumEditText.setText("");
	}

	@InjectHandlerEvent(name = "commitButton")
	private void onCommit() {
		// Checks stop at the first failure: phone format, then a non-empty code, then that a code
		// was requested in this instance. For example, a valid number and a typed code without
		// pressing get-code shows the "request a code first" hint.
		String mobile = this.phoneNumEditText.getText().toString();
		String verifyCode = verifyCodeEditText.getText().toString();

		if (!StringUtils.isPhoneNumber(mobile)) {
			setErrorHint(true, "手机号不符合规范");
			return;
		}

		if (verifyCode.equals("")) {
			setErrorHint(true, "验证码不符合规范");
			return;
		}

		if (!isGotVerifyCode) {
			setErrorHint(true, "请先获取验证码");
			return;
		}

		setErrorHint(false, null);

		// isOpenMobileLogin is set only by a successful SMS reply and is false otherwise. In that
		// case commit offers registration instead of logging in.
		if (isOpenMobileLogin) {
			showLoading();
			login(mobile, verifyCode);
		} else {
			showRegisterHintDialog();
		}
	}

	/**
	 * The login view is hidden while the hint is up and shown again after any button. Only the
	 * right button registers, using the current field values. The result comes back through
	 * onRegisterSucceed or onRegisterFailed.
	 */
	private OnHintDialogListener onGoRegisterHintDialogListener = new OnHintDialogListener() {

		@Override
		public void hintDialogToShow() {
			layoutView.setVisibility(View.INVISIBLE);
		}

		@Override
		public void hintDialogRightButtonClicked() {
			layoutView.setVisibility(View.VISIBLE);
			String userMobile = phoneNumEditText.getText().toString();

			String verifyCode = verifyCodeEditText.getText().toString();
			showLoading();
			new Register(context, userMobile, null).handlerMobileReg(
					verifyCode, MobileLoginDialog.this);
		}

		@Override
		public void hintDialogLeftButtonClicked() {
			layoutView.setVisibility(View.VISIBLE);
		}

		@Override
		public void hintDialogBackButtonClicked() {
			layoutView.setVisibility(View.VISIBLE);
		}
	};

	private void showRegisterHintDialog() {
		HintDialog hintDialog = new HintDialog(context,
				onGoRegisterHintDialogListener);
		hintDialog.setContent("您输入的手机号未创建过账号，立即创建？");
		hintDialog.setLeftButtonString("返回修改");
		hintDialog.setRightButtonString("创建新账号");
		hintDialog.show();
	}

	private void login(String phone, String verifyCode) {
		showLoading();
		UserLoginHelper loginHelper = new UserLoginHelper(context);
		loginHelper.setLoginCompleted(this);
		loginHelper.login(phone, null, verifyCode, null);
	}

	/**
	 * Logs in with the number currently in the phone field and the password returned by
	 * registration.
	 */
	private void afterRegisterLogin(String account, String pwd) {
		showLoading();
		String mobile = this.phoneNumEditText.getText().toString();
		UserLoginHelper loginHelper = new UserLoginHelper(context);
		loginHelper.setLoginCompleted(this);
		loginHelper.login(mobile, pwd);
	}

	/**
	 * 发送手机短信(获取验证码)
	 */
	@InjectHandlerEvent(name = "acquireVerifyBindTextView")
	private void onSendSmsCode() {
		// Any old error is cleared before the new check.
		setErrorHint(false, null);
		String mobile = this.phoneNumEditText.getText().toString();
		if (!StringUtils.isPhoneNumber(mobile)) {
			setErrorHint(true, "手机号不符合规范");
			return;
		}
		
		// Each countdown tick writes its tip into the get-code text. The first tick drops
		// isButtonClickable, and finishing restores it.
		SmsCodeSender sender = new SmsCodeSender(new OnCountdownListener() {
			@Override
			public void onCount(int hasSeconds, String strTip) {
				getVerifyCodeTextView.setText(strTip);
				if (isButtonClickable) {
					setButtonClickable(false);
				}
			}
			
			@Override
			public void onCountDownFinished() {
				setButtonClickable(true);
			}
		});
		// Through this listener, onRequestStartSendSms shows loading, onBerforSendSms hides it,
		// and onSendSmsCodeCompleted receives the result.
		sender.setOnSendSmsLoginCodeListener(this);
		sender.SendMobileSmsCode(mobile);
	}

	private void setButtonClickable(boolean clickable)
	{
		isButtonClickable = clickable;
	}
	
	@Override
	public void onClick(View view) {
		onExcuteClick(this, view.getId());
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
	public void onLoginCompleted(int resultCode, String exception,
			HashMap<String, Object> values) {
		hideLoading();
		// Success closes the dialog and starts the real-name step with
		// setIsLoginAfterRegister(false), even after a registration.
		if (resultCode == 0) {
			this.close();
			UserInfoVerifyHelper.getInstance().setIsLoginAfterRegister(false);
			RealNameHelper.obtainRealNameConfigAndRegister();
		} else {
			// ChannelConfigHelper decides whether the error stays inline or is toasted with the
			// dialog closed. After a registration, DIALOG_USER_MODIFYNAME is shown as well.
			if (!ChannelConfigHelper.getInstance().getLoginFailedCloseDialog()) {
				showErrorText(exception);
			} else {
				Toast.makeText(context, exception, Toast.LENGTH_LONG).show();
				this.close();
			}

			if (hasRegister) {
				DialogHelper.showUserDialog("DIALOG_USER_MODIFYNAME");
			}

		}
	}

	private void showErrorText(String exception) {
		errorTextView.setText(exception);
		errorTextView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRegisterSucceed(String account, String pwd) {
		hasRegister = true;
		afterRegisterLogin(account, pwd);
	}

	@Override
	public void onRegisterFailed(int resultCode, String exception) {
		hideLoading();
		showErrorText(exception);
	}

	@Override
	public void onSendSmsCodeCompleted(boolean isSucceed, String description,
			HashMap<String, Object> values) {
		hideLoading();
		// A StatusCode of "30109" gets its own message. Otherwise the description is shown, or the
		// unknown-error text when the description is null or empty.
		if (!isSucceed) {
			String code = null;
			if (values != null && values.containsKey("StatusCode")) {
				code = values.get("StatusCode").toString();
			}
			if (code != null && code.equals("30109")) {
				setErrorHint(true, "账号未开启手机登录，无法短信登录");
				return;
			}

			setErrorHint(true,
					description == null || description.equals("") ? UNKNOW_ERROR_TOAST
							: description);
		} else {
			// Lets onCommit proceed. IsOpenMobileLogin, when present, replaces the stored flag
			// with its Boolean value.
			isGotVerifyCode = true;
			if (!values.isEmpty() && values.containsKey("IsOpenMobileLogin")) {
				isOpenMobileLogin = (Boolean) values.get("IsOpenMobileLogin");
			}
		}
	}

	private String getStringByName(String name) {
		return PackageUtilsInCommon.findStringByName(name);
	}

	@Override
	public void OnInitDownList() {
		if (lastMobile != null && !lastMobile.equals("")) {
			phoneNumEditText.setText(lastMobile);
		}
	}

	@Override
	public void OnSelectedItem(String strMobile, String strAccount) {
		// Setting the text runs the watcher, which refreshes the clear button, the down list and
		// the countdown check.
		phoneNumEditText.setText(strMobile);
		
	}
	

	/**
	 * Returns false so the IME's own handling of the action still runs.
	 */
	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				if (StringUtils.isPhoneNumber(phoneNumEditText.getText()
						.toString())) {
					onPhoneNumChanged(phoneNumEditText.getText().toString());
				}
			}
			return false;
		}

	};

	/**
	 * Runs on every edit, including setText from the clear button and the down-list callbacks.
	 */
	private Ct108TextChangedListener textWatcher = new Ct108TextChangedListener() {

		@Override
		public void afterTextChanged(Editable s) {
			if (phoneNumEditText.getText().toString().equals("")) {
				phoneClearImageButton.setVisibility(View.GONE);
			} else {
				phoneClearImageButton.setVisibility(View.VISIBLE);
			}

			// The watcher is attached in init() before displayPhoneNumber creates the down list,
			// so the list can still be null here.
			if (phoneDownList != null) {
				phoneDownList.setEditTextName(phoneNumEditText.getText()
						.toString());
				phoneDownList.refreshUpButton();
			}

			// onPhoneNumChanged runs only once the text is a valid number, so partial input never
			// touches the countdown.
			if (StringUtils.isPhoneNumber(phoneNumEditText.getText()
					.toString())) {
				onPhoneNumChanged(phoneNumEditText.getText().toString());
			}
		}

	};

	@Override
	public void close() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

	}

	@Override
	public void onDestroy() {
	}

}
