/*
 * Holds the outcome of a third-party login in one lazily created, process-wide instance.
 * setThirdLoginData copies the following values from a result map into in-memory fields: tokens,
 * open ID, expiry, partner app ID, optional union ID and user type. These fields last only as long
 * as the instance. The QQ open ID and access token go instead through a shared-preferences helper,
 * so their getters read the stored value on each call rather than a field.
 */
package com.ct108.sdk.identity.ThirdLogin;

import com.ct108.sdk.CT108SDKManager;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

import java.util.HashMap;

public class ThirdLoginData {

	private static ThirdLoginData mInstance;
	private int userType;
	private String openID;
	private String accessToken;
	private String refreshToken;
	private String tokenExpires;
	private String partnerAppID;
	private String unionID;
    /**
     * These two fields hold the preference keys under which the QQ values are stored, not the
     * values themselves.
     */
    private String qqOpenID = "qq_open_id";
    private String qqAccessToken = "qq_access_token";

    private CtSharedPreferencesHelper mSharedPreferences;

	private ThirdLoginData(){
        CT108SDKManager.getInstance().getApplicationContext();
        // The QQ values live in their own named preference store, separate from the in-memory
        // fields above.
        mSharedPreferences = new CtSharedPreferencesHelper("ct_thirdlogindata_qq", 4);
    }

    public String getQqOpenID() {
        // Returns an empty string when no QQ open ID has been stored yet.
        return mSharedPreferences.getStringValue(qqOpenID, "");
    }

    public void setQqOpenID(String openId) {
        mSharedPreferences.setStringValue(qqOpenID, openId);
    }

    public String getQqAccessToken() {
        // Returns an empty string when no QQ access token has been stored yet.
        return mSharedPreferences.getStringValue(qqAccessToken, "");
    }

    public void setQqAccessToken(String accessToken) {
        mSharedPreferences.setStringValue(qqAccessToken, accessToken);
    }

	public static ThirdLoginData getInstance(){		
		if(mInstance == null)
			mInstance = new ThirdLoginData();
		return mInstance;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getOpenID() {
		return openID;
	}

	public void setOpenID(String openID) {
		this.openID = openID;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getTokenExpires() {
		return tokenExpires;
	}

	public void setTokenExpires(String tokenExpires) {
		this.tokenExpires = tokenExpires;
	}

	public String getPartnerAppID() {
		return partnerAppID;
	}

	public void setPartnerAppID(String partnerAppID) {
		this.partnerAppID = partnerAppID;
	}

	public String getUnionID() {
		return unionID;
	}

	public void setUnionID(String unionID) {
		this.unionID = unionID;
	}

	/**
	 * Every key except UnionID must be present and non-null, or toString throws
	 * NullPointerException. UserType must hold an Integer, or the cast throws ClassCastException.
	 * Fields assigned before such a throw keep their new values.
	 */
	public void setThirdLoginData(HashMap<String, Object> data) {
		this.accessToken = data.get("AccessToken").toString();
		this.refreshToken = data.get("RefreshToken").toString();
		this.openID = data.get("OpenID").toString();
		this.tokenExpires = data.get("TokenExpires").toString();
		this.partnerAppID = data.get("PartnerAppID").toString();
		// When UnionID is absent, the union ID from an earlier call is kept rather than cleared.
		if(data.containsKey("UnionID")){
			this.unionID = data.get("UnionID").toString();
		}
		this.userType = (Integer)data.get("UserType");
	}

}
