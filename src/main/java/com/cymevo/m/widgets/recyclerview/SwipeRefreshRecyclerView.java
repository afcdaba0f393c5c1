package com.cymevo.m.widgets.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.cymevo.m.widgets.ctpulltorefresh.PullToRefreshBase;
import com.cymevo.m.widgets.recyclerview.layoutmanager.CtLinearLayoutManager;

/**
 * A vertical list (CtLinearLayoutManager) inside a SwipeRefreshLayout: pulling down at the top
 * calls OnRefreshListener.onRefresh; with load more enabled, scrolling to the end calls
 * OnRefreshListener2.onLoadMore and shows a spinner at the bottom. refreshComplete ends both.
 */
public class SwipeRefreshRecyclerView extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnRefreshListener2 extends OnRefreshListener {
        void onLoadMore();
    }

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CustomRecyclerView mRecyclerView;
    private ProgressBar mLoadMoreView;
    private OnRefreshListener mOnRefreshListener;
    private boolean mLoadMoreEnable;
    private boolean mLoadingMore;

    public SwipeRefreshRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public SwipeRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mRecyclerView = new CustomRecyclerView(context);
        mRecyclerView.setLayoutManager(new CtLinearLayoutManager(context));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only scrolls towards the end (dy > 0) can reach the bottom, so upward scrolls
                // are not checked.
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });

        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mSwipeRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                } else {
                    // With no listener nothing would ever call refreshComplete, so the spinner is
                    // stopped at once.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLoadMoreView = new ProgressBar(context);
        mLoadMoreView.setVisibility(View.GONE);
        // The load-more spinner is added after the refresh layout, so it is drawn over the bottom
        // of the list.
        addView(mLoadMoreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * Loads more once the list cannot scroll further down, unless a refresh or a load is running.
     */
    private void checkLoadMore() {
        // mLoadingMore stays set until refreshComplete, so later scroll events during the same
        // load do not call onLoadMore again.
        if (!mLoadMoreEnable || mLoadingMore || mSwipeRefreshLayout.isRefreshing()
                || !(mOnRefreshListener instanceof OnRefreshListener2)) {
            return;
        }
        // A list that can still scroll down has not reached its end.
        if (mRecyclerView.canScrollVertically(1)) {
            return;
        }
        // The flag is set before the callback, so a listener that finishes at once and calls
        // refreshComplete leaves it cleared.
        mLoadingMore = true;
        mLoadMoreView.setVisibility(View.VISIBLE);
        ((OnRefreshListener2) mOnRefreshListener).onLoadMore();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    /**
     * Whether pulling down at the top starts a refresh.
     */
    public void setRefreshEnabled(boolean enabled) {
        mSwipeRefreshLayout.setEnabled(enabled);
    }

    /**
     * Whether reaching the end of the list calls OnRefreshListener2.onLoadMore.
     */
    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    /**
     * PULL_FROM_START refreshes from the top only, PULL_FROM_END loads more at the end only.
     */
    public void setMode(PullToRefreshBase.Mode mode) {
        // Every mode other than PULL_FROM_END turns refresh on and load more off.
        boolean fromEnd = mode == PullToRefreshBase.Mode.PULL_FROM_END;
        setRefreshEnabled(!fromEnd);
        setLoadMoreEnable(fromEnd);
    }

    /**
     * Ends a running refresh or load more.
     */
    public void refreshComplete() {
        // Both states are ended whichever one was running, so a single call ends either.
        mSwipeRefreshLayout.setRefreshing(false);
        mLoadingMore = false;
        mLoadMoreView.setVisibility(View.GONE);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return mRecyclerView.getItemAnimator();
    }

    public void smoothScrollToPosition(int position) {
        mRecyclerView.smoothScrollToPosition(position);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    /**
     * Touches land on the inner list, so the listener is put there.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        mRecyclerView.setOnTouchListener(listener);
    }
}
