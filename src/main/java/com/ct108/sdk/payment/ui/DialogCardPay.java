/*
 * Builds and runs a prepaid-card payment dialog: the constructor inflates the layout and wires
 * listeners, and show opens the dialog and requests a verification image. On pay, the entered card
 * number, password and verify code are checked and then, with the stored verify key, placed in
 * PaymentManager, and a fixed pay-way description is passed to PayCenter with this object as the
 * result callback. onPayed then either closes the dialog quietly on success or shows the error and
 * fetches a fresh image. The verify key links each image fetch to the next submission; close
 * reports a cancel to the SDK listener, closeDialog does not.
 */
package com.ct108.sdk.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.identity.ui.Ct108Toast;
import com.ct108.sdk.payment.OldPayJsonResponse;
import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.payment.common.PayCardInfo;
import com.ct108.sdk.payment.common.PayCenter;
import com.ct108.sdk.payment.common.PayCenter.PayResponse;
import com.ct108.sdk.payment.common.PayResultStatus;
import com.ct108.sdk.payment.common.PayUtility;
import com.ct108.sdk.payment.common.PayWayInfo;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.gamecenter.commonutils.utils.ByteUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogCardPay extends DialogBaseLogic implements OnClickListener, PayResponse {

    /**
     * Created anew on every show and set to null when dismissed, so later dismiss calls are
     * skipped.
     */
    private Dialog dialog; // 支付对话框
    private Activity payActivity;
    private LinearLayout paylayout;
    private ImageView verifyImage;
	private EditText cardId;
	
	private EditText cardPassword;
	private EditText cardVerifyCode;
	private ImageButton cardIDClear;
	private ImageButton cardPasswordClear;
	/**
	 * Resource ids of the two clear buttons, resolved once in init so onClick can compare them
	 * directly.
	 */
	private int id_cardIDclear, id_cardPasswordclear;
    private TextView errortext;

	/**
	 * Key returned with the latest verification image; null until the first fetch succeeds, and
	 * sent with the card details on pay.
	 */
	private String verifyCodeKey = null;

	/**
	 * Built by setCardPayWayInfo and passed unchanged to PayCenter on each pay.
	 */
	private PayWayInfo info;
	
    public DialogCardPay(Activity payActivity) {
        this.payActivity = payActivity;
        init();
    }

    //初始化界面显示
    public void init(){
    	//获取支付方式参数
    	setCardPayWayInfo();
        // 创建UI视图
        LayoutInflater inflater = LayoutInflater.from(payActivity);
        paylayout = (LinearLayout) inflater
                .inflate(PackageUtilsInCommon.getIdByName(payActivity, "layout", "ctyct108_fragment"), null);
        
        // 设置监听
        paylayout.findViewById(PackageUtilsInCommon.getIdByName(payActivity, "id", "pay_now")).setOnClickListener(this);
        
        paylayout.findViewById(PackageUtilsInCommon.getIdByName(payActivity, "id", "back")).setOnClickListener(this);
        
        verifyImage = (ImageView) paylayout.findViewById(PackageUtilsInCommon.getIdByName(payActivity, "id", "acquire_verify_image"));
        verifyImage.setOnClickListener(this);
        
        // 设置属性值
        cardId = (EditText) paylayout.findViewById(PackageUtilsInCommon.getIdByName(payActivity, "id", "cardId"));
        cardPassword = (EditText) paylayout.findViewById(PackageUtilsInCommon.getIdByName(payActivity, "id", "password"));
        
        cardVerifyCode = (EditText) paylayout.findViewById(PackageUtilsInCommon.getIdByName(payActivity, "id", "verify_code"));
        
        id_cardIDclear = PackageUtilsInCommon.getIdByName(payActivity, "id",
                "cardId_clear");
        cardIDClear = (ImageButton) paylayout.findViewById(id_cardIDclear);
        cardIDClear.setOnClickListener(this);
        
        id_cardPasswordclear = PackageUtilsInCommon.getIdByName(payActivity, "id",
                "cardPassword_clear");
        cardPasswordClear = (ImageButton) paylayout.findViewById(id_cardPasswordclear);
        cardPasswordClear.setOnClickListener(this);
        
        errortext = (TextView) paylayout.findViewById(PackageUtilsInCommon.getIdByName(payActivity, "id", "errorLogin"));

        // The clear button shows only while the field has focus and holds text; leaving the field
        // hides it even if text remains.
        cardId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !cardId.getText().toString().equals("")) {
                	cardIDClear.setVisibility(View.VISIBLE);
                } else {
                	cardIDClear.setVisibility(View.GONE);
                }
            }
        });

        // Unlike the focus listener, this shows the button whenever text is present, regardless of
        // focus, e.g. after typing one digit.
        cardId.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (cardId.getText().toString().equals("")) {
                	cardIDClear.setVisibility(View.GONE);
                } else {
                	cardIDClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
        });
        
        // Same focus rule as the card number field, applied to the password clear button.
        cardPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !cardPassword.getText().toString().equals("")) {
                	cardPasswordClear.setVisibility(View.VISIBLE);
                } else {
                	cardPasswordClear.setVisibility(View.GONE);
                }
            }
        });

        // Same text rule as the card number field.
        cardPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (cardPassword.getText().toString().equals("")) {
                	cardPasswordClear.setVisibility(View.GONE);
                } else {
                	cardPasswordClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
        });       
    }
    
    //设置充值卡支付方式的参数
    private void setCardPayWayInfo() {
		info = new PayWayInfo();
		info.setId(5);
		info.setName("星河储值卡");
		info.setPayMethod("com.ct108.sdk.payment.card.CardPayMethod");
	}

	/**
     * 显示对话框
     */
    public void show() {
    	//显示支付框
    	 // 显示对话框
        dialog = PayUtility.createAlertDialog(payActivity, paylayout);
        // Back calls close, which reports a cancel; returning false leaves the key event
        // unconsumed for the dialog's default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    close();
                }
                return false;
            }
        });
        dialog.show();
        // Each show requests a new image, so the key is refreshed every time the dialog opens.
        doGetVerifyImage();
    }

    /**
     * 检查需要提交的支付信息合法性
     * 
     * @return
     */
    public boolean checkPayInfo() {
        // 获取卡号、密码和验证码
        String cardIdStr = cardId.getText().toString();
        String cardPasswordStr = cardPassword.getText().toString();
        String verifyCodeStr = cardVerifyCode.getText().toString();
        // All three fields must be non-empty; the verify code gets no further check.
        if (cardIdStr.equals("") || cardPasswordStr.equals("") || verifyCodeStr.equals("")) {
            showErrorMsg("卡号、密码、验证码均不能为空");
            return false;
        }
        // Converts with the default charset; the pay is blocked whenever ByteUtil.isUTF8 reports
        // false.
        if (!ByteUtil.isUTF8(cardIdStr.getBytes())) {
            showErrorMsg("卡号不合法，请重新输入！");
            return false;
        }
        if (!ByteUtil.isUTF8(cardPasswordStr.getBytes())) {
            showErrorMsg("密码不合法，请重新输入！");
            return false;
        }
        // Clears any earlier error only after every check passes.
        hideErrorMsg();
        return true;
    }

    /**
     * 处理按钮事件
     */
    @Override
	public void onClick(View v) {
        int id = v.getId();
        // Ids are looked up by name on each click; the clear buttons use the ids cached in init.
        if (PackageUtilsInCommon.getIdByName(payActivity, "id", "pay_now") == id) {
            if (!checkPayInfo()) {
                return;
            }                   
            // Reached only after validation passes, so an invalid form keeps the keyboard open.
            InputMethodManager imm = (InputMethodManager) payActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(cardVerifyCode.getWindowToken(), 0);
            // 设置卡号、密码和验证码
            PayCardInfo cardInfo = new PayCardInfo();
            cardInfo.cardNumber = cardId.getText().toString();
            cardInfo.cardPwd = cardPassword.getText().toString();
            cardInfo.verifyCode = cardVerifyCode.getText().toString();
            // Key from the most recent successful image fetch, or null if none has succeeded.
            cardInfo.verifyCodeKey = getVerifyCodeKey();
            // The card details travel through PaymentManager rather than the startPayWay call, so
            // they are set first.
            PaymentManager.getInstance().setPayCardInfo(cardInfo);
            // Passing this routes the outcome to onPayed.
            PayCenter.getInstance().startPayWay(payActivity, info, this);
        } else if (PackageUtilsInCommon.getIdByName(payActivity, "id", "acquire_verify_image") == id) {
			// Clears the error text but leaves its visibility as it was, unlike hideErrorMsg.
			errortext.setText("");
			doGetVerifyImage();
		} else if(PackageUtilsInCommon.getIdByName(payActivity, "id", "back") == v.getId()){
            // The back button cancels the same way as the back key.
            close();
        } else if (id_cardIDclear == id) {
        	cardId.setText("");
        } else if (id_cardPasswordclear == id) {
        	cardPassword.setText("");
        } 
    }

    public void showErrorMsg(String error) {
        errortext.setText(error);   
        errortext.setVisibility(View.VISIBLE);
    }

    private void hideErrorMsg() {
        errortext.setText("");   
        // INVISIBLE keeps the space reserved, so the layout does not shift as errors come and go.
        errortext.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取验证码
     */
    private void doGetVerifyImage() {
        // The loading indicator is hidden in both the success and failure callbacks.
        showLoading(payActivity);
        PaymentManager.getInstance().getPayVerifyImage
        (
            new OldPayJsonResponse() {
    			
    			@Override
    			public void onSucceed(JSONObject json, BaseResponse res) {
    				hideLoading();
                    try {
                    	// Expects the image and key under data.ext_info; a missing field raises
                    	// JSONException and shows the error.
                    	JSONObject dataJSON = json.getJSONObject("data").getJSONObject("ext_info");
                		String  verifyImageStr =  dataJSON.getString("verify_code_image");
			            String verifyCodeKey =  dataJSON.getString("verify_code_key");
			            // The image string is URL-decoded as UTF-8 first, then Base64-decoded into
			            // raw image bytes.
			            byte []verifyBitmap = android.util.Base64.decode(URLDecoder.decode(verifyImageStr, "utf-8"), android.util.Base64.DEFAULT);
			            BitmapFactory.Options opt = new BitmapFactory.Options();
						// Sample size 2 halves each dimension, e.g. a 200x80 image decodes to
						// 100x40.
						opt.inSampleSize = 2;												
			            ByteArrayInputStream inputStream = new ByteArrayInputStream(verifyBitmap);			            
						Bitmap bmp = new SoftReference<Bitmap>(BitmapFactory.decodeStream(inputStream, null, opt)).get();

                        // Stored only after the fields are read and decoded, so a caught exception
                        // earlier keeps the previous key.
                        setVerifyCodeKey(verifyCodeKey);
                        // decodeStream returns null for unreadable bytes, which leaves the view
                        // without an image.
                        verifyImage.setImageBitmap(bmp);
                    } catch (JSONException e) {
                    	showErrorMsg("获取验证码失败");
                    }catch (NullPointerException e) {
                    	showErrorMsg("获取验证码失败");
                    }catch (UnsupportedEncodingException e){
                    	e.printStackTrace();
                    	showErrorMsg("获取验证码失败");
                    }
    			}

				@Override
				public void onFailed(int resultCode, String resp) {
					// A failed request also leaves the stored key unchanged.
					hideLoading();
                	showErrorMsg("获取验证码失败");                    
				}

    		}
        );
    }
    

    public String getVerifyCodeKey() {
		return verifyCodeKey;
	}

	public void setVerifyCodeKey(String verifyCodeKey) {
		this.verifyCodeKey = verifyCodeKey;
	}

	/**
	 * Fires PAY_CANCEL on every call, even when the dialog was already dismissed.
	 */
	public void close() {
        // 关闭对话框
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        
		TcyListenerWrapper.getInstance().onCallback(
				TcySDKListener.PAY_CANCEL, "支付取消", null);
    }
    
    /**
     * Dismisses without the cancel callback; used after a successful pay.
     */
    private void closeDialog() {
        // 关闭对话框
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

	@Override
	public void onPayed(int resultCode, String msg,
			HashMap<String, Object> extraData) {
		// Hides the shared loading indicator whatever the result.
		hideLoading();
		// Success closes the dialog and shows a toast; any other code keeps the dialog open for
		// another attempt.
		if(resultCode == PayResultStatus.Successed){
			closeDialog();
			Ct108Toast.makeText(payActivity, "支付成功", Toast.LENGTH_SHORT).show();
		} else {
			showErrorMsg(msg);
			// A fresh image and key are requested and the old code cleared, so the next attempt is
			// entered against the new image.
			doGetVerifyImage();
			cardVerifyCode.setText("");
		}
	}
}
