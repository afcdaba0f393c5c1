/*
 * Turns a report model into a JSON body, posts it to a service path, and passes the outcome to an
 * UploadMessageListener. ActionBase is itself the MCallBack for Requests.postMessage, so the
 * network result comes back through onCompleted to the listener given at construction.
 */
package com.uc108.mobile.ctdatareporter.action.base;

import com.uc108.mobile.ctdatareporter.http.ListenerCode;
import com.uc108.mobile.ctdatareporter.http.Requests;
import com.uc108.mobile.ctdatareporter.httpbase.MCallBack;
import com.uc108.mobile.ctdatareporter.listener.UploadMessageListener;
import com.uc108.mobile.ctdatareporter.model.BaseData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionBase implements MCallBack {
	private UploadMessageListener uploadMessageListener;
	public ActionBase(UploadMessageListener uploadMessageListener) {
		this.uploadMessageListener=uploadMessageListener;
	}

	protected void uploadMessage(BaseData baseData,String path)
	{
		JSONObject jsonObject = null;
		try {
			// If toJsonString does not return valid JSON, the listener gets ERROR and no request
			// is sent.
			jsonObject = new JSONObject(baseData.toJsonString());
		} catch (JSONException e) {
			e.printStackTrace();
			uploadMessageListener.onUploadMessageComplete(ListenerCode.ERROR, "json解析失败", null);
			return;
		}
		Requests.postMessage(path,jsonObject,ActionBase.this);
	}

	@Override
	public void onCompleted(int code, String msg, HashMap<String, Object> data) {
		if(uploadMessageListener!=null)
		{
			uploadMessageListener.onUploadMessageComplete(code,msg,data);
		}
	}
}
