/*
 * Callback that reports, through one boolean, whether an image load succeeded.
 */
package com.uc108.mobile.api.hallhome;

public interface OnImageLoadResult {
	void onFinish(boolean isSuccess);
}
