package com.uc108.mobile.gamecenter.profilemodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.cymevo.m.widgets.ctpulltorefresh.PullToRefreshBase;
import com.uc108.mobile.basecontent.widget.ListenerYScrollView;

/**
 * Pull-to-refresh around a ListenerYScrollView, so the scroll position can still be listened to.
 * Children declared in a layout go into the scroll view.
 */
public class PullToRefreshListenerYScrollView extends PullToRefreshBase<ScrollView> {

    /**
     * False while the base class adds its own loading view and wrapper.
     */
    private boolean mForwardChildren;

    public PullToRefreshListenerYScrollView(Context context) {
        super(context);
        // This is set only after super() returns, so the views the base constructor adds stay in
        // this container. Later children, such as those inflated from a layout, go into the scroll
        // view.
        mForwardChildren = true;
    }

    public PullToRefreshListenerYScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mForwardChildren = true;
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ListenerYScrollView scrollView = new ListenerYScrollView(context, attrs);
        // The id of the layout belongs to this container; the inner view gets none.
        scrollView.setId(View.NO_ID);
        return scrollView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mForwardChildren) {
            getRefreshableView().addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    /**
     * Makes the scroll view take focus before its children, so a focusable child such as a grid
     * cannot pull the scroll to the bottom (as UserCenterActivity does for its ScrollView).
     */
    public void forbidAutoScrollToBottom() {
        ScrollView scrollView = getRefreshableView();
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                // Returning false lets the scroll view still scroll on the same touch.
                return false;
            }
        });
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the start is offered only when the view is scrolled fully to the top.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View content = scrollView.getChildAt(0);
        // With no content there is nothing to scroll, so the view counts as being at the end.
        if (content == null) {
            return true;
        }
        // When the content is shorter than the view, the right side is negative, so a pull from
        // the end is always ready.
        return scrollView.getScrollY() >= content.getHeight() - scrollView.getHeight();
    }
}
