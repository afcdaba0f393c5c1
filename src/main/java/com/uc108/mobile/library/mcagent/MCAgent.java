/*
 * Keeps static state that links the host activity to the game engine and gives the engine static
 * entry points. init must run first: it stores the activity that the device classes read, and it
 * starts the SDK, the native library and the helper classes. readyCocos installs the engine
 * callback; before that, and after onDestroy, the forwarding calls do nothing. The DNS methods
 * wrap the HTTP DNS helper.
 */
package com.uc108.mobile.library.mcagent;

import android.app.Activity;
import android.util.Log;

import com.ct108.sdk.CT108SDKManager;
import com.uc108.httpdnsmodule.AliHttpDNSUtils;
import com.uc108.httpdnsmodule.HostBean;
import com.uc108.mobile.libmc.CommSo;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.cocos2dx.plugin.PluginWrapper;

public class MCAgent {
    private static final String TAG = "MCAgent";

    /**
     * Set by init and cleared by onDestroy; the device classes use it directly, so init must come
     * first.
     */
    public static Activity activity = null;
    public static IPluginCallback appProtocol = null;

    public static boolean nativeInited = false;

    public static void init(Activity activity) {
        Log.i(TAG, "BuildConfig @1.5.20190830.1");
        MCAgent.activity = activity;
        CT108SDKManager.getInstance().initializeSDK(activity);
        CommSo.init(activity);
        DeviceUtils.init();
        BusinessUtils.init();
    }

    /**
     * Gated on appProtocol, not on activity, so DeviceUtils sees resume and pause only after
     * readyCocos.
     */
    public static void onResume(Activity activity) {
        if (appProtocol != null) {
            DeviceUtils.onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (appProtocol != null) {
            DeviceUtils.onPause(activity);
        }
    }

    public static void onDestroy(Activity activity) {
        // The identity check keeps the destroy of another activity from clearing the state held
        // for the current one.
        if (MCAgent.activity == activity) {
            DeviceUtils.onDestroy();
            BusinessUtils.onDestroy();
            appProtocol = null;
            MCAgent.activity = null;
        }
    }

    public static void runOnGLThread(Runnable action) {
        // Reading the field once into a local keeps the null check and the call on the same
        // reference, even if onDestroy clears the field meanwhile.
        IPluginCallback appProtocol = MCAgent.appProtocol;
        if (appProtocol != null) {
            appProtocol.runOnGLThread(action);
        } else {
            Log.d(TAG, "runOnGLThread()#appProtocol is null");
        }
    }

    public static void showLoadingDialog() {
        IPluginCallback appProtocol = MCAgent.appProtocol;
        if (appProtocol != null) {
            appProtocol.onShowLoadingDialog();
        }
    }

    public static void destroyLoadingDialog() {
        IPluginCallback appProtocol = MCAgent.appProtocol;
        if (appProtocol != null) {
            appProtocol.onDestroyLoadingDialog();
        }
    }

    public static void readyCocos(IPluginCallback appProtocol) {
        MCAgent.appProtocol = appProtocol;
        Log.d(TAG, "readyCocos()#appProtocol set.");
        BusinessUtils.showLoadingDialog();
    }

    public static void endCocos() {
        nativeInited = false;
        PluginWrapper.end();
        IPluginCallback appProtocol = MCAgent.appProtocol;
        if (appProtocol != null) {
            appProtocol.endCocos();
        }
    }

    public static void nativeReady() {
        nativeInited = true;
    }

    // Hosts are separated by spaces, commas or semicolons
    public static void preResolveHosts(String hosts) {
        // hosts must be non-null.
        if (hosts.isEmpty()) {
            return;
        }

        // Runs of delimiters yield no empty tokens, so "a.com, b.com;;c.com" gives [a.com, b.com,
        // c.com].
        StringTokenizer st = new StringTokenizer(hosts, " ,;");
        ArrayList<String> hostList = new ArrayList<String>(st.countTokens());
        while (st.hasMoreTokens()) {
            hostList.add(st.nextToken());
        }
        AliHttpDNSUtils.addPreResolveHosts(hostList);
    }

    public static String getHostIp(String host) {
        return AliHttpDNSUtils.getIpByHost(host).host;
    }

    /**
     * valueCallback goes unchanged to PluginWrapper.valueCallback once per address; resultType is
     * returned even when no address was found.
     */
    public static int getIpList(String host, long valueCallback) {
        HostBean hostBean = AliHttpDNSUtils.getIpsByHost(host);
        if (hostBean.hostArray == null || hostBean.hostArray.length == 0) {
            Log.d(TAG, "AliHttpDNSUtils.getIpsByHost(" + host + "): no result");
        } else {
            for (String ip : hostBean.hostArray) {
                PluginWrapper.valueCallback(ip, valueCallback);
            }
        }
        return hostBean.resultType;
    }

    public static void reportConnectionResult(String ip, int state) {
        // A state of 0 is reported as success, and any other value as failure.
        AliHttpDNSUtils.connectionResult(ip, state == 0);
    }
}
