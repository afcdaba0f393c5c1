/*
 * Holds the hall's dialog configuration in static fields, split by trigger (login, slide, click)
 * and by target. Beans with a tag list are grouped by game type and beans with a package-name list
 * by single game; a bean with both goes into both groups. After the single-game lists are filled,
 * dealPowerDialogBeans maps each package found in the game cache to the id of the first dialog
 * listing it, for click and slide dialogs. initPowerDialogList clears everything, including both
 * maps, which the other methods only add to.
 */
package com.uc108.mobile.gamelibrary.util;

import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamelibrary.bean.PowerDialogAppBean;
import com.uc108.mobile.gamelibrary.bean.PowerDialogBean;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大厅弹窗管理类
 */

public class HallPowerdialogManager {

    /**
     * Public static lists that other code reads directly; each is refilled by a dealWith method or
     * emptied by initPowerDialogList.
     */
    public static ArrayList<PowerDialogBean> loginDialogList = new ArrayList<PowerDialogBean>();
    public static ArrayList<PowerDialogBean> loginSliverDialogList = new ArrayList<PowerDialogBean>();
    public static ArrayList<PowerDialogBean> typeGameSliverDialogList = new ArrayList<PowerDialogBean>();
    public static ArrayList<PowerDialogBean> singleGameSliverDialogList = new ArrayList<PowerDialogBean>();
    public static ArrayList<PowerDialogBean> typeGameClickDialogList = new ArrayList<PowerDialogBean>();
    public static ArrayList<PowerDialogBean> singleGameClickDialogList = new ArrayList<PowerDialogBean>();

    /**
     * 用于游戏与弹窗的匹配
     */
    public static Map<String, PowerDialogAppBean> gameAppBeanMap = new HashMap<String, PowerDialogAppBean>();
    /**
     * Package name to slide-dialog entry, filled by dealGameSliverDialogBeans with the first
     * matching configuration id.
     */
    public static Map<String, PowerDialogAppBean> gameSliverAppBeanMap = new HashMap<String, PowerDialogAppBean>();


    /**
     * All members are static, so no instance is needed.
     */
    private HallPowerdialogManager() {

    }

    /**
     * Empties each holder, and creates a new one only if a field was set to null elsewhere.
     */
    public static void initPowerDialogList() {
        if (loginDialogList == null) {
            loginDialogList = new ArrayList<PowerDialogBean>();
        } else {
            loginDialogList.clear();
        }
        if(loginSliverDialogList ==null){
            loginSliverDialogList = new ArrayList<PowerDialogBean>();
        }else {
            loginSliverDialogList.clear();
        }
        if(typeGameSliverDialogList ==null){
            typeGameSliverDialogList = new ArrayList<PowerDialogBean>();
        }else {
            typeGameSliverDialogList.clear();
        }
        if(singleGameSliverDialogList ==null){
            singleGameSliverDialogList = new ArrayList<PowerDialogBean>();
        }else {
            singleGameSliverDialogList.clear();
        }

        if (typeGameClickDialogList == null) {
            typeGameClickDialogList = new ArrayList<PowerDialogBean>();
        } else {
            typeGameClickDialogList.clear();
        }
        if (singleGameClickDialogList == null) {
            singleGameClickDialogList = new ArrayList<PowerDialogBean>();
        } else {
            singleGameClickDialogList.clear();
        }
        if (gameAppBeanMap == null) {
            gameAppBeanMap = new HashMap<String, PowerDialogAppBean>();
        } else {
            gameAppBeanMap.clear();
        }
        if(gameSliverAppBeanMap ==null){
            gameSliverAppBeanMap = new HashMap<String, PowerDialogAppBean>();
        }else {
            gameSliverAppBeanMap.clear();
        }
    }

    /**
     * Rebuilds both slide lists from the given beans and stamps each non-null bean with the
     * current time. A null or empty input leaves both lists empty.
     */
    public static void dealWithGameSliverPowerDialogBean(List<PowerDialogBean> list) {
        typeGameSliverDialogList.clear();
        singleGameSliverDialogList.clear();
        if (list == null || list.size() == 0) {
            typeGameSliverDialogList.clear();
            singleGameSliverDialogList.clear();
        } else {
            for (int i = 0; i < list.size(); i++) {
                PowerDialogBean powerDialogBean = list.get(i);
                if (powerDialogBean == null) {
                    continue;
                }
                powerDialogBean.setGetDataTime(System.currentTimeMillis());
                if (powerDialogBean.getGameTagList() != null) {
                    typeGameSliverDialogList.add(powerDialogBean);
                }
                if (powerDialogBean.getGamePackegeNameList() != null) {
                    singleGameSliverDialogList.add(powerDialogBean);
                }
            }
        }

    }

    /**
     * Same split as the slide version for click dialogs, but without the time stamp.
     */
    public static void dealWithGamePowerDialogBean(List<PowerDialogBean> list) {
        typeGameClickDialogList.clear();
        singleGameClickDialogList.clear();
        if (list == null || list.size() == 0) {
            typeGameClickDialogList.clear();
            singleGameClickDialogList.clear();
        } else {
            for (int i = 0; i < list.size(); i++) {
                PowerDialogBean powerDialogBean = list.get(i);
                if (powerDialogBean == null) {
                    continue;
                }
                if (powerDialogBean.getGameTagList() != null) {
                    typeGameClickDialogList.add(powerDialogBean);
                }
                if (powerDialogBean.getGamePackegeNameList() != null) {
                    singleGameClickDialogList.add(powerDialogBean);
                }
            }

        }
    }

    /**
     * Only beans with a non-null package list reach singleGameClickDialogList, so the inner loop
     * does not meet a null list. Packages missing from the game cache are skipped.
     */
    public static void dealPowerDialogBeans() {

        for (int i = 0; i < singleGameClickDialogList.size(); i++) {

            PowerDialogBean powerDialogBean = singleGameClickDialogList.get(i);
            if (powerDialogBean == null) {
                continue;
            }
            List<String> list = powerDialogBean.getGamePackegeNameList();
            for (int j = 0; j < list.size(); j++) {
                String packageName = list.get(j);
                LogUtil.d("cdh getappbean before");
                AppBean appBean = GameCacheManager.getInstance().getAppCache(packageName);
                LogUtil.d("cdh getappbean after");
                if (appBean != null) {
                    PowerDialogAppBean powerDialogAppBean = new PowerDialogAppBean();
                    powerDialogAppBean.setGamePackageName(packageName);
                    powerDialogAppBean.setGameDialogId(powerDialogBean.getConfigId());
                    // The first dialog wins: if beans A [p1, p2] and B [p2] come in that order, p2
                    // maps to A's id. Entries from earlier calls also stay until
                    // initPowerDialogList clears the map.
                    if (!gameAppBeanMap.containsKey(packageName)) {
                        gameAppBeanMap.put(packageName, powerDialogAppBean);
                    }
                }
            }
        }
        // Builds the slide map right after the click map, so one call fills both.
        dealGameSliverDialogBeans();
    }

    /**
     * Same matching as for click dialogs, but it stores the id through setGameSliverDialogId in
     * gameSliverAppBeanMap, where the first slide dialog per package wins.
     */
    public static void dealGameSliverDialogBeans() {
        for (int i = 0; i < singleGameSliverDialogList.size(); i++) {
            PowerDialogBean powerDialogBean = singleGameSliverDialogList.get(i);
            if (powerDialogBean == null) {
                continue;
            }
            List<String> list = powerDialogBean.getGamePackegeNameList();
            for (int j = 0; j < list.size(); j++) {
                String packageName = list.get(j);
                AppBean appBean = GameCacheManager.getInstance().getAppCache(packageName);
                if (appBean != null) {
                    PowerDialogAppBean powerDialogAppBean = new PowerDialogAppBean();
                    powerDialogAppBean.setGamePackageName(packageName);
                    powerDialogAppBean.setGameSliverDialogId(powerDialogBean.getConfigId());
                    if (!gameSliverAppBeanMap.containsKey(packageName)) {
                        gameSliverAppBeanMap.put(packageName, powerDialogAppBean);
                    }
                }
            }
        }
        LogUtil.d("cdh gamesliverdata end");
    }

}
