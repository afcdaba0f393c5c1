/*
 * Serves a caller-supplied list of prebuilt views as ViewPager pages and gives every indicator
 * icon the same selector drawable.
 */
package com.cymevo.m.hallhomemodule.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cymevo.m.hallhomemodule.R;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

/**
 * 描述：超过9个游戏时的游戏列表适配器
 */
public class MoreThan9PageAdapter extends PagerAdapter implements IconPagerAdapter {
    private List<View> mViews;

    public MoreThan9PageAdapter(List<View> views) {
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
        // Each page object is the view itself, so isViewFromObject compares by identity and
        // destroyItem only detaches the view. instantiateItem re-adds the same instance later.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public int getIconResId(int index) {
        // Returns the same drawable for every index.
        return R.drawable.select_view_pager_indicator;
    }
}
