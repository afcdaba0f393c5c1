/*
 * Mutable holder that a request fills with the body text, the HTTP status code and the header map;
 * each value is set through its setter and read back as stored.
 */
package com.cymevo.m.cthttp.response;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * 总的返回结果实体类
 */
public class BaseResponse {
    /**
     * 请求返回的内容
     */
    private String responseContent;
    /**
     * 请求回来的http协议返回码
     */
    private int httpStatusCode;

    /**
     * 请求返回的header
     */
    private Map<String, List<String>> headersMap;

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }

    public String getResponseContent() {
        return responseContent;
    }

    public void setHttpStatusCode(int statusCode) {
        this.httpStatusCode = statusCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public boolean isSucceed() {
        // Only exactly 200 counts as success: 201, 204 or a redirect return false, and so does the
        // default 0 when no status was ever set.
        return HttpURLConnection.HTTP_OK == httpStatusCode;
    }


    public void setHttpHeaders(Map<String, List<String>> headersMap) {
        this.headersMap = headersMap;
    }

    public Map<String, List<String>> getHeadersMap() {
        return headersMap;
    }

    public List<String> getCookiesList() {
        // Null when no header map was set or it has no Set-Cookie key; otherwise whatever list the
        // map holds under that key.
        if (headersMap != null && headersMap.containsKey("Set-Cookie")) {
            return headersMap.get("Set-Cookie");
        }
        return null;
    }

}
