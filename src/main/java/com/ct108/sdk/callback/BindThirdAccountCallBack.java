/*
 * Bind callback: success gets a ThirdUserInfo, and failure comes through the inherited onFaile.
 */
package com.ct108.sdk.callback;

import com.ct108.sdk.bean.ThirdUserInfo;

public interface BindThirdAccountCallBack extends OtherEventCallBack{
	public void onSuccess(ThirdUserInfo info);
}
