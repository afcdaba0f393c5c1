package com.cymevo.m.widgets.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.cymevo.m.widgets.recyclerview.layoutmanager.CtLinearLayoutManager;

/**
 * The RecyclerView the app's lists are declared with in layouts: a vertical list
 * (CtLinearLayoutManager) unless the layout or the code sets another layout manager.
 */
public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // RecyclerView's constructor applies a layoutManager named in the layout attributes, so
        // this fallback is used only when none was given.
        if (getLayoutManager() == null) {
            setLayoutManager(new CtLinearLayoutManager(context));
        }
    }
}
