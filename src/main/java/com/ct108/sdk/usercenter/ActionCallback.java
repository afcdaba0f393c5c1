/*
 * Gives integer codes to user-account actions and declares one callback that receives a request
 * code, a result code and an info string. The values do not follow declaration order: Register is
 * 10 and VERIFY_HADBIND_MOBILE is 14. Code that switches on them should use the named constants
 * rather than ranges.
 */
package com.ct108.sdk.usercenter;

public interface ActionCallback {
	
	public static final int Login = 1;
	public static final int Register = 10;
	public static final int Modify_sex = 2;
	public static final int Modify_name = 3;
	public static final int Modify_passwordbypassword = 4;
	public static final int Modify_passwordbyphone = 5;
	public static final int Modify_passwordbyHI = 6;
	public static final int BIND_PHONE = 7;
	public static final int Unbind_phone = 8;
	public static final int Send_sms = 9;
	public static final int VERIFY_HADBIND_MOBILE = 14;
	
	public static final int Update_Area = 17;
	
	public static final int Click_CustomerService = 11;

	public static final int Open_MobileLogin = 12;

	public static final int Modify_MobileLogin = 13;

	public static final int Cancel_MobileLogin = 15;

	public static final int Update_Birthday = 16;

	public static final int MODIFY_PASSWORD = 18;
	
	public static final int COMPLETE_ACCOUNT_INFO_SUCCEED = 19;
	public static final int COMPLETE_ACCOUNT_INFO_FAILED = 20;
	public static final int COMPLETE_ACCOUNT_INFO_CANCELLED = 21;
	public static final int SILENT_LOGIN = 22;

	/**
	 * requestCode carries one of the constants above, and resultCode and info describe the outcome
	 * of that action.
	 */
	public void onCompleted(int requestCode, int resultCode, String info);

}
