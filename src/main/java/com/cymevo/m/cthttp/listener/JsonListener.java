package com.cymevo.m.cthttp.listener;

import org.json.JSONObject;

/**
 * 用于json响应解析类
 */
public class JsonListener  extends  BaseListener<JSONObject>{

    /**
     * No listener is set, so results are only logged as undelivered.
     */
    public JsonListener() {
    }

    public JsonListener(Listener<JSONObject> listener) {
        super(listener);
    }

    @Override
    public JSONObject parseContent(String responseContentString) throws Exception{
        // Throws if the body is not a JSON object.
        return new JSONObject(responseContentString);
    }
}
