/*
 * Holds the SDK's shared state in static fields and reads the current user's identity from the
 * profile and identity singletons. initData runs the setup sequence: it opens the user database
 * under the user ID, loads the friend list, starts or confirms the chat login, requests invite and
 * portrait data, and then replaces the dialog list. Portrait and position data are stored in
 * UserDataCenter, not in this class.
 */
package com.ct108.tcysdk.data;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.action.ActionGetInviteList;
import com.ct108.tcysdk.action.ActionGetPortraitInfo;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.ct108.tcysdk.database.FriendlistOperator;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.sns.BeldaRoUser;
import com.ct108.tcysdk.sns.SnsBase;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.databasemanager.UserDaoSupportImpl;
import com.uc108.mobile.lbs.PositionData;

import java.util.ArrayList;
import java.util.List;

public class GlobalData {

	public static int			PendingAuditShow	= PortraitData.PEDINGAUDITSHOW;
	public static List<FriendData> friendlist = null;
	public static boolean islogined = false;//是否已经登陆成功，判断SDK是否已经正常工作。
	public static boolean issnslogined = false;//是否已经登录成功，判断是否以该用户身份登录过登陆聊天
	public static boolean isgetFriendAgreeMsgAndgetFirstMsg = false;//表示登陆过后有请求过拉取未读好友同意消息和未读聊天列表
	public static final String IS_NOT_FRIEND_STRING = "你与他已经不是好友关系了，需要重新验证通过后才能互发消息。";
	public static final String IS_NOT_FRIEND_STRING_SHOW = "你与他已经不是好友关系了，需要重新验证通过后才能互发消息。";
	public static List<DialogBase> dialogBaseList = null;
	//用来计算sdkgen已弹出的dialog数量
	public static int numSDKDialog=0;
	
	public static class UserBasicInfo
	{
		/**
		 * Returns 0 when the app ID is null. An empty or non-numeric string throws
		 * NumberFormatException from parseInt.
		 */
		static int getAppID()
		{
			String strid = CT108SDKManager.getInstance().getAppInfo().getAppId();
			int appId = 0;
			if(strid != null){
			   appId = Integer.parseInt(strid);
			}
			return appId;
		}	
		

		/**
		 * Both null and "" map to 0. Any other non-numeric value throws NumberFormatException.
		 */
		public static int getGameAppID(){
			String strid = CT108SDKManager.getInstance().getAppInfo().getGameAppID();
			int gameAppId = 0;
			if(strid != null && !strid.equals("")){
				gameAppId = Integer.parseInt(strid);
			}
			return gameAppId;
		}

		public static int getUserID()
		{
			return ProfileManager.getInstance().getUserProfile().getUserId();

		}

		public static String getUserName()
		{
			return ProfileManager.getInstance().getUserProfile().getUsername();
		}
		
		public static int getSex()
		{
			return ProfileManager.getInstance().getUserProfile().getGender();
		}
		


		static String getAccessToken()
		{
			return IdentityManager.getInstance().getUserIdentity().getAccessToken();
		}


		/**
		 * 返回处理鉴权需要的头
		 */
		public static String getAuthorization()
		{
			// For example, user 5, app 12 and token abc give "CtUserAuth
			// UserID=5&AppID=12&AccessToken=abc".
			return "CtUserAuth" + " UserID=" + getUserID()
					+ "&AppID=" + getAppID()
					+ "&AccessToken=" + getAccessToken();
		}
	}
	
	/**
	 * Returns a new empty list before initData has loaded friends.
	 */
	public static ArrayList<FriendData> getCopyFriendList()
	{
		if(friendlist == null)
		{
			return new ArrayList<FriendData>();
		}
		
		// The cast requires friendlist to be an ArrayList, or it throws ClassCastException. clone
		// makes a shallow copy, so callers can add or remove entries without changing the shared
		// list, but the FriendData objects themselves are shared.
		return (ArrayList<FriendData>) ((ArrayList<FriendData>) friendlist).clone();
	}
	
	public static void setMyPortraitData(PortraitData data){
		PortraitData dataTemp = UserDataCenter.getInstance().getPortraitData();
		if(dataTemp == null){
			UserDataCenter.getInstance().setPortraitData(data);
		}else{
			dataTemp.portraiturl = data.portraiturl;
			dataTemp.portraitkey = data.portraitkey;
			UserDataCenter.getInstance().setPortraitData(dataTemp);
		}
	}
	
	public static PortraitData getMyPortraitData(){
		return UserDataCenter.getInstance().getPortraitData();
	}
	
	public static void setMyPositionData(PositionData data){
		UserDataCenter.getInstance().setPositionData(data);
	}
	
	public static PositionData getMyPositionData(){
		return UserDataCenter.getInstance().getPositionData();
	}

	public static void initData(){

		int userId = ProfileManager.getInstance().getUserProfile()
				.getUserId();
		UserDaoSupportImpl.getInstance().init(""+userId);
		
		String chatUserId = BeldaRoUser.getCurrentUserId();
		// If the chat session belongs to a different user, the flag is cleared so that a fresh
		// chat login is attempted below.
		if(null != chatUserId && !chatUserId.equals(""+userId)){
			issnslogined = false;
		}
		
		friendlist = FriendlistOperator.getAllFriendData();
		if(friendlist == null)
			friendlist = new ArrayList<FriendData>();
		
		if(!GlobalData.issnslogined){
			
			//尝试自动登录聊天
			SnsBase.snsLogin();
			
		}else{
			// If already logged in to chat, success code 1 is reported directly instead of logging
			// in again.
			TcysdkListenerWrapper.onCallback(1, "登陆成功", null);
		}
		
		getAllData();
		
		// Each init replaces the list with an empty one, dropping any dialogs tracked before.
		dialogBaseList = new ArrayList<DialogBase>();
		
	}
	
	private static void getAllData(){
		new ActionGetInviteList().getInviteList();
		new ActionGetPortraitInfo().getPortraitInfo(null);
	}
	
	public static String getLastInviteDataName()
	{
		return GlobalDataOperator.getLastInviteDataName();
	}

}
