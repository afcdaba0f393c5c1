/*
 * Shows a carousel of advertisement images at the top of the home page. initView sizes the
 * TopImagesSwitcher to the full screen width and a ratio height, and it initializes the switcher
 * with the host Activity. setData takes the first advertisement of each group, hides the switcher
 * when none remain and doubles a two-image list before drawing the images and starting playback.
 */
package com.cymevo.m.hallhomemodule.homepageview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.view.topvp.TopImagesSwitcher;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.hallhome.bean.Advertisement;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.basecontent.widget.BannerLinePageIndicator;
import com.uc108.mobile.basecontent.widget.BannerViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class SwitcherCard extends BaseCard {
    private TopImagesSwitcher topImageSwitcher;   // topImageSwitcher(轮播)
    private HomePageCardItem mHomePageCardItem;
    private int screenWidth;
    private int headerHeight;  //顶部轮播图高度
    private int headerWidth;   //顶部轮播图宽度
    private final int onePictureCardHeight = 165;  //单图高度
    private final int onePictureCardWidth = 351;  //单图宽度,固定的比例
    private final int paddingWidth = 24; // 左右的padding
    private int width;

    public SwitcherCard(Context context) {
        super(context);
        initView(context);
    }

    public SwitcherCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SwitcherCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        width = Utils.displayMetrics().widthPixels - PxUtils.dip2px(paddingWidth);
        // The height comes from the padded width, but headerWidth is the full screen width; on a
        // 1080 px screen with 72 px of padding the switcher is 1080 x 473.
        headerHeight = width * onePictureCardHeight / onePictureCardWidth;
        headerWidth = Utils.displayMetrics().widthPixels;
        LayoutInflater.from(context).inflate(R.layout.layout_homepage_switchcard, this, true);
        topImageSwitcher = (TopImagesSwitcher) findViewById(R.id.widget_image_switcher);
        RelativeLayout.LayoutParams topl = new RelativeLayout.LayoutParams(headerWidth, headerHeight);
        topImageSwitcher.setLayoutParams(topl);

        BannerViewPagerFixed viewPager = (BannerViewPagerFixed) topImageSwitcher.findViewById(R.id.topis_pager);
        BannerLinePageIndicator indicator = (BannerLinePageIndicator) topImageSwitcher.findViewById(R.id.topis_indicator);
        // The context is cast to Activity, so this card can only be built with an Activity
        // context.
        topImageSwitcher.initialize((Activity) context, viewPager, indicator, headerWidth, headerHeight, 0);
    }

    /**
     * 更新数据
     */
    public void setData(HomePageCardItem homePageCardItem) {
        // 数据相等时,不进行刷新
        if (homePageCardItem == this.mHomePageCardItem) {
            return;
        }
        this.mHomePageCardItem = homePageCardItem;
        // Uses the same ratio height as headerHeight.
        refreshMyGameViewHeight(width * onePictureCardHeight / onePictureCardWidth);
        resetTopImageSwitcher(dealAdvertisement(this.mHomePageCardItem.advertList));
    }

    private void resetTopImageSwitcher(List<Advertisement> advertisementList) {
        List<Advertisement> addAdvertisementList = new ArrayList<>();
        boolean isOnlyTwo = false;  // 只有两个图
        // With no advertisements the switcher gets zero height, but an empty list is still passed
        // on to be drawn and played.
        if (CollectionUtils.isEmpty(advertisementList)) {
            RelativeLayout.LayoutParams topl = new RelativeLayout.LayoutParams(headerWidth, 0);
            topImageSwitcher.setLayoutParams(topl);
        } else {
            RelativeLayout.LayoutParams topl = new RelativeLayout.LayoutParams(headerWidth, headerHeight);
            topImageSwitcher.setLayoutParams(topl);

            addAdvertisementList.addAll(advertisementList);
            // Exactly two images are added twice, so [A, B] becomes [A, B, A, B], and isOnlyTwo
            // tells the switcher that the list was doubled.
            if (advertisementList.size() == 2) {
                isOnlyTwo = true;
                addAdvertisementList.addAll(advertisementList);
            } else {
                isOnlyTwo = false;
            }
        }

        topImageSwitcher.drawTopViews(addAdvertisementList, isOnlyTwo, true);
        topImageSwitcher.bannerStartPlay();

    }

    /**
     * 处理数据，取到最初的广告数据
     */
    private List<Advertisement> dealAdvertisement(HomePageCardItem.HomePageAdvertisement advertisements) {
        // Keeps the group order, and each group contributes at most one advertisement.
        List<Advertisement> advertList = new ArrayList<>();
        for (HomePageCardItem.HomePageItemAdvertisement advertisement : advertisements.advertList) {
            // Only the first ad of each group is used; a group without ads is skipped.
            if (!CollectionUtils.isEmpty(advertisement.advertList)) {
                advertList.add(advertisement.advertList.get(0));
            }
        }
        return advertList;
    }


}
