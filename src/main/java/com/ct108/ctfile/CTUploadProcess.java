/*
 * Caller's upload callbacks; the shown uploader passes a null file key to onFailed.
 */
package com.ct108.ctfile;

public interface CTUploadProcess {
	public void onUploading(String fileKey,int length,int total);
	public void onFailed(String fileKey,String error);
	public void onSuccessed(String fileKey);
}
