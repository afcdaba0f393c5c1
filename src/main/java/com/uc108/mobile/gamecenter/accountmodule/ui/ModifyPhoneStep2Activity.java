/*
 * Screen where a signed-in user changes the bound phone number by entering a new number and an SMS
 * verification code. Tapping the get-code button does not send a code at once. It first asks
 * whether the number is already open for mobile login, and if so offers to log in with it.
 * Otherwise it checks whether the number is already a user name, and only then sends an SMS code
 * and runs a countdown on the button. Submitting passes the number and code to UserMobileHelper,
 * whose listener either closes the whole modify-phone flow or shows the error. Each request shows
 * the shared progress dialog first and dismisses it from its callback.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnGetUserInfoListener;
import com.ct108.sdk.identity.listener.OnMobileLoginListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.listener.OnSendSmsLoginListener;
import com.ct108.sdk.identity.logic.GetUserInfoByUserName;
import com.ct108.sdk.identity.logic.SmsCodeSender;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamecenter.accountmodule.R;
import com.uc108.mobile.gamecenter.accountmodule.ui.widget.PhoneTextWatcher;

import java.util.HashMap;

/**
 * 修改绑定手机
 */
public class ModifyPhoneStep2Activity extends BaseActivity {

	private TextView tvGetVerifyCode;// 获取验证码
	/**
	 * Every read of etPhoneNum strips spaces before use, so the number may be shown with spaces in
	 * it.
	 */
	private EditText etVerifyCode, // 验证码
			etPhoneNum;
	private ImageView ivPhoneNumClear; // 手机号清空按钮
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone2);
        // initUi must run after setContentView, because findViewById only finds views in the
        // inflated layout.
        initUi();
    }

	/**
	 * 初始化UI
	 */
	private void initUi() {
		tvGetVerifyCode = (TextView) findViewById(R.id.tv_getVerifyCode);
		etVerifyCode = (EditText) findViewById(R.id.et_verifyCode);
		etPhoneNum = (EditText) findViewById(R.id.et_phoneNum);
		ivPhoneNumClear = (ImageView) findViewById(R.id.iv_phoneNum_clear);
		// The watcher gets both the field and the clear icon so that typing can update the icon,
		// while the focus listener below covers focus changes.
		etPhoneNum.addTextChangedListener(new PhoneTextWatcher(etPhoneNum, ivPhoneNumClear));

		etPhoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The clear icon shows only while the field has focus and holds text. INVISIBLE
				// keeps the icon's layout space, so the field does not shift when it toggles.
				ivPhoneNumClear.setVisibility((hasFocus && etPhoneNum.getText().length() > 0) ? View.VISIBLE : View.INVISIBLE);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back does not close at once: a confirmation dialog asks whether to abandon the binding.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_phoneregister_showlogin, null);
		((TextView)view.findViewById(R.id.tv_text)).setText("您正在绑定手机，是否放弃本次操作? ");
		// The cancel button has a null listener, so it only closes the dialog and the user stays
		// on this screen.
		new HallAlertDialog.Builder(mContext)
        .setContentView(view)
        .setPositiveButton("放弃", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                // Called right after finish so that this exit uses the stay/finish animation pair
                // instead of the default transition.
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
            }
        })
        .setNegativeButton(getString(R.string.dialog_cancel), null)
        .create().show();
	}

	/**
	 * Dispatches taps by view id. The on-screen back button goes through onBackPressed, so both
	 * back paths get the same confirmation.
	 */
	public void onViewClick(View view) {
		int id = view.getId();
		if (id == R.id.ibtn_back) { // 返回
			onBackPressed();
		} else if (id == R.id.tv_getVerifyCode) { // 获取验证码
			// Getting a code starts the check chain in hasOpenMobileLogin rather than sending an
			// SMS directly.
			hasOpenMobileLogin(etPhoneNum.getText().toString().trim().replace(" ",""));
		} else if (id == R.id.iv_phoneNum_clear) { // 清空手机号码
			etPhoneNum.setText("");
		} else if (id == R.id.btn_submit) {
			modifyPhone();
		}
	}

	private void modifyPhone(){
		// Spaces are removed before validation, for example "138 1234 5678" becomes "13812345678".
		// Input made only of spaces ends up empty and stops here with a toast.
		String phone = etPhoneNum.getText().toString().trim().replace(" ","");
		if (TextUtils.isEmpty(phone)) { // 判断手机号码不为空
			ToastUtils.showToastNoRepeat(R.string.tips_pleaseinputphone);
			return;
		}
		String verifyCode = etVerifyCode.getText().toString().trim(); // 验证码
		if (TextUtils.isEmpty(verifyCode)){
			ToastUtils.showToastNoRepeat(R.string.tips_pleaseinputverifycode);
			return;
		}
		// The dialog stays up until onMobileLoginListener reports the result.
		mContext.showProgressDialog(getString(R.string.userdata_submiting), false);
		UserMobileHelper mobileHelper=new UserMobileHelper();
		mobileHelper.setOnMobileLoginListener(onMobileLoginListener);
		mobileHelper.modifyMobileLogin(phone, verifyCode);
		
	}
	
	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		String phone = etPhoneNum.getText().toString().trim().replace(" ","");
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showToastNoRepeat(R.string.tips_pleaseinputphone);
			return;
		}
		// This dialog is dismissed in onSendSmsCodeCompleted.
		mContext.showProgressDialog(getString(R.string.loading), false);
		SmsCodeSender smsCodeSender = new SmsCodeSender(new OnCountdownListener() {
			
			@Override
			public void onCount(int second, String timeStr) {
				// Each tick shows the remaining seconds followed by the resend text, for example
				// 45 becomes "45" plus that string.
				tvGetVerifyCode.setText(second + getString(R.string.text_second_resend));
			}
			
			@Override
			public void onCountDownFinished() {
				// When the countdown ends, the label, theme colour and clickability are restored,
				// so the user can request another code.
				tvGetVerifyCode.setText(getString(R.string.get_verify_code));
				tvGetVerifyCode.setTextColor(getResources().getColor(R.color.theme_color));
				tvGetVerifyCode.setEnabled(true);
				tvGetVerifyCode.setClickable(true);
			}
		});
		smsCodeSender.setOnSendSmsCodeListener(onSendSmsCodeListener);
		// The user id is turned into a string by concatenation. The send result arrives in
		// onSendSmsCodeListener.
		smsCodeSender.sendSmsCode(true,16,phone,ProfileManager.getInstance().getUserProfile().getUserId()+"");
	}

	/**
	 * 操作验证码按钮
	 */
	private void onGetVerifyCode() {
		// Runs only after a successful send. The button stays grey and disabled until the
		// countdown's finish callback turns it back on.
		tvGetVerifyCode.setTextColor(getResources().getColor(R.color.text_color_grey));
		tvGetVerifyCode.setEnabled(false);
		tvGetVerifyCode.setClickable(false);
	}

	public void isPhoneBind() {
		mContext.showProgressDialog(getString(R.string.loading), false);
		GetUserInfoByUserName getUserInfoByUserName = new GetUserInfoByUserName(etPhoneNum.getText().toString().trim().replace(" ", ""), new OnGetUserInfoListener() {

			@Override
			public void OnGetUserInfoCompleted(int status, String message, HashMap<String, Object> map) {
				LogUtil.d("b: " + status + " s :" + message + "number : " + etPhoneNum.getText().toString().trim().replace(" ", ""));
				// 检查手机号码是否已经绑定
				if (status == 0) {
					ToastUtils.showLongToastNoRepeat("手机号已被用作登录名，请联系客服");
				} else if (status < 0) {
					ToastUtils.showToastNoRepeat(R.string.network_error_task);
				} else {
					getVerifyCode();
				}
				dismissProgressDialog();
			}
		});
	}
	
	OnSendSmsCodeListener onSendSmsCodeListener = new OnSendSmsCodeListener() {
		@Override
		public void onSendSmsCodeCompleted(boolean isSuccess, String msg, int code) {
			dismissProgressDialog();
			// 发送验证码成功
            if (isSuccess) {
                ToastUtils.showToastNoRepeat(R.string.toast_message_send_success);
                // On failure the button is left enabled, so the user can retry at once.
                onGetVerifyCode();
            } else {
                ToastUtils.showToastNoRepeat(msg);
            }
		}

		@Override
		public void onBerforSendSms() {
			LogUtil.d("onBerforSendSms");
		}

		@Override
		public void onRequestStartSendSms() {
			LogUtil.d("onRequestStartSendSms");
		}
	};
	
	OnMobileLoginListener onMobileLoginListener = new OnMobileLoginListener() {

		@Override
		public void OnMobileCompleted(boolean isSuccess, String mesg, HashMap<String, Object> map) {
			if (isSuccess) {
				EventUtil.onEvent("modifyphonesuccess");
				ToastUtils.showToastNoRepeat("修改绑定手机成功！");
				// Success closes every screen of the modify-phone flow, not just this one, then
				// applies the exit animation.
				UIHelper.finishAllModifyPhoneActs();
				overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
			}else{
				HashMap<String,String> hashMap=new HashMap<String, String>();
				hashMap.put("errorMsg",mesg);
				// The server message is sent with the failure event under the key errorMsg.
				EventUtil.onEventCustom("modifyphonefail",hashMap);
				dismissProgressDialog();
				String message = mesg;
				// This one server message, saying the number is already open for login, is
				// replaced by a shorter message saying the number is already bound. Any other
				// message is shown unchanged.
				if ("该手机号已开通过登录".equals(mesg)) {
					message = "该手机号已被绑定";
				}
				ToastUtils.showToastNoRepeat(message);
			}
		}
	};
	
	/**
	 * The checks run in order: open for mobile login (code 0) leads to the login dialog; a
	 * network-error message leads to a toast; anything else leads to the user-name lookup, and
	 * only then is the SMS code sent.
	 */
	private void hasOpenMobileLogin(final String mobile) {
		mContext.showProgressDialog(getString(R.string.loading), false);
		new UserMobileHelper().isOpenMobileLoginByMobile(mobile, new MCallBack() {
			@Override
			public void onCompleted(int code, String msg, HashMap<String, Object> hashMap) {
				LogUtil.e("onCompleted:" + code + " s:" + msg + " hashmap:" + hashMap);
				if (code == 0) { // 该手机已开通过登录
					dismissProgressDialog();
					onPhoneHasBeenBind(mobile);
				} else {
					// A network failure is recognised only by comparing msg with the network-error
					// string resource. Any other non-zero code falls through to the user-name
					// lookup.
					if (getString(R.string.network_error_task).equals(msg)) {
						dismissProgressDialog();
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					} else { // 其他状态下再去请求UC验证码
						GetUserInfoByUserName getUserInfoByUserName = new GetUserInfoByUserName(etPhoneNum.getText().toString().trim().replace(" ", ""), new OnGetUserInfoListener() {

							@Override
							public void OnGetUserInfoCompleted(int status, String message, HashMap<String, Object> map) {
								LogUtil.d("b: " + status + " s :" + message + "number : " + etPhoneNum.getText().toString().trim().replace(" ", ""));
								// 检查手机号码是否已经绑定
								if (status == 0) {
									// Status 0 means the number already exists as a login name, so
									// binding stops. A negative status is treated as a network
									// error, and a positive status goes on to send the code.
									ToastUtils.showLongToastNoRepeat("手机号已被做登录名，请联系客服");
								} else if (status < 0) {
									ToastUtils.showToastNoRepeat(R.string.network_error_task);
								} else {
									getVerifyCode();
								}
								dismissProgressDialog();
							}
						});
					}
				}
			}
		});
	}

	private void onPhoneHasBeenBind(final String mobile) {
		// The dialog is wrapped in a DialogBean so that DialogUtil decides below whether it may be
		// shown. Its dismiss is reported back to DialogUtil by type.
		DialogBean dialogBean = new DialogBean(DialogBean.DialogType.PHONE_ALREDY_BIND, 5, mContext){
			@Override
			public Dialog createDialog() {
                return new HallAlertDialog.Builder(ModifyPhoneStep2Activity.this.mContext)
                        .setDescription(getString(R.string.dialog_tips_login_becausebebindaccountbound))
                        .setNegativeButton(getString(R.string.dialog_cancel), null)
                        .setPositiveButton(getString(R.string.login_only), new DialogInterface.OnClickListener() {
                            @Override

                            public void onClick(DialogInterface dialog, int which) {
								Countdown cd = Countdown.get(7);
																
								// A running countdown that has not timed out and is still for this
								// same mobile means a login code was already sent. The user goes
								// straight to the login code screen instead of requesting a new
								// code.
								if(cd != null && !cd.isOverTime() && !cd.isChangeOperator(mobile)){
									Intent intent=new Intent(ModifyPhoneStep2Activity.this.mContext,PhoneLoginStep2Activity.class);
									intent.putExtra("mobile",mobile);
									startActivity(intent);
									ModifyPhoneStep2Activity.this.mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
								} else {
									ModifyPhoneStep2Activity.this.mContext.showProgressDialog(getString(R.string.loading), false);
									// Otherwise a fresh login code is requested, and this progress
									// dialog is dismissed in that request's callback.
									getPhoneLoginVerifyCode(mobile);
								}
                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialogObj) {
								DialogUtil.dialogDismissDelay(DialogBean.DialogType.PHONE_ALREDY_BIND);
							}
                        }).create();
			}
		};
		// If DialogUtil declines, nothing is shown and the tap has no visible effect.
		if (DialogUtil.needShowDialog(dialogBean)) {
			dialogBean.showDialog();
		}
	}

	private void getPhoneLoginVerifyCode(final String mobile) {
		// 获取登录验证码
		SmsCodeSender smsCodeSender = new SmsCodeSender(null);
		smsCodeSender.setOnSendSmsLoginCodeListener(new OnSendSmsLoginListener() {

			@Override
			public void onBerforSendSms() {
			}

			@Override
			public void onSendSmsCodeCompleted(boolean isSuccess, String msg, HashMap<String, Object> map) {
				dismissProgressDialog();
				// Moving on needs both a successful send and IsOpenMobileLogin equal to
				// Boolean.TRUE in the map. A null or empty map, a missing key or a non-Boolean
				// value all give false, and msg is shown instead.
				boolean haobao = !CollectionUtils.isEmpty(map) && Boolean.TRUE.equals(map.get("IsOpenMobileLogin"));
				if (isSuccess && haobao) {
					Intent intent=new Intent(mContext,PhoneLoginStep2Activity.class);
					intent.putExtra("mobile",mobile);
					startActivity(intent);
					mContext.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
				} else {
					ToastUtils.showToastNoRepeat(msg);
				}
			}

			@Override
			public void onRequestStartSendSms() {
			}
		});
		smsCodeSender.SendMobileSmsCode(mobile);
	}

	private int getIndex(int index, int direction, StringBuilder sb) { // 0: delete 1: insert
		int temIndex = index + 1;
		if (index < sb.length() && sb.charAt(index) == ' ') {
			if (direction == 0) { // 正好是空格字符删除
				return temIndex + 1;
			}
		} else {
			if (direction != 1) {
				return temIndex;
			}
		}
		temIndex--;
		return temIndex;
	}
}
