/*
 * Builds, signs and sends payment requests to the payment server, and opens the pay dialog that
 * fits the requested pay way. Two order builders, createOrder and createPluginOrder, follow the
 * same path: checkPayState, then raising the in-progress flag, then mapping caller keys to server
 * keys through buildOrderInfo, then adding device and configuration fields, then signing, then
 * attaching the GsClientData JSON, then sending. Later puts overwrite earlier ones, so the order
 * of the steps decides which value wins for a key. The singleton holds the shared pay info, pay
 * way, card info and in-progress flag that startPayment, the builders and cancelOrder read and
 * write.
 */
package com.ct108.sdk.payment;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.plugin.TcyPlugin;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.JniHelper;
import com.ct108.sdk.R;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.core.RequestHelper;
import com.ct108.sdk.core.SDKLogger;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.ui.Ct108Toast;
import com.ct108.sdk.payment.common.PayCardInfo;
import com.ct108.sdk.payment.common.PayHelper;
import com.ct108.sdk.payment.common.PayInfo;
import com.ct108.sdk.payment.common.PayMethod;
import com.ct108.sdk.payment.common.PayUtility;
import com.ct108.sdk.payment.common.PayWayInfo;
import com.ct108.sdk.payment.config.PayConfigurationManager;
import com.ct108.sdk.payment.ui.DialogCardPay;
import com.ct108.sdk.payment.ui.DialogCommonPay;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.StringUtil;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.HardwareUtil;
import com.uc108.gamecenter.commonutils.utils.JsonUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.CommonData;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.channelsdk.CtChannelInfoSDK;
import com.uc108.mobile.tcy.userlibrary.UserUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付管理器
 * 
 */
public class PaymentManager {

	/**
	 * Path appended to the payment base URL. Both order builders post here, except that
	 * createOrder switches to CARD_PAY for the two card way ops.
	 */
	private static final String ENDPOINT_CREATEORDER = "thirdpay/createtrade.aspx";

	private static final String ENDPOINT_PAY_RETURN = "thirdpay/returntrade.aspx";

	private static final String CANCEL_ORDER = "api/Order/CancelOrder";

	/**
	 * Used only by createOrder, when Way_Op is "way_wap_changtangcardall" or
	 * "way_wap_gamecardall".
	 */
	private static final String CARD_PAY = "/cardpay/chargecard.aspx";
	/**
	 * The channel id is concatenated after "=" as given, with no URL encoding.
	 */
	private static final String GET_DIALOG_CONFIG = "/api/config/getpopconfig?channelid=";
	private static final String PAY_VERIFY_IMAGE = "verifycode.aspx";
	// 取消订单类型：客户端支付取消。
	public static final int CANCEL_TYPE_PAY_CANCEL = 1;
	// 取消订单类型：客户端支付失败。
	public static final int CANCEL_TYPE_PAY_FAILED = 2;
	
	// 获取优惠券列表
	public static final String ENDPOINT_GET_COUPONT_LIST = "api/Coupon/GetCouponList";

	/**
	 * Holds the same text as the literal "100301" that both builders compare Client_Id against in
	 * their group-66 check.
	 */
	public static final String TCYAPP_PAY_CLIENT_ID = "100301";

	/**
	 * Replaced as a whole on every setPayInfo call. cancelOrder reads gameId and gameCode from it,
	 * so it must be set before an order is cancelled.
	 */
	private PayInfo payInfo;

	private PayWayInfo payWayInfo;

	// 当前银行卡支付的Info
	private PayCardInfo payCardInfo;

	/**
	 * Both builders set this to true once checkPayState passes. checkPayState and startPayment
	 * reject new payments while it is true. Within this class it is set back to false only when
	 * startPayment finds no quick pay way; otherwise setPreOrderUnFinish(false) must come from
	 * callers.
	 */
	private boolean isPreOrderUnFinish = false;// 交易订单是否还在进行中

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static PaymentManager instance = new PaymentManager();

	private PaymentManager() {

	}

	public static PaymentManager getInstance() {
		return instance;
	}

	/**
	 * Copies every top-level entry of the "ext_info" object into callBackData, overwriting keys
	 * that are already there. A missing or JSON-null "ext_info" adds nothing. A value that is not
	 * an object makes getJSONObject throw JSONException to the caller. Example:
	 * {"ext_info":{"a":1}} puts a=1.
	 */
	public void parserExtInfo(JSONObject json, HashMap<String, Object> callBackData)
			throws JSONException {
		if (!json.has("ext_info") || json.isNull("ext_info"))
		{
			return;
		}
		JSONObject extInfo = json.getJSONObject("ext_info");
		if(extInfo == null)
		{
			return;
		}
		Iterator<String> keyIt = extInfo.keys();
		while (keyIt.hasNext()) {
			String key = keyIt.next();
			callBackData.put(key, extInfo.get(key));
		}
	}

	/**
	 * Runs three checks in order (signed in, non-empty params, no order in progress) and reports
	 * only the first failure, through onFailed with code -1. It does not change the in-progress
	 * flag itself.
	 */
	private boolean checkPayState(Map<String, Object> params,
			OldPayJsonResponse payJsonResponse) {
		String message = "";
		// 先判断用户是否登陆
		if (!IdentityManager.getInstance().hasSignedIn()) {
			message = "用户未登录";
			payJsonResponse.onFailed(-1, message);
			return false;
		}
		// 判断参数是否正常
		if (params == null || params.isEmpty()) {
			message = "创建订单参数异常";
			payJsonResponse.onFailed(-1, message);
			return false;
		}
		// 判断之前的订单是否正在进行中
		if (isPreOrderUnFinish) {
			message = "交易订单还未完成";
			payJsonResponse.onFailed(-1, message);
			return false;
		}
		return true;
	}
	/**
	 * 创建插件支付订单
	 * @param params
	 * @param payJsonResponse
	 */
	public void createPluginOrder(Map<String, Object> params, final OldPayJsonResponse payJsonResponse)
	{
		// 保存支付信息
		setPayInfo(params);
		// 检查订单参数异常
		if (!checkPayState(params, payJsonResponse)) {
			// setPayInfo has already replaced payInfo above, so a rejected call still overwrites
			// the stored pay info.
			return;
		}
		// 设置交易订单的状态 --》 进行中
		setPreOrderUnFinish(true);
		// From here on the flag stays true. The early returns for decoding errors below do not
		// reset it.
		String url = "";
		Map<String, Object> orderParams = new HashMap<String, Object>();
		// The configurator's proxy is written first, so a caller-supplied Way_Op further down
		// overwrites it under the same "way_op" key.
		if (CT108SDKManager.getInstance().getConfigurator().getPayProxy() != null)
		{
			orderParams.put("way_op", CT108SDKManager.getInstance().getConfigurator().getPayProxy());
		}
		// 用户id
		buildOrderInfo(orderParams, params, "Role_Id",
				"user_id");
		// 此处的为购买道具的价格，不是用户实际支付的
		buildOrderInfo(orderParams, params, "Product_Price",
				"price");
		// The plugin path sends the product id as store_product_id, while createOrder sends it as
		// buy_props_id.
		buildOrderInfo(orderParams, params, "Product_Id",
				"store_product_id");
		buildOrderInfo(orderParams, params, "Role_Name",
				"user_name");
		buildOrderInfo(orderParams, params, "Client_Id",
				"app_client_id");
		// 游戏id
		buildOrderInfo(orderParams, params, "Game_Id",
				"game_id");
		// 渠道号
		buildOrderInfo(orderParams, params, "Channel_Id",
				"client_channel_id");
		// 三方登陆使用参数 三方标识
		buildOrderInfo(orderParams, params, "third_open_id",
				"third_open_id");
		buildOrderInfo(orderParams, params, "user_access_token",
				"user_access_token");
		buildOrderInfo(orderParams, params, "third_user_channel",
				"third_user_channel");
		buildOrderInfo(orderParams, params, "user_type",
				"user_type");
		// 兑换比例
		if (params.containsKey("Exchange_Id")) {
			// The caller's value is copied unchanged; without Exchange_Id the integer 1 is sent.
			buildOrderInfo(orderParams, params, "Exchange_Id",
					"exchange_id");
		} else {
			// 默认兑换比例1
			orderParams.put("exchange_id", 1);
		}
		// 游戏订单号
		buildOrderInfo(orderParams, params, "Out_Order_No",
				"out_order_no");

		// 设备信息
		orderParams.put("mac_address", JniHelper.GetHardId());
		orderParams.put("imei", HardwareUtil.getImei());
		orderParams.put("system_id", HardwareUtil.getSystemId());
		orderParams.put("input_charset", "UTF-8");

		// Without an OP key, the fixed op "tcy_wap_create_tctb" is used.
		if (params.containsKey("OP")) {
			buildOrderInfo(orderParams, params, "OP", "op");
		} else {
			orderParams.put("op", "tcy_wap_create_tctb");
		}
		
		if (params.containsKey("Way_Op")) {
			buildOrderInfo(orderParams, params, "Way_Op",
					"way_op");
		}
		
		if (params.containsKey("Way_Version_No")) {
			buildOrderInfo(orderParams, params, "Way_Version_No",
					"way_version_no");
		}

		// 透传参数
		if (params.containsKey("through_data")) {
			// Value is URL-decoded as UTF-8, e.g. "a%3Db" becomes "a=b". Here a decoding failure
			// is reported through onError, whereas the other failures use onFailed. A malformed
			// escape such as "%zz" makes URLDecoder throw IllegalArgumentException, which is not
			// caught here.
			try {
				orderParams.put("through_data", URLDecoder.decode(
						params.get("through_data").toString(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				SDKLogger.warn("unable to handle 'through_data'");
				payJsonResponse.onError(-1, new Exception("创建订单参数异常"), null);
				return;
			}
		}
		
		// partner_app_id comes from channel config and is added only when the SDK in use is not
		// "msdk" and the id is non-empty.
		if (!"msdk".equals(CT108SDKManager.getInstance().getConfigurator().getSdkUsing()))
		{
			String partner_app_id = ChannelConfigHelper.getInstance().getAppId();
			if (partner_app_id != null && !"".equals(partner_app_id))
			{
				orderParams.put("partner_app_id", partner_app_id);
			}
		}

		// 渠道配置参数
		getPayParamsHashtable(orderParams);
		// 扩展参数
		String tmpExtargs = "";
		// The decoded text is kept in tmpExtargs so the group-66 step can merge into it. Without
		// ext_args, tmpExtargs stays empty.
		if (params.containsKey("ext_args")) {
			try {
				tmpExtargs = URLDecoder.decode(
						params.get("ext_args").toString(), "utf-8");
				orderParams.put("ext_args", tmpExtargs);
			} catch (UnsupportedEncodingException e) {
				SDKLogger.warn("unable to handle 'ext_args'");
				payJsonResponse.onFailed(-1, "创建订单参数异常");
				return;
			}
		}

		// 群组为66且客户端id不是TCYAPP_PAY_CLIENT_ID时，传递默认扩展参数
		if (CT108SDKManager.getInstance().getAppInfo().getGroupId() == 66) {
			// For group 66, ext_args is replaced unless Client_Id equals "100301". Example:
			// Client_Id "100200" with ext_args {"k":1} gives
			// {"k":1,"platform_app_client_id":…,"platform_cooperate_way_id":…}. A missing
			// Client_Id also takes this branch.
			if (!params.containsKey("Client_Id")
					|| !"100301".equals(params.get("Client_Id")
							.toString())) {
				orderParams.put("ext_args", getDefaultExtargs(
						CtGlobalDataCenter.applicationContext, tmpExtargs));
			}
		}

		// 游戏版本号
		orderParams.put("app_version_no", PackageUtilsInCommon.getGameVersionName());

		// 随机字符串
		orderParams.put("nonce_str", PayUtility.getNonceStr());
		// 游戏配置自定义参数
		if (CT108SDKManager.getInstance().getConfigurator().getPayParams() != null) {
			// Configurator pay params overwrite any earlier key of the same name, and each value
			// is stored as its toString(), so every value must be non-null. createOrder stores the
			// objects unconverted.
			Map<String, Object> appSignParam = CT108SDKManager.getInstance().getConfigurator()
					.getPayParams();
			for (String key : appSignParam.keySet()) {
				orderParams.put(key, appSignParam.get(key).toString());
			}
		}
		
		// 游戏支付回调
		if (CT108SDKManager.getInstance().getPlugin().getPayExtraUrl() != null)
		{
			// Plugin extra entries are applied after the configurator params, so they win on a
			// shared key.
			Map<String, String> payExtraParam = CT108SDKManager.getInstance().getPlugin().getPayExtraUrl();
			for (String key : payExtraParam.keySet())
			{
				orderParams.put(key, payExtraParam.get(key));
			}
		}

		// gameId,gameCode,AppCode,SourcePlatformId,GameVersion
		buildOrderInfo(orderParams, params, "Game_Id",
				"game_id");
		buildOrderInfo(orderParams, params, "GameCode",
				"game_code");
		buildOrderInfo(orderParams, params, "GameVersion",
				"game_version_no");
		buildOrderInfo(orderParams, params, "AppCode",
				"app_code");
		// Platform id comes from the SDK app info, never from params.
		orderParams.put("source_platform_id",
				CT108SDKManager.getInstance().getAppInfo().getPayPlatformId());

		// 支付2.0
		orderParams.put("process_version_no", "2.0");
		
		// The plugin path always sends the product price as real_price, so no coupon deduction
		// applies. createOrder sends real_price only when the caller passes it.
		buildOrderInfo(orderParams,params, "Product_Price",
				"real_price");
		// 统计渠道标识
		orderParams.put("publish_channel", CtChannelInfoSDK.getInstance().getTcyChannel());

		// 添加签名
		orderParams.put("sign", StringUtil.signedPaymentUrl(orderParams));

		// Added after the sign is computed, so GsClientData is not part of the signed map.
		orderParams.put("GsClientData", getHeaderMaps(params));
		
		// 获取请求链接
		url = RequestHelper.getInstance().getPaymentBaseUrl() + ENDPOINT_CREATEORDER;
		// The create-order event point fires only in the TCY app, before sending. If sending
		// throws UnsupportedEncodingException, onFailed reports the failure and the in-progress
		// flag stays true.
		try {
			if(ProfileManager.getInstance().isTcyApp())
			{
				CommonData data = new CommonData();
				data.requestUrl = url;
				BasicEventUtil.onPoint(EventType.PAY_CREATE_ORDER,data);
			}
			// 发送请求
			RequestHelper.getInstance().sendPriorityURLEncodedRequest(orderParams, url,
					payJsonResponse);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			payJsonResponse.onFailed(-1, "创建订单失败");
		}
	}
	
	/**
	 * Copies six game and recommendation keys from params under renamed keys, adds fourteen values
	 * from SDK app info, channel, hardware and plugin, then serialises the map to a JSON string.
	 * With all six params present it holds 20 entries; 15 is only the starting table size.
	 */
	private String getHeaderMaps(Map<String, Object> params)
	{
		HashMap<String, Object> headerMaps = new HashMap<String, Object>(15);
		buildOrderInfo(headerMaps, params, "Game_Id",
				"GameId");
		buildOrderInfo(headerMaps, params, "GameCode",
				"GameCode");
		buildOrderInfo(headerMaps, params, "GameVersion",
				"GameVers");
		buildOrderInfo(headerMaps, params, "RecomGameId",
				"RecomGameId");
		buildOrderInfo(headerMaps, params, "RecomGameCode",
				"RecomGameCode");
		buildOrderInfo(headerMaps, params, "RecomGameVers",
				"RecomGameVers");
		headerMaps.put("GroupId", 
				CT108SDKManager.getInstance().getAppInfo().getGroupId());
		headerMaps.put("Channel", 
				getTcyChannel());
		headerMaps.put("HardId", 
				UserUtils.getHardID());
		headerMaps.put("MobileHardInfo", 
				getMobileHardInfo());
		headerMaps.put("PkgType", 
				CT108SDKManager.getInstance().getAppInfo().getPackageType());
		headerMaps.put("FromAppId", 
				CT108SDKManager.getInstance().getAppInfo().getAppId());
		headerMaps.put("FromAppCode", 
				CT108SDKManager.getInstance().getAppInfo().getAppCode());
		headerMaps.put("FromAppVers", 
				PackageUtilsInCommon.getVersionName());
		headerMaps.put("AppId", 
				CT108SDKManager.getInstance().getAppInfo().getGameAppID());
		headerMaps.put("AppCode", 
				CT108SDKManager.getInstance().getAppInfo().getGameAggregationCode());
		headerMaps.put("AppVers", 
				PackageUtilsInCommon.getGameVersionName());
		headerMaps.put("OsType", 
				1);
		headerMaps.put("ThirdPfVers", 
				TcyPlugin.getInstance().getPlugin().getThirdPfVers());
		headerMaps.put("UnionMiniGameId", 
				0);
		return JsonUtil.mapToJsonString(headerMaps);
	}
	/**
	 * Parses the channel string as an int. Any exception, including a null or non-numeric string,
	 * yields -1. For example "123" gives 123 and "abc" gives -1.
	 */
	private int getTcyChannel()
	{
		int tcychannel = -1;
		try
		{
			tcychannel = Integer.valueOf(CtChannelInfoSDK.getInstance().getTcyChannel());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return tcychannel;
	}
	
	/**
	 * SystemId is written under both SystemId and AndroidId, and WifiId under both WifiId and
	 * MacSerialNo. A JSONException stops filling and returns the object as filled so far.
	 */
	private JSONObject getMobileHardInfo()
	{
		JSONObject mobileHardInfo = new JSONObject();
		try
		{
			mobileHardInfo.put("ImeiId", HardwareUtil.getImei());
			mobileHardInfo.put("WifiId", HardwareUtil.getWifiId());
			mobileHardInfo.put("ImsiId", HardwareUtil.getImsi());
			mobileHardInfo.put("SimSerialNo", 
					HardwareUtil.getSimSerialNumber());
			mobileHardInfo.put("SystemId", 
					HardwareUtil.getSystemId());
			mobileHardInfo.put("AndroidId", 
					HardwareUtil.getSystemId());
			String androidId = HardwareUtil.getSystemId();
			String imsi = HardwareUtil.getImsi();
			String imei = HardwareUtil.getImei();
			long most = androidId != null ? androidId.hashCode() : 0;
	        int third = imsi != null ? imsi.hashCode() : 0;
	        int fourth = imei != null ? imei.hashCode() : 0;
	        // The int hash of androidId is widened to long, so a negative hash fills the high 32
	        // bits with ones. The low half is the imsi hash OR'd with the imei hash, also
	        // sign-extended when passed to UUID. A null value counts as hash 0, so all three null
	        // give 00000000-0000-0000-0000-000000000000.
	        UUID unionID = new UUID(most, third | fourth);
			mobileHardInfo.put("UnionID", 
					unionID);
			mobileHardInfo.put("MacSerialNo", 
					HardwareUtil.getWifiId());
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return mobileHardInfo;
	}

	// 创建订单
	public void createOrder(Map<String, Object> params,
			final OldPayJsonResponse payJsonResponse) {

		// Writes back into the caller's map, turning RecomGameId into an Integer when it parses.
		// If parsing fails, the original value is left as it was.
		if(params.containsKey("RecomGameId"))
		{
			try {
				params.put("RecomGameId", Integer.parseInt(params.get("RecomGameId").toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 检查订单参数异常
		if (!checkPayState(params, payJsonResponse)) {
			return;
		}

		// 设置交易订单的状态 --》 进行中
		setPreOrderUnFinish(true);
		String url = "";
		// Starts with the create-order path; a card way op below switches it to CARD_PAY before
		// the base URL is prefixed.
		url = ENDPOINT_CREATEORDER;
		Map<String, Object> orderParams = new HashMap<String, Object>();
		// 用户id
		buildOrderInfo(orderParams, params, "Role_Id",
				"user_id");
		// 此处的为购买道具的价格，不是用户实际支付的
		buildOrderInfo(orderParams, params, "Product_Price",
				"price");
		buildOrderInfo(orderParams, params, "Product_Id",
				"buy_props_id");
		buildOrderInfo(orderParams, params, "Role_Name",
				"user_name");
		buildOrderInfo(orderParams, params, "Client_Id",
				"app_client_id");
		// 渠道号
		buildOrderInfo(orderParams, params, "Channel_Id",
				"client_channel_id");
		// 兑换比例
		if (params.containsKey("Exchange_Id")) {
			buildOrderInfo(orderParams, params, "Exchange_Id",
					"exchange_id");
		} else {
			// 默认兑换比例1
			orderParams.put("exchange_id", 1);
		}
		// 游戏订单号
		buildOrderInfo(orderParams, params, "Out_Order_No",
				"out_order_no");

		// 设备信息
		orderParams.put("mac_address", JniHelper.GetHardId());
		orderParams.put("imei", HardwareUtil.getImei());
		orderParams.put("system_id", HardwareUtil.getSystemId());
		orderParams.put("input_charset", "UTF-8");

		if (params.containsKey("OP")) {
			buildOrderInfo(orderParams, params, "OP", "op");
		} else {
			orderParams.put("op", "tcy_wap_create_tctb");
		}
		// 判断是否是充值卡支付
		if (params.containsKey("Way_Op")) {
			// way_op is still copied for card ways, so the card endpoint receives the same op
			// name.
			String way_op = params.get("Way_Op").toString();
			if (way_op.equals("way_wap_changtangcardall")
					|| way_op.equals("way_wap_gamecardall")) {
				url = CARD_PAY;
			}
			buildOrderInfo(orderParams, params, "Way_Op",
					"way_op");
		}
		
		if (params.containsKey("Way_Version_No")) {
			buildOrderInfo(orderParams, params, "Way_Version_No",
					"way_version_no");
		}
		// Card number, password and verify-code fields are copied only when present; they
		// accompany card payments.
		if (params.containsKey("card_no")) {
			buildOrderInfo(orderParams, params, "card_no",
					"card_no");
		}
		if (params.containsKey("card_pwd")) {
			buildOrderInfo(orderParams, params, "card_pwd",
					"card_pwd");
		}
		if (params.containsKey("verify_code_key")) {
			buildOrderInfo(orderParams, params, "verify_code_key",
					"verify_code_key");
		}
		if (params.containsKey("verify_code")) {
			buildOrderInfo(orderParams, params, "verify_code",
					"verify_code");
		}

		// 透传参数
		if (params.containsKey("through_data")) {
			try {
				orderParams.put("through_data", URLDecoder.decode(
						params.get("through_data").toString(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				// Unlike createPluginOrder, a decoding failure here is reported through onFailed.
				SDKLogger.warn("unable to handle 'through_data'");
				payJsonResponse.onFailed(-1, "创建订单参数异常");
				return;
			}
		}

		// 扩展参数
		String tmpExtargs = "";
		if (params.containsKey("ext_args")) {
			try {
				tmpExtargs = URLDecoder.decode(
						params.get("ext_args").toString(), "utf-8");
				orderParams.put("ext_args", tmpExtargs);
			} catch (UnsupportedEncodingException e) {
				SDKLogger.warn("unable to handle 'ext_args'");
				payJsonResponse.onFailed(-1, "创建订单参数异常");
				return;
			}
		}

		// 群组为66且客户端id不是TCYAPP_PAY_CLIENT_ID时，传递默认扩展参数
		if (CT108SDKManager.getInstance().getAppInfo().getGroupId() == 66) {
			if (!params.containsKey("Client_Id")
					|| !"100301".equals(params.get("Client_Id")
							.toString())) {
				orderParams.put("ext_args", getDefaultExtargs(
						CtGlobalDataCenter.applicationContext, tmpExtargs));
			}
		}

		// 游戏版本号
		orderParams.put("app_version_no", PackageUtilsInCommon.getGameVersionName());

		// 随机字符串
		orderParams.put("nonce_str", PayUtility.getNonceStr());
		
		//优选渠道
		if (params.containsKey("partner_app_id")) {
			buildOrderInfo(orderParams, params, "partner_app_id",
					"partner_app_id");
		}
		
		// 游戏配置自定义参数
		if (CT108SDKManager.getInstance().getConfigurator().getPayParams() != null) {
			Map<String, Object> appSignParam = CT108SDKManager.getInstance().getConfigurator()
					.getPayParams();
			for (String key : appSignParam.keySet()) {
				// Values are stored as the original objects, without the toString conversion the
				// plugin path applies.
				orderParams.put(key, appSignParam.get(key));
			}
		}
		
		// 游戏支付回调
		if (CT108SDKManager.getInstance().getPlugin().getPayExtraUrl() != null)
		{
			Map<String, String> payExtraParam = CT108SDKManager.getInstance().getPlugin().getPayExtraUrl();
			for (String key : payExtraParam.keySet())
			{
				orderParams.put(key, payExtraParam.get(key));
			}
		}

		// gameId,gameCode,AppCode,SourcePlatformId,GameVersion
		buildOrderInfo(orderParams, params, "Game_Id",
				"game_id");
		buildOrderInfo(orderParams, params, "GameCode",
				"game_code");
		buildOrderInfo(orderParams, params, "GameVersion",
				"game_version_no");
		buildOrderInfo(orderParams, params, "AppCode",
				"app_code");
		orderParams.put("source_platform_id",
				CT108SDKManager.getInstance().getAppInfo().getPayPlatformId());

		// 是否是支付2.0
		if (PayConfigurationManager.getInstance().payConfigBean.useGameShopProcess) {
			orderParams.put("process_version_no", "2.0");
		}
		// 优惠券编号
		if (params.containsKey("coupon_no")) {
			buildOrderInfo(orderParams, params, "coupon_no",
					"coupon_no");
		}
		// 实际需要支付的金额（如：使用了优惠券，实际支付为“price - 优惠券的面值”）
		// 使用优惠券时需要显示传入
		if (params.containsKey("real_price")) {
			// Callers using a coupon must pass both coupon_no and real_price. Without real_price,
			// the server receives only price.
			buildOrderInfo(orderParams, params, "real_price",
					"real_price");
		}
		// 统计渠道标识
		orderParams.put("publish_channel", CtChannelInfoSDK.getInstance().getTcyChannel());

		// 添加签名
		orderParams.put("sign", StringUtil.signedPaymentUrl(orderParams));

		// clientdata字段存放群组id、渠道代号等信息
		orderParams.put("GsClientData", getHeaderMaps(params));
		
		// 获取请求链接
		url = RequestHelper.getInstance().getPaymentBaseUrl() + url;
		// url now holds the base URL plus either the create-order or the card path. Failure
		// handling matches createPluginOrder, but it logs instead of printing the stack trace.
		try {
			if(ProfileManager.getInstance().isTcyApp())
			{
				CommonData data = new CommonData();
				data.requestUrl = url;
				BasicEventUtil.onPoint(EventType.PAY_CREATE_ORDER,data);
			}
			// 发送请求
			RequestHelper.getInstance().sendPriorityURLEncodedRequest(orderParams, url,
					payJsonResponse);
		} catch (UnsupportedEncodingException e) {
			SDKLogger.info("创建订单失败:" + e.toString());
			payJsonResponse.onFailed(-1, "创建订单失败");
		}
	}
	
	// 获取验证码图片
	public void getPayVerifyImage(final OldPayJsonResponse payJsonResponse) {
		// Plain GET with no parameters; the response is passed straight to payJsonResponse.
		SDKLogger.info("start getVerifyImage request");
		String url = RequestHelper.getInstance().getPaymentBaseUrl() + PAY_VERIFY_IMAGE;
		RequestHelper.getInstance().sendPriorityGetJsonRequest(url, payJsonResponse);
	}

	/**
	 * Sends a fixed set of keys; a key missing from params is stored with a null value.
	 * way_version_no is sent only when non-empty and not "0", e.g. Integer 0 becomes "0" and is
	 * omitted. The sign is computed over the map as built, then the request is sent by GET.
	 */
	public void onPayReturn(HashMap<String, Object> params,
			final BaseListener.Listener<JSONObject> listener) {
		Map<String, Object> returnParams = new HashMap<String, Object>();
		returnParams.put("way_op", params.get("way_op"));
		returnParams.put("input_charset", "UTF-8");
		returnParams.put("app_client_id",
				params.get("app_client_id"));
		returnParams.put("order_no",
				params.get("order_no"));
		returnParams.put("client_pay_status",
				params.get("client_pay_status"));
		returnParams.put("call_back_data",
				params.get("call_back_data"));
		Object wayVersionNoValue = params.get("way_version_no");
		String wayVersionNo = wayVersionNoValue != null ? wayVersionNoValue.toString() : null;
		if(wayVersionNo != null && !"".equals(wayVersionNo) && !"0".equals(wayVersionNo) )
		{
			returnParams.put("way_version_no",
					params.get("way_version_no"));
		}
		returnParams.put("nonce_str",
				params.get("nonce_str"));
		
		returnParams.put("sign",
				StringUtil.signedPaymentUrl(returnParams));

		String url = RequestHelper.getInstance().getPaymentBaseUrl() + ENDPOINT_PAY_RETURN;
		RequestHelper.getInstance().sendGetJsonRequest(returnParams, url, listener);
	}
	
	/**
	 * Copies every entry into a new map, so the caller's map is not modified. It then puts a
	 * freshly computed sign, replacing any "sign" the caller passed.
	 */
	public void onChannelPayReturn(HashMap<String, Object> params,
			final BaseListener.Listener<JSONObject> listener) {

		Map<String, Object> returnParams = new HashMap<String, Object>();

		for (Map.Entry<String, Object> entry : params.entrySet()) {
			returnParams.put(entry.getKey(), entry.getValue()); 
		}
		
		returnParams.put("sign",
				StringUtil.signedPaymentUrl(returnParams));

		String url = RequestHelper.getInstance().getPaymentBaseUrl() + ENDPOINT_PAY_RETURN;
		RequestHelper.getInstance().sendGetJsonRequest(returnParams, url, listener);
	}
	
	/**
	 * Merges each key of the channel config's "payparams" object into orderParams as a string. A
	 * value that fails to read is stored as "". Because the plugin path calls this before ext_args
	 * and later steps, those later puts override these keys.
	 */
	private void getPayParamsHashtable(Map<String, Object> orderParams)
	{
		if (orderParams == null)
		{
			return;
		}
		JSONObject payParams = ChannelConfigHelper.getInstance().getPayParamsHashtable();
		if (payParams == null)
		{
			return;
		}
		try {
			if (payParams.has("payparams"))
			{
				 JSONObject payparams = payParams.getJSONObject("payparams");
				 Iterator<String> paramsIt = payparams.keys();
				while (paramsIt.hasNext()) {
					String key = paramsIt.next();
					String value = "";
					try {
						value = payparams.get(key).toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					orderParams.put(key, value);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取不用渠道ID的参数。<br/>
	 * 无论使用了哪个渠道，都会有的参数
	 */
	private String getDefaultExtargs(Context context, String oldArgs) {
		// If oldArgs cannot be parsed as a JSON object, the exception is caught and oldArgs is
		// returned unchanged, e.g. "abc" stays "abc".
		String resultExtarg = oldArgs;
		int platCooperateWay = CT108SDKManager.getInstance().getAppInfo().getPlatCooperateWayId();
		try {
			JSONObject serverTransParamsConfigJson;
			// Null, "" and "{}" start from an empty object. Otherwise the existing JSON is kept
			// and the two platform keys are added, overwriting them if already present.
			if (oldArgs == null || oldArgs.equals("") || oldArgs.equals("{}")) {
				serverTransParamsConfigJson = new JSONObject();
				serverTransParamsConfigJson.put("platform_app_client_id",
						CT108SDKManager.getInstance().getConfigurator().getPayAppClientId());
				serverTransParamsConfigJson.put("platform_cooperate_way_id", platCooperateWay);
			} else {
				serverTransParamsConfigJson = new JSONObject(oldArgs);
				serverTransParamsConfigJson.put("platform_app_client_id",
						CT108SDKManager.getInstance().getConfigurator().getPayAppClientId());
				serverTransParamsConfigJson.put("platform_cooperate_way_id", platCooperateWay);
			}
			resultExtarg = serverTransParamsConfigJson.toString();
		} catch (Exception e) {
			SDKLogger.warn("failed to generate default parameters for TCY Application");
			e.printStackTrace();
		}
		return resultExtarg;
	}

	/**
	 * 发起支付入口，里面去转换渠道里的支付方式<br/>
	 * QuickPayWay-支付方法；
	 */
	public void startPayment(Map<String, Object> payInMap, Context context) {

		// 判断是否有支付中的订单
		if (isPreOrderUnFinish) {
			// Checks run in order: in-progress flag, null map, then Activity cast. Each failure
			// sends PAY_FAILED and, in the TCY app, a PAY_START event with code 1000. None of
			// these paths change the flag.
			String message = "上一订单正在进行中";
			TcyListenerWrapper.getInstance().onCallback(TcySDKListener.PAY_FAILED, message,
					null);
			if(ProfileManager.getInstance().isTcyApp())
			{
				BasicEventUtil.onPoint(EventType.PAY_START, 1000, message);
			}
			return;
		}

		if (payInMap == null) {
			String message = "支付参数缺失";
			TcyListenerWrapper.getInstance().onCallback(TcySDKListener.PAY_FAILED, message,
					null);
			if(ProfileManager.getInstance().isTcyApp())
			{
				BasicEventUtil.onPoint(EventType.PAY_START, 1000, message);
			}
			return;
		}

		Activity currentActivity;
		// 如果传入的context不是activity则返回
		try {
			// A context that is not an Activity throws ClassCastException here, which is reported
			// as a non-game Activity.
			currentActivity = (Activity) context;
		} catch (ClassCastException e) {
			String message = "当前非游戏Activity";
			TcyListenerWrapper.getInstance().onCallback(TcySDKListener.PAY_FAILED, message,
					null);
			if(ProfileManager.getInstance().isTcyApp())
			{
				BasicEventUtil.onPoint(EventType.PAY_START, 1000, message);
			}
			return;
		}

		int quickPayWay = 0;
		if (payInMap.containsKey("QuickPayWay")) {
			// A non-numeric QuickPayWay throws NumberFormatException out of this method. A missing
			// one leaves 0.
			quickPayWay = Integer.valueOf(payInMap.get("QuickPayWay")
					.toString());
		}
		// chooseDialog turns the quick pay way into one of the QUICK_PAY_ID, CARD_PAY_ID or
		// COMMON_PAY_ID branches; any other result reaches the default branch.
		int flag = PayHelper.chooseDialog(quickPayWay);

		// 第一次保存，后续操作需要继续存储info
		Map<String, Object> params = payInMap;
		// 存储payInfo
		setPayInfo(params);

		switch (flag) {
		case PayHelper.QUICK_PAY_ID:
			PayWayInfo tmpPayWay = null;
			// A positive quickPayWay asks for that specific way. Zero or negative falls back to
			// the current default quick pay id.
			if (quickPayWay > 0) {
				tmpPayWay = PayHelper.getQuickPayWayInfo(CtGlobalDataCenter.applicationContext,
						quickPayWay);
			} else {
				tmpPayWay = PayHelper.getQuickPayWayInfo(CtGlobalDataCenter.applicationContext,
						PayHelper.CUEEENT_QUICK_QUICKPAY_ID);
			}

			// When no pay way is found, the in-progress flag is cleared before PAY_FAILED is
			// reported, so a new payment can start.
			if (tmpPayWay == null) {
				Ct108Toast.makeText(CtGlobalDataCenter.applicationContext,
						R.string.ct108_java_unsupport_pay_toast, Toast.LENGTH_SHORT).show();
				PaymentManager.getInstance().setPreOrderUnFinish(false);
				TcyListenerWrapper.getInstance().onCallback(TcySDKListener.PAY_FAILED, "支付失败",
						null);
				if(ProfileManager.getInstance().isTcyApp())
				{
					BasicEventUtil.onPoint(EventType.PAY_THIRD_RESULT, 1000,
							"不支持支付方式 : " + payInMap.get("QuickPayWay"));
				}

				return;
			}
			new DialogCommonPay(currentActivity).startPay(tmpPayWay);

			break;

		// 选择银行卡弹窗
		case PayHelper.CARD_PAY_ID:
			// The card dialog is shown without a preselected way; the payment continues from the
			// dialog.
			new DialogCardPay(currentActivity).show();

			break;

		// 选择支付列表
		case PayHelper.COMMON_PAY_ID:
			new DialogCommonPay(currentActivity).show();

			break;

		// Reports failure without touching the in-progress flag.
		default:
			Ct108Toast.makeText(currentActivity, "您的手机没有可用的支付方式", Toast.LENGTH_SHORT).show();
			TcyListenerWrapper.getInstance().onCallback(TcySDKListener.PAY_FAILED, "支付失败",
					null);
			if(ProfileManager.getInstance().isTcyApp())
			{
				BasicEventUtil.onPoint(EventType.PAY_THIRD_RESULT, 1000,
						"没有可用的支付方式 : " + payInMap.get("QuickPayWay"));
			}

			break;
		}
	}

	/**
	 * @param dst
	 *            目标
	 * @param src
	 *            来源
	 * @param parmName
	 *            来源变量名
	 * @param fromName
	 *            目标变量名
	 */
	private void buildOrderInfo(Map<String, Object> dst, Map<String, Object> src,
			String parmName, String fromName) {
		// Copies only when the source key exists; a key present with a null value still copies
		// null. Example: Role_Id=42 with target "user_id" puts user_id=42.
		if (src.containsKey(parmName)) {
			dst.put(fromName, src.get(parmName));
		}
	}

	public PayInfo getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(Map<String, Object> map) {
		// Each call builds a new PayInfo from the map, so earlier pay info is discarded.
		payInfo = new PayInfo(map);
	}

	public boolean isPreOrderUnFinish() {
		return isPreOrderUnFinish;
	}

	public void setPreOrderUnFinish(boolean isOrderUnFinished) {
		this.isPreOrderUnFinish = isOrderUnFinished;
	}

	public PayWayInfo getPayWayInfo() {
		return payWayInfo;
	}

	public void setPayWayInfo(PayWayInfo payWayInfo) {
		this.payWayInfo = payWayInfo;
	}

	public PayCardInfo getPayCardInfo() {
		return payCardInfo;
	}

	public void setPayCardInfo(PayCardInfo payCardInfo) {
		this.payCardInfo = payCardInfo;
	}

	/**
	 * 取消订单。<br/>
	 * 取消充值扣钱
	 * cancelType: 取消订单的类型，1：客户端支付取消；2：客户端支付失败。 //必传
	 */
	public void cancelOrder(int cancelType, final PayJsonResponse payJsonResponse) {
		// Sends a JSON POST built from payInfo, the signed-in user's id, the platform id and the
		// static PayMethod.proxyOrderNo. cancelType is CANCEL_TYPE_PAY_CANCEL (1) or
		// CANCEL_TYPE_PAY_FAILED (2).
		String url;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("GameId", payInfo.gameId);
		params.put("GameCode", payInfo.gameCode);
		params.put("UserId", ProfileManager.getInstance().getUserProfile()
				.getUserId());
		params.put("SourcePlatformId", CT108SDKManager.getInstance().getAppInfo()
				.getPayPlatformId());
		params.put("CancelType", cancelType);
		params.put("ProxyOrderNo", PayMethod.proxyOrderNo);
		// Sign is computed over the six fields above and added after, so it is not part of its own
		// input.
		params.put("Sign", PayUtility.getCancleOrderSign(params));
		JSONObject param = JsonUtil.mapToJson(params);
		url = RequestHelper.getInstance().getPaymentBaseUrl() + CANCEL_ORDER;
		RequestHelper.getInstance().sendPriorityPostJsonRequest(param, url, payJsonResponse);
	}
	
	public void getShowDialogConfig(String channelId, final BaseListener.Listener<JSONObject> response) 
	{
		// channelId is appended without encoding and the JSON response goes to response.
		String url = RequestHelper.getInstance().getPaymentBaseUrl() + GET_DIALOG_CONFIG + channelId;
		RequestHelper.getInstance().sendPriorityGetJsonRequest(url, response);
	}

}
