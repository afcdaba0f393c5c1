/*
 * Builds one game list for a game mode, deduplicated by package name, from download tasks and the
 * installed-game cache. getGameList resets the per-call lists, then calls the init methods, which
 * sort games into grouped instance lists. It concatenates the groups in priority order, so a game
 * appears only once, in the first group that holds it. initUnfishedGames must run before
 * initInstalledGames, because it fills updatingKeys, which keeps games already being updated out
 * of the needs-update group. The lists are fields and are rebuilt on each call rather than passed
 * around.
 */
package com.uc108.mobile.gamecenter.util;

import android.text.TextUtils;

import com.ct108.download.CtDownloadManager;
import com.ct108.download.DownloadTask;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.gamelibrary.util.SortGameUtils;

import java.util.ArrayList;
import java.util.List;

public class GameManagementLogicUtil {

    /**
     * Holds completed download tasks whose APK is not installed. A fresh list is assigned each
     * time intDownloadNotInstalledGames runs, and getGameList calls that method only in classic
     * mode.
     */
    private List<AppBean> downloadNotInstalledGames = new ArrayList<>();
    private List<AppBean> isDownloadingGames = new ArrayList<>();
    private List<AppBean> isUpdatingGames = new ArrayList<>();
    private List<AppBean> needUpdateGames = new ArrayList<>();
    private List<AppBean> dontNeedUpdateGames = new ArrayList<>();
    /**
     * Holds the package names of installed games that still have an unfinished download task.
     * initUnfishedGames fills it, and initInstalledGames reads it to keep those games out of
     * needUpdateGames.
     */
    List<String> updatingKeys=new ArrayList<>();

    /**
     * 按已下载未安装、下载中、待更新、更新中、无需更新的顺序返回按包名去重的游戏列表
     */
    public List<AppBean> getGameList(GameMode mode) {
        List<AppBean> sortGames = new ArrayList<>();
        List<String> gamePackageNames = new ArrayList<>();
        // These resets stop entries from a previous call from piling up. downloadNotInstalledGames
        // is reset separately, inside its own init method.
        updatingKeys=new ArrayList<>();
        isDownloadingGames = new ArrayList<>();
        isUpdatingGames = new ArrayList<>();
        needUpdateGames = new ArrayList<>();
        dontNeedUpdateGames = new ArrayList<>();
        if (mode == GameMode.MODE_CLASSIC) {
            intDownloadNotInstalledGames();
            if (CollectionUtils.isNotEmpty(downloadNotInstalledGames)) {
                sortGames.addAll(downloadNotInstalledGames);
                for (AppBean appBean : downloadNotInstalledGames) {
                    if (appBean == null) {
                        continue;
                    }
                    gamePackageNames.add(appBean.gamePackageName);
                }
            }
        }
        // The order matters: updatingKeys must be filled here before initInstalledGames reads it
        // on the next line.
        initUnfishedGames(mode);
        initInstalledGames(mode);
        // Each group is appended after the earlier ones. Nulls are skipped, and so is any package
        // name already in gamePackageNames. If a package shows up both as downloaded-not-installed
        // and as downloading, it appears once, in the earlier slot.
        if (CollectionUtils.isNotEmpty(isDownloadingGames)) {
            for (AppBean appBean : isDownloadingGames) {
                if (appBean == null) {
                    continue;
                }
                if (gamePackageNames.contains(appBean.gamePackageName)) {
                    continue;
                }
                sortGames.add(appBean);
                gamePackageNames.add(appBean.gamePackageName);
            }

        }
        if (CollectionUtils.isNotEmpty(needUpdateGames)) {
            for (AppBean appBean : needUpdateGames) {
                if (appBean == null) {
                    continue;
                }
                if (gamePackageNames.contains(appBean.gamePackageName)) {
                    continue;
                }
                sortGames.add(appBean);
                gamePackageNames.add(appBean.gamePackageName);
            }

        }
        if (CollectionUtils.isNotEmpty(isUpdatingGames)) {
            for (AppBean appBean : isUpdatingGames) {
                if (appBean == null) {
                    continue;
                }
                if (gamePackageNames.contains(appBean.gamePackageName)) {
                    continue;
                }
                sortGames.add(appBean);
                gamePackageNames.add(appBean.gamePackageName);
            }

        }
        if (CollectionUtils.isNotEmpty(dontNeedUpdateGames)) {
            for (AppBean appBean : dontNeedUpdateGames) {
                if (appBean == null) {
                    continue;
                }
                if (gamePackageNames.contains(appBean.gamePackageName)) {
                    continue;
                }
                sortGames.add(appBean);
                gamePackageNames.add(appBean.gamePackageName);
            }
        }
        return sortGames;
    }

    private void initInstalledGames(GameMode mode) {
        // Skips nulls and games for which GameUtils.isDWC is true. The rest are split by
        // GameUtils.isGameNeedUpdate. A game that needs an update but is in updatingKeys goes into
        // neither list, since getGameList lists it as updating instead.
        final List<AppBean> installGames = GameCacheManager.getInstance().getInstallGamesByGameMode(mode, false);
        for (AppBean appBean : installGames) {
            if (appBean == null) {
                continue;
            }
            if (GameUtils.isDWC(appBean.gameAbbreviation)) {
                continue;
            }
            if (GameUtils.isGameNeedUpdate(appBean, false)) {
                if (!updatingKeys.contains(appBean.gamePackageName)) {
                    needUpdateGames.add(appBean);
                }
            } else {
                dontNeedUpdateGames.add(appBean);
            }
        }
        SortGameUtils.sortInstalledGames(needUpdateGames);
        SortGameUtils.sortInstalledGames(dontNeedUpdateGames);
    }

    private void initUnfishedGames(GameMode mode) {
        // Each unfinished task is matched to its cached AppBean by task ID. Tasks with no cached
        // bean, DWC games, and beans whose supportGameMode is false for this mode are skipped. An
        // installed game with an unfinished task counts as updating; otherwise it counts as a
        // first download.
        List<DownloadTask> unfinishedGames = GameDownloadManager.getInstance().getUnfinishedTask(false);
        SortGameUtils.sortDownloadTask(unfinishedGames);
        if (unfinishedGames == null) {
            return;
        }
        for (DownloadTask downloadTask : unfinishedGames) {
            if (downloadTask == null) {
                continue;
            }
            AppBean appBean = GameCacheManager.getInstance().getAppCache(downloadTask.getId());
            if (appBean == null) {
                continue;
            }
            if (GameUtils.isDWC(appBean.gameAbbreviation)) {
                continue;
            }
            if (!appBean.supportGameMode(mode)) {
                continue;
            }
            if (GameUtils.isGameInstalled(appBean)) {
                isUpdatingGames.add(appBean);
                updatingKeys.add(appBean.gamePackageName);
            } else {
                isDownloadingGames.add(appBean);
            }
        }

        SortGameUtils.sortInstalledGames(isUpdatingGames);
        SortGameUtils.sortInstalledGames(isDownloadingGames);
    }

    private void intDownloadNotInstalledGames() {
        downloadNotInstalledGames = new ArrayList<>();
        // Scans every download task, not only the unfinished ones. The status check below narrows
        // the scan to finished tasks.
        List<DownloadTask> downloadTaskList = CtDownloadManager.getInstance().getAllDownloadTask();
        if (downloadTaskList == null) {
            return;
        }
        for (DownloadTask task : downloadTaskList) {
            if (task == null) {
                continue;
            }
            // 只处理已下载完成的任务
            if (task.getStatus() != 16) {
                continue;
            }
            // A bean is kept only when it is not DWC, has a non-empty package name, has appType 1,
            // and GameUtils.isApkGameInstalled reports its package as not installed.
            AppBean appBean = GameCacheManager.getInstance().getAppCache(task.getId());
            if (appBean == null) {
                continue;
            }
            if (GameUtils.isDWC(appBean.gameAbbreviation)) {
                continue;
            }
            if (TextUtils.isEmpty(appBean.gamePackageName)) {
                continue;
            }
            boolean isInstalled = GameUtils.isApkGameInstalled(appBean.gamePackageName);
            if (appBean != null && appBean.appType == 1 && !isInstalled) {
                downloadNotInstalledGames.add(appBean);
            }
        }

        SortGameUtils.sortInstalledGames(downloadNotInstalledGames);
    }
}
