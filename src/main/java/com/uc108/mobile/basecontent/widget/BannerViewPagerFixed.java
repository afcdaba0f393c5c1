package com.uc108.mobile.basecontent.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager of a banner or a paged card. Its adapter may repeat the pages to loop, so the number of
 * real pages is kept here for the indicator.
 */
public class BannerViewPagerFixed extends ViewPagerFixed {

    private int realCount;

    public BannerViewPagerFixed(Context context) {
        super(context);
    }

    public BannerViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is the number of lines the indicator draws. It stays 0 until set, and then the
     * indicator shows nothing.
     */
    public void setRealCount(int realCount) {
        this.realCount = realCount;
    }

    public int getRealCount() {
        return realCount;
    }

    /**
     * Jumps straight to the item, without the scroll animation, e.g. back to the first page for a
     * new search result.
     */
    public void setCurrentItemForSearch(int item) {
        setCurrentItem(item, false);
    }
}
