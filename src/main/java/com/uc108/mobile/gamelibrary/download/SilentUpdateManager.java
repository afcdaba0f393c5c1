/*
 * Picks at most one app to download in the background and starts or resumes its download flagged
 * as silent. startSilentUpdate passes a config switch, a Wi-Fi check, an engine library check and
 * a check that no silent task is running before calling startSilentDownload. That method continues
 * an unfinished silent task if there is one. Otherwise findNeedUpdateApp prefers the host app from
 * findNeedSlientDownloadTcyapp, then the pending update with the latest date by isNewerDate.
 * startNewestUpdateApp then hands the chosen app to GameDownloadManager.
 */
package com.uc108.mobile.gamelibrary.download;

import android.text.TextUtils;

import com.ct108.download.CtDownloadManager;
import com.ct108.download.DownloadTask;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.db.GameDBManager;
import com.uc108.mobile.gamelibrary.sp.GameLibraryConfigManager;
import com.uc108.mobile.gamelibrary.util.EngineUtils;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.util.List;
import java.util.Map;

/**
 * 通用寻找静默下载APP
 *
 */
public class SilentUpdateManager {
    public void startSilentUpdate() {
        // The switch defaults to true, so silent download runs unless the config explicitly turns
        // it off.
        boolean checked = GameLibraryConfigManager.getInstance().getBooleanValue("OPEN_SILENT_DOWNLOAD", true);
        if (!checked)
            return;

        if (!NetUtils.hasWifiNetWork())
            return;

        if (!EngineUtils.hasEngineSoFile())
            return;

        // Only one silent download may run at a time, so a running silent task stops a new one
        // from starting.
        if (hasRunningSilentTask())
            return;

        startSilentDownload();
    }

    private boolean hasRunningSilentTask() {
        List<DownloadTask> listTask = CtDownloadManager.getInstance().getAllRuningDownloadTask();
        for (int i = 0; i < listTask.size(); i++) {
            // A task blocks only if it is both in downloading status and flagged silent; a silent
            // task in any other status does not.
            if (listTask.get(i).isDownloadingStatus()) {
                if (listTask.get(i).getIsSilent())
                    return true;
            }
        }
        return false;
    }


    private void startSilentDownload() {
        // An unfinished silent task takes priority over choosing a new app, so a partial download
        // is continued rather than another started.
        DownloadTask unfinishSilentDownload = CtDownloadManager.getInstance().getUnfinishSilentDownloadTask();
        if (unfinishSilentDownload == null) {
            AppBean newestUpdateApp = findNeedUpdateApp();
            startNewestUpdateApp(newestUpdateApp);
        } else {
            AppBean appBean = GameCacheManager.getInstance().getAppCache(unfinishSilentDownload.getId());
            // If the app is no longer cached, nothing starts; status 32 goes through startDownload
            // and every other status is resumed.
            if (appBean != null)
                if (unfinishSilentDownload.getStatus() == 32)
                    GameDownloadManager.getInstance().startDownload(appBean.gamePackageName, appBean, true);
                else
                    GameDownloadManager.getInstance().resumeDownload(appBean.gamePackageName, appBean, true);
        }
    }

    private AppBean findNeedUpdateApp() {
        AppBean tcyApp = findNeedSlientDownloadTcyapp();
        if (tcyApp != null)
            return tcyApp;

        AppBean result = null;
        // "0-0-0" parses to year, month and day 0, so the first candidate with any positive date
        // part replaces it.
        String resultTime = "0-0-0";
        List<AppBean> listApp = GameUtils.getNeedUpdateGame(false, true);
        for (AppBean iterator : listApp) {
            if (iterator == null)
                continue;

            DownloadTask task = CtDownloadManager.getInstance().findDownloadTaskById(iterator.gamePackageName);
            // A candidate is kept only when it has no task, a silent task, or a status-16 task,
            // and is still skipped if that status-16 task is an APK whose version name differs
            // from the app's.
            if (!(task == null || task.getIsSilent() || task.getStatus() == 16) || (task != null && task.getStatus() == 16 && iterator.appType == AppBean.APP_TYPE_APK && !GameUtils.getGameVersionName(iterator).equals(task.getVersionName()))) {
                continue;
            }
            // The map is read again for each candidate; an app is skipped when its stored ignored
            // version equals the offered gameVersion.
            Map<String, String> maps = GameLibraryConfigManager.getInstance().getStringMap("ignore_silent_update_list");
            if (maps != null) {
                String version = maps.get(iterator.gamePackageName);
                if (!TextUtils.isEmpty(version) && version.equals(iterator.gameVersion))
                    continue;
            }

            // Only a strictly newer date wins, so on equal dates the earlier app in the list is
            // kept.
            if (isNewerDate(resultTime, iterator.appLastModifyDatetime)) {
                result = iterator;
                resultTime = iterator.appLastModifyDatetime;
            }
        }
        return result;
    }

    /**
     * Compares "year-month-day" strings field by field as integers. A parse failure leaves the
     * remaining fields at 0, e.g. "2020-5" gives 2020, 5, 0. For old "2020-05-01" and new
     * "2020-12-01", the years match and 12 > 5, so it returns true.
     */
    private boolean isNewerDate(String oldTime, String newTime) {
        int oldYear = 0, oldMonth = 0, oldDay = 0;
        int newYear = 0, newMonth = 0, newDay = 0;
        try {
            String[] split = oldTime.split("-");
            oldYear = Integer.parseInt(split[0]);
            oldMonth = Integer.parseInt(split[1]);
            oldDay = Integer.parseInt(split[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String[] split = newTime.split("-");
            newYear = Integer.parseInt(split[0]);
            newMonth = Integer.parseInt(split[1]);
            newDay = Integer.parseInt(split[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (newYear > oldYear)
            return true;

        if (newYear == oldYear && newMonth > oldMonth)
            return true;

        if (newYear == oldYear && newMonth == oldMonth && newDay > oldDay)
            return true;

        return false;
    }

    /**
     * Returns the host app only when the update way and URL are both configured, it needs an
     * update, its task passes the same filter as findNeedUpdateApp, and isInIgnoreTable returns
     * true for it.
     */
    private AppBean findNeedSlientDownloadTcyapp() {
        AppBean app = GameCacheManager.getInstance().getAppCache(GameUtils.getPackageName());

        int way = GameLibraryConfigManager.getInstance().getIntValue("TCYAPP_UPDATE_WAY", -1);
        String updateUrl = GameLibraryConfigManager.getInstance().getStringValue("TCYAPP_UPDATE_URL");

        if (app == null || TextUtils.isEmpty(updateUrl) || way == -1)
            return null;

        if (!GameUtils.isGameNeedUpdate(app))
            return null;

        DownloadTask task = CtDownloadManager.getInstance().findDownloadTaskById(app.gamePackageName);
        if ((task == null || task.getIsSilent() || task.getStatus() == 16) && !(task != null && task.getStatus() == 16 && app.appType == AppBean.APP_TYPE_APK && !GameUtils.getGameVersionName(app).equals(task.getVersionName()))) {
            if (GameDBManager.isInIgnoreTable(app))
                return app;
        }
        return null;
    }


    private void startNewestUpdateApp(AppBean app) {
        if (app == null)
            return;

        DownloadTask downloadTask = CtDownloadManager.getInstance().findDownloadTaskById(app.gamePackageName);
        // An existing task in a status other than 32 or 16 is resumed only when its status is 4
        // and is left alone otherwise. No task, or status 32 or 16, starts a fresh download.
        if (downloadTask != null && downloadTask.getStatus() != 32 && downloadTask.getStatus() != 16) {
            if (downloadTask.getStatus() == 4)
                GameDownloadManager.getInstance().resumeDownload(app.gamePackageName, app, true);
        } else {

            if (GameUtils.getPackageName().equals(app.gamePackageName)) { // 自己的app下载
                // This is the same way value that findNeedSlientDownloadTcyapp required to be set
                // before choosing the host app.
                int way = GameLibraryConfigManager.getInstance().getIntValue("TCYAPP_UPDATE_WAY", -1);
                GameDownloadManager.getInstance().startTcyAppDownload(app, way, true);
            } else {
                GameDownloadManager.getInstance().startDownload(app.gamePackageName, app, true);
            }
        }
    }


}
