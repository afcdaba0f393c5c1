/*
 * Static helpers for reading values out of org.json objects after a presence check, and for
 * turning JSON objects into maps, tables or query strings and back. Most readers first call
 * reallyHas, so a missing key and an explicit JSON null are treated alike; opt methods then return
 * a default while get methods throw JSONException. The converters come in two kinds: deep ones
 * that rebuild nested objects and arrays as maps and lists, and flat ones that store each value's
 * toString.
 */
package com.ct108.channelutils;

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
    /**
     * Deep conversion: nested objects become HashMaps and arrays ArrayLists through
     * iterateJSONObject; a null input gives null, not an empty map.
     */
    public static Map<String, Object> jsonObjectToMap(JSONObject json) {
        if (json == null) {
            return null;
        }
        
        Map<String, Object> map = new HashMap<String, Object>();
        iterateJSONObject(map, json);

        return map;
    }

    /**
     * Same deep walk into a Hashtable; JSON nulls arrive as the JSONObject.NULL marker rather than
     * null, which Hashtable would reject.
     */
    public static Hashtable<String, Object> jsonObjectToTable(JSONObject json) {
        Hashtable<String, Object> hash = new Hashtable<String, Object>();
        iterateJSONObject(hash, json);

        return hash;
    }

    public static String mapToJsonString(Map<String, Object> map) {
        JSONObject json = new JSONObject(map);  

        return json.toString();
    }  

    /**
     * Returns null for a missing or JSON-null key; otherwise optString coerces the value, so a
     * number 5 comes back as "5".
     */
    public static String optString(JSONObject jObj, String key) {
        if(!reallyHas(jObj, key)){
            return null;
        }
        
        return jObj.optString(key);
    }

    public static String getString(JSONObject jObj, String key) throws JSONException {
        if (!reallyHas(jObj, key)) {
            throw new JSONException("missing " + key);
        }
        
        // Unlike optString, only a real string passes: a number 5 under the key throws instead of
        // being coerced.
        if(!(jObj.get(key) instanceof String)){
            throw new JSONException("not referenced to String value - " + key);
        }
        
        return jObj.getString(key);
    }
    
    public static String optString(JSONObject jObj, String key, String def) {
        if(reallyHas(jObj, key)){
            return jObj.optString(key);
        }else{
            return def;
        }
    }

    public static JSONObject optObject(JSONObject jObj, String key) {
        if(reallyHas(jObj, key)){
            return jObj.optJSONObject(key);
        }else{
            return null;
        }
    }
    
    public static JSONObject getObject(JSONObject jObj, String key) throws JSONException {
        if (!reallyHas(jObj, key)) {
            throw new JSONException("missing " + key);
        }
        
        if(!(jObj.get(key) instanceof JSONObject)){
            throw new JSONException("not referenced to JSONObject value - " + key);
        }
        
        return jObj.getJSONObject(key);
    }
    
    public static int optInt(JSONObject jObj, String key) {
        if (reallyHas(jObj, key)) {
            return jObj.optInt(key);
        } else {
            return 0;
        }
    }

    /**
     * def applies only when the key is missing or null; a present non-numeric value such as "abc"
     * still yields optInt's own 0, not def.
     */
    public static int optInt(JSONObject jObj, String key, int def) {
        if (reallyHas(jObj, key)) {
            return jObj.optInt(key);
        } else {
            return def;
        }
    }
    
    /**
     * getInt accepts numbers and numeric strings such as "7" and throws for anything else.
     */
    public static int getInt(JSONObject jObj, String key) throws JSONException {
        if (reallyHas(jObj, key)) {
            return jObj.getInt(key);
        } else {
            throw new JSONException("missing " + key);
        }
    }

    /**
     * Same rules as extractBooleanValue in ChannelConfigurator, except a missing key gives false
     * instead of throwing: "TRUE" and "1" are true, Integer 3 is true, 0 or -1 false.
     */
    public static boolean optBoolean(JSONObject jObj, String key) {
        if (!reallyHas(jObj, key)) {
            return false;
        }

        Object obj = jObj.opt(key);

        if (obj instanceof String) {
            String val = jObj.optString(key, "false");
            if (val.toLowerCase().compareTo("true") == 0) {
                return true;
            } else if (val.toLowerCase().compareTo("1") == 0) {
                return true;
            } else {
                return false;
            }
        } else if (obj instanceof Integer) {
            Integer val = jObj.optInt(key, 0);
            if (val > 0) {
                return true;
            } else {
                return false;
            }
        } else if (obj instanceof Boolean) {
            return jObj.optBoolean(key, false);
        }
        return false;
    }

    /**
     * isNull already covers both an absent key and JSONObject.NULL, so has only confirms the same
     * case; a null object or key gives false.
     */
    public static boolean reallyHas(JSONObject jObj, String key){
        if(jObj==null || key==null || jObj.isNull(key)){
            return false;
        }
        
        return jObj.has(key);
    }
    
    /**
     * 转换为urlString
     * 
     * @return
     */
    public static String converToUrlQurey(JSONObject jo) {

        // Each pair is prefixed with &, so {"a":1,"b":"x"} becomes "&a=1&b=x" in keys() order;
        // keys and values are not URL-encoded, and a null object gives an empty string.
        if (jo == null)
            return "";

        @SuppressWarnings("unchecked")
        Iterator<String> it = jo.keys();
        String key = "";
        String value = "";
        StringBuffer retBuffer = new StringBuffer("");
        while (it.hasNext()) {
            key = it.next();
            // Reset per key so a failed get appends an empty value rather than the previous key's
            // value.
            value = "";
            try {
                value = jo.get(key).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            retBuffer.append("&").append(key).append("=").append(value);
        }

        return retBuffer.toString();
    }
    
    /**
     * 转换以jsonpbject方式为Map
     * @param jo
     * @return
     */
    public static Map<String, Object> converToMap(JSONObject jo) {
        
        // Flat copy: each value is stored as its toString, so a nested object becomes its JSON
        // text and a JSON null becomes "null"; a null input gives an empty map.
        Map<String, Object> map = new HashMap<String, Object>();
        
        if (jo == null) {
            return map;
        }
        
        String key;
        
        @SuppressWarnings("unchecked")
        Iterator<String> iterator = jo.keys();
        while(iterator.hasNext()) {
            key = iterator.next();
            try {
                map.put(key, jo.get(key).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return map;
    }
    
    /**
     * 转换以jsonpbject方式为HashMap
     * @param jo
     * @return
     */
    public static HashMap<String, Object> converToHashMap(JSONObject jo) {
        
        // Same flat stringifying copy as converToMap, typed as HashMap.
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        
        if (jo == null) {
            return hashMap; 
        }
        
        String key;
        @SuppressWarnings("unchecked")
        Iterator<String> iterator = jo.keys();
        while (iterator.hasNext()) {
            key = iterator.next();
            try {
                hashMap.put(key, jo.get(key).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return hashMap;
    }
    
    /**
     * 转换以jsonpbject方式为Hashtable
     * @param jo
     * @return
     */
    public static Hashtable<String, String> converToHashTable(JSONObject jo) {
        
        // Same flat copy with String values; since each value is stringified, JSON nulls never put
        // a null into the Hashtable.
        Hashtable<String, String> hashTable = new Hashtable<String, String>();
        
        if (jo == null) {
            return hashTable; 
        }
        
        String key;
        @SuppressWarnings("unchecked")
        Iterator<String> iterator = jo.keys();
        while (iterator.hasNext()) {
            key = iterator.next();
            try {
                hashTable.put(key, jo.get(key).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return hashTable;
    }
    
    /**
     * Recursive worker for the deep converters: each child object gets a fresh HashMap and each
     * array a fresh ArrayList, inserted into the parent before being filled.
     */
    @SuppressWarnings("unchecked")
    protected static void iterateJSONObject(Map<String, Object> map, JSONObject json) {
        Iterator<String> keys = json.keys();

        String key = null;
        while (keys.hasNext()) {
            key = keys.next().toString();        
            Object value = json.opt(key);
            if (value instanceof JSONObject) {
                Map<String, Object> submap = new HashMap<String, Object>();
                map.put(key, submap);
                iterateJSONObject(submap, (JSONObject) value);
            }
            else if (value instanceof JSONArray) {
                List<Object> sublist = new ArrayList<Object>();
                map.put(key, sublist);
                iterateJSONArray(sublist, (JSONArray) value);
            }
            else {
                map.put(key, value);
            }
        }
    }

    /**
     * Array counterpart of iterateJSONObject, keeping element order by index.
     */
    @SuppressWarnings("unchecked")
    protected static void iterateJSONArray(List<Object> list, JSONArray json) {
        for (int i = 0; i < json.length(); i++) {
            Object value = json.opt(i);
            if (value instanceof JSONObject) {
                Map<String, Object> submap = new HashMap<String, Object>();
                list.add(submap);
                iterateJSONObject(submap, (JSONObject) value);
            }
            else if (value instanceof JSONArray) {
                List<Object> sublist = new ArrayList<Object>();
                list.add(sublist);
                iterateJSONArray(sublist, (JSONArray) value);
            }
            else {
                list.add(value);
            }
        }
    }

    /**
     * Ignores a null target and prints and swallows put errors such as a non-finite number; per
     * JSONObject.put, a null value removes the key.
     */
    public static void setJsonValue(JSONObject jObject, String key, Object value) {
        if (jObject == null) {
            return;
        }
        
        try {
            jObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 把map 转换为json 
     * @param map
     * @return
     */
    public static JSONObject mapToJson(Map<String, Object> map) {
        // Any failure building from the map falls back to an empty object, so the result is never
        // null.
        JSONObject JsonObj = null;
        try {
            JsonObj =new JSONObject(map);
        } catch (Exception e) {
            JsonObj =new JSONObject();
        }
        
        return JsonObj;
    }
}
