/*
 * Offers two ways to sign in for the friend-room flow. Pressing wechatLoginLL starts a login
 * through UserLoginHelper and shows a loading indicator until the callback arrives. Pressing
 * ctLoginTv closes this dialog and opens a LoginDialog with the FRIEND_ROOM_LOGIN string. The
 * constructor inflates and wires the views, and show() must be called afterwards to put them in a
 * window. A successful login closes the dialog and starts the real-name step through
 * RealNameHelper.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.identity.logic.RealNameHelper;
import com.ct108.sdk.identity.logic.UserInfoVerifyHelper;
import com.ct108.sdk.identity.logic.UserLoginHelper;
import com.ct108.sdk.util.LoadingUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;

import java.util.HashMap;

public class LoginDialogForFriendRoom extends BaseDialog implements View.OnClickListener{
	private Dialog dialog;
	private View layout;
	private TextView ctLoginTv;
	private RelativeLayout wechatLoginLL;

	/**
	 * Layout and view ids are resolved by name at run time through
	 * PackageUtilsInCommon.getIdByName, not through compile-time resource constants.
	 */
	public LoginDialogForFriendRoom(Context context, String dialogString) {
		super(context, dialogString);		
		layout = LayoutInflater.from(context).inflate(
				PackageUtilsInCommon.getIdByName(context, "layout",
						"ct108_login_for_friendroom"), null);
		
		ctLoginTv = (TextView) layout.findViewById(PackageUtilsInCommon
				.getIdByName(context, "id", "ct_login_textview"));
		wechatLoginLL = (RelativeLayout) layout.findViewById(PackageUtilsInCommon
				.getIdByName(context, "id", "wechat_login_layout"));
		
		ctLoginTv.setOnClickListener(this);
		wechatLoginLL.setOnClickListener(this);
	}

	public void show(){
		dialog = Utility.createAlertDialog(context, layout);
		dialog.show();
				
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				
			}
		});
		
		// Back reports LOGIN_FAILED to the global TcyListenerWrapper. It returns false, so the key
		// is not consumed here.
		dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
			
			@Override
			public boolean onBackKeyClicked() {
				TcyListenerWrapper.getInstance().onCallback(TcySDKListener.LOGIN_FAILED, "登录失败", null);
				return false;
			}
		});
	}
	
	@Override
	public void showLoading() {
		// The indicator closes by itself after 10000 ms (10 s) if hideLoading is never reached.
		LoadingUtil.showLoadingCloseDelayed(10000L);
	}

	@Override
	public void hideLoading() {
		LoadingUtil.closeLoading();

	}
	@Override
	public void onClick(View view) {
		// Ids are looked up by name again on every click and compared with the clicked view's id.
		if (view.getId()== PackageUtilsInCommon.getIdByName(context, "id", "wechat_login_layout")) {
			showLoading();
			UserLoginHelper loginHelper = new UserLoginHelper(context);
			loginHelper.setLoginCompleted(new OnLoginCompletedListener() {				
				@Override
				public void onLoginCompleted(int resultCode, String exception,
						HashMap<String, Object> values) {
					hideLoading();
					// Result code 0 means success. A failure whose exception is null shows no
					// message.
					if (resultCode == 0) {
						close();
						// Marked true here before the real-name step. MobileLoginDialog sets false
						// on its own successful login.
						UserInfoVerifyHelper.getInstance().setIsLoginAfterRegister(true);
						RealNameHelper.obtainRealNameConfigAndRegister();
					} else if (resultCode != 0 && exception != null) {
						Ct108Toast.makeText(context, exception, Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			// Starts the request. The listener above runs when it finishes and always hides the
			// loading indicator first.
			loginHelper.login(11);
		}
		
		if (view.getId()== PackageUtilsInCommon.getIdByName(context, "id", "ct_login_textview")) {
			// This dialog is dismissed first. No reference to the new LoginDialog is kept.
			close();
			new LoginDialog(context, "FRIEND_ROOM_LOGIN", false);
		}
	}
	
	@Override
	public void close(){
		if (dialog!=null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
