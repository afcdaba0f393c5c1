/*
 * Holds everything needed to send one HTTP request: URL, method, content type, headers, cookies,
 * timeout, retry count and priority, plus the payload and the listener that receives the result.
 * Subclasses fix the payload type and how it becomes bytes in getBytesFromRequestData. onSuccess
 * and onError post delivery to the main thread through ThreadManager's handler, so listener code
 * runs there and not on the calling thread. The sender calls requestStart before each attempt and
 * isNeedTryAgain to decide whether to retry. A failure also clears the cached HTTP DNS entry for
 * host when one is set.
 */
package com.cymevo.m.cthttp.request;

import android.text.TextUtils;
import android.util.Log;

import com.cymevo.m.cthttp.constants.RequestConstants;
import com.cymevo.m.cthttp.constants.RequestMethodConstants;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.httpdnsmodule.AliHttpDNSUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求基类
 */
public abstract class BaseRequest<RequestData, ResponseData> {

    public String tag;
    public boolean isCancelled;

    //请求参数
    private String requestUrl;
    private String requestMethod;
    private String contentType;
    private Map<String, String> headersMap;
    private List<String> cookiesList;
    private int timeoutMiles;
    private int retryTimes;
    /**
     * Counts the attempts made so far; it starts at 0 and grows by one on each requestStart.
     */
    private int tryTimes;
    private long requestStartTimeMiles;
    private int priority;
    private String host;  //请求失败时用于清除阿里httpdns缓存

    //请求数据
    protected RequestData requestData;

    //接口回调
    private BaseListener<ResponseData> baseListener;

    public BaseRequest(String requestUrl, BaseListener<ResponseData> baseListener) {
        this.requestUrl = requestUrl;
        this.baseListener = baseListener;

        // Defaults are GET, a JSON content type, a 10000 ms timeout, a retry count of 1 and normal
        // priority; the setters can change them before sending.
        this.requestMethod = RequestMethodConstants.REQUEST_METHOD_GET;
        this.contentType="application/json";
        this.timeoutMiles = RequestConstants.TIMEOUT_MILES;
        this.retryTimes = RequestConstants.RETRY_TIMES_DEFAULT;
        this.priority = RequestConstants.PRIORITY_NORMAL;
        this.isCancelled = false;
    }


    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setTimeoutMiles(int timeoutMiles) {
        this.timeoutMiles = timeoutMiles;
    }

    public int getTimeoutMiles() {
        return timeoutMiles;
    }

    public void setRequestData(RequestData requestData) {
        this.requestData = requestData;
    }

    /**
     * Returns the body bytes; the JSON, JSON array and string subclasses return null when no data
     * is set.
     */
    public abstract byte[] getBytesFromRequestData();


    public BaseListener<ResponseData> getBaseListener() {
        return baseListener;
    }

    public void onSuccess(final ResponseData responseData, final BaseResponse baseResponse) {
        // The arguments are captured as final so the Runnable can deliver them later on the main
        // thread.
        ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (baseListener != null) {
                    baseListener.onSuccess(responseData, baseResponse);
                } else {
                    Log.w("cthttp", "baseListener == null");
                }
            }
        });

    }

    public void onError(final int statusCode, final Exception exception, final BaseResponse baseResponse) {
        ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (baseListener != null) {
                    baseListener.onError(statusCode, exception, baseResponse);
                    // The DNS cache entry is cleared only after the listener has run, and only
                    // when a listener exists; with a null listener the entry stays.
                    if (!TextUtils.isEmpty(host)) {
                        AliHttpDNSUtils.deleteCache(host);
                    }
                } else {
                    Log.w("cthttp", "baseListener == null");
                }
            }
        });

    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }


    /**
     * Merges into any headers already set, and keys present in both take the new value. The map is
     * created lazily, so getHeadersMap returns null until a header is added.
     */
    public void setRequestHeaders(Map<String, String> headers) {
        if (headersMap == null) {
            headersMap = new HashMap();
        }
        headersMap.putAll(headers);
    }

    public void addRequestHeader(String key, String value) {
        if (headersMap == null) {
            headersMap = new HashMap();
        }
        headersMap.put(key, value);
    }

    public Map<String, String> getHeadersMap() {
        return headersMap;
    }

    public void setCookiesList(List<String> cookiesList) {
        this.cookiesList = cookiesList;
    }

    public List<String> getCookiesList() {
        return cookiesList;
    }


    public void setRetryTimes(int times) {
        this.retryTimes = times;
    }

    /**
     * 每次发起请求时调用，记录尝试次数和开始时间
     */
    public void requestStart() {
        tryTimes += 1;
        requestStartTimeMiles = System.currentTimeMillis();
    }

    /**
     * Example with the default retryTimes of 1: the first requestStart makes tryTimes 1, and 1 < 1
     * is false, so there is no second try. With retryTimes 3, the checks after attempts 1 and 2
     * return true and the check after attempt 3 returns false.
     */
    public boolean isNeedTryAgain() {
        return tryTimes < retryTimes;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Fixed at UTF-8 for every request, whatever the content type.
     */
    public String getContentEncoding() {
        return RequestConstants.CONTENT_ENCODING_UTF8;
    }

    public String getHost() {
        return host;
    }

    /**
     * The host name whose HTTP DNS cache entry onError drops when this request fails; leave it
     * empty to keep the cache.
     */
    public void setHost(String host) {
        this.host = host;
    }
}
