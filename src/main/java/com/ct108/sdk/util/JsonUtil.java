/*
 * Converts org.json objects into Java maps, tables and query strings, and reads typed values with
 * a stricter presence rule. Every read helper goes through reallyHas, so a key holding JSON null
 * counts as absent: opt variants return their default and get variants throw JSONException with
 * "missing". The deep converters recurse through iterateJSONObject and iterateJSONArray, while the
 * conver... methods keep one level and stringify each value.
 */
package com.ct108.sdk.util;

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

    public static Map<String,Object> jsonObjectToMap(JSONObject json) {

        // Extract JsonObject to key:value Map
        if (json == null){
        	return null;
        }
        
        Map<String,Object> flatternJson = new HashMap<String,Object>();

        JsonUtil.iterateJSONObject(flatternJson, json);

        return flatternJson;
    }
    
    public static Hashtable<String,Object> jsonObjectToTable(JSONObject json) {

        // Only the top level is a Hashtable; nested objects still become HashMaps and arrays
        // become ArrayLists.
        Hashtable<String,Object> flatternJson = new Hashtable<String,Object>();

        JsonUtil.iterateJSONObject(flatternJson, json);

        return flatternJson;
    }
    
    public static String mapToJsonString(Map<String,Object> json) {

        // Create a Json string from key:value map
        JSONObject jsonObject = new JSONObject(json);
        return jsonObject.toString();
    }
    
    public static String optString(JSONObject jsonObject, String key) {
    	// Returns null, not the empty string, when the key is missing or holds JSON null.
    	if (JsonUtil.reallyHas(jsonObject, key)) {
    		return  jsonObject.optString(key);
    	}
    	
		return null;
	}

	public static String getString(JSONObject jsonObject, String key) throws JSONException {
		if (JsonUtil.reallyHas(jsonObject, key) == false) {
			throw new JSONException("missing " + key);
		}
		
		// Rejects a non-string value such as the number 5 instead of letting getString turn it
		// into text.
		if ((jsonObject.get(key) instanceof String) == false) {
			throw new JSONException("not referenced to String value - " + key);
		}
		
		return jsonObject.getString(key);
	}
	
    public static String optString(JSONObject jsonObject, String key, String defaultValue) {
    	if (JsonUtil.reallyHas(jsonObject, key)) {
    		return  jsonObject.optString(key);
    	}
    	
		return defaultValue;
	}
	
    public static JSONObject optObject(JSONObject jsonObject, String key) {
    	// A present value that is not an object, such as a string, still yields null, because
    	// optJSONObject does no conversion.
    	if (JsonUtil.reallyHas(jsonObject, key)) {
    		return  jsonObject.optJSONObject(key);
    	}
    	
		return null;
	}
    
    public static JSONObject getObject(JSONObject jsonObject, String key) throws JSONException {
		if (JsonUtil.reallyHas(jsonObject, key) == false) {
			throw new JSONException("missing " + key);
		}
		
		if ((jsonObject.get(key) instanceof JSONObject) == false) {
			throw new JSONException("not referenced to JSONObject value - " + key);
		}
		
		return jsonObject.getJSONObject(key);
	}
	
    public static int optInt(JSONObject jsonObject, String key) {
    	// The zero default covers only an absent or JSON null key; a present value goes through
    	// org.json's optInt conversion.
    	if (JsonUtil.reallyHas(jsonObject, key)) {
    		return  jsonObject.optInt(key);
    	}
    	
		return 0;
	}
	
    public static int optInt(JSONObject jsonObject, String key, int defaultValue) {
    	if (JsonUtil.reallyHas(jsonObject, key)) {
    		return  jsonObject.optInt(key);
    	}
    	
		return defaultValue;
	}

	public static int getInt(JSONObject jsonObject, String key) throws JSONException {
		if (JsonUtil.reallyHas(jsonObject, key) == false) {
			throw new JSONException("missing " + key);
		}
		
		// Presence is checked first so that an absent key reports "missing"; getInt itself throws
		// when the value cannot be read as an int.
		return jsonObject.getInt(key);
	}
	
    public static boolean optBoolean(JSONObject jsonObject, String key){
    	if (JsonUtil.reallyHas(jsonObject, key) == false) {
    		return false;
    	}
    	
    	Object obj = jsonObject.opt(key);
    	
    	// True only for a string equal to "true" or "1" ignoring case, an Integer above zero, or
    	// Boolean true: "TRUE" and 2 give true, while "yes", 0, -1, a Long or a Double give false.
    	if (obj instanceof String) {
    		String val = jsonObject.optString(key, "false");
    		
    		if (val.toLowerCase().compareTo("true") == 0) {
        		return true;
    		}
    		
    		if (val.toLowerCase().compareTo("1") == 0) {
        		return true;
    		}
    	}
    	
    	if (obj instanceof Integer) {
    		Integer val = jsonObject.optInt(key, 0);
    		
    		if (val > 0) {
        		return true;
    		}
    	}
    	
    	if (obj instanceof Boolean) {
    		return jsonObject.optBoolean(key, false);
    	}
    	
    	return false;
    }
    
    /**
     * 确认json中是否存在key的元素
     * @param jsonObject
     * @param key
     * @return true-存在, false-不存在
     */
	public static boolean reallyHas(JSONObject jsonObject, String key) {
    	if (jsonObject == null || key == null) {
    		return false;
    	}
    	
    	// isNull is true both for a missing key and for JSON null, so has() is reached only for a
    	// present, non-null value.
    	if (jsonObject.isNull(key)) {
    		return false;
    	}
    	
    	return jsonObject.has(key);
	}
    
    public static String converToUrlQurey(JSONObject json){
    	if (json == null) {
    		return "";
    	}
    	
		// Each pair gets a leading "&" and values are not URL-encoded: {a:1, b:"x"} gives
		// "&a=1&b=x" in the object's key order, and an empty object gives "".
		Iterator<String> it = json.keys();
		String result = "";
		while (it.hasNext()) {
			String key = it.next();
			String temp = "";
			try{
				temp = json.get(key).toString();
			}catch(JSONException e){
				e.printStackTrace();
			}
			result += "&" + key + "=" + temp;
		}
		return result;
    }
    
    public static Map<String, Object> converToMap(JSONObject json){
    	// One level only: each value is stored as its toString text, so a nested object becomes
    	// its JSON text and JSON null becomes "null".
    	Map<String, Object> result = new HashMap<String, Object>();
    	if (json == null) {
    		return result;
    	}
    	
		Iterator<String> it = json.keys();
		while (it.hasNext()) {
			String key = it.next();
			try {
				result.put(key, json.get(key).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
    }
    
    public static HashMap<String, Object> converToHashMap(JSONObject json){
    	HashMap<String, Object> result = new HashMap<String, Object>();
    	if (json == null) {
    		return result;
    	}
    	
		Iterator<String> it = json.keys();
		while (it.hasNext()) {
			String key = it.next();
			try {
				result.put(key, json.get(key).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
    }
    
    public static Hashtable<String, String> converToHashTable(JSONObject json){
    	// The same stringifying conversion as converToMap, so every value in the table is a
    	// String.
    	Hashtable<String, String> result = new Hashtable<String, String>();
    	if (json == null) {
    		return result;
    	}
    	
		Iterator<String> it = json.keys();
		while (it.hasNext()) {
			String key = it.next();
			try {
				result.put(key, json.get(key).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
    }
    
    protected static void iterateJSONObject(Map<String, Object> map, JSONObject json){

        // Read key from the JSONObject
        Iterator<?> key = json.keys();
        while (key.hasNext()){
            String strKey = key.next().toString();
            
            // opt hands back JSON null as the JSONObject.NULL marker rather than Java null;
            // objects and arrays are recursed into.
            Object obj = json.opt(strKey);
            if (obj instanceof JSONObject) {
            	Map<String, Object> mapValue = new HashMap<String, Object>();
            	map.put(strKey, mapValue);
            	iterateJSONObject(mapValue, (JSONObject)obj);
            } else if (obj instanceof JSONArray) {
            	List<Object> listValue = new ArrayList<Object>();
            	map.put(strKey, listValue);
            	iterateJSONArray(listValue, (JSONArray)obj);
            } else {
            	// Read value
            	map.put(strKey, obj);
            }
        }
    }

	protected static void iterateJSONArray(List<Object> list,
			JSONArray jsonArray) {
		for (int i = 0; i < jsonArray.length(); i++) {
			// Elements follow the same rule as object values and keep their array order.
			Object obj = jsonArray.opt(i);
			
			if (obj instanceof JSONObject) {
				Map<String, Object> mapValue = new HashMap<String, Object>();
				list.add(mapValue);
				
				iterateJSONObject(mapValue, (JSONObject) obj);
			} else if (obj instanceof JSONArray) {
				List<Object> listValue = new ArrayList<Object>();
				list.add(listValue);
				
				iterateJSONArray(listValue, (JSONArray) obj);
			} else {
				list.add(obj);
			}
		}
	}
	
	public static void setJsonValue(JSONObject json, String key, Object obj) {
		// A null target is ignored, and a failing put is printed and swallowed, so callers never
		// see an exception.
		if (json != null) {
			try {
				json.put(key, obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static JSONObject mapToJson(Map<String, Object> map) {
		JSONObject json = null;
		try {
			// Any failure while wrapping the map falls back to an empty JSONObject, so the result
			// is never null.
			json = new JSONObject(map);
		} catch (Exception e) {
			json = new JSONObject();
		}
		return json;
		
	}
}
