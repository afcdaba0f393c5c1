/*
 * Success callback carrying a ThirdUserInfo; failure arrives through the inherited onFaile.
 */
package com.ct108.sdk.callback;

import com.ct108.sdk.bean.ThirdUserInfo;

public interface VerifyThirdInfoCallBack extends OtherEventCallBack {
	public void onSuccess(ThirdUserInfo info);
}
