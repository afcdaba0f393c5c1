/*
 * Static helpers over a local database: app records go through GameDatabase, while launch counts,
 * ignored updates and download counts live in the CommonDaoSupportImpl tables "launch",
 * "ignore_update" and "download_times", keyed by package name. Most writes build a complete record
 * and replace the stored row, so methods that update a counter first read the current row and then
 * write a whole new one. Most methods catch and print exceptions from these calls, so their
 * callers get a default such as null, 0, false or an empty collection.
 */
package com.uc108.mobile.gamelibrary.db;

import android.util.Log;

import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.db.GameDatabase;
import com.uc108.mobile.databasemanager.CommonDaoSupportImpl;
import com.uc108.mobile.gamelibrary.bean.AppLaunch;
import com.uc108.mobile.gamelibrary.bean.DownloadTimes;
import com.uc108.mobile.gamelibrary.bean.IgnoreUpdate;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameDBManager {

    /**
     * The null check hands back the same value either way, so the result is exactly the lookup:
     * the stored bean or null.
     */
    public static AppBean getAppBean(String packageName) {
        AppBean bean = GameDatabase.findAppBeanWithPackageName(packageName);
        if (bean != null) {
            return bean;
        }
        return null;
    }

    public static List<AppBean> getAppBeans() {
        // Elapsed time is measured in milliseconds and logged in seconds with two decimals, so
        // 1530 ms logs as 1.53.
        long start = System.currentTimeMillis();
        List<AppBean> beans = GameDatabase.findAllAppBeans();
        long end = System.currentTimeMillis();
        float step = (end - start) / 1000f;
        Log.e("GameDBTiming", String.format("database : 查询 耗时 %.2fs", step));
        return beans;
    }

    public static long getRecentlyUpdateTime(){
        return GameDatabase.getRecentlyUpdateTime();
    }

    public static void replaceAppBean(AppBean bean) {
        GameDatabase.replaceAppBean(bean);
    }

    /**
     * result stays 0 when replaceAppBeans throws, so a failure reads as false; true needs a
     * returned value of at least 1.
     */
    public static boolean replaceAppBean(List<AppBean> beans) {
        long result = 0;
        try {
            long start = System.currentTimeMillis();
            result = GameDatabase.replaceAppBeans(beans);
            long end = System.currentTimeMillis();
            float step = (end - start) / 1000f;
            Log.e("GameDBTiming", String.format("database : 插入 耗时 %.2fs", step));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result >= 1;
    }

    /**
     * Maps each package name to its stored launch time; if two rows share a package name, the one
     * read last wins. If findAll throws, the initial empty list leaves the map empty.
     */
    public static Map<String, Long> getLaunchTimeMillisMap(){
        Map<String ,Long> launchs = new HashMap<>();
        List<AppLaunch> list = new ArrayList<>();
        try {
            list = CommonDaoSupportImpl.getInstance().findAll(AppLaunch.class, "launch");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (CollectionUtils.isNotEmpty(list)) {
            for (AppLaunch appLaunch : list){
                if (appLaunch == null)
                    continue;
                launchs.put(appLaunch.packageName , appLaunch.launchTimemillis);
            }
        }
        return launchs;
    }


    /**
     * A row matches only on all four columns: package, app type, the version name from
     * GameUtils.getGameVersionName as old_version, and the bean's gameVersion as new_version. A
     * later bean whose gameVersion differs therefore no longer matches. A null bean or a failed
     * query gives false.
     */
    public static boolean isInIgnoreTable( AppBean bean) {
        IgnoreUpdate ignoreUpdate = null;
        if(bean == null){
            return false;
        }
        try {
            ignoreUpdate = CommonDaoSupportImpl.getInstance().findSingle(IgnoreUpdate.class,
                    "ignore_update",
                    "packagename=? AND app_type=? AND old_version=? AND new_version=?",
                    new String[]{bean.gamePackageName, String.valueOf(bean.appType), GameUtils.getGameVersionName(bean), bean.gameVersion});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ignoreUpdate != null;
    }

    /**
     * True only for a positive stored count, so a missing row, a failed query or a count reset by
     * cleanLaunchTimes all give false.
     */
    public static boolean hasLaunched(String packageName){
        int launchTimes = getLaunchTimes(packageName);
        if (launchTimes > 0){
            return true;
        } else {
            return false;
        }
    }

    public static int getLaunchTimes( String packageName){
        AppLaunch launch = null;
        try {
            launch = CommonDaoSupportImpl.getInstance().findSingle(AppLaunch.class,
                    "launch", "packagename=?", new String[]{packageName});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (launch != null){
            return launch.launchTimes;
        }
        return 0;
    }

    public static AppLaunch getLaunch(String packageName){
        AppLaunch launch = null;
        try {
            launch = CommonDaoSupportImpl.getInstance().findSingle(AppLaunch.class,
                    "launch", "packagename=?", new String[]{packageName});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (launch != null){
            return launch;
        }
        return null;
    }

    /**
     * replace writes the whole row, so the current count is read first and copied in; otherwise
     * changing the time would lose the count. A package with no row gets count 0.
     */
    public static void setLaunchTimeMillis(String packageName , long timemillis){
        AppLaunch appLaunch = new AppLaunch();
        appLaunch.packageName = packageName;
        appLaunch.launchTimemillis = timemillis;
        appLaunch.launchTimes = getLaunchTimes(packageName);
        try {
            CommonDaoSupportImpl.getInstance().replace("launch", appLaunch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void replaceLaunch(String packageName){
        replaceLaunch(packageName,true);
    }

    /**
     * With a saved row, its stored time is kept and its count rises by one, so 3 becomes 4.
     * Without one, the current time is stamped and the count starts at 1.
     */
    public static void replaceLaunch(String packageName , boolean addtimes){
        AppLaunch appLaunch = new AppLaunch();
        appLaunch.packageName = packageName;
        AppLaunch saveLastLaunch = getLaunch(packageName);
        if (saveLastLaunch != null){
            appLaunch.launchTimemillis = saveLastLaunch.launchTimemillis;
            appLaunch.launchTimes = saveLastLaunch.launchTimes+1;
        } else {
            appLaunch.launchTimemillis = System.currentTimeMillis();
            appLaunch.launchTimes = 1;
        }

        try {
            CommonDaoSupportImpl.getInstance().replace("launch", appLaunch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The saved row is reused so its launch time survives, and only a zero time, as on a fresh
     * record, gets the current time. Setting the count to 0 makes hasLaunched return false while
     * the row is kept.
     */
    public static void cleanLaunchTimes( String packageName){
        AppLaunch lastAppLaunch = getLaunch(packageName);
        if (lastAppLaunch == null){
            lastAppLaunch = new AppLaunch();
        }
        if (lastAppLaunch.launchTimemillis == 0){
            lastAppLaunch.launchTimemillis = System.currentTimeMillis();
        }
        lastAppLaunch.packageName = packageName;
        lastAppLaunch.launchTimes = 0;
        try {
            CommonDaoSupportImpl.getInstance().replace("launch", lastAppLaunch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The delete is not wrapped in try, so any exception from it reaches the caller.
     */
    public static boolean removeLaunch(String packageName){
        return CommonDaoSupportImpl.getInstance().delete("launch", "packagename=?", new String[]{packageName}) >= 0;
    }

    public static void removeIgnoreInfo(String packageName) {
        CommonDaoSupportImpl.getInstance().delete("ignore_update",
                "packagename=?",
                new String[]{packageName});
    }

    /**
     * Stores the same four values that isInIgnoreTable matches. After this call that check is true
     * for the same bean until removeIgnoreInfo deletes every row for the package.
     */
    public static void insertIntoIgnoreTable(AppBean bean) {
        if(bean == null){
            return;
        }
        IgnoreUpdate ignoreUpdate = new IgnoreUpdate();
        ignoreUpdate.packageName = bean.gamePackageName;
        ignoreUpdate.appType = bean.appType;
        ignoreUpdate.oldVersion = GameUtils.getGameVersionName(bean);
        ignoreUpdate.newVersion = bean.gameVersion;
        try {
            CommonDaoSupportImpl.getInstance().replace("ignore_update", ignoreUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getDownloadTimes gives 0 for a missing row, so the first call stores 1 and a stored 4
     * becomes 5.
     */
    public static void replaceDownloadTimes(String packageName){
        DownloadTimes appDownload = new DownloadTimes();
        appDownload.packageName = packageName;
        appDownload.times = getDownloadTimes(packageName) + 1;
        try {
            CommonDaoSupportImpl.getInstance().replace("download_times", appDownload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getDownloadTimes(String packageName){
        DownloadTimes downloadTimes = null;
        try {
            downloadTimes = CommonDaoSupportImpl.getInstance().findSingle(DownloadTimes.class, "download_times", "packagename=?", new String[]{packageName});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(downloadTimes != null){
            return downloadTimes.times;
        }
        return 0;
    }

    /**
     * Returns the rows as a list, not a map; when findAll throws, the initial empty list is
     * returned.
     */
    public static List<DownloadTimes> getDownloadTimesMap(){
        List<DownloadTimes> list = new ArrayList<>();
        try {
            list = CommonDaoSupportImpl.getInstance().findAll(DownloadTimes.class, "download_times");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e);
        }
        return list;
    }

    /**
     * After the table is cleared, getDownloadTimes returns 0 for every package until
     * replaceDownloadTimes writes again.
     */
    public static void delAllDownloadInfo(){
        try {
            CommonDaoSupportImpl.getInstance().clearTable("download_times");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e);
        }
    }

}
