/*
 * Process-wide entry point for app and device information. Most getters and setters only forward
 * to the app info held by ProfileManager, so this object keeps no copy of those values. The fields
 * it does keep are the native app ID and code, a debug flag, and a cached HardInfo that is built
 * lazily from HardwareUtil.
 */
package com.uc108.mobile.ctdatacenter.data;

import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.HardwareUtil;
import com.uc108.gamecenter.commonutils.utils.JsonUtil;
import com.uc108.mobile.ctdatacenter.constant.CenterProtocalKey;
import com.uc108.mobile.ctdatacenter.constant.HardInfo;
import com.uc108.mobile.tcy.userlibrary.UserUtils;

import java.util.Map;

import org.json.JSONObject;

public class AppDataCenter {

	private HardInfo hardInfo;

	/**
	 * Created on the first getInstance call and never reset by this class.
	 */
	private static AppDataCenter mInstance;
	private boolean isDev = false;

     /**
      * Starts as an empty string rather than null, so callers get "" until setNativeAppId runs.
      */
     private String nativeAppId="";
     private String nativeAppCode="";

	public String getNativeAppId() {
		return nativeAppId;
	}

	public void setNativeAppId(String nativeAppId) {
		this.nativeAppId = nativeAppId;
	}

	private AppDataCenter() {
	}

	public String getNativeAppCode() {
		return nativeAppCode;
	}

	public void setNativeAppCode(String nativeAppCode) {
		this.nativeAppCode = nativeAppCode;
	}

	public static AppDataCenter  getInstance(){
		if(mInstance == null){
			mInstance = new AppDataCenter();
		}
		return mInstance;
	}
	
	public boolean isDebug() {
		return isDev;
	}

	public void setDebug(boolean isDev) {
		this.isDev = isDev;
	}

	/**
	 * Each call reads ProfileManager again, so a setGameID call made elsewhere is seen at once.
	 */
	public int getGameID() {
		return ProfileManager.getInstance().getAppInfo().getGameId();
	}
	
	public void setGameID(int gameID) {
		ProfileManager.getInstance().getAppInfo().setGameId(gameID);
	}
	
	public String getAppID() {
		return ProfileManager.getInstance().getAppInfo().getAppId();
	}

	public void setAppID(String appID) {
		ProfileManager.getInstance().getAppInfo().setAppId(appID);
	}

	public String getRecommenderID() {
		return ProfileManager.getInstance().getAppInfo().getRecommenderId();
	}

	public void setRecommenderID(String recommenderID) {
		ProfileManager.getInstance().getAppInfo().setRecommenderId(recommenderID);
	}

	/**
	 * Computed on each call from the application context, not cached, so the result follows
	 * network changes.
	 */
	public String getUserIP() {
		return HardwareUtil.getIPAddress(ProfileManager.getInstance().getApplicationContext());
	}

	public int getGroupID() {
		return ProfileManager.getInstance().getAppInfo().getGroupId();
	}

	public void setGroupID(int groupID) {
		ProfileManager.getInstance().getAppInfo().setGroupId(groupID);
	}

	/**
	 * Returns the map that setExtInfo stored after converting it from JSON. Keys such as FromAppId
	 * are read from it by getFromAppID.
	 */
	public Map getExtInfo() {
		return ProfileManager.getInstance().getAppInfo().getExtInfo();
	}

	public void setExtInfo(JSONObject extInfo) {
		ProfileManager.getInstance().getAppInfo().setExtInfo(JsonUtil.converToMap(extInfo));
	}

	/**
	 * get the game's app ID
	 * */
	public String getGameAppID() {
		return ProfileManager.getInstance().getAppInfo().getGameAppID();
	}

	/**
	 * get value of FromAppId
	 * */
	public String getFromAppID() {
		// Returns null in two cases: when there is no ext-info map, and when the map has no
		// FromAppId key. Any other value is turned into a String with toString.
		Map extInfo = ProfileManager.getInstance().getAppInfo().getExtInfo();
		if(extInfo != null && extInfo.containsKey(CenterProtocalKey.FROMAPPID)){
			return extInfo.get(CenterProtocalKey.FROMAPPID).toString();
		}
		return null;
	}

	public HardInfo getHardInfo() {
		// Built only on the first call, or after setHardInfo(null). Later calls return the same
		// cached object even if the device values have changed.
		if (hardInfo == null) {
			// Called with the global application context before any HardwareUtil read.
			UserUtils.init(CtGlobalDataCenter.applicationContext);
			hardInfo = new HardInfo();
			hardInfo.setImei(HardwareUtil.getImei());
			hardInfo.setImsi(HardwareUtil.getImsi());
			hardInfo.setWifiID(HardwareUtil.getWifiId());
			hardInfo.setSystemId(HardwareUtil.getSystemId());
			hardInfo.setSimSerialNumber(HardwareUtil.getSimSerialNumber());
			hardInfo.setHardID(HardwareUtil.getHardID());
		}
		return hardInfo;
	}


	/**
	 * Replaces the cached instance. Passing null makes the next getHardInfo call read the device
	 * values again.
	 */
	public void setHardInfo(HardInfo hardInfo) {
		this.hardInfo = hardInfo;
	}

}
