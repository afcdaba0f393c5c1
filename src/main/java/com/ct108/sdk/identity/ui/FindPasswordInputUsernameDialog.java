/*
 * Forms the first step of password recovery: the user enters an account, then the next dialog is
 * chosen from what the server reports. The name comes from the constructor argument, the current
 * session through the drop-down callback, or a drop-down selection. onNextStep validates it and
 * calls AccountHelper.forgetPwd with this as listener. The ForgetPwdListener methods and
 * OnGetUserInfoCompleted then close this dialog and open a named dialog through DialogHelper with
 * a form map. The targets are phone reset, modify by hardware info, or customer service; for an
 * unregistered phone number, a hint offers phone registration. Clicks go through onExcuteClick to
 * the InjectHandlerEvent handlers, and a static flag stops two instances showing at once.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.common.MemberInfo;
import com.ct108.sdk.identity.common.UserContext;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnGetUserInfoListener;
import com.ct108.sdk.identity.listener.OnHintDialogListener;
import com.ct108.sdk.identity.listener.OnUserDownListListener;
import com.ct108.sdk.identity.logic.AccountHelper;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.identity.tools.UserDownList;
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

import java.util.HashMap;

public class FindPasswordInputUsernameDialog extends BaseDialog implements
		View.OnClickListener,OnGetUserInfoListener,OnUserDownListListener,AccountHelper.ForgetPwdListener{

	private FrameLayout layout_find_password;
	private EditText inputname;
	private TextView errorname;
	private String username;
	private Dialog dialog;
	private ImageButton usernameclear;
	/**
	 * Drop-down of saved account names; the text watcher keeps its notion of the typed name and
	 * its arrow button in sync.
	 */
	private UserDownList  display_username;
	/**
	 * Static and shared by all instances; cleared only when a shown dialog is dismissed.
	 */
	private static boolean isShowing = false;
	

	public FindPasswordInputUsernameDialog(Context context, String theme,
			String userName) {
		super(context, theme);
		init(userName);
	}

	private void init(String userName) {
		layout_find_password = findFrameLayoutByName("ct108_findpassword_inputusername");
		setOnClickListener(layout_find_password, "find_register", this);
		setOnClickListener(layout_find_password, "back", this);
		setOnClickListener(layout_find_password, "shutdown_dialog", this);
		setOnClickListener(layout_find_password, "username_clear", this);
		
		inputname = (EditText) findViewByName(layout_find_password, "findUser");
		usernameclear = (ImageButton)findViewByName(layout_find_password, "username_clear");
		errorname = (TextView) findViewByName(layout_find_password, "errorhint");
		
		displayName(userName);
		
		// Fires on every edit, including programmatic setText calls. The clear button is visible
		// only while the field holds text.
		inputname.addTextChangedListener(new Ct108TextChangedListener(){
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				if(display_username != null){
					display_username.setEditTextName(inputname.getText().toString());
					display_username.refreshUpButton();
				}
				if(inputname.getText().toString().equals("") == true){
					usernameclear.setVisibility(View.INVISIBLE);
				}else{
					usernameclear.setVisibility(View.VISIBLE);
				}
			}});
		
		
		// Set after the watcher is attached, so a prefilled name also updates the drop-down and
		// reveals the clear button.
		if(userName != null && !userName.equals("")) {
			inputname.setText(userName);
		}
		
		inputname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false leaves the keyboard action to the default EditText handling.
				return false;
			}
		});
		
		// Tapping the field itself routes through onClick, which hides any shown error.
		inputname.setOnClickListener(this);
		
	}

	public void show() {
		if(isShowing){
			return;
		}
		isShowing = true;
		dialog = Utility.createAlertDialog(context, layout_find_password);
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				isShowing = false;
			}
		});
		
		dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener(){

			@Override
			public boolean onBackKeyClicked() {
				onBack();
				return true;
			}});
		
	}

	@InjectHandlerEvent(name = "shutdown_dialog")
	private void onClose() {
		close();
	}
	
	@InjectHandlerEvent(name = "username_clear")
	private void onClear() {
		inputname.setText("");
	}

	@InjectHandlerEvent(name = "back")
	private void onBack() {
		// Returns to the switch-account dialog, carrying whatever is currently typed rather than
		// the constructor's name.
		close();
		HashMap<String, Object> form = new HashMap<String, Object>();
		form.put("UserName", inputname.getText().toString());
		DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT", form);
	}

	@InjectHandlerEvent(name = "find_register")
	private void onNextStep() {
		// Stored in the field because later callbacks compare this typed value against the
		// server's data. An empty name and one whose default-charset bytes are not UTF-8 get the
		// same message.
		username = inputname.getText().toString();
		if (username.equals("")) {
			showErrorMsg("账号不符合规范");
		} else if (!ByteUtil.isUTF8(username.getBytes())) {
			showErrorMsg("账号不符合规范");
		} else {
			AccountHelper accountHelper = new AccountHelper();
			accountHelper.forgetPwd(username, this);
		}

	}

	private void hideErrorMsg() {
		errorname.setText("");
		errorname.setVisibility(View.INVISIBLE);
	}

	public void showErrorMsg(String message) {
		errorname.setText(message);
		errorname.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Every click clears the previous error before dispatching, so stale messages never
		// linger.
		hideErrorMsg();
		onExcuteClick(this, v.getId());
	}


	@Override
	public void OnGetUserInfoCompleted(int code, String message,
			HashMap<String, Object> result) {
		hideLoading();
		// Code 0 means success. The flags are unboxed from the map, so each of the four keys must
		// be present or the cast throws NullPointerException; UserID is read with toString, so any
		// value type works.
		if (code == 0) {
			close();
			boolean hasMobile = (Boolean) result.get("IsBindMobile");
			boolean isOneKeyReg = (Boolean) result.get("IsOneKeyRegHardInfo");
			boolean isBindMailing = (Boolean)result.get("IsBindEmail");
			boolean hasSecurePwd = (Boolean) result.get("HasSecurePwd");
			String bindedMobile = (String) result.get("MobilePhone");
			String username = (String)result.get("UserName");
			String userID = result.get("UserID").toString();
			// Branch priority is bound mobile, then one-key registration with neither email nor
			// secure password, then customer service. For example, IsBindMobile false,
			// IsOneKeyRegHardInfo true, IsBindEmail false and HasSecurePwd false opens the
			// hardware-info modify dialog.
			if (hasMobile) {
				HashMap<String, Object> form = new HashMap<String, Object>();
				form.put("UserName", username);
				// Compares the typed name, not the server's UserName. If the user typed a phone
				// number, that number is the mobile passed on, otherwise the bound one. The flag
				// travels as the string "true" or "false".
				Boolean isFindPasswordByPhone = StringUtils.isPhoneNumber(this.username);
				if(isFindPasswordByPhone){
				   form.put("MobilePhone", this.username); 
				}else{
				   form.put("MobilePhone", bindedMobile); 
				}
				form.put("IsFindPasswordByPhone", isFindPasswordByPhone.toString());
				form.put("UserID", userID);
				DialogHelper.showUserDialog("DIALOG_FIND_PASSWORD_BY_PHONE", form);
			} else if (isOneKeyReg && !isBindMailing && !hasSecurePwd) {// 一键注册的渠道弹修改密码
				HashMap<String, Object> form = new HashMap<String, Object>();
				form.put("UserName", username);
				// DialogString names the dialog the next screen should return to.
				form.put("DialogString", "DIALOG_INPUT_USERNAME");
				form.put("UserID", userID);

				DialogHelper.showUserDialog("DIALOG_USER_MODIFYPWDBYHARDINFO",
						form);
			} else {
				HashMap<String, Object> form = new HashMap<String, Object>();
				form.put("DialogString", "DIALOG_INPUT_USERNAME");
				form.put("UserName", username);
				DialogHelper.showUserDialog("DIALOG_FIND_PASSWORD_BY_CUSTOMERSERVICE", form);
			}
		} else {
			// On failure, input that is a phone number and purely digits also raises the
			// registration hint. The error message is shown in every failure case.
			if(StringUtils.isPhoneNumber(inputname.getText().toString())
					&& StringUtils.isPureNumber(inputname.getText().toString())){
				HintDialog hintDialog = new HintDialog(context, onHintDialogListener);
				hintDialog.setContent("您输入的手机号未注册，去手机注册？");
				hintDialog.setLeftButtonString("返回修改");
				hintDialog.setRightButtonString("去手机注册");
				hintDialog.show();

			}
			if(message == null || message.equals("")){
				message = "未知错误";
			}
			showErrorMsg(message);
		}

	}
	
	private void displayName(String name){
		
		//下拉菜单事件模块
		display_username = new UserDownList(context, layout_find_password, name);
		display_username.setUserDownListCallback(this);
		display_username.onInit();
	}

	@Override
	public void OnInitDownList() {
		// Callback from the drop-down; fills the field with the current session's name only when a
		// session exists.
		MemberInfo session = new UserContext(context).getUserUtilsCurrentuser();
		if(null != session){
			inputname.setText(session.getName());
			if(display_username != null){
				display_username.setEditTextName(inputname.getText().toString());
				display_username.refreshUpButton();
			}
		}
		
	}

	@Override
	public void OnSelectedItem(String selname, String pwd) {
		inputname.setText(selname);
		
	}

	@Override
	public void close() {
		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}
	}
	
	
	/**
	 * While the hint is up, this layout is hidden. The back and left buttons reveal it again, and
	 * the right button closes this dialog and opens normal registration with the typed text as
	 * Mobile.
	 */
	private OnHintDialogListener onHintDialogListener = new OnHintDialogListener(){

		@Override
		public void hintDialogToShow() {
			layout_find_password.setVisibility(View.INVISIBLE);
		}

		@Override
		public void hintDialogBackButtonClicked() {
			layout_find_password.setVisibility(View.VISIBLE);
		}

		@Override
		public void hintDialogLeftButtonClicked() {
			layout_find_password.setVisibility(View.VISIBLE);			
		}

		@Override
		public void hintDialogRightButtonClicked() {
			close();
			HashMap<String, Object> form = new HashMap<String, Object>();
			form.put("Mobile", inputname.getText().toString());
			form.put("DialogString", "DIALOG_INPUT_USERNAME");
			DialogHelper.showUserDialog("DIALOG_USER_REGISTER_NORMAL", form);
		}
	};

	@Override
	public void showErrorMsg(int code, String message) {
		errorname.setText(message);
		errorname.setVisibility(View.VISIBLE);		
	}

	@Override
	public void showChoosePhoneRegisterDialog(String account) {
		HintDialog hintDialog = new HintDialog(context, onHintDialogListener);
		hintDialog.setContent("您输入的手机号未注册，去手机注册？");
		hintDialog.setLeftButtonString("返回修改");
		hintDialog.setRightButtonString("去手机注册");
		hintDialog.show();		
	}

	@Override
	public void showModifyPwdByPhonePage(String userID, String userName,
			String mobilePhone) {
		close();
		HashMap<String, Object> form = new HashMap<String, Object>();
		form.put("UserName", userName);
		 // Uses the name stored by onNextStep, so this page requires that a forgetPwd request came
		 // from it first.
		 Boolean isFindPasswordByPhone = StringUtils.isPhoneNumber(username);
		if(isFindPasswordByPhone){
		   form.put("MobilePhone", username); 
		}else{
		   form.put("MobilePhone", mobilePhone); 
		}
		
		form.put("IsFindPasswordByPhone", isFindPasswordByPhone.toString());
		form.put("UserID", userID);

		DialogHelper.showUserDialog("DIALOG_FIND_PASSWORD_BY_PHONE", form);
	}

	@Override
	public void showModifyPwdDirectPage(String userID, String userName) {
		close();
		HashMap<String, Object> form = new HashMap<String, Object>();
		form.put("UserName", userName);
		// Mirrors the one-key-registration branch of OnGetUserInfoCompleted, with the same return
		// target.
		form.put("DialogString", "DIALOG_INPUT_USERNAME");
		form.put("UserID", userID);

		DialogHelper.showUserDialog("DIALOG_USER_MODIFYPWDBYHARDINFO",
				form);
		
		
	}

	@Override
	public void showModifyPwdByThirdPage(String userName) {
		close();
		HashMap<String, Object> form = new HashMap<String, Object>();
		// Mirrors the customer-service branch of OnGetUserInfoCompleted, sending only the name and
		// the dialog to return to.
		form.put("DialogString", "DIALOG_INPUT_USERNAME");
		form.put("UserName", userName);
		DialogHelper.showUserDialog("DIALOG_FIND_PASSWORD_BY_CUSTOMERSERVICE", form);
		
	}
}
