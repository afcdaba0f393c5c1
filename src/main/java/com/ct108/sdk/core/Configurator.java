/*
 * Loads ct108sdkconfig.json from the app's assets and passes its parts on. The debug flag goes to
 * AppDataCenter, and the chosen channel's section and pay settings stay here. The game id, app
 * code, group id, game activity, OS name and aggregation code go into the shared AppInfo held by
 * CT108SDKManager. loadConfiguration has to run first; until then the getters return their
 * defaults or null, and ChannelConfigHelper captures the channel section when it is first created.
 */
package com.ct108.sdk.core;

import android.content.Context;

import com.ct108.sdk.CT108SDKManager;
import com.uc108.gamecenter.commonutils.utils.JsonUtil;
import com.uc108.gamecenter.commonutils.utils.StreamUtil;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Configurator {

	/**
	 * 1 until loadConfiguration replaces it with the debug value or with UrlManager.URL_TYPE.
	 */
	private int environmentType = 1;
	private JSONObject channel;
	private String plugInClassName;

	private String sdkUsing;
	private String payProxy;

	private Map<String, Object> payParams;
	
	private int payAppClientId;

	public void loadConfiguration(Context context) throws IOException,
			JSONException {
		InputStream in = context.getAssets().open(
				"ct108sdkconfig.json");
		String json = StreamUtil.inputStream2String(in);
		JSONObject log = new JSONObject(json);

		// A debug key in the file takes precedence over the build's URL type; without it, URL
		// types 1, 3 and 4 count as debug.
		if (log.has("debug")) {
			boolean isDebug = extractBooleanValueForDebug(log, "debug");
			AppDataCenter.getInstance().setDebug(isDebug);
			// Read again as an integer, apart from the boolean above, so the environment keeps the
			// exact number.
			environmentType = log.getInt("debug");
		} else {
			int urlType=UrlManager.URL_TYPE;
			boolean isDebug = urlType == 1 || urlType == 3 || urlType == 4;
			AppDataCenter.getInstance().setDebug(isDebug);
			environmentType = urlType;
		}

		// channels.using names the sub-object that becomes the active channel, e.g. "tcy" selects
		// channels.tcy; a missing sub-object throws JSONException out of this method.
		JSONObject channels = JsonUtil.getObject(log, "channels");
		this.sdkUsing = JsonUtil.getString(channels, "using");
		channel = channels.getJSONObject(sdkUsing);
		plugInClassName = JsonUtil.getString(channel, "package");

		
		// The game id sits under channels, not at the top level, and here it sets only AppInfo's
		// appId, not its gameId.
		CT108SDKManager.getInstance().getAppInfo().setAppGameId(JsonUtil.getInt(channels, "gameid"));

		//应用的APP code
		if (JsonUtil.reallyHas(log, "appcode"))
			CT108SDKManager.getInstance().getAppInfo().setAppCode(JsonUtil.getString(log, "appcode"));
		
		// AppInfo stores a group id of 0 as 6.
		CT108SDKManager.getInstance().getAppInfo().setGroupId(JsonUtil.getInt(log, "groupid"));
		CT108SDKManager.getInstance().getAppInfo().setGameActivity(JsonUtil.getString(log, "gameactivity"));
		if(JsonUtil.reallyHas(log, "osnames"))
			CT108SDKManager.getInstance().getAppInfo().setOsName(JsonUtil.getInt(log, "osnames"));
		
		payProxy = JsonUtil.optString(channel, "payproxyname");

		// payParams stays null when the channel has no payparams object.
		JSONObject pr = JsonUtil.optObject(channel, "payparams");
		if(pr!=null){
			payParams = JsonUtil.jsonObjectToMap(pr) ;
		}
		
		if(log.has("pay_app_client_id")){
			payAppClientId = JsonUtil.optInt(log, "pay_app_client_id");
		}
		
		if(log.has("game_aggregation_code")){
			CT108SDKManager.getInstance().getAppInfo().setGameAggregationCode(JsonUtil.optString(log, "game_aggregation_code"));
		} 
	}

	public int getPayAppClientId(){
		// 0 means not configured; it is replaced by 100100, which is then kept.
		if(this.payAppClientId == 0){
			this.payAppClientId = 100100;
		}
		return payAppClientId;
	}
	
	public int getEnvironment() {
		return environmentType;
	}

	public String getSdkUsing() {
		return sdkUsing;
	}

	public String getPayProxy() {
		return payProxy;
	}

	public String getPlugInClassName() {
		return plugInClassName;
	}

	public Map<String, Object> getPayParams() {
		return payParams;
	}

	public boolean isDev() {
		return AppDataCenter.getInstance().isDebug();
	}
	
	public void setDev(boolean dev) {
		AppDataCenter.getInstance().setDebug(dev);
	}

	public JSONObject getChannelInfo() {
		return channel;
	}

	/**
	 * The strings true or 1 (any case), any positive integer, or a true boolean give true; other
	 * values give false. A null object or a missing key throws.
	 */
	private boolean extractBooleanValue(JSONObject json, String key)
			throws JSONException {
		boolean isPro = false;
		if (json == null || !json.has(key)) {
			throw new JSONException("missing " + key);
		} else {
			Object value = json.get(key);
			if (value instanceof String) {
				String proStr = json.optString(key, "false");
				if (proStr.toLowerCase().compareTo("true") == 0) {
					isPro = true;
				} else if (proStr.toLowerCase().compareTo("1") == 0) {
					isPro = true;
				} else if (proStr.toLowerCase().compareTo("0") == 0) {
					isPro = false;
				}

			} else if (value instanceof Integer) {
				Integer proNumber = json.optInt(key, 0);
				if (proNumber > 0) {
					isPro = true;
				}

			} else if (value instanceof Boolean) {
				isPro = json.optBoolean(key, false);
			}
		}
		return isPro;
	}

	/**
	 * Unlike extractBooleanValue, an integer counts as true only when it is exactly 1, so a debug
	 * value of 2 gives false here while environmentType still becomes 2.
	 */
	private boolean extractBooleanValueForDebug(JSONObject json, String key)
			throws JSONException {
		boolean isPro = false;
		if (json == null || !json.has(key)) {
			throw new JSONException("missing " + key);
		} else {
			Object value = json.get(key);
			if (value instanceof String) {
				String proStr = json.optString(key, "false");
				if (proStr.toLowerCase().compareTo("true") == 0) {
					isPro = true;
				} else if (proStr.toLowerCase().compareTo("1") == 0) {
					isPro = true;
				} else if (proStr.toLowerCase().compareTo("0") == 0) {
					isPro = false;
				}
			} else if (value instanceof Integer) {
				Integer proNumber = json.optInt(key, 0);
				if (proNumber == 1) {
					isPro = true;
				} else if (proNumber == 0) {
					isPro = false;
				}
			} else if (value instanceof Boolean) {
				isPro = json.optBoolean(key, false);
			}
		}
		return isPro;
	}

	/**
	 * Uses equals on the constant, so a null sdkUsing before loading gives false.
	 */
	public boolean isTcyChannel() {
		return "tcy".equals(sdkUsing);
	}
}
