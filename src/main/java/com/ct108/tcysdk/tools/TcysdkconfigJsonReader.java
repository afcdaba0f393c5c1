/*
 * Reads the chat feature switches from the tcysdkconfig.json asset once, when the eagerly built
 * singleton is constructed, and records whether the SDK environment is the pre-release one. init
 * reads the whole asset into a string, pulls out the "chat" object, then reads its chatImage and
 * chatVoice keys. The values are fixed after construction.
 */
package com.ct108.tcysdk.tools;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.core.RequestHelper;
import com.ct108.tcysdk.Tcysdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class TcysdkconfigJsonReader {

    private static TcysdkconfigJsonReader tcysdkJsonReader = new TcysdkconfigJsonReader();

    /** 语音 */
    private boolean chatVoice = false;

    /** 图片 */
    private boolean chatImage = false;

    /** 是否是预发环境 */
    private boolean isPreRelease;

    /**
     * Construction runs at class load, so Tcysdk's context must be available before getInstance is
     * first called. Runtime exceptions from init are printed, and the flags keep their false
     * defaults.
     */
    private TcysdkconfigJsonReader() {
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static TcysdkconfigJsonReader getInstance() {
        return tcysdkJsonReader;
    }

    public boolean isChatImage() {
        return chatImage;
    }

    public boolean isChatVoice() {
        return chatVoice;
    }

    public boolean isPreRelease() {
        return isPreRelease;
    }

    private void init() {
        InputStream is = null;
        BufferedReader br = null;
        try {
            is = Tcysdk.getInstance().getContext().getAssets().open("tcysdkconfig.json");
            br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            // 读取字符串
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            String streamString = sb.toString();

            // A flag turns on for 1 or true, whether given as number, boolean or string, since
            // getJSONString turns any value into its string form. A missing "chat" section yields
            // "", which fails to parse and leaves both flags false.
            String chatJson = getJSONString(streamString, "chat");// 聊天
            // 图片
            if (getJSONString(chatJson, "chatImage").equals("1") || getJSONString(chatJson, "chatImage").equalsIgnoreCase("true")) {
                chatImage = true;
            }

            // 语音
            if (getJSONString(chatJson, "chatVoice").equals("1") || getJSONString(chatJson, "chatVoice").equalsIgnoreCase("true")) {
                chatVoice = true;
            }

            // Reached only when reading the asset succeeds; a missing asset throws IOException,
            // which is swallowed, so isPreRelease also stays false.
            isPreRelease = (CT108SDKManager.getInstance().getConfigurator().getEnvironment() == RequestHelper.ADVANCE_URL);
        } catch (IOException e1) {
        } finally {
            // Stream and reader are closed in separate try blocks, so a failure closing one does
            // not skip the other.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e1) {
            }

            try {
                if (null != br) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * @param src
     * @param key
     * @return
     */
    private String getJSONString(String src, String key) {
        // Parses src afresh on every call and returns "" when src is not a JSON object or lacks
        // the key.
        String value = "";
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(src);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (null == jsonObject) {
            return value;
        }

        boolean isHas = jsonObject.has(key);

        if (!isHas) {
            return value;
        }

        try {
            value = jsonObject.get(key).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

}
