/*
 * Fetches the remote domain configuration and applies it only after checks. The response must have
 * Code 0 and a Data object whose Sign equals the lowercase MD5 of Content plus `SignCode`. The
 * verified Content supplies the domain list and maximum wait, stored for a later init's
 * pre-resolution. It also supplies the version and expiration, which are stored and pushed into
 * `AliHttpDNSUtils` at once. A failed request, bad code, missing data or mismatched sign leaves
 * every stored setting untouched.
 */
package com.uc108.httpdnsmodule;

import android.net.Uri;

import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.request.JsonRequest;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.mobile.ctdataprocessing.MD5;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class DomainRequest {
    private static final String DomainUrl = "http://config.domainsvc.example";
    private static final String DomainUrl1506 = "http://config-test.domainsvc.example:1506";
    private static final String SignCode = "YOUR_SIGN_CODE";
    static final String PATH_GETDOMAINLIST = "api/domainConfig/GetDomainListByVersion";//获取域名列表

    static final String PARAMS_VERSION = "version";
    /**
     * Request API version sent as a query parameter. It is separate from the config version held
     * in `AliHttpDNSUtils.version`.
     */
    static final int version = 1;
    static final String KEY_DOMAIN_LIST = "key_domain_list";
    static final String KEY_MAX_RETURN_TIME = "key_max_return_time";
    static final String SP_NAME_HTTPDNS = "sp_name_httpdns";

    private static boolean debug = false;



    static void getDomainData() {
        String path = Uri.parse(debug ? DomainUrl1506 : DomainUrl).buildUpon()
                .appendEncodedPath(PATH_GETDOMAINLIST)
                .appendQueryParameter(PARAMS_VERSION, version + "")
                .build().toString();
        sendGetJsonRequestWithHeaders(path, new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, BaseResponse baseResponse) {
                if (jsonObject == null || jsonObject.optInt("Code") != 0) {
                    return;
                }
                JSONObject dataJSON = jsonObject.optJSONObject("Data");
                if (dataJSON == null) {
                    return;
                }
                try {
                    String sign = dataJSON.optString("Sign");
                    String content = dataJSON.optString("Content");

                    if (!sign.equals(MD5.md5(content + SignCode).toLowerCase())) {
                        return;
                    }

                    JSONObject contentJson = new JSONObject(content);
                    JSONArray domainJson = contentJson.optJSONArray("DomainList");
                    int maxReturnTime = contentJson.optInt("MaxReturnTime");

                    long expiration = contentJson.optLong(AliHttpDNSUtils.KEY_EXPIRATION);
                    int version = contentJson.optInt(AliHttpDNSUtils.KEY_VERSION);
                    // A higher server version wipes every cached IP so old addresses are not
                    // reused. An equal or lower version leaves the cache alone.
                    if (AliHttpDNSUtils.version < version) {
                        AliHttpDNSUtils.version = version;
                        AliHttpDNSUtils.deleteAllCache();
                    }
                    CtSharedPreferencesHelper pre = new CtSharedPreferencesHelper(SP_NAME_HTTPDNS, 4);
                    // A missing DomainList is written as the text "null". A missing MaxReturnTime
                    // is stored as 0.
                    pre.setStringValue(KEY_DOMAIN_LIST, String.valueOf(domainJson));
                    pre.setIntValue(KEY_MAX_RETURN_TIME, maxReturnTime);

                    // An absent Version or Expiration reads as 0 and keeps the previous values.
                    if (version > 0) {
                        AliHttpDNSUtils.version = version;
                        pre.setIntValue(AliHttpDNSUtils.KEY_VERSION, version);
                    }
                    if (expiration > 0) {
                        pre.setLongValue(AliHttpDNSUtils.KEY_EXPIRATION, expiration);
                        AliHttpDNSUtils.expiration = expiration;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, Exception e, BaseResponse baseResponse) {

            }
        });
    }

    /**
     * The GET is sent asynchronously, so `getDomainData` returns before the listener runs.
     */
    private static void sendGetJsonRequestWithHeaders(String url, BaseListener.Listener<JSONObject> listener) {
        JsonRequest request = new JsonRequest<>(url, new JsonListener(listener));
        request.setRequestMethod("GET");
        RequestManager.getInstance().sendAsyncRequest(request);
    }


    public static void setDebug() {
        debug = true;
    }
}
