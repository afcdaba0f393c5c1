package com.uc108.mobile.gamecenter.ui;

import android.os.Bundle;

/**
 * Loading screen for a game started from the hall (room info, record or share entry in the
 * intent). The presenter takes its parameters from this screen's intent; the H and V variants then
 * set the orientation and layout and call the presenter's init().
 */
public class NewGameLoadingActivity extends BaseGameLoadingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate. The presenter takes the game's parameters from this
        // screen's intent.
        downLoadOrStartGamePresenter.downLoadOrStartGame(getIntent());
    }
}
