/*
 * Loads the native library "ct108sdk" when the class first initializes and declares the native
 * methods bound to it. Each takes strings, or a list of PayParamsInfo pairs, and returns a string
 * built inside the library.
 */
package com.ct108.sdk;

import java.util.ArrayList;

public class JniHelper {
    static {
        System.loadLibrary("ct108sdk");
    }

    public static native String GetLoginSign(String first, String second, int type);

    public static native String GetPaySign(String source);

    public static native String c(String first, String second);

    public static native String a(String source);

    public static native String b(String source);

    public static native String GetCouponListSignKey(String source);

    public static native String GetMobileMollPaySign(String source);

    public static native String GetCardPayWay(String source);

    public static native String GetCardPayPwd(String source);

    public static native String GetHardId();

    /**
     * The list of key/value pairs is handed to native code as it is.
     */
    public static native String GetPayUrl(ArrayList<PayParamsInfo> params);

    public static native String GetCancleOrederSignKey(String source);
}
