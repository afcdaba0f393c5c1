// Stand-in for the Aliyun HTTPDNS SDK (com.alibaba.sdk.android.httpdns): hands out one resolver
// service per account.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class HttpDns {
    private static final Map<String, HttpDnsService> services = new HashMap<>();

    public static synchronized HttpDnsService getService(Context context, String accountId) {
        HttpDnsService service = services.get(accountId);
        if (service == null) {
            service = new HttpDnsService(context.getApplicationContext());
            services.put(accountId, service);
        }
        return service;
    }
}
