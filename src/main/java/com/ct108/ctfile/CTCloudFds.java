/*
 * Base for cloud file stores: it holds the debug flag and user identity that subclasses read when
 * building requests, and declares the upload and URL-building operations.
 */
package com.ct108.ctfile;

public abstract class CTCloudFds {

	/**
	 * false selects production hosts in CTAliOSSCloudFds; true switches to test hosts.
	 */
	private boolean isDebug=false;
	/**
	 * Stays 0 until set, which CTAliOSSCloudFds treats as no signed-in user.
	 */
	private int	userId;
	private String appId;
	private String userToken;
	
	
	protected boolean isDebug() {
		return isDebug;
	}

	public void setIsDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}
	
	protected int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	protected String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	protected String getUserToken() {
		return userToken;
	}
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	
	/**
	 * Implementations use the folder parameter as the target folder; it must not be null or empty.
	 */
	public abstract void asyncUpload(String filePath,String folder,CTUploadProcess process);//异步上传文件
	public abstract void asyncUploadBytes(final byte[] imgBytes,String suffix,String folder,CTUploadProcess process);//异步上传byteArray
	public abstract String getRemoteFileUrl(String fileKey, int width, int height);	//得到远程引用的url,
	public abstract String getRemoteFileUrl(String fileKey);	//得到远程引用的url,

}
