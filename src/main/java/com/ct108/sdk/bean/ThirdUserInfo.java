package com.ct108.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方账号（QQ、微信）的用户信息
 */
public class ThirdUserInfo {
    private String nickName;

    public ThirdUserInfo() {
    }

    public ThirdUserInfo(String json) throws JSONException {
        // Also throws JSONException when json is not a valid JSON object.
        this(new JSONObject(json));
    }

    public ThirdUserInfo(JSONObject jsonObject) throws JSONException {
        // Throws JSONException when "NickName" is missing; the key is case-sensitive.
        nickName = jsonObject.getString("NickName");
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
