package com.uc108.gamecenter.commonutils.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * 集合判空与 Map/Hashtable 互转
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    /**
     * json 字符串转成 Map，字符串为空或不是 json 对象时返回 null
     */
    public static Map<String, Object> stringToMap(String json) {
        // Both null and empty give null, as does a parse failure.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values keep their org.json types: nested objects stay JSONObject, arrays
                // JSONArray, and JSON null is JSONObject.NULL, not Java null.
                map.put(key, jsonObject.get(key));
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Map<String, Object> 转成 Hashtable<String, String>，null 值存为空串（Hashtable 不接受 null）
     */
    public static Hashtable<String, String> mapObjectToHashTable(Map<String, Object> map) {
        Hashtable<String, String> table = new Hashtable<String, String>();
        if (map == null) {
            // Never returns null; a null map gives an empty table.
            return table;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            // JSONObject.NULL is not Java null, so it is stored as its string form "null", not the
            // empty string.
            table.put(entry.getKey(), value == null ? "" : value.toString());
        }
        return table;
    }

    public static Hashtable<String, String> hashMapObjectToHashTableString(HashMap<String, Object> map) {
        // Same as mapObjectToHashTable; kept for callers holding a HashMap.
        return mapObjectToHashTable(map);
    }

    public static Map<String, String> hashTableToMap(Hashtable<String, String> table) {
        Map<String, String> map = new HashMap<String, String>();
        if (table != null) {
            // A Hashtable holds no null keys or values, so every entry copies over unchanged.
            map.putAll(table);
        }
        return map;
    }
}
