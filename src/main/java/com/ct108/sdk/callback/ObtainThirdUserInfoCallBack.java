/*
 * Delivers a ThirdUserInfo on success; failure arrives through the inherited onFaile.
 */
package com.ct108.sdk.callback;

import com.ct108.sdk.bean.ThirdUserInfo;

public interface ObtainThirdUserInfoCallBack extends OtherEventCallBack {
	public void onSuccess(ThirdUserInfo info);
}
