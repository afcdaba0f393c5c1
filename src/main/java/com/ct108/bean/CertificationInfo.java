/*
 * Holds six real-name verification flags, each false until set: whether to show the verification
 * dialog after login or before payment, whether that dialog may be closed at each point, and
 * whether the user's own default real-name details are shown at each point. It is a plain mutable
 * bean with no validation or logic, so callers read and write each flag through its is/set pair.
 */
package com.ct108.bean;

//实名认证配置
public class CertificationInfo {
	boolean isShowRealNameDialogBeforePay=false;//true:支付前调用
	boolean isShowRealNameDialogAfterLogin=false;//true:登录后调用
	boolean isAllowCloseAfterLogin=false;//true:可以关闭
	/**
	 * Capitalized unlike its siblings; isAllowCloseBeforePay and setAllowCloseBeforePay are the
	 * accessors that reach it.
	 */
	boolean IsAllowCloseBeforePay=false;//true:可以关闭
	boolean isAllowDefaultAfterLogin=false;//true:登录后显示用户指定的实名里
	boolean isAllowDefaultBeforePay=false;//true:支付前显示用户指定的实名里
	
	public CertificationInfo(){
		
		}

	public boolean isAllowDefaultAfterLogin() {
		return isAllowDefaultAfterLogin;
	}

	public void setAllowDefaultAfterLogin(boolean isAllowDefaultAfterLogin) {
		this.isAllowDefaultAfterLogin = isAllowDefaultAfterLogin;
	}

	public boolean isAllowDefaultBeforePay() {
		return isAllowDefaultBeforePay;
	}

	public void setAllowDefaultBeforePay(boolean isAllowDefaultBeforePay) {
		this.isAllowDefaultBeforePay = isAllowDefaultBeforePay;
	}

	public boolean isAllowCloseAfterLogin() {
		return isAllowCloseAfterLogin;
	}

	public void setAllowCloseAfterLogin(boolean isAllowCloseAfterLogin) {
		this.isAllowCloseAfterLogin = isAllowCloseAfterLogin;
	}

	public boolean isAllowCloseBeforePay() {
		return IsAllowCloseBeforePay;
	}

	public void setAllowCloseBeforePay(boolean isAllowCloseBeforePay) {
		IsAllowCloseBeforePay = isAllowCloseBeforePay;
	}

	public boolean isShowRealNameDialogBeforePay() {
		return isShowRealNameDialogBeforePay;
	}

	public void setShowRealNameDialogBeforePay(
			boolean isShowRealNameDialogBeforePay) {
		this.isShowRealNameDialogBeforePay = isShowRealNameDialogBeforePay;
	}

	public boolean isShowRealNameDialogAfterLogin() {
		return isShowRealNameDialogAfterLogin;
	}

	public void setShowRealNameDialogAfterLogin(
			boolean isShowRealNameDialogAfterLogin) {
		this.isShowRealNameDialogAfterLogin = isShowRealNameDialogAfterLogin;
	}

}
