package com.uc108.mobile.ctdatareporter.action;

import com.uc108.mobile.ctdatareporter.action.base.ActionBase;
import com.uc108.mobile.ctdatareporter.http.RequestUrl;
import com.uc108.mobile.ctdatareporter.listener.UploadMessageListener;
import com.uc108.mobile.ctdatareporter.model.RegisterData;

/**
 * Register upload: sends RegisterData through ActionBase under RequestUrl.REGISTER_CODE. The
 * listener goes to ActionBase as given.
 */
public class ActionUploadRegisterMessage extends ActionBase {

	public ActionUploadRegisterMessage(UploadMessageListener uploadMessageListener) {
		super(uploadMessageListener);
	}

	/**
	 * 上报注册信息
	 */
	public void uploadMessage(RegisterData registerData) {
		uploadMessage(registerData, RequestUrl.REGISTER_CODE);
	}
}
