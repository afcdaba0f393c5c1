/*
 * Process-wide holder for one plugin configuration JSON object, set by load and read back key by
 * key. Most getters delegate to JsonUtil's opt helpers. The pay and user param getters turn a
 * nested object into a URL query string and return an empty string when no config is loaded or the
 * key is absent. getPayWays, getLoginWays, getSmsPay and getSmsPayWays read pluginConfig directly,
 * so they need load to have been called with a non-null object.
 */
package com.ct108.plugin.common;

import com.uc108.gamecenter.commonutils.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginInfo {

	static PluginInfo pluginInfo = null;

	private JSONObject pluginConfig;

	public synchronized static PluginInfo getInstance() {

		if (pluginInfo == null) {
			pluginInfo = new PluginInfo();
		}

		return pluginInfo;
	}

	private PluginInfo() {
	}

	/**
	 * Keeps the caller's object itself, so later edits to it show through every getter.
	 */
	public void load(JSONObject parmaters) {
		pluginConfig = parmaters;
	}

	public String getPluginActivity() {
		return JsonUtil.optString(pluginConfig, "pluginActivity");
	}
	
	public String getUserSDKPackage(){
		return JsonUtil.optString(pluginConfig, "package");
	}
    @Deprecated
	public int getPluginGameID() {
		return JsonUtil.optInt(pluginConfig, "gameid");
	}

	public String getUserParams() {
		if (pluginConfig == null) {
			return "";
		}
		try {
			return pluginConfig.has("userparams") ? JsonUtil
					.converToUrlQurey(pluginConfig.getJSONObject("userparams"))
					: "";
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}

	public String getLoginProxyName() {
		return JsonUtil.optString(pluginConfig, "loginproxyname");
	}

	public String getPayProxyName() {
		return JsonUtil.optString(pluginConfig, "payproxyname");
	}

	/**
	 * Returns null when nothing is loaded, the key is absent or its value is not an object.
	 */
	public JSONObject getPayParamsHashtable() {

		if (pluginConfig == null) {
			return null;
		}

		try {

			return pluginConfig.has("payparams") ? pluginConfig
					.getJSONObject("payparams") : null;

		} catch (JSONException e) {
		}

		return null;
	}
	public String getPayParams() {
		if (pluginConfig == null) {
			return "";
		}
		try {
			return pluginConfig.has("payparams") ? JsonUtil
					.converToUrlQurey(pluginConfig.getJSONObject("payparams"))
					: "";
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}

	public String getAppId() {
		return JsonUtil.optString(pluginConfig, "appid");

	}

	public String getAppKey() {
		return JsonUtil.optString(pluginConfig, "appkey");
	}

	public int getRetryLoginTimes() {
		return JsonUtil.optInt(pluginConfig, "retryLoginTimes");
	}

	/**
	 * Reads any boolean flag by its key, so callers pass the config key name.
	 */
	public boolean isSupoort(String item) {
		return JsonUtil.optBoolean(pluginConfig, item);
	}
	public String getFirstRegisterType()
	{
		return JsonUtil.optString(pluginConfig, "firstregistertype");
	}
	public boolean getLoginFailedCloseDialog(){
		return JsonUtil.optBoolean(pluginConfig, "loginfailedclosedialog");
	}
	public boolean getshowSwitchToCardPay(){
		return JsonUtil.optBoolean(pluginConfig, "showSwitchToCardPay");
	}
	public JSONArray getPayWays() {

		try {
			return pluginConfig.getJSONArray("payways");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public JSONArray getLoginWays() {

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
	 * The sms value names another key that holds the array: for {sms:x, x:[...]} this returns x's
	 * array. An absent, empty or literal null value gives null; org.json's getString turns a JSON
	 * null into the text null, hence that check.
	 */
	public JSONArray getSmsPayWays() {
		String key=getSmsPay();
		if(key==null||key.equals("null")||key.length()==0)
			return null;
		try {
			return pluginConfig.getJSONArray(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public int  isForbidTcyUser(){
		return JsonUtil.optInt(pluginConfig, "isForbidTcyUser");
	}

	public boolean isForbidAutoRegister() {
		return JsonUtil.optBoolean(pluginConfig, "forbidAutoRegister");
	}

	public int isMusicEnabled() {
		return JsonUtil.optInt(pluginConfig, "isMusicEnabled");
	}
}
