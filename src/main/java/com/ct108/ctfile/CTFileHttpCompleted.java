/*
 * Result callback for one CTFileHttpUtils request, invoked on its background thread.
 */
package com.ct108.ctfile;

public interface CTFileHttpCompleted {
	void onSuccessed(String result);
	void onFailed(String errMessage);
}
