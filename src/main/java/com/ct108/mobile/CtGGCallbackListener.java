/*
 * Receives ad status events from a channel ad implementation. Subclasses implement the
 * two-argument callback, which takes a status code and a message. The final three-argument entry
 * first forwards to that callback and then records a statistics event chosen by status and ad
 * type. Status codes are the constants below, and ad types come from CtGGProtocol.
 */
package com.ct108.mobile;

import com.uc108.mobile.ctstatistics.CtStatistics;

public abstract class CtGGCallbackListener {
	//广告状态回调
	//准备完成
	public static final int CHANNEL_AD_READY = 0x01;
	//失败
	public static final int CHANNEL_AD_FAILED = 0x02;
	//展示
	public static final int CHANNEL_AD_SHOW = 0x03;
	//点击
	public static final int CHANNEL_AD_CLICK = 0x04;
	//关闭
	public static final int CHANNEL_AD_CLOSE = 0x05;
	// 播放
	public static final int CHANNEL_AD_VIDEOPLAY = 0X06;
	// 完成
	public static final int CHANNEL_AD_VIDEOCOMPLETE = 0X07;
	// 播放错误
	public static final int CHANNEL_AD_VIDEOPLAYERROR = 0X08;
	// 取消播放
	public static final int CHANNEL_AD_VIDEOSTOP = 0X09;
	// 广告消失
	public static final int CHANNEL_AD_DIMISS = 0X0A;
	// 渠道不支持广告
	public static final int CHANNEL_AD_NOT_SUPPORT = 0X0B;

	// 同意用户协议按钮回调值
	public static final int CHANNEL_AD_USER_AGREE = 0X64;

	/**
	 *
	 * @param status 广告状态
	 * @param message 回调信息
	 */
	protected abstract void onAdCallBack(int status, String message);

	/**
	 * Final, so the statistics step cannot be skipped. The subclass callback runs first, so an
	 * exception thrown there stops the event from being recorded.
	 */
	public final void onAdCallBack(int status, int adtype, String message) {
		onAdCallBack(status, message);
		logAdInfo( status,  adtype);
	}

	/**
	 * Only show and click on splash, interstitial, banner and reward types, plus failure of any
	 * type, record an event. Other pairs, such as a close or a bottom-banner click, record
	 * nothing. Example: status 0x04 with type 0x07 records the splash click event.
	 */
	private void logAdInfo(int status, int adtype) {
		if(status == CtGGCallbackListener.CHANNEL_AD_CLICK && adtype == CtGGProtocol.TYPE_SPLASH){
			CtStatistics.customEvent("gamecollection_channelad_splash_click", 0L, null);
		}else if(status == CtGGCallbackListener.CHANNEL_AD_SHOW && adtype == CtGGProtocol.TYPE_SPLASH){
			CtStatistics.customEvent("gamecollection_channelad_splash_show", 0L, null);
		}else if(status == CtGGCallbackListener.CHANNEL_AD_CLICK && adtype == CtGGProtocol.TYPE_INTERSTITIAL){
			CtStatistics.customEvent("gamecollection_channelad_interstitial_click", 0L, null);
		}else if(status == CtGGCallbackListener.CHANNEL_AD_SHOW && adtype == CtGGProtocol.TYPE_INTERSTITIAL){
			CtStatistics.customEvent("gamecollection_channelad_interstitial_show", 0L, null);
		}else if(status == CtGGCallbackListener.CHANNEL_AD_CLICK && adtype == CtGGProtocol.TYPE_BANNER){
			CtStatistics.customEvent("gamecollection_channelad_banner_click", 0L, null);
		}
		else if(status == CtGGCallbackListener.CHANNEL_AD_SHOW && adtype == CtGGProtocol.TYPE_BANNER){
			CtStatistics.customEvent("gamecollection_channelad_banner_show", 0L, null);
		}
    	else if(status == CtGGCallbackListener.CHANNEL_AD_CLICK && adtype == CtGGProtocol.TYPE_RWD){
			CtStatistics.customEvent("gamecollection_channelad_video_click", 0L, null);
		}
		else if(status == CtGGCallbackListener.CHANNEL_AD_SHOW && adtype == CtGGProtocol.TYPE_RWD){
			CtStatistics.customEvent("gamecollection_channelad_video_show", 0L, null);
		}
		else if(status == CtGGCallbackListener.CHANNEL_AD_FAILED){
			// Failures pass the ad type itself as the numeric value, so a failed reward ad (type
			// 3) is recorded with value 3.
			CtStatistics.customEvent("gamecollection_channelad_ad_failed", adtype, null);//根据广告类型记录失败次数
		}
	}
}
