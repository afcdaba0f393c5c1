/*
 * Pages a caller-supplied list of views in a ViewPager. Each view is attached when the pager asks
 * for it and detached when the page is destroyed.
 */
package com.cymevo.m.hallhomemodule.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

public class MygameCardPageAdapter extends PagerAdapter implements IconPagerAdapter {
    private List<View> mViews;

    public MygameCardPageAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));
        // Returns the view itself as the page key, which matches the identity test in
        // isViewFromObject.
        return mViews.get(position);
    }

    @Override
    public int getIconResId(int index) {
        // Returns the page index unchanged as the icon value, so page 2 yields 2.
        return index;
    }
}
