/*
 * Horizontal-layout variant of the loading screen: after the parent reads the launch extras, it
 * passes false to the orientation helper, loads the horizontal layout and fills it with one app's
 * details, then calls start at once only for an H5 launch.
 */
package com.uc108.mobile.gamecenter.ui;

import android.os.Bundle;
import android.util.Log;

import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

public class DWCGameLoadingActivityH extends DWCGameLoadingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("lwj_dwc", "DWCGameLoadingActivityH");
        GameUtils.setGameLoadingOritation(mContext,false);
        setContentView(R.layout.activity_play_together_game_loading_horizatal);

        //jjdw 始终按目标游戏展示
        if(targetAppCode!=null && targetAppCode.equals("jjdw")){
            initUI(GameCacheManager.getInstance().getAppCacheByAbbr(targetAppCode),true);
        }else if(!isTogetherGame){
            initUI(GameCacheManager.getInstance().getAppCacheByAbbr(sourceAppCode),false);
        }else {
            initUI(GameCacheManager.getInstance().getAppCacheByAbbr(targetAppCode),true);
        }

        if(isH5Start){
            start();
        }

    }
}
