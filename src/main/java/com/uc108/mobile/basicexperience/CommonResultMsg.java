/*
 * Carries a custom result code and message; getResultMsg renders them as a JSON string with keys
 * extraCode and extraMsg, which replaces the record message.
 */
package com.uc108.mobile.basicexperience;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonResultMsg {
    public int extraCode;
    public String extraMsg;
    public String getResultMsg() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extraCode",extraCode);
            jsonObject.put("extraMsg",extraMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
