/*
 * Base activity that turns a fragment list and a title array into a swipeable tab pager with a tab
 * strip. It also acts as a hub through which its fragments exchange update, reset, reply-comment
 * and back-press events. Subclasses fill titles before calling initTabs, because the page count,
 * the offscreen limit and the tab strip visibility all come from titles.length, while the adapter
 * takes pages from fragments by the same index. The page-change callbacks are empty hooks for
 * subclasses.
 */
package com.uc108.mobile.gamecenter.profilemodule.widget.scrollvp;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.profilemodule.widget.CustomViewPager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class BaseTabFragmentActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Drives the page count; it is empty by default, so initTabs yields no pages until a subclass
     * assigns titles.
     */
    protected String[] titles = new String[]{};
    protected List<Fragment> fragments = new ArrayList<>();
    protected CustomViewPager pager;
    protected TabPageIndicator indicator;
    protected FragmentPagerAdapter adapter;
    private OnReplyCommentListener replyCommentListener;
    private OnBackPressedListener backPressedListener;

    /**
     * 更新内容监听列表
     */
    private List<OnUpdateListener> updateListeners = new ArrayList<>(0);

    /**
     * @param fragments      内容列表
     * @param pager          viewpager
     * @param indicator      indicator
     * @param selectedMiddle 设置默认进入中间那个，只对size==3有效
     */
    protected void initTabs(final List<Fragment> fragments,
                            final CustomViewPager pager, final TabPageIndicator indicator, final boolean selectedMiddle) {
        // Stored even when the views are missing, so the fragments stay available when the pager
        // setup is skipped.
        this.fragments = fragments;

        if (pager == null || indicator == null) {
            return;
        }

        this.pager = pager;
        this.indicator = indicator;

        adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());

        pager.setAdapter(adapter);
        // The limit equals the tab count, so every page stays attached once created instead of
        // being destroyed on swipe.
        pager.setOffscreenPageLimit(titles.length);

        indicator.setViewPager(pager);

        // With zero or one title the strip is hidden and this activity is never attached as page
        // listener, so the page-change hooks do not fire.
        if (titles.length <= 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            indicator.setOnPageChangeListener(this);

            // The middle tab (index 1) is chosen only when there are exactly three tabs.
            if (selectedMiddle && titles.length == 3) {
                indicator.setCurrentItem(1);
            }
        }
    }

    /**
     * @param listener
     * @category 设置内容监听
     */
    public void setUpdateListener(OnUpdateListener listener) {
        // Appends without checking for duplicates; this class offers no removal, so each
        // registered listener keeps receiving events.
        updateListeners.add(listener);
    }

    public void setReplyCommentListener(OnReplyCommentListener replyCommentListener){
        this.replyCommentListener = replyCommentListener;
    }

    public void onReplyCommentUpdate(){
        replyCommentListener.onReplyComment();
    }
    /**
     * @param newstate
     * @param oldstate
     * @param param1   其它保留字段 用于键入像数量、人数等这类参数
     * @param param2   其它保留字段 用于键入像数量、人数等这类参数
     * @category 通过参数 newstate , oldstate 回调通知监听器进行更新
     */
    public void onUpdateFragments(Object newstate, Object oldstate, Object param1, Object param2) {
        // Fans the event out to each listener in registration order; nothing happens if none are
        // registered.
        for (OnUpdateListener updateListener : updateListeners) {
            updateListener.onUpdate(newstate, oldstate, param1, param2);
        }
    }

    public void onResetFragments(int resultCode, Intent intent) {

        for (OnUpdateListener updateListener : updateListeners) {
            updateListener.onResetFragments(resultCode, intent);
        }
    }

    /**
     * @param listener
     * @category 设置返回监听
     */
    public void setBackPressedListener(OnBackPressedListener listener) {
        backPressedListener = listener;
    }

    public boolean onBackPressedListener() {
        return backPressedListener.onBack();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Hook for subclasses to wrap or replace a page; the default returns the fragment unchanged.
     */
    protected Fragment getPagerItem(int position, Fragment fragment) {
        return fragment;
    }

    /**
     * Reads the outer fragments and titles fields at call time, so fragments needs at least
     * titles.length entries.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for a position that has no fragment in the
            // FragmentManager yet, so later changes to fragments do not replace pages already
            // created.
            Fragment fragment = fragments.get(position);
            return getPagerItem(position, fragment);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions stay below getCount, so the modulo leaves the index equal to the position.
            return titles[position % titles.length];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    public interface OnBackPressedListener {
        /**
         * @return 返回是否执行 默认返回事件  如果返回true  为执行 默认返回事件
         */
        public boolean onBack();
    }

    /**
     * @category 定义一个监听器, 实现跨Fragment数据传递和 Fragment重新设置
     */
    public interface OnUpdateListener {
        /**
         * @param newstate
         * @param oldstate
         * @param param1   其它保留字段 用于键入像数量、人数等这类参数
         * @param param2   其它保留字段 用于键入像数量、人数等这类参数
         */
        public void onUpdate(Object newstate, Object oldstate, Object param1, Object param2);

        /**
         * @category 重新设置Fragment 需要重新加载内容
         */
        public void onResetFragments(int resultCode, Intent intent);
    }

    public void resetComment(){

    }

    public interface OnReplyCommentListener{
        public void onReplyComment();
    }
}
