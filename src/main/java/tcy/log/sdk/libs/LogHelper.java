package tcy.log.sdk.libs;

import android.util.Log;

/**
 * 日志SDK自身的调试输出
 */
public class LogHelper {

    private static final String TAG = "TcyLogSdk";

    public static void Info(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * 输出已拼好的信息，其中的%不作格式符处理
     */
    public static void Error(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * A call with only a message picks Error(String), so % is interpreted only when arguments
     * follow.
     */
    public static void Error(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
