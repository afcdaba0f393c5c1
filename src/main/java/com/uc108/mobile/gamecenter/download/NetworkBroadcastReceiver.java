/*
 * Reacts to connectivity broadcasts by comparing the current network type with two remembered
 * static types, which initNetWorkInfo seeds. A change into type 3 resumes downloads, checks silent
 * downloads and sends an ordered broadcast. A change into type 1 or 2 from a type other than those
 * pauses engine and game downloads and broadcasts the tasks that were running. Each handled
 * broadcast then records the new type.
 */
package com.uc108.mobile.gamecenter.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcelable;

import com.ct108.download.DownloadTask;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.util.EngineUtils;

import java.util.ArrayList;
import java.util.List;

public class NetworkBroadcastReceiver extends BroadcastReceiver{

    /**
     * Static, so the remembered types persist between broadcasts and across receiver instances.
     */
    private static int lastNetworkType;
    private static int lastNetworkTypeNotWithNoneNet;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before the hall SDK finishes initializing are dropped without
        // updating the remembered types.
        if (!ApiManager.getHallHomeApi().getIsInitSdkFinish()) return;
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            int nowType = NetUtils.getNetWorkType();

            LogUtil.e("nowType:" + nowType + " lastNetworkType:" + lastNetworkType + " lastNetworkTypeNotWithNoneNet:" + lastNetworkTypeNotWithNoneNet);

            if (lastNetworkType != 3 && nowType == 3) {
                //wifi网络开启时继续下载
                EngineUtils.startOrResumeDownloadIfNeed();
                GameDownloadManager.getInstance().checkSilentDownload();
                Intent onWifiNetworkClosePauseDialog = new Intent("ON_WIFI_NETWORK_CLOSE_PAUSE_DIALOG");
                HallBroadcastManager.getInstance().sendOrderedBroadcast(context, onWifiNetworkClosePauseDialog);
            } else if (lastNetworkTypeNotWithNoneNet != 2 && lastNetworkTypeNotWithNoneNet != 1
                    && (nowType == 2 || nowType == 1)) {
                //如果上一次网络是2g 或者 3g，就不需要下面操作了，否则全部断开 相反如果断网等的话也不需要新提示
                //切换当前正在下载的游戏为暂停为手动暂停模式
                List<DownloadTask> tasks = GameDownloadManager.getInstance().getRunningTasks();

                //引擎下载任务暂停，改变状态
                EngineUtils.pauseEngineDownload();

                //管家和引擎下载任务停止，改变这个列表中下载任务的状态，管家下载任务后面会真的停下来
                GameDownloadManager.getInstance().pauseAll();

                LogUtil.e("runningtasks: " + tasks.size());
                if (!tasks.isEmpty()) {
                    //移动网络时停止下载
                    Intent onMobileNetworkPauseDownload = new Intent("ON_MOBILE_NETWORK_PAUSE_DOWNLOAD");
                    // The cast requires getRunningTasks to return an ArrayList of Parcelable
                    // tasks.
                    onMobileNetworkPauseDownload.putParcelableArrayListExtra("tasks", (ArrayList<? extends Parcelable>) tasks);
                    HallBroadcastManager.getInstance().sendOrderedBroadcast(context, onMobileNetworkPauseDownload);
                }
            }

            lastNetworkType = nowType;
            if (lastNetworkType != 4) {
                lastNetworkTypeNotWithNoneNet = lastNetworkType;
            }
        }
    }

    public static void initNetWorkInfo(Context context){
        // Must run before the first broadcast. Otherwise both fields start at 0, so the first type
        // 3 event resumes downloads and the first type 1 or 2 event pauses them.
        lastNetworkType = NetUtils.getNetWorkType();
        lastNetworkTypeNotWithNoneNet = NetUtils.getNetWorkType();
        LogUtil.e("lastNetworkType:" + lastNetworkType + " lastNetworkTypeNotWithNoneNet:" + lastNetworkTypeNotWithNoneNet);
    }
}
