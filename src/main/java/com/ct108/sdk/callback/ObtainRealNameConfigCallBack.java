/*
 * Delivers a RealNameConfigInfo, or an error code and description on failure.
 */
package com.ct108.sdk.callback;

import com.ct108.bean.RealNameConfigInfo;

public interface ObtainRealNameConfigCallBack {
	public void onSuccess(RealNameConfigInfo info);
	public void onFailed(int errorCode, String errorDesc);
}
