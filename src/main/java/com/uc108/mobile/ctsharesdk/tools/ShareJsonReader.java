/*
 * Lazily created singleton that reads two JSON files from the app's assets once, on first
 * getInstance, and answers lookups against them. Reading needs CtShareSDK's stored context, so
 * getInstance must follow CtShareSDK.init. A missing or malformed file is logged and leaves its
 * object null, after which lookups against it yield empty text or false.
 */
package com.uc108.mobile.ctsharesdk.tools;

import com.uc108.mobile.ctsharesdk.CtShareSDK;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareJsonReader {
    private static JSONObject jsonConfig = null;
    private static JSONObject jsonPluginConfig = null;

    private static ShareJsonReader shareJsonReader = null;

    private boolean usable = false;
    private String[] sharePlugins = null;

    public static synchronized ShareJsonReader getInstance() {
        if (null == shareJsonReader) {
            shareJsonReader = new ShareJsonReader();
        }
        return shareJsonReader;
    }

    private ShareJsonReader() {
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        jsonConfig = getConfigFromJsonFile("ctshareconfig.json");
        jsonPluginConfig = getConfigFromJsonFile("ctshareplugin.json");
    }

    /**
     * Lines are rejoined with "\n" and the whole text parsed as one JSON object.
     */
    private JSONObject getConfigFromJsonFile(String file) throws Exception {
        InputStream is = CtShareSDK.getApplicationContext().getAssets().open(file);
        BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
        StringBuffer jsonString = new StringBuffer();
        String line = "";
        while ((line = br.readLine()) != null) {
            jsonString.append(line);
            jsonString.append("\n");
        }
        return new JSONObject(jsonString.toString());
    }


    public boolean isUsable() {
        usable = getJSONBool(jsonConfig, "usable");
        return usable;
    }

    public String[] getSharePlugins() {
        String pluginString = getJSONString(jsonPluginConfig, "plugin");
        // The "plugin" value is a "|"-separated list of class names, e.g. "a.B|c.D" gives ["a.B",
        // "c.D"].
        sharePlugins = pluginString.split("\\|");
        return sharePlugins;
    }

    public String getSharePluginString(String name) {
        return getJSONString(jsonConfig, name);
    }


    private boolean getJSONBool(JSONObject json, String function) {
        // True when the main config's "usable" value reads "1" or "true" in any case; a numeric 1
        // also counts, since values are stringified.
        return getJSONString(jsonConfig, "usable").equals("1") || getJSONString(jsonConfig, "usable").toLowerCase().equals("true") ? true : false;
    }

    /**
     * Returns "" for a null object, an absent key or a read failure; otherwise any value is
     * converted with toString.
     */
    private String getJSONString(JSONObject json, String function) {
        if (null == json) {
            return "";
        }
        if (!json.has(function)) {
            return "";
        }
        try {
            return json.get(function).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
