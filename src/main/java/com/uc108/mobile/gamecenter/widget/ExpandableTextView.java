package com.uc108.mobile.gamecenter.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

/**
 * Text that shows at most MAX_COLLAPSED_LINES lines (ending in "...") until tapped; a tap toggles
 * between collapsed and full. In a list the state is kept per row in the SparseBooleanArray passed
 * to setText, so a recycled view shows each row as the user left it.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {
    private static final int MAX_COLLAPSED_LINES = 4;

    private boolean mCollapsed = true;
    private SparseBooleanArray mCollapsedStatus;
    private int mPosition;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Together with the line limit, this makes collapsed text end in "...".
        setEllipsize(TextUtils.TruncateAt.END);
        applyCollapsed();
        setOnClickListener(this);
    }

    /**
     * Sets the text with the state stored for position (collapsed when none is stored).
     */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        // A position with nothing stored starts collapsed.
        mCollapsed = collapsedStatus.get(position, true);
        // This is applied on every bind, because a recycled view still carries the previous row's
        // line limit.
        applyCollapsed();
        setText(text);
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        // Without the array from setText, the state is only kept in this view.
        if (mCollapsedStatus != null) {
            mCollapsedStatus.put(mPosition, mCollapsed);
        }
        applyCollapsed();
    }

    private void applyCollapsed() {
        // Integer.MAX_VALUE removes the line limit.
        setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
    }
}
