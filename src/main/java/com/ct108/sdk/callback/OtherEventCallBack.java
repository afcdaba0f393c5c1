/*
 * Failure half, an error code plus a description, shared by the callbacks that extend it.
 */
package com.ct108.sdk.callback;

public interface OtherEventCallBack {
	public abstract void onFaile(int errorCode, String errorDesc);
}
