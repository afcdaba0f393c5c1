/*
 * Keeps an in-memory catalogue of game descriptors (AppBean) keyed by package name, with indexes
 * from app id and from abbreviation, plus three maps of installed games: APK, plugin and H5.
 * initAppBeanCache loads the catalogue from the database at startup, and replaceAppCache(List,
 * ...) merges server data. Both then run the same sequence: GameDataHandling.handData, a rebuild
 * of the install maps, getInstallGames to attach install records to beans, and a
 * GAME_CENTER_UPDATE event. Query methods filter beans by platform mode and by off-shelf,
 * black-list and redirect (targetPackageName) flags. A sorted snapshot list is reused until
 * needRegetGameList marks it stale, and tag lists are restored lazily from persisted JSON.
 */
package com.uc108.mobile.gamelibrary.cache;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.api.gamelibrary.bean.InstallGame;
import com.uc108.mobile.api.hallhome.bean.AggregationType;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.gamelibrary.bean.TcyTag;
import com.uc108.mobile.gamelibrary.db.GameDBManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.request.GameDataHandling;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.gamelibrary.util.SortGameUtils;
import com.uc108.mobile.library.mcagent.BusinessUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * @FileDescription: 游戏缓存管理
 *
 * 缓存结构(游戏的状态，暂未安装、安装未启动过、启动过、切换)
 */
public class GameCacheManager {
    /**
     * Set true after a database load only when at least NOTEMPTY_SIZE games were cached, and
     * always set true after a batch replaceAppCache; it is never reset to false here.
     */
    public static boolean initialized = false;
    /**
     * Minimum catalogue size for a database load to count as initialized. With 5, a database
     * holding 4 games leaves initialized false and posts no update event.
     */
    private static final int NOTEMPTY_SIZE = 5;
    /**
     *   插件的包
     */
    private Map<String, InstallGame> mInstallPluginGameMap = new ConcurrentHashMap<String, InstallGame>();
    /**
     *    安装的apk包
     */
    private Map<String, InstallGame> mInstallApkGameMap = new ConcurrentHashMap<String, InstallGame>();
    /**
     *    已经安装的H5游戏
     */
    private Map<String, InstallGame> mInstallH5GameMap = new ConcurrentHashMap<String, InstallGame>();

    /**
     * Primary catalogue keyed by gamePackageName; mGameIdMap and mGameAbbrMap only store package
     * names, so every lookup ends up in this map.
     */
    private Map<String, AppBean> mGameCacheMap = new ConcurrentHashMap<String, AppBean>();
    /**
     * Starts true and is set again by each replaceAppCache; getAppBeans rebuilds mGameList when it
     * is true and then clears it.
     */
    private boolean needRegetGameList = true;
    /**
     * Sorted snapshot of every cached bean, unfiltered and including the host game, reused by
     * getAppBeans across calls with different filters.
     */
    private List<AppBean> mGameList = new ArrayList<>();
    /**
     * Abbreviation to package name, filled from the same beans as mGameCacheMap.
     */
    private Map<String, String> mGameAbbrMap = new ConcurrentHashMap<String, String>();
    //Map<gameId, packageName>
    private Map<String, String> mGameIdMap = new ConcurrentHashMap<String, String>();
    /**
     * Lazily restored from the "play_together_tcytag" file when empty; see getPlayTogetherTagList.
     */
    private List<TcyTag> mPlayTogetherTagList = new ArrayList<>();
    /**
     * Lazily restored from the "game_center_tcytag" file when empty; see getGameCenterTagList.
     */
    private List<TcyTag> mGameCenterTagList = new ArrayList<>();
    /**
     * Tag id (as a decimal string) to tag name; rebuilt only by setGameCenterTagList, so a list
     * restored from file does not refill it and getTag returns "" until the setter runs.
     */
    private Map<String,String> tagMap = new ConcurrentHashMap<>();
    /**
     * Recommended games kept between calls of initInsallApkGame; it is replaced only by a
     * non-empty list, so a call with an empty list reuses the last one.
     */
    private List<HomePageCardItem.App> mRecomGameList = new ArrayList<>();

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
     * class initialization runs once.
     */
    private static class GameCacheManagerHolder {
        public static GameCacheManager instance = new GameCacheManager();
    }

    public static GameCacheManager getInstance() {
        return GameCacheManagerHolder.instance;
    }

    /**
     *   开屏初始化数据库中缓存全量游戏列表
     */
    public void initAppBeanCache() {
        // Start time for the "cache_timing" log of the database read below.
        long cuttime = System.currentTimeMillis();

        List<AppBean> appBeans = GameDBManager.getAppBeans();
        LogUtil.i("cache_timing","waste time initAppBeanCache:"+(System.currentTimeMillis()-cuttime));
        if (appBeans != null) {
            for (AppBean bean : appBeans) {
                if (bean == null || bean.gamePackageName == null) {
                    continue;
                }
                // Install state is runtime-only: installedChannelPackage is recomputed by
                // initInsallApkGame and installGame by getInstallGames, so stored values are
                // cleared before those run.
                bean.installedChannelPackage = "";
                bean.installGame = null;
                mGameCacheMap.put(bean.gamePackageName, bean);
                if (!TextUtils.isEmpty(bean.appId)) {
                    mGameIdMap.put(bean.appId, bean.gamePackageName);
                }
                if (!TextUtils.isEmpty(bean.gameAbbreviation)) {
                    mGameAbbrMap.put(bean.gameAbbreviation, bean.gamePackageName);
                }
            }
        }

        // Read order differs from argument order: handData takes play counts, switch list, black
        // list, then the user black list.
        String blackAppList = GameLibraryConfigManager.getInstance().getLongStringFromFile("black_app_list");
        String playNumList = GameLibraryConfigManager.getInstance().getLongStringFromFile("game_play_num_list");
        String myBlackGameList = GameLibraryConfigManager.getInstance().getLongStringFromFile("my_black_game_list");
        String switchGameList = GameLibraryConfigManager.getInstance().getLongStringFromFile("switch_game_list");


        GameDataHandling.getInstance().handData(playNumList, switchGameList, blackAppList,
                myBlackGameList);
        // initInstallGame must run before getInstallGames, which reads the three install maps.
        // getInstallGames' result is discarded here; it is called because dealSwitchGame writes
        // installGame onto each resolved bean.
        initInstallGame();
        getInstallGames();
        SearchGameCacheManager.getInstance().initSearchkeyMap();

        // The event is posted only when the initialized threshold is met; a smaller catalogue
        // waits for a later replaceAppCache to post it.
        if (CollectionUtils.isNotEmpty(mGameCacheMap) && mGameCacheMap.size() >= NOTEMPTY_SIZE) {
            initialized = true;
            EventBusManager.post("GAME_CENTER_UPDATE", true);
        }
    }

    /**
     * Defaults include off-shelf, black-listed and redirected games.
     */
    public AppBean getAppCache(String packageName) {
        return getAppCache(packageName, true);
    }

    public AppBean getAppCache(String packageName, boolean withOffApp) {
        return getAppCache(packageName, withOffApp, true, true);
    }

    //withOutThrones为false时不返回裂变游戏
    public AppBean getAppCache(String packageName, boolean withOffApp, boolean withBlackApp, boolean withOutThrones) {
        // Each flag set to false drops one category. Example: a bean with isOff true is returned
        // for withOffApp=true and yields null for withOffApp=false. A bean whose targetPackageName
        // is non-empty counts as redirected.
        if (packageName == null) {
            return null;
        }
        AppBean appBean = mGameCacheMap.get(packageName);
        if (appBean == null) {
            return null;
        }
        if (!withBlackApp && appBean.isBlackGame) {
            return null;
        }
        if (!withOffApp && appBean.isOff) {
            return null;
        }
        if (!withOutThrones && !TextUtils.isEmpty(appBean.targetPackageName)) {
            return null;
        }
        return appBean;
    }

    public AppBean getAppCache(String packageNameOrAbbreviation, GameMode gameMode) {
        // Looks up by package name only, through the unfiltered getAppCache(String), and then
        // requires support for the given mode.
        AppBean appBean = getAppCache(packageNameOrAbbreviation);
        if (appBean != null && appBean.supportGameMode(gameMode)) {
            return appBean;
        }
        return null;
    }

    public AppBean getAppCacheById(String appId) {
        return getAppCacheById(appId, true, true, true);
    }

    //withOutThrones为false时不返回裂变游戏
    public AppBean getAppCacheById(String appId, boolean withOffApp, boolean withBlackApp, boolean withOutThrones) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        // Resolves the id to a package name, then fetches it unfiltered and applies this method's
        // own flag checks afterwards.
        String packageName = mGameIdMap.get(appId);
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        AppBean appBean = getAppCache(packageName);
        if (!withOffApp && appBean.isOff) {
            return null;
        }
        if (!withBlackApp && appBean.isBlackGame) {
            return null;
        }
        if (!withOutThrones && !TextUtils.isEmpty(appBean.targetPackageName)) {
            return null;
        }
        return appBean;
    }

    public AppBean getAppCacheByAbbr(String appAbbreviation) {
        return getAppCacheByAbbr(appAbbreviation, true, true, true);
    }

    //withOutThrones为false时不返回裂变游戏
    public AppBean getAppCacheByAbbr(String appAbbreviation, boolean withOffApp, boolean withBlackApp, boolean withOutThrones) {
        if (TextUtils.isEmpty(appAbbreviation)) {
            return null;
        }
        // Same pattern as getAppCacheById, through the abbreviation index, with an extra null
        // check on the fetched bean.
        String packageName = mGameAbbrMap.get(appAbbreviation);
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        AppBean appBean = getAppCache(packageName);
        if (appBean == null) {
            return null;
        }
        if (!withOffApp && appBean.isOff) {
            return null;
        }
        if (!withBlackApp && appBean.isBlackGame) {
            return null;
        }
        if (!withOutThrones && !TextUtils.isEmpty(appBean.targetPackageName)) {
            return null;
        }
        return appBean;
    }

    /**
     *      默认获得的游戏列表，不包含下架、黑名单和裂变游戏
     *
     * @param gameMode   游戏模式
     * @return
     */
    public List<AppBean> getAppBeans(GameMode gameMode) {
        // Applies the mode filter, excludes off-shelf, black-listed and redirected games, and
        // leaves out the host game.
        return getAppBeans(false, gameMode, false, false, false, false);
    }

    /**
     * 判断是否有相应平台 有效的游戏
     * @param gameMode
     * @return
     */
    public boolean isGameListNotEmpty(GameMode gameMode){
        // Returns true on the first cached bean supporting the mode; off-shelf and black-list
        // flags are not consulted here.
        for (Map.Entry<String, AppBean> entry : mGameCacheMap.entrySet()) {
            if (entry == null || entry.getValue() == null) {
                continue;
            }
            AppBean appBean = entry.getValue();
            if (appBean.supportGameMode(gameMode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 自定游戏获取列表
     * @param ignorePackageStart 为false时只返回支持当前平台的游戏
     * @param gameMode 当前平台
     * @param isContainOffApp 是否包含下架游戏
     * @param isContainBlackApp 是否包含黑名单游戏
     * @param isIgnoreSelft 是否包含本游戏
     * @param isContainthrones 是否包含裂变游戏
     */
    public List<AppBean> getAppBeans(boolean ignorePackageStart, GameMode gameMode, boolean isContainOffApp, boolean isContainBlackApp,
                                         boolean isIgnoreSelft, boolean isContainthrones) {
        // The result is always a new list. Filters are applied per call, while the full sorted
        // list in mGameList is rebuilt only when stale or empty. The host game
        // (GameUtils.getPackageName()) bypasses needToReturnGame and is added only when
        // isIgnoreSelft is true.
        List<AppBean> appBeans = new ArrayList<AppBean>();
        /**
         *  如果之前缓存的list是空的，或者 needRegetGameList标记位为true,那么全部刷新一下,
         */
        if (needRegetGameList || CollectionUtils.isEmpty(mGameList)){
            List<AppBean> gameList = new ArrayList<AppBean>();
            mGameList.clear();
            // Rebuild path: filters into appBeans and, in the same pass, collects every bean into
            // gameList for the snapshot.
            for (Map.Entry<String, AppBean> entry : mGameCacheMap.entrySet()) {
                if (entry == null || entry.getValue() == null) {
                    continue;
                }
                AppBean appBean = entry.getValue();
                // 本游戏单独处理
                if (GameUtils.getPackageName().equals(appBean.gamePackageName)) {
                    if (isIgnoreSelft) {
                        appBeans.add(appBean);
                    }
                    gameList.add(appBean);
                    continue;
                }else {
                    if (needToReturnGame(ignorePackageStart, appBean, gameMode, isContainOffApp, isContainBlackApp, isContainthrones))
                        appBeans.add(appBean);

                }
               // mGameList holds every cached game unfiltered, the host game included, so later
               // calls with different filters can reuse it.
               gameList.add(appBean);
            }
            // Both lists are sorted here. The other branch filters the already-sorted snapshot in
            // order, so its output is sorted too.
            SortGameUtils.sortAppBeansBySort(appBeans);
            SortGameUtils.sortAppBeansBySort(gameList);
            mGameList.addAll(gameList);
            // An empty mGameList still forces a rebuild on the next call even with this flag
            // false.
            needRegetGameList = false;
        }else {
            // Iterates over a copy of the snapshot rather than mGameList itself.
            List<AppBean> gameList = new ArrayList<AppBean>();
            gameList.addAll(mGameList);
            for (AppBean appBean :gameList) {
                if (GameUtils.getPackageName().equals(appBean.gamePackageName)) {
                    if (isIgnoreSelft){
                        appBeans.add(appBean);
                    }
                    continue;
                }
                if (needToReturnGame(ignorePackageStart, appBean, gameMode, isContainOffApp, isContainBlackApp, isContainthrones))
                    appBeans.add(appBean);
            }
        }
        return appBeans;
    }
    private boolean needToReturnGame(boolean ignorePackageStart, AppBean appBean, GameMode gameMode, boolean isContainOffApp, boolean isContainBlackApp, boolean isContainthrones) {
        // 排除不满足传入的当前平台游戏
        if (!ignorePackageStart  && !appBean.supportGameMode(gameMode)) {
            return false;
        }
        // 排除下架游戏,
        if (!isContainOffApp && appBean.isOff) {

            return false;
        }
        // 排除黑名单游戏,
        if (!isContainBlackApp && appBean.isBlackGame) {

            return false;
        }
        // 排除裂变游戏,
        if (!isContainthrones && !TextUtils.isEmpty(appBean.targetPackageName)) {

            return false;
        }
        return true;
    }

    public List<AppBean> getAllAppBeans() {
        // Unfiltered, unsorted copy of the catalogue values.
        List<AppBean> gameList = new ArrayList<AppBean>();
        gameList.addAll(mGameCacheMap.values());
        return gameList;
    }

    /**
     *    初始化已经安装apk替换的包
     */
    public void initInsallApkGame() {
        // An empty list keeps the cached mRecomGameList, because only a non-empty argument
        // replaces it.
        initInsallApkGame(new ArrayList<>());
    }

    public void initInsallApkGame(List<HomePageCardItem.App> recomGameList) {
        // Collects PackageInfo candidates, then maps each into mInstallApkGameMap. Outside channel
        // aggregation the candidates are packages from the "download_apk_game_List" preference,
        // installed recommended games and the host app; under channel aggregation only the host
        // app is used.
        List<PackageInfo> apkList = new ArrayList<PackageInfo>();
        if (ApiManager.getGameAggregationApi().getAggregationType() != AggregationType.CHANNEL_AGGREGATION){
            if (CollectionUtils.isNotEmpty(recomGameList)){  //非空时替换缓存
                mRecomGameList = recomGameList;
            }
            // Entries whose package is no longer installed are pruned from this set when no
            // download task exists for them; the set is then written back below.
            Set<String> pkgNames = GameLibraryConfigManager.getInstance().getSetStringValue("download_apk_game_List");
            if (pkgNames != null) {
                Iterator<String> it = pkgNames.iterator();
                while (it.hasNext()) {
                    String pkgName = it.next();
                    if (TextUtils.isEmpty(pkgName)) {
                        continue;
                    }
                    PackageInfo packageInfo = PackageUtilsInCommon.getPackageInfo(pkgName);
                    if (packageInfo != null) {
                        apkList.add(packageInfo);
                    } else {
                        if (GameDownloadManager.getInstance().getDownloadTask(pkgName) == null)
                            it.remove();
                        // For a cached APK-type game that is not installed, the preference key
                        // named after the package is removed, whether or not a download task
                        // exists.
                        if(getAppCache(pkgName) != null && getAppCache(pkgName).appType == AppBean.APP_TYPE_APK){
                            GameLibraryConfigManager.getInstance().removeKey(pkgName);
                        }
                    }
                }
            } else {
                pkgNames = new HashSet<String>();
            }

            GameLibraryConfigManager.getInstance().setStringSetValue("download_apk_game_List", pkgNames);

            if (CollectionUtils.isNotEmpty(mRecomGameList)) {
                for (HomePageCardItem.App item : mRecomGameList) {
                    if (item == null || item.appCode == null) {
                        continue;
                    }
                    AppBean appBean = GameCacheManager.getInstance().getAppCacheByAbbr(item.appCode);
                    if (appBean == null) {
                        continue;
                    }
                    PackageInfo packageInfo = PackageUtilsInCommon.getPackageInfo(appBean.gamePackageName);
                    // pkgNames is non-null by this point; packages already taken from the download
                    // set are skipped so they are not added twice.
                    if (packageInfo != null && (pkgNames == null || !pkgNames.contains(appBean.gamePackageName))) {
                        apkList.add(packageInfo);
                    }
                }
            }
            // The host app is always a candidate, so its own entry appears in mInstallApkGameMap
            // when its PackageInfo is found.
            PackageInfo packageInfo = PackageUtilsInCommon.getPackageInfo(CtGlobalDataCenter.applicationContext.getPackageName());
            if (packageInfo != null) {
                apkList.add(packageInfo);
            }

        }else {
            PackageInfo packageInfo = PackageUtilsInCommon.getPackageInfo(CtGlobalDataCenter.applicationContext.getPackageName());
            if (packageInfo != null) {
                apkList.add(packageInfo);
            }
        }

        // 查找安装了的apk
        for (PackageInfo info : apkList) {
            if (info == null || info.packageName ==null){
                continue;
            }
            // The host app is stored under GameUtils.getPackageName() when the aggregation type is
            // GAME_AGGREGATION, because info.packageName is rewritten before the put.
            if (CtGlobalDataCenter.applicationContext.getPackageName().equals(info.packageName)) {
                if(ApiManager.getGameAggregationApi().getAggregationType() == AggregationType.GAME_AGGREGATION){
                    info.packageName = GameUtils.getPackageName();
                }
                putApkToInstallMap(info,"");
                continue;
            }
            // A cached package is recorded under its own name. If the name contains ".tcy"
            // processing stops; otherwise it goes on to the channel-name matching below.
            AppBean appBean = getAppCache(info.packageName);
            if (appBean != null) {
                putApkToInstallMap(info,"");
                if (info.packageName.contains(".tcy")) {
                    continue;
                }
            }
            // Only names starting with "com.uc108" are matched against catalogue entries derived
            // from their leading segments.
            if(!info.packageName.startsWith("com.uc108")){  //只处理 com.uc108 开头的渠道包名
                continue;
            }
            // Example: installed "com.uc108.foo" has 3 parts, so the code looks up
            // "com.uc108.foo.tcy". If that is cached, it gets installedChannelPackage
            // "com.uc108.foo", and the install record stores that name in packageNameInTcy.
            String[] array = info.packageName.split("\\.");
            if (array.length < 3) {
                continue;
            }
            if (array.length == 3) {
                String pkg2 = info.packageName + ".tcy";
                AppBean appBean2 = getAppCache(pkg2);
                if (appBean2 != null) {
                    appBean2.installedChannelPackage = info.packageName;
                    putApkToInstallMap(info,pkg2);
                }
                continue;
            }
            // For 5 parts "com.uc108.foo.bar.baz" the candidates are "com.uc108.foo",
            // "com.uc108.foo.tcy", "com.uc108.foo.bar" and "com.uc108.foo.bar.tcy"; arrays here
            // have at least 4 parts, so none is empty.
            String pkg1 = arrayToString(array, 3, false);
            String pkg2 = arrayToString(array, 3, true);
            String pkg3 = arrayToString(array, 4, false);
            String pkg4 = arrayToString(array, 4, true);
            // Each match writes to the same key, info.packageName. When several candidates are
            // cached, the last match in pkg1 to pkg4 order decides the stored packageNameInTcy.
            // Plain candidates equal to the installed name itself are skipped.
            if (getAppCache(pkg1) != null && !info.packageName.equals(pkg1)) {
                getAppCache(pkg1).installedChannelPackage = info.packageName;
                putApkToInstallMap(info,pkg1);
            }
            if (getAppCache(pkg2) != null) {
                getAppCache(pkg2).installedChannelPackage = info.packageName;
                putApkToInstallMap(info,pkg2);
            }
            if (getAppCache(pkg3) != null && !info.packageName.equals(pkg3)) {
                getAppCache(pkg3).installedChannelPackage = info.packageName;
                putApkToInstallMap(info,pkg3);
            }
            if (getAppCache(pkg4) != null) {
                getAppCache(pkg4).installedChannelPackage = info.packageName;
                putApkToInstallMap(info,pkg4);
            }
            // Fallback: an unmatched com.uc108 package is still recorded with an empty
            // packageNameInTcy.
            if (mInstallApkGameMap.get(info.packageName) == null){
                putApkToInstallMap(info,"");
            }
        }
    }

    /**
     *  初始化已经安装的插件类型游戏
     */
    public void initInstallPluginGame() {
        // Each entry in the update directory is treated as a plugin unless its name contains
        // "_temp" or "_toDelete".
        String rootPath = BusinessUtils.getUpdateDirectory(CtGlobalDataCenter.applicationContext);
        File rootPathObj = new File(rootPath);
        String[] pluginGames = rootPathObj.list();
        if (pluginGames != null) {
            for (int i = 0, len = pluginGames.length; i < len; i++) {
                String plugin = pluginGames[i];
                if (TextUtils.isEmpty(plugin) || plugin.contains("_temp") || plugin.contains("_toDelete")) {
                    continue;
                }
                JSONObject appJson = GameUtils.readAppJson(CtGlobalDataCenter.applicationContext, plugin);
                if (appJson != null) {
                    try {
                        InstallGame installGame = new InstallGame();
                        // optString yields "" for a missing key, so Integer.valueOf throws for a
                        // missing or non-numeric versionCode; the catch skips that plugin.
                        installGame.versionCode = Integer.valueOf(appJson.optString("versionCode"));
                        installGame.packageName = appJson.optString("packageName");
                        installGame.versionName = appJson.optString("version");
                        installGame.gameType = 2;
                        // Keyed by the packageName inside the app json, not the directory name;
                        // gameType 2 marks a plugin record.
                        mInstallPluginGameMap.put(installGame.packageName, installGame);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     *    初始化H5游戏
     */
    public void initInstallH5Game() {
        // Starts from the persisted "h5_game_start_list" set, then adds any H5-type game found in
        // the APK or plugin maps and writes the merged set back. It must therefore run after both
        // of those maps are filled, as initInstallGame does.
        Set<String> h5GameList = GameLibraryConfigManager.getInstance().getSetStringValue("h5_game_start_list");
        if (h5GameList != null) {
            Iterator<String> it = h5GameList.iterator();
            while (it.hasNext()) {
                String pkg = it.next();
                // Names in the persisted set that are not in the catalogue are skipped but stay in
                // the set.
                AppBean appBean = GameCacheManager.getInstance().getAppCache(pkg);
                if (appBean != null) {
                    addInstallH5Game(appBean);
                }
            }
        } else {
            h5GameList = new HashSet<String>();
        }
        if(mInstallApkGameMap!=null) {
            for (Map.Entry<String, InstallGame> entry : mInstallApkGameMap.entrySet()) {
                String pkg = entry.getKey();
                // 重复添加就忽略了
                if (mInstallH5GameMap.containsKey(pkg)) {
                    continue;
                }
                AppBean appBean = GameCacheManager.getInstance().getAppCache(pkg);
                if (appBean != null && appBean.appType == AppBean.APP_TYPE_H5) {
                    addInstallH5Game(appBean);
                    h5GameList.add(pkg);
                }
            }
        }
        if(mInstallPluginGameMap!=null) {
            for (Map.Entry<String, InstallGame> entry : mInstallPluginGameMap.entrySet()) {
                String pkg = entry.getKey();
                // 重复添加就忽略了
                if (mInstallH5GameMap.containsKey(pkg)) {
                    continue;
                }
                AppBean appBean = GameCacheManager.getInstance().getAppCache(pkg);
                if (appBean != null && appBean.appType == AppBean.APP_TYPE_H5) {
                    addInstallH5Game(appBean);
                    h5GameList.add(pkg);
                }
            }
        }
        GameLibraryConfigManager.getInstance().setStringSetValue("h5_game_start_list", h5GameList);
    }

    /**
     * Only H5-type beans are recorded, with gameType 3 and no version data.
     */
    public void addInstallH5Game(AppBean appBean) {
        if (appBean == null)
            return;
        if (appBean.appType != AppBean.APP_TYPE_H5)
            return;
        InstallGame installGame = new InstallGame();
        installGame.packageName = appBean.gamePackageName;
        installGame.gameType = 3;
        mInstallH5GameMap.put(appBean.gamePackageName, installGame);
    }

    /**
     *  将已经安装的apk游戏的对应关系 放入到缓存
     */
    private void putApkToInstallMap(PackageInfo info,String packageNameInTcy){
        // Every APK record gets gameType 1. For any package other than the host app, it also sets
        // the hall API's build/init/download flag to true.
        if(info == null){
            return;
        }
        if (info.packageName ==null){
            return;
        }
        InstallGame installGame = new InstallGame();
        if (!info.packageName.equals(CtGlobalDataCenter.applicationContext.getPackageName())) {
            ApiManager.getHallApi().setGameBuildOrInitOrDownload(true);
            installGame.packageName = info.packageName;
        } else {
            installGame.packageName = GameUtils.getPackageName();
        }
        installGame.versionName = info.versionName;
        installGame.versionCode = info.versionCode;
        installGame.gameType = 1;
        installGame.packageNameInTcy = packageNameInTcy;  //冲突时 包名.tcy
        // The map key is info.packageName, while the stored packageName is
        // GameUtils.getPackageName() for the host app.
        mInstallApkGameMap.put(info.packageName, installGame);

    }
    /*
     * 对数组指定长度元素连成字符串
     */
    private String arrayToString(String[] array, int length, boolean appendTcy) {
        // Joins the first length segments with dots. Example: ["com","uc108","a","b"], 3, true
        // gives "com.uc108.a.tcy"; arrays shorter than length give "".
        if (array == null) {
            return "";
        }
        if (array.length < length) {
            return "";
        }
        StringBuilder sBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sBuilder.append(array[i]);
            if (i < length - 1) {
                sBuilder.append(".");
            }
        }
        if (appendTcy) {
            sBuilder.append(".tcy");
        }
        return sBuilder.toString();
    }

    /**
     *    进入游戏中心，初始化安装游戏
     */
    private void initInstallGame() {
        // All three maps are cleared first, so a package that has disappeared leaves no stale
        // record. Rebuild order matters: H5 detection reads the APK and plugin maps.
        mInstallPluginGameMap.clear();
        mInstallApkGameMap.clear();
        mInstallH5GameMap.clear();
        long cuttime = System.currentTimeMillis();
        initInsallApkGame();


        LogUtil.i("cache_timing","initInstallGame waste time1:"+(System.currentTimeMillis()-cuttime));
        initInstallPluginGame();
        LogUtil.i("cache_timing","initInstallGame waste time2:"+(System.currentTimeMillis()-cuttime));
        initInstallH5Game();
    }

    /**
     * Incremental update keyed by the record's own packageName. Beans' installGame fields change
     * only when getInstallGames runs again.
     */
    public void addInstallApkGame(InstallGame installGame) {
        if (installGame == null || installGame.packageName == null)
            return;
        mInstallApkGameMap.put(installGame.packageName, installGame);
    }

    public void addInstallPluginGame(InstallGame installGame) {
        if (installGame == null || installGame.packageName == null)
            return;
        mInstallPluginGameMap.put(installGame.packageName, installGame);
    }

    public void removeInstallApkGame(String pkg) {
        if (pkg == null) {
            return;
        }
        mInstallApkGameMap.remove(pkg);
    }

    public void removeInstallPluginGame(String pkg) {
        if (pkg == null) {
            return;
        }
        mInstallPluginGameMap.remove(pkg);
    }

    public void removeInstallH5Game(String pkg) {
        if (pkg == null) {
            return;
        }
        mInstallH5GameMap.remove(pkg);
    }

    public void replaceAppCache(AppBean appBean) {
        // Records without a package name are ignored, since they could not be keyed.
        if (appBean == null || TextUtils.isEmpty(appBean.gamePackageName))
            return;
        // Runtime and list-derived fields are copied from the previous bean, so a single-game
        // refresh keeps start counts, black-list marks, redirect links and install state. The id
        // and abbreviation indexes keep pointing at the same package name.
        AppBean old = getAppCache(appBean.gamePackageName);
        if (old != null) {
            appBean.startNum = old.startNum;
            appBean.installedChannelPackage = old.installedChannelPackage;
            appBean.isBlackGame = old.isBlackGame;
            appBean.isMyBlackGame = old.isMyBlackGame;
            appBean.sourcePackageName = old.sourcePackageName;
            appBean.targetPackageName = old.targetPackageName;
            appBean.installGame = old.installGame;
        }
        mGameCacheMap.put(appBean.gamePackageName, appBean);
        GameDBManager.replaceAppBean(appBean);
        // Invalidates the sorted snapshot so the next getAppBeans sees the replaced bean.
        needRegetGameList = true;
    }

    public void replaceAppCache(List<AppBean> appBeans, String playNum , String switchGame ,String blacklist, String myBlackList) {
        long cuttime = System.currentTimeMillis();
        if (appBeans == null)
            return;
        // Unlike the single-bean overload, incoming beans replace old ones without copying fields;
        // handData and the install rebuild that follow recompute the derived state.
        for (AppBean appBean : appBeans) {
            if (appBean == null || TextUtils.isEmpty(appBean.gamePackageName)) {
                continue;
            }
            mGameCacheMap.put(appBean.gamePackageName, appBean);
            if (!TextUtils.isEmpty(appBean.appId)) {
                mGameIdMap.put(appBean.appId, appBean.gamePackageName);
            }
            if (!TextUtils.isEmpty(appBean.gameAbbreviation)) {
                mGameAbbrMap.put(appBean.gameAbbreviation, appBean.gamePackageName);
            }
        }

        GameDataHandling.getInstance().handData(playNum, switchGame, blacklist, myBlackList);
        initInstallGame();
        getInstallGames();
        SearchGameCacheManager.getInstance().initSearchkeyMap();
        // Unlike initAppBeanCache, initialized is set and the event posted regardless of catalogue
        // size.
        initialized = true;
        EventBusManager.post("GAME_CENTER_UPDATE", true);

        needRegetGameList = true;
        GameDBManager.replaceAppBean(appBeans);
    }

    public List<AppBean> getInstallGamesByGameMode(GameMode gameMode, boolean isIncludeMyselfGame) {
        // Mode filter on top of getInstallGames.
        List<AppBean> result = new ArrayList<AppBean>();
        List<AppBean> apps = getInstallGames(isIncludeMyselfGame);
        for (AppBean bean : apps) {
            if (bean == null) {
                continue;
            }
            if (!bean.supportGameMode(gameMode)) {
                continue;
            }
            result.add(bean);
        }
        return result;
    }

    public List<InstallGame> getInstallGamesSimple() {
        // Raw install records from the APK map (minus the host game key) and the plugin map; H5
        // records are not included. A plugin record replaces an APK record with the same key
        // because it is put later.
        Map<String, InstallGame> map = new HashMap<String, InstallGame>();
        Iterator<Map.Entry<String, InstallGame>> it = mInstallApkGameMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, InstallGame> entry = it.next();
            if (entry == null || entry.getKey() == null) {
                continue;
            }
            if (entry.getKey().equals(GameUtils.getPackageName())) {
                continue;
            }
            map.put(entry.getKey(), entry.getValue());
        }
        it = mInstallPluginGameMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, InstallGame> entry = it.next();
            if (entry == null || entry.getKey() == null) {
                continue;
            }
            map.put(entry.getKey(), entry.getValue());
        }
        return new ArrayList<InstallGame>(map.values());
    }

    public List<AppBean> getInstallGames() {
        return getInstallGames(false);
    }

    /*
 *  获得本地已经安装的所有游戏
 */
    public List<AppBean> getInstallGames(boolean isIncludeMyselfGame) {
        // Results are keyed by the resolved bean's package, so the same game reached from several
        // install maps appears once. Later sources overwrite earlier ones: plugin over APK, then
        // H5 over both.
        Map<String, AppBean> map = new HashMap<String, AppBean>();
        Iterator<Map.Entry<String, InstallGame>> it = mInstallApkGameMap.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, InstallGame> entry = it.next();
            if (entry ==null ){
                continue;
            }
            if ( !isIncludeMyselfGame  && GameUtils.getPackageName().equals(entry.getKey())) {
                    continue;
            }
            InstallGame installGame = entry.getValue();
            // One APK record can yield two beans: one for its own package and one for the
            // catalogue entry named in packageNameInTcy.
            AppBean appBean = getAppCache(entry.getKey());
            AppBean appBeanInTcy = null;
            if(installGame!= null && !TextUtils.isEmpty(installGame.packageNameInTcy)){
                appBeanInTcy = getAppCache(installGame.packageNameInTcy);
            }
            if (appBean == null && appBeanInTcy == null){
                continue;
            }
            // apk替换
            dealSwitchGame(appBean, map, installGame);
            if(appBeanInTcy != null){
                dealSwitchGame(appBeanInTcy, map,installGame);
            }
        }
        it = mInstallPluginGameMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, InstallGame> entry = it.next();
            // Plugin and H5 entries are assumed non-null here, unlike the APK loop above.
            AppBean appBean = getAppCache(entry.getKey());
            if (appBean == null) {
                continue;
            }
            // 插件替换
            dealSwitchGame(appBean, map, entry.getValue());
        }
        it = mInstallH5GameMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, InstallGame> entry = it.next();
            AppBean appBean = getAppCache(entry.getKey());
            if (appBean == null) {
                continue;
            }
            // h5替换
            dealSwitchGame(appBean, map, entry.getValue());
        }
        return new ArrayList<AppBean>(map.values());
    }

    public List<AppBean> getMyGame(GameMode gameMode) {
        // Installed games for the mode, minus those flagged by GameUtils.isDWC and those on the
        // user's own black list, plus downloading games not yet installed, sorted by
        // SortGameUtils.sortInstalledGames.
        List<AppBean> installGames = getInstallGamesByGameMode(gameMode, false);
        List<AppBean> downloadingGames = GameDownloadManager.getInstance().getAllDownloadGame();
        List<AppBean> myGames = new ArrayList<AppBean>();
        for (AppBean appBean : installGames) {
            if (appBean == null) {
                continue;
            }
            if (GameUtils.isDWC(appBean.gameAbbreviation)) {
                continue;
            }
            if (appBean.isMyBlackGame) {
                continue;
            }
            if(!appBean.supportGameMode(gameMode)){
                continue;
            }
            myGames.add(appBean);
        }
        for (AppBean appBean : downloadingGames) {
            if (appBean == null) {
                continue;
            }
            // A downloading game that is already installed was handled in the first loop, so it is
            // skipped here.
            if (GameUtils.isGameInstalled(appBean)) {
                continue;
            }
            if(!appBean.supportGameMode(gameMode)){
                continue;
            }
            myGames.add(appBean);
        }
        SortGameUtils.sortInstalledGames(myGames);
        return myGames;
    }

    // 替换时候的处理
    private void dealSwitchGame(AppBean source, Map<String, AppBean> targetMap, InstallGame installGame) {
        // Follows the redirect chain. A non-H5 bean with a targetPackageName passes its install
        // record to the target bean; the chain ends at a bean without a target or at an H5 bean,
        // which is added under its own package. Example: plugin A targets plugin B, so B is listed
        // carrying A's install record. If B is APK-type or missing from the catalogue, nothing is
        // added for A.
        if (source == null || targetMap == null){
            return;
        }

        // 判断source是否需要替换,
        // 判断依据,source有替换目标,并且source游戏类型不是H5类型.H5游戏不做替换
        if (!TextUtils.isEmpty(source.targetPackageName) && source.appType != AppBean.APP_TYPE_H5) {
            AppBean targetBean = getAppCache(source.targetPackageName);
            if (targetBean == null) {
                return;
            }
            if (targetBean.appType == AppBean.APP_TYPE_APK) {
                return;
            }
            dealSwitchGame(targetBean, targetMap, installGame);

        } else {
            // installGame is written onto the shared cached bean, so callers of getAppCache see it
            // too.
            source.installGame = installGame;
            targetMap.put(source.gamePackageName, source);

        }
    }

    /*
     *  通过gamePackgeName获得插件游戏包的信息
     */
    public InstallGame getInstallPluginGame(String pkg) {
        if (pkg == null) {
            return null;
        }
        // Direct lookup by the plugin's own package name.
        return mInstallPluginGameMap.get(pkg);
    }

    /*
     *  通过gamePackgeName获得已安装的H5游戏包的信息
     */
    public InstallGame getInstallH5Game(String pkg) {
        if (pkg == null) {
            return null;
        }
        return mInstallH5GameMap.get(pkg);
    }

    /*
     *  通过gamePackgeName获得已安装的apk游戏包的信息
     */
    public InstallGame getInstallApkGame(String pkg) {
        if (pkg == null) {
            return null;
        }
        if(TextUtils.isEmpty(pkg)){

            return null;
        }
        // First tries the installed package name as a key.
        InstallGame installApkGame = mInstallApkGameMap.get(pkg);
        if(installApkGame!=null){
            return installApkGame;
        }
        // Then scans for a record whose packageNameInTcy equals pkg, so a catalogue name such as
        // "com.uc108.foo.tcy" finds the channel APK installed as "com.uc108.foo". The first match
        // in iteration order wins.
        Iterator<Map.Entry<String, InstallGame>> it = mInstallApkGameMap.entrySet().iterator();
        while (it.hasNext()) {
            InstallGame installApkGame2 = it.next().getValue();
            if(installApkGame2 !=null && pkg.equals(installApkGame2.packageNameInTcy)){
                return  installApkGame2;
            }
        }
        return  null;
    }



    /**
     * 根据游戏Tag查找游戏
     *
     * @param tag
     * @return
     */
    public List<AppBean> getAppBeansByTag(String tag, GameMode gameMode) {
        // Only MODE_CLASSIC can match, because the check reads the classic tag string; other modes
        // always give an empty list. Candidates come from the default-filtered getAppBeans.
        List<AppBean> all = getAppBeans(gameMode);
        List<AppBean> appBeans = new ArrayList<>();
        for (AppBean appBean : all) {
            if (appBean == null) {
                continue;
            }
            if (gameMode == GameMode.MODE_CLASSIC && isGameMatchTag(appBean.getClassicInfo().tcyTagList, tag)) {
                appBeans.add(appBean);
            }
        }
        return appBeans;
    }

    /***
     * 判断当前平台是否有该tag 的有效游戏
     * @param tag
     * @param gameMode
     * @return
     */
    public boolean isAppbeansByTagNotEmpty(String tag, GameMode gameMode){
        // Same matching as getAppBeansByTag, but it stops at the first hit.
        List<AppBean> all = getAppBeans(gameMode);
        for (AppBean appBean : all) {
            if (appBean == null) {
                continue;
            }
            if (gameMode == GameMode.MODE_CLASSIC && isGameMatchTag(appBean.getClassicInfo().tcyTagList, tag)) {
                return true;
            }
        }
        return false;
    }

    private boolean isGameMatchTag(String tagIdString, String tag) {
        if (tagIdString == null || tag == null) {
            return false;
        }
        // Tokens are compared exactly, without trimming. Example: "1,12" with tag "12" matches,
        // tag "2" does not, and "1, 2" with tag "2" does not, because the token is " 2".
        String[] temp = tagIdString.split(",");
        if (temp != null) {
            for (String tagId : temp) {
                if (tag.equals(tagId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     *  获得不同游戏分类下相关平台的游戏列表
     * @param gameMode
     * @return
     */
    public List<List<AppBean>> getAppBeansForType(GameMode gameMode) {
        // Returns one bucket per tag, in tagList order, and a game may appear in several buckets.
        // Non-classic modes use the play-together tags, but matchTagIndex finds no tag string for
        // them, so every bucket stays empty.
        List<List<AppBean>> appBeans = new ArrayList<>();
        List<TcyTag> tagList = gameMode == GameMode.MODE_CLASSIC ? getGameCenterTagList() : getPlayTogetherTagList();
        if (CollectionUtils.isEmpty(tagList)) {
            return appBeans;
        }
        for (int i = 0; i < tagList.size(); i++) {
            appBeans.add(new ArrayList<AppBean>());
        }
        List<AppBean> all = getAppBeans(gameMode);
        for (AppBean appBean : all) {
            List<Integer> tagIndexList = matchTagIndex(appBean, tagList, gameMode);
            if (CollectionUtils.isNotEmpty(tagIndexList)) {
                for (Integer i : tagIndexList) {
                    appBeans.get(i).add(appBean);
                }
            }
        }
        return appBeans;
    }

    public void setPlayTogetherTagList(List<TcyTag> playTogetherTagList, String playTogetherTagString) {
        // Stores whatever list is passed, even null or empty, in which case the next get reloads
        // from the file; the raw string is persisted as given.
        this.mPlayTogetherTagList = playTogetherTagList;
        GameLibraryConfigManager.getInstance().setLongStringToFile("play_together_tcytag", playTogetherTagString);
    }

    public List<TcyTag> getPlayTogetherTagList() {
        // An empty list triggers a reread of the persisted JSON on every call. A parse failure is
        // printed and leaves the field unchanged, and a missing string makes Gson return null, so
        // callers can get null.
        if (CollectionUtils.isEmpty(mPlayTogetherTagList)) {
            String playTogetherTagString = GameLibraryConfigManager.getInstance().getLongStringFromFile("play_together_tcytag");
            try {
                Gson gson = new Gson();
                mPlayTogetherTagList = gson.fromJson(playTogetherTagString, new TypeToken<List<TcyTag>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mPlayTogetherTagList;
    }

    public void setGameCenterTagList(List<TcyTag> gameCenterTagList, String gameCenterTagString) {
        // A null list is ignored entirely, so the file and tagMap keep their previous contents.
        if (gameCenterTagList == null)
            return;
        this.mGameCenterTagList = gameCenterTagList;
        GameLibraryConfigManager.getInstance().setLongStringToFile("game_center_tcytag", gameCenterTagString);
        tagMap.clear();
        for (TcyTag tcyTag : gameCenterTagList) {
            if (tcyTag == null)
                continue;
            // Keys use the decimal id string so getTag can be called with the same tokens as the
            // comma-separated tag strings.
            tagMap.put("" + tcyTag.getId(), tcyTag.getTagName());
        }
    }

    public List<TcyTag> getGameCenterTagList() {
        // Same lazy restore as getPlayTogetherTagList, and likewise it does not rebuild tagMap.
        if (CollectionUtils.isEmpty(mGameCenterTagList)) {
            String gameCenterTagString = GameLibraryConfigManager.getInstance().getLongStringFromFile("game_center_tcytag");
            try {
                Gson gson = new Gson();
                mGameCenterTagList = gson.fromJson(gameCenterTagString, new TypeToken<List<TcyTag>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mGameCenterTagList;
    }

    /**
     * 返回游戏所属标签在tagList中的下标
     * @param appBean
     * @param tagList
     * @param gameMode
     * @return
     */
    private List<Integer> matchTagIndex(AppBean appBean, List<TcyTag> tagList, GameMode gameMode) {
        List<Integer> tagIndexList = new ArrayList<>();
        // Only classic mode supplies a tag string; any other mode returns an empty list.
        String tagString = null;
        if (gameMode == GameMode.MODE_CLASSIC) {
            tagString = appBean.getClassicInfo().tcyTagList;
        }
        if (tagString == null) {
            return tagIndexList;
        }
        // Every token is checked against every tag. Example: tag string "3,7" with tag ids [7,3,9]
        // gives indexes [1,0].
        String[] array = tagString.split(",");
        for (int i = 0; i < array.length; i++) {
            for (int j = 0; j < tagList.size(); j++) {
                if (array[i].equals(String.valueOf(tagList.get(j).getId()))) {
                    tagIndexList.add(j);
                }
            }
        }
        return tagIndexList;
    }

    public String getTag(String tag) {
        // Returns "" rather than null for an empty or unknown id, so callers can display the
        // result directly.
        if(TextUtils.isEmpty(tag)){
            return "";
        }
        String  tagname = tagMap.get(tag);
        if(tagname==null)
            return "";
        return tagname;
    }
}
