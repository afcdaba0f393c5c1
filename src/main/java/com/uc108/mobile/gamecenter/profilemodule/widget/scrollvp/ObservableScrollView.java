/*
 * ScrollView that reports every scroll change to one optional listener and remembers the last
 * vertical offset. Its touch interception uses that offset so that a downward drag at the top
 * passes to the children instead of being taken as a scroll.
 */
package com.uc108.mobile.gamecenter.profilemodule.widget.scrollvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    private int mScrollY;
    private ScrollViewListener scrollViewListener = null;
    /**
     * Any nonzero value turns interception off entirely, leaving every touch to the child views.
     */
    public int tag = 0;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
        mScrollY = y;
    }

    private float mStartX, mStartY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (tag == 0) {
            // Applies only at the very top; once the view has scrolled, the ScrollView decides as
            // usual.
            if (mScrollY == 0) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mStartX = ev.getX();
                        mStartY = ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Positive when the finger moved up from the down point. A downward drag
                        // is negative, e.g. start 300 and now 340 gives -40, which is not
                        // intercepted.
                        float nowStartY = mStartY - ev.getY();
                        if (nowStartY < 0) {
                            return false;
                        } else {
                            return super.onInterceptTouchEvent(ev);
                        }
                }
            }
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

}
