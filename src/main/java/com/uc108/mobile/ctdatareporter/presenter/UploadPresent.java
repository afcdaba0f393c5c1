/*
 * Base for report uploaders: it fills the fields common to every report from SDK, channel and
 * device sources, receives the upload result, and schedules retries. Subclasses build their data
 * into baseData and pass it to an action. onUploadMessageComplete sends code 0 to the success hook
 * and any other code to the failure hook, then to the retry logic. Retries call the abstract
 * uploadMessage with an empty map, so subclasses must keep their data in baseData.
 */
package com.uc108.mobile.ctdatareporter.presenter;

import android.os.Build;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.profile.ProfileManager;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.mobile.channelsdk.CtChannelInfoSDK;
import com.uc108.mobile.commentsdk.CtCommentTool;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;
import com.uc108.mobile.ctdatareporter.CtDataReporter;
import com.uc108.mobile.ctdatareporter.data.DataReportConfig;
import com.uc108.mobile.ctdatareporter.listener.UploadMessageListener;
import com.uc108.mobile.ctdatareporter.model.BaseData;
import com.uc108.mobile.ctdatareporter.tools.NetWorkUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UploadPresent implements UploadMessageListener {

    protected BaseData baseData;

    /**
     * Delay in seconds before the next retry; it stays 0 until the third failure.
     */
    private int time = 0;

    /**
     * Counts failures seen by this instance. It is never reset here, so it counts across every
     * send made by the instance.
     */
    private int count = 0;

    protected void setBaseData(BaseData baseData) {
        baseData.appid = CT108SDKManager.getInstance().getAppInfo().getGameAppID();
        baseData.channelid = CtChannelInfoSDK.getInstance().getTcyChannel();
        baseData.gpsarea = CtDataReporter.getGpsarea();
        // area prefers the value packed into the APK and falls back to the GPS area when that
        // value is missing or empty. getArea is evaluated again for each check.
        if (getArea() == null || getArea().equals("")) {
            baseData.area = CtDataReporter.getGpsarea();
        } else {
            baseData.area = getArea();
        }

        baseData.groupid = AppDataCenter.getInstance().getGroupID();
        baseData.network = NetWorkUtils.getCurrentNetworkType(CtDataReporter.getInstance().getContext());
        baseData.phone = Build.MANUFACTURER + "_" + Build.MODEL;
        baseData.playid = ProfileManager.getInstance().getUserProfile().getUserId();
        baseData.promcode = CtChannelInfoSDK.getInstance().getTcyPromoter();
        baseData.version = PackageUtilsInCommon.getVersionName();
        baseData.mac = AppDataCenter.getInstance().getHardInfo().getWifiID();
        baseData.imsi = AppDataCenter.getInstance().getHardInfo().getImsi();
        baseData.imei = AppDataCenter.getInstance().getHardInfo().getImei();
        baseData.sim = AppDataCenter.getInstance().getHardInfo().getSimSerialNumber();
        baseData.systemid = AppDataCenter.getInstance().getHardInfo().getSystemId();
    }

    private String getArea() {
        String areaStr = CtCommentTool.getApkCommentValueByKey(CtDataReporter.getInstance().getContext()
                .getPackageCodePath(), "tcy_package");
        // A missing key and unparsable JSON both give an empty string, which makes setBaseData use
        // the GPS area.
        if (areaStr == null) {
            return "";
        }
        JSONObject j;
        try {
            j = new JSONObject(areaStr);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return j.optString("dituilocation", "");
    }

    public abstract void onMessageSuccessChild(int httpCode, String result, HashMap<String, Object> data);

    public abstract void onMessageErrorChild(int httpCode, String result, HashMap<String, Object> data);

    @Override
    public void onUploadMessageComplete(int httpCode, String result, HashMap<String, Object> data) {
        if (httpCode == 0) {
            onMessageSuccessChild(httpCode, result, data);
        } else {
            onMessageErrorChild(httpCode, result, data);
            onMessageErrorParent();
        }
    }

    private void onMessageErrorParent() {
        count++;
        if (count >= 3) {
            time = DataReportConfig.getInstance().getFailedCoolDown();
        }
        // Sending stops once failures reach the retry count plus 3. With a retry count of 2,
        // failures 1 and 2 retry at once, failures 3 and 4 retry after the cool-down, and failure
        // 5 schedules nothing.
        if (count >= DataReportConfig.getInstance().getFailedRetryCount() + 3) {
            return;
        }
        ThreadManager.getInstance().addScheduledTask(new TaskBase() {
            @Override
            public void run() {
                uploadMessage();
            }
        }, time * 1000L);
    }

    private void uploadMessage() {
        HashMap<String, Object> temp = new HashMap<String, Object>();
        uploadMessage(temp);
    }

    /**
     * 上传message
     *
     * @param data 重发的数据
     */
    public abstract void uploadMessage(HashMap<String, Object> data);

}
