/*
 * A dialog for choosing a new login name and password, with the current user name shown read-only.
 * Local checks run first. Then ModifyPasswordAndUserNamePresenter receives the values and reports
 * back through showErrorMsg and showDialog. A static isShowing flag, set in show() and cleared by
 * the dismiss listener, prevents a second instance from showing while one is open. Clicks pass the
 * view id to onExcuteClick, which reaches the methods tagged with matching InjectHandlerEvent
 * names.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.presenter.ModifyPasswordAndUserNamePresenter;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.identity.view.IModifyPasswordAndUserNameDialog;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

public class ModifyNameAndPasswordDialog extends BaseDialog implements
		View.OnClickListener, View.OnFocusChangeListener, IModifyPasswordAndUserNameDialog
{
	private TextView errorname, inputname;
	private EditText inputpassword;
	private ImageButton  username_clear;
	private ImageView showpasswordimg;
	private Dialog dialog;
	private View view;
	/**
	 * Resolved by name at runtime and used both to find the clear button and to attach the click
	 * listener.
	 */
	private int id_username_clear;
	private static boolean isShowing = false;
	/**
	 * Captured at commit time, just before the presenter receives them.
	 */
	private String newusername, newpassword;
	
	public ModifyNameAndPasswordDialog(Context context, String dialogTag)
	{
		super(context, dialogTag);
		init();
	}

	private void init()
	{
		view = findFrameLayoutByName("ct108_modify_username_and_password");
		setOnClickListener(view, "shutdown_dialog", this);
		setOnClickListener(view, "modify", this);
		setOnClickListener(view, "back", this);
		showpasswordimg = (ImageView) setOnClickListener(view, "show_password", this);
		inputname = (TextView) findViewByName(view, "username");
		inputpassword = (EditText) findViewByName(view, "password");
		errorname = (TextView) findViewByName(view, "errorRegisterText");
		TextView usernametext = (TextView) findViewByName(view, "usernametext");
		usernametext.setText(ProfileManager.getInstance().getUserProfile().getUsername());
		
		id_username_clear = PackageUtilsInCommon.getIdByName(context, "id", "username_clear");
		username_clear = (ImageButton) view.findViewById(id_username_clear);
		view.findViewById(id_username_clear).setOnClickListener(this);
		
		inputname.setOnFocusChangeListener(this);
		// The clear button tracks emptiness on every edit, while onFocusChange also requires
		// focus.
		inputname.addTextChangedListener(new Ct108TextChangedListener()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				super.afterTextChanged(s);
				if (inputname.getText().toString().equals(""))
				{
					username_clear.setVisibility(View.GONE);
				}
				else
				{
					username_clear.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * Returns early while any instance is shown. On a real show it warns with a toast that the
	 * login name can be changed only once.
	 */
	public void show()
	{
		if (isShowing)
		{
			return;
		}
		isShowing = true;
		dialog = Utility.createAlertDialog(context, view);
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				isShowing = false;
			}
		});
		Ct108Toast.makeText(context, "只有一次修改登录名的机会", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Called back through the view interface, forwarding the tag unchanged to DialogHelper.
	 */
	@Override
    public void showDialog(String dialogTag)
    {
        DialogHelper.showUserDialog(dialogTag);
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus && !inputname.getText().toString().equals(""))
		{
			username_clear.setVisibility(View.VISIBLE);
		}
		else
		{
			username_clear.setVisibility(View.GONE);
		}
	}
	
	@InjectHandlerEvent(name="show_password")
	private void onShowPassword()
	{
		// Each click toggles between the hidden and the visible password variation. Any other
		// input type is treated as visible and switches to hidden.
		if (inputpassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD))
		{
		    inputpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			// The "show" drawable is looked up by resource name and paired with the
			// visible-password state.
			int show = PackageUtilsInCommon.getIdByName(context, "drawable", "ct108_password_show");
			showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(show));
			// Moves the cursor to the end after the input type changes.
			inputpassword.setSelection(inputpassword.length());
		}else {
		    inputpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            int show = PackageUtilsInCommon.getIdByName(context, "drawable", "ct108_password_hide");
            showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(show));
            inputpassword.setSelection(inputpassword.length());
		}
	}
	
	@InjectHandlerEvent(name="shutdown_dialog")
	private void onShutDown(){
	    close();
	}
	
	@InjectHandlerEvent(name="username_clear")
	private void onClearUsername() {
	    inputname.setText("");
	}
	
	/**
	 * Clears the text as well as hiding the view, so a later showErrorMsg starts from an empty
	 * line.
	 */
	private void hideErrorMsg(){
		errorname.setText("");
		errorname.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void showErrorMsg(String message) {
		errorname.setText(message);
		errorname.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The old error is cleared first. The name must pass isVaildName, encode as UTF-8 and not be
	 * all digits; for example "123456" fails the last check. The password must pass
	 * isVaildPassword and encode as UTF-8.
	 */
	@InjectHandlerEvent(name="modify")
	private void onCommit(){
		hideErrorMsg();
		newusername = inputname.getText().toString();
		newpassword = inputpassword.getText().toString();
		if (!StringUtils.isVaildName(newusername) || !ByteUtil.isUTF8(newusername.getBytes())
				|| StringUtils.isPureNumber(newusername)) {
		    showErrorMsg("新登录名不符合规范");
			return;
		}else if (!StringUtils.isVaildPassword(newpassword) || !ByteUtil.isUTF8(newpassword.getBytes())) {
            showErrorMsg("新密码不符合规范");
            return;
        }
		
		// A new presenter is made for each commit and given this dialog as its view, and the
		// loading state starts right after the update call.
		ModifyPasswordAndUserNamePresenter presenter = new ModifyPasswordAndUserNamePresenter(context, this);
		presenter.update(newusername, newpassword);
		showLoading();
	}

	@Override
	public void onClick(View view)
	{
		onExcuteClick(this, view.getId());
	}

	/**
	 * Nulling the field makes repeated calls harmless. isShowing is reset by the dismiss listener.
	 */
	@Override
	public void close()
	{
	    if(dialog != null) {
	        dialog.dismiss();
	        dialog = null;
	    }
	}
}
