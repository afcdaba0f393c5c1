/*
 * Handles broadcasts through which a running game talks to the hall. An integer under "code" asks
 * for exit-room flagging, a game download, a download pause or the launch of another game. A
 * separate integer under "mcruntime_code" reports that the game's process has ended or moved to
 * the foreground or background. Both extras are checked in one pass, so a single intent can
 * trigger one action from each. Download work goes through a presenter that is dropped when the
 * game process ends and rebuilt on the next broadcast.
 */
package com.uc108.mobile.gamecenter.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ct108.download.GameStateBradge;
import com.cymevo.m.ctthread.ThreadManager;
import com.cymevo.m.hallhomemodule.sp.HomeConfigManager;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.ctstatistics.services.AppTimeService;
import com.uc108.mobile.gamecenter.presenter.DownLoadOrStartGamePresenter;
import com.uc108.mobile.gamecenter.ui.DWCGameLoadingActivity;
import com.uc108.mobile.gamecenter.ui.DWCGameLoadingActivityH;
import com.uc108.mobile.gamecenter.ui.DWCGameLoadingActivityV;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import org.json.JSONObject;

/**
 * 1.顶软移除房间时，通知大厅，提示用户主动离开房间
 * 2.大厅下载游戏
 * 3.监听游戏进程结束
 */
public class GameNoticeReceiver extends BroadcastReceiver {

    private static final int STATUS_CODE_BY_SHARE = 1;

    /**
     * 监听游戏进程结束
     */
    private static final int STATUS_CODE_GAME_PROGRESS_DESTORYED = 1;

    /**
     * 游戏可见
     */
    private static final int STATUS_CODE_GAME_ONRESUME = 2;

    /**
     * 游戏被切换到后台
     */
    private static final int STATUS_CODE_GAME_ONPAUSE = 3;

    /**
     * Shares the value 3 with STATUS_CODE_GAME_ONPAUSE without clashing, because this one is
     * matched against the "code" extra and that one against "mcruntime_code".
     */
    private static final int STATUS_CODE_DOWNLOAD_OTHERGAME = 3;

    /**
     * 大厅暂停下载
     */
    private static final int STATUS_CODE_PAUSE_DOWNLOAD_GAME = 4;

    /**
     * 大厅启动指定游戏
     */
    public static final int STATUS_CODE_START_OTHERGAME = 5;

    /**
     * Set to null when the game process ends; onReceive rebuilds it, and the public helpers treat
     * null as nothing in progress.
     */
    private DownLoadOrStartGamePresenter downLoadOrStartGamePresenter = new DownLoadOrStartGamePresenter();

    public GameNoticeReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (downLoadOrStartGamePresenter == null) {
            downLoadOrStartGamePresenter = new DownLoadOrStartGamePresenter();
        }
        // Both extras default to -1, which matches no branch, so a missing extra simply skips that
        // half.
        int mCode = intent.getIntExtra("code", -1);
        int mcRuntimeCode = intent.getIntExtra("mcruntime_code", -1);
        String mExtra = intent.getStringExtra("extra");
        String childId = intent.getStringExtra("childGameId");
        String childCode = intent.getStringExtra("childGameCode");

        if (mCode == STATUS_CODE_GAME_PROGRESS_DESTORYED) {
            //顶软移除房间时，通知大厅，提示用户主动离开房间

            int userID = UserDataCenter.getInstance().getUserID();
            // The flag is stored per user by appending the user ID to the key.
            HomeConfigManager.getInstance().setBooleanValue("KEY_FLAG_EXIT_ROOM" + userID, true);

        } else if (mCode == STATUS_CODE_DOWNLOAD_OTHERGAME) {
            //大厅下载游戏
            try {
                // A null or malformed extra throws here and the exception is only printed, so the
                // download is skipped.
                JSONObject menuJson = new JSONObject(mExtra);
                String destAppCode = menuJson.optString("destcode");
                String destAppId = menuJson.optString("destid");

                // The game is looked up by the destcode abbreviation; ignoreNetTip defaults to
                // false when isIgnore4G is absent.
                AppBean appBean = GameCacheManager.getInstance().getAppCacheByAbbr(destAppCode);

                boolean ignoreNetTip = menuJson.optBoolean("isIgnore4G", false);
                downLoadOrStartGamePresenter.downLoadGame(appBean, destAppId, destAppCode, ignoreNetTip);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mCode == STATUS_CODE_START_OTHERGAME) {
            Log.d("lwj_dwc", "start other game");
            JSONObject menuJson = null;

            boolean isH5Start = intent.getBooleanExtra("isH5Start", false);
            String destAppCode = "";
            String destAppId = "";
            String sourceAppId = "";
            String sourceAppCode = "";
            String sourceVer = "";
            try {
                // H5 launches use fixed destination and source values and leave the source code
                // and version empty.
                if (isH5Start) {
                    destAppCode = "jjdw";
                    destAppId = "774";
                    sourceAppId = "3001";
                } else {
                    // JSON values replace the child id and code read from the intent, and
                    // optString yields empty strings for absent keys. If parsing fails, the other
                    // fields stay empty and the child fields keep their intent values.
                    menuJson = new JSONObject(mExtra);
                    sourceAppCode = menuJson.optString("sourcecode");
                    sourceAppId = menuJson.optString("sourceid");
                    destAppCode = menuJson.optString("destcode");
                    destAppId = menuJson.optString("destid");
                    sourceVer = menuJson.optString("sourcever");
                    childId = menuJson.optString("childid");
                    childCode = menuJson.optString("childcode");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppBean appBean = GameCacheManager.getInstance().getAppCacheByAbbr(destAppCode);
            // Returning here ends onReceive, so any mcruntime_code in the same intent is not
            // handled.
            if (appBean == null)
                return;
            boolean supportRoomMode = appBean.supportGameMode(GameMode.MODE_OPEN_ROOM);//是否需要房间模式

            Intent _intent = null;
            // Games without open-room mode get the H loading screen with isTogetherGame false;
            // room-mode games get the V screen with true.
            if (!supportRoomMode) {
                _intent = new Intent(CtGlobalDataCenter.applicationContext, DWCGameLoadingActivityH.class);
                _intent.putExtra("isTogetherGame", false);
            } else {
                _intent = new Intent(CtGlobalDataCenter.applicationContext, DWCGameLoadingActivityV.class);
                _intent.putExtra("isTogetherGame", true);
            }
            _intent.putExtra("targetappcode", destAppCode);
            _intent.putExtra("targetappid", destAppId);
            _intent.putExtra("sourceappid", sourceAppId);
            _intent.putExtra("sourceappcode", sourceAppCode);
            _intent.putExtra("sourcever", sourceVer);
            _intent.putExtra("childgamecode", childCode);
            _intent.putExtra("childgameid", childId);
            _intent.putExtra("ish5start", isH5Start);
            // Required because the activity is started from the application context, which has no
            // task of its own.
            _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CtGlobalDataCenter.applicationContext.startActivity(_intent);
        } else if (mCode == STATUS_CODE_PAUSE_DOWNLOAD_GAME) {
            try {
                JSONObject menuJson = new JSONObject(mExtra);
                String destAppCode = menuJson.optString("destcode");
                String destAppId = menuJson.optString("destid");
                downLoadOrStartGamePresenter.pauseDownLoadGame(destAppId, destAppCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // On process end, this clears the in-game state, unregisters the presenter's receiver and
        // drops the presenter, so the next broadcast starts fresh.
        if (mcRuntimeCode == STATUS_CODE_GAME_PROGRESS_DESTORYED) {
            GameStateBradge.isIngame = false;
            GameStateBradge.gameAbbr = "";
            AppDataCenter.getInstance().setNativeAppId("");
            AppDataCenter.getInstance().setNativeAppCode("");
            downLoadOrStartGamePresenter.unregiterBroadcastReceiver();
            GameUtils.gameIsRunning = false;

            downLoadOrStartGamePresenter = null;
            // After 1800 ms on the main thread, the first open loading activity found is told to
            // start; if none is open, nothing happens.
            ThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DWCGameLoadingActivity activity = getDWCGameLoadingActivity();
                    if (activity != null) {
                        Log.d("lwj_dwc", "other game start");
                        activity.start();
                    }
                }
            }, 1800);
        } else if (mcRuntimeCode == STATUS_CODE_GAME_ONRESUME) {
            Log.d("lwj_appservices", "game onResume");
            // Resume and pause feed the usage timer, keyed by the current game abbreviation.
            String abbr = ApiManager.getGameApi().getGameAbbr();
            AppTimeService.getInstance().onResume(abbr);
        } else if (mcRuntimeCode == STATUS_CODE_GAME_ONPAUSE) {
            Log.d("lwj_appservices", "game onPause");
            String abbr = ApiManager.getGameApi().getGameAbbr();
            AppTimeService.getInstance().onPause(abbr);
        }

    }

    public boolean isDownLoading() {
        // Returns false while the presenter is dropped after a process end.
        return downLoadOrStartGamePresenter != null && downLoadOrStartGamePresenter.isNewDownloading();
    }

    public void noticeGameWifiChange4G() {
        if (downLoadOrStartGamePresenter != null) {
            downLoadOrStartGamePresenter.noticeGameWifiChange4G();
        }
    }

    private DWCGameLoadingActivity getDWCGameLoadingActivity() {
        // Returns the first instance in the list's iteration order, or null if none is open.
        for (Activity a : BaseActivity.mActivities) {
            if (a instanceof DWCGameLoadingActivity) {
                return (DWCGameLoadingActivity) a;
            }
        }
        return null;
    }

}
