package com.uc108.mobile.ctpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.uc108.mobile.ctpush.listener.CtPushListener;
import com.uc108.mobile.ctpush.model.CtPushRegisterResult;

/**
 * Stand-in for the hand-off to the push service, which this build does not hold: the access id
 * and key are kept in the app's preferences, and every registration, unregistration and tag request is answered on the
 * main thread through the global listener with ERROR_NO_SERVICE, so no text message ever arrives.
 */
public class CtPush {
    private static final String TAG = "CtPush";

    /**
     * Error code of every answer: there is no push service to take the request.
     */
    public static final int ERROR_NO_SERVICE = -1;

    private static final String PREFS = "ctpush";
    private static final String KEY_ACCESS_ID = "access_id";
    private static final String KEY_ACCESS_KEY = "access_key";

    private static CtPushListener sListener;
    /**
     * -1 and a null key mean "not set". init falls back to the same values when nothing was saved.
     */
    private static long sAccessId = -1;
    private static String sAccessKey;
    /**
     * Bound to the main looper, so answers run on the main thread. A request made on the main
     * thread is answered only after it returns.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Reads back the access id and key kept by an earlier run.
     */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        sAccessId = prefs.getLong(KEY_ACCESS_ID, -1);
        sAccessKey = prefs.getString(KEY_ACCESS_KEY, null);
    }

    public static void setGlobalListener(CtPushListener listener) {
        sListener = listener;
    }

    public static void setAccessId(Context context, long accessId) {
        sAccessId = accessId;
        // The field changes at once, while apply writes the preference in the background.
        prefs(context).edit().putLong(KEY_ACCESS_ID, accessId).apply();
    }

    public static void setAccessKey(Context context, String accessKey) {
        sAccessKey = accessKey;
        prefs(context).edit().putString(KEY_ACCESS_KEY, accessKey).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context) {
        registerPush(context, null);
    }

    /**
     * Registers the device, under account when one is given.
     */
    public static void registerPush(final Context context, String account) {
        // Logs only whether a key is set, never the key itself. account is used for nothing but
        // this log.
        Log.d(TAG, "registerPush(" + account + ")#accessId=" + sAccessId + ", key set=" + (sAccessKey != null));
        answer(new Answer() {
            @Override
            void to(CtPushListener listener) {
                listener.onRegisterResult(context, ERROR_NO_SERVICE, new CtPushRegisterResult());
            }
        });
    }

    public static void unregisterPush(final Context context) {
        answer(new Answer() {
            @Override
            void to(CtPushListener listener) {
                listener.onUnregisterResult(context, ERROR_NO_SERVICE);
            }
        });
    }

    public static void setTag(final Context context, final String tag) {
        answer(new Answer() {
            @Override
            void to(CtPushListener listener) {
                listener.onSetTagResult(context, ERROR_NO_SERVICE, tag);
            }
        });
    }

    public static void deleteTag(final Context context, final String tag) {
        answer(new Answer() {
            @Override
            void to(CtPushListener listener) {
                listener.onDeleteTagResult(context, ERROR_NO_SERVICE, tag);
            }
        });
    }

    /**
     * Each request picks its listener method here, while answer() handles the thread hop and the
     * null check.
     */
    private abstract static class Answer {
        abstract void to(CtPushListener listener);
    }

    // The listener is read when the answer runs, so one set in the meantime still hears it.
    private static void answer(final Answer answer) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                CtPushListener listener = sListener;
                // If no listener is set when the answer runs, the answer is dropped rather than
                // kept for a later listener.
                if (listener != null) {
                    answer.to(listener);
                }
            }
        });
    }
}
