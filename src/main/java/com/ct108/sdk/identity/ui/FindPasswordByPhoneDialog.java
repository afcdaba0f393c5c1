/*
 * Lets a user reset a password with an SMS code sent to the account's mobile, shown as a dialog
 * built from the "ct108_findpassword_byphone" layout. init wires clicks on named views to this
 * class, and onClick passes the view id to onExcuteClick; each handler's InjectHandlerEvent name
 * matches one of the names wired in init. Tapping the acquire button lazily creates the shared
 * PasswordByMobile and requests a code. Commit then validates input and calls Save on that same
 * object. Its callbacks drive the loading indicator and error label, and success logs in with the
 * new password. A static flag keeps a second instance from opening while one is visible.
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
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

import java.util.HashMap;

public class FindPasswordByPhoneDialog extends BaseDialog implements
		View.OnClickListener,OnSetPasswordListener ,OnSendSmsCodeListener{
	private View view;
	private EditText inputpassword;
	private TextView errorname;
	/**
	 * Created on the first code request and reused afterwards; while null, commit refuses to save
	 * because no code was ever requested.
	 */
	private PasswordByMobile pwdByMobile = null;
	private String username;
	private String mobile;
	/**
	 * Set false on the first countdown tick and true when the countdown ends.
	 */
	private boolean isbuttonclickable = true;
	private String userID;
	private Dialog dialog;

	/**
	 * Static, so it is shared by every instance; only the dismiss listener registered in show
	 * clears it.
	 */
	private static boolean isShowing = false;

	private ImageView showpasswordimg;
	private TextView acquireVerifyCode;
	private TextView inputverifycode;
	private TextView phonnum;
    private boolean isFindPasswordByPhone;

	public FindPasswordByPhoneDialog(Context context, String theme,
			String userName , String mobile, boolean isFindPasswordByPhone, String userID) {
		super(context, theme);
		this.username = userName;
		this.mobile = mobile ;
		this.isFindPasswordByPhone = isFindPasswordByPhone ;
		this.userID = userID ;
		init();
	}

	/**
	 * Passed to sendSmsCodeByName; each tick writes the remaining-time text onto the acquire
	 * button itself.
	 */
	private final class CountDownEvent implements OnCountdownListener {
		@Override
		public void onCount(int remainSeconds, String remainSecString) {
			acquireVerifyCode.setText(remainSecString);
			if (isbuttonclickable == true) {
				setButtonClickable(false);
			}
		}

		@Override
		public void onCountDownFinished() {
			setButtonClickable(true);
		}
	}
	


	private void init() {

		view = findFrameLayoutByName("ct108_findpassword_byphone");
		setOnClickListener(view, "commit_playGame", this);
		setOnClickListener(view, "back", this);
		setOnClickListener(view, "shutdown_dialog", this);
		setOnClickListener(view, "acuqire_verify_again", this);
		showpasswordimg = (ImageView)setOnClickListener(view, "show_password", this);
		inputpassword = (EditText) findViewByName(view, "password");
		inputverifycode =  (TextView) findViewByName(view, "verifycode");
		errorname = (TextView) findViewByName(view, "errorRegisterText");
		acquireVerifyCode = (TextView) findViewByName(view, "acuqire_verify_again");
		phonnum = (TextView) findViewByName(view, "phoneNumber");
		  // The number is shown masked by StringUtils.getHidePhone, not in full.
		  phonnum.setText(StringUtils.getHidePhone(mobile));
		
	}

	public void show() {
		// A repeated show while the flag is set is ignored, even from a different instance.
		if(isShowing){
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
		
		// The Android back key takes the same route as the on-screen back button, reopening the
		// username step.
		dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener(){

			@Override
			public boolean onBackKeyClicked() {
				onback() ;
				return true;
			}});
	}
	
	@InjectHandlerEvent(name = "show_password")
	private void onShowPassword(){
		// Only the exact text-plus-password combination counts as hidden; any other input type
		// falls to the else branch and becomes hidden. The selection is reset to the end after
		// each switch so the cursor stays after the last character.
		if (inputpassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
			inputpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			int id = PackageUtilsInCommon.getIdByName(context, "drawable", "ct108_password_show");
			showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(id));
			inputpassword.setSelection(inputpassword.length());
		} else {
			inputpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			int id = PackageUtilsInCommon.getIdByName(context, "drawable", "ct108_password_hide");
			showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(id));
			inputpassword.setSelection(inputpassword.length());
		}
	}

	@InjectHandlerEvent(name = "shutdown_dialog")
	private void onShutDown() {
		close();
	}

	@InjectHandlerEvent(name = "back")
	private void onback() {
		// Closes first, then reopens the username dialog with the current account name prefilled.
		close();
		HashMap<String, Object> form = new HashMap<String, Object>();
		form.put("UserName", username);
		DialogHelper.showUserDialog("DIALOG_INPUT_USERNAME", form);
	}

	private void hideErrorMsg() {
		errorname.setText("");
		errorname.setVisibility(View.INVISIBLE);
	}

	private void showErrorMsg(String msg) {
		errorname.setText(msg);
		errorname.setVisibility(View.VISIBLE);
	}

	@InjectHandlerEvent(name = "commit_playGame")
	private void onCommit() {
		hideErrorMsg();
		String pwd = inputpassword.getText().toString();
		String verifyCode = inputverifycode.getText().toString();

		// Checks run in a fixed order: empty code, then password rules plus UTF-8 bytes, then
		// whether a code was requested. For example, code "1234" with a valid password but no
		// earlier request shows "请先获取验证码".
		if (verifyCode.equals("")) {
			showErrorMsg("验证码不符合规范");
			return;
		} else if (StringUtils.isVaildPassword(pwd) && ByteUtil.isUTF8(pwd.getBytes())) {
			if(pwdByMobile != null){
				pwdByMobile.setNewPassword(pwd);
				pwdByMobile.setCode(verifyCode);
				pwdByMobile.Save();
			}else{
				showErrorMsg("请先获取验证码");
			}	
		} else {
			showErrorMsg("新密码不符合规范");
		}
	}

	@InjectHandlerEvent(name = "acuqire_verify_again")
	private void onSendSmsCode() {
		if(pwdByMobile == null){
			// The constructor receives the account name, and the user id is set right after. This
			// dialog becomes the save listener once, on creation.
			pwdByMobile = new PasswordByMobile(context, username, null);
			pwdByMobile.setUserID(userID);
			pwdByMobile.setOnSetPasswordListener(this);
		}
		pwdByMobile.sendSmsCodeByName(username, this, new CountDownEvent());

	}
	

	@Override
	public void onClick(View v) {
		onExcuteClick(this, v.getId());

	}

	@Override
	public void onSavePwdCompleted(boolean result, String errorMsg) {
		// The password is read from the field after close; close only dismisses the dialog, so the
		// typed text is still there. Login uses the mobile when recovery started from a phone
		// number, otherwise the account name.
		hideLoading();
		if (result) {
			close();
			Ct108Toast.makeText(context, "登录密码修改成功", Toast.LENGTH_SHORT).show();
		    if(isFindPasswordByPhone){
		    	DialogHelper.LoginByUserinfo(mobile, inputpassword.getText().toString());
		    }else{
			   DialogHelper.LoginByUserinfo(username, inputpassword.getText().toString());
		    }
		} else {
			showErrorMsg(errorMsg);
		}
	}

	@Override
	public void onRequestStartSavePwd() {
		showLoading();
	}

	@Override
	public void onSendSmsCodeCompleted(boolean result, String errorMsg,
			int countDown) {
		hideLoading();
		if (!result) {
			// A failure without a message is shown as "未知错误" so the label is never blank.
			if(errorMsg == null || errorMsg.equals("")){
				errorMsg = "未知错误";
			}
			showErrorMsg(errorMsg);
		}else{
			hideErrorMsg();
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
	
	private void setButtonClickable(boolean clickable){
		isbuttonclickable = clickable;
	}

	@Override
	public void close() {
		// Nulling the reference makes a second close a no-op; dismiss also fires the listener that
		// clears isShowing.
		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}
	}

}
