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
import com.cymevo.m.hallhomemodule.ui.adapter.LocalGameSearchAapter;
import com.cymevo.m.hallhomemodule.ui.adapter.MygameCardPageAdapter;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.basecontent.widget.BannerLinePageIndicator;
import com.uc108.mobile.basecontent.widget.BannerViewPagerFixed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * The local games of the search page (the home page's local folder): pages of 6 games (2 rows
 * of 3), one RecyclerView per page, with the page views reused between setData calls.
 */
public class LocalGameSearchView extends RelativeLayout {
    private static final int CARD_COLUMN_SIZE = 3;
    /**
     * updateDownload maps a list index to its page with index / PAGESIZE.
     */
    private final int PAGESIZE = 6;
    private BannerViewPagerFixed viewPager;
    private BannerLinePageIndicator indicator;
    private List<AppBean> mAppBeans = new ArrayList<>();
    private MygameCardPageAdapter pageAdapter;
    /**
     * Keys start at 1: page n holds list items (n-1)*6 to n*6-1.
     */
    private SparseArray<List<AppBean>> dataGroup = new SparseArray<>();
    private List<View> pagerItem = new ArrayList<>();
    private Queue<View> mCacheViews = new LinkedList<>();
    private LocalGameSearchAapter[] itemAdapters = new LocalGameSearchAapter[0];
    private int page;
    private Context context;

    public LocalGameSearchView(Context context) {
        super(context);
        this.context = context;
        createView();
    }

    public LocalGameSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        createView();
    }

    public LocalGameSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        createView();
    }

    private void createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_gamesearch_result_view, this, true);
        viewPager = (BannerViewPagerFixed) findViewById(R.id.viewpager);
        indicator = (BannerLinePageIndicator) findViewById(R.id.indicator);
        indicator.setImgaeForGameCard();
        view.setBackgroundResource(R.drawable.bg_searchview);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        params.weight = 1f;
        viewPager.setLayoutParams(params);
        pageAdapter = new MygameCardPageAdapter(pagerItem);
        viewPager.setAdapter(pageAdapter);
        indicator.setViewPager(viewPager);
    }

    public void setData(List<AppBean> data) {
        mAppBeans = data == null ? new ArrayList<AppBean>() : data;
        dataGroup.clear();
        page = 0;
        for (int i = 0; i < mAppBeans.size(); i += PAGESIZE) {
            // For example, 14 games give pages 1 to 3 of 6, 6 and 2. The pages are subList views
            // of mAppBeans, so a structural change to that list afterwards invalidates them.
            dataGroup.put(++page, mAppBeans.subList(i, Math.min(i + PAGESIZE, mAppBeans.size())));
        }
        // There is one adapter per page, indexed from 0, with page 0 when there is no data.
        itemAdapters = new LocalGameSearchAapter[page];
        createViewPagerItem();
        pageAdapter.notifyDataSetChanged();
        viewPager.setRealCount(pagerItem.size());
        indicator.notifyDataSetChanged();
        // The indicator shows only with two or more pages. INVISIBLE keeps its space in the
        // layout.
        indicator.setVisibility(page > 1 ? View.VISIBLE : View.INVISIBLE);
    }

    private void createViewPagerItem() {
        // The old page views are queued for reuse, and any beyond the new page count are dropped.
        mCacheViews.clear();
        mCacheViews.addAll(pagerItem);
        pagerItem.clear();
        for (int i = 1; i <= page; i++) {
            // pagerItem only ever holds RecyclerViews made here, so the cast holds.
            RecyclerView rvContent = (RecyclerView) mCacheViews.poll();
            if (rvContent == null) {
                rvContent = new RecyclerView(context);
            }
            rvContent.setPadding(PxUtils.dip2px(13), PxUtils.dip2px(12), PxUtils.dip2px(13), 0);
            rvContent.setLayoutManager(new GridLayoutManager(context, CARD_COLUMN_SIZE));
            rvContent.setLayoutParams(new ViewPager.LayoutParams());
            rvContent.setItemAnimator(null);
            // The context must be an Activity, or this cast fails. The adapter gets its 0-based
            // page index.
            LocalGameSearchAapter itemAdapter = new LocalGameSearchAapter((Activity) context, i - 1);
            itemAdapter.setDatas(dataGroup.get(i));
            rvContent.setAdapter(itemAdapter);
            pagerItem.add(rvContent);
            itemAdapters[i - 1] = itemAdapter;
        }
    }

    public int getAppBeanSize() {
        return mAppBeans.size();
    }

    public void showFirstPage() {
        viewPager.setCurrentItemForSearch(0);
    }

    /**
     * Refreshes the game with this package; a package not shown here refreshes nothing.
     */
    public void updateDownload(String packageName, boolean isMyGame) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        for (int i = 0; i < mAppBeans.size(); i++) {
            AppBean bean = mAppBeans.get(i);
            if (bean != null && TextUtils.equals(bean.gamePackageName, packageName)) {
                // i / 6 is the 0-based page, e.g. index 7 is on page 1, the second. Only the first
                // game with the package is refreshed.
                itemAdapters[i / PAGESIZE].updateItem(packageName);
                return;
            }
        }
    }
}
