/*
 * Lets a logged-in user pay a fixed money amount for the tongbao count passed in the launching
 * Intent, using one of three payment methods. onCreate starts the account plugin with a callback
 * that closes the screen when the payment flow ends, then reads the extras and fills the labels.
 * createOrderParams takes the id of one of the three method rows wired in initUI, then builds and
 * signs an order request. On success, payForOrder passes the returned order number to the plugin's
 * payment call. The inherited fields payway, tag, chargeSettingsPublishLogId and canCreateOrder
 * carry state between these steps.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ct108.plugin.AppProtocol;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.account.AccountApi;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.request.ProfileRequestManager;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class TongbaoChoosePayWayActivity extends ChoosePayWayActivity {
	private final String mytag = TongbaoChoosePayWayActivity.class.getSimpleName();
	private int money;
	private int tongbao;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_payway); 
		
		ApiManager.getAccountApi().tcyPluginWrapperInit(mContext, new AccountApi.TcyPluginWrapperInitListener() {
			@Override
			public void onCallback(int ret, String errMsg, Hashtable<String, String> output) {
				// 8: payment succeeded; 8, 12 and 9 end the payment flow
				if (ret == 8)
					ToastUtils.showToastNoRepeat("支付成功");
				if (ret == 8
						|| ret == 12
						|| ret == 9)
					finish();
			}
		});
		
		// getParams_2 must run before initUI, otherwise the labels would show the field defaults
		// of 0.
		getParams_2();
		initUI();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only logs the call and leaves all handling to the base class.
		LogUtil.d(mytag + "::onActivityResult()");
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initUI() {
		findViewById(R.id.relativelayout_payway_zfb).setOnClickListener(onClickListener);
		findViewById(R.id.relativelayout_payway_wx).setOnClickListener(onClickListener);
		findViewById(R.id.relativelayout_payway_wy).setOnClickListener(onClickListener);
		TextView tv = (TextView) findViewById(R.id.textview_tongbao_number);
		tv.setText(tongbao + "通宝");
		tv = (TextView)findViewById(R.id.textview_money_number);
		// Money is an int, so the cents always show as ".00": 30 becomes "￥30.00".
		tv.setText("￥" + money + ".00");
	}
	
	protected void createOrderParams(int id) {
		if (!ApiManager.getAccountApi().isLogined()) {
			ToastUtils.showToastNoRepeat("请先登录！");
			return;
		}
		
		// An id that matches none of the three rows keeps paywayId at -1 and leaves payway
		// unchanged.
		int paywayId = -1;
		if (id == R.id.relativelayout_payway_zfb) {
			paywayId = 17;
			payway = "2";
		} else if (id == R.id.relativelayout_payway_wx) {
			paywayId = 45;
			payway = "4";
		} else if (id == R.id.relativelayout_payway_wy) {
			paywayId = 20;
			payway = "3";
		}
		
		// 产生时间戳
		String timestamp = String.valueOf(System.currentTimeMillis());
		
		// 创建订单
		JSONObject toSendObject = new JSONObject();
		int userId = ProfileManager.getInstance().getUserProfile().getUserId();
		String moneyStr = money + ".00";
		// The field order fixes the signature: log id 5, tag "a", user 7, money 30, paywayId 17
		// and timestamp T give "5|a|7|30.00|17||T|YOUR_SIGN_SALT". The double bar leaves an empty
		// field, and PaywayVersion is also sent empty.
		String combination = chargeSettingsPublishLogId + "|" + tag + "|" + userId + "|" + moneyStr + "|" + paywayId + "||" + timestamp + "|YOUR_SIGN_SALT";
		// 求MD5
		String md5 = Utils.md5(combination);
		try {
			toSendObject.put("Money", moneyStr);
			toSendObject.put("PaywayId", paywayId);
			toSendObject.put("PaywayVersion", "");
			toSendObject.put("UserId", userId);
			toSendObject.put("Timestamp", timestamp);
			toSendObject.put("Sign", md5);
			toSendObject.put("ChargeSettingsPublishLogId", chargeSettingsPublishLogId);
			toSendObject.put("ChargeSettingsTag", tag);
		} catch (JSONException e) {
			// A failed put is only printed, and createOrder still sends the partly filled object.
			e.printStackTrace();
		}
		createOrder(toSendObject);
	}

	@SuppressWarnings("unchecked")
	protected void createOrder(JSONObject toSendObject) {
		// Stays false while the request is in flight and is set back to true on success, failure
		// and error alike.
		canCreateOrder = false;
		ProfileRequestManager.createTongbaoOrder(toSendObject, new ProfileRequestManager.CreateTongbaoOrderListener() {
			@Override
			public void onResult(boolean isOk, String message, String order) {
				// A negative result goes through onError, so the flag is reset and the same
				// network toast is shown.
				if (!isOk) {
					onError();
					return;
				}
				payForOrder(order);
				canCreateOrder = true;
			}
			
			@Override
			public void onError() {
				canCreateOrder = true;
				ToastUtils.showToastNoRepeat("网络异常，请重试");
			}
		}, getRequestTag());
	}
	
	protected void getParams_2() {
		Intent intent = getIntent();
		money = intent.getIntExtra("money",	0);
		tongbao = intent.getIntExtra("tongbao",	0);
		// Missing extras leave money and tongbao at 0, the log id at -1 and tag null.
		chargeSettingsPublishLogId = intent.getLongExtra("version",	-1);
		tag = intent.getStringExtra("tag");
	}

	protected void payForOrder(String order) {
		Hashtable<String, String> pay = new Hashtable<String, String>();
		pay.put("QuickPayWay", payway);
		// Unlike the order request, the price here is the bare integer, for example "30" rather
		// than "30.00".
		pay.put("Product_Price", Integer.toString(money));
		pay.put("Out_Order_No", order); // 这是用户的内蒙业务逻辑中产生的订单号
		pay.put("Client_Id", "YOUR_CLIENT_ID");
		pay.put("Exchange_Id", "0");
		pay.put("Channel_Id", "100003");
		pay.put("Role_Id", Integer.toString(ProfileManager.getInstance().getUserProfile().getUserId()));
		pay.put("GameId", "10000");
		pay.put("OP", "tcy_wap_create_tctbapp");

		LogUtil.d("table = " + pay.toString());
        // --- Set local language
        setLocalLanguage();
        
		// start payment
		AppProtocol.getInstance().payForProduct(pay);
	}
}
