/*
 * Portrait variant of the game loading screen: it sets the orientation flag to true, sets the
 * vertical layout, then initializes the inherited presenter.
 */
package com.uc108.mobile.gamecenter.ui;

import android.os.Bundle;

import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamelibrary.util.GameUtils;

public class NewGameLoadingActivityV extends NewGameLoadingActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameUtils.setGameLoadingOritation(mContext, true);
		this.setContentView(R.layout.activity_play_together_game_loading_vertical);
		downLoadOrStartGamePresenter.init();;
	}
	
}
