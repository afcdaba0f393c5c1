package tcy.log.sdk.libs;

import android.content.Context;

import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

/**
 * 日志SDK与统计服务共用的SharedPreferences文件；getInstance 返回该文件的读写对象，
 * 静态的 getStringValue/setStringValue 是对它的简写
 */
public class TcySharedPreferencesHelper {

    /**
     * Changing the name points at a different file, so values written under the old name are no
     * longer read.
     */
    private static final String SP_NAME = "tcy_log_sdk";

    private static CtSharedPreferencesHelper instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized CtSharedPreferencesHelper getInstance() {
        if (instance == null) {
            instance = new CtSharedPreferencesHelper(SP_NAME, Context.MODE_PRIVATE);
        }
        return instance;
    }

    public static String getStringValue(String key) {
        return getInstance().getStringValue(key);
    }

    public static void setStringValue(String key, String value) {
        getInstance().setStringValue(key, value);
    }
}
