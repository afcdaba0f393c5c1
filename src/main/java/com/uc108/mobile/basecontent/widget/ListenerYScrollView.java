package com.uc108.mobile.basecontent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll position, and when a scroll (including the fling
 * after the finger lifts) has come to rest.
 */
public class ListenerYScrollView extends ScrollView {

    private static final int STOP_CHECK_DELAY = 100;

    private OnScrollListener onScrollListener;
    private int lastCheckedY = -1;

    /**
     * This polls every 100 ms after the finger lifts. The scroll counts as stopped once scrollY is
     * unchanged between two checks, so a fling is reported one interval after it ends.
     */
    private final Runnable scrollStopChecker = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // On a stop it reports once and does not post again.
            if (y == lastCheckedY) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStop(true);
                }
            } else {
                lastCheckedY = y;
                postDelayed(this, STOP_CHECK_DELAY);
            }
        }
    };

    public ListenerYScrollView(Context context) {
        super(context);
    }

    public ListenerYScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // This also fires for flings and for programmatic scrolls, not just for drags.
            onScrollListener.onScroll(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops any pending check and reports that the view is not at rest.
                removeCallbacks(scrollStopChecker);
                if (onScrollListener != null) {
                    onScrollListener.onScrollStop(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lift position is the baseline, so without a fling the stop is reported 100
                // ms after the finger lifts.
                lastCheckedY = getScrollY();
                postDelayed(scrollStopChecker, STOP_CHECK_DELAY);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);

        void onScrollStop(boolean isScrollStop);
    }
}
