/*
 * Delivers the list of ThirdBindInfoBean entries, or an error code and description on failure.
 */
package com.ct108.sdk.callback;

import com.ct108.sdk.bean.ThirdBindInfoBean;

import java.util.List;

public interface UserInfoVerifyCallBack {
	public void onSuccess(List<ThirdBindInfoBean> bindInfoList);
	public void onFailed(int errorCode, String errorDesc);
}
