package tcy.log.sdk.service;

import com.uc108.mobile.ctstatistics.CtStatistics;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import tcy.log.sdk.EventHandle;
import tcy.log.sdk.Global;
import tcy.log.sdk.dao.PolicyDao;
import tcy.log.sdk.libs.ComHelper;
import tcy.log.sdk.libs.HttpHelper;
import tcy.log.sdk.libs.LogHelper;
import tcy.log.sdk.libs.TcySharedPreferencesHelper;
import tcy.log.sdk.model.beans.BasicInfo;
import tcy.log.sdk.model.proto.BasicProtoc;
import tcy.log.sdk.model.resources.ConstRes;
import tcy.log.sdk.model.resources.FieldsRes;
import tcy.log.sdk.service.base.BaseScheduledTask;

/**
 * 策略更新任务
 */
public class PolicyUpdateTask extends BaseScheduledTask {

    private long ms_policy_normal = 0;
    private long ms_policy_error = 0;

    public PolicyUpdateTask() {
        initConfigs();
    }

    /**
     * Builds the device description sent with the policy request.
     */
    private static byte[] getPolicyRequestBytes() {
        BasicInfo basic = Global.getBasic();

        BasicProtoc.Basic.Builder builder = BasicProtoc.Basic.newBuilder();
        builder.setAndrid(basic.getAndrid())
                .setAndrvers(basic.getAndrvers())
                .setCarrier(basic.getCarrier().getValue())
                .setFacturer(basic.getFacturer())
                .setFathercode(basic.getAppcode())
                .setFathervers(basic.getAppvers())
                .setHardid(basic.getHardid())
                .setImei(basic.getImei())
                .setImsi(basic.getImsi());
        // 0 means no fix yet; only values above 0 are set.
        if (Global.getLatitude() > 0) {
            builder.setLatitude(Global.getLatitude());
        }
        if (Global.getLongitude() > 0) {
            builder.setLongitude(Global.getLongitude());
        }
        builder.setMac(basic.getMac())
                .setMobile(basic.getMobile())
                .setNet(basic.getNet().getValue())
                .setOs(basic.getOs())
                .setPromchann(basic.getPromchann())
                .setResolutionH(basic.getResolution()[1])
                .setResolutionW(basic.getResolution()[0])
                .setSimid(basic.getSimid())
                .setTcyandrid(basic.getTcyandrid())
                .setTcyimei(basic.getTcyimei())
                .setTcyimsi(basic.getTcyimsi())
                .setTcymac(basic.getTcymac())
                .setTcysim(basic.getTcysim())
                .setSession(Global.getSessionID())
                .setAreaname(Global.getAreaname());
        return builder.build()
                .toByteArray();
    }

    /**
     * getLong throws for a non-numeric value, which aborts the whole update and triggers the error
     * interval.
     */
    private static HashMap<String, Long> jsonToPolicy(JSONObject object) throws JSONException {
        HashMap<String, Long> map = new HashMap<String, Long>();
        Iterator itor = object.keys();
        while (itor.hasNext()) {
            String key = (String) itor.next();
            map.put(key, object.getLong(key));
        }
        return map;
    }

    /**
     * Pushes the ping config to the tasks, then caches it under ping_urls for the PingTask
     * constructor to read.
     */
    private void getPingConfigsFromRemote() throws JSONException {
        JSONObject result = HttpHelper.postPingPolicy();
        if (result == null) {
            return;
        }
        LogHelper.Info(result.toString());
        EventHandle.resetTaskConfigs(null, result);
        TcySharedPreferencesHelper.setStringValue(ConstRes.CONST_KEY_PINT_URLS, result.toString());
    }

    private void getConfigsFromRemote() throws JSONException {
        JSONObject result = HttpHelper.postPolicy(getPolicyRequestBytes());
        if (result == null) {
            return;
        }
        CtStatistics.writeLog("获取服务端策略信息:" + result.toString());
        HashMap<String, Long> map = jsonToPolicy(result);
        // Applied to the running tasks first, then persisted through PolicyDao.
        EventHandle.resetTaskConfigs(map, null);
        if (map != null) {
            PolicyDao.save(map);
        }
    }

    protected void initConfigs() {
        resetConfigs(configs);
        initCurrentScheduledTime(ms_policy_normal);
    }

    /**
     * Null keeps the previous intervals, which are 0 before any config is applied.
     */
    public void resetConfigs(HashMap<String, Long> configs) {
        if (configs == null) {
            return;
        }

        ms_policy_normal = configs.containsKey(FieldsRes.KEY_POLICY_MS_SYNC_NORMAL) ? configs
                .get(FieldsRes.KEY_POLICY_MS_SYNC_NORMAL) : ConstRes
                .CONST_POLICY_MS_SYNC_NORMAL_DEFAULT;

        ms_policy_error = configs.containsKey(FieldsRes.KEY_POLICY_MS_SYNC_ERROR) ? configs
                .get(FieldsRes.KEY_POLICY_MS_SYNC_ERROR) : ConstRes
                .CONST_POLICY_MS_SYNC_ERROR_DEFAULT;
    }

    @Override
    public long getNormalScheduledTime() {
        return ms_policy_normal;
    }

    @Override
    public void run() {
        try {
            // The policy is fetched before the ping config; an exception in the first skips the
            // second. A null response just returns, and the normal interval follows.
            getConfigsFromRemote();
            getPingConfigsFromRemote();
            resetTaskScheduledTime(ms_policy_normal);
        } catch (Exception e) {
            LogHelper.Error("Policy更新失败：%s", ComHelper.getErrorInfo(e));
            resetTaskScheduledTime(ms_policy_error);
        }
    }
}
