// Stand-in for the Aliyun HTTPDNS SDK (com.alibaba.sdk.android.httpdns): a small resolver that
// looks hosts up with InetAddress (so the JVM's hosts-file setting applies) on a background
// thread. The *Async lookups answer from what has been resolved so far (null or an empty array
// while a host is still unknown) and start a lookup for a host not yet resolved.
package com.alibaba.sdk.android.httpdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDnsService {
    private final Context context;
    private final String sessionId = UUID.randomUUID().toString().replace("-", "");
    private final Map<String, String[]> resolved = new ConcurrentHashMap<>();
    private final Set<String> pending = ConcurrentHashMap.newKeySet();
    private final ExecutorService resolver = Executors.newSingleThreadExecutor();
    private BroadcastReceiver networkReceiver;

    HttpDnsService(Context context) {
        this.context = context;
    }

    public String getIpByHostAsync(String host) {
        String[] ips = getIpsByHostAsync(host);
        return ips.length == 0 ? null : ips[0];
    }

    public String[] getIpsByHostAsync(String host) {
        String[] ips = resolved.get(host);
        if (ips == null) {
            resolve(host);
            return new String[0];
        }
        return ips;
    }

    public void setPreResolveHosts(ArrayList<String> hosts) {
        for (String host : hosts) {
            resolve(host);
        }
    }

    /**
     * When on, every host resolved so far is looked up again after the network changes.
     */
    public synchronized void setPreResolveAfterNetworkChanged(boolean enable) {
        if (enable && networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    for (String host : resolved.keySet()) {
                        resolve(host);
                    }
                }
            };
            context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (!enable && networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    private void resolve(final String host) {
        if (!pending.add(host)) {
            return;
        }
        resolver.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> ips = new ArrayList<>();
                    for (InetAddress address : InetAddress.getAllByName(host)) {
                        if (address instanceof Inet4Address) {
                            ips.add(address.getHostAddress());
                        }
                    }
                    if (!ips.isEmpty()) {
                        resolved.put(host, ips.toArray(new String[0]));
                    }
                } catch (Exception e) {
                    // Unknown host: nothing is kept, so the next lookup tries again.
                } finally {
                    pending.remove(host);
                }
            }
        });
    }
}
