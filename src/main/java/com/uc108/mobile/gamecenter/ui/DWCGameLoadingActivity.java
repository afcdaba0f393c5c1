/*
 * Loading screen that either launches a game directly or first fetches room information and then
 * hands an assembled intent to the download-or-start presenter. onCreate copies the launch
 * parameters from the intent into fields, and subclasses call start after they set up their
 * layout. start branches on isTogetherGame. In the together path, the asynchronous room-info
 * callback checks the static isActivityExit flag, which onCreate sets and onDestroy clears, so
 * results that arrive after the screen is gone are dropped.
 */
package com.uc108.mobile.gamecenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.gamelibrary.bean.AllRoomInfo;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hall.HallApi;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.request.HallRequestManager;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;

public class DWCGameLoadingActivity extends BaseGameLoadingActivity {

    protected String sourceAppCode;
    protected String sourceAppId;
    protected String childGameCode;
    protected String childGameId;
    private String sourceVer;
    protected String targetAppId;
    protected String targetAppCode;
    protected boolean isTogetherGame;
    protected boolean isH5Start = false; // 是否是H5开始游戏
    public static final String SOURCE_APP_ID = "sourceappid";
    public static final String SOURCE_APP_CODE = "sourceappcode";
    public static final String CHILD_GAME_CODE = "childgamecode";
    public static final String CHILD_GAME_ID = "childgameid";
    public static final String TARGET_APP_ID = "targetappid";
    public static final String TARGET_APP_CODE = "targetappcode";
    public static final String SOURCE_APP_VER = "sourcever";
    public static final String IS_H5_START = "ish5start";
    /**
     * Static, so one value is shared by every instance of this class and its H and V subclasses;
     * it is true while an instance is between onCreate and onDestroy.
     */
    public static boolean isActivityExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActivityExit = true;

        Intent intent = getIntent();
        sourceAppCode = intent.getStringExtra(SOURCE_APP_CODE);
        sourceAppId = intent.getStringExtra(SOURCE_APP_ID);
        targetAppId = intent.getStringExtra(TARGET_APP_ID);
        targetAppCode = intent.getStringExtra(TARGET_APP_CODE);
        // Defaults to true when the extra is absent, so a caller must pass false explicitly to
        // take the direct-start path in start; the H5 flag below defaults to false instead.
        isTogetherGame = intent.getBooleanExtra("isTogetherGame", true);
        sourceVer = intent.getStringExtra(SOURCE_APP_VER);
        childGameCode = intent.getStringExtra(CHILD_GAME_CODE);
        childGameId = intent.getStringExtra(CHILD_GAME_ID);
        isH5Start = intent.getBooleanExtra(IS_H5_START, false);
        downLoadOrStartGamePresenter.isIntentInit = true;
    }

    //	DWC部分开始
    public void start() {
        // Non-together launches skip the room-info request: the target app is looked up in the
        // cache by its code and started with the source and child-game parameters, and the screen
        // closes one second later.
        if (!isTogetherGame) {
            AppBean appBean = GameCacheManager.getInstance().getAppCacheByAbbr(targetAppCode);
            downLoadOrStartGamePresenter.startGame(appBean, sourceAppId, sourceAppCode, childGameId, childGameCode, sourceVer);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);

        } else {
            // Room info is requested for the target app code, and the listener decides the outcome
            // from which parts of AllRoomInfo came back.
            HallRequestManager.getInstance().getRoomInfo(new HallApi.GetRoomInfoListener() {
                @Override
                public void onResult(boolean isSuccess, String response, AllRoomInfo allRoomInfo, int responeType) {
                    // Drops the result if onDestroy has already cleared the flag, so no toast or
                    // finish runs for a screen that is gone.
                    if (!isActivityExit) {
                        Log.d("lwj_dwc", "dwcloading finish,不处理请求");
                        return;
                    }

                    if (!isSuccess) {
                        ToastUtils.showToast("进入游戏失败", Toast.LENGTH_SHORT);
                        finish();
                        return;
                    }

                    // Branch order matters: room info plus upApp starts the game; room info
                    // without upApp is treated as offline; no room info but an upHall still starts
                    // the game; anything else, including a null allRoomInfo, is treated as
                    // offline.
                    if (allRoomInfo != null && allRoomInfo.getRoomInfo() != null && allRoomInfo.getUpApp() != null) {
                        startGame(allRoomInfo);
                    } else if (allRoomInfo != null && allRoomInfo.getRoomInfo() != null && allRoomInfo.getUpApp() == null) {
// 离线弹窗
                        ToastUtils.showToast(getString(R.string.toast_enter_game_offline), Toast.LENGTH_SHORT);
                        finish();
                    } else if (allRoomInfo != null && allRoomInfo.getRoomInfo() == null && allRoomInfo.getUpHall() != null) {
                        startGame(allRoomInfo);
                    } else {
// 离线弹窗
                        ToastUtils.showToast(getString(R.string.toast_enter_game_offline), Toast.LENGTH_SHORT);
                        finish();
                    }
                }

                @Override
                public void onError(String errorMsg) {
// 离线弹窗
                    ToastUtils.showToast(getString(R.string.toast_enter_game_offline), Toast.LENGTH_SHORT);
                    finish();
                }
            }, "lwj_getallroominfo", targetAppCode);
        }
    }

    /**
     * Packs the room info plus the source and child-game parameters into a fresh intent with fixed
     * values for isRecord, roomType and watch_flag, hands it to the presenter, then calls the
     * presenter's init.
     */
    private void startGame(AllRoomInfo allRoomInfo) {
        Intent intent = new Intent();
        intent.putExtra("isRecord", false);
        intent.putExtra("allroominfo", allRoomInfo);
        intent.putExtra("roomType", 0);
        intent.putExtra("watch_flag", 5);
        intent.putExtra("sourcename", sourceAppCode);
        intent.putExtra("sourceid", sourceAppId);
        intent.putExtra("sourcever", sourceVer);
        intent.putExtra(CHILD_GAME_CODE, childGameCode); // 撮合子游戏code
        intent.putExtra(CHILD_GAME_ID, childGameId); // 撮合子游戏id
        downLoadOrStartGamePresenter.downLoadOrStartGame(intent);
        downLoadOrStartGamePresenter.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here so that late room-info callbacks from start are ignored.
        isActivityExit = false;
    }
}
