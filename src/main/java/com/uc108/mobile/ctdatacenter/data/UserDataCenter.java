/*
 * Facade over ProfileManager's user, identity and social profiles. Every setter first writes the
 * value into ProfileManager, then fires the matching UserConstant code through
 * UserDataChangeListenerWrapper, so listeners see the new value when they call a getter. Getters
 * read straight through and fire nothing. The class keeps no user data of its own.
 */
package com.uc108.mobile.ctdatacenter.data;

import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.usercenter.UserArea;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.uc108.mobile.ctdatacenter.constant.CenterProtocalKey;
import com.uc108.mobile.ctdatacenter.constant.RegisterType;
import com.uc108.mobile.ctdatacenter.constant.UserConstant;
import com.uc108.mobile.ctdatacenter.listener.UserDataChangeListenerWrapper;
import com.uc108.mobile.lbs.PositionData;

import java.util.HashMap;
import java.util.Map;

public class UserDataCenter {
	private static UserDataCenter instance;

	public static UserDataCenter getInstance() {
		if (instance == null) {
			instance = new UserDataCenter();
		}
		return instance;
	}

	/**
	 * Drops the singleton, and the next getInstance call makes a new one. No user data is lost,
	 * because all of it lives in ProfileManager.
	 */
	public static void clear(){
		instance = null;
	}
	
	private UserDataCenter() {

	}

	/**
	 * Clears the stored portrait before notifying, so listeners that react to CHANGE_LOGIN_DATA
	 * find no portrait left over from the previous account.
	 */
	public void noticeLoginEvent(){
		ProfileManager.getInstance().getSocialProfile().setPortraitData(null);
		UserDataChangeListenerWrapper.onEvent(UserConstant.CHANGE_LOGIN_DATA,null,null);
	}

	public void setUserName(String userName) {
		ProfileManager.getInstance().getUserProfile().setUsername(userName);
		UserDataChangeListenerWrapper.onEvent(UserConstant.CHANGE_USER_NAME,null,null);
	}

	/**
	 * Unlike the other events, this one carries data: the map holds the user ID, boxed as an
	 * Integer, under "UserID" and the RegisterType enum under "registerType". No profile value is
	 * written.
	 */
	public void noticeRegisterEvent(RegisterType registerType,int userID){
		Map<String,Object> extraInfo=new HashMap<String,Object>();
		extraInfo.put(CenterProtocalKey.USERID,userID);
		extraInfo.put(CenterProtocalKey.REGISTER_TYPE,registerType);
		UserDataChangeListenerWrapper.onEvent(UserConstant.REGISTER_COMPLETED,null,extraInfo);
	}

	public void setSex(int sex) {
		ProfileManager.getInstance().getUserProfile().setGender(sex);
		UserDataChangeListenerWrapper.onEvent(UserConstant.CHANGE_SEX,null,null);
	}

	public void setBirthday(String birthday) {
		ProfileManager.getInstance().getUserProfile().setBirthday(birthday);
		UserDataChangeListenerWrapper.onEvent(UserConstant.CHANGE_BIRTHDAY,null,null);
	}

	public void setArea(UserArea area) {
		ProfileManager.getInstance().getUserProfile().setUserArea(area);
		UserDataChangeListenerWrapper.onEvent(UserConstant.CHANGE_AREA,null,null);
	}

	public void setPortraitData(PortraitData portraitData){
		ProfileManager.getInstance().getSocialProfile().setPortraitData(portraitData);
		UserDataChangeListenerWrapper.onEvent(UserConstant.CHANGE_PORTRAITDATA,null,null);
	}

	public void setPositionData(PositionData positionData){
		ProfileManager.getInstance().getSocialProfile().setPositionData(positionData);
		UserDataChangeListenerWrapper.onEvent(UserConstant.CHANGE_POSITIONDATA,null,null);
	}

	/**
	 * Reads from the user profile on every call. A value set through noticeRegisterEvent is not
	 * stored here, so it appears only if the profile itself is updated.
	 */
	public int getUserID() {
		return ProfileManager.getInstance().getUserProfile().getUserId() ;
	}

	public String getUserName() {
		return ProfileManager.getInstance().getUserProfile().getUsername();
	}

	public String getNickName(){
		return ProfileManager.getInstance().getUserProfile().getNickName();
	}

	public int getSex() {
		return ProfileManager.getInstance().getUserProfile().getGender();
	}

	public String getBirthday() {
		return ProfileManager.getInstance().getUserProfile().getBirthday();
	}

	public UserArea getUserArea() {
		return ProfileManager.getInstance().getUserProfile().getUserArea();
	}

	public String getAccessToken() {
		return ProfileManager.getInstance().getUserIdentity().getAccessToken();
	}

	/**
	 * Read from the user profile, while the access token itself comes from the user identity.
	 */
	public String getExpiredTimestamp() {
		return ProfileManager.getInstance().getUserProfile().getExpiredTimestamp();
	}

	/**
	 * Token lookup for a given game ID, which may differ from the current app's game ID.
	 */
	public String getAccessTokenByGameID(int GameID) {
		return ProfileManager.getInstance().getUserIdentity().getAccessTokenByGameID(GameID);
	}

	public PortraitData getPortraitData(){
		return ProfileManager.getInstance().getSocialProfile().getPortraitData();
	}
	
	public PositionData getPositionData(){
		return ProfileManager.getInstance().getSocialProfile().getPositionData();
	}

	public String getAccount() {
		return ProfileManager.getInstance().getUserProfile().getAccount();
	}

	public String getDcUniqueCode() {
		return ProfileManager.getInstance().getUserProfile().getDcUniqueCode();
	}
}
