/*
 * A dialog for changing the mobile number the current user logs in with: the user types a number,
 * requests an SMS code, then commits the number and code. Requesting a code runs a chain of
 * checks. UserMobileHelper.isOpenMobileLoginByMobile runs first, then GetUserInfoByUserName, and
 * only then does SmsCodeSender send the code and drive a countdown on the code button. Commit
 * validates locally, then calls UserMobileHelper.modifyMobileLogin, whose result comes back
 * through OnMobileCompleted. Clicks pass the view id to onExcuteClick, and the handler methods
 * carry InjectHandlerEvent names that match the view names wired in init. show() must run before
 * close() has a dialog to dismiss.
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
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.common.VerifyDataType;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnGetUserInfoListener;
import com.ct108.sdk.identity.listener.OnHintDialogListener;
import com.ct108.sdk.identity.listener.OnMobileLoginListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.logic.GetUserInfoByUserName;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.StringUtils;

import java.util.HashMap;

public class ModifyMobileLoginDialog extends BaseDialog implements View.OnClickListener, OnSendSmsCodeListener, OnMobileLoginListener, View.OnFocusChangeListener
{
    private static final int TYPE_PHONE_IS_USERNAME = 32001;
    private TextView get_verify_code;
    private EditText phone_num, verify_code;
    private TextView errorinputtext;
    private ImageButton phoneClear;
    private Dialog dialog;
    private View view;
    /**
     * Set to false on the first countdown tick and back to true when the countdown finishes. It is
     * read only inside onCount, so the false assignment happens once per countdown.
     */
    private boolean isbuttonclickable = true;
    /**
     * Static, so it is shared by every instance: while any ModifyMobileLoginDialog is shown,
     * show() on another returns without showing. Only the dismiss listener clears it.
     */
    private static boolean isShowing = false;
    /**
     * When true, going back, switching account and a successful change each add the user-center
     * marker or reopen the user center.
     */
    private boolean isFromUserCenter = false;
 	
 	public ModifyMobileLoginDialog(Context context, String dialogTag)
    {
        super(context, dialogTag);
        init();
    }
 	
 	public ModifyMobileLoginDialog(Context context, String dialogTag, boolean isFromUserCenter)
    {
        super(context, dialogTag);
        init();
        this.isFromUserCenter = isFromUserCenter;
    }

    /**
     * Builds the layout and wires the listeners. Every constructor calls this first, and later
     * methods rely on these view fields being set.
     */
    private void init()
    {
        view = findFrameLayoutByName("ct108_modify_mobile_login");
        setOnClickListener(view, "commit", this);
        get_verify_code = (TextView) setOnClickListener(view, "acquire_verify_bind", this);
        phone_num = (EditText) findViewByName(view,"phone");
        phone_num.setOnEditorActionListener(etListener);
        phone_num.addTextChangedListener(textWatcher);
        verify_code = (EditText)findViewByName(view,"phone_find_verify_code");
        errorinputtext = (TextView)findViewByName(view,"errortext");
        phoneClear = (ImageButton)findViewByName(view,"phone_clear");
        phoneClear.setOnClickListener(this);
        setOnClickListener(view, "shutdown_button", this);
        setOnClickListener(view, "back", this);
        phone_num.setOnFocusChangeListener(this);
        // The on-screen back button is hidden under the same condition that makes the hardware
        // back key fall through in show().
        if(!needBackButton()) {
        	findViewByName(view, "back").setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    	// The clear button shows only while the field is focused and non-empty; losing focus
    	// always hides it.
    	if(hasFocus && !phone_num.getText().toString().equals("")) {
    		phoneClear.setVisibility(View.VISIBLE);
    	}else {
    		phoneClear.setVisibility(View.GONE);
    	}
    }
    
    private TextView.OnEditorActionListener etListener = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            // Returns false in every case, so the default handling of the IME action still runs
            // after the check.
            if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                if(StringUtils.isPhoneNumber(phone_num.getText().toString())) {
                	onPhoneNumChanged(phone_num.getText().toString());
                }
            }
            return false;
        }
    };
    
    /**
     * Runs after every edit. Unlike onFocusChange, it sets the clear button from emptiness alone,
     * without looking at focus.
     */
    private Ct108TextChangedListener textWatcher = new Ct108TextChangedListener()
    {
        @Override
        public void afterTextChanged(Editable s)
        {
            if (phone_num.getText().toString().equals(""))
            {
                phoneClear.setVisibility(View.GONE);
            }else {
            	phoneClear.setVisibility(View.VISIBLE);
            }
            // Each edit that leaves a well-formed phone number re-checks the running countdown
            // against that number.
            if(StringUtils.isPhoneNumber(phone_num.getText().toString())) {
            	onPhoneNumChanged(phone_num.getText().toString());
            }

        }

    };

    public void show()
    {
	    if (isShowing)
	        return;
	    isShowing = true;
        // A new alert dialog is built on each show around the same view, and close() drops the
        // reference again.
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
       
        dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener()
        {			
			@Override
			public boolean onBackKeyClicked()
			{
				// Consumes the back key and returns to the previous dialog only when a back button
				// is wanted; otherwise returning false leaves the key to default handling.
				if(needBackButton()) {
                    onBack();
                    return true;
                }else {
                    return false;
                }
			}
		});
       
    }

    public View getview()
    {
        return view;
    }
    
    /**
     * Passing false clears the text as well as hiding the view, so the text argument is ignored
     * then (callers pass null).
     */
    private void SetErrorHint(boolean isShow, String text){
        if(isShow){
            errorinputtext.setText(text);
            errorinputtext.setVisibility(View.VISIBLE);
        }else{
            errorinputtext.setText("");
            errorinputtext.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Countdown slot 0 is consulted. If a countdown exists there and its last operation info is
     * not this phone string, its count is set to -1. When the info equals the typed number, the
     * countdown is left running.
     */
    public void onPhoneNumChanged(String phone) {
        Countdown c = Countdown.get(0);
        if(c != null) {
        	Object info = c.getLastOperationInfo();
        	if(!phone.equals(info)) {
        		c.setCount(-1);
        	}
        }
    }

    @InjectHandlerEvent(name="shutdown_button")
    private void shutdown() {
    	close();
    }
    
    /**
     * Closes this dialog, then asks DialogHelper to show the dialog named by the inherited
     * dialogString. The map names the dialog to return to and, when set, the user-center marker.
     */
    @InjectHandlerEvent(name="back")
    private void onBack(){
    	close();
    
	    HashMap<String, Object> map = new HashMap<String, Object>();
	    map.put("DialogString", "DIALOG_USER_MOBILEBINDED");
	    
	    if(isFromUserCenter) {
	    	map.put("IsFromUserCenter", "YES");
	    }
	   
	    DialogHelper.showUserDialog(dialogString, map);
	}
    
    @InjectHandlerEvent(name="phone_clear")
    private void onClear(){
        phone_num.setText("");
    }
    
    /**
     * Checks run in order: phone format, then a non-empty code, then an unchanged number. The
     * first failure shows its message and sends no request.
     */
    @InjectHandlerEvent(name="commit")
    private void onCommit(){
        String s_phone_num = phone_num.getText().toString();
        String s_verify_code = verify_code.getText().toString();
        
        if(!StringUtils.isPhoneNumber(s_phone_num)){
        	SetErrorHint(true,"手机号不符合规范");
        	return;
        }
        
        if(s_verify_code.equals("")){
        	SetErrorHint(true,"验证码不符合规范");
        	return;
        }
      
        // The bound check comes first, so the profile mobile is compared only when a phone is
        // bound. For example, if the bound profile mobile equals the typed number, the commit
        // stops with the "no change" hint.
        if(IdentityManager.getInstance().getUserIdentity().isMobilePhoneBound() && ProfileManager.getInstance().getUserProfile().getMobile().equals(s_phone_num)){
        	SetErrorHint(true,"手机号没有变化，无需修改");
        	return;
        }
        
        SetErrorHint(false,null);
        
        // The loading state stays up until OnMobileCompleted hides it.
        showLoading();
        
        
        UserMobileHelper modifyMobilePhone = new UserMobileHelper(context, dialog);
        modifyMobilePhone.setOnMobileLoginListener(this);
        modifyMobilePhone.modifyMobileLogin(s_phone_num, s_verify_code);
        
    }

    /**
     * Repeats the format and unchanged-number checks from onCommit before any network call, then
     * runs the asynchronous chain that ends in sending the code.
     */
    @InjectHandlerEvent(name="acquire_verify_bind")
    private void onSendSmsCode()
    {
        final String mobile = phone_num.getText().toString();	
        if (!StringUtils.isPhoneNumber(mobile)){
        	SetErrorHint(true,"手机号不符合规范");
        	return;
        }
      
        if(IdentityManager.getInstance().getUserIdentity().isMobilePhoneBound() && ProfileManager.getInstance().getUserProfile().getMobile().equals(mobile)){
        	SetErrorHint(true,"手机号没有变化，无需修改");
        	return;
        }
        
        SetErrorHint(false,null);
        
        showLoading();
        
        (new UserMobileHelper(context, null)).isOpenMobileLoginByMobile(mobile, new MCallBack() {
			
			@Override
			public void onCompleted(int result_code, String user_id,
					HashMap<String, Object> param_map) {
				hideLoading();
				final String phone = phone_num.getText().toString();
				// A result code of 0 shows a hint dialog offering to log in with that number
				// instead. Any other code continues to the user-name lookup.
				if(result_code == 0){
                    HintDialog hintDialog = new HintDialog(context, onHintDialogListener);
                    hintDialog.setContent("这个手机号已绑定其他账号，去登录？");
                    hintDialog.setLeftButtonString("更换手机号");
                    hintDialog.setRightButtonString("去登录");
                    hintDialog.show();
                    SetErrorHint(true,"手机号已占用");
                    return;
                }else{
                	// A lookup resultCode of 0 stops with the "used as login name" error, and a
                	// negative code stops with a network error. Only a positive code reaches the
                	// SMS sender, for example resultCode 1.
                	new GetUserInfoByUserName(phone, new OnGetUserInfoListener()
					{
						
						@Override
						public void OnGetUserInfoCompleted(int resultCode,
								String message, HashMap<String, Object> params) {
							hideLoading();
							if(resultCode == 0){
			                    SetErrorHint(true,"手机号已被做登录名，请联系客服");
			                    return;
			                } else if(resultCode < 0) {
			                	SetErrorHint(true,"网络请求失败");
			                	return;
			                }
							SmsCodeSender sender = new SmsCodeSender(new OnCountdownListener() {
			        			
			        			@Override
			        			public void onCount(int countdown, String countdownString) {
			        				get_verify_code.setText(countdownString);
			        				if (isbuttonclickable) {
			        					setButtonClickable(false);
			        				}
			        			}

			        			@Override
			        			public void onCountDownFinished() {
			        				setButtonClickable(true);
			        			}
			        		});
			                sender.setOnSendSmsCodeListener(ModifyMobileLoginDialog.this);
			                // The current user's id is converted to a string and passed along with
			                // the number and the open-mobile-login verify type.
			                sender.sendSmsCode(true, VerifyDataType.OPEN_MOBILE_LOGIN, phone, ProfileManager.getInstance().getUserProfile().getUserId() + "");
						}
					}) ;
				}
			}
		});
    }

	/**
	 * Only records the flag read by onCount.
	 */
	private void setButtonClickable(boolean clickable) {
		isbuttonclickable = clickable;
	}
	
    /**
     * Hides this dialog's view while the hint is up. The back and left buttons show it again. The
     * right button closes this dialog and opens the switch-account dialog with the typed number as
     * user name.
     */
    private OnHintDialogListener onHintDialogListener = new OnHintDialogListener()
    {

        @Override
        public void hintDialogToShow() {
            view.setVisibility(View.INVISIBLE);
        }

        @Override
        public void hintDialogBackButtonClicked() {
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void hintDialogLeftButtonClicked()
        {
        	view.setVisibility(View.VISIBLE);
        }

        @Override
        public void hintDialogRightButtonClicked() {
        	close();
            HashMap<String, Object> map = new HashMap<String,Object>();
            String phone_num_str = phone_num.getText().toString();

            map.put("UserName", phone_num_str);
            map.put("DialogString", "MODIFY_MOBILE_LOGIN");
            if(isFromUserCenter) {
            	map.put("IsFromUserCenter", "YES");
            }
            DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT", map);
        }

    };


    @Override
    public void onClick(View view)
    {
		onExcuteClick(this, view.getId());
    }
    
     
	/**
	 * An error is shown only when isUpdateVerifyCoterise is false, with a generic message if
	 * errorMsg is null or empty.
	 */
	@Override
	public void onSendSmsCodeCompleted(boolean isUpdateVerifyCoterise,
			final String errorMsg, int errorViewMode) {
		hideLoading();
		if (!isUpdateVerifyCoterise) {
            if (errorMsg == null || errorMsg.equals("")) {
            	SetErrorHint(true,"未知错误");
            } else {
            	SetErrorHint(true,errorMsg);
            }
        }
	}
	
	/**
	 * These two callbacks show and hide the loading state around the sender's own request.
	 */
	@Override
	public void onRequestStartSendSms() {
		showLoading();
	}
    
	
	@Override
	public void onBerforSendSms() {
		hideLoading();
		
	}

	/**
	 * On success this closes the dialog, reopens the user center when it came from there, and
	 * shows a toast. Otherwise the returned message appears in the error line.
	 */
	@Override
	public void OnMobileCompleted(boolean isAllowContinueRegister, String message,
			HashMap<String, Object> mdataMap) {
		hideLoading();
		if(isAllowContinueRegister){
			close();
			if(isFromUserCenter) {
				DialogHelper.showUserDialog("DIALOG_USER_CENTER");
			}
			Ct108Toast.makeText(context, "绑定成功，手机号可用来登录", Toast.LENGTH_LONG).show();
		}else{
			SetErrorHint(true,message);
		}
		
	}

	/**
	 * Nulling the field makes a second close() do nothing. isShowing is reset by the dismiss
	 * listener, not here.
	 */
	@Override
	public void close() {
		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}
	}
	
}
