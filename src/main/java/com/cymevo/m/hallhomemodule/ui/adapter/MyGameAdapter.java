package com.cymevo.m.hallhomemodule.ui.adapter;

import android.app.Activity;

/**
 * The "my game" grid of the home cards. It is the same three-column game grid as the local game
 * list, so it only adds the mode listener the grids report to.
 */
public class MyGameAdapter extends LocalGameSearchAapter {

    public MyGameAdapter(Activity mContext) {
        super(mContext);
    }

    /**
     * Mode values are not checked here; whoever implements this interface gives them their
     * meaning.
     */
    public interface OnModeChangedListener {
        void onModeChanged(int mode);

        void hideGametips();
    }
}
