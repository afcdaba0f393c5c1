/*
 * Turns the list's scroll events into direction messages sent through `ScrollMessageUtil.sendMsg`.
 * Code 1 is sent when the first visible item moves forward, code 2 when it moves back, and code 3
 * when scrolling stops after direction tracking was on. Tracking turns on when a touch scroll or
 * fling starts and the last item is not already showing, and turns off on idle. The no-argument
 * `setCustomScrollListener` must be called to install this behaviour; the other overload replaces
 * it with the caller's listener.
 */
package com.uc108.mobile.gamecenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.cymevo.m.widgets.ctpulltorefresh.PullToRefreshBase;
import com.cymevo.m.widgets.ctpulltorefresh.PullToRefreshListView;
import com.uc108.mobile.gamecenter.util.ScrollMessageUtil;

public class PullToRefreshScrollListenerListView extends PullToRefreshListView {

    /**
     * True while the last adapter item is visible; it keeps a new touch or fling from starting
     * direction tracking.
     */
    private boolean mIsItemToBottom = false;

    /**
     * Direction of the last detected move (true = forward); reset to true when scrolling goes
     * idle.
     */
    private boolean mScrollDownFlag = true;

    /**
     * True from the start of a tracked touch scroll or fling until the idle state.
     */
    private boolean mScrollFlag = false;

    /**
     * First visible position at the previous tracked onScroll, used as the baseline for direction.
     */
    private int mLastVisibleItemPosition;

    public PullToRefreshScrollListenerListView(Context context) {
        super(context);
    }

    public PullToRefreshScrollListenerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshScrollListenerListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public PullToRefreshScrollListenerListView(Context context, PullToRefreshBase.Mode mode,
                                               PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }


    public void setCustomScrollListener(AbsListView.OnScrollListener listener) {
        setOnScrollListener(listener);
    }

    public void setCustomScrollListener() {
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                dealScollState(scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mIsItemToBottom = (view.getLastVisiblePosition() == (view.getCount() - 1)); //滑到底部了
                // When the last visible position is 2 the list is near the top, so the baseline
                // drops to 0 and the next comparison is made from the start.
                if (view.getLastVisiblePosition() == 2) {
                    mLastVisibleItemPosition = 0;
                }

                // Messages go out only while tracking; one is sent per onScroll in which the first
                // visible position changed.
                if (mScrollFlag) {
                    if (firstVisibleItem > mLastVisibleItemPosition) {
                        mScrollDownFlag = true;
                        ScrollMessageUtil.getInstance();
                        ScrollMessageUtil.sendMsg(1);
                    }
                    if (firstVisibleItem < mLastVisibleItemPosition) {
                        mScrollDownFlag = false;
                        ScrollMessageUtil.getInstance();
                        ScrollMessageUtil.sendMsg(2);
                    }
                    mLastVisibleItemPosition = firstVisibleItem;
                }
            }
        });
    }

    private void dealScollState(int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {//停止滚动
            // Code 3 is sent only if a tracked scroll is ending, so an idle state that follows an
            // untracked scroll (for example at the bottom) sends nothing.
            if (mScrollFlag) {
                ScrollMessageUtil.sendMsg(3);
            }
            mScrollFlag = false;
            mScrollDownFlag = true;

        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && !mIsItemToBottom) {//正在滚动
            mScrollFlag = true;
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING && !mIsItemToBottom) {
            mScrollFlag = true;

        }
    }

}
