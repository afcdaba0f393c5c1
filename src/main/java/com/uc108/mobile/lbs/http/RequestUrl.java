package com.uc108.mobile.lbs.http;

import com.ct108.sdk.CT108SDKManager;

/**
 * 
 * 自定义与服务器通信的接口
 *
 */
public class RequestUrl {

	// 按SDK配置的环境选择服务地址
	public static final String LBS_URL = CT108SDKManager.getInstance().getConfigurator().getEnvironment() == 2
			? "http://lbsapi.primary.example:2505/"
			: CT108SDKManager.getInstance().getConfigurator().getEnvironment() == 0
			? "http://lbsapi.primary.example/"
			: "http://lbsapi.staging.example:1505/";

	
	/**
	 * 更新地理位置（只使用lat，lng）
	 */
	public static final String UPDATE_POSITION = "geo/updateposition";
	/**
	 * 更新地理位置信息（包含地址信息）
	 */
	public static final String UPDATE_POSITIONINFO = "geo/updatepositioninfo";
	/**
	 * 获取本人位置信息
	 */
	public static final String GET_POSITION = "geo/getposition";
	/**
	 * 获取他人地理位置信息
	 */
	public static final String GET_USERPOSITION = "geo/getuserposition";
	/**
	 * 搜索附近用户
	 */
	public static final String SEARCH_NEAR = "geo/searchnear";
}
