package com.uc108.mobile.basecontent.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The dialog cancel button of the hall: the same widget as the H5 game's CancelButton.
 */
public class CancelButton extends com.ct108.h5game.ui.CancelButton {
    /**
     * The constructors only forward to the H5 game widget; this class adds no behaviour.
     */
    public CancelButton(Context context) {
        super(context);
    }

    public CancelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CancelButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
