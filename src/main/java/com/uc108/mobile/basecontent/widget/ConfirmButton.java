package com.uc108.mobile.basecontent.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The dialog confirm button of the hall: the same widget as the H5 game's ConfirmButton.
 */
public class ConfirmButton extends com.ct108.h5game.ui.ConfirmButton {
    public ConfirmButton(Context context) {
        super(context);
    }

    public ConfirmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The constructors only forward to the H5 game widget; this class adds no behaviour.
     */
    public ConfirmButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
