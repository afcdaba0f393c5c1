/*
 * Orders game and download lists for display, sorting each list in place with Collections.sort and
 * placing null entries last. A static map from package name to last-launch time is loaded once
 * from GameDBManager, and setLaunchTimeMillis and removeLaunchTimeMillis change it. sortGames and
 * sortInstalledGames read that same map to rank recently played games first. In sortGames the
 * package from GameUtils.getPackageName() wins first, then downloaded-but-not-installed games,
 * then launch history. sortDownloadTask and sortAppBeansBySort use only fields of the items
 * themselves.
 */
package com.uc108.mobile.gamelibrary.util;

import android.text.TextUtils;

import com.ct108.download.DownloadTask;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamelibrary.db.GameDBManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SortGameUtils {

    /**
     * Loaded once when the class is first used. Every sort reads this one instance, so a launch
     * recorded through setLaunchTimeMillis affects the next sort.
     */
    private static final Map<String, Long> LAUNCH_TIMEMILLIS_MAP = GameDBManager.getLaunchTimeMillisMap();

    /**
     * 记录下用户最近玩过的游戏
     * 
     * @param pkgName
     */
    public static void setLaunchTimeMillis(String pkgName) {
        if (pkgName == null) {
            return;
        }
        // Overwrites any earlier time with the current wall-clock time. The game then ranks ahead
        // of every game with an earlier recorded launch.
        LAUNCH_TIMEMILLIS_MAP.put(pkgName, System.currentTimeMillis());
    }

    /**
     * 将从最近玩过的游戏列表中移除
     * 
     * @param pkgName
     */
    public static void removeLaunchTimeMillis(String pkgName) {
        if (pkgName == null) {
            return;
        }
        // Once removed, the package counts as launch time 0 in both history comparisons. It
        // therefore falls among the never-played games.
        LAUNCH_TIMEMILLIS_MAP.remove(pkgName);
    }

    public static Map<String, Long> getLaunchTimemillisMap() {
        // Returns the field itself rather than a copy, so changes made through it change the
        // ordering.
        return LAUNCH_TIMEMILLIS_MAP;
    }

    /**
     * 排序下载任务；
     *
     * @param downloadTasks
     *            本来的任务列表
     */
    public static void sortDownloadTask(List<DownloadTask> downloadTasks) {
        // Latest start time comes first. Start times 100, 300, 200 end up as 300, 200, 100, and
        // equal times keep their order because the sort is stable.
        Collections.sort(downloadTasks,
                new Comparator<DownloadTask>() {

                    @Override
                    public int compare(DownloadTask lhs, DownloadTask rhs) {
                        // A null task sorts after every non-null one, and two nulls compare as
                        // equal.
                        if (lhs == null && rhs == null) {
                            return 0;
                        }
                        if (lhs == null) {
                            return 1;
                        }
                        if (rhs == null) {
                            return -1;
                        }
                        int result = 0;
                        long lastStartTime = lhs.getStartTime();
                        long nextStartTime = rhs.getStartTime();
                        if (lastStartTime != nextStartTime) {// 不等于，需要排序，开始时间大的在前面
                            result = lastStartTime > nextStartTime ? -1 : 1;
                        }
                        return result;
                    }
                });
    }

    public static void sortGames(List<AppBean> gameList) {
        // 首先拿到一个游戏排序的历史记录，游戏启动时间的历史记录；
        Map<String, Long> launchTimemillisMap = getLaunchTimemillisMap();
        // 开始按照规则排序游戏；
        Collections.sort(gameList, new SortGameComparator(launchTimemillisMap));
    }

    /**
     * This comparator's rules are checked in a fixed order. The hall package and a download-state
     * difference each return at once; the launch times decide the rest.
     */
    private static class SortGameComparator implements Comparator<AppBean> {

        /**
         * The map passed in by sortGames, which is the shared launch-time map.
         */
        Map<String, Long> launchTimeMillisMap;

        public SortGameComparator(Map<String, Long> launchTimemillisMap) {
            launchTimeMillisMap = launchTimemillisMap;
        }

        @Override
        public int compare(AppBean lhs, AppBean rhs) {


            if (lhs == null && rhs == null) {
                return 0;
            }
            if (lhs == null) {
                return 1;
            }
            if (rhs == null) {
                return -1;
            }

            /*-------------优先级：我的大厅-->下载任务--->历史游戏-->未安装游戏--------------*/
            // ###########--------------我的大厅优先级--------##########
            int result = 0;
            // If both beans match, the second check overwrites the -1 with 1. A matching bean
            // otherwise goes ahead of every other rule.
            if (GameUtils.getPackageName().equals(lhs.gamePackageName)) {
                result = -1;// 说明是自己，那么放在第一个
            }
            if (GameUtils.getPackageName().equals(rhs.gamePackageName)) {
                result = 1;// 说明是自己，那么放在第一个
            }
            // A nonzero result ends the comparison here, so the download and history rules only
            // rank beans that are not this package.
            if (result != 0) {
                return result;
            }

            // ###########--------------下载任务的优先级和安装任务的优先级--------##########
            boolean lhsIsDwonloadingTask = GameUtils.isDownloadNotInstallGame(lhs);
            // A downloaded-but-not-installed bean goes ahead of any bean that is not one.
            boolean rhsIsDownloadingTask = GameUtils.isDownloadNotInstallGame(rhs);
            if (lhsIsDwonloadingTask) {
                if (rhsIsDownloadingTask) {// 都是下载任务；需要进行排序
                    long lhsDwonloadingTaskStartTime = lhs.getDownloadStartTime();
                    long rhsDwonloadingTaskStartTime = rhs.getDownloadStartTime();
                    // Two download beans are ranked by download start time, latest first: starts
                    // 50 and 80 put the 80 bean first.
                    if (lhsDwonloadingTaskStartTime != rhsDwonloadingTaskStartTime) {
                        // 不相等，开始晚的在前面
                        return lhsDwonloadingTaskStartTime > rhsDwonloadingTaskStartTime ? -1 : 1;
                    }
                    // Equal start times return 0 without consulting launch history.
                    return 0;
                } else {// rhs不是下载任务；lhs排在前面；
                    return -1;
                }
            } else {// lhs不是下载任务
                if (rhsIsDownloadingTask) {// rhs是下载任务
                    return 1;
                }
            }

            // #--------游戏排序，这时候全部是历史记录或者未安装记录
            if (!lhsIsDwonloadingTask && !rhsIsDownloadingTask) {
                // Only non-download beans reach this. A package with no recorded launch counts as
                // 0 and falls behind every played one.
                result = getResultNotInstall(launchTimeMillisMap, lhs.gamePackageName,
                        rhs.gamePackageName);
            }
            return result;
        }
    }

    /**
     * Looks up both packages, treating a missing key as 0, and orders them descending. With lhs at
     * 500 and rhs absent, 500 > 0 gives -1 and lhs comes first.
     */
    private static int getResultNotInstall(Map<String, Long> launchTimemillisMap, String lhsPkg,
            String rhsPkg) {
        int result = 0;


        long lastTime = 0;
        long nextTime = 0;
        if (launchTimemillisMap.containsKey(lhsPkg)) {
            lastTime = launchTimemillisMap.get(lhsPkg);
        }
        if (launchTimemillisMap.containsKey(rhsPkg)) {
            nextTime = launchTimemillisMap.get(rhsPkg);
        }

        if (lastTime > nextTime) { // 最近玩游戏的排在前面
            result = -1;
        } else if (lastTime < nextTime) {
            result = 1;
        }
        return result;
    }

    /**
     * Puts the GameUtils.getPackageName() package first, then orders by launch time, latest first.
     * A bean with no own record falls back to its sourcePackageName's record. The elapsed time of
     * the sort is logged.
     */
    public static void sortInstalledGames(List<AppBean> gameListToSort) {// 安装游戏排序
        // 先排我的大厅
        // 再按历史记录排序
        long start = System.currentTimeMillis();
        final Map<String, Long> launchTimemillisMap = getLaunchTimemillisMap();
        Collections.sort(gameListToSort, new Comparator<AppBean>() {
            @Override
            public int compare(AppBean lhs, AppBean rhs) {
                if (lhs == null && rhs == null) {
                    return 0;
                }
                if (lhs == null) {
                    return 1;
                }
                if (rhs == null) {
                    return -1;
                }
                int result = 0;
                // ###########--------------我的大厅优先级--------##########
                if (GameUtils.getPackageName().equals(lhs.gamePackageName)) {
                    result = -1;// 说明是自己，那么放在第一个
                }
                if (GameUtils.getPackageName().equals(rhs.gamePackageName)) {
                    result = 1;// 说明是自己，那么放在第一个
                }
                if (result != 0) {
                    return result;
                }
                // 历史纪录优先排在前面
                long lhsTime = 0;
                long rhsTime = 0;
                if (launchTimemillisMap.containsKey(lhs.gamePackageName)) {
                    lhsTime = launchTimemillisMap.get(lhs.gamePackageName);
                }
                if (launchTimemillisMap.containsKey(rhs.gamePackageName)) {
                    rhsTime = launchTimemillisMap.get(rhs.gamePackageName);
                }
                // A time of 0, whether missing or stored as 0, triggers the fallback. With
                // gamePackageName absent and sourcePackageName at 900, lhsTime becomes 900.
                if (lhsTime == 0 && !TextUtils.isEmpty(lhs.sourcePackageName)) {// 如果自己没有历史记录，那么采用原始包名的历史记录；
                    if (launchTimemillisMap.containsKey(lhs.sourcePackageName)) {
                        lhsTime = launchTimemillisMap.get(lhs.sourcePackageName);
                    }
                }
                if (rhsTime == 0 && !TextUtils.isEmpty(rhs.sourcePackageName)) {
                    if (launchTimemillisMap.containsKey(rhs.sourcePackageName)) {
                        rhsTime = launchTimemillisMap.get(rhs.sourcePackageName);
                    }
                }
                // Beans still at 0 on both sides compare equal and keep their relative order.
                if (lhsTime > rhsTime) {
                    result = -1;
                } else if (lhsTime < rhsTime) {
                    result = 1;
                }
                return result;
            }
        });
        long end = System.currentTimeMillis();
        // Logs the sort duration in milliseconds.
        LogUtil.i("zht111", "getInstallGames:" + (end - start));
    }

    

    /**
     * Sorts by the sort field, highest first, then by appId parsed as an integer, highest first; a
     * bean with an empty appId goes after one with an appId. Any exception, such as a
     * NumberFormatException from a non-numeric appId, is printed rather than thrown.
     */
    public static void sortAppBeansBySort(List<AppBean> allOnlineGames) {
        try {
            Collections.sort(allOnlineGames, new Comparator<AppBean>() {

                @Override
                public int compare(AppBean lhs, AppBean rhs) {
                    if (lhs == null && rhs == null) {
                        return 0;
                    }
                    if (lhs == null) {
                        return 1;
                    }
                    if (rhs == null) {
                        return -1;
                    }

                    // Sort values 5 and 3 give -1, so the bean with 5 comes first.
                    if (lhs.sort > rhs.sort) {
                        return -1;
                    } else if (lhs.sort < rhs.sort) {
                        return 1;
                    } else {

                        if (!TextUtils.isEmpty(lhs.appId) && !TextUtils.isEmpty(rhs.appId)) {
                        	
                            // Compares numerically, so appId "10" ranks above "9", unlike string
                            // order.
                            if (Integer.valueOf(lhs.appId) > Integer.valueOf(rhs.appId)) {
                                return -1;
                            } else if (Integer.valueOf(lhs.appId) < Integer.valueOf(rhs.appId)) {
                                return 1;
                            } else {
                                return 0;
                            }
                        } else if (!TextUtils.isEmpty(lhs.appId)) {// 一个空，那么空的排在后面；
                            // Only lhs has an appId here, so it goes first.
                            return -1;
                        } else if (!TextUtils.isEmpty(rhs.appId)) {
                            return 1;
                        }
                        return 0;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
