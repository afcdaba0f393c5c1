/*
 * Holds third-party binding flags: whether a third-party account is bound and whether one from
 * this app group is bound, plus a partner app ID and a user type. It has only a no-argument
 * constructor, so values are set afterwards, and UserInfoVerifyCallBack receives a list of these
 * objects.
 */
package com.ct108.sdk.bean;

public class ThirdBindInfoBean {
	boolean isBindThirdAccount;
	boolean isBindThisAppGroupThirdAccount;
	String partnerAppID;
	int userType;
	
	public ThirdBindInfoBean() {
		super();
	}
	
	public boolean isBindThirdAccount() {
		return isBindThirdAccount;
	}
	public void setBindThirdAccount(boolean isBindThirdAccount) {
		this.isBindThirdAccount = isBindThirdAccount;
	}
	public boolean isBindThisAppGroupThirdAccount() {
		return isBindThisAppGroupThirdAccount;
	}
	public void setBindThisAppGroupThirdAccount(boolean isBindThisAppGroupThirdAccount) {
		this.isBindThisAppGroupThirdAccount = isBindThisAppGroupThirdAccount;
	}
	
	public String getPartnerAppID() {
		return partnerAppID;
	}
	public void setPartnerAppID(String partnerAppID) {
		this.partnerAppID = partnerAppID;
	}
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	
	
	
}
