/*
 * Runs the payment screen for a product described by a web page, using fields inherited from
 * ChoosePayWayActivity such as payway, tag, chargeSettingsPublishLogId and canCreateOrder.
 * getParams_2 reads price, subject and activity fields from the "extraInfoStr" JSON extra, and
 * initUI shows them. For the tapped payway row, createOrderParams builds a signed order request,
 * createOrder sends it, and payForOrder passes the returned order number to
 * AppProtocol.payForProduct. The outcome arrives through the plugin-wrapper init callback: success
 * sets a result and finishes, while failure or cancel finishes without setting one.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ct108.plugin.AppProtocol;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.account.AccountApi;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.request.ProfileRequestManager;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class H5ChoosePayWayActivity extends ChoosePayWayActivity {

	/**
	 * Stays "" when the intent has no extra; it is used raw in the signature and URL-encoded as
	 * ExtInfo.
	 */
	private String 	extraInfoStr = "";
	/**
	 * These defaults survive only when the extra is missing. Once JSON is read, a missing
	 * ActivityId becomes "" and a missing ActivityKind becomes 0.
	 */
	private String  activityId = "1";
	private int    activityKind = -1;
	
	private int money;
	private String yinzi;
	
	/**已收付款*/
	private boolean payForProductSuccess = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h5_choose_payway);
		ApiManager.getAccountApi().tcyPluginWrapperInit(mContext, new AccountApi.TcyPluginWrapperInitListener() {
			@Override
			public void onCallback(int eventFlag, String data, Hashtable<String, String> dataSet) {
				// 8: pay success; 12, 9: pay failed or cancelled
				if(eventFlag == 8){
					// The flag is set before putResult so the result intent carries true.
					payForProductSuccess = true;
					putResult();
					ToastUtils.showToastNoRepeat("支付成功");
					LogUtil.d("onCallbackisPaySuccessed "+payForProductSuccess);
					finish();
				}else if(eventFlag == 12 
						|| eventFlag == 9){
					finish();
				}
			}
		});
		// Parameters must be read before initUI, because initUI shows yinzi and money; without the
		// extra these stay null and 0.
		getParams_2();
		initUI();
	}
	
	private void putResult() {
		Intent data = new Intent();
		LogUtil.d("data putResult isPaySuccessed value = "+payForProductSuccess);
		// Callers read the outcome under this key; only the success path calls putResult, so other
		// outcomes leave no result set here.
		data.putExtra("PAY_FOR_PRODUCT_SUCCESS", payForProductSuccess);
		setResult(Activity.RESULT_OK, data);
	}

	//初始化界面
	private void initUI() {
		//初始化充值信息
		((TextView)findViewById(R.id.textview_tongbao_number)).setText(yinzi);
		((TextView)findViewById(R.id.textview_money_number)).setText("￥" + money);
		//支付宝充值
		findViewById(R.id.relativelayout_payway_zfb).setOnClickListener(onClickListener);
		//微信充值
		findViewById(R.id.relativelayout_payway_wx).setOnClickListener(onClickListener);
		
		
	}
	
	//创建订单参数
	@Override
	protected void createOrderParams(int id){
		// An order is never built while logged out; the user only gets a toast.
		if(!ApiManager.getAccountApi().isLogined()){
			ToastUtils.showToastNoRepeat("请先登录！");
			return;
		}
		
		// Each known row sets both the numeric payway id used in the order and the payway code
		// used later by payForOrder. Any other view id logs and returns without a request.
		int paywayId = 0;
		if(id == R.id.relativelayout_payway_wx){
			paywayId = 45;
			payway = "4";
		}else if(id == R.id.relativelayout_payway_zfb){
			paywayId = 17;
			payway = "2";
		}else{
			LogUtil.d("thm h5 pay_for_yinzi_108 error");
			return;
		}
		
		String timestamp=String.valueOf(System.currentTimeMillis());
		JSONObject paramsJson = new JSONObject();
		int userId = ProfileManager.getInstance().getUserProfile().getUserId();
		// The signature is the MD5 of the fields joined by "|" in this fixed order, with an empty
		// field between the payway id and the timestamp, then a fixed suffix. Any change in order
		// or values yields a different sign.
		String sign = Utils.md5(activityId + "|"+activityKind + "|"+chargeSettingsPublishLogId + "|" + tag+"|"+extraInfoStr+"|"+userId+"|"+paywayId+"||"+timestamp+"|PAY_SIGN_SECRET");
		LogUtil.d("tester sign = "+sign);
		
		try {
			paramsJson.put("ChargeSettingsPublishLogId", chargeSettingsPublishLogId);
			paramsJson.put("ChargeSettingsTag", tag);
			paramsJson.put("PaywayId", paywayId);
			paramsJson.put("PaywayVersion", "");
			paramsJson.put("UserId", userId);
			paramsJson.put("Timestamp", timestamp);
			paramsJson.put("Sign", sign);
			paramsJson.put("ActivityKind", activityKind);
			paramsJson.put("ActivityId", activityId);
			// A JSONException while filling the object is only printed, and the order is still
			// sent with whatever was put so far.
			paramsJson.put("ExtInfo",StringUtils.UrlEncode(extraInfoStr));	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		createOrder(paramsJson);
	}
	
	//下单服务器
	@Override
	protected void createOrder(JSONObject paramsJson) {
		// Cleared while the request is in flight and restored on both success and error.
		canCreateOrder = false;
		ProfileRequestManager.CreateYinziOrderListener createYinziOrder = new ProfileRequestManager.CreateYinziOrderListener() {
			@Override
			public void onResult(boolean isSuccess, String msg, String outOrderNo) {
				
				LogUtil.d("thm getYinziOrder success = "+isSuccess+ " &reson = "+msg + " &order = "+outOrderNo);
				if(!isSuccess){
					// A failed result goes through onError, so the flag is reset and the
					// network-error toast is shown.
					onError();
					return;
				}else{
					// The flag is restored only after the payment has been started with the
					// returned order number.
					payForOrder(outOrderNo);//订单号调用SDK支付接口
					canCreateOrder = true;
				}
			}
			
			@Override
			public void onError() {
				canCreateOrder = true;
				String errorMsg = "网络异常，请重试";
				ToastUtils.showToastNoRepeat(errorMsg);
			}
		};
		ProfileRequestManager.getYinziOrder(paramsJson, createYinziOrder, getRequestTag());
	}
	
	@Override
	protected void getParams_2() {
		extraInfoStr = getIntent().getStringExtra("extraInfoStr");
		
		// Without the extra, the method returns early and leaves activityId "1", activityKind -1,
		// money 0 and yinzi null.
		if(extraInfoStr == null){
			extraInfoStr = "";
			return;
		}
		
		JSONObject extraJson = new JSONObject();
		// A parse failure leaves the empty JSONObject in place, so the opt calls below give 0 and
		// "".
		try {
			extraJson = new JSONObject(extraInfoStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		money = extraJson.optInt("Price");
		yinzi = extraJson.optString("ProductSubject");
		
		activityId = extraJson.optString("ActivityId");
		activityKind = extraJson.optInt("ActivityKind");
		
		
	}
	
	//支付流程
	@Override
	protected void payForOrder(String orderId){
		// Builds the parameter table for AppProtocol's payment call. The price and the text in
		// ext_args both come from money, e.g. 6 gives "6元银子充值", and Out_Order_No is the server's
		// order number.
		Hashtable<String, String> dataSet = new Hashtable<String, String>();
		dataSet.put("QuickPayWay", payway);
		dataSet.put("Client_Id", "100301");
		dataSet.put("Exchange_Id", "0");
		dataSet.put("Product_Price", Integer.toString(money));
		dataSet.put("Out_Order_No", orderId);
		dataSet.put("OP", "tcy_wap_create_tctbapp");
		dataSet.put("ext_args", "{product_subject:'"+money+"元银子充值',product_body:'"+money+"元银子充值'}");
		dataSet.put("Channel_Id", "100003");
		dataSet.put("Role_Id", Integer.toString(ProfileManager.getInstance().getUserProfile().getUserId()));
		dataSet.put("GameId", "10000");
		// The language is set before payForProduct is called.
		setLocalLanguage();//设置支付接口的语言类型
		AppProtocol.getInstance().payForProduct(dataSet);
		
		
	}
	
	
}
