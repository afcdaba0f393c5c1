package com.uc108.mobile.channelsdk.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets/channelinfoconfig.json 中的渠道配置（键与 CtChannelInfoSDK 写入的相同：
 * tcy_channel、tcy_pay_channel、tcy_umeng_channel）。文件或键不存在时返回 null
 */
public class ChannelInfoConfigReader {
    /**
     * The file is read through AssetManager, so it must be packaged under assets. The three
     * getters share one parse of it.
     */
    private static final String CONFIG_FILE = "channelinfoconfig.json";

    private JSONObject config;
    private boolean loaded;

    public String getUmengChannel(Context context) {
        return getValue(context, "tcy_umeng_channel");
    }

    public String getRecommanderId(Context context) {
        return getValue(context, "tcy_channel");
    }

    public String getPayChannelId(Context context) {
        return getValue(context, "tcy_pay_channel");
    }

    private String getValue(Context context, String key) {
        JSONObject json = getConfig(context);
        // An explicit JSON null counts as absent. Other non-string values come back as text, e.g.
        // 123 becomes "123".
        if (json == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }

    private JSONObject getConfig(Context context) {
        if (!loaded) {
            // Set before reading, so a missing or unparsable file is tried only once per reader.
            // Later calls return the cached null.
            loaded = true;
            InputStream in = null;
            try {
                in = context.getAssets().open(CONFIG_FILE);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                config = new JSONObject(out.toString("UTF-8"));
            } catch (IOException e) {
                config = null;
            } catch (JSONException e) {
                e.printStackTrace();
                config = null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return config;
    }
}
