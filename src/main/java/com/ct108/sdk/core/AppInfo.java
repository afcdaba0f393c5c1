/*
 * Holds the game's identity and channel settings that the SDK reports: game id, payment app id,
 * group id, recommender id and an ext-info map. setAppGameId and getGameAppID turn a numeric game
 * id into a payment app id by the same rules. getCooperateWayId, getPayPlatformId and
 * getPackageType derive codes from the stored appId, groupId and gameId. setExtInfo builds the
 * stored map from the caller's data plus keys it adds itself, reading groupId, appId, gameId and
 * gameAggregationCode as it goes, so those should be set before it runs.
 * getExtInfoWithoutClientFields gives the copy meant for the game server.
 */
package com.ct108.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.ct108.sdk.common.TcyRecommenderIDWrapper;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.utils.GameAggregationUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 游戏相关信息
 */
public class AppInfo {
	/**
	 * Default osName and the Sys value setExtInfo writes; also equal to the group id setGroupId
	 * falls back to.
	 */
	public final static int TYPE_SINGLE_APK = 6;
	/**
	 * Group id of the TCY third-party app; it switches the pay platform id and package type, and
	 * makes setExtInfo add FromAppId.
	 */
	public final static int TYPE_TCYAPP = 66;
	
	/**
	 * 版本号推荐位id
	 */
	private String Default_Recommender_ID = "100003";
	/**
	 * tcy获取游戏信息的游戏id
	 */
	private int gameId=0;
	/**
	 * 支付平台的游戏id
	 */
	private String appId="";
	 /**
     * App code
     */
	 private String appCode;
		
	 /**
	  * 1. Tcy三方APP 单机版,groupid=66;
	  * 2. 其他渠道包,groupid=6;
	  */
	 private int groupId;
	 private String gameActivity;
    /**
     * Default OS is android
     */
	private int osName=AppInfo.TYPE_SINGLE_APK;
	/**
	 * 渠道号
	 */
	private String recommenderId = Default_Recommender_ID; 
	
	/**
	 * 扩展字段
	 */
	private Map<String, Object> extInfo;
	
	private String fromAppID;
	private String gameAggregationCode;
	
	/**
	 * TCY游戏id
	 */
	public int getGameId(){
		return gameId;
	}
	
	/**
	 * 
	 * 只允许setExtInfo之前调用
	 */
	public void setGameId(int gameId){
		// Zero and negative ids are ignored, so the field keeps its previous value, which is 0
		// until a positive id is set.
		if(gameId>0){
			this.gameId = gameId;
		}
	}

	/**
	 * 扩展字段，如：版本号推荐位ID等信息
	 */
	public Map<String, Object> getExtInfo() {
		// With no ext info yet, a fresh empty map is returned, so writes to it are not kept.
		if (extInfo == null) {
			return new HashMap<String, Object>();
		}
		// Renames the key Recommenderid to RecommenderID inside the stored map itself, so the
		// change lasts for later callers.
		if (extInfo.containsKey("Recommenderid")) {
			String recommenderID = extInfo.get("Recommenderid").toString();
			extInfo.remove("Recommenderid");
			extInfo.put("RecommenderID" , recommenderID);
		}
		return extInfo;
	}
	
	/**
	 * 获取发送至游戏服务器的ExtInfo
	 */
	public Map<String, Object> getExtInfoWithoutClientFields() {
		// This works on a copy of the map getExtInfo returns, so the stored ext info keeps these
		// fields for the client.
		Map<String, Object> noUsedFiledExtInfo = new HashMap<String, Object>(getExtInfo());
		// 移除不需要发送至服务器的ExtInfo字段
		if(noUsedFiledExtInfo.containsKey("SilentLoginDialog")){
			noUsedFiledExtInfo.remove("SilentLoginDialog");
		}
		if(noUsedFiledExtInfo.containsKey("IsUseWechatLogin")){
			noUsedFiledExtInfo.remove("IsUseWechatLogin");
		}
		return noUsedFiledExtInfo;
	}
	
	/**
	 * 设置游戏扩展字段，如：版本号推荐位ID等信息
	 */
	public void setExtInfo(Map<String, Object> extInfo) {
		// A null argument becomes an empty map, so the stored map still gets the SDK-added keys
		// below.
		if (extInfo == null) {
			extInfo = new HashMap<String, Object>();
		}
 
		// This writes FromAppId into the caller's own map, not only into the stored copy.
		if(groupId==TYPE_TCYAPP){
			// 三方渠道添加FromAppId
			extInfo.put("FromAppId", getAppId());
		}
 
		Iterator<Map.Entry<String, Object>> iter = extInfo.entrySet().iterator();   
 
		Map<String, Object> infoMap = new HashMap<String, Object>();
		String key = null;
		String value = null;
		String recommenderId = null;
		
		// Each value is turned into a string and URL-decoded as UTF-8, e.g. "a%20b" becomes "a b";
		// if decoding throws, the undecoded string is kept.
		while (iter.hasNext()) {   
			try {
				Map.Entry<String, Object> entry = iter.next();   
				key = entry.getKey();
				value = extInfo.get(key).toString();  
				infoMap.put(key, URLDecoder.decode(value,"utf-8"));
			} catch (Exception e) {
				infoMap.put(key, value);
			}
        }   
		this.extInfo = infoMap;
		
		// Tests the caller's map, not infoMap; a looked-up id is put into infoMap, which is
		// already the stored map. A failed lookup is only logged and leaves the key out.
		if(!extInfo.containsKey("RecommenderID")){
			try {
				Context context = ProfileManager.getInstance().getApplicationContext();
				infoMap.put("RecommenderID", getTcyRecommender(context, getGameId()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/** 添加游戏版本号 */
		this.extInfo.put("PfVersion", PackageUtilsInCommon.getGameVersionName());
		
		// These SDK-set keys overwrite any caller values with the same names.
		this.extInfo.put("PkgType", getPackageType());
		this.extInfo.put("Sys", AppInfo.TYPE_SINGLE_APK);
		if(!TextUtils.isEmpty(gameAggregationCode)){
			this.extInfo.put("FromAppCode", gameAggregationCode);
		}
		// The recommenderId field changes only when the caller supplied RecommenderID; a looked-up
		// id goes into the map but not into this field.
		if (extInfo.containsKey("RecommenderID")) {
			recommenderId = extInfo.get("RecommenderID").toString();
		} 
		
		if(recommenderId!=null){
			this.recommenderId = recommenderId;
		}
	}
	
	/**
	 * Uses the per-game id from TcyRecommenderIDWrapper unless it is null or equals that wrapper's
	 * default, in which case the id from PackageUtilsInCommon is used.
	 */
	private String getTcyRecommender(Context context,int gameId){
		String recommender = TcyRecommenderIDWrapper.getInstance().getRecommenderIDByGameid(gameId);
		if(recommender==null||
				recommender.equals(TcyRecommenderIDWrapper.Default_RecommenderID)){
			recommender = PackageUtilsInCommon.getOldVerRecommenerId(context);			
		}
		return recommender;
	}
	
	/**
	 * 获取接入游戏版本推荐位ID
	 */
	public String getRecommenderId() {
		return recommenderId;
	}

	/**
	 * 设置接入游戏版本推荐位ID
	 */
	public void setRecommenderId(String recommenderId) {
		this.recommenderId = recommenderId;
	}
	
	/**
	 * 支付平台用到的appid，与cooperateway对应
	 */
	public String getAppId() {
		return appId;
	}

	/**
	 * 根据游戏id设置appid，如果是7开头的7位id，以原值传递
	 */
	public void setAppGameId(int gameID) {
		// Ids 7000000 to 7999999 pass through unchanged, and 10000 becomes 3003 or 3001 by the
		// aggregation switch. Other ids get a 188 prefix zero-padded to seven digits below 10000:
		// 5 gives 1880005, 45 gives 1880045, 1234 gives 1881234, and 12345 gives 18812345.
		if (gameID >= 7000000 && gameID < 8000000) {
			setAppId("" + gameID);
		} else if(gameID == 10000){
			// 开启游戏聚合时使用3003，否则使用3001
			if(GameAggregationUtil.isOpenGameAggregation()){
				setAppId("" + 3003);
			}else{
				setAppId("" + 3001);
			}
		} else {
			if (gameID >= 1000) {
				setAppId("188" + gameID);
			} else if (gameID >= 100) {
				setAppId("1880" + gameID);
			} else if (gameID >= 10){
				setAppId("18800" + gameID);
			} else {
				setAppId("188000" + gameID);
			}
		}
	}
	
	/**
	 * 仅支付平台专用，如果为CT108游戏，用getGameId获取
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	/**
	 * 根据gameid转换appid, 如果是聚合渠道，将返回3003
	 */
	public String getGameAppID(){
		// Same mapping as setAppGameId, applied to gameId; while gameId is still 0 the result is
		// 1880000.
		if (gameId >= 7000000 && gameId < 8000000) {
			return gameId+"";
		} else if(gameId == 10000){
			if(GameAggregationUtil.isOpenGameAggregation()){
				return "3003";
			}else{
				return "3001";
			}
		} else if (gameId >= 1000) {
			return "188" + gameId;
		} else if (gameId >= 100) {
			return "1880" + gameId;
		} else if(gameId >= 10){
			return "18800" + gameId;
		} else {
			return "188000" + gameId;
		}
	}
	
	/**
	 * 接入游戏的App Code
	 */
	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public int getGroupId() {
		return groupId;
	}

	/**
	 * 接入方为TCY三方网页游戏时需要传入66
	 */
	public void setGroupId(int groupId) {
		this.groupId = groupId;
		// 如果游戏方没有手动设置groupid，默认groupid=6
		if(this.groupId == 0){
			this.groupId = 6;
		}
	}

	public void setGameActivity(String gameActivity) {
		this.gameActivity = gameActivity;
	}

	public String getGameActivity() {
		return gameActivity;
	}

	/**
	 * 内部使用，不需要理会
	 */
	public void setOsName(int osName) {
		this.osName = osName;
	}

	/**
	 * 内部使用，不需要理会
	 */
	public int getOsName() {
		return osName;
	}
	
	
	/**
	 * 根据渠道包，返回支付平台appid
	 */
	public int getPayPlatformId() {
		// Depends only on groupId: 66 gives 3001, any other value gives 188.
		if (groupId == TYPE_TCYAPP) {
			return 3001;
		} else {
			return 188;
		}
	}
	
	/**
	 * ClientInfo中的PkgType
	 */
	public int getPackageType() {
		// Aggregation mode comes first and gives 1000. Otherwise group 66 gives 110 unless gameId
		// is 10000, and every other case gives 100.
		if(GameAggregationUtil.isOpenGameAggregation()){
			return 1000;
		}
		if (groupId == TYPE_TCYAPP && gameId != 10000) {
			return 110;
		} else {
			return 100;
		}
	}
	
	public void setGameAggregationCode(String gameAggregationCode){
		this.gameAggregationCode = gameAggregationCode;
	}
	
	/**
	 * 获取gameaggregationcode
	 */
	public String getGameAggregationCode() {
		return gameAggregationCode;
	}
	
	/**
	 * 获取合作渠道，与appid对应
	 */
	public String getCooperateWayId(){
		// Follows the last setAppId or setAppGameId call: an appId of 3001 or 3003 gives 100002,
		// anything else, null included, gives 100001.
		if("3003".equals(getAppId())||"3001".equals(getAppId())){
			return "100002";
		}else{
			return "100001";
		}
	}
	
	/**
	 * 获取合作渠道，与appid对应
	 */
	public int getPlatCooperateWayId(){
		// Integer form of getCooperateWayId, with the same rule.
		if("3003".equals(getAppId())||"3001".equals(getAppId())){
			return 100002;
		}else{
			return 100001;
		}
	}
	
	public boolean isTcyApp(){
		return groupId==66;
	}
}
