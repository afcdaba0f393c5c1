/*
 * Builds a JSON array request whose body comes from the caller and whose headers and cookies come
 * from RequestGlobalData when it is constructed. A null array sends no body, and null header or
 * cookie collections leave the request's defaults in place.
 */
package com.ct108.sdk.core;

import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.request.JsonArrayRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 附带用户请求头和Cookie的JsonArray请求
 */
public class UserJsonArrayRequest extends JsonArrayRequest {

    public UserJsonArrayRequest(String url, JSONArray jsonArray, JsonListener listener) {
        super(url, listener);
        if(jsonArray != null)
        {
            setRequestData(jsonArray);
        }

        Map<String, String> userHeadersMap = RequestGlobalData.getInstance().getUserHeadersMap();
        if (userHeadersMap != null) {
            setRequestHeaders(userHeadersMap);
        }

        List<String> userCookiesList = RequestGlobalData.getInstance().getUserCookiesList();
        if (userCookiesList != null) {
            setCookiesList(userCookiesList);
        }
    }
}
