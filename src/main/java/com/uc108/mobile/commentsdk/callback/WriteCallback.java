/*
 * Contract for reporting the outcome of a write: implementers receive onSuccess, or onError with
 * one of the numeric codes below and a message.
 */
package com.uc108.mobile.commentsdk.callback;

public abstract class WriteCallback {

	public static final int WRITEFILE_ERROR = 1;
	public static final int OUTOF_FILELENGTH = 2;
	public static final int NULLOBJECT = 3;
	public static final int STRINGCHANGETOBYTES_ERROR = 4;
	public static final int FILENOTEXISTS = 5;
	public static final int NULLSTRINGERROR = 6;

	public abstract void onSuccess();

	/**
	 * The error argument is expected to be one of the constants above, from 1 to 6; msg carries
	 * the detail text.
	 */
	public abstract void onError(int error, String msg);
}
