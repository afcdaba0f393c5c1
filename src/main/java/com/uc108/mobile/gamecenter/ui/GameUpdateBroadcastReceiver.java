/*
 * Reacts to the game-update broadcast by looking up the named game in the local cache. It hands
 * the cached AppBean to GameUpdateUrlReqService, which asks the server for newer version info. A
 * broadcast is dropped if it arrives before the hall SDK reports that initialisation has finished,
 * carries another action, has no package name, or names a game missing from the cache.
 */
package com.uc108.mobile.gamecenter.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.broadcast.BroadcastActions;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;

public class GameUpdateBroadcastReceiver extends BroadcastReceiver {
    public GameUpdateBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Until the hall SDK reports that init is finished, every broadcast is ignored, not
        // queued.
        if (!ApiManager.getHallHomeApi().getIsInitSdkFinish()) {
            return;
        }
        if (BroadcastActions.ACTION_GAME_UPDATE.equals(intent.getAction())) {
            LogUtil.e(intent.getAction());
            String packageName = intent.getStringExtra("gamePackageName");
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            AppBean localBean = GameCacheManager.getInstance().getAppCache(packageName);
            if (localBean == null) {
                return;
            }
            // 由服务去请求该游戏的最新版本信息
            Intent mIntent = new Intent(context, GameUpdateUrlReqService.class);
            mIntent.putExtra("appBean", localBean);
            context.startService(mIntent);
        }
    }
}
