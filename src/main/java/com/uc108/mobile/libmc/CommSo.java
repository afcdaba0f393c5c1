/*
 * Loads three native libraries when the class is first initialized. It offers init entry points
 * that log a build label, and one of them first sets up the HTTP DNS helper with a context.
 */
package com.uc108.mobile.libmc;

import android.content.Context;
import android.util.Log;

import com.uc108.httpdnsmodule.AliHttpDNSUtils;

public class CommSo {

    private static final String TAG = CommSo.class.getSimpleName();

    static {
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("protobuf");
        System.loadLibrary("mc5");
    }
    public static void init() {
        Log.i(TAG, "BuildConfig @1.14.20191017.0");
    }

    public static void init(Context mContext) {
        AliHttpDNSUtils.init(mContext);
        init();
    }

}
