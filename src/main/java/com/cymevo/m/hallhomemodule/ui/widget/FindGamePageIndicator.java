/*
 * Shows a horizontally scrolling row of tabs, one per FoundModule entry, and keeps the highlighted
 * tab in step with a ViewPager. Only TYPE_TAG entries own a pager page, so tab and page positions
 * are translated by counting TAG entries: onTagClick counts forward from a tab to a page, and
 * onPageSelected walks the list until it reaches the page. setTagList stores the list and picks a
 * start index, notifyDataSetChanged rebuilds the tabs from it, and setCurrentItem recolors, marks
 * and scrolls to the chosen tab. Page events arrive only after setViewPager registers this view as
 * the pager's listener, and they are then forwarded to mListener.
 */
package com.cymevo.m.hallhomemodule.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevo.m.ctthread.TaskBase;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.R;

import java.util.List;

public class FindGamePageIndicator extends HorizontalScrollView implements
        PageIndicator {
    private static final String TAG = "FindGamePageIndicator";

    /**
     * Pending scroll runnable. It is kept so a detach can cancel it and a later attach can post it
     * again, and it is cleared once it has run.
     */
    private TaskBase mTabSelector;
    /**
     * Entries backing the tabs in order, one tab per entry. The tab at position i is built from
     * entry i, which renderDatas and the click handler rely on.
     */
    private List<FoundModule> mTcyTagList;

    /**
     * Routes a tab click by the entry's businessType: TAG entries move the pager, FUNCTION entries
     * pass menuCode to the hall API, and H5 entries open a web page. Any other type does nothing.
     */
    private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = ((TabView) view).getIndex();
            // Drops the click when no list is set or the index is negative or above the list size.
            if (CollectionUtils.isEmpty(mTcyTagList) || index < 0
                    || index > mTcyTagList.size()) {
                return;
            }

            FoundModule foundModule = mTcyTagList.get(index);
            int businessType = foundModule.businessType;
            if (businessType == FoundModule.TYPE_TAG) {
                onTagClick(index);
            }
            //跳转功能入口
            else if (businessType == FoundModule.TYPE_FUNCTION) {
                String menuCode = foundModule.menuCode;

                // Casts mContext to Activity, so this path needs the indicator to be created with
                // an Activity context.
                ApiManager.getHallApi().dealWithFunctionCode((Activity) mContext, menuCode);
            }
            //跳转H5页面
            else if (businessType == FoundModule.TYPE_H5) {
                //是否为红包兑换
                if (foundModule.menuCode.equals("Hwdlb")) {
                    // This branch also needs an Activity context. Other H5 entries pass the plain
                    // Context along with menuCode.
                    ApiManager.getHallApi().showGiftWebActivity((Activity) mContext, foundModule.h5Url,
                            foundModule.menuName, null);
                } else {
                    ApiManager.getHallApi().showEventWebActivity(mContext, foundModule.h5Url, foundModule.menuName, foundModule.menuCode);
                }
            }
        }
    };

    /**
     * Converts a tab position to a pager page by counting TAG entries before it. With [TAG,
     * FUNCTION, TAG, H5, TAG], clicking tab 4 counts tabs 0 and 2, so page 2 is shown.
     */
    private void onTagClick(int index) {
        int vpiIndex = 0;

        // Only tag entries have a page in the ViewPager
        for (int i = 0; i < index; i++) {
            if (mTcyTagList.get(i).businessType == FoundModule.TYPE_TAG) {
                vpiIndex++;
            }
        }

        // Jumps without animation. When the page changes, the pager's onPageSelected maps it back
        // to this tab and highlights it.
        mViewPager.setCurrentItem(vpiIndex, false);
        LogUtil.d(TAG + " setViewPagerIndex index->" + vpiIndex);
    }

    private final LinearLayout mTabLayout;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;

    private int mMaxTabWidth;
    private int mSelectedTabIndex;

    private Context mContext;

    public FindGamePageIndicator(Context context) {
        this(context, null);
    }

    public FindGamePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setHorizontalScrollBarEnabled(false);

        mTabLayout = new LinearLayout(context, null, R.attr.vpiTabPageIndicatorStyle);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // A fixed width lets the tab row stretch to fill the strip; otherwise the row keeps its
        // own width.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        // Each tab is forced to a quarter of the offered width, so four tabs fit on screen and the
        // rest scroll. A 1080 px strip gives 270 px tabs.
        mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 4;
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // After a size change the scroll position may no longer show the selected tab, so the tab
        // is selected again to scroll to it.
        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentItem(mSelectedTabIndex);
        }
    }

    /**
     * Scrolls so the given tab's left edge sits at the start of the strip. Any earlier pending
     * scroll is cancelled first, and the work is posted so it runs after layout has given the tab
     * its position.
     */
    private void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new TaskBase() {
            @Override
            public void run() {
                final int scrollPos = tabView.getLeft();
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelector != null) {
            // Re-post the selector we saved
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending scroll so it does not run while detached. mTabSelector stays set so
        // onAttachedToWindow can post it again.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    /**
     * Builds the tab for list entry index. If reading the entry throws, the tab keeps an empty
     * title.
     */
    private void addTab(int index) {
        LogUtil.d(TAG + " addTab index->" + index);
        final TabView tabView = new TabView(getContext());
        tabView.mIndex = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);
        String title = "";
        try {

            title = mTcyTagList.get(index).menuName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        tabView.textView.setText(title);


        // Weight 1 with zero width shares space evenly when the row fills the viewport, but
        // TabView.onMeasure then forces the width to mMaxTabWidth.
        mTabLayout.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * The currently highlighted tab and the one before it, each -1 when there is none.
     * setCurrentItem uses the pair to reset the old tab's color.
     */
    private int curChoosedIndex = -1;
    private int lastChoosedIndex = -1;

    /**
     * Maps a pager page back to its tab. viewPagerIndex starts at -1 and rises at each TAG entry
     * until it equals position: with [TAG, FUNCTION, TAG] and page 1, the loop stops at tab 2. If
     * no tab matches, tabIndex ends at the list size, which setCurrentItem ignores.
     */
    @Override
    public void onPageSelected(int position) {
        int tabIndex = 0;
        int viewPagerIndex = -1;
        // Find the tab whose tag entry corresponds to the selected page
        for (tabIndex = 0; tabIndex < mTcyTagList.size(); tabIndex++) {
            FoundModule foundModule = mTcyTagList.get(tabIndex);
            if (foundModule != null && foundModule.businessType == FoundModule.TYPE_TAG) {
                viewPagerIndex++;
            }
            if (viewPagerIndex == position) {
                break;
            }
        }

        LogUtil.d("FindGamePageIndicatoronPageSelected i= " + tabIndex + " cur = " + curChoosedIndex);
        // Skipped when the tab is already highlighted, as after a tab click, so the tab is not
        // recolored and scrolled a second time.
        if (tabIndex != curChoosedIndex) {
            setCurrentItem(tabIndex);
        }

        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // This removes every listener on the old pager, not only this indicator.
            mViewPager.clearOnPageChangeListeners();
        }

        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // With no list yet, the existing tabs are left as they are. setTagList calls this again
        // once data arrives.
        if (CollectionUtils.isEmpty(mTcyTagList)) {
            return;
        }
        mTabLayout.removeAllViews();
        int count = mTcyTagList.size();
        for (int i = 0; i < count; i++) {
            addTab(i);
        }
        // Pulls a stale selection back into range. An index equal to count passes this check and
        // is then ignored by setCurrentItem.
        if (mSelectedTabIndex > count) {
            mSelectedTabIndex = count - 1;
        }
        setCurrentItem(mSelectedTabIndex);
        LogUtil.d("FindGamePageIndicator mSelectedTabIndex = " + mSelectedTabIndex);
        requestLayout();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /**
     * Highlights tab item. Indexes not below the tab count are ignored. The previous tab gets the
     * normal color and the new one the highlight color, both chosen by the global white-style
     * flag, and the selected tab is marked and scrolled into view. With item -1, no tab is colored
     * or selected.
     */
    @Override
    public void setCurrentItem(int item) {
        if (mTabLayout == null) {
            return;
        }

        final int tabCount = mTabLayout.getChildCount();
        if (tabCount == 0 || !(tabCount > item)) {
            return;
        }
        LogUtil.d(TAG + " setIndicatorIndex index->" + item + " tab = " + tabCount);
        LogUtil.d("FindGamePageIndicator setCurrentItem item -> " + item);
        mSelectedTabIndex = item;
        lastChoosedIndex = curChoosedIndex;
        curChoosedIndex = item;
        // The bound check guards against a previous index left over from a longer tab list.
        if (lastChoosedIndex != -1 && lastChoosedIndex < tabCount) {
            if (CtGlobalDataCenter.isWhiteStyle) {
                ((TabView) mTabLayout.getChildAt(lastChoosedIndex)).textView.setTextColor(Color.parseColor("#000000"));
            } else {
                ((TabView) mTabLayout.getChildAt(lastChoosedIndex)).textView.setTextColor(Color.parseColor("#c8c8c8"));
            }
        }
        if (curChoosedIndex != -1) {
            if (CtGlobalDataCenter.isWhiteStyle) {
                ((TabView) mTabLayout.getChildAt(curChoosedIndex)).textView.setTextColor(Color.parseColor("#3DC48A"));
            } else {
                ((TabView) mTabLayout.getChildAt(curChoosedIndex)).textView.setTextColor(getResources().getColor(com.cymevo.m.hallhomemodule.R.color.color_white));
            }
        }

        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = (i == item);

            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(item);
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Updates the titles of existing tabs in place: for each incoming entry, every stored entry
     * with the same id takes the incoming name, and its tab text is set. Names longer than five
     * characters become their first four characters plus "...", so a seven-character name turns
     * into four characters followed by three dots. The incoming object itself is changed.
     */
    public void renderDatas(List<FoundModule> list) {
        for (FoundModule foundModule : list) {
            if (foundModule == null) {
                continue;
            }

            for (int i = 0; i < mTcyTagList.size(); i++) {
                FoundModule currentModule = mTcyTagList.get(i);
                if (currentModule == null) {
                    continue;
                }
                //修改title文字长度
                if (foundModule.menuName != null && foundModule.menuName.length() > 5) {
                    foundModule.menuName = foundModule.menuName.substring(0, 4) + "...";
                }

                //FOUND_TAG 刷新数据
                if (foundModule.id == currentModule.id && foundModule.menuName != currentModule.menuName) {
                    currentModule.menuName = foundModule.menuName;
                    // A failure to reach the tab view is ignored, and the stored name stays
                    // updated.
                    try {
                        ((TabView) mTabLayout.getChildAt(i)).textView.setText(currentModule.menuName);
                    } catch (Exception e) {

                    }
                }
            }
        }

    }


    /**
     * Stores a new list and rebuilds the tabs; an empty or null list is ignored and the old one
     * kept. A positive hasPreviousTag keeps the last highlighted index. If none was chosen, that
     * index is -1 and no tab ends up highlighted.
     */
    public void setTagList(List<FoundModule> tagList, int hasPreviousTag) {
        if (CollectionUtils.isEmpty(tagList)) {
            return;
        }
        mTcyTagList = tagList;
        mSelectedTabIndex = 0;
        if (hasPreviousTag > 0) {
            mSelectedTabIndex = curChoosedIndex;
        }
        notifyDataSetChanged();
    }

    /**
     * Stores a new list and selects the first entry whose id equals foundID and whose tagId equals
     * tagID, or tab 0 when none matches.
     */
    public void setTagList(List<FoundModule> tagList, int tagID, int foundID) {
        if (CollectionUtils.isEmpty(tagList)) {
            return;
        }

        mTcyTagList = tagList;

        mSelectedTabIndex = 0;

        for (int i = 0; i < mTcyTagList.size(); i++) {
            FoundModule foundModule = mTcyTagList.get(i);
            if (foundModule.id == foundID && foundModule.tagId == tagID) {
                mSelectedTabIndex = i;
                break;
            }
        }

        notifyDataSetChanged();
    }

    private int mLayoutRes;

    /**
     * One tab: inflates a tab layout, using mLayoutRes when it is non-zero, and keeps its title
     * TextView. mIndex is the tab's position in mTcyTagList, set by addTab.
     */
    private class TabView extends LinearLayout {
        private TextView textView;

        private int mIndex;

        public TabView(Context context) {
            super(context);

            if (mLayoutRes != 0) {
                LayoutInflater.from(context).inflate(mLayoutRes, this);
            } else {
                LayoutInflater.from(context).inflate(com.cymevo.m.hallhomemodule.R.layout.layout_game_select_tab_title, this);
            }

            textView = (TextView) findViewById(com.cymevo.m.hallhomemodule.R.id.tv_rule_title);
        }

        /**
         * Measures twice. The first pass sizes the children, and the second forces the width to
         * exactly mMaxTabWidth, so every tab is the same width whatever its text or layout weight.
         */
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Re-measure with the fixed tab width.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxTabWidth,
                    MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public int getIndex() {
            return mIndex;
        }
    }

}
