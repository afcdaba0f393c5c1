package com.uc108.mobile.gamecenter.profilemodule.widget.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * ViewPager that turns its pages while they are dragged. The adapter registers the page view of
 * each position with setObjectForPosition so the pager can find the two pages on screen.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        /**
         * The leaving and the coming page turn about their vertical centre, up to 30 degrees.
         */
        TABLET
    }

    private static final float TABLET_MAX_ANGLE = 30.0f;

    private TransitionEffect mEffect;
    /**
     * Positions are overwritten when registered again and are never removed here.
     */
    private HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        mEffect = effect;
    }

    public void setObjectForPosition(Object obj, int position) {
        mObjs.put(Integer.valueOf(position), obj);
    }

    private View findViewFromObject(int position) {
        Object o = mObjs.get(Integer.valueOf(position));
        if (o == null || getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            // The adapter decides the match, because the registered object need not be the page
            // view itself.
            if (getAdapter().isViewFromObject(v, o)) {
                return v;
            }
        }
        return null;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        View left = findViewFromObject(position);
        // This may be null past the last page or before that page is laid out. animateTablet skips
        // null pages.
        View right = findViewFromObject(position + 1);
        if (mEffect == TransitionEffect.TABLET) {
            // offset 0 means the page at position is settled: both pages stand straight
            animateTablet(left, right, offset);
        }
        super.onPageScrolled(position, offset, offsetPixels);
    }

    private void animateTablet(View left, View right, float offset) {
        if (left != null) {
            // The two angles always add up to 30 degrees in size. For example, at offset 0.25 the
            // left page turns 7.5 degrees and the right page turns -22.5 degrees.
            turn(left, TABLET_MAX_ANGLE * offset);
        }
        if (right != null) {
            turn(right, -TABLET_MAX_ANGLE * (1 - offset));
        }
    }

    private void turn(View page, float angle) {
        // The pivot is set on every frame from the measured size, so it follows a page that is
        // resized.
        page.setPivotX(page.getMeasuredWidth() * 0.5f);
        page.setPivotY(page.getMeasuredHeight() * 0.5f);
        page.setRotationY(angle);
    }
}
