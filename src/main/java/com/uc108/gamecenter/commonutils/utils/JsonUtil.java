/*
 * Helpers around org.json: null-tolerant typed getters, conversions between JSONObject and Java
 * maps, and a query-string builder. Every opt and get accessor first calls reallyHas, so a null
 * object, a null key, a missing key and a JSON null all count as absent. The opt variants then
 * return null, zero, false or the caller's default, while the get variants throw JSONException.
 * jsonObjectToMap and jsonObjectToTable convert deeply through iterateJSONObject and
 * iterateJSONArray, keeping nested values as maps and lists, whereas the converTo methods are
 * shallow and store every value as its toString text.
 */
package com.uc108.gamecenter.commonutils.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static Map<String, Object> jsonObjectToMap(JSONObject jo) {
        // A null input gives null here, unlike converToMap, which returns an empty map.
        if (jo == null) return null;

        HashMap<String, Object> map = new HashMap<String, Object>();

        iterateJSONObject(map, jo);

        return map;
    }

    public static Hashtable<String, Object> jsonObjectToTable(JSONObject jo) {
        if (jo == null) return null;

        // Hashtable rejects null values, but every value comes from opt on a key the object lists,
        // and a JSON null arrives as the JSONObject.NULL sentinel rather than as Java null.
        Hashtable<String, Object> table = new Hashtable<String, Object>();

        iterateJSONObject(table, jo);

        return table;
    }

    public static String mapToJsonString(Map<String, Object> map) {
        if (map == null) return null;

        // Serialized compactly with no indentation, e.g. a map holding a=1 gives {"a":1}.
        JSONObject json = new JSONObject(map);

        return json.toString();
    }

    public static String optString(JSONObject jo, String strKey) {
        if (!reallyHas(jo, strKey))
            return null;

        // The key is known to be present and non-null, so optString returns the value as text,
        // e.g. the number 5 becomes "5".
        return jo.optString(strKey);
    }

    public static String getString(JSONObject jo, String strKey) throws JSONException {
        if (!reallyHas(jo, strKey)) throw new JSONException("missing " + strKey); //$NON-NLS-1$
        // Rejects non-string values even though getString would coerce them, so the number 5
        // throws here instead of returning "5".
        if (!(jo.get(strKey) instanceof String)) throw new JSONException("not referenced to String value - " + strKey); //$NON-NLS-1$

        return jo.getString(strKey);
    }

    public static String optString(JSONObject jo, String strKey, String strDefaultVal) {
        if (!reallyHas(jo, strKey))
            return strDefaultVal;

        // The default is used only when the key is absent or null. A value that is present is
        // returned as text.
        return jo.optString(strKey);
    }

    public static JSONObject optObject(JSONObject jo, String strKey) {
        if (!reallyHas(jo, strKey))
            return null;

        // Returns null when the value exists but is not an object.
        return jo.optJSONObject(strKey);
    }

    public static JSONObject getObject(JSONObject jo, String strKey) throws JSONException {
        if (!reallyHas(jo, strKey)) throw new JSONException("missing " + strKey); //$NON-NLS-1$
        if (!(jo.get(strKey) instanceof JSONObject)) throw new JSONException("not referenced to JSONObject value - " + strKey); //$NON-NLS-1$

        return jo.getJSONObject(strKey);
    }

    public static int optInt(JSONObject jo, String strKey) {
        // A present value that is not numeric also yields optInt's fallback of 0, so absent and
        // unparsable values both give 0.
        if (reallyHas(jo, strKey))
            return jo.optInt(strKey);

        return 0;
    }

    public static int optInt(JSONObject jo, String strKey, int nDefaultVal) {
        // The default covers only absent or null keys. A present non-numeric value still gives 0,
        // not nDefaultVal.
        if (reallyHas(jo, strKey))
            return jo.optInt(strKey);

        return nDefaultVal;
    }

    public static int getInt(JSONObject jo, String strKey) throws JSONException {
        if (!reallyHas(jo, strKey)) throw new JSONException("missing " + strKey); //$NON-NLS-1$

        // getInt coerces numeric strings and doubles by truncating, e.g. "12" or 12.9 give 12, and
        // it throws for other values.
        return jo.getInt(strKey);
    }

    public static boolean optBoolean(JSONObject jo, String strKey) {
        if (!reallyHas(jo, strKey))
            return false;

        Object val = jo.opt(strKey);

        // A string counts as true only when it is "true" in any letter case or exactly "1"; e.g.
        // "TRUE" gives true and "yes" gives false.
        if (val instanceof String) {
            String t = jo.optString(strKey, Boolean.FALSE.toString());

            if (t.toLowerCase().compareTo(Boolean.TRUE.toString().toLowerCase()) == 0)
                return true;

            if (t.toLowerCase().compareTo("1") == 0) //$NON-NLS-1$
                return true;
        } else if (val instanceof Integer) {
            // Only Integer values above zero count as true, e.g. 2 gives true while 0 or -1 give
            // false. Values of other numeric types fall through to false.
            Integer i = jo.optInt(strKey, 0);

            if (i.intValue() > 0)
                return true;
        } else if (val instanceof Boolean) {
            return jo.optBoolean(strKey, false);
        }

        return false;
    }

    public static boolean reallyHas(JSONObject jo, String strKey) {
        if (jo == null || strKey == null)
            return false;

        // isNull is true both for a missing key and for an explicit JSON null, so both cases are
        // rejected here.
        if (jo.isNull(strKey))
            return false;

        return jo.has(strKey);
    }

    /**
     * 從json个實体中返回参数对（如：&a=1&b=2)
     *
     * @param root json实体
     */
    public static String converToUrlQurey(JSONObject root) {
        // Builds one "&key=value" pair per key with a leading ampersand, in the object's key
        // order; e.g. {"a":1,"b":"x"} gives "&a=1&b=x". Values are inserted as raw text without
        // URL encoding, and a null root gives an empty string.
        String paraStr = "";
        if (null == root) return paraStr;
        String temp = "";
        String key = "";
        Iterator<String> iterator = root.keys();
        while (iterator.hasNext()) {
            key = iterator.next();
            try {
                temp = root.get(key).toString();
            } catch (JSONException e) {
                e.printStackTrace();
                // A failed lookup still emits the key, but with an empty value.
                temp = "";
            }
            paraStr = paraStr + "&" + key + "=" + temp;
        }
        return paraStr;
    }

    /**
     * 把JSonObject转化为Map。
     *
     * @param root json实体
     */
    public static Map<String, Object> converToMap(JSONObject root) {
        // Shallow conversion: nested objects and arrays are stored as their JSON text, JSON null
        // becomes the string "null", and every value is a String despite the Object type.
        Map<String, Object> hash = new HashMap<String, Object>();

        if (null == root)
            return hash;

        String key = "";
        Iterator<String> iterator = root.keys();

        while (iterator.hasNext()) {
            key = iterator.next();
            try {
                hash.put(key, root.get(key).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hash;
    }

    public static HashMap<String, Object> converToHashMap(JSONObject root) {
        // Same shallow string conversion as converToMap, but declared as a HashMap.
        HashMap<String, Object> hash = new HashMap<String, Object>();

        if (null == root)
            return hash;

        String key = "";
        Iterator<String> iterator = root.keys();

        while (iterator.hasNext()) {
            key = iterator.next();
            try {
                hash.put(key, root.get(key).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hash;
    }

    public static Hashtable<String, String> converToHashTable(JSONObject jo) {
        // Same shallow string conversion into a Hashtable. A null input gives an empty table.
        Hashtable<String, String> table = new Hashtable<String, String>();
        if (null == jo)
            return table;

        String key = "";
        Iterator<String> iterator = jo.keys();

        while (iterator.hasNext()) {
            key = iterator.next();

            try {
                table.put(key, jo.get(key).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return table;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static protected void iterateJSONObject(Map<String, Object> map, JSONObject jo) {
        // Recursion depth follows the nesting depth of the JSON. Each nested object becomes a new
        // HashMap, even when the outer map is a Hashtable.
        if (jo == null || map == null) return;

        Iterator it = jo.keys();

        while (it.hasNext()) {
            String strKey = it.next().toString();
            Object val = jo.opt(strKey);

            if (val instanceof JSONObject) {
                HashMap<String, Object> sub = new HashMap<String, Object>();
                map.put(strKey, sub);
                iterateJSONObject(sub, (JSONObject) val);
            } else if (val instanceof JSONArray) {
                List<Object> list = new ArrayList<Object>();
                map.put(strKey, list);
                iterateJSONArray(list, (JSONArray) val);
            } else {
                // Scalars, including the JSONObject.NULL sentinel, are stored unchanged.
                map.put(strKey, val);
            }
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
	static protected void iterateJSONArray(List<Object> list, JSONArray ja) {
        if (list == null || ja == null) return;

        // Elements keep their array order, and JSON null elements are added as JSONObject.NULL.
        for (int i = 0; i < ja.length(); i++) {
            Object val = ja.opt(i);

            if (val instanceof JSONObject) {
                HashMap sub = new HashMap();
                list.add(sub);
                iterateJSONObject(sub, (JSONObject) val);
            } else if (val instanceof JSONArray) {
                List<Object> sub = new ArrayList<Object>();
                list.add(sub);
                iterateJSONArray(sub, (JSONArray) val);
            } else {
                list.add(val);
            }
        }
    }

    /**
     * 设置json的單值
     *
     * @param root  json实体
     * @param key   key值
     * @param value 单值
     */
    public static void setJsonValue(JSONObject root, String key, Object value) {
        if (null == root)
            return;

        try {
            // In org.json a null value removes the key. Failures, such as a null key or a
            // non-finite number, are only logged.
            root.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Map对象转换成json对象
     */
    public static JSONObject mapToJson(Map<String, Object> map) {
        try {
            // Any failure, such as a null map or a null key inside it, yields an empty object
            // instead of an exception.
            return new JSONObject(map);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

}
