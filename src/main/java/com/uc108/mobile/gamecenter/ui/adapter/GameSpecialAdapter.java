/*
 * Reuses GameCenterAdapter with the given activity and list view, and setGameAdapterFromType
 * records the caller's type with "&game_special" appended in the inherited fromCategoryStr.
 */
package com.uc108.mobile.gamecenter.ui.adapter;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ListView;

public class GameSpecialAdapter extends GameCenterAdapter implements AdapterView.OnItemClickListener{

    public GameSpecialAdapter(Activity mActivity, ListView mListView) {
        super( mActivity, mListView);
    }

    public void setGameAdapterFromType(String fromType){
        fromCategoryStr =fromType+ "&game_special";
    }
}
