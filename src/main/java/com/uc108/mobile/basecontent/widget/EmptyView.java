package com.uc108.mobile.basecontent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.uc108.mobile.basecontent.R;

/**
 * The loading / load-failed view of the hall: the H5 game's EmptyView, plus the reload button's
 * text.
 */
public class EmptyView extends com.ct108.h5game.ui.EmptyView {

    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view must hold a Button with id reload_btn. Without one this throws a
     * NullPointerException; if the view is another type, a ClassCastException.
     */
    public void setReloadButtomText(String text) {
        ((Button) findViewById(R.id.reload_btn)).setText(text);
    }
}
