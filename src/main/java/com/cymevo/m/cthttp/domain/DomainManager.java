/*
 * Keeps a lookup from app hosts to real hosts, loaded from a remote config file. init() sends an
 * async GET to the debug or release config URL. On success the body is Base64-decoded and parsed
 * as JSON, and its domainList array becomes Domain objects that fill domainMap; initialized is
 * then set to true. Until that happens getRealUrl returns its input unchanged, and afterwards a
 * host that is not listed maps to an empty string. setDebug must be called before init for the
 * debug URL to be used.
 */
package com.cymevo.m.cthttp.domain;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.cthttp.constants.RequestMethodConstants;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.listener.StringListener;
import com.cymevo.m.cthttp.request.JsonRequest;
import com.cymevo.m.cthttp.response.BaseResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 域名管理
 */
public class DomainManager {
    private String DomainUrlDEBUG = "http://config-debug.example:1506";//从这个配置文件中获取appHost对应的realHost
    private String DomainUrl = "https://config.example";//从这个配置文件中获取appHost对应的realHost
    static final String PATH_GETDOMAINLIST = "/api/FileContent/GetFileConfig?fileName=domainConfig";
    private boolean debug = false;
    private Map<String, String> domainMap = new HashMap<>();
    /**
     * Set only after a whole config parses; getRealUrl uses it to tell "not loaded yet" apart from
     * "host not listed".
     */
    private boolean initialized = false;


    public static DomainManager getInstance() {
        return InnerHolder.instance;
    }

    private static class InnerHolder{
        static DomainManager instance = new DomainManager();
    }

    /* 初始化*/
    public void init(){
        getDomainList();

    }

    /* 从域名配置文件中获取域名列表 */
    private void getDomainList() {
        String url = Uri.parse(debug ? DomainUrlDEBUG : DomainUrl).buildUpon()
                .appendEncodedPath(PATH_GETDOMAINLIST).build().toString();
        BaseListener.Listener stringListener = new BaseListener.Listener<String>() {
            @Override
            public void onSuccess(String response, BaseResponse baseResponse) {
                parseResponse(response);
            }

            @Override
            public void onError(int statusCode, Exception exception, BaseResponse baseResponse) {

            }
        };
        // StringListener passes the raw body through unparsed, so parseResponse can Base64-decode
        // it itself.
        JsonRequest jsonRequest = new JsonRequest(url, new StringListener(stringListener));
        jsonRequest.setRequestMethod(RequestMethodConstants.REQUEST_METHOD_GET);
        RequestManager.getInstance().sendAsyncRequest(jsonRequest);
    }


    /* 解析域名配置 */
    private void parseResponse(String responseString) {
        try {
            // The decoded bytes become text in the platform default charset, which is UTF-8 on
            // Android.
            String realString = new String(Base64.decode(responseString, Base64.DEFAULT));
            JSONObject jsonObject = new JSONObject(realString);
            // If domainList is absent, opt returns null and toString throws; the catch below
            // handles this and leaves initialized false.
            String domainListStr = jsonObject.opt("domainList").toString();


            Gson gson = new Gson();
            List<Domain> domainList = gson.fromJson(domainListStr, new TypeToken<List<Domain>>() {
            }.getType());
            // If an appHost appears twice, the later entry overwrites the earlier one.
            for (Domain domain : domainList) {
                domainMap.put(domain.appHost,domain.realHost);
            }
            initialized = true;
        }catch (Exception e){
            e.printStackTrace();
            Log.e("DomainManager","域名配置文件配置有误，请检查");
        }

    }

    /* 获取真正的url */
    public String getRealUrl(String appHost){
        if(!initialized){
            return appHost;
        }
        // Example: once the config is loaded, a host that is not in it yields "" rather than being
        // echoed back.
        if(!domainMap.containsKey(appHost)){
            return "";
        }
        return domainMap.get(appHost);
    }


    public void setDebug() {
        this.debug = true;
    }
}
