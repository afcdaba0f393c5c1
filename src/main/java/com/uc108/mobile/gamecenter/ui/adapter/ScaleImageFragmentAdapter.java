/*
 * Backs an image-viewer pager. One ScaleImageViewFragment is made per image URL up front, and
 * getItem gives each fragment its URL and position as arguments when the pager asks for that page.
 * The URL list and the fragment list stay aligned by index, and addFragment keeps them aligned by
 * appending to both.
 */
package com.uc108.mobile.gamecenter.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.uc108.mobile.gamecenter.ui.fragment.ScaleImageViewFragment;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看器
 */
public class ScaleImageFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {


    /**
     * Holds the caller's own list, not a copy, so addFragment also appends to the list the caller
     * passed in.
     */
    private List<String> imageList = new ArrayList<>();


    /**
     * Runs parallel to imageList: fragment i shows URL i, so both lists must always change
     * together.
     */
    private List<ScaleImageViewFragment> fragments = new ArrayList<>();

    public ScaleImageFragmentAdapter(FragmentManager fm, List<String> imageList) {
        super(fm);
        this.imageList = imageList;
        for (String url : imageList) {
            ScaleImageViewFragment fragment = new ScaleImageViewFragment();
            fragments.add(fragment);
        }

    }


    @Override
    public int getIconResId(int index) {

        ScaleImageViewFragment fragment = fragments.get(index);

        return fragment.getId();
    }

    @Override
    public Fragment getItem(int position) {
        // Arguments are set again on each call, under the keys IMAGE_URL and INDEX, so the
        // fragment at a position always gets the URL for that position.
        ScaleImageViewFragment fragment = fragments.get(position);

        Bundle arguments = new Bundle();
        arguments.putString("IMAGE_URL", imageList.get(position));
        arguments.putInt("INDEX", position);
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(ScaleImageViewFragment fragment, String url) {
        imageList.add(url);
        fragments.add(fragment);
        notifyDataSetChanged();
    }
}
