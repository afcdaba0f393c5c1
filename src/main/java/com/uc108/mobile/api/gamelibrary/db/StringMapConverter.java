/*
 * Lets Room store Map<String,String> fields as JSON text and read them back, using Gson in both
 * directions with a TypeToken so that keys and values come back as strings.
 */
package com.uc108.mobile.api.gamelibrary.db;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class StringMapConverter {
       @TypeConverter
       public static Map<String, String> fromString(String value) {
             Type mapType = new TypeToken<Map<String, String>>() {}.getType();
             return new Gson().fromJson(value, mapType);
           }

       @TypeConverter
       public static String fromStringMap(Map<String, String> map) {
              return new Gson().toJson(map);
       }
}
