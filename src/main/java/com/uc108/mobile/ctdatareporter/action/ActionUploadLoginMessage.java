package com.uc108.mobile.ctdatareporter.action;

import com.uc108.mobile.ctdatareporter.action.base.ActionBase;
import com.uc108.mobile.ctdatareporter.http.RequestUrl;
import com.uc108.mobile.ctdatareporter.listener.UploadMessageListener;
import com.uc108.mobile.ctdatareporter.model.LoginData;

/**
 * Login upload: sends LoginData through ActionBase under RequestUrl.LOGIN_CODE. The listener goes
 * to ActionBase as given.
 */
public class ActionUploadLoginMessage extends ActionBase {

	public ActionUploadLoginMessage(UploadMessageListener uploadMessageListener) {
		super(uploadMessageListener);
	}

	/**
	 * 上报登录信息
	 */
	public void uploadMessage(LoginData loginData) {
		uploadMessage(loginData, RequestUrl.LOGIN_CODE);
	}
}
