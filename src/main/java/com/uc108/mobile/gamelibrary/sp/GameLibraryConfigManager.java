/*
 * Keeps the game library's saved settings behind one shared instance. That instance wraps a single
 * named preferences store, and its typed get and set calls pass straight through to it. Two paths
 * work differently. Long strings are written to cache files named by the key. String maps are
 * turned into a JSON string under a key and parsed back into a HashMap on read. The key constants
 * are only names handed to these calls, so a value can be read back only with the same key it was
 * written under.
 */
package com.uc108.mobile.gamelibrary.sp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GameLibraryConfigManager {
    /**
     * Created once in the private constructor and used by every preference accessor, so all keys
     * share the store named by SP_GAME_SIMPLE_NAME.
     */
    private  CtSharedPreferencesHelper  ctSharedPreferencesHelper;

    //key
    //上次上传已安装应用的时间
    public static final String KEY_LAST_UPLOAD_INSTALL_APPS_TIME = "last_upload_install_apps_time";
    //H5游戏启动列表
    public static final String KEY_H5_GAME_START_LIST = "h5_game_start_list";
    //游戏推荐的上次的时间
    public static final String KEY_RECOM_GAME_TIME = "recom_game_time";
    //游戏中心数据的更新时间
    public static final String KEY_GAME_CENTER_UPDATE_TIME = "game_center_update_time";
    //是否是首次启动大厅
    public static final String KEY_IS_FIRST_START_APP = "is_first_start_app";
    //home键是否被按下
    public static final String KEY_IS_HOME_PASUE = "is_home_pause";
    //黑名单应用的首次时间
    public static final String KEY_BLACK_APP_FIRST_TIME = "black_app_first_time";
    //忽略静默更新的游戏列表
    public static final String KEY_IGNORE_SILENT_UPDATE = "ignore_silent_update_list";
    //是否开启静默下载
    public static final String KEY_OPEN_SILENT_DOWNLOAD = "OPEN_SILENT_DOWNLOAD";
    //下载APK的游戏列表
    public static final String KEY_DOWNLOAD_APK_GAME_LIST = "download_apk_game_List";
    //上次的内置游戏
    public static final String KEY_LAST_BUILDIN_GAMES = "KEY_LAST_BUILDIN_GAMES";
    //大厅应用的更新方式和更新地址
    public static final String KEY_TCYAPP_UPDATE_WAY = "TCYAPP_UPDATE_WAY";
    public static final String KEY_TCYAPP_UPDATE_URL = "TCYAPP_UPDATE_URL";
    //启动应用的次数
    public static final String KEY_START_APP_TIMES = "KEY_START_APP_TIMES";

    //文件名
    //黑名单应用列表
    public static final String FILE_BLACK_APP_LIST = "black_app_list";
    public final static  String FILE_SWITCH_GAME_LIST = "switch_game_list";
    public final static   String FILE_MY_BLACK_GAME_LIST = "my_black_game_list";
    //SharedPreferences的文件名
    private static String SP_GAME_SIMPLE_NAME = "game_library_simple";
    public static final int SHOW_DOWNLOAD_TIPS = 1;
    //游戏在玩人数列表的缓存
    public static final String FILE_GAME_PLAY_NUM_LIST = "game_play_num_list";
    //玩一玩列表缓存的key
    public static final String FILE_OPEN_ROOM_TAG_CACHE = "play_together_tcytag";
    //推荐游戏中缓存的key
    public static final String FILE_GAMECENTER_TAG_CACHE = "game_center_tcytag";

    /**
     * Values for a start-count flag. 0 and 1 are literal counts, but more than one start is
     * encoded as -1 rather than a growing number, so callers must compare against these constants
     * instead of incrementing.
     */
    public static final int START_APP_TIMES_NONE = 0;//第0次启动
    public static final int START_APP_TIMES_FIRST = 1;//第1次启动
    public static final int START_APP_TIMES_MANY = -1;//大于一次启动

    //单例
    private GameLibraryConfigManager(){
        // The store name is fixed, so the single instance always opens the same preferences file.
        ctSharedPreferencesHelper = new CtSharedPreferencesHelper(SP_GAME_SIMPLE_NAME);
    }
    //静态内部类
    private static class GameLibraryConfigManagerHolder{
        /**
         * The JVM initializes this holder class on first access from getInstance, so the instance
         * is created lazily and exactly once without explicit locking.
         */
        public static  GameLibraryConfigManager  instance = new GameLibraryConfigManager();
    }
    //获取实例
    public static GameLibraryConfigManager getInstance(){
        return GameLibraryConfigManagerHolder.instance;
    }

    /**
     * 获取String的类型
     * @param key
     * @return
     */
    public String getStringValue(String key){
        return ctSharedPreferencesHelper.getStringValue(key);
    }

    /**
     * 设置String的类型
     * @param key
     * @param value
     */
    public void setStringValue(String key,String value){
        ctSharedPreferencesHelper.setStringValue(key,value);
    }

    /**
     * 获取int的类型
     * @param key
     * @return
     */
    public  int getIntValue(String key){
        return ctSharedPreferencesHelper.getIntValue(key);
    }

    /**
     * 获取int类型，设置默认值
     * @param key
     * @param defaultValue
     * @return
     */
    public  int getIntValue(String key,int defaultValue){
        return ctSharedPreferencesHelper.getIntValue(key,defaultValue);
    }

    /**
     * 设置int类型
     * @param key
     * @param value
     */
    public void setIntValue(String key,int value){
        ctSharedPreferencesHelper.setIntValue(key,value);
    }

    /**
     * 获取boolean类型
     * @param key
     * @return
     */
    public boolean getBooleanValue(String key){
        return ctSharedPreferencesHelper.getBooleanValue(key);
    }

    /**
     * 获取boolean类型，设置默认值
     * @param key
     * @param defaultValue
     * @return
     */
    public boolean  getBooleanValue(String key,boolean defaultValue){
        return ctSharedPreferencesHelper.getBooleanValue(key,defaultValue);
    }

    /**
     * 设置boolean类型
     * @param key
     * @param value
     */
    public void  setBooleanValue(String key,boolean value){
        ctSharedPreferencesHelper.setBooleanValue(key,value);
    }

    /**
     * 获取set<String>类型的数据
     * @param key
     * @return
     */
    public Set<String> getSetStringValue(String key){
        //获取set数据
        Set<String> sets = ctSharedPreferencesHelper.getStringSetValue(key);
        // Returns a fresh HashSet, so callers can change the result freely and get an empty set
        // instead of null when nothing is stored.
        Set<String> mySet = new HashSet<String>();
        if(sets != null){
            mySet.addAll(sets);
        }
        return mySet;
    }

    /**
     * 设置set<String>类型的数据
     * @param key
     * @param value
     */
    public void  setStringSetValue(String key,Set<String> value){
        // Stores a copy of the caller's set; a null value is written as an empty set rather than
        // removing the key.
        Set<String> mySet = new HashSet<String>();
        if(value != null){
            mySet.addAll(value);
        }
        ctSharedPreferencesHelper.setStringSetValue(key,mySet);
    }

    /**
     * 设置long类型的数值到SP里面
     * @param key
     * @param value
     */
    public  void  setLongValue(String key,long value){
        ctSharedPreferencesHelper.setLongValue(key,value);
    }

    /**
     * 将长字符串写入缓存文件
     * @param key
     * @param value
     */
    public void setLongStringToFile(String key,String value){
        // Skips the preferences store entirely and uses the key as a cache file name, so removeKey
        // does not clear values written this way.
        FileUtils.writeCacheByFileName(key,value);
    }

    /**
     * 获取long的数值
     * @param key
     * @return
     */
    public  long getLongValue(String key){
        return ctSharedPreferencesHelper.getLongValue(key);
    }

    /**
     * 从缓存文件读取长字符串
     * @param key
     * @return
     */
    public  String getLongStringFromFile(String key){
        return FileUtils.readCacheByFileName(key);
    }

    /**
     * 移除Key数据
     * @param key
     */
    public void  removeKey(String key){
        ctSharedPreferencesHelper.removeKey(key);
    }

    /**
     * 添加获取map类型的数值到SharedPreferences里面
     * @param key
     * @param value
     */
    public void setStringMap(String key,Map<String,String> value){
        // A null map is ignored, which leaves any earlier value under the key in place.
        if(value == null){
            return;
        }
        try {
            Gson gson = new Gson();
            // For example, a map with a=1 is stored as the JSON text {"a":"1"}, which getStringMap
            // parses back.
            String data = gson.toJson(value);
            ctSharedPreferencesHelper.setStringValue(key,data);
        }catch (Exception e){
            // Serialization or write failures are only logged, and the caller gets no signal that
            // nothing was saved.
            e.printStackTrace();
        }
    }

    /**
     * 添加获取map类型的数值SharedPreferences里面的值
     * @param key
     * @return
     */
    public Map getStringMap(String key){
        try {
            String data = ctSharedPreferencesHelper.getStringValue(key);
            // Missing or empty data yields an empty mutable map, not null.
            if (TextUtils.isEmpty(data)) {
                return new HashMap<String, String>(1);
            }
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds a HashMap of
            // String to String even though the method returns a raw Map.
            Type type = new TypeToken<HashMap<String, String>>() {}.getType();
            return gson.fromJson(data, type);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when reading or parsing throws, such as on malformed JSON, and then falls
        // back to an empty map.
        return new HashMap<String, String>(1);
    }
}
