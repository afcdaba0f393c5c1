package com.uc108.mobile.ctpush.listener;

import android.content.Context;

import com.uc108.mobile.ctpush.model.CtPushClickedResult;
import com.uc108.mobile.ctpush.model.CtPushRegisterResult;
import com.uc108.mobile.ctpush.model.CtPushShowedResult;
import com.uc108.mobile.ctpush.model.CtPushTextMessage;

/**
 * Push events; errorCode 0 means success.
 */
public interface CtPushListener {
    /**
     * CtPush calls only the four result methods, on the main thread and always with
     * ERROR_NO_SERVICE. The message and notification callbacks never come from it.
     */
    void onTextMessage(Context context, CtPushTextMessage msg);

    void onDeleteTagResult(Context context, int errorCode, String tag);

    void onNotifactionClickedResult(Context context, CtPushClickedResult msg);

    void onNotifactionShowedResult(Context context, CtPushShowedResult msg);

    void onRegisterResult(Context context, int errorCode, CtPushRegisterResult result);

    void onSetTagResult(Context context, int errorCode, String tag);

    void onUnregisterResult(Context context, int errorCode);
}
