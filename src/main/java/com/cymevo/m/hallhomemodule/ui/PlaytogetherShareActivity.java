/*
 * Handles an incoming VIEW deep link and forwards it to HomeActivity, then finishes itself. Before
 * that it clears the clipboard, and it exits at once if a game loading activity is open. Links
 * containing "uritype" are parsed as ampersand-separated key=value pairs into an OpenAppFunction.
 * Other links are decoded by ShareDataUtil into a DeliverShareBean, which is cached and counted
 * through the statistics SDK.
 */
package com.cymevo.m.hallhomemodule.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymevo.m.hallhomemodule.bean.OpenAppFunction;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.gamecenter.commonutils.utils.ChannelUtils;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hall.bean.DeliverShareBean;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.GlobalApplication;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.channelsdk.CtChannelInfoSDK;
import com.uc108.mobile.ctdataprocessing.ShareDataUtil;
import com.uc108.mobile.ctstatistics.CtStatistics;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class PlaytogetherShareActivity extends Activity {

	/**
	 * Extra key under which the parsed OpenAppFunction is passed to HomeActivity.
	 */
	public static final String  FUNCTION_OPENAPP  = "openAppFunction";
	private DeliverShareBean deliverShareBean;
	private OpenAppFunction openAppFunction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalApplication.setIsDestroyed(false);

		Intent intent = getIntent();
		String action = intent.getAction();

		try {// 清空剪贴板
			// The primary clip is replaced with an empty plain-text clip; any failure is swallowed
			// so the link is still handled.
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			ClipData cd = ClipData.newPlainText(null, "");
			cmb.setPrimaryClip(cd);
		} catch (Exception e) {
		}

		if (Intent.ACTION_VIEW.equals(action)) {
			Uri data = intent.getData();
			if (data != null) {
				// If any open activity is a game loading screen, the link is dropped without
				// starting anything.
				for (Activity activity : BaseActivity.mActivities) {
					if (ApiManager.getHallApi().isBaseGameLoadingActivity(activity)) {
						finish();
						return;
					}
				}
				String parmas = data.toString();

				if (parmas.contains("uritype")) {
					dealOpenAppFunction(parmas);
				} else {
					dealUriData(data);
				}
				Intent newIntent = new Intent(this, HomeActivity.class);

				// With activities already open and no share bean, HomeActivity starts only for a
				// positive uritype while no game is running. On a cold start, or when a share bean
				// exists, both extras are forwarded, even if one is null.
				if (BaseActivity.mActivities.size() != 0 && deliverShareBean == null) {
					if (openAppFunction != null && openAppFunction.uritype > 0) {
						if (GameUtils.gameIsRunning) {
							finish();
							return;
						}
						newIntent.putExtra(FUNCTION_OPENAPP, openAppFunction);
						newIntent.putExtra("deliverShareBean", deliverShareBean);
						startActivity(newIntent);
					}
				} else {
					newIntent.putExtra("deliverShareBean", deliverShareBean);
					newIntent.putExtra(FUNCTION_OPENAPP, openAppFunction);
					startActivity(newIntent);
				}

				// The toast appears when neither a share bean nor a non-zero uritype was produced,
				// whichever branch above ran.
				if (deliverShareBean == null
						&& (openAppFunction == null || openAppFunction.uritype == 0)) {
					ToastUtils.showToast("该功能该版本不支持", 0);
				}

			}
		}
		finish();
	}

	private void dealUriData(Uri uri) {
		// url解码
		String jsonData = null;
		try {
			// A decoding exception leaves jsonData null. Gson returns null for null input, so
			// deliverShareBean stays null and nothing is cached or counted.
			jsonData = ShareDataUtil.getDataFromThirdPartyInvitationData(uri.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// 把json转换成对象
		try {
			Gson gson = new Gson();
			deliverShareBean = gson.fromJson(jsonData, new TypeToken<DeliverShareBean>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 交给首页：登录后 PlaytogetherManager.checkOpenByShare 读取
		if (deliverShareBean != null) {
			new CacheHelper<DeliverShareBean>().saveObject("deliverShareBean", deliverShareBean);
		}
		// 统计
		CtChannelInfoSDK.getInstance().init(!RequestUtils.IS_RELEASE);
		initCtStatistics();
		if (deliverShareBean != null && deliverShareBean.getSt() == 0) {
			EventUtil.onEvent("playtogether.invited.wechat.hall.succeed");
		} else if (deliverShareBean != null && deliverShareBean.getSt() == 1) {
			EventUtil.onEvent("playtogether.invited.qq.hall.succeed");
		}
	}

	private void dealOpenAppFunction(String params) {
		openAppFunction = new OpenAppFunction();

		//参数格式: ...&uritype=3&gamecode=xxx&extdata=xxx
		try {
			String[] paramsArr = params.split("&");
			for (int i = 0; i < paramsArr.length; i++) {
				if (paramsArr[i].contains("uritype")) {
					int uriType = Integer.parseInt(paramsArr[i].split("=")[1]);
					openAppFunction.uritype = uriType;
				} else if (paramsArr[i].contains("gamecode")) {
					String gameCode = paramsArr[i].split("=")[1];
					openAppFunction.gameCode = gameCode;
				} else if (paramsArr[i].contains("extdata")) {
					String subString = paramsArr[i].split("=")[1];
					openAppFunction.extString = subString;
				}
			}
		}catch (Exception e){
		}
	}

	/**
	 * 初始化统计SDK
	 */
	private void initCtStatistics() {
		HashMap<String, HashMap> thridPartyStatistics = new HashMap<String, HashMap>();
		// Settings for each statistics backend are keyed by the CtStatistics constants that
		// CtStatistics.init expects.
		thridPartyStatistics.put(CtStatistics.LOGSDK, getLogsdkHashMap());
		thridPartyStatistics.put(CtStatistics.UMENG, getUmengsdkHashMap());
		CtStatistics.init(getApplication(), thridPartyStatistics);

	}

	private HashMap<String, String> getUmengsdkHashMap() {
		HashMap<String, String> umengsdk = new HashMap<String, String>();
		umengsdk.put("appkey", ChannelUtils.getUmengKey(getApplication()));
		umengsdk.put("channelId", ChannelUtils.getUmengChannel());
		return umengsdk;
	}

	private HashMap<String, Object> getLogsdkHashMap() {
		return ApiManager.getHallApi().getLogsdkHashMap();
	}

}
