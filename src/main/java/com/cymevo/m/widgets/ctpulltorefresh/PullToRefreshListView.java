package com.cymevo.m.widgets.ctpulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * A ListView that can be pulled to refresh; it is ready for the pull when its first (or last)
 * item is fully shown.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The id lets code that looks up android.R.id.list find this ListView.
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        Adapter adapter = listView.getAdapter();
        // A list with no adapter or no items counts as being at both ends, so a pull can always
        // start.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // Any item scrolled off above the visible ones means the list is not at its start.
        if (listView.getFirstVisiblePosition() > 0) {
            return false;
        }
        View firstChild = listView.getChildAt(0);
        // The first item must be fully shown, its top not above the top padding. Before the first
        // layout there is no child, and that counts as not ready.
        return firstChild != null && firstChild.getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        Adapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int lastPosition = listView.getCount() - 1;
        if (listView.getLastVisiblePosition() < lastPosition) {
            return false;
        }
        // Child indexes count from the first visible position. With positions 5 to 9 shown, the
        // last item is child 9 - 5 = 4.
        View lastChild = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
        // The last item must end at or above the bottom padding, or part of it is still hidden.
        return lastChild != null && lastChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }
}
