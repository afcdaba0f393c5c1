/*
 * Uploads a file path or byte array in two HTTP steps: a signed GET asks the server for an upload
 * URL and file key for a folder and suffix, then a PUT sends the content to that URL. Each step
 * runs on its own CTFileHttpUtils task and reports through callbacks, and the file key from the
 * first step is what the caller's process receives on success. Display URLs for stored keys are
 * built with hosts chosen by the inherited debug flag.
 */
package com.ct108.ctfile;

import it.sauronsoftware.base64.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class CTAliOSSCloudFds extends CTCloudFds {

	@Override
	public void asyncUpload(final String filePath, String folder, final CTUploadProcess process) {
		// Suffix is the text after the last dot: "/a/b.png" gives "png"; a path with no dot yields
		// the whole path, since lastIndexOf returns -1.
		int lastDot = filePath.lastIndexOf(".");
		String suffix = filePath.substring(lastDot+1);
		
		getSignUrlAndFileKey(folder,suffix,new OnSignUrlAndFileKeyListener() {
			@Override
			public void onCompleted(String signUrl,String fileKey) {
				upload(filePath, signUrl, fileKey, process);
			}
		}, process);
	}
	
	//异步上传byteArray
	@Override
	public void asyncUploadBytes(final byte[] imgBytes, String suffix, String folder,
			final CTUploadProcess process) {
		getSignUrlAndFileKey(folder,suffix,new OnSignUrlAndFileKeyListener() {
			@Override
			public void onCompleted(String signUrl,String fileKey) {
				upload(imgBytes, signUrl, fileKey, process);
			}
		}, process);
	}
	
	/**
	 * T is the path String or the byte array; CTFileAliUploadHttpArgument picks how to stream it.
	 */
	private<T> void upload(T file,String signUrl, final String fileKey,final CTUploadProcess process) {
		CTFileAliUploadHttpArgument<T> upArgument = new CTFileAliUploadHttpArgument<T>(file);
		upArgument.setUrl(signUrl);
		upArgument.setHttpCompleted(new CTFileHttpCompleted() {
			@Override
			public void onSuccessed(String result) {
				if(process!=null){
					process.onSuccessed(fileKey);
				}
			}
			@Override
			public void onFailed(String errMessage) {
				if(process!=null){
					process.onFailed(null, errMessage);
				}
			}
		});
		new CTFileHttpUtils<Object>(upArgument).execute(file);
	}
	
	private String getCTServerUrl(String folder,String suffix){
		String result=null;
		String userId=""+getUserId();
		String format=isDebug()?"https://upload-test.example:1505/api/CloudFds/GenerateUploadInfo?folder=%s&suffix=%s&userid=%s":
			"https://upload.example/api/CloudFds/GenerateUploadInfo?folder=%s&suffix=%s&userid=%s";
		// folder already ends in / here, and all three values go into the query unencoded.
		result=String.format(format, folder,suffix,userId);
		
		return result;
	}
	
	private void getSignUrlAndFileKey(String folder,String suffix,final OnSignUrlAndFileKeyListener listener, final CTUploadProcess process){
		// A null or empty folder fails at once with no request sent; otherwise "avatar" becomes
		// "avatar/".
		if(folder==null || folder.isEmpty()){
			if(process!=null){
				process.onFailed(null, "folder must be set value");
			}
			return;
		}else{
			//确保folder以"/"结尾
			if(!folder.endsWith("/")){
				folder+="/";
			}
		}
		
		String baseUrl=getCTServerUrl(folder,suffix);
		String authorization=getAuthSign();
		
		CTAliGetSignHttpArgument getArgument = new CTAliGetSignHttpArgument(authorization);
		getArgument.setUrl(baseUrl);
		getArgument.setHttpCompleted(new CTFileHttpCompleted() {
			
			@Override
			public void onSuccessed(String json) {
				try {
					JSONObject jobject = new JSONObject(json);
					// A nonzero StateCode is a server refusal: its Message goes to
					// process.onFailed and the upload step never starts.
					int state=jobject.getInt("StateCode");
					String message=jobject.getString("Message");
					
					if(state!=0){
						if(process!=null){
							process.onFailed(null, message);
						}
						return;
					}
					
					JSONObject jData=jobject.getJSONObject("Data");
					
					String signUrl=jData.getString("SignUrl");
					String fileKey=jData.getString("Key");
					//最终返回
					if(listener!=null){
						listener.onCompleted(signUrl,fileKey);
					}
				} catch (JSONException e) {
					// A missing StateCode, Message, Data, SignUrl or Key also lands here and is
					// reported as a failure with the parse error text.
					e.printStackTrace();
					if(process!=null){
						process.onFailed(null,e.getLocalizedMessage());
					}
				}
			}
			
			@Override
			public void onFailed(String errMessage) {
				if(process!=null){
					process.onFailed(null, errMessage);
				}
			}
		});
		new CTFileHttpUtils<Void>(getArgument).execute();
	}
	
	/**
	 * With userId 0 the header is empty; otherwise "userId=5&appId=a&userToken=t" is
	 * Base64-encoded and prefixed with the CtUserAuth scheme, so the user id, app id and token
	 * setters must run first.
	 */
	private String getAuthSign(){
		if (getUserId()==0){
			return "";
		}
		String usertoken = getUserToken();

		String content = String.format("userId=%d&appId=%s&userToken=%s",
				getUserId(), getAppId(), usertoken);
		String encodedContent = Base64.encode(content);
		return String.format("CtUserAuth %s", encodedContent);
	}
	
	private interface OnSignUrlAndFileKeyListener {
		void onCompleted(String signUrl,String fileKey);
	}

	@Override
	public String getRemoteFileUrl(String fileKey, int width, int height) {
		String domain=null;
		if(fileKey==null || fileKey.isEmpty()){
			return "error:fileKey must be set value";
		}
		
		if(isDebug()){
			domain="http://images-test.example/";
		}else {
			domain="http://images.example/";
		}
		
		if(width>0 && height>0){
			return String.format("%s%s@!%d-%d", domain,fileKey,width,height);
		}else{
			return String.format("%s%sd", domain,fileKey);
		}
	}

	@Override
	public String getRemoteFileUrl(String fileKey) {
		return getRemoteFileUrl(fileKey, 0, 0);
	}

}
