/*
 * Names of the JSON fields and HTTP headers exchanged with the location server; the request
 * builders and the reply parsers share them, so both sides use the same spelling.
 */
package com.uc108.mobile.lbs.http;

/**
 * 自定义与服务器通信的接口的参数，与参数json的键值对的name等
 *
 */
public class ProtocalKey {

	public static final String Authorization = "Authorization";

	public static final String ClientVersion = "ClientVersion";
	public static final String SystemType = "SystemType";
	public static final String AppID = "AppID";

	/***************
	 * 参数
	 **************/
	public static final String AccessToken = "AccessToken";

	/***************
	 * 公共
	 **************/
	// 接口状态
	public static final String StatusCode = "StatusCode";
	// 接口状态信息
	public static final String Message = "Message";

	/**
	 * Key of the payload object, which the parsers read only after StatusCode is 0.
	 */
	public static final String Data = "Data";
	
	//location req
	public static final String Longitude = "Longitude";
	/**
	 * Coordinates are sent by updatePosition, updatePositionInfo and searchNear.
	 */
	public static final String Latitude = "Latitude";
	/**
	 * The address fields from ProvinceCode to Street are sent only by updatePositionInfo.
	 */
	public static final String ProvinceCode = "ProvinceCode";
	public static final String ProvinceName = "ProvinceName";
	public static final String CityCode = "CityCode";
	public static final String CityName = "CityName";
	public static final String DistrictCode = "DistrictCode";
	public static final String DistrictName = "DistrictName";
	public static final String Township = "Township";
	public static final String Building = "Building";
	public static final String Street = "Street";
	
	//location rel
	public static final String UpdateTimestamp = "UpdateTimestamp";
	/**
	 * Used both as the reply key and as the result map key, where it holds the value built by
	 * Tools.toPositionData.
	 */
	public static final String UserPoiInfo = "UserPoiInfo";
	
	//user info 
	public static final String UserID = "UserID";
	public static final String UserName = "UserName";
	public static final String PortraitUrl = "PortraitUrl";
	public static final String Sex = "Sex";
	/**
	 * 登陆状态信息有误
	 */
	public static final int ACCESSTOKENOVER_CODE = 10003;
	
	/**
	 * 附近的人req
	 */
	public static final String Areatype = "Areatype";
	/**
	 * Areatype, Days and MaxDistance are optional: searchNear sends them only when the caller's
	 * map contains the key.
	 */
	public static final String Days = "Days";
	public static final String MaxDistance = "MaxDistance";
	public static final String PageIndex = "PageIndex";
	public static final String PageSize = "PageSize";
	/**
	 * 附近的人rel
	 */
	public static final String Distance = "Distance";
	/**
	 * RecordCount and UserPoiResultList are read from the searchNear reply's Data object.
	 */
	public static final String RecordCount = "RecordCount";
	public static final String UserPoiResultList = "UserPoiResultList";
}
