/*
 * Posts and cancels status-bar notifications about downloads. For one game it shows a progress
 * bar, and for several it shows a summary listing up to five names. A task whose id equals
 * GameUtils.getPackageName() gets its own progress notification, and games updated silently get a
 * running count. Each kind has a fixed id, so a new post replaces the earlier one of that kind,
 * and the one-game and many-game posts share an id. updateDownloadNotification routes a task, and
 * cancelDownloadNotification either clears the game notification or routes again. Static fields
 * hold the context, the system notification manager and the singleton.
 */
package com.uc108.mobile.gamecenter.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ct108.download.DownloadTask;
import com.cymevo.m.hallhomemodule.ui.HomeActivity;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.ui.AllGameManagementActivity;
import com.uc108.mobile.gamecenter.ui.StrongUpdateActivity;
import com.uc108.mobile.gamecenter.util.CommonUtil;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HallNotificationManager {
    private static String CHANNELID_DEFAULT = "channelid_default";
    private static String CHANNELID_DOWNLOAD = "channelid_download";
    private static String CHANNELNAME_DEFAULT = "默认";
    private static String CHANNELNAME_DOWNLOAD = "下载通知";
    /**
     * The ids are 1234 for game progress or summary, 10000 for silent updates and 1000 for the
     * GameUtils.getPackageName() task. Keeping them apart stops the three kinds from replacing
     * each other.
     */
    private static final int NOTIFICATION_ID_DOWNLOAD_NOR = 1234;
    private static final int NOTIFICATION_ID_DOWNLOAD_SILENT = 10000;
    private static final int NOTIFICATION_ID_DOWNLOAD_TCYAPP = 1000;
    private static HallNotificationManager mHallNotificationManager = new HallNotificationManager();
    private static Context mContext = CtGlobalDataCenter.applicationContext;
    /**
     * Static initializers run in textual order, so this field is set before the static block below
     * creates channels through it. Moved below the block, it would still be null when the channels
     * are created.
     */
    private static NotificationManager mNotificationManager = ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE));
    /**
     * Counts the distinct package names seen by updateSilentDownloadNotification. It only grows,
     * since no method here resets it or the set.
     */
    private int silentDownloadCounnt = 0;
    private Set<String> slientDownloadGamePackage = new HashSet<>();

    static {
        if (Build.VERSION.SDK_INT >= 26) {
            // Only the default channel is ever used by createBuilder; the download channel is
            // created but never given to a builder.
            createNotificationChannel(CHANNELID_DEFAULT, CHANNELNAME_DEFAULT, NotificationManager.IMPORTANCE_HIGH);
            createNotificationChannel(CHANNELID_DOWNLOAD, CHANNELNAME_DOWNLOAD, NotificationManager.IMPORTANCE_HIGH);
        }
    }

    public static HallNotificationManager getInstance() {
        return mHallNotificationManager;
    }

    /**
     * Nothing is posted when game aggregation is open, on two device models matched by
     * Build.MODEL, for a null task, or while the total size is 0. Apps whose cached bean supports
     * open-room mode are also skipped, but a task with no cached bean still goes through.
     */
    public void updateDownloadNotification(DownloadTask task) {
        if (ApiManager.getGameAggregationApi().isOpenGameAggregation()) {
            return;
        }
        if (!"vivo X9".equals(Build.MODEL) && !"vivo X9i".equals(Build.MODEL)) {
            if (task == null) {
                return;
            }
            if (task.getDownloadTotalSize() != 0) {
                AppBean bean = GameCacheManager.getInstance().getAppCache(task.getId());
                if (bean == null || !bean.supportGameMode(GameMode.MODE_OPEN_ROOM)) {
                    // The task id is compared with GameUtils.getPackageName(). A match takes the
                    // own-package path, and any other id takes the game path.
                    if (GameUtils.getPackageName().equals(task.getId())) {
                        updateTcyAppDownloadNotification(task);
                    } else {
                        updateGameDownloadNotification(task);
                    }
                }
            }
        }
    }

    private void updateTcyAppDownloadNotification(DownloadTask task) {
        AppBean gameArea = GameCacheManager.getInstance().getAppCache(task.getId());
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int downloadStates = ApiManager.getHallApi().getTcyappUpdateState();
        // Update state 2 opens StrongUpdateActivity and state 3 opens HomeActivity. Any other
        // state leaves the intent without a target class.
        if (downloadStates == 2) {
            intent.setClass(mContext, StrongUpdateActivity.class);
        } else if (downloadStates == 3) {
            intent.setClass(mContext, HomeActivity.class);
        }
        NotificationCompat.Builder builder = createBuilder();
        // Progress is on a 0–100 scale computed by CommonUtil.getProgress, and the shown time is
        // the task's start time.
        builder.setContentTitle(CommonUtil.getString(R.string.tcy)).setProgress(100, CommonUtil.getProgress(gameArea, task), false).setContentIntent(PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)).setWhen(task.getStartTime()).setAutoCancel(true);
        setNotificationIcon(builder);
        builder.build().flags = Notification.FLAG_ONGOING_EVENT;
        mNotificationManager.notify(NOTIFICATION_ID_DOWNLOAD_TCYAPP, builder.build());
    }

    private void updateGameDownloadNotification(DownloadTask task) {
        if (ApiManager.getGameAggregationApi().isOpenGameAggregation()) {
            return;
        }
        // More than one unfinished task switches to the summary. Both paths post under id 1234, so
        // moving between one and several tasks replaces the notification in place.
        if (GameDownloadManager.getInstance().getUnfinishedTaskCount() > 1) {
            updateManyGamesDownloadNotification();
        } else {
            updateProgressNotification(task);
        }
    }

    private void updateManyGamesDownloadNotification() {
        if (ApiManager.getGameAggregationApi().isOpenGameAggregation()) {
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(mContext, AllGameManagementActivity.class);
        intent.putExtra("showUpdate", false);
        PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Stays 0 when the unfinished list is empty or its first entry is null.
        long startTm = 0;
        List<DownloadTask> unfinishedTasks = GameDownloadManager.getInstance().getUnfinishedTask(false);
        if (CollectionUtils.isNotEmpty(unfinishedTasks)) {
            DownloadTask task = unfinishedTasks.get(0);
            if (task != null) {
                startTm = task.getStartTime();
            }
        }
        NotificationCompat.Builder builder = createBuilder();
        // Both the ticker and the title carry the unfinished task count, each read separately from
        // the download manager. The body text comes from getContentText.
        builder.setTicker(GameDownloadManager.getInstance().getUnfinishedTaskCount() + "个下载任务进行中").setContentTitle(GameDownloadManager.getInstance().getUnfinishedTaskCount() + "个任务正在进行").setContentText(getContentText()).setContentIntent(pIntent).setWhen(startTm).setAutoCancel(true);
        setNotificationIcon(builder);
        builder.build().flags = Notification.FLAG_ONGOING_EVENT;
        mNotificationManager.notify(NOTIFICATION_ID_DOWNLOAD_NOR, builder.build());
    }

    private void updateProgressNotification(DownloadTask task) {
        if (ApiManager.getGameAggregationApi().isOpenGameAggregation()) {
            return;
        }
        AppBean gameArea = GameCacheManager.getInstance().getAppCache(task.getId());
        // Without a cached bean for the task nothing is posted, so any earlier notification under
        // id 1234 stays as it was.
        if (gameArea != null) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(mContext, AllGameManagementActivity.class);
            intent.putExtra("showUpdate", false);
            PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = createBuilder();
            builder.setContentTitle(gameArea.getGameAreaName(GameMode.MODE_CLASSIC, false)).setTicker("正在下载   " + gameArea.getGameAreaName(GameMode.MODE_CLASSIC, false)).setProgress(100, CommonUtil.getProgress(gameArea, task), false).setContentIntent(pIntent).setWhen(task.getStartTime()).setAutoCancel(true);
            setNotificationIcon(builder);
            builder.build().flags = Notification.FLAG_ONGOING_EVENT;
            mNotificationManager.notify(NOTIFICATION_ID_DOWNLOAD_NOR, builder.build());
        }
    }

    public void updateSilentDownloadNotification(AppBean gameArea) {
        if (ApiManager.getGameAggregationApi().isOpenGameAggregation()) {
            return;
        }
        if (gameArea == null) {
            return;
        }
        // Each package is counted once, and repeat calls for it re-post the notification with the
        // same count. Example: updates for A, B and then A again show 1, 2 and 2.
        if (!this.slientDownloadGamePackage.contains(gameArea.gamePackageName)) {
            this.silentDownloadCounnt++;
            this.slientDownloadGamePackage.add(gameArea.gamePackageName);
        }
        Intent intent = new Intent();
        intent.setClass(mContext, AllGameManagementActivity.class);
        intent.putExtra("showUpdate", false);
        PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = createBuilder();
        // Uses the current time as the shown time, unlike the download notifications, which use a
        // task's start time.
        builder.setContentTitle("同城游已自动为您更新游戏").setContentText("共自动更新了" + this.silentDownloadCounnt + "个游戏，点击查看").setContentIntent(pIntent).setWhen(System.currentTimeMillis()).setAutoCancel(true);
        setNotificationIcon(builder);
        builder.build().flags = Notification.FLAG_ONGOING_EVENT;
        mNotificationManager.notify(NOTIFICATION_ID_DOWNLOAD_SILENT, builder.build());
    }

    /**
     * With no unfinished tasks, only id 1234 is cancelled, and the own-package and silent
     * notifications stay. Otherwise the given task is routed again through
     * updateDownloadNotification, with all of its skips.
     */
    public void cancelDownloadNotification(DownloadTask task) {
        if (GameDownloadManager.getInstance().getUnfinishedTaskCount() == 0) {
            cancelGameNotification();
        } else {
            updateDownloadNotification(task);
        }
    }

    public void cancelAll() {
        mNotificationManager.cancelAll();
    }

    public void cancelGameNotification() {
        mNotificationManager.cancel(NOTIFICATION_ID_DOWNLOAD_NOR);
    }

    private void setNotificationIcon(NotificationCompat.Builder builder) {
        // From API 21 the small icon switches to ic_launcher_notif, while the large icon is the
        // launcher bitmap on every level.
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setSmallIcon(R.drawable.ic_launcher_notif).setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher));
        } else {
            builder.setSmallIcon(R.drawable.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher));
        }
    }

    /**
     * Joins the names of the first five unfinished tasks, each with a leading space that
     * substring(1) strips from the front. A task without a cached bean adds an empty name.
     * Example: tasks A and B give "A B", seven tasks give the first five names followed by "..",
     * and no tasks give an empty string.
     */
    public String getContentText() {
        StringBuilder stringBuilder = new StringBuilder();
        boolean more = false;
        int count = 0;
        for (DownloadTask task : GameDownloadManager.getInstance().getUnfinishedTask(false)) {
            // The check runs before appending, so at most five names are added.
            if (count > 4) {
                break;
            }
            String gameName = "";
            AppBean gameArea = GameCacheManager.getInstance().getAppCache(task.getId());
            if (gameArea != null) {
                gameName = gameArea.getGameAreaName(GameMode.MODE_CLASSIC, false);
            }
            stringBuilder.append(" " + gameName);
            count++;
        }
        // The list is fetched again here. ".." is added only when it holds more than five tasks
        // and all five slots were filled.
        if (GameDownloadManager.getInstance().getUnfinishedTask(false).size() > 5 && count == 5) {
            more = true;
        }
        if (more) {
            stringBuilder.append("..");
        }
        if (stringBuilder.toString().length() != 0) {
            return stringBuilder.toString().substring(1);
        }
        return "";
    }

    /**
     * Called only from the static block behind the API 26 check. Badges are turned on for every
     * channel it creates.
     */
    private static void createNotificationChannel(String id, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setShowBadge(true);
        mNotificationManager.createNotificationChannel(channel);
    }

    /**
     * Below API 26 the constructor without a channel id is used, because notification channels
     * exist only from API 26.
     */
    private NotificationCompat.Builder createBuilder() {
        if (Build.VERSION.SDK_INT >= 26) {
            return new NotificationCompat.Builder(mContext, CHANNELID_DEFAULT);
        }
        return new NotificationCompat.Builder(mContext);
    }
}
