/*
 * Sends GET and POST requests over HttpURLConnection, either on the caller's thread or as a
 * background task, and reports each outcome as a SyncResponse. The async path adds a GsClientData
 * header carrying the device CUID, records tagged requests in a shared set, and queues a task on
 * ThreadManager or on a private three-thread pool. That task checks the cancel flag before and
 * after the network call, then calls onSuccess or onError. doRequest validates the request, merges
 * global headers, rewrites the URL through DomainManager, and maps each outcome to a
 * RequestStatusCode.
 */
package com.cymevo.m.cthttp;

import android.text.TextUtils;
import android.util.Log;

import com.cymevo.m.cthttp.constants.RequestConstants;
import com.cymevo.m.cthttp.constants.RequestStatusCode;
import com.cymevo.m.cthttp.domain.DomainManager;
import com.cymevo.m.cthttp.request.BaseRequest;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.cymevo.m.cthttp.response.SyncResponse;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.mobileccsdk.CCSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求管理类
 */
public class RequestManager<ResponseData> {
    /**
     * Created eagerly; with the private constructor, getInstance is the only way to reach the
     * manager, so headers, cookies, the pool and the tagged set are shared by all callers.
     */
    private static RequestManager instance = new RequestManager<>();
    /**
     * Global headers handed to every request in both sendAsyncRequest and doRequest; the map
     * passed to setHeaderMap is stored as given.
     */
    private Map<String, String> mHeaderMap;

    public void setHeaderMap(Map<String, String> headerMap) {
        this.mHeaderMap = headerMap;
    }

    /**
     * Written only by setCookies after async requests and read by getCookies; doRequest takes
     * cookies from the request itself, not from this field.
     */
    private List<String> cookies;//Cookies

    private RequestManager() {

    }

    public static RequestManager getInstance() {
        return instance;
    }

    /**
     * Runs on the caller's thread; isFromSyn true lets doRequest skip the listener check, and this
     * path does no tagging, cancellation checks or cookie storing.
     */
    public SyncResponse sendSyncRequest(BaseRequest<?, ResponseData> baseRequest) {
        return doRequest(true, baseRequest);
    }

    public void sendAsyncRequest(BaseRequest<?, ResponseData> baseRequest) {
        if (baseRequest == null) {
            Log.w("cthttp", "sendAsyncRequest, baseRequest == null");
            return;
        }
        // Global headers are applied before the GsClientData step, so that step reads the header
        // map the request holds after this call.
        if (this.mHeaderMap != null && !this.mHeaderMap.isEmpty()) {
            baseRequest.setRequestHeaders(this.mHeaderMap);
        }

        Map<String, String> headMaps = baseRequest.getHeadersMap();
        if(headMaps != null) {
            JSONObject json = null;
            // An existing GsClientData value is parsed so CUID is added beside its fields; a value
            // that is not valid JSON is dropped and replaced by a new object.
            if(headMaps.containsKey("GsClientData")) {
                try {
                    json = new JSONObject(headMaps.get("GsClientData"));
                } catch (JSONException e) {
                }
            }
            if(json == null) {
                json = new JSONObject();
            }
            try {
                json.put("CUID", CCSDK.getInstance().getCuid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            headMaps.put("GsClientData", json.toString());
        }
        else {
            // With no header map, a new map holding only GsClientData is built and set; this
            // branch writes the key as lowercase "cuid", while the branch above writes "CUID".
            headMaps = new HashMap<String, String>();
            JSONObject json = new JSONObject();
            try {
                json.put("cuid", CCSDK.getInstance().getCuid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            headMaps.put("GsClientData", json.toString());
            baseRequest.setRequestHeaders(headMaps);
        }

        // Only requests with a non-empty tag enter the set; this happens before queuing so
        // cancelAll can mark a request that has not started yet.
        addRequestToTaggedRequestSet(baseRequest);
        TaskBase requestTask = createRequestTask(baseRequest);

        // High-priority requests go to the HTTP pool only when all of ThreadManager's fixed-pool
        // threads are busy; every other request, including all normal-priority ones, goes to
        // ThreadManager.addTask.
        boolean isSingeWorkThreadOK = false;
        if (baseRequest.getPriority() == RequestConstants.PRIORITY_HIGH
                && ThreadManager.getInstance().isFixedPoolThreadAllActivated()) {
            isSingeWorkThreadOK = false;
        } else {
            isSingeWorkThreadOK = true;
        }

        if (isSingeWorkThreadOK) {
            ThreadManager.getInstance().addTask(requestTask);
        } else {
            addTaskToHttpThreadPool(requestTask);
        }
    }


    /**
     * 取消指定tag的所有请求
     */
    public void cancelAll(String tag) {
        // Locks the same set that worker threads add to and remove from. This only sets the flag:
        // a connection already open runs to the end, and its result is dropped at the task's next
        // check.
        synchronized (currentTaggedRequestSet) {
            for (BaseRequest<?, ?> request : currentTaggedRequestSet) {
                if (request.tag.equals(tag)) {
                    request.isCancelled = true;
                }
            }
        }
    }

    //网络请求的线程池
    private ThreadPoolExecutor httpThreadPool;
    //网络请求线程池的最大线程数
    private static final int MAX_HTTP_THREAD_COUNT = 3;


    //往网络请求线程池中添加网络请求任务
    private void addTaskToHttpThreadPool(Runnable runnable) {
        // Built on first use with three core and three maximum threads and an unbounded queue, so
        // at most three pooled requests run at once and the rest wait; the zero keep-alive has no
        // effect because core equals maximum.
        if (httpThreadPool == null) {
            httpThreadPool = new ThreadPoolExecutor(MAX_HTTP_THREAD_COUNT, MAX_HTTP_THREAD_COUNT, 0,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()
            );
        }
        httpThreadPool.execute(runnable);
    }

    private TaskBase createRequestTask(final BaseRequest<?, ResponseData> baseRequest) {
        return new TaskBase() {

            @Override
            public void run() {
                if (baseRequest == null) {
                    return;
                }

                // A tagged request cancelled before it runs is removed from the set and ends with
                // no callback.
                if (removeCancelledRequest(baseRequest)) {
                    Log.i("cthttp", "cancelled a request before request");
                    return;
                }

                final SyncResponse<ResponseData> response = doRequest(false, baseRequest);
                // Cookies are stored even when the request turns out to be cancelled just below.
                setCookies(response);
                // Drops the result of a request cancelled while the call was in flight; neither
                // onSuccess nor onError runs.
                if (removeCancelledRequest(baseRequest)) {
                    Log.i("cthttp", "cancelled a request after request");
                    return;
                }

                if (response.getStatusCode() == RequestStatusCode.REQUEST_SUCCEED) {
                    baseRequest.onSuccess(response.getResponseData(), response.getBaseResponse());
                } else {
                    baseRequest.onError(response.getStatusCode(), response.getException(), response.getBaseResponse());
                }

                // Removal comes after the callback; for an untagged request it finds nothing and
                // logs nothing.
                removeRequest(baseRequest);
            }
        };
    }


    //按请求头中的Host校验主机名
    private static HostnameVerifier hostnameVerifierFor(final String host) {
        // Ignores the hostname argument and checks the certificate against the given host with the
        // default verifier. This matters when the URL names a different host, such as an IP, while
        // the Host header names the domain.
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
            }
        };
    }

    /**
     * Never throws to the caller. INVALID_PARAMETERS is returned for a null request, an async
     * request with no listener, an empty URL, or a method other than GET or POST.
     */
    private SyncResponse<ResponseData> doRequest(boolean isFromSyn, BaseRequest<?, ResponseData> baseRequest) {
        if (baseRequest == null) {
            Log.w("cthttp", "baseRequest == null");
            return new SyncResponse<>(
                    RequestStatusCode.INVALID_PARAMETERS,
                    null, null, null
            );
        }
        if (!isFromSyn && baseRequest.getBaseListener() == null) {
            Log.w("cthttp", "baseRequest.getBaseListener() == null");
            return new SyncResponse<>(
                    RequestStatusCode.INVALID_PARAMETERS,
                    null, null, null
            );
        }

        if (TextUtils.isEmpty(baseRequest.getRequestUrl())) {
            return new SyncResponse<>(
                    RequestStatusCode.INVALID_PARAMETERS,
                    null, null, null
            );
        }

        if (!baseRequest.getRequestMethod().equals("GET")
                && !baseRequest.getRequestMethod().equals("POST")) {
            return new SyncResponse<>(
                    RequestStatusCode.INVALID_PARAMETERS,
                    null, null, null
            );
        }

        // Applied again here because the sync path never passes through sendAsyncRequest.
        if (mHeaderMap != null) {
            baseRequest.setRequestHeaders(this.mHeaderMap);
        }
        // 请求之前换域名
        changeDomain(baseRequest);

        // Called only after validation passes, so an invalid request never reaches requestStart.
        baseRequest.requestStart();

        URL url;
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;

        try {
            url = new URL(baseRequest.getRequestUrl());
            if (baseRequest.getRequestUrl().startsWith("https")) {
                httpURLConnection = (HttpsURLConnection) url.openConnection();
                if (!TextUtils.isEmpty(baseRequest.getHost())) {
                    ((HttpsURLConnection) httpURLConnection).setHostnameVerifier(hostnameVerifierFor(baseRequest.getHost()));
                }
            } else {
                httpURLConnection = (HttpURLConnection) url.openConnection();
            }

            //set headers and request method and timeout
            httpURLConnection.setRequestProperty("Content-Type", baseRequest.getContentType());
            httpURLConnection.setRequestProperty("Content-Encoding", baseRequest.getContentEncoding());
            httpURLConnection.setRequestProperty("Connection", "Close");
            if (!TextUtils.isEmpty(baseRequest.getHost())) {
                httpURLConnection.setRequestProperty("Host", baseRequest.getHost());
            }

            // Per-request headers are set after the fixed ones, and setRequestProperty replaces
            // values, so a same-named entry overrides Content-Type, Content-Encoding, Connection
            // or Host. Cookies use addRequestProperty, so each becomes its own Cookie value.
            if (baseRequest.getHeadersMap() != null) {
                for (Map.Entry<String, String> entry : baseRequest.getHeadersMap().entrySet()) {
                    httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            List<String> cookies = baseRequest.getCookiesList();
            if (cookies != null) {
                for (String cookie : cookies) {
                    httpURLConnection.addRequestProperty("Cookie", cookie);
                }
            }
            httpURLConnection.setRequestMethod(baseRequest.getRequestMethod());
            // One value serves as both connect and read timeout, so one attempt can wait up to
            // about twice that long.
            httpURLConnection.setConnectTimeout(baseRequest.getTimeoutMiles());
            httpURLConnection.setReadTimeout(baseRequest.getTimeoutMiles());

            //set body if use post
            if (baseRequest.getRequestMethod().equals("POST")) {
                // A body is sent only for POST with non-null data, and setDoOutput is set before
                // getOutputStream, as HttpURLConnection requires.
                httpURLConnection.setUseCaches(false);
                byte[] requestData = baseRequest.getBytesFromRequestData();
                if (requestData != null) {
                    httpURLConnection.setDoOutput(true);
                    outputStream = httpURLConnection.getOutputStream();
                    outputStream.write(requestData);
                    outputStream.flush();
                }
            }

            // getResponseCode sends the request and reads the status; headers are recorded for
            // every status, not just 200.
            int statusCode = httpURLConnection.getResponseCode();
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.setHttpStatusCode(statusCode);
            baseResponse.setHttpHeaders(httpURLConnection.getHeaderFields());

            // Only exactly 200 reads the body, so 204 or other 2xx codes take the failure branch.
            // readLine drops line breaks, so a body of "a\nb" becomes "ab".
            if (statusCode == HttpURLConnection.HTTP_OK) {
                inputStream = httpURLConnection.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line = null;
                StringBuilder stringBuilder = new StringBuilder();
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                baseResponse.setResponseContent(stringBuilder.toString());

                // With no listener, which is possible only on the sync path, the result stays null
                // but the status is still success, and the raw text stays in baseResponse.
                ResponseData result = null;
                try {
                    if (baseRequest.getBaseListener() != null) {
                        result = baseRequest.getBaseListener().parseContent(baseResponse.getResponseContent());
                    }
                } catch (Exception jsonEx) {
                    jsonEx.printStackTrace();
                    return new SyncResponse<>(
                            RequestStatusCode.PARSE_CONTENT_EXCEPTION,
                            jsonEx, null, baseResponse
                    );
                }
                return new SyncResponse<>(
                        RequestStatusCode.REQUEST_SUCCEED,
                        null, result, baseResponse
                );

            } else {
                // Retries by calling doRequest again with the same request, which repeats
                // validation, header merging and changeDomain; whether retrying stops depends on
                // isNeedTryAgain.
                if (baseRequest.isNeedTryAgain()) {
                    return doRequest(isFromSyn, baseRequest);
                }

                return new SyncResponse<>(
                        RequestStatusCode.REQUEST_FAILED,
                        null, null, baseResponse
                );
            }
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            return new SyncResponse<>(
                    RequestStatusCode.REQUEST_EXCEPTION,
                    ex, null, null
            );
        } catch (SocketTimeoutException ex) {
            ex.printStackTrace();
            return new SyncResponse<>(
                    RequestStatusCode.REQUEST_TIMEOUT,
                    ex, null, null
            );
        } catch (ConnectTimeoutException ex) {
            ex.printStackTrace();
            return new SyncResponse<>(
                    RequestStatusCode.REQUEST_TIMEOUT,
                    ex, null, null
            );
        } catch (IOException ex) {
            ex.printStackTrace();
            return new SyncResponse<>(
                    RequestStatusCode.REQUEST_EXCEPTION,
                    ex, null, null
            );
        } catch (SecurityException ex) {
            ex.printStackTrace();
            return new SyncResponse<>(
                    RequestStatusCode.REQUEST_EXCEPTION,
                    ex, null, null
            );
        } catch (Exception ex) {
            ex.printStackTrace();
            return new SyncResponse<>(
                    RequestStatusCode.REQUEST_EXCEPTION,
                    ex, null, null
            );
        } finally {
            // Runs after the return value is built, including on the retry path; it disconnects
            // first and then closes each stream, ignoring close errors.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private void changeDomain(BaseRequest<?, ResponseData> baseRequest) {
        String baseUrl = baseRequest.getRequestUrl();
        String host = baseRequest.getHost();
        try {
            String realHost = new URL(baseUrl).getHost();
            if (isIp(realHost)) {
                // change host
                String realUrl = DomainManager.getInstance().getRealUrl(host);
                if (!TextUtils.isEmpty(realUrl)) {
                    baseUrl = baseUrl.replace(realHost, realUrl);
                    baseRequest.setHost("");
                }
            } else {
                String mappedHost = DomainManager.getInstance().getRealUrl(realHost);
                if (!TextUtils.isEmpty(mappedHost)) {
                    baseUrl = baseUrl.replace(realHost, mappedHost);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        baseRequest.setRequestUrl(baseUrl);
    }


    public static boolean isIp(String ip) {
        if (ip == null) {
            return false;
        }
        if (!ip.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
            return false;
        } else {
            String[] octets = ip.split("\\.");
            if (Integer.parseInt(octets[0]) < 255 && Integer.parseInt(octets[1]) < 255
                    && Integer.parseInt(octets[2]) < 255 && Integer.parseInt(octets[3]) < 255) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Holds tagged requests from queuing until completion or cancellation; every access
     * synchronizes on the set itself.
     */
    private final Set<BaseRequest> currentTaggedRequestSet = new HashSet<BaseRequest>();

    private boolean addRequestToTaggedRequestSet(BaseRequest<?, ?> request) {
        if (TextUtils.isEmpty(request.tag)) {
            return false;
        }

        boolean added;
        synchronized (currentTaggedRequestSet) {
            added = currentTaggedRequestSet.add(request);
        }
        // Adding a request already in the set, such as one sent twice while tracked, returns false
        // and is logged.
        if (!added) {
            Log.w("cthttp", "add request to set failed");
        }

        return added;
    }

    /**
     * Returns true only for a tagged, cancelled request that was still in the set.
     */
    private boolean removeCancelledRequest(BaseRequest request) {
        if (request != null && !TextUtils.isEmpty(request.tag)) {
            if (request.isCancelled) {
                return removeRequest(request);
            }
        }
        return false;
    }

    private boolean removeRequest(BaseRequest request) {
        boolean suc;
        synchronized (currentTaggedRequestSet) {
            suc = currentTaggedRequestSet.remove(request);
        }
        // Warns only for tagged requests, since untagged ones are never added.
        if (!suc && !TextUtils.isEmpty(request.tag)) {
            Log.w("cthttp", "remove request from set failed, may cause a memory leak");
        }

        return suc;
    }

    /**
     * 重置基地址的cookies
     */
    public void setCookies(SyncResponse<ResponseData> response) {
        // The response must be non-null. Stored cookies are replaced only by a non-empty list, so
        // a response without cookies keeps the previous ones.
        BaseResponse baseResponse = response.getBaseResponse();

        if (baseResponse == null) {
            return;
        }

        List<String> cookies = baseResponse.getCookiesList();
        if (cookies == null || cookies.isEmpty()) {
            return;
        }

        RequestManager.this.cookies = cookies;
    }

    /**
     * 得到基地址的cookies
     */
    public List<String> getCookies() {
        // Returns the stored list itself, or null until some async response has carried cookies.
        return cookies;
    }

}
