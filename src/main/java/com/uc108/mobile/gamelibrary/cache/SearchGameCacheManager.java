/*
 * Builds in-memory text indexes over the cached games and answers search queries against them.
 * initSearchkeyMap runs on a background task: it takes the app list from GameCacheManager and, for
 * each game and each mode it supports (classic or open-room), stores comma-joined search strings
 * for its display name, keywords and area names, each with a pinyin form. The search methods scan
 * those maps in a fixed priority order: area name, then title, then keyword, each by prefix before
 * substring. Hits are resolved back to AppBeans through GameCacheManager and sorted with
 * SortGameUtils. Searches read whatever the maps hold when called, so a query made while the
 * rebuild task is still running sees partial indexes.
 */
package com.uc108.mobile.gamelibrary.cache;

import android.text.TextUtils;

import com.google.gson.internal.LinkedHashTreeMap;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.gamelibrary.util.SortGameUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SearchGameCacheManager {
    /**
     * Match kinds passed as matchTypeId: PERFECT_MATCH tests each indexed piece with startsWith,
     * and any other id falls through to contains.
     */
    private final static int PERFECT_MATCH = 1;
    private final static int PARTIAL_MATCH = 2;

    private Map<String, AppBean> mSocialGameMap = new ConcurrentHashMap<>();
    /**
     * Classic title index: package name -> "displayName,pinyinOfDisplayName", filled through the
     * temp map in initSearchkeyMap.
     */
    private Map<String, String> mGameNameSearchMap = new ConcurrentHashMap<>();
    /**
     * Classic keyword index: package name -> "kw1,pinyin1,kw2,pinyin2," with every keyword
     * followed by its pinyin form.
     */
    private Map<String, String> mGameKeyWordSearchMap = new ConcurrentHashMap<>();
    /**
     * Classic area index keyed "packageName,areaName", so one game can own several entries; the
     * value is "area+titleLog+subAppName,pinyin of that".
     */
    private Map<String, String> mGameAreaNameSearchMap = new ConcurrentHashMap<>();

    /**
     * Open-room counterparts of the three classic indexes, with the same key and value formats.
     */
    private Map<String, String> mYiQiWanGameNameSearchMap = new ConcurrentHashMap<>();
    private Map<String, String> mYiQiWanKeyWordSearchMap = new ConcurrentHashMap<>();
    private Map<String, String> mYiQiWanGameAreaNameSearchMap = new ConcurrentHashMap<>();
    /**
     * -1 means no cap on results; SIMPLE_SEARCH_SIZE is the cap used when area names are requested
     * without an explicit limit.
     */
    private final static int NO_LIMIT = -1;
    private final static int SIMPLE_SEARCH_SIZE = 10;

    /**
     * Holder idiom: the instance is created on the first getInstance call, when the JVM
     * initialises this class, and class initialisation is thread-safe.
     */
    private static class SearchGameHolder {
        public static SearchGameCacheManager instance = new SearchGameCacheManager();
    }

    public static SearchGameCacheManager getInstance() {
        return SearchGameHolder.instance;
    }

    /**
     * Indexes one game under every mode it supports, so a game with both modes gets entries in
     * both sets. The classic title goes into the map the caller passes in, while the open-room
     * title goes straight into its field. Keyword and area entries are written directly to their
     * fields by the helper methods.
     */
    private void singleGameSearchMapInit(AppBean appBean, Map<String, String> map) {
        if (appBean != null) {
            if (appBean.supportGameMode(GameMode.MODE_CLASSIC)) {
                String showGameName = appBean.getShowGameName(GameMode.MODE_CLASSIC);
                String gameNamePinYin = StringUtils.getPinYinStr(appBean.getShowGameName(GameMode.MODE_CLASSIC));
                map.put(appBean.gamePackageName, showGameName + "," + gameNamePinYin);
                initAppBeanKeyword(appBean, GameMode.MODE_CLASSIC);
                initAppBeanAreaName(appBean, GameMode.MODE_CLASSIC);
            }
            if (appBean.supportGameMode(GameMode.MODE_OPEN_ROOM)) {
                String showGameName = appBean.getShowGameName(GameMode.MODE_OPEN_ROOM);
                String gameNamePinYin = StringUtils.getPinYinStr(appBean.getShowGameName(GameMode.MODE_OPEN_ROOM));
                mYiQiWanGameNameSearchMap.put(appBean.gamePackageName, showGameName + "," + gameNamePinYin);
                initAppBeanKeyword(appBean, GameMode.MODE_OPEN_ROOM);
                initAppBeanAreaName(appBean, GameMode.MODE_OPEN_ROOM);
            }
        }

    }

    /**
     * Queues the rebuild on ThreadManager and returns at once; callers cannot tell from here when
     * the indexes are ready.
     */
    public void initSearchkeyMap() {
        TaskBase task = new TaskBase() {

            @Override
            public void run() {
                mGameNameSearchMap.clear();
                mGameKeyWordSearchMap.clear();

                mYiQiWanGameNameSearchMap.clear();
                mYiQiWanGameAreaNameSearchMap.clear();
                mYiQiWanKeyWordSearchMap.clear();

                // Classic titles are gathered here and copied into mGameNameSearchMap only after
                // every game has been processed.
                Map<String, String> tempMap = new ConcurrentHashMap<>();

                // Source list for the indexes; null entries in it are skipped by the loop below.
                List<AppBean> list = GameCacheManager.getInstance().getAppBeans(true, null, false, false, false, false);
                for (AppBean appBean : list) {
                    if (appBean != null) {
                        singleGameSearchMapInit(appBean, tempMap);
                    }
                }

                mGameNameSearchMap.clear();
                mGameNameSearchMap.putAll(tempMap);
            }
        };

        ThreadManager.getInstance().addTask(task);
    }

    /**
     * Turns the game's comma-separated keyword field into keyword/pinyin pairs. For example, "a,b"
     * becomes "a,pa,b,pb,", where pa and pb are the pinyin forms. The trailing empty piece is
     * dropped by the later split(","). An empty keyword field stores nothing for that game.
     */
    private void initAppBeanKeyword(AppBean appBean, GameMode gameMode) {
        if (!TextUtils.isEmpty(appBean.keyword)) {
            StringBuilder builder = new StringBuilder();
            String keywords[] = appBean.keyword.split(",");
            for (String keyword : keywords) {
                builder.append(keyword);
                builder.append(",");
                builder.append(StringUtils.getPinYinStr(keyword, false));
                builder.append(",");
            }
            // Any keyword loop run appends at least two commas, so the builder is non-empty
            // whenever the outer check passed.
            if (!TextUtils.isEmpty(builder)) {
                if (gameMode == GameMode.MODE_CLASSIC) {
                    mGameKeyWordSearchMap.put(appBean.gamePackageName, builder.toString());
                } else {
                    mYiQiWanKeyWordSearchMap.put(appBean.gamePackageName, builder.toString());
                }
            }
        }
    }

    /**
     * Writes one entry per non-empty area name; for example, areas "A,B" of package p give the
     * keys "p,A" and "p,B". The search text joins the area with titleLog and subAppName, so a
     * query can match across that joined text. getAllGameAreaName must return non-null, or the
     * split throws.
     */
    private void initAppBeanAreaName(AppBean appBean, GameMode gameMode) {
        String allGameAreaName = appBean.getAllGameAreaName(gameMode);
        String[] areaNames = allGameAreaName.split(",");
        if (areaNames != null && areaNames.length > 0) {
            for (String areaName : areaNames) {
                if (!TextUtils.isEmpty(areaName)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(areaName + appBean.titleLog + appBean.subAppName);
                    builder.append(",");
                    builder.append(StringUtils.getPinYinStr(areaName + appBean.titleLog + appBean.subAppName));
                    if (gameMode == GameMode.MODE_CLASSIC) {
                        mGameAreaNameSearchMap.put(appBean.gamePackageName + "," + areaName, builder.toString());
                    } else {
                        mYiQiWanGameAreaNameSearchMap.put(appBean.gamePackageName + "," + areaName, builder.toString());
                    }
                }
            }
        }
    }

    /**
     * Area-name pass for one mode. Each value is split into its plain and pinyin pieces, and the
     * package (first part of the key) is looked up in GameCacheManager. A package is added only if
     * a piece matches, the bean exists in the cache, and the package is not already in currentMap.
     * That map is shared across passes by getSearchGameList, so a game found by an earlier pass is
     * skipped here. Hits go into both currentMap and the pass-local newMap.
     */
    private List<AppBean> dealSearchAreaName(Map<String, AppBean> currentMap, String searchContent, GameMode appFrom, int matchTypeId) {
        List<AppBean> newList = new ArrayList<>();
        Map<String, AppBean> newMap = new LinkedHashMap<>();

        Map<String, String> searchMap = null;
        if (appFrom == GameMode.MODE_CLASSIC) {
            searchMap = mGameAreaNameSearchMap;
        } else {
            searchMap = mYiQiWanGameAreaNameSearchMap;
        }

        Iterator<Map.Entry<String, String>> iterator = searchMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String value = entry.getValue();
            String vals[] = value.split(",");
            String key = entry.getKey();
            // The key is "packageName,areaName", so index 0 is the package.
            String pkAreaName[] = key.split(",");
            String packageName = pkAreaName[0];
            AppBean appBean = GameCacheManager.getInstance().getAppCache(packageName, appFrom);
            for (String val : vals) {
                if (matchTypeId == PERFECT_MATCH) {
                    if (val.startsWith(searchContent) && currentMap.get(packageName) == null && appBean != null) {
                        currentMap.put(packageName, appBean);
                        newMap.put(packageName, appBean);
                    }
                } else {
                    if (val.contains(searchContent) && currentMap.get(packageName) == null && appBean != null) {
                        currentMap.put(packageName, appBean);
                        newMap.put(packageName, appBean);
                    }
                }
            }
        }
        // Because newMap is keyed by package, a game hit through several of its areas appears
        // once.
        newList.addAll(newMap.values());
        // Sorts the returned newList by sort rank.
        SortGameUtils.sortAppBeansBySort(newList);
        return newList;
    }

    /**
     * Same scan as dealSearchAreaName, but it never reads currentMap, so games already found by
     * earlier passes are returned again. It converts the sorted hits to each game's area name for
     * the mode; this comes from getGameAreaName, not from the area text that matched.
     */
    private List<String> dealSearchAreaNameForName(Map<String, AppBean> currentMap, String searchContent, GameMode appFrom, int matchTypeId) {
        List<AppBean> newList = new ArrayList<>();

        Map<String, String> searchMap = null;
        if (appFrom == GameMode.MODE_CLASSIC) {
            searchMap = mGameAreaNameSearchMap;
        } else {
            searchMap = mYiQiWanGameAreaNameSearchMap;
        }

        Map<String, AppBean> newMap = new LinkedHashMap<>();
        Iterator<Map.Entry<String, String>> iterator = searchMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String value = entry.getValue();
            String vals[] = value.split(",");

            String key = entry.getKey();
            String pkAreaName[] = key.split(",");
            String packageName = pkAreaName[0];
            AppBean appBean = GameCacheManager.getInstance().getAppCache(packageName, appFrom);
            for (String val : vals) {
                if (matchTypeId == PERFECT_MATCH) {
                    if (val.startsWith(searchContent) && appBean != null) {
                        currentMap.put(packageName, appBean);
                        newMap.put(packageName, appBean);
                    }
                } else {
                    if (val.contains(searchContent) && appBean != null) {
                        currentMap.put(packageName, appBean);
                        newMap.put(packageName, appBean);
                    }
                }
            }
        }

        newList.addAll(newMap.values());
        SortGameUtils.sortAppBeansBySort(newList);
        List<String> nameList = new ArrayList<>();
        for (AppBean appBean : newList) {
            nameList.add(appBean.getGameAreaName(appFrom));
        }
        return nameList;
    }

    /**
     * Title pass. The index key is the package name itself, so no key splitting is needed. Like
     * dealSearchAreaName, it skips packages already in currentMap and packages missing from the
     * cache.
     */
    private List<AppBean> dealSearchTitleName(Map<String, AppBean> currentMap, String searchContent, GameMode appFrom, int matchTypeId) {
        List<AppBean> newList = new ArrayList<>();
        Map<String, AppBean> newMap = new LinkedHashMap<>();

        Map<String, String> searchMap = null;
        if (appFrom == GameMode.MODE_CLASSIC) {
            searchMap = mGameNameSearchMap;
        } else {
            searchMap = mYiQiWanGameNameSearchMap;
        }

        Iterator<Map.Entry<String, String>> iterator = searchMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String value = entry.getValue();
            String key = entry.getKey();
            String vals[] = value.split(",");

            AppBean appBean = GameCacheManager.getInstance().getAppCache(entry.getKey(), appFrom);
            for (String val : vals) {
                if (matchTypeId == PERFECT_MATCH) {
                    if (val.startsWith(searchContent) && currentMap.get(key) == null && appBean != null) {
                        currentMap.put(entry.getKey(), appBean);
                        newMap.put(entry.getKey(), appBean);
                    }
                } else {
                    if (val.contains(searchContent) && currentMap.get(key) == null && appBean != null) {
                        currentMap.put(entry.getKey(), appBean);
                        newMap.put(entry.getKey(), appBean);
                    }
                }
            }
        }
        newList.addAll(newMap.values());
        SortGameUtils.sortAppBeansBySort(newList);
        return newList;
    }

    /**
     * Title pass that ignores earlier hits and returns area-name strings for the matched games in
     * sort order, not the titles that matched.
     */
    private List<String> dealSearchTitleNameForName(Map<String, AppBean> currentMap, String searchContent, GameMode appFrom, int matchTypeId) {
        List<AppBean> newList = new ArrayList<>();
        Map<String, AppBean> newMap = new LinkedHashMap<>();

        Map<String, String> searchMap = null;
        if (appFrom == GameMode.MODE_CLASSIC) {
            searchMap = mGameNameSearchMap;
        } else {
            searchMap = mYiQiWanGameNameSearchMap;
        }

        Iterator<Map.Entry<String, String>> iterator = searchMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String value = entry.getValue();
            String vals[] = value.split(",");

            AppBean appBean = GameCacheManager.getInstance().getAppCache(entry.getKey(), appFrom);
            for (String val : vals) {
                if (matchTypeId == PERFECT_MATCH) {
                    if (val.startsWith(searchContent) && appBean != null) {
                        currentMap.put(entry.getKey(), appBean);
                        newMap.put(entry.getKey(), appBean);
                    }
                } else {
                    if (val.contains(searchContent) && appBean != null) {
                        currentMap.put(entry.getKey(), appBean);
                        newMap.put(entry.getKey(), appBean);
                    }
                }
            }
        }
        newList.addAll(newMap.values());
        SortGameUtils.sortAppBeansBySort(newList);
        List<String> nameList = new ArrayList<>();
        for (AppBean appBean : newList) {
            nameList.add(appBean.getGameAreaName(appFrom));
        }
        return nameList;
    }

    /**
     * Keyword pass. Entries with empty values are skipped, and packages already collected or
     * missing from the cache are ignored, as in the other bean-returning passes.
     */
    private List<AppBean> dealSearchKeyword(Map<String, AppBean> currentMap, String searchContent, GameMode appFrom, int matchTypeId) {
        List<AppBean> newList = new ArrayList<>();
        Map<String, AppBean> newMap = new LinkedHashMap<>();

        Map<String, String> searchMap = null;
        if (appFrom == GameMode.MODE_CLASSIC) {
            searchMap = mGameKeyWordSearchMap;
        } else {
            searchMap = mYiQiWanKeyWordSearchMap;
        }

        Iterator<Map.Entry<String, String>> iterator = searchMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String value = entry.getValue();
            String key = entry.getKey();
            if (TextUtils.isEmpty(value)) {
                continue;
            }

            String vals[] = value.split(",");
            for (String val : vals) {
                AppBean appBean = GameCacheManager.getInstance().getAppCache(key, appFrom);
                if (matchTypeId == PERFECT_MATCH) {
                    if (val.startsWith(searchContent) && currentMap.get(key) == null && appBean != null) {
                        currentMap.put(key, appBean);
                        newMap.put(key, appBean);
                    }
                } else {
                    if (val.contains(searchContent) && currentMap.get(key) == null && appBean != null) {
                        currentMap.put(key, appBean);
                        newMap.put(key, appBean);
                    }
                }
            }
        }
        newList.addAll(newMap.values());
        SortGameUtils.sortAppBeansBySort(newList);
        return newList;
    }

    /**
     * Keyword pass for getSearchGameListBoth: it ignores earlier hits and returns the matched
     * games' area names in sort order.
     */
    private List<String> dealSearchKeywordForName(Map<String, AppBean> currentMap, String searchContent, GameMode appFrom, int matchTypeId) {
        List<AppBean> newList = new ArrayList<>();
        Map<String, AppBean> newMap = new LinkedHashMap<>();

        Map<String, String> searchMap = null;
        if (appFrom == GameMode.MODE_CLASSIC) {
            searchMap = mGameKeyWordSearchMap;
        } else {
            searchMap = mYiQiWanKeyWordSearchMap;
        }

        Iterator<Map.Entry<String, String>> iterator = searchMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String value = entry.getValue();
            String key = entry.getKey();
            if (TextUtils.isEmpty(value)) {
                continue;
            }

            String vals[] = value.split(",");
            for (String val : vals) {
                AppBean appBean = GameCacheManager.getInstance().getAppCache(key, appFrom);
                if (matchTypeId == PERFECT_MATCH) {
                    if (val.startsWith(searchContent) && appBean != null) {
                        currentMap.put(key, appBean);
                        newMap.put(key, appBean);
                    }
                } else {
                    if (val.contains(searchContent) && appBean != null) {
                        currentMap.put(key, appBean);
                        newMap.put(key, appBean);
                    }
                }
            }
        }
        newList.addAll(newMap.values());
        SortGameUtils.sortAppBeansBySort(newList);
        List<String> nameList = new ArrayList<>();
        for (AppBean appBean : newList) {
            nameList.add(appBean.getGameAreaName(appFrom));
        }
        return nameList;
    }

    public List<?> getSearchGameList(String searchContent, boolean returnSimpleArea, GameMode appFrom) {
        return getSearchGameList(searchContent, returnSimpleArea, appFrom, NO_LIMIT);
    }

    /**
     * Runs up to six passes: area prefix, title prefix, area substring, title substring, keyword
     * prefix, keyword substring. The shared currentMap keeps newList free of duplicate games.
     * After each pass it stops early once the limit is reached. A pass itself is not capped, so
     * the final trim happens in returnSearchList. Example: with limit 10, 4 area-prefix hits then
     * 7 title-prefix hits give 11, so the search stops and returns the first 10.
     */
    public List<?> getSearchGameList(String searchContent, boolean returnSimpleArea, GameMode appFrom, int limitSize) {
        Map<String, AppBean> currentMap = new LinkedHashMap<>();
        List<AppBean> newList = new ArrayList<>();

        // With returnSimpleArea and no limit, the result is capped at SIMPLE_SEARCH_SIZE (10).
        if (limitSize == NO_LIMIT && returnSimpleArea) {
            limitSize = SIMPLE_SEARCH_SIZE;
        }

        newList.addAll(dealSearchAreaName(currentMap, searchContent, appFrom, PERFECT_MATCH));

        if (!needContinueSearch(newList, limitSize)) {
            return returnSearchList(limitSize, returnSimpleArea, newList, appFrom);
        }

        newList.addAll(dealSearchTitleName(currentMap, searchContent, appFrom, PERFECT_MATCH));

        if (!needContinueSearch(newList, limitSize)) {
            return returnSearchList(limitSize, returnSimpleArea, newList, appFrom);
        }

        newList.addAll(dealSearchAreaName(currentMap, searchContent, appFrom, PARTIAL_MATCH));

        if (!needContinueSearch(newList, limitSize)) {
            return returnSearchList(limitSize, returnSimpleArea, newList, appFrom);
        }

        newList.addAll(dealSearchTitleName(currentMap, searchContent, appFrom, PARTIAL_MATCH));

        if (!needContinueSearch(newList, limitSize)) {
            return returnSearchList(limitSize, returnSimpleArea, newList, appFrom);
        }

        newList.addAll(dealSearchKeyword(currentMap, searchContent, appFrom, PERFECT_MATCH));

        if (!needContinueSearch(newList, limitSize)) {
            return returnSearchList(limitSize, returnSimpleArea, newList, appFrom);
        }

        newList.addAll(dealSearchKeyword(currentMap, searchContent, appFrom, PARTIAL_MATCH));

        return returnSearchList(limitSize, returnSimpleArea, newList, appFrom);
    }

    /**
     * Searches both modes with the name-returning passes, classic before open-room at each
     * priority step. These passes do not skip earlier hits, so one game can contribute several
     * names. With returnSimpleArea, the list is reduced to at most 10 distinct names in first-seen
     * order; otherwise the full list is returned, duplicates included.
     */
    public List<?> getSearchGameListBoth(String searchContent, boolean returnSimpleArea) {
        Map<String, AppBean> currentMap = new LinkedHashMap<>();
        List<String> newNameList = new ArrayList<>();
        List<String> duplicateNameList = new ArrayList<>();

        newNameList.addAll(dealSearchAreaNameForName(currentMap, searchContent, GameMode.MODE_CLASSIC, PERFECT_MATCH));
        newNameList.addAll(dealSearchAreaNameForName(currentMap, searchContent, GameMode.MODE_OPEN_ROOM, PERFECT_MATCH));
        newNameList.addAll(dealSearchTitleNameForName(currentMap, searchContent, GameMode.MODE_CLASSIC, PERFECT_MATCH));
        newNameList.addAll(dealSearchTitleNameForName(currentMap, searchContent, GameMode.MODE_OPEN_ROOM, PERFECT_MATCH));

        newNameList.addAll(dealSearchAreaNameForName(currentMap, searchContent, GameMode.MODE_CLASSIC, PARTIAL_MATCH));
        newNameList.addAll(dealSearchAreaNameForName(currentMap, searchContent, GameMode.MODE_OPEN_ROOM, PARTIAL_MATCH));
        newNameList.addAll(dealSearchTitleNameForName(currentMap, searchContent, GameMode.MODE_CLASSIC, PARTIAL_MATCH));
        newNameList.addAll(dealSearchTitleNameForName(currentMap, searchContent, GameMode.MODE_OPEN_ROOM, PARTIAL_MATCH));

        newNameList.addAll(dealSearchKeywordForName(currentMap, searchContent, GameMode.MODE_CLASSIC, PERFECT_MATCH));
        newNameList.addAll(dealSearchKeywordForName(currentMap, searchContent, GameMode.MODE_OPEN_ROOM, PERFECT_MATCH));

        newNameList.addAll(dealSearchKeywordForName(currentMap, searchContent, GameMode.MODE_CLASSIC, PARTIAL_MATCH));
        newNameList.addAll(dealSearchKeywordForName(currentMap, searchContent, GameMode.MODE_OPEN_ROOM, PARTIAL_MATCH));
        if (returnSimpleArea) {
            for (int i = 0; i < newNameList.size(); i++) {
                // Hard cap of 10 distinct names; names seen after the cap is reached are skipped.
                if (duplicateNameList.size() < 10) {
                    String value = newNameList.get(i);
                    if (!duplicateNameList.contains(value)) {
                        duplicateNameList.add(value);
                    }
                }
            }
            return duplicateNameList;
        }
        return newNameList;
    }

    /**
     * Returns true to keep searching when there is no limit, when nothing has been found yet, or
     * when fewer than limitSize games are collected. For example, limit 10 with 10 games returns
     * false.
     */
    private boolean needContinueSearch(List<AppBean> newList, int limitSize) {
        if (limitSize == NO_LIMIT) {
            return true;
        } else if (CollectionUtils.isEmpty(newList)) {
            return true;
        } else if (newList.size() < limitSize) {
            return true;
        }
        return false;
    }

    /**
     * Returns a raw list: area-name Strings when returnAreaName is set, otherwise the AppBeans
     * themselves. A list longer than a real limit is cut with subList, which is a view over the
     * first limitSize elements.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private List returnSearchList(int limitSize, boolean returnAreaName, List<AppBean> currentList, GameMode appFrom) {
        List resultList = null;
        if (currentList == null) {
            return new ArrayList<>();
        }
        resultList = new ArrayList<>();
        // Each bean becomes its area name for the requested mode; any mode other than classic uses
        // the open-room name.
        if (returnAreaName) {
            for (int i = 0; i < currentList.size(); i++) {
                if (GameMode.MODE_CLASSIC == appFrom) {
                    String value = currentList.get(i).getGameAreaName(GameMode.MODE_CLASSIC);
                    resultList.add(value);
                } else {
                    String value = currentList.get(i).getGameAreaName(GameMode.MODE_OPEN_ROOM);
                    resultList.add(value);
                }
            }
            if (resultList.size() > limitSize && limitSize != NO_LIMIT) {
                return resultList.subList(0, limitSize);
            }
            return resultList;
        } else {
            if (currentList.size() > limitSize && limitSize != NO_LIMIT) {
                return currentList.subList(0, limitSize);
            }
            return currentList;
        }
    }

    /**
     * Classic-only search with no limit. A prefix pass over each name piece is followed by a
     * substring pass over the whole "name,pinyin" value, so a query containing a comma can span
     * both parts. Both passes put by package key, so each package appears at most once, even when
     * both passes hit it.
     */
    public List<AppBean> getSearchGameList(String searchContent) {
        Map<String, AppBean> currentAppList = new LinkedHashTreeMap<>();
        for (Map.Entry<String, String> entry : mGameNameSearchMap.entrySet()) {
            String value = entry.getValue();
            String vals[] = value.split(",");
            for (String val : vals) {
                if (val.startsWith(searchContent)) {
                    currentAppList.put(entry.getKey(), GameCacheManager.getInstance().getAppCache(entry.getKey()));
                }
            }
        }

        for (Map.Entry<String, String> entry : mGameNameSearchMap.entrySet()) {
            String value = entry.getValue();
            if (value.contains(searchContent)) {
                currentAppList.put(entry.getKey(), GameCacheManager.getInstance().getAppCache(entry.getKey()));
            }
        }
        return new ArrayList<>(currentAppList.values());
    }
}
