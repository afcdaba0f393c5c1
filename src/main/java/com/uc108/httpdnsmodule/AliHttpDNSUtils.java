/*
 * Resolves host names to IP addresses through the Alibaba HttpDNS service and keeps each result as
 * JSON in shared preferences, keyed by host and valid for `expiration` hours. `init` creates the
 * service once, submits a domain list for pre-resolution and starts the remote config fetch in
 * `DomainRequest`, which updates version, expiration and the stored list. Lookups read the cache
 * first. The CT methods then make one non-blocking attempt and fall back to the host itself.
 * `getIpsByHost` and `getIpByHost` instead poll every 50 ms up to `MAX_TIME` and report a timeout
 * event. Lookups made before `init` fail validation and return the host unchanged.
 */
package com.uc108.httpdnsmodule;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.CommonData;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AliHttpDNSUtils {

    private static String SP_IPCACHE = "sp_ip_cache";
    private static final String METHOD_NAME_GET_IPS_BY_HOST_CT = "getIpsByHostCT";
    private static final String METHOD_NAME_GET_IP_BY_HOST_CT = "getIpByHostCT";
    private static final String METHOD_NAME_TRAMSFORM_URL_CT = "transformURLCT";
    private static final String METHOD_NAME_GET_IPS_BY_HOST = "getIpsByHost";
    private static final String METHOD_NAME_GET_IP_BY_HOST = "getIpByHost";
    static final String KEY_EXPIRATION = "Expiration";
    static final String KEY_VERSION = "Version";
    /**
     * Starts at 1000 ms and is replaced in `setGamePreResolveHosts` by the stored server value,
     * capped at 3000 ms. Only the polling lookups `getIpsByHost` and `getIpByHost` read it.
     */
    private static  int MAX_TIME = 1000;//解析ip最多等待时间（不含预解析时间）
    private static final String ALI_CLOUD_ID = "YOUR_ALI_ACCOUNT_ID";
    private static HttpDnsService httpDnsService;
    private static final String METHOD_ALI_GET_IPS = "AliGetIpsByHostAsync";
    private static final String METHOD_ALI_GET_IP = "AliGetIpByHostAsync";
    private static final String METHOD_ALI_PRE_RESOLVE = "AliSetPreResolveHosts";
    private static boolean debug = false;
    static long defaultExpiration = 24;
    /**
     * Measured in hours. It is replaced by the stored value at init and by `DomainRequest` after a
     * verified fetch, and converted to milliseconds whenever an entry's age is checked.
     */
    static long expiration = defaultExpiration;//缓存失效时间，单位小时
    /**
     * Config version last stored or fetched. `DomainRequest` wipes the whole IP cache when the
     * server reports a higher one.
     */
    static int version = 0;

    /**
     * Manifest activity class names, tried in order to find the process that is allowed to
     * pre-resolve.
     */
    private static String[] platformActivitys;
    private static ArrayList<String> localDomainList;

    /**
     * One entry per host, whose value is a `HostBean` JSON string. All lookups share it under the
     * same key, so single-IP and multi-IP results for one host overwrite each other.
     */
    private static CtSharedPreferencesHelper mCachePreference = new CtSharedPreferencesHelper(SP_IPCACHE, 4);


    static {
        platformActivitys = new String[]{
                "com.uc108.mobile.runtime.PlatformActivity",
                "com.uc108.mobile.runtime.PlatformActivityV",
                "com.uc108.mobile.runtime.PlatformActivityH",
                "com.uc108.mobile.runtime.AloneActivity",
        };
    }

    public static void init(Context context) {
        // The null check makes repeated calls no-ops, so service creation, pre-resolution and the
        // config fetch happen once per process. The config response arrives asynchronously:
        // version and expiration apply at once, but the stored domain list and max wait are only
        // read back by a later `init` in a new process.
        if (httpDnsService == null) {
            httpDnsService = HttpDns.getService(context, ALI_CLOUD_ID);
            httpDnsService.setPreResolveAfterNetworkChanged(true);

            setGamePreResolveHosts();//设置预解析host
            DomainRequest.getDomainData();

        }

    }

    /**
     * True when the current process is the one declared for the platform activities, so only that
     * process submits pre-resolve hosts. Two empty names also compare equal.
     */
    private static boolean isSameProcess() {
        String currentProcess = getCurrentProcess();
        String processName = getProcessName();
        if (debug)
            Log.e("AliHttpDNSUtils", "currentProcess : " + currentProcess + "      processName : " + processName);
        return TextUtils.equals(currentProcess, processName);

    }

    private static String getCurrentProcess() {
        return ProcessUtil.getProcessName(CtGlobalDataCenter.applicationContext);
    }

    private static String getProcessName() {
        Context context = CtGlobalDataCenter.applicationContext;
        String[] activityNames = platformActivitys;
        ActivityInfo activityInfo = null;
        // Stops at the first class the package manager knows. An unknown class throws, is logged
        // and skipped, and the method returns "" if none is found.
        for (String className : activityNames) {
            ComponentName componentName = new ComponentName(context, className);
            try {
                activityInfo = context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (activityInfo != null)
                break;
        }
        return (activityInfo != null) ? activityInfo.processName : "";
    }


    /**
     * Narrows the list to hosts worth pre-resolving. Hosts with no entry, or with an expired entry
     * (which is also removed), are kept, and hosts with a fresh entry are left out.
     */
    private static ArrayList<String> initIpCache(List<String> pHostList) {
        ArrayList<String> mList = new ArrayList<>();
        for (String host : pHostList) {
            String json = mCachePreference.getStringValue(host);
            if (json.isEmpty()) {
                mList.add(host);
            } else {
                try {
                    Gson gson = new Gson();
                    HostBean hostBean = gson.fromJson(json, HostBean.class);
                    // With the default 24 hours this is 24*60*60*1000 = 86,400,000 ms. An entry
                    // refreshed 25 hours ago is therefore past its limit and its host is returned.
                    long expiration1ms = expiration * 60 * 60 * 1000;
                    long expirationMs = hostBean.refreshTime + expiration1ms;
                    if (expirationMs >= System.currentTimeMillis()) {
                        //没有失效

                    } else {//失效
                        mList.add(host);
                        mCachePreference.remove(host);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        Log.e("预加载的有", mList.toString());
        return mList;
    }


    /**
     * 设置游戏预解析的host
     */
    private static void setGamePreResolveHosts() {
        // Reads the settings `DomainRequest` stored. A missing expiration falls back to 24 hours.
        CtSharedPreferencesHelper pre = new CtSharedPreferencesHelper(DomainRequest.SP_NAME_HTTPDNS, 4);
        String domainList = pre.getStringValue(DomainRequest.KEY_DOMAIN_LIST);
        version = pre.getIntValue(KEY_VERSION);
        expiration = pre.getLongValue(KEY_EXPIRATION, defaultExpiration);

        Gson gson = new Gson();
        // The stored value is the server's JSON array text. A stored "null" parses to null.
        localDomainList = gson.fromJson(domainList, new TypeToken<List<String>>() {
        }.getType());

        // The else pairs with the inner if, so both branches run only in the matching process.
        // That process submits the server list when it has entries and the five built-in hosts
        // otherwise.
        if (isSameProcess())
            if (!CollectionUtils.isEmpty(localDomainList))
                addPreResolveHosts(localDomainList);
            else
                addPreResolveHosts(produceDefaultData());

        // Capped at 3000 ms: a stored 5000 becomes 3000 and a stored 800 stays 800. With nothing
        // stored, the current 1000 is kept.
        int maxTime = pre.getIntValue(DomainRequest.KEY_MAX_RETURN_TIME, MAX_TIME);
        MAX_TIME = maxTime >= 3000 ? 3000 : maxTime;
    }

    private static ArrayList<String> produceDefaultData() {
        ArrayList<String> list = new ArrayList<>();
        list.add("m1.gamehost.example");
        list.add("m2.gamehost.example");
        list.add("m3.gamehost.example");
        list.add("m4.gamehost.example");
        list.add("m5.gamehost.example");
        return list;
    }


    /**
     * Wraps one host in a list. A null or empty host is ignored.
     */
    public static void addPreResolveHosts(String host) {
        if (TextUtils.isEmpty(host))
            return;
        ArrayList<String> urlList = new ArrayList<>();
        urlList.add(host);
        addPreResolveHosts(urlList);
    }

    /**
     * Does nothing before init or for an empty list. Only hosts without a fresh cache entry reach
     * the service.
     */
    public static void addPreResolveHosts(ArrayList<String> urlList) {
        if (httpDnsService == null || CollectionUtils.isEmpty(urlList))
            return;
        long startTime = System.currentTimeMillis();

        ArrayList<String> mList = initIpCache(urlList);

        httpDnsService.setPreResolveHosts(mList);
    }


    /**
     * Never blocks. A validation failure yields {host}, and a fresh cached array is returned as
     * is. Otherwise one async lookup is tried and a non-empty answer is cached, while no answer
     * yields {host}, so callers may get the name back instead of an IP.
     */
    public static String[] getIpsByHostCT(String host) {
        long startTime = System.currentTimeMillis();
        if (host == null) {
            return null;
        }

        int methodType = isParamsAndEnvironmentValid(host, METHOD_NAME_GET_IPS_BY_HOST_CT);
        if (methodType != HostBean.TYPE_SUCCESS) {
            return new String[]{host};//返回原值
        }

        HostBean hostBean = getIpFromCache(host);
        if (hostBean!=null&&hostBean.hostArray != null && hostBean.hostArray.length > 0) {
            return hostBean.hostArray;
        }

        String[] ipList = aliGetIps(host, METHOD_NAME_GET_IPS_BY_HOST_CT);
        if (ipList == null || ipList.length == 0) {
            return new String[]{host};
        } else {
            HostBean bean = new HostBean();
            bean.hostArray = ipList;
            bean.resultType = HostBean.TYPE_SUCCESS;
            setHostCache(host, bean);
            return ipList;
        }
    }


    /**
     * Single-IP counterpart of `getIpsByHostCT` with the same order of steps. A cached entry
     * counts only if its host field is set, and every failure returns the host unchanged.
     */
    public static String getIpByHostCT(String host) {
        long startTime = System.currentTimeMillis();
        if (host == null) {
            return null;
        }

        int methodType = isParamsAndEnvironmentValid(host, METHOD_NAME_GET_IP_BY_HOST_CT);
        if (methodType != HostBean.TYPE_SUCCESS) {
            return host;//返回原值
        }

        HostBean hostBean = getIpFromCache(host);
        if (hostBean!=null&&hostBean.host != null) {
            return hostBean.host;
        }

        String ip = aliGetIp(host, METHOD_NAME_GET_IP_BY_HOST_CT);
        if (ip == null) {
            return host;
        } else {
            HostBean bean = new HostBean();
            bean.host = ip;
            bean.resultType = HostBean.TYPE_SUCCESS;
            setHostCache(host, bean);
            return ip;
        }
    }


    public static URL transformURLCT(URL location) throws MalformedURLException {
        if (location == null) {
            return null;
        }
        String host = location.getHost();
        if (host == null) {
            return location;
        }


        String ip = getIpByHostCT(host);
        if (ip == null) {
            return location;
        }

        // `replaceFirst` treats the host as a regular expression and replaces its first match
        // anywhere in the URL text.
        String url = location.toString().replaceFirst(host, ip);

        return new URL(url);
    }


    /**
     * Blocking variant. `resultType` records which case produced the answer: success, null host, a
     * validation code or timeout. On fallback `hostArray` is {host}, except for a null host, where
     * it stays null.
     */
    public static HostBean getIpsByHost(String host) {
        long startTime = System.currentTimeMillis();
        HostBean hostBean = new HostBean();
        if (host == null) {
            hostBean.hostArray = null;
            hostBean.resultType = HostBean.TYPE_HOST_NULL;
            return hostBean;
        }

        int methodType = isParamsAndEnvironmentValid(host, METHOD_NAME_GET_IPS_BY_HOST);
        if (methodType != HostBean.TYPE_SUCCESS) {
            hostBean.resultType = methodType;
            hostBean.hostArray = new String[]{host};
            return hostBean;
        }

        HostBean cacheHostBean = getIpFromCache(host);
        if (cacheHostBean != null && cacheHostBean.hostArray != null && cacheHostBean.hostArray.length > 0) {
            return cacheHostBean;
        }

        String[] ipList = aliGetIps(host, METHOD_NAME_GET_IPS_BY_HOST);
        if (ipList == null || ipList.length == 0) {

        } else {
            hostBean.hostArray = ipList;
            hostBean.resultType = HostBean.TYPE_SUCCESS;
            setHostCache(host, hostBean);
            return hostBean;
        }
        // After the first miss the host is queued for pre-resolution. The loop then sleeps 50 ms
        // between lookups until an answer arrives or `MAX_TIME` has passed since the call began,
        // which is about 20 retries with `MAX_TIME` at 1000.
        addPreResolveHosts(host);
        while (true) {
            // On timeout the fallback is returned and an HTTP_DNS event with code 1000 and the
            // service session id is reported.
            if ((System.currentTimeMillis() - startTime) > MAX_TIME) {
                hostBean.resultType = HostBean.TYPE_OVER_TIME;
                hostBean.hostArray = new String[]{host};
                String sessionId = httpDnsService.getSessionId();
                CommonData commonData = new CommonData();
                commonData.requestUrl = host;
                commonData.resultMsg = sessionId;
                commonData.resultCode = 1000;
                BasicEventUtil.onPoint(EventType.HTTP_DNS, commonData);
                break;
            }
            waitForRetry();
            ipList = aliGetIps(host, METHOD_NAME_GET_IPS_BY_HOST);
            if (ipList != null && ipList.length > 0) {
                hostBean.hostArray = ipList;
                hostBean.resultType = HostBean.TYPE_SUCCESS;
                setHostCache(host, hostBean);

                break;
            }

        }
        return hostBean;
    }

    /**
     * Same flow as `getIpsByHost` but for one IP. On timeout `host` holds the original name and
     * `resultType` is `TYPE_OVER_TIME`.
     */
    public static HostBean getIpByHost(String host) {
        long startTime = System.currentTimeMillis();
        HostBean hostBean = new HostBean();
        if (host == null) {
            hostBean.host = null;
            hostBean.resultType = HostBean.TYPE_HOST_NULL;
            return hostBean;
        }

        int methodType = isParamsAndEnvironmentValid(host, METHOD_NAME_GET_IP_BY_HOST);
        if (methodType != HostBean.TYPE_SUCCESS) {
            hostBean.resultType = methodType;
            hostBean.host = host;
            return hostBean;
        }

        HostBean cacheHostBean = getIpFromCache(host);
        if (cacheHostBean != null && cacheHostBean.host != null) {
            return cacheHostBean;
        }


        String ip = aliGetIp(host, METHOD_NAME_GET_IP_BY_HOST);
        if (ip == null) {

            addPreResolveHosts(host);

            while (true) {
                if ((System.currentTimeMillis() - startTime) > MAX_TIME) {
                    hostBean.resultType = HostBean.TYPE_OVER_TIME;
                    hostBean.host = host;

                    String sessionId = httpDnsService.getSessionId();
                    CommonData commonData = new CommonData();
                    commonData.requestUrl = host;
                    commonData.resultMsg = sessionId;
                    commonData.resultCode = 1000;
                    BasicEventUtil.onPoint(EventType.HTTP_DNS, commonData);

                    break;
                }
                waitForRetry();
                ip = aliGetIp(host, METHOD_NAME_GET_IP_BY_HOST);
                if (ip != null) {
                    hostBean.host = ip;
                    hostBean.resultType = HostBean.TYPE_SUCCESS;

                    setHostCache(host, hostBean);

                    break;
                }

            }

        } else {
            hostBean.host = ip;
            hostBean.resultType = HostBean.TYPE_SUCCESS;

            setHostCache(host, hostBean);

        }

        return hostBean;
    }

    /**
     * Stamps `refreshTime` just before serializing, so the expiry window starts at the save. The
     * bean passed in is modified.
     */
    private static void setHostCache(String host, HostBean hostBean) {
        hostBean.refreshTime = System.currentTimeMillis();
        String jsonStr = object2Json(hostBean);
        Log.e("JsonStr", jsonStr);
        mCachePreference.setStringValue(host, jsonStr);
    }

    /**
     * Exceptions from the service become null, which every caller treats as a miss.
     */
    private static String[] aliGetIps(String host, String method) {
        long startTime = System.currentTimeMillis();
        String[] ips = null;
        try {
            ips = httpDnsService.getIpsByHostAsync(host);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ips;
    }

    private static String aliGetIp(String host, String method) {
        long startTime = System.currentTimeMillis();
        String ip = null;
        try {
            ip = httpDnsService.getIpByHostAsync(host);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }


    /**
     * Checks run in order and the first failure wins: no service, empty host, host already an IP,
     * then proxy in use. Only a host passing all four is resolved.
     */
    private static int isParamsAndEnvironmentValid(String host, String method) {
        if (httpDnsService == null) {
            return HostBean.TYPE_HTTPDNS_IS_NULL;
        }
        if (TextUtils.isEmpty(host)) {
            return HostBean.TYPE_IS_EMPTY;
        }
        if (StringUtils.isIp(host)) {
            return HostBean.TYPE_HOST_IS_IP;
        }
        boolean isUseProxy = Utils.isUseProxy();
        if (isUseProxy) {
            return HostBean.TYPE_HOST_UseProxy;
        }


        return HostBean.TYPE_SUCCESS;
    }


    /**
     * Pause between polls. An interrupt ends it early and the polling continues.
     */
    private static void waitForRetry() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a non-expired entry or null. An expired entry is deleted so the next lookup resolves
     * again. An entry exactly at its expiry time still counts as valid, the same as in
     * `initIpCache`.
     */
    private static HostBean getIpFromCache(String host) {
        String json = mCachePreference.getStringValue(host);
        if (json.isEmpty()) {
            return null;
        }

        Gson gson = new Gson();
        HostBean hostBean = gson.fromJson(json, HostBean.class);
        if (hostBean == null)
            return null;

        long expiration1ms = expiration * 60 * 60 * 1000;
        long expirationMs = hostBean.refreshTime + expiration1ms;

        if (System.currentTimeMillis() > expirationMs) {//过期了
            mCachePreference.remove(host);
            return null;
        } else {
            Log.e("cache", host + " : " + hostBean.toString());
            return hostBean;
        }
    }

    private static String object2Json(HostBean hostBean) {
        Gson gson = new Gson();
        return gson.toJson(hostBean);
    }


    /**
     * 删除该host在本地的缓存
     *
     * @param host
     */
    public static void deleteCache(String host) {
        mCachePreference.remove(host);
    }

    /**
     * 清空所有的缓存
     */
    public static void deleteAllCache() {
        mCachePreference.clear();
    }


    /**
     * 根据请求的返回结果处理缓存，失败时删除该host的缓存
     *
     * @param host
     * @param result true表示成功，false表示失败
     */
    public static void connectionResult(String host, boolean result) {
        if (!result) {
            //手动更新当前的缓存，已达到下次能请求到最新的IP
            deleteCache(host);
        }
    }

    /**
     * Only turns on the process-name logging in `isSameProcess`.
     */
    public static void setDebug() {
        debug = true;
    }
}
