/*
 * Defines the contract that each channel ad implementation fulfils, and holds the configuration
 * those implementations share. onApplicationCreate(Context) loads the channel configuration and
 * copies the app id, app key and per-type placement ids into protected fields. getSplashData
 * copies the splash timeout, title, description and orientation from a caller's map into fields.
 * Lifecycle, load, show and destroy are abstract and are reached through CtGGsdk, which creates
 * the implementation by reflection.
 */
package com.ct108.mobile;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ct108.channelutils.ChannelConfigurator;
import com.ct108.channelutils.JsonUtil;

import java.io.IOException;
import java.util.Hashtable;

import org.json.JSONException;

public abstract class CtGGProtocol {

	/**
	 * Ad type codes passed as adType to load, show, destroy and isSupportAdtype;
	 * CtGGCallbackListener compares against the banner, interstitial, reward and splash codes when
	 * it logs.
	 */
	public static final int TYPE_BANNER = 0x01;
	public static final int TYPE_INTERSTITIAL = 0x02;
	public static final int TYPE_RWD = 0x03;
	public static final int TYPE_SINGLENEWS_BIG = 0x04;//原生广告大图样式
	public static final int TYPE_SINGLENEWS_SMALL = 0x05;//原生广告小图样式
	public static final int TYPE_SINGLENEWS_PHOTOS = 0x06;//原生广告组图样式
	public static final int TYPE_SPLASH = 0x07;//开屏广告
	public static final int TYPE_BANNERBOTTOM = 0x08;//底部通栏broadbanner

	public static final String TAG = "lwj_ad_sdk";

	/**
	 * Keys that getSplashData reads from customInfo.
	 */
	public static final String CHANNEL_AD_SPLASH_TIMEOUT = "channeladsplashtimeout";
	public static final String CHANNEL_AD_SPLASH_TITLE = "channeladsplashtitle";
	public static final String CHANNEL_AD_SPLASH_DES = "channeladsplashdes";
	public static final String CHANNEL_AD_SPLASH_ORIENTATION = "channeladsplashorientation";

	/**
	 * Orientation values; the horizontal one is both the initial and the fallback value of
	 * screenOrientation.
	 */
	public static final String SPLASH_HORIZONTALSCREEN = "HorizontalScreen";
	public static final String SPLASH_VERTICALSCREEN = "VerticalScreen";
	
	protected String appid;
	protected String appkey;
	
	protected String bannerID;
	protected String bannerBottomID;
	protected String interstitialID;
	protected String rwdID;
	protected String splashID;

	protected String singleNewsFeedBig;//原生广告大图
	protected String singleNewsFeedSmall;//原生广告小图
	protected String singleNewsFeedPhotos;//原生广告组图

	/**
	 * False when the configurator throws while reporting it.
	 */
	protected boolean isDev;
	/**
	 * Set only by getSplashData; it is 3000 when the timeout key is missing or not an integer.
	 */
	protected int timeout;
	protected String title = "星乐园";
	protected String desc = "精彩游戏";
	protected String screenOrientation = SPLASH_HORIZONTALSCREEN;

	public abstract void initWithCallback(Context activity,
			final CtGGCallbackListener channelCallback);

	public abstract void loadCtGG(int adType,
			Hashtable<String, String> customInfo);

	public abstract void showCtGG(int adType,
			Hashtable<String, String> customInfo);

	public abstract void destoryCtGG(int adType,
			Hashtable<String, String> customInfo);

	public abstract boolean onBackPressed();

	public abstract void onExit();

	public abstract void onActivityStart(Context context);

	public abstract void onActivityResume(Context context);

	public abstract void onActivityPause(Context context);

	public abstract void onActivityStop(Context context);

	public abstract void onActivityCreate(Context context);

	public abstract void onActivityDestory(Context context);

	/**
	 * Not abstract, so implementations need not handle restart; the default does nothing.
	 */
	public void onActivityRestart(Context context){};

	/**
	 * Application is a Context, but an argument whose static type is Application selects this
	 * abstract overload, not the configuration-reading one below.
	 */
	public abstract void onApplicationCreate(Application application);
	public abstract boolean isSupportAdtype(int adType);

	/**
	 * Each optional key is read in its own try, so a missing key blanks only that field: appid
	 * falls back to an empty string and placement ids to null. The configurator must load first,
	 * since every read goes through its channel object. The appkey read has no inner guard, so if
	 * it fails the outer catch swallows it and appkey keeps its earlier value. A failure in
	 * loadConfigurator skips all reads and leaves every field unchanged.
	 */
	public void onApplicationCreate(Context context) throws JSONException, IOException{
		try {
			ChannelConfigurator.getInstance().loadConfigurator(context);
			try {
				this.isDev = ChannelConfigurator.getInstance().isDev();
			}catch (Exception e){
				this.isDev = false;
			}

			try{
				appid = JsonUtil.getString(ChannelConfigurator.getInstance().getChannel(), "ad_appid");
			}catch (Exception e){
				appid = "";
			}
			try{
				bannerID = JsonUtil.getString(ChannelConfigurator.getInstance().getChannel(), "bannerid");
			}catch (Exception e){
				bannerID = null;
			}

			//底部通栏
			try{
				bannerBottomID = JsonUtil.getString(ChannelConfigurator.getInstance().getChannel(), "bannerid_bottom");
			}catch (Exception e){
				bannerBottomID = null;
			}

			try{
				interstitialID = JsonUtil.getString(ChannelConfigurator.getInstance().getChannel(), "interstitialid");
			}catch (Exception e){
				interstitialID = null;
			}
			try{
				rwdID = JsonUtil.getString(ChannelConfigurator.getInstance().getChannel(), "rwdid");
			}catch (Exception e){
				rwdID = null;
			}

			try{
				singleNewsFeedBig = JsonUtil.getString(ChannelConfigurator.getInstance().getChannel(), "singleNewsFeedBigId");
			}catch (Exception e){
				singleNewsFeedBig = null;
			}
			try{
				singleNewsFeedSmall = JsonUtil.getString(ChannelConfigurator.getInstance().getChannel(), "singleNewsFeedSmallId");
			}catch (Exception e){
				singleNewsFeedSmall = null;
			}
			try{
				singleNewsFeedPhotos = JsonUtil.getString(ChannelConfigurator.getInstance().getChannel(), "singleNewsFeedPhotosId");
			}catch (Exception e){
				singleNewsFeedPhotos = null;
			}
			try{
				splashID = JsonUtil.getString(ChannelConfigurator.getInstance().getChannel(), "splashid");
			}catch (Exception e){
				splashID = null;
			}

			appkey = JsonUtil.getString(ChannelConfigurator.getInstance().getChannel(), "ad_appkey");
		}catch (Exception e){

		}

	}

	/**
	 * 回调用户同意协议状态
	 */
	public void showNoTsDialog(CtGGCallbackListener callbackListener) {
		// A null listener is ignored. Otherwise the agreement is reported at once through the
		// two-argument callback, which skips the statistics logging done by the three-argument
		// entry.
		if (callbackListener != null) {
			callbackListener.onAdCallBack(CtGGCallbackListener.CHANNEL_AD_USER_AGREE, "agree");
		}
	}

	protected void getSplashData(Hashtable<String, String> customInfo) {
		try {
			// Example: "5000" gives 5000, while "abc" or a missing key gives 3000 (parseInt throws
			// on null). A null map throws in each try, which resets timeout, title, description
			// and orientation to their defaults.
			timeout = Integer.parseInt(customInfo.get(CHANNEL_AD_SPLASH_TIMEOUT));
		}catch (Exception e){
			timeout = 3000;
		}

		try {
			// An absent key leaves the previous value, so values from an earlier call carry over.
			if(customInfo.containsKey(CHANNEL_AD_SPLASH_TITLE))
				title = customInfo.get(CHANNEL_AD_SPLASH_TITLE);
		}catch (Exception e){
			title = "星乐园";
		}

		try {
			if(customInfo.containsKey(CHANNEL_AD_SPLASH_DES))
				desc = customInfo.get(CHANNEL_AD_SPLASH_DES);
		}catch (Exception e){
			desc = "精彩游戏";
		}

		try {
			if(customInfo.containsKey(CHANNEL_AD_SPLASH_ORIENTATION))
				screenOrientation = customInfo.get(CHANNEL_AD_SPLASH_ORIENTATION);
		}catch (Exception e){
			screenOrientation = SPLASH_HORIZONTALSCREEN;
		}
	}
	/**
	 * Logs at error level under its own tag rather than TAG.
	 */
	protected void showDebugLog(String text){
		Log.e("lwj_vivo", text);
	}
}
