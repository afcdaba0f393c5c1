package tcy.log.sdk.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import tcy.log.sdk.libs.AndrHelper;
import tcy.log.sdk.libs.TcySharedPreferencesHelper;
import tcy.log.sdk.model.beans.PingInfo;
import tcy.log.sdk.model.resources.ConstRes;
import tcy.log.sdk.model.resources.FieldsRes;
import tcy.log.sdk.service.base.BaseScheduledTask;

public class PingTask extends BaseScheduledTask {

    private long ping_interval;

    /*ping url保存对应ping地址*/
    private HashMap<String, String> pingUrls = new HashMap<>();

    /*PingInfos 保存当前应用周期内ping历史数据，ping信息id对应pingUrls中url id*/
    private static ArrayList<PingInfo> pingInfos = new ArrayList<>();

    public PingTask() {
        initConfigs();
    }

    /**
     * A missing or unparsable cache leaves the URL map empty until config is pushed from
     * elsewhere.
     */
    private void initConfigs() {
        JSONObject configs_ping_url = null;
        try {
            String configs_str = TcySharedPreferencesHelper.getStringValue(ConstRes.CONST_KEY_PINT_URLS);
            configs_ping_url = new JSONObject(configs_str);
        } catch (Exception ignore) {
        }
        resetConfigs(configs, configs_ping_url);
        initCurrentScheduledTime(ping_interval);
    }

    public void resetConfigs(HashMap<String, Long> configs, JSONObject pingUrlConfigs) {
        // Null configs keep the current interval, which is 0 before any config is applied.
        if (configs != null) {
            ping_interval = configs.containsKey(FieldsRes.KEY_POLICY_PING_INTERVAL) ? configs
                    .get(FieldsRes.KEY_POLICY_PING_INTERVAL)
                    : ConstRes.CONST_PING_INTERVAL;
        }
        // Null keeps the current URL map.
        if (pingUrlConfigs == null) {
            return;
        }

        try {
            // Replaces the whole map, so ids dropped from the config stop being pinged, though
            // their PingInfo stays in pingInfos.
            pingUrls = jsonToPingUrlMap(pingUrlConfigs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getNormalScheduledTime() {
        return ping_interval;
    }

    public static ArrayList<PingInfo> getPingInfos() {
        return pingInfos;
    }

    @Override
    public void run() {
        pingUrl();
        // Always rescheduled with the normal interval; there is no error interval.
        resetTaskScheduledTime(ping_interval);
    }

    private void pingUrl() {
        for (String id : pingUrls.keySet()) {
            String url = pingUrls.get(id);
            // Reusing the existing PingInfo by id lets ping results build up across runs.
            PingInfo pf = getPingInfo(id);
            if (pf == null) {
                pf = new PingInfo();
                pf.setId(id);
            }
            pf.setDomain(url);
            AndrHelper.pingUrl(pf.getDomain(), pf);
            addPingInfo(pf);
        }
    }

    private PingInfo getPingInfo(String id) {

        for (PingInfo pi : pingInfos) {
            if (pi.getId().equals(id)) {
                return pi;
            }
        }
        return null;
    }

    /**
     * Does nothing when the id is present, since that object was already updated in place.
     */
    private void addPingInfo(PingInfo pingInfo) {
        for (PingInfo pi : pingInfos) {
            if (pingInfo.getId()
                    .equals(pi.getId())) {
                return;
            }
        }
        pingInfos.add(pingInfo);
    }

    private static HashMap<String, String> jsonToPingUrlMap(JSONObject object) throws
            JSONException {
        HashMap<String, String> map = new HashMap<String, String>();
        Iterator<String> itor = object.keys();
        while (itor.hasNext()) {
            String key = itor.next();
            // optString turns non-string values into text.
            map.put(key, object.optString(key));
        }
        return map;
    }
}
