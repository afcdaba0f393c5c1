/*
 * Diagnoses a failed download on a background thread. It pings a fixed reference host, and only
 * when that host answers does it ping the host of the download URL. If the download host fails to
 * answer, it resolves that host's IP and sends a hall_gamedownload_failed event with the IP and
 * the URL.
 */
package com.uc108.mobile.gamecenter.download;

import android.text.TextUtils;

import com.uc108.mobile.basecontent.utils.EventUtil;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;

import tcy.log.sdk.libs.AndrHelper;
import tcy.log.sdk.model.beans.PingInfo;

/**
 * 下载失败上报
 */
public class HallDownloadReport extends Thread{
    private String downloadUrl;
    public static final String PING_URL_BAIDU = "www.baidu.com";
    public static final long PING_ERROR = -1;
    public HallDownloadReport(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Null or empty URLs are ignored, and every other call starts a new thread.
     */
    public static void tryReportDownloadError(String downloadUrl){
        if(TextUtils.isEmpty(downloadUrl)){
            return;
        }

        new HallDownloadReport(downloadUrl).start();
    }

    @Override
    public void run() {
        PingInfo info =(PingInfo) null;
        info = AndrHelper.pingUrl(PING_URL_BAIDU, info);
        // A null result or a delay of PING_ERROR from the reference ping ends the check without a
        // report.
        if (info != null && info.getDelay() != PING_ERROR) {
            //百度能ping通
            String host = null;
            try {
                host = new URL(downloadUrl).getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // A malformed URL leaves host null, so nothing is reported.
            if(TextUtils.isEmpty(host)){
                return;
            }

            //ping 下载的url
            PingInfo pingInfo = (PingInfo) null;
            pingInfo = AndrHelper.pingUrl(host, pingInfo);
            // Only an explicit PING_ERROR delay triggers the report; a null result does not.
            if (pingInfo != null && pingInfo.getDelay() == PING_ERROR) {
                //ping不通 ,获取ip
                String ip = "";
                try {
                    ip = InetAddress.getByName(host).getHostAddress();
                } catch (UnknownHostException ex) {
                    ex.printStackTrace();
                }
                HashMap<String,String> properties = new HashMap<>();
                properties.put("host", ip);
                properties.put("downloadUrl", downloadUrl);
                EventUtil.onEventCustom("hall_gamedownload_failed", properties);
            }
        }
    }
}
