/*
 * Loads the SDK's channel configuration from a JSON resource and keeps the debug flag, the name of
 * the channel in use and that channel's settings object. One lazily created instance is shared,
 * and loadConfigurator must run before isDev, getSdkUsing or getChannel return anything but false
 * or null.
 */
package com.ct108.channelutils;

import android.content.Context;

import com.uc108.gamecenter.commonutils.utils.StreamUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelConfigurator {

    private static ChannelConfigurator mInstance = null;

    private boolean isDev;

    /** 使用中的渠道 */
    private String sdkUsing;

    /** 当前使用的渠道相关的配置 */
    private JSONObject channel;

    public static ChannelConfigurator getInstance() throws JSONException {
        if(mInstance == null){
            mInstance = new ChannelConfigurator();
        }
        return mInstance;
    }

    public void loadConfigurator(Context context) throws JSONException, IOException {
        // Read through the class loader, so the JSON must sit at this path on the app's classpath;
        // a missing key anywhere below throws JSONException.
        InputStream is = context.getClassLoader().getResourceAsStream("assets/ct108sdkconfig.json");
        String sdkconfig = StreamUtil.inputStream2String(is);
        JSONObject configratorJO = new JSONObject(sdkconfig);
        isDev = extractBooleanValue(configratorJO, "debug");
        JSONObject channels = JsonUtil.getObject(configratorJO, "channels");
        sdkUsing = JsonUtil.getString(channels, "using");
        // using names a sibling key: with {"using":"x","x":{...}} the channel becomes the object
        // under x, and a missing x throws.
        channel = channels.getJSONObject(sdkUsing);
    }

    /**
     * Accepts "true" or "1" in any case, an Integer above 0, or a boolean; other types such as a
     * Double give false, and a missing key throws.
     */
    private boolean extractBooleanValue(JSONObject jObj, String key) throws JSONException {
        if (jObj == null || !jObj.has(key)) {
            throw new JSONException("missing " + key);
        }
        Object obj = jObj.get(key);

        if (obj instanceof String) {
            String val = jObj.optString(key, "false");
            if (val.toLowerCase().compareTo("true") == 0) {
                return true;
            } else if (val.toLowerCase().compareTo("1") == 0) {
                return true;
            } else {
                return false;
            }
        } else if (obj instanceof Integer) {
            Integer val = jObj.optInt(key, 0);
            if (val > 0) {
                return true;
            } else {
                return false;
            }
        } else if (obj instanceof Boolean) {
            return jObj.optBoolean(key, false);
        }
        return false;
    }

    public boolean isDev() {
        return isDev;
    }

    public JSONObject getChannel() {
        return channel;
    }

    public String getSdkUsing() {
        return sdkUsing;
    }

    
}
