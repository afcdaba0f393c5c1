/*
 * Vertical-layout variant: after the parent reads the launch extras, it passes true to the
 * orientation helper and loads the vertical layout. It shows the target app for together games or
 * the source app otherwise, and calls start at once only when the launch came from H5.
 */
package com.uc108.mobile.gamecenter.ui;

import android.os.Bundle;
import android.util.Log;

import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

public class DWCGameLoadingActivityV extends DWCGameLoadingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("lwj_dwc", "DWCGameLoadingActivityV");
        GameUtils.setGameLoadingOritation(mContext,true);
        setContentView(R.layout.activity_play_together_game_loading_vertical);

        if(isTogetherGame){
            initUI(GameCacheManager.getInstance().getAppCacheByAbbr(targetAppCode),true);
        }else {
            initUI(GameCacheManager.getInstance().getAppCacheByAbbr(sourceAppCode),false);
        }

        if(isH5Start){
            start();
        }

    }
}
