/*
 * Gives typed access to the active channel's JSON section, which it takes from Configurator. The
 * lazily created singleton copies that section reference once, in its constructor, so
 * Configurator.loadConfiguration must have run before the first getInstance call, or every lookup
 * sees a null config. Most getters pass a key to JsonUtil. A few read the JSON directly.
 * isFromTcyApp and isChannelPackage instead check AppInfo and Configurator through
 * CT108SDKManager.
 */
package com.ct108.sdk.core;

import com.ct108.sdk.CT108SDKManager;
import com.uc108.gamecenter.commonutils.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelConfigHelper {
	static ChannelConfigHelper channelConfigHelper;
	private JSONObject pluginConfig;
	/**
	 * Same value as AppInfo.TYPE_TCYAPP; compared in isFromTcyApp.
	 */
	private int TCYAPP_GROUPID=66;

	private ChannelConfigHelper() {
		pluginConfig = CT108SDKManager.getInstance().getConfigurator().getChannelInfo();		
	}
	/**
	 * synchronized so that concurrent first calls build only one instance.
	 */
	public synchronized static ChannelConfigHelper getInstance(){
		if(channelConfigHelper==null){
			channelConfigHelper=new ChannelConfigHelper();
		}
		return channelConfigHelper;
	}	
	
	public String getPluginActivity() {
		return JsonUtil.optString(pluginConfig, "pluginActivity");
	}
	
	public String getUserSDKPackage() {
		return JsonUtil.optString(pluginConfig, "package");		
	}
	
	@Deprecated
	/**
	 * 请使用{@link AppInfo#getGameId}获取gameid
	 */
	public int getPluginGameID() {
		return JsonUtil.optInt(pluginConfig, "gameid");
	}

	/**
	 * Turns the userparams object into a URL query string via JsonUtil. The result is empty when
	 * there is no config or no such key, and also when a JSONException, such as userparams not
	 * being an object, is logged.
	 */
	public String getUserParams(){
		String userParams = "";
		if (this.pluginConfig == null) {
			return userParams;
		}
		try {
			if (this.pluginConfig.has("userparams")) {
				JSONObject jsonUserParam = this.pluginConfig.getJSONObject("userparams");
				userParams = JsonUtil.converToUrlQurey(jsonUserParam);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userParams;
	}
	
	public String getLoginProxyName() {
		return JsonUtil.optString(pluginConfig, "loginproxyname");		
	}

	public String getPayProxyName() {
		return JsonUtil.optString(pluginConfig, "payproxyname");
	}
	
	/**
	 * Returns null when there is no config, the key is absent or the value is not an object; the
	 * exception is swallowed.
	 */
	public JSONObject getPayParamsHashtable() {
		JSONObject pr = null;
		if (this.pluginConfig == null)
			return null;
		try {
			if (this.pluginConfig.has("payparams"))
				pr = this.pluginConfig.getJSONObject("payparams");
			else
				return null;
			
		} catch (JSONException e) {	
		}
		return pr;
	}
	
	/**
	 * Map form of payparams; unlike getPayParamsHashtable, it returns an empty map instead of null
	 * when nothing is found.
	 */
	public Map<String, Object> getPayParams() {
		Map<String, Object> pr = new HashMap<String, Object>();
		if (this.pluginConfig == null)
			return pr;
		try {
			if (this.pluginConfig.has("payparams")) {
				pr = JsonUtil.converToMap(this.pluginConfig.getJSONObject("payparams"));
			} else
				return pr;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pr;
	}
	
	public String getAppId() {
		return JsonUtil.optString(pluginConfig, "appid");		
	}
	
	public String getAppKey() {
		return JsonUtil.optString(pluginConfig, "appkey");		
	}
	
	public int  getRetryLoginTimes() {
		return JsonUtil.optInt(pluginConfig, "retryLoginTimes");		
	}
	
	public boolean isSupoort(String productKey ) {//false 不支持
		return JsonUtil.optBoolean(pluginConfig, productKey);		
	}
	
	public String  getFirstRegisterType() {
		return JsonUtil.optString(pluginConfig, "firstregistertype", "");		
	}
	
	public boolean getLoginFailedCloseDialog() {
		return JsonUtil.optBoolean(pluginConfig, "loginfailedclosedialog");
	}
	
	/**
	 * Returns null, after logging, when payways is missing or is not an array.
	 */
	public JSONArray getPayWays(){
		try {
			return pluginConfig.getJSONArray("payways");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;	
	}
	
	/**
	 * Same rule as getPayWays, applied to loginways.
	 */
	public JSONArray getLoginWays(){
		try {
			return pluginConfig.getJSONArray("loginways");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;	
	}
	
	public String getSmsPay() {
		try {
			return pluginConfig.getString("sms");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;	
	}

	/**
	 * The sms value names another key that holds the array; null, the text "null" or an empty
	 * string all mean there are no SMS pay ways.
	 */
	public JSONArray getSmsPayWays() {
		String smsPayType=getSmsPay();
		if(smsPayType==null||smsPayType.equals("null")||smsPayType.length()==0){
			return null;
		}
		try {
			return pluginConfig.getJSONArray(smsPayType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;	
	}
	
	public int isForbidTcyUser(){
		return JsonUtil.optInt(pluginConfig, "isForbidTcyUser");
	}
	
	public boolean isForbidAutoRegister(){
		return JsonUtil.optBoolean(pluginConfig, "forbidAutoRegister");
	}

	/**
	 * Defaults to 1 when the key is absent.
	 */
	public int isMusicEnabled(){
		return JsonUtil.optInt(pluginConfig, "isMusicEnabled", 1);
	}
	
	/**
	 * True only for group 66 when the game app id is not 3003, so game 10000 with aggregation
	 * switched on counts as not from the TCY app.
	 */
	public boolean isFromTcyApp(){
		boolean result=false;
		if(CT108SDKManager.getInstance().getAppInfo().getGroupId()==TCYAPP_GROUPID){
			if(CT108SDKManager.getInstance().getAppInfo().getGameAppID().equals("3003")){
				result=false;
			}else{
				result=true;
			}
		}
		return result;
	}
	
	public boolean isShowSetNickNameDialog(){
		return JsonUtil.optBoolean(pluginConfig, "showSetNickNameDialog");
	}
	
	/**
	 * 是否禁止使用实名核验功能
	 */
	public boolean isForbidTcyRealnameRegister(){
		return JsonUtil.optBoolean(pluginConfig, "ForbidTcyRealnameRegister");
	}
	
	/**
	 * 是否为三方渠道包
	 * boolean true为三方，
	 */
	public boolean isChannelPackage(){
		// Any channel other than tcy, and also no channel at all, counts as a third-party package.
		boolean result=false;
		if(CT108SDKManager.getInstance().getConfigurator().getSdkUsing()==null||!"tcy".contentEquals(CT108SDKManager.getInstance().getConfigurator().getSdkUsing())){
			result=true;
		}
		return result;
	}
}
