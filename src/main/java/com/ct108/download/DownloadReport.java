/*
 * Checks on a background thread whether a failed download should be logged as a network fault. It
 * pings a fixed public host to confirm the device is online, then pings the download URL's host.
 * An event is saved only when the public host answers but the download host does not. The saved
 * event carries the download host's resolved IP and the URL. tryReportDownloadError is the entry
 * point, and each call starts a new thread.
 */
package com.ct108.download;

import android.text.TextUtils;

import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.mobile.channelsdk.CtChannelInfoSDK;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;

import tcy.log.sdk.EventHandle;
import tcy.log.sdk.libs.AndrHelper;
import tcy.log.sdk.model.beans.PingInfo;
import tcy.log.sdk.model.events.CustomEvent;

public class DownloadReport extends Thread {

	public static final String GAME_CODE = "tcyapp";
	public static final String EVENT_DOWNLOAD_ERROR = "hall_gamedownload_failed";// 只有网络不通的错误才打点
	/**
	 * Delay value that marks a ping as failed. Results are compared against it both to confirm
	 * connectivity and to detect an unreachable download host.
	 */
	private static final long PING_ERROR = -1;
	private static final String PING_URL_BAIDU = "www.baidu.com";
	private String downloadUrl;

	public DownloadReport(String downloadUrl) {
		super();
		this.downloadUrl = downloadUrl;
	}

	public static void tryReportDownloadError(String downloadUrl) {
		if (TextUtils.isEmpty(downloadUrl)) {
			return;
		}
		new DownloadReport(downloadUrl).start();
	}

	@Override
	public void run() {
		PingInfo nullInfo = null;
		PingInfo pingBaidu = AndrHelper.pingUrl(PING_URL_BAIDU, nullInfo);
		// If the public host also fails, the device is treated as offline and nothing is logged.
		if (null != pingBaidu && PING_ERROR != pingBaidu.getDelay()) {
			String host = null;
			try {
				host = new URL(downloadUrl).getHost();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			// A malformed URL leaves host null, so the thread ends here without a second ping.
			if (TextUtils.isEmpty(host)) {
				return;
			}
			PingInfo pingHost = AndrHelper.pingUrl(host, nullInfo);
			if (null != pingHost && PING_ERROR == pingHost.getDelay()) {
				// If name resolution throws, ip stays at this initial value and the event is still
				// saved.
				String ip = "";
				try {
					ip = InetAddress.getByName(host).getHostAddress();
				} catch (UnknownHostException e1) {
					e1.printStackTrace();
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("host", ip);
				map.put("downloadUrl", downloadUrl);
				CustomEvent customEvent = new CustomEvent();
				customEvent.setUid(ProfileManager.getInstance().getUserProfile().getUserId());// 用户id
				customEvent.setAppcode(GAME_CODE);// 游戏id
				customEvent.setAppvers(PackageUtilsInCommon.getVersionName()); // 游戏版本
				try {
					// The channel is turned into text and parsed. Any failure leaves promchann
					// unset rather than dropping the event.
					customEvent.setPromchann(Integer.parseInt(CtChannelInfoSDK.getInstance().getTcyChannel() + ""));
				} catch (Exception e) {

				}
				customEvent.setEvent(EVENT_DOWNLOAD_ERROR);

				customEvent.setMap(map);
				EventHandle.saveCustomLog(customEvent);

			}

		}
	}

}
