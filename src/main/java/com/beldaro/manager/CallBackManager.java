package com.beldaro.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按请求序号保存等待native响应的回调记录
 */
public class CallBackManager {

    /**
     * Keyed by operateId; a second object with the same id replaces the first.
     */
    private static Map<Integer, CallBackObject> callBackObjects = new ConcurrentHashMap<Integer, CallBackObject>();

    public static void addCallBackObject(CallBackObject obj) {
        callBackObjects.put(obj.operateId, obj);
    }

    public static void removeCallBackObject(int operateId) {
        callBackObjects.remove(operateId);
    }

    /**
     * Null when the id was never added or has been removed.
     */
    public static CallBackObject getCallBackObject(int operateId) {
        return callBackObjects.get(operateId);
    }
}
