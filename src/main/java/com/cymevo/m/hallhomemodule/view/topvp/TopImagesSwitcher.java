package com.cymevo.m.hallhomemodule.view.topvp;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cymevo.m.hallhomemodule.advertisement.AdvertiseManager;
import com.cymevo.m.hallhomemodule.ui.adapter.NormalImageAdapter;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hallhome.bean.Advertisement;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basecontent.widget.BannerLinePageIndicator;
import com.uc108.mobile.basecontent.widget.BannerViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of advertisement images that turns to the next image every PLAY_INTERVAL ms and opens an
 * image's link or function code when tapped.
 */
public class TopImagesSwitcher extends RelativeLayout {
    private static final int PLAY_INTERVAL = 4000;

    private Activity activity;
    private BannerViewPagerFixed viewPager;
    private BannerLinePageIndicator indicator;
    private int bannerWidth;
    private int bannerHeight;
    private NormalImageAdapter adapter;
    private List<Advertisement> advertisements = new ArrayList<>();
    /**
     * Bound to the main looper, so the autoplay task touches the views on the UI thread.
     */
    private Handler playHandler = new Handler(Looper.getMainLooper());
    private boolean isPlaying;
    private BannerClickListener bannerClickListener = new BannerClickListener() {
        @Override
        public void onBannerClick(Advertisement advertisement) {
            EventUtil.onEvent("homepage_banner_click", String.valueOf(advertisement.id));
            // A URL wins over the function code.
            if (!TextUtils.isEmpty(advertisement.url)) {
                ApiManager.getHallApi().showEventWebActivity(activity, advertisement.url, advertisement.title);
            } else {
                AdvertiseManager.getInstance().dealFunctionAdvertisement(activity, advertisement);
            }
        }
    };

    private final Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops without reposting. Only a later bannerStartPlay() starts the loop again.
            if (!isPlaying || adapter == null || adapter.getCount() <= 1) {
                return;
            }
            // Always moves forward. Turning past the last image depends on the adapter's repeated
            // pages.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            // Reposts itself, so exactly one turn is pending while playing.
            playHandler.postDelayed(this, PLAY_INTERVAL);
        }
    };

    public TopImagesSwitcher(Context context) {
        super(context);
    }

    public TopImagesSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopImagesSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param startPage the page shown before the first turn
     */
    public void initialize(Activity activity, BannerViewPagerFixed viewPager, BannerLinePageIndicator indicator,
                           int bannerWidth, int bannerHeight, int startPage) {
        this.activity = activity;
        this.viewPager = viewPager;
        this.indicator = indicator;
        this.bannerWidth = bannerWidth;
        this.bannerHeight = bannerHeight;
        // The adapter starts empty. initialize() must run before drawTopViews(), which uses the
        // adapter, pager and indicator.
        adapter = new NormalImageAdapter(new ArrayList<View>(), viewPager, activity,
                new RelativeLayout.LayoutParams(bannerWidth, bannerHeight),
                new ViewGroup.LayoutParams(bannerWidth, bannerHeight));
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        viewPager.setCurrentItem(startPage, false);
    }

    /**
     * @param isOnlyTwo two images doubled to four by the caller, shown as two pages
     * @param clickable whether a tap on an image opens it
     */
    public void drawTopViews(List<Advertisement> advertisementList, boolean isOnlyTwo, boolean clickable) {
        // A null list is treated as empty.
        advertisements = advertisementList == null ? new ArrayList<Advertisement>() : advertisementList;
        List<View> views = new ArrayList<>();
        for (final Advertisement advertisement : advertisements) {
            CtSimpleDraweView imageView = new CtSimpleDraweView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(bannerWidth, bannerHeight));
            // An image without a URL still takes a page and stays blank.
            if (!TextUtils.isEmpty(advertisement.imgUrl)) {
                HallImageLoader.getInstance().loadImage(imageView, Uri.parse(advertisement.imgUrl), true, null);
            }
            // When not clickable, no listener is set, so a tap does nothing.
            if (clickable) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bannerClickListener.onBannerClick(advertisement);
                    }
                });
            }
            views.add(imageView);
        }
        adapter.setBanners(advertisements);
        adapter.resetData(views);
        // For example, two images doubled to four views give a real count of 2, so the indicator
        // shows two pages.
        int realCount = isOnlyTwo ? views.size() / 2 : views.size();
        viewPager.setRealCount(realCount);
        indicator.notifyDataSetChanged();
        // The indicator is hidden for zero or one page.
        indicator.setVisibility(realCount > 1 ? View.VISIBLE : View.GONE);
        // Starts in the middle of the repeated pages, so the banner can be swiped both ways.
        if (views.size() > 1) {
            // For example, with 1000 pages and 3 views: 500 - 500 % 3 = 498, a multiple of 3, so
            // the first image is shown.
            viewPager.setCurrentItem(adapter.getCount() / 2 - (adapter.getCount() / 2) % views.size(), false);
        }
    }

    public void bannerStartPlay() {
        // Removed first, so repeated calls never run two loops that would turn the banner twice as
        // fast.
        playHandler.removeCallbacks(playRunnable);
        isPlaying = true;
        playHandler.postDelayed(playRunnable, PLAY_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops autoplay for good. Reattaching does not restart it; bannerStartPlay()
        // must be called again.
        isPlaying = false;
        playHandler.removeCallbacks(playRunnable);
    }

    public interface BannerClickListener {
        void onBannerClick(Advertisement advertisement);
    }
}
