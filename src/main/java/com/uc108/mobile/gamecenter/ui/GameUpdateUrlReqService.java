/*
 * Started with a cached AppBean, it shows a searching toast, requests the game's latest info from
 * the server, and compares the cached version name with the returned one. When the server's
 * version is newer, the returned bean takes over the cache entry while keeping the current
 * installedChannelPackage. The change is then announced both as a local "ON_GAME_UPDATE" broadcast
 * carrying the bean and as a "GAME_CENTER_UPDATE" event. Otherwise a toast reports no new version
 * or a network error.
 */
package com.uc108.mobile.gamecenter.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.uc108.gamecenter.commonutils.utils.VersionUtils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.request.HallRequestManager;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

/**
 * 游戏更新
 */
public class GameUpdateUrlReqService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // GameUpdateBroadcastReceiver puts this extra as a Serializable; a missing extra
            // yields null, which updateGame returns on without any toast.
            AppBean bean = (AppBean) intent.getSerializableExtra("appBean");
            updateGame(bean);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void updateGame(final AppBean appBean) {
        if (appBean == null) {
            return;
        }
        Toast.makeText(this, R.string.searching_new_game_version, Toast.LENGTH_SHORT).show();
        String versionName = GameUtils.getGameVersionName(appBean);
        String code = "";
        if (GameUtils.getGameVersionCode(appBean) != -1) {
            code = String.valueOf(GameUtils.getGameVersionCode(appBean));
        }
        HallRequestManager.getInstance().getNewAppInfo(appBean.gameAbbreviation, appBean.gamePackageName, appBean.appType, new HallRequestManager.AppNewInfoListener() {
            @Override
            public void onResult(boolean isSuccess, AppBean bean) {
                // A null bean or an empty gameVersion counts as no update, so a result without
                // usable data shows the no-new-version toast rather than the network-error one.
                if (bean != null && !TextUtils.isEmpty(bean.gameVersion) && VersionUtils.isNewVersion(GameUtils.getGameVersionName(appBean), bean.gameVersion)) {
                    AppBean mLocal = GameCacheManager.getInstance().getAppCache(bean.gamePackageName);
                    // Copies the current entry's installedChannelPackage onto the fetched bean so
                    // that replacing the cache keeps it; with no current entry the fetched value
                    // stays.
                    if (mLocal != null)
                        bean.installedChannelPackage = mLocal.installedChannelPackage;
                    GameCacheManager.getInstance().replaceAppCache(bean);
                    Intent msgIntent = new Intent("ON_GAME_UPDATE");
                    msgIntent.putExtra("appBean", bean);
                    BroadcastManager.getInstance().sendLocalBroadcast(msgIntent);
                    EventBusManager.post("GAME_CENTER_UPDATE", true);
                } else {
                    Toast.makeText(GameUpdateUrlReqService.this, R.string.no_new_game_version, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String message) {
                Toast.makeText(GameUpdateUrlReqService.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        }, null);
    }
}
