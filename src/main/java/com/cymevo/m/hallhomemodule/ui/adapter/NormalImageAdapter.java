/*
 * Feeds a looping banner ViewPager from a list of prebuilt views. With more than one view, the
 * page count is forty times the view count. instantiateItem maps each page position back onto a
 * view by modulo, and first detaches the view from any old parent, since destroyItem never removes
 * pages. notifyDataSetChanged and getItemPosition share mChildCount, so that a data reset forces
 * the pager to rebuild every page.
 */
package com.cymevo.m.hallhomemodule.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.cymevo.m.hallhomemodule.view.topvp.TopImagesSwitcher;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.hallhome.bean.Advertisement;
import com.uc108.mobile.basecontent.widget.ViewPagerFixed;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NormalImageAdapter extends PagerAdapter implements IconPagerAdapter {
    private final static int NOT_INSTANTIATEITEM_TIMES = -1;
    private Context context;
    private List<View> mListViews;
    private ViewPagerFixed viewPagerFixed;
    private int resId;
    List<Advertisement> banners = new ArrayList<Advertisement>();

    private TopImagesSwitcher.BannerClickListener bannerClickListener;

    /**
     * 首次进入实例化的次数
     */
    private int instantiateItemTimes = 0;

    private RelativeLayout.LayoutParams relativeLayoutParams;

    private ViewGroup.LayoutParams layoutParams;
    private int mChildCount = 0;

    public void setBanners(List<Advertisement> banners) {
        this.banners = banners;
    }

    public void setOnBannerChangeListener(TopImagesSwitcher.BannerClickListener listener) {
        this.bannerClickListener = listener;
    }

    public NormalImageAdapter(List<View> mListViews, int resId) {
        this.mListViews = mListViews;
        this.resId = resId;
    }

    public NormalImageAdapter(List<View> mListViews, ViewPagerFixed viewPagerFixed, Context context,
                              RelativeLayout.LayoutParams relativeLayoutParams, ViewGroup.LayoutParams layoutParams) {
        this.mListViews = mListViews;
        this.viewPagerFixed = viewPagerFixed;
        this.context = context;
        this.relativeLayoutParams = relativeLayoutParams;
        this.layoutParams = layoutParams;
    }

    @Override
    public int getCount() {
        if (CollectionUtils.isEmpty(mListViews)) {
            return 0;
        } else if (mListViews.size() == 1) {
            return mListViews.size();
        }
        // Repeats the views to allow long swiping; for example, 3 views give 120 pages. A single
        // view gets exactly one page and is not repeated.
        return mListViews.size() * 40;
    }

    @Override
    public void notifyDataSetChanged() {
        // Records the page count before notifying, so that the next that many getItemPosition
        // calls return POSITION_NONE.
        this.mChildCount = this.getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        int mci = this.mChildCount;
        // While the counter is positive, every page is reported as removed, which makes the pager
        // destroy and re-create it. For example, after a reset to 3 views, the next 120 calls
        // return POSITION_NONE.
        if (mci > 0) {
            this.mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are left attached. When a view is needed at another position, instantiateItem moves it
     * from its old parent.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Many positions share one view; for example, with 3 views, positions 4 and 7 both map to
        // index 1.
        int index = position % mListViews.size();
        //取模结果为负时修正到有效范围
        if (index < 0) {
            index += mListViews.size();
        }
        View view = mListViews.get(index);

        // A view can have only one parent, so it is removed from wherever it still sits before it
        // is added here.
        ViewParent parent = view.getParent();
        if (parent != null) {
            ViewGroup vp = (ViewGroup) parent;
            vp.removeView(view);
        }
        container.addView(view);

        // Compares the view index with the pager's absolute current item. It is skipped when
        // viewPagerFixed is not set, as with the two-argument constructor.
        if (viewPagerFixed != null && index == viewPagerFixed.getCurrentItem()) {
            LogUtil.d("ViewPagerFixedsetCurrentItem positionBefore=" + position);
            container.invalidate();
        }

        return view;
    }

    @Override
    public int getIconResId(int index) {
        // A non-zero resId gives every indicator the same icon. The five-argument constructor
        // leaves resId at 0, so the index itself is returned.
        return (resId != 0 ? resId : index);
    }

    /**
     * 数据重置
     */
    public void resetData(List<View> listViews) {
        // Swaps the list before notifying, so getCount and the POSITION_NONE pass both use the new
        // views.
        instantiateItemTimes = 0;
        mListViews = listViews;
        notifyDataSetChanged();
    }

}
