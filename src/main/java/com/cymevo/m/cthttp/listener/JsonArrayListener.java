/*
 * Parses the response body as a JSON array and hands it to the wrapped Listener; a body that is
 * not a JSON array makes parseContent throw.
 */
package com.cymevo.m.cthttp.listener;

import org.json.JSONArray;

/**
 * 用于jsonarray响应解析类
 */
public class JsonArrayListener extends BaseListener<JSONArray> {
    public JsonArrayListener() {
    }

    public JsonArrayListener(Listener<JSONArray> listener) {
        super(listener);
    }

    @Override
    public JSONArray parseContent(String responseContentString) throws Exception {
        return new JSONArray(responseContentString);
    }
}
