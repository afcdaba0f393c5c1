/*
 * Applies server-supplied game data to the cached app list and picks a region-specific display
 * name for a game. handData parses a JSON list of play counts, refreshes each cached AppBean's
 * start count and blacklist flags, passes the switch-game code to SwitchGameManager, then calls
 * setLocationInfo. getGameAreaName reads the province, city and district that setLocationInfo
 * stores, so area names reflect location only after that call; while the fields are empty no area
 * entry can match and the default name is returned.
 */
package com.uc108.mobile.gamelibrary.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.gamelibrary.bean.GamePlay;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.cache.SwitchGameManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Singleton through the holder idiom: the instance is built when getInstance first loads
 * GameDataHandlingHolder, and JVM class initialization ensures only one is created.
 */
public class GameDataHandling {
    private GameDataHandling() {

    }

    private static class GameDataHandlingHolder {
        private static GameDataHandling instance = new GameDataHandling();
    }

    public static GameDataHandling getInstance() {
        return GameDataHandlingHolder.instance;
    }

    public void handData(String gamePlayListStr, String switchGameCode, String blackAppsId, String blackGamePackage) {
        // Wrapping both lists in commas lets a lookup of "," + value + "," match whole entries
        // only; for "12,345" the text becomes ",12,345," and ",34," does not match while ",345,"
        // does.
        blackAppsId = "," + blackAppsId + ",";
        blackGamePackage = "," + blackGamePackage + ",";
        Map<String, GamePlay> gamePlaysMap = new HashMap<>();
        // Parse failures are caught and logged, leaving the map empty so start counts keep their
        // previous values.
        if (!TextUtils.isEmpty(gamePlayListStr)) {
            //产生GamePlay的map集合，key为id
            try {
                Type listType = new TypeToken<List<GamePlay>>() {
                }.getType();
                List<GamePlay> gamePlays = new Gson().fromJson(gamePlayListStr, listType);
                if (gamePlays != null) {
                    for (GamePlay gamePlay : gamePlays) {
                        if (gamePlay != null) {
                            // Keyed by the id as a string so it can be compared with
                            // appBean.appId; when ids repeat, the later entry wins.
                            gamePlaysMap.put(String.valueOf(gamePlay.getId()), gamePlay);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<AppBean> appBeanList = GameCacheManager.getInstance().getAllAppBeans();
        if (appBeanList == null) {
            // With no cached apps the method returns before the switch code and location are
            // refreshed.
            return;
        }
        for (AppBean appBean : appBeanList) {
            if (appBean == null) {
                continue;
            }
            // Flags are cleared on every call so an app dropped from a blacklist loses its flag.
            appBean.isMyBlackGame = false;
            appBean.isBlackGame = false;
            appBean.targetPackageName = "";
            appBean.sourcePackageName = "";
            //设置启动总人数
            if (CollectionUtils.isNotEmpty(gamePlaysMap) && appBean != null && !TextUtils.isEmpty(appBean.appId) && gamePlaysMap.containsKey(appBean.appId)) {
                appBean.startNum = gamePlaysMap.get(appBean.appId).getStartNum();
            }

            // isMyBlackGame is decided by package name, isBlackGame by app id.
            if (blackGamePackage.contains("," + appBean.gamePackageName + ",")) {
                appBean.isMyBlackGame = true;
            }
            if (blackAppsId.contains("," + appBean.appId + ",")) {
                appBean.isBlackGame = true;
            }
        }

        SwitchGameManager.getInstance().resetSwitchGameCode(switchGameCode);
        setLocationInfo();
    }

    /**
     * Written only by setLocationInfo and read by getGameAreaName; all three start empty.
     */
    private String mProvince = "", mCity = "", mDistrict = "";

    public String getGameAreaName(AppBean appBean, GameMode gameMode) {
        return getGameAreaName(appBean, gameMode, true);
    }

    public void setLocationInfo() {
        String selectProvince = ApiManager.getProfileApi().getLastChoiceProvince();
        String selectCity = ApiManager.getProfileApi().getLastChoiceCity();
        String selectDistrict = ApiManager.getProfileApi().getLastChoiceDistrict();
        String location_province = ApiManager.getProfileApi().getLastLocateProvince();
        String location_city = ApiManager.getProfileApi().getLastLocateCity();
        String location_area = ApiManager.getProfileApi().getLastLocateDistrict();
        // A manually chosen province takes precedence over the located one; if both are empty the
        // fields keep their earlier values.
        if (!TextUtils.isEmpty(selectProvince)) {
            mProvince = selectProvince;
            mCity = selectCity;
            mDistrict = selectDistrict;
        } else if (!TextUtils.isEmpty(location_province)) {
            mProvince = location_province;
            mCity = location_city;
            mDistrict = location_area;
        }
    }

    /**
     * 地区向上兼容:
     * 逐级查询地区子游戏是否存在，如果存在则使用，没有存在，向上查找本市，本市没有向上查找本省。
     * 地区不匹配时返回默认游戏名
     */
    public String getGameAreaName(AppBean appBean, GameMode gameMode, boolean needSubName) {
        String bestFitAreaGameName = "";
        if (gameMode == null || appBean == null) {
            return "";
        }

        String appNameAreaJson = null;
        try {

            // Only classic mode reads area names; for any other mode the JSON stays null and the
            // default name is returned.
            if (gameMode == GameMode.MODE_CLASSIC) {
                appNameAreaJson = appBean.getClassicInfo().appNameArea;
            }

            if (TextUtils.isEmpty(appNameAreaJson)) {
                return appBean.getShowGameName(gameMode, needSubName);
            }

            JSONArray jsonArray = new JSONArray(appNameAreaJson);
            StringBuilder radiusStrBuilder = new StringBuilder();
            StringBuilder urbanStrBuilder = new StringBuilder();
            String provinceStr = "";
            // Builds three keys with the 省 and 市 suffixes stripped; province "X省", city "Y市",
            // district "Z" give "X_Y_Z", "X_Y" and "X".
            if (!TextUtils.isEmpty(mProvince)) {
                radiusStrBuilder.append(mProvince.replace("省", "")).append("_").append(mCity.replace("市", ""));
                radiusStrBuilder.append("_").append(mDistrict);
                urbanStrBuilder.append(mProvince.replace("省", "")).append("_").append(mCity.replace("市", ""));
                provinceStr = mProvince.replace("省", "");
            }
            // A district match always wins, and a later district match replaces an earlier one; a
            // city match counts only while no district match has been seen, and a province match
            // only while neither has, so entry order matters only within one level.
            boolean isRadiusExist = false, isUrbanExist = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                String areaStr = jsonArray.getJSONObject(i).optString("Area");
                String areaGameName = jsonArray.getJSONObject(i).optString("AppName");
                // Entries without an Area are skipped.
                if (!TextUtils.isEmpty(areaStr)) {
                    if (radiusStrBuilder.toString().equals(areaStr)) {
                        bestFitAreaGameName = areaGameName;
                        isRadiusExist = true;
                    } else if (urbanStrBuilder.toString().equals(areaStr)) {
                        if (!isRadiusExist) {
                            bestFitAreaGameName = areaGameName;
                            isUrbanExist = true;
                        }
                    } else {
                        if (provinceStr.equals(areaStr)) {
                            if (!isRadiusExist && !isUrbanExist) {
                                bestFitAreaGameName = areaGameName;
                            }
                        }
                    }
                }
            }

            // No match, or a match whose AppName is empty, falls back to the default name.
            if (bestFitAreaGameName.isEmpty()) {
                return appBean.getShowGameName(gameMode, needSubName);
            }
            StringBuilder finalGameNameBuilder = new StringBuilder();
            finalGameNameBuilder.append(bestFitAreaGameName);
            // Appends titleLog followed by subAppName only when a sub-name exists, matching the
            // format built by getShowGameName.
            if (needSubName) {
                if (!TextUtils.isEmpty(appBean.subAppName)) {
                    finalGameNameBuilder.append(appBean.titleLog);
                    finalGameNameBuilder.append(appBean.subAppName);
                }
            }
            return finalGameNameBuilder.toString();

        } catch (
                JSONException e) {
            // Malformed area JSON is logged and answered with this class's getShowGameName instead
            // of the AppBean method used above.
            e.printStackTrace();
            return getShowGameName(appBean, gameMode, needSubName);
        }
    }

    /**
     * Builds the plain game name plus the optional titleLog and subAppName suffix; it serves as
     * the fallback when area JSON cannot be parsed.
     */
    public String getShowGameName(AppBean appBean, GameMode gameMode, boolean needSubName) {
        String gameName = (gameMode == GameMode.MODE_CLASSIC ? appBean.gameName : appBean.gameName);
        StringBuilder result = new StringBuilder();
        result.append(gameName);
        if (needSubName) {
            if (!TextUtils.isEmpty(appBean.subAppName)) {
                result.append(appBean.titleLog);
                result.append(appBean.subAppName);
            }
        }
        return result.toString();
    }
}
