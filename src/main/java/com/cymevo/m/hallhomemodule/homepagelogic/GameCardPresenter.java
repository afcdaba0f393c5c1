/*
 * Opens the hall's game detail screen when a game icon is tapped.
 */
package com.cymevo.m.hallhomemodule.homepagelogic;

import android.app.Activity;
import android.content.Context;

import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;

public class GameCardPresenter {
    private Context mContext;

    public GameCardPresenter(Context context) {
        mContext = context;
    }

    public void onGameIconClick(AppBean mGame) {
        // The stored context must be an Activity, or this cast throws ClassCastException.
        ApiManager.getHallApi().showGameDetailActivity((Activity) mContext, mGame , false , "");
    }
}
