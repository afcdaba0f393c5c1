/*
 * Places the tab pager under a header inside a vertical scroll view. After the tabs are set up, a
 * delayed task does three things in order: it sizes the pager to the height left under the tab
 * strip, toolbar and status bar, records the header height, and then subscribes to scroll events.
 * isAlignBottom then compares the latest scroll offset with that header height.
 */
package com.uc108.mobile.gamecenter.profilemodule.widget.scrollvp;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.basecontent.R;
import com.uc108.mobile.gamecenter.profilemodule.widget.CustomViewPager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

public class BaseScrolltabFragmentActivity extends BaseTabFragmentActivity implements ScrollViewListener {

    protected ObservableScrollView obScrollView;
    protected View headerView;
    protected int screenHeight;
    protected int headerViewHeight;
    protected int scrolledY;

    protected void initTabs(final List<Fragment> fragments,
                            final CustomViewPager pager, final TabPageIndicator indicator,
                            final ObservableScrollView obScrollView, final View headerView, boolean selectedPosition) {
        // Must run first, because estimateViews returns early unless this call has stored both
        // pager and indicator.
        super.initTabs(fragments, pager, indicator, selectedPosition);

        estimateViews(obScrollView, headerView);

        if (obScrollView != null) {
            // The 400 ms delay falls after the 200 ms measuring task, so the view starts at the
            // top once the pager has its new height.
            obScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    obScrollView.scrollTo(0, 0);
                }
            }, 400);
        }
    }

    public void estimateViews() {
        estimateViews(obScrollView, headerView);
    }

    private void estimateViews(final ObservableScrollView obScrollView, final View headerView) {
        // Nothing is stored when any view is null, so the no-arg estimateViews does nothing until
        // valid views have been passed once.
        if (pager == null || indicator == null || headerView == null || obScrollView == null) {
            return;
        }

        this.headerView = headerView;
        this.obScrollView = obScrollView;

        screenHeight = Utils.displayMetrics().heightPixels;
        indicator.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs 200 ms later so layout has measured the content view, indicator and
                // header; heights read earlier may be 0.
                int screenHeight = getWindow().findViewById(android.R.id.content).getMeasuredHeight();
                int indicatorHeight = indicator.getHeight();
                //手机上部状态栏高度
                int stutusHeight = 0;
                if (Build.VERSION.SDK_INT >= 19) {
                    stutusHeight = Utils.getStatusBarHeight();
                }
                // Pager height is the content height minus the tab strip, the toolbar dimension
                // and the status bar. For example, 1800 - 120 - 150 - 60 = 1470 px, so one page
                // fills the space under the tabs.
                pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight - indicatorHeight - mContext.getResources().getDimensionPixelOffset(R.dimen.toolbar_height) - stutusHeight));

                headerViewHeight = headerView.getHeight();
                obScrollView.setScrollViewListener(BaseScrolltabFragmentActivity.this);
            }
        }, 200);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
    }


    @Override
    public void onScrollChanged(ObservableScrollView scrollView,
                                int x, int y, int oldx, int oldy) {
        scrolledY = y;
    }

    @Override
    public void adjustScroll(int scrollHeight) {
    }

    public boolean isAlignBottom() {
        // True once the header has scrolled out, e.g. with a 500 px header and y = 500. Before the
        // header is measured and the listener registered, both values are 0, so it returns true.
        return scrolledY >= headerViewHeight;
    }

}
