/*
 * Shows a list of search results as swipeable pages of a three-column grid, with a page indicator
 * that is visible only when there is more than one page. setData splits the list into pages of
 * three, builds one RecyclerView and one SearchResultAdapter per page, and hands the RecyclerViews
 * to the pager adapter through the shared pagerItem list. RecyclerViews from the previous setData
 * are queued and reused before new ones are created. updateDownload maps a package name to its
 * page and refreshes only that page's adapter.
 */
package com.cymevo.m.hallhomemodule.ui.aggregation;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.ui.adapter.MygameCardPageAdapter;
import com.cymevo.m.hallhomemodule.ui.adapter.SearchResultAdapter;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.basecontent.widget.BannerLinePageIndicator;
import com.uc108.mobile.basecontent.widget.BannerViewPagerFixed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class SearchResultView extends RelativeLayout {
    private static final int CARD_COLUMN_SIZE = 3;
    private View myGameView;
    private BannerViewPagerFixed viewPager;
    private BannerLinePageIndicator indicator;
    private List<AppBean> mAppBeans = new ArrayList<>();
    private MygameCardPageAdapter mygameCardPageAdapter;
    private SparseArray<List<AppBean>> dataGroup = new SparseArray<>();
    private List<View> pagerItem = new ArrayList<>();
    private Queue<View> mCacheViews = new LinkedList<>();
    /**
     * One adapter per page, indexed from 0, while dataGroup keys pages from 1.
     */
    private SearchResultAdapter[] itemAdapters;
    private int page;
    private final int PAGESIZE = 3;
    private View convertView;
    private Context context;

    /**
     * Operate mode applied to every new page adapter.
     */
    private int deleteModeCurr = 1;

    public SearchResultView(Context context) {
        super(context);
        this.context = context;
        createView();
    }

    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        createView();
    }

    public SearchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        createView();
    }

    /**
     * Does nothing until setData has been given a non-empty list. A null package name refreshes
     * every page.
     */
    public void updateDownload(String packageName, boolean isMyGame) {
        int count = mAppBeans.size();
        if (count == 0) return;
        if (packageName == null) {
            for (SearchResultAdapter adapter : itemAdapters) {
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // 未找到时刷新第一页
        int index = 0;
        for (int i = 0; i < count; i++) {
            AppBean bean = mAppBeans.get(i);
            if (bean != null && TextUtils.equals(bean.gamePackageName, packageName)) {
                index = i;
                break;
            }
        }
        // Page index is position divided by page size. For example, position 4 with 3 per page
        // gives adapter 1, the second page.
        SearchResultAdapter adapter = itemAdapters[index / PAGESIZE];
        adapter.notifyDataSetChanged();
    }

    private void createView() {
        myGameView = LayoutInflater.from(context).inflate(R.layout.layout_gamesearch_result_view, this, true);
        viewPager = (BannerViewPagerFixed) findViewById(R.id.viewpager);
        indicator = (BannerLinePageIndicator) findViewById(R.id.indicator);

        indicator.setImgaeForGameCard();

        myGameView.setBackgroundResource(R.drawable.bg_searchview);
        // The cast means the pager's params come from a LinearLayout parent, and weight 1 lets the
        // pager take the space left beside the indicator.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        params.weight = 1f;
        mygameCardPageAdapter = new MygameCardPageAdapter(pagerItem);
        viewPager.setAdapter(mygameCardPageAdapter);
        viewPager.setLayoutParams(params);
        indicator.setViewPager(viewPager);
        updateIndicator();
    }

    /**
     * Order matters: initDatas must run first because it fills dataGroup and sizes itemAdapters,
     * which createViewPagerItem then fills.
     */
    public void setData(List<AppBean> data) {
        mAppBeans = data;
        initDatas(mAppBeans);
        createViewPagerItem();
        mygameCardPageAdapter.notifyDataSetChanged();

        viewPager.setRealCount(pagerItem.size());
        indicator.notifyDataSetChanged();
        showAndHideIndicator();
        viewPager.setCurrentItemForSearch(0);
    }

    private void showAndHideIndicator() {
        // INVISIBLE rather than GONE keeps the indicator's space, so the layout does not shift
        // between one and several pages.
        if (page > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Splits the list into chunks of PAGESIZE keyed 1..page. For example, 7 items give pages 1–3
     * holding 3, 3 and 1. The chunks are subList views backed by the given list, not copies.
     */
    private void initDatas(List<AppBean> mAppBeans) {
        dataGroup.clear();
        page = 0;
        for (int i = 0; i < mAppBeans.size(); i = (i + PAGESIZE)) {
            dataGroup.put(++page, mAppBeans.subList(i, Math.min(i + PAGESIZE, mAppBeans.size())));
        }
        itemAdapters = new SearchResultAdapter[page];
    }

    private void createViewPagerItem() {
        cleanAndCacheViews();
        for (int i = 1; i <= page; i++) {
            // Reuses a RecyclerView from the previous data set when one is queued. Each reused
            // view gets fresh padding, layout manager, params and adapter below.
            RecyclerView rvContent = (RecyclerView) mCacheViews.poll();
            if (rvContent == null) {
                rvContent = new RecyclerView(context);
            }
            int displayWidth = Utils.displayMetrics().widthPixels;
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            rvContent.setPadding(PxUtils.dip2px(13), PxUtils.dip2px(18), PxUtils.dip2px(13), PxUtils.dip2px(0));
            rvContent.setLayoutManager(new GridLayoutManager(context, CARD_COLUMN_SIZE));
            rvContent.setLayoutParams(params);
            rvContent.setItemAnimator(null);

            // The context must be an Activity, or this cast throws.
            SearchResultAdapter itemAdapter = new SearchResultAdapter((Activity) context);
            rvContent.setAdapter(itemAdapter);
            itemAdapter.setOperateMode(deleteModeCurr);
            itemAdapter.setDatas(dataGroup.get(i));
            pagerItem.add(rvContent);
            itemAdapters[i - 1] = itemAdapter;
        }
    }

    /**
     * Moves the current pages into the reuse queue and empties pagerItem, so createViewPagerItem
     * rebuilds the list the pager adapter reads. Views left unused after a shrink are dropped at
     * the next clear.
     */
    private void cleanAndCacheViews() {
        mCacheViews.clear();
        mCacheViews.addAll(pagerItem);
        pagerItem.clear();
    }

    private void updateIndicator() {
        indicator.requestLayout();
    }
}
