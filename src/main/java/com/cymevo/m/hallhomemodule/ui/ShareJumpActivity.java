/*
 * Receives a signed VIEW deep link, checks its signature, decodes its base64 JSON payload and acts
 * on its "tid". getJsonObjectFromUrl takes the data and sign values from the first two
 * ampersand-separated parts, URL-decodes them and compares sign with a nested MD5 of the data and
 * a fixed key. dealUriData then decodes the data. tid 1 stores a url and title in static fields
 * and restarts HomeActivity with a flag; any other tid shows an update dialog or defers it through
 * a static flag.
 */
package com.cymevo.m.hallhomemodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.logic.PlaytogetherManager;
import com.cymevo.m.hallhomemodule.logic.PlaytogetherTextUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.hallhome.bean.DeliverUrlBean;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.GlobalApplication;
import com.uc108.mobile.ctdataprocessing.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareJumpActivity extends Activity
{
	public static final String INTENT_KEY_FROM_XIAOYAOYOU = "is_from_xiaoyaoyou";
	private static final String MD5_KEY = "YOUR_MD5_KEY";
	private static final String TID_KEY = "tid";
	private static final String URL_KEY = "url";
	private static final String TITLE_KEY = "title";
	private String mySign;
	private int tid;
	private static final int TID_BIND_XIAOYAOYOU_ACCOUNT = 1;

	/**
	 * These static fields are filled by decodeXiaoyaoyouParams and left for other screens to read
	 * after login.
	 */
	public static boolean needShowH5AfterLogin = false;
	public static String url = null;
	public static String title = "";
	//activity未启动 弹出提示，不是立即弹
	public static boolean needShowDialogNotSupported = false;
	private boolean wait = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		GlobalApplication.setIsDestroyed(false);
		// When either PlaytogetherTextUtils check passes, the link is ignored and the activity
		// closes at once.
		if (PlaytogetherTextUtils.isOurCopyText() || PlaytogetherTextUtils.isRadioText())
		{
			finish();
			return;
		}

		Intent intent = getIntent();
		String action = intent.getAction();
		if (Intent.ACTION_VIEW.equals(action))
		{

			Uri data = intent.getData();// 获取请求的Uri数据
			if (data != null)
			{
				boolean dealSucc = dealUriData(data);
				if (!dealSucc) {// 签名校验或解析失败
					ToastUtils.showToastNoRepeat(R.string.url_decode_err);
					finish();
				} else {
					if (tid == TID_BIND_XIAOYAOYOU_ACCOUNT) {//绑定账号
						startSplash();
					} else {
						// The second-to-last entry in mActivities is taken as the activity under
						// this one and must be a BaseActivity. With only this activity open, the
						// dialog is deferred through the static flag.
						if (BaseActivity.mActivities.size() > 1)//前面有其他activity
						{
							PlaytogetherManager.getInstance().showUpdateForShareDialog((BaseActivity) BaseActivity.mActivities.get(BaseActivity.mActivities.size() - 2));
						} else {
							needShowDialogNotSupported = true;
						}
					}
				}
			}
		}
		finish();
	}


	private void startSplash() {
		Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtra(INTENT_KEY_FROM_XIAOYAOYOU, true);
		startActivity(intent);
		finish();
	}

	private boolean decodeInviteParams(JSONObject jsonObject) {
		return jsonObject != null;
	}

	private boolean decodeXiaoyaoyouParams(JSONObject jsonObject) {
		if (jsonObject == null) {
			return false;
		}
		url = jsonObject.optString(URL_KEY);
		title = jsonObject.optString(TITLE_KEY);
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		//防止get缓存
		if (url.contains("?")) {
			// For example, "page?a=1" becomes "page?a=1&t=<millis>" and "page" becomes
			// "page?t=<millis>".
			url = url + "&t=" + System.currentTimeMillis();
		} else {
			url = url + "?t=" + System.currentTimeMillis();
		}
		LogUtil.d("thmUrlTest tid = " + tid + " &url =" + url + " &title = " + title);
		return true;
	}

	private boolean dealUriData(Uri data) {
		if (data == null) {
			return false;
		}

		DeliverUrlBean deliverUrlBean = getJsonObjectFromUrl(data);
		if (deliverUrlBean == null) {
			return false;
		}
		String dataFromUrl = null;
		try {
			dataFromUrl = decodeBase64(deliverUrlBean.data);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(dataFromUrl);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		// optInt gives 0 when tid is missing or non-numeric, so such links take the non-binding
		// path and still count as success.
		tid = jsonObject.optInt(TID_KEY);
		if (tid == TID_BIND_XIAOYAOYOU_ACCOUNT) {//绑定账号
			return decodeXiaoyaoyouParams(jsonObject);
		}
		return true;
	}

	public String decodeBase64(String body) throws Exception {
		// Base64.decode throws IllegalArgumentException on malformed input; dealUriData catches it
		// and reports failure.
		return new String(Base64.decode(body, Base64.NO_WRAP));
	}

	private DeliverUrlBean getJsonObjectFromUrl(Uri data) {
		if (data == null) {
			return null;
		}
		String message = data.toString();
		if (TextUtils.isEmpty(message)) {

			return null;
		}

		String[] data_deliver = null;
		String[] sign = null;
		String d = "";
		String s = "";
		String[] params = message.split("&");
		if (params.length > 1) {
			data_deliver = params[0].split("=");
			sign = params[1].split("=");
		}

		if (data_deliver != null && data_deliver.length > 1) {
			d = data_deliver[1];
		}
		if (sign != null && sign.length > 1) {
			s = sign[1];
		}

		try {
			// Decoding after the split keeps percent-encoded '&' or '=' inside the values from
			// breaking the split.
			d = URLDecoder.decode(d, "UTF-8");
			s = URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The expected signature is md5(key + md5(data + key)). A mismatch returns null, which
		// dealUriData treats as a failed link.
		mySign = MD5.md5(MD5_KEY + MD5.md5(d + MD5_KEY));
		if (mySign.equals(s)) {
			return new DeliverUrlBean(d, s);
		}
		return null;
	}
}
