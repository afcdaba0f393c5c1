/*
 * Reports whether an account is bound; failure arrives through the inherited onFaile.
 */
package com.ct108.sdk.callback;

public interface IsBindThirdAccountCallBack extends OtherEventCallBack {
	public void onSuccess(boolean isBind);
}
