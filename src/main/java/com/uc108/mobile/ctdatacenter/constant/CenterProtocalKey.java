/*
 * String keys that name protocol fields for the data-center code. UserDataCenter uses USERID and
 * REGISTER_TYPE as the keys of the extra-info map it sends with a registration event, and
 * AppDataCenter looks up FROMAPPID in the app's ext-info map.
 */
package com.uc108.mobile.ctdatacenter.constant;

//定义常用的key值
public class CenterProtocalKey {
	public static final String AppID = "AppID";
	public static final String CHANNEL_ID = "ChannelID";
	public static final String AGENT_GROUP_ID = "AgentGroupID";

	// 登陆，注册会用到的参数
	public static final String FROMAPPID = "FromAppId";

	public static final String IMSIID = "ImsiID";

	public static final String IMEIID = "ImeiID";

	public static final String SIMSERIALNO = "SimSerialNO";

	public static final String WIFIID = "WifiID";

	public static final String RECOMMENDERID = "RecommenderID";
	public static final String SYSTEMID = "SystemID";
	public static final String DATA = "Data";
	public static final String MESSAGE = "Message";
	public static final String STATUSCODE = "StatusCode";
	public static final String USERID = "UserID";

	/**
	 * Unlike most keys here, TYPE, RESULT and REGISTER_TYPE are lowercase, and map lookups are
	 * case-sensitive, so the exact spelling of each value matters.
	 */
	public static final String TYPE = "type";

	// 返回结果键值
	public static final String RESULT = "result";

	public static final String USERIP = "UserIP";

	public static final String HARD_ID = "HardID";

	public static final String MOBILEHARDINFO = "MobileHardInfo";
	
	//第三方登陆用户注册--运营统计字段
	public static final String REGISTER_TYPE = "registerType";
	
	public static final String THIRD_LOGIN_REGISTER = "thirdLoginRegister";

}
