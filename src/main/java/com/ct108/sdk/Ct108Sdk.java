/*
 * Deprecated static entry points that forward to the CT108SDKManager singleton; being
 * synchronized, concurrent Init calls run one at a time.
 */
package com.ct108.sdk;

import android.content.Context;

public class Ct108Sdk {

    @Deprecated
    public static synchronized void Init(Context context, boolean isDebug) {
        CT108SDKManager.getInstance().initializeSDK(context, isDebug);
    }

    @Deprecated
    public static synchronized void Init(Context context) {
        CT108SDKManager.getInstance().initializeSDK(context);
    }
}
