/*
 * A ViewPager whose one-argument setCurrentItem always jumps without animation, so callers such as
 * the tab indicator get immediate page switches; the two-argument form is unchanged.
 */
package com.cymevo.m.hallhomemodule.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class FindGameViewpager extends ViewPager {
    public FindGameViewpager(Context context) {
        super(context);
    }

    public FindGameViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Always switch pages without animation.
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
