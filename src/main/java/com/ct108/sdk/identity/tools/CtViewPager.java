package com.ct108.sdk.identity.tools;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止左右滑动翻页的ViewPager
 */
public class CtViewPager extends ViewPager {
    private boolean canScroll = true;

    public CtViewPager(Context context) {
        super(context);
    }

    public CtViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, both touch methods return false, so swipes never turn pages.
        // setCurrentItem still works.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
