/*
 * String and int constants shared by the http package. Most are JSON field names read from or sent
 * to the servers. Some are keys of the HashMap passed to MCallBack. A few are plain numeric codes.
 * JsonParseUtils brings them all in with a static import.
 */
package com.ct108.tcysdk.http;

public class ProtocalKey {

	public static final String Source="Source";
	public static final String SourceName="SourceName";
	public static final String SendName="SendName";
	public static final String SendId="SendId";
	public static final String receviceid="receviceid";
	public static final String NewMessage="NewMessage";
	public static final String OS = "os";
	public static final String IS_SEND_CHATMESSAGE = "isSendChatMessage";
	
	
	/**
	 * These two values are plain int constants, not JSON keys.
	 */
	public static final int TCYAPP = 0;
	public static final int TCYGAME =1;
	
	/**
	 * FriendData is a map key used by getExcuteInviteResult for the converted friend, not a server
	 * field.
	 */
	public static final String FriendData="FriendData";
	public static final String inviteinfo="inviteinfo";
	public static final String UNREADMESSAGESCOUNT="unReadMessagesCount";
	public static final String UNREADINVITECOUNT="unReadInviteCount";
	
	//服务器配置参数
	public static final String GAMECODE = "GameCode";
	public static final String THROUGHDATA = "ThroughData";
	
	/**
	 * Data is package-private, unlike most keys here, so it is visible only inside
	 * com.ct108.tcysdk.http.
	 */
	static final String Data = "Data";
	/**
	 * Same value as the "6" SystemType header string that JsonRequsetWithBasicHeader sends, though
	 * that header uses a literal rather than this constant.
	 */
	public static final int ANDROID = 6;

	public static final String Authorization = "Authorization";
	/**
	 * FromAppID and FromAppId differ only in case; JSON keys are case-sensitive, so the two are
	 * distinct keys.
	 */
	public static final String FromAppID = "FromAppID";
	public static final String FriendId = "FriendId";	
	public static final String FromAppId = "FromAppId";
	public static final String FromAppName = "FromAppName";
	public static final String OnAppName = "OnAppName";
	public static final String AppID = "AppID";
	public static final String SystemType = "SystemType";
	public static final String ClientVersion = "ClientVersion";
	/**
	 * PendingAuditShow, UserPortraitInfo and UserPortraitInfos serve both as the server field name
	 * and as the callback map key.
	 */
	public static final String PendingAuditShow = "PendingAuditShow";
	public static final String UserPortraitInfo = "UserPortraitInfo";
	public static final String UserPortraitInfos = "UserPortraitInfos";
	public static final String key = "key";
	public static final String PortraitKey = "PortraitKey";
	public static final String PortraitUrl = "PortraitUrl";
	/**
	 * JSONOBJECT and IMTOKEN are only callback map keys, used by getResult and getImToken.
	 */
	public static final String JSONOBJECT = "jsonobject";
	public static final String IMTOKEN = "imtoken";
	/**
	 * getRecentlyGameInfo reads Status and expects 1, while every other parser reads StatusCode
	 * and expects 0.
	 */
	public static final String Status = "Status";
	public static final String StatusCode = "StatusCode";
	public static final String Message = "Message";
	/**
	 * Lower-case timespan is the field that invite and friend list replies carry; TIMESPAN below
	 * is the distinct key "TimeSpan".
	 */
	public static final String timespan = "timespan";
	public static final String FriendName = "FriendName";
	public static final String UpdateTimestamp = "UpdateTimestamp";
	public static final String list = "list";
	public static final String AddState = "AddState";
	public static final String DeleteState = "DeleteState";
	public static final String FriendListTimespan = "FriendListTimespan";
	public static final String InviteListTimespan = "InviteListTimespan";
	/**
	 * RecentlyGameInfo and UserDataBySearch are the map keys under which the parsed lists are
	 * returned.
	 */
	public static final String RecentlyGameInfo = "RecentlyGameInfo";


	public static final String UserDataBySearch = "UserDataBySearch";
	public static final String UserName = "UserName";
	/**
	 * The constant name is lower-case but the value is "IsFriend", so match the value, not the
	 * name, when reading server JSON.
	 */
	public static final String isFriend = "IsFriend";
	public static final String TreasureLevel = "TreasureLevel";
	public static final String Score = "Score";
	public static final String Lname = "Lname";
	public static final String Sex = "Sex";
	public static final String GType = "GType";
	public static final String Remark = "Remark";
	public static final String AccessToken = "AccessToken";
	public static final String Way = "Way";
	/**
	 * UserID and UserId are separate keys that differ only in case.
	 */
	public static final String UserID = "UserID";
	public static final String State = "State";
	public static final String InviteInfo = "InviteInfo";
	public static final String UserId = "UserId";	
	public static final String Gcode = "Gcode";
	public static final String Count = "Count";
	public static final String Win = "Win";
	public static final String Standoff = "Standoff";
	public static final String Loss = "Loss";
	public static final String Deposit = "Deposit";
	public static final String GID = "GID";
	public static final String GName = "GName";
	public static final String CreateTime = "CreateTime";
	public static final String PortraitStatus = "PortraitStatus";
	public static final String UserIDs = "UserIDs";
	public static final String ISREAD="isRead";
	public static final String isDeleted="isDeleted";
	public static final String TIMESPAN = "TimeSpan";
    public static final String UserPoiInfo = "UserPoiInfo";
	


}
