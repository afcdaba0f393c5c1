/*
 * Keeps a process-wide singleton of region data: the province, city and district tree is parsed
 * once from a raw JSON resource, sorted, and flattened into city and district lists that
 * getSearchCity ranks against a key. Two City values are also built lazily and kept, one from a
 * saved underscore-joined string or CityUtils and one from defaultlocation.json in assets. Each
 * cache is filled on first demand, so callers need no init order.
 */
package com.uc108.mobile.gamecenter.profilemodule.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.mobile.api.profile.bean.City;
import com.uc108.mobile.api.profile.bean.UserCity;
import com.uc108.mobile.api.profile.bean.UserDistrict;
import com.uc108.mobile.api.profile.bean.UserProvince;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.utils.CityUtils;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileConfigUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心相关缓存，包括省市编区  Bean
 */
public class ProfileCacheManager {

    /**
     * An empty or null list means the tree is not loaded yet, which makes getUserProvinceList read
     * the resource again.
     */
    private List<UserProvince> provinceList;
    /**
     * Filled once by initCitySearchData; they stay empty if the province data could not be loaded.
     */
    private List<UserCity> mCityList;
    private List<UserDistrict> mDistrictList;

    private City dituiCity, defaultCity;

    private ProfileCacheManager() {
        provinceList = new ArrayList<>();
        mCityList = new ArrayList<>();
        mDistrictList = new ArrayList<>();
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and the JVM
     * runs class initialisation only once.
     */
    private static class ProfileCacheManagerHolder {
        public static ProfileCacheManager instace = new ProfileCacheManager();
    }

    public static ProfileCacheManager getInstance() {
        return ProfileCacheManagerHolder.instace;
    }

    public List<UserProvince> getUserProvinceList(Context con) {
        long startTime = System.currentTimeMillis();
        // A cached non-empty list returns at once; the timer started above is logged only on the
        // loading path.
        if (CollectionUtils.isNotEmpty(provinceList)) {
            return provinceList;
        }

        // Without a context nothing is read or cached, and a fresh empty list is returned.
        if (con == null) {
            return new ArrayList<>();
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(con.getApplicationContext().getResources().openRawResource(R.raw.provinces)));
            StringBuilder sb = new StringBuilder();
            String line;
            // Lines are appended without separators; dropping the line breaks keeps the JSON valid
            // because raw breaks can only sit between tokens.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            // Gson yields null for an empty resource, so provinceList may become null here; the
            // check below then skips sorting and the method returns null.
            provinceList = new Gson().fromJson(sb.toString(), new TypeToken<List<UserProvince>>() {
            }.getType());

            if (CollectionUtils.isNotEmpty(provinceList)) {

                //根据拼音默认排序
                Collections.sort(provinceList, new Comparator<UserProvince>() {
                    @Override
                    public int compare(UserProvince province, UserProvince t1) {
                        // Upper-casing both pinyin names makes the order case-insensitive, for
                        // example anhui sorts before Beijing.
                        return province.getSpellName().toUpperCase().compareTo(t1.getSpellName().toUpperCase());
                    }
                });
            }
            LogUtil.i("zht","System.currentTimeMillis() - startTime:"+(System.currentTimeMillis() - startTime));
        } catch (IOException e) {
            LogUtil.e(e);
            e.printStackTrace();

            // On a read error an empty list is returned, but the finally block still closes the
            // reader first.
            return new ArrayList<>();

        } finally {

            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                LogUtil.e(e);
                e.printStackTrace();
            }
        }

        return provinceList;
    }

    private void initCitySearchData() {
        // Called only when mCityList is empty, so appending does not duplicate entries; null
        // provinces, cities and district lists are skipped.
        List<UserProvince> provinces = getUserProvinceList(CtGlobalDataCenter.applicationContext);
        if (provinces != null) {
            for (UserProvince province : provinces) {
                if (province == null || province.getCityList() == null) {
                    continue;
                }
                mCityList.addAll(province.getCityList());
                for (UserCity city : province.getCityList()) {
                    if (city == null || city.getDistrictList() == null) {
                        continue;
                    }
                    mDistrictList.addAll(city.getDistrictList());
                }
            }
        }
    }

    /**
     * PERFECT_MATCH means a prefix match and PARTIAL_MATCH a substring match in cityMatch.
     */
    private static final int PERFECT_MATCH = 1;
    private static final int PARTIAL_MATCH = 2;

    /**
     * Returns a mix of UserCity and UserDistrict objects cast to T, so T must be a type both fit,
     * such as Object. An empty key matches every name because startsWith and contains accept it,
     * giving all cities and then all districts.
     */
    public <T> List<T> getSearchCity(String key) {
        if (CollectionUtils.isEmpty(mCityList)) {
            // Lazy load on first search; if the data failed to load, the next search tries again.
            initCitySearchData();
        }

        long startT = System.currentTimeMillis();
        if (CollectionUtils.isEmpty(mCityList)) {
            return new ArrayList<T>();
        }
        Map<String, T> resultMap = new LinkedHashMap<>();
        Map<String, T> startCityResult = new LinkedHashMap<>();
        Map<String, T> containsCityResult = new LinkedHashMap<>();
        Map<String, T> startDistrictResult = new LinkedHashMap<>();
        Map<String, T> containsDistrictResult = new LinkedHashMap<>();
        Map<String, T> startPingyinCityResult = new LinkedHashMap<>();
        Map<String, T> containsPingyinCityResult = new LinkedHashMap<>();

        for (UserCity city : mCityList) {
            if (city == null) {
                continue;
            }

            //这里顺序很重要
            //1、首字匹配 并且 （城市名称 匹配 || 城市拼音 匹配）
            //2、包含 并且 （城市名称 包含 || 城市拼音 包含）
            //3、首字匹配 并且 （区名称 匹配）
            //4、包含  并且 （区名称 匹配）

            //（城市名称 匹配 || 城市拼音 匹配）
            cityMatch(key, startCityResult, city, false, PERFECT_MATCH);
            // A prefix hit also satisfies contains, so the contains bucket repeats the prefix
            // bucket and the merge keeps one entry per ID. Name and pinyin are both tested in
            // every call: the false flag stores the city itself, the true flag stores its
            // districts instead.
            cityMatch(key, containsCityResult, city, false, PARTIAL_MATCH);
            cityMatch(key, startPingyinCityResult, city, true, PERFECT_MATCH);
            cityMatch(key, containsPingyinCityResult, city, true, PARTIAL_MATCH);

            // A city without districts still lands in the city buckets; only its district loop is
            // skipped.
            if (CollectionUtils.isEmpty(city.getDistrictList())) {
                continue;
            }

            //（区名称 匹配）
            for (UserDistrict district : city.getDistrictList()) {
                if (district == null) {
                    continue;
                }
                cityMatch(key, startDistrictResult, district, false, PERFECT_MATCH);
                cityMatch(key, containsDistrictResult, district, false, PARTIAL_MATCH);
            }
        }
        //优先级由高到低
        resultMap.putAll(startCityResult);
        resultMap.putAll(containsCityResult);
        resultMap.putAll(startDistrictResult);
        resultMap.putAll(containsDistrictResult);
        resultMap.putAll(startPingyinCityResult);
        resultMap.putAll(containsPingyinCityResult);
        List<T> result = new ArrayList<>(resultMap.values());

        LogUtil.i("zht111","waste time:"+(System.currentTimeMillis() - startT));

        return result;
    }

    /**
     * 城市匹配方法
     *
     * @param key
     * @param resultMap
     * @param city
     * @param findPinyin
     * @param matchType
     * @param <T>
     */
    private void cityMatch(String key, Map resultMap, Object city, boolean findPinyin, int matchType) {
        // A null key or entry adds nothing to the bucket.
        if (key == null) {
            return;
        }

        if (city == null) {
            return;
        }

        if (city instanceof UserCity) {
            String name = ((UserCity) city).getCityName();
            String code = ((UserCity) city).getCityID();
            String pinyin = ((UserCity) city).getSpellName();

            // Names are compared with the key as given but pinyin with the key lower-cased, so
            // typing AN still finds pinyin starting with an, while an upper-case letter in stored
            // pinyin never matches.
            if (name != null) {
                if (matchType == PERFECT_MATCH) {
                    if (name.startsWith(key)) {
                        insertCity(findPinyin, code, ((UserCity) city), resultMap);
                    }
                } else if (matchType == PARTIAL_MATCH) {
                    if (name.contains(key)) {
                        insertCity(findPinyin, code, ((UserCity) city), resultMap);
                    }
                }
            }

            if (pinyin != null) {
                if (matchType == PERFECT_MATCH) {
                    if (pinyin.startsWith(key.toLowerCase())) {
                        insertCity(findPinyin, code, ((UserCity) city), resultMap);
                    }
                } else if (matchType == PARTIAL_MATCH) {
                    if (pinyin.contains(key.toLowerCase())) {
                        insertCity(findPinyin, code, ((UserCity) city), resultMap);
                    }
                }
            }
        } else if (city instanceof UserDistrict) {
            String name = ((UserDistrict) city).getDistrictName();
            String code = ((UserDistrict) city).getDistrictID();
            String pinyin = ((UserDistrict) city).getSpellName();

            if (name != null) {

                if (matchType == PERFECT_MATCH) {
                    // A district is stored only if its ID is absent, so one matching by both name
                    // and pinyin appears once, at its first insertion.
                    if (name.startsWith(key) && !resultMap.containsKey(code)) {
                        resultMap.put(code, city);
                    }
                } else if (matchType == PARTIAL_MATCH) {
                    if (name.contains(key) && !resultMap.containsKey(code)) {
                        resultMap.put(code, city);
                    }
                }
            }

            if (pinyin != null) {
                if (matchType == PERFECT_MATCH) {
                    if (pinyin.startsWith(key.toLowerCase()) && !resultMap.containsKey(code)) {
                        resultMap.put(code, city);
                    }
                } else if (matchType == PARTIAL_MATCH) {
                    if (pinyin.contains(key.toLowerCase()) && !resultMap.containsKey(code)) {
                        resultMap.put(code, city);
                    }
                }
            }
        }
    }

    /**
     * With findPinyin true the city's districts go in instead of the city, which is how the pinyin
     * buckets end up holding districts.
     */
    private <T> void insertCity(boolean findPinyin, String code, UserCity city, Map<String, T> resultMap) {
        if (resultMap == null) {
            return;
        }
        if (findPinyin) {
            insertDistrict(city.getDistrictList(), resultMap);
        } else {
            if (!resultMap.containsKey(code)) {
                resultMap.put(code, (T) city);
            }
        }
    }

    private <T> void insertDistrict(List<UserDistrict> districtList, Map<String, T> result) {
        if (result == null || districtList == null) {
            return;
        }

        for (UserDistrict district : districtList) {
            if (district == null) {
                continue;
            }
            // The first district stored under an ID is kept; later ones with the same ID are
            // skipped.
            if (!result.containsKey(district.getDistrictID())) {
                result.put(district.getDistrictID(), (T) district);
            }
        }
    }


    /**
     * The saved string has the form province_city_district. Fewer than two parts leaves an empty
     * City, parts past the third are ignored, and "A_B_" splits to two parts because split drops
     * trailing empty strings, giving district "".
     */
    private void initDiTuiLocaiotn() {

        dituiCity = new City();

        if (!TextUtils.isEmpty(ProfileConfigUtils.getInstance().getDituiLocation())) {
            String[] content = ProfileConfigUtils.getInstance().getDituiLocation().split("_");
            if (content != null && content.length >= 2) {
                if (content.length >= 3) { //存储有区
                    dituiCity.setProvinceName(content[0]);
                    dituiCity.setCityName(content[1]);
                    dituiCity.setDistrictName(content[2]);
                } else { //存储无区
                    dituiCity.setProvinceName(content[0]);
                    dituiCity.setCityName(content[1]);
                    dituiCity.setDistrictName("");
                }
            }
        } else {
            // With nothing saved, CityUtils supplies the location and it is persisted only when it
            // has a province; an empty district is saved as a trailing underscore, which the
            // branch above reads back as "".
            dituiCity = CityUtils.getDiTuiCity(CtGlobalDataCenter.applicationContext);
            if (!TextUtils.isEmpty(dituiCity.getProvinceName())) {
                String content = dituiCity.getProvinceName() + "_" + dituiCity.getCityName() + "_" + dituiCity.getDistrictName();
                ProfileConfigUtils.getInstance().setDituiLocation(content);
            }
        }
    }

    public City getDituiCity() {
        // While the ignore flag is set, a new empty City is returned each call and the cached
        // value is neither built nor changed.
        if (!ProfileConfigUtils.getInstance().getIsIgnoreDituiCity()) {
            if (dituiCity == null) {
                initDiTuiLocaiotn();
            }
            return dituiCity;
        } else {
            return new City();
        }
    }

    private void initDefaultLocation() {
        // Assigned before parsing, so missing or malformed assets still leave a non-null empty
        // City that is cached and not retried; optString gives "" for absent keys.
        defaultCity = new City();
        String data = PackageUtilsInCommon.getAssetsString("defaultlocation.json");
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                defaultCity.setProvinceName(jsonObject.optString("ProvinceName"));
                defaultCity.setCityName(jsonObject.optString("CityName"));
                defaultCity.setDistrictName(jsonObject.optString("DistrictName"));
            } catch (JSONException e) {
                LogUtil.e(e);
            }
        }
    }

    public City getDefaultCity() {
        if (defaultCity == null) {
            initDefaultLocation();
        }
        return defaultCity;
    }
}
