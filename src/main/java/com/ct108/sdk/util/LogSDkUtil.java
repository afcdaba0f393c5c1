/*
 * Saves custom log events tagged with the current user id, a channel id and the fixed app code
 * "tcyapp". It also times work through shared static state: setStartTime records a start and
 * getTimeConsuming returns the milliseconds since then as text.
 */
package com.ct108.sdk.util;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.profile.ProfileManager;

import java.util.HashMap;

import tcy.log.sdk.EventHandle;
import tcy.log.sdk.model.events.CustomEvent;

public class LogSDkUtil {
    private static long startTime;
    private static long timeConsuming;
    /***
     * 生成日志，默认上报开发者渠道号
     * @param event 事件名
     * @param map  参数
     */
    public static void reportData(String event, HashMap<String , String> map) {
        // Every failure, including a non-numeric channel id, is printed and swallowed, so
        // reporting never throws to the caller.
        try {
            CustomEvent customEvent = new CustomEvent();
            customEvent.setUid(ProfileManager.getInstance().getUserProfile().getUserId());
            customEvent.setEvent(event);
            customEvent.setPromchann(getChannelId());
            customEvent.setAppcode("tcyapp");
            if (map != null) {
                customEvent.setMap(map);
            }
            EventHandle.saveCustomLog(customEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 记录计时开始时间
     */
    public static void setStartTime() {
        startTime=System.currentTimeMillis();
    }
    public static String getTimeConsuming(){
        // Without an earlier setStartTime the start is 0, so the result is the current epoch time
        // in milliseconds.
        timeConsuming=System.currentTimeMillis()-startTime;
        return String.valueOf(timeConsuming);
    }
    /***
     * 获取渠道号
     */
    public static int getChannelId (){
        // Prefers the "ChannelID" extra-info entry over the recommender id; either one must parse
        // as an int, or NumberFormatException is thrown.
        if (CT108SDKManager.getInstance().getAppInfo().getExtInfo().containsKey("ChannelID")){
            return Integer. valueOf(CT108SDKManager.getInstance().getAppInfo().getExtInfo().get("ChannelID").toString());
        }else return Integer. valueOf(CT108SDKManager.getInstance().getAppInfo().getRecommenderId());
    }

}
