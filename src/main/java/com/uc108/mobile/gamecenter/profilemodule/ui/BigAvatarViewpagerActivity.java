/*
 * Shows portraits in a square, full-width pager, starting at the page given by the caller. A tap
 * on an image returns the pager's current index as the result and closes the screen. The list, the
 * start position (as a numeric string), a status flag and a gender arrive as intent extras. Images
 * are prefetched first, then the list is padded at both ends for looping. initUI must run before
 * initViewPagerSize and showAvatars, because it creates the pager and adapter they use.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.profile.bean.PortraitInfo;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.ViewPagerAdapter;
import com.uc108.mobile.gamecenter.profilemodule.widget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class BigAvatarViewpagerActivity extends Activity {
    /**
     * Number of pages kept alive on each side of the current one.
     */
    private static final int VIEWPAGER_INIT_LIMIT = 4;
    public static final int REQUESTCODE_SHOW_BIG_AVATAR = 1108;
    private List<PortraitInfo> mPortraitInfoList;
    private final String mytag = BigAvatarViewpagerActivity.class.getSimpleName();
    private int mCurrentItem = 0;
    private ViewPager mViewPagerAvatar;
    private CirclePageIndicator mIndicatorBig;
    private ViewPagerAdapter adapter;
    private boolean mNeedShowPortraitStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_bigavatars);
        this.mPortraitInfoList = (List) getIntent().getSerializableExtra("avatarStrs");
        // The position arrives as a string; a missing or non-numeric value makes Integer.valueOf
        // throw.
        this.mCurrentItem = Integer.valueOf(getIntent().getStringExtra("position")).intValue();
        this.mNeedShowPortraitStatus = getIntent().getBooleanExtra("needShowPortraitStatus", false);
        initData(this.mPortraitInfoList);
        initUI();
        initViewPagerSize();
        showAvatars(this.mPortraitInfoList);
    }

    private void initData(List<PortraitInfo> vals) {
        if (CollectionUtils.isEmpty(vals)) {
            // An empty list gets one blank PortraitInfo, so the pager still has one page; this
            // changes the same list held in mPortraitInfoList, which showAvatars then uses.
            vals.add(new PortraitInfo());
        }
        LogUtil.d(this.mytag + " avatarStr = " + vals);
        for (PortraitInfo val : vals) {
            HallFrescoImageLoader.prefetchImage(val.getPortraitUrl());
        }
    }

    private void showAvatars(List<PortraitInfo> imgs) {
        if (CollectionUtils.isEmpty(imgs)) {
            return;
        }
        LogUtil.d(this.mytag + " imgs.size = " + imgs.size());
        // Pad both ends with the opposite end's image so the pager can loop
        List<PortraitInfo> finalImgs = new ArrayList<>();
        // For [A, B, C] this builds [C, A, B, C, A], while a single image gets no padding. The
        // start position from the intent is applied to this padded list unchanged.
        if (imgs.size() > 1) {
            finalImgs.add(imgs.get(imgs.size() - 1));
        }
        for (PortraitInfo img : imgs) {
            finalImgs.add(img);
        }
        if (imgs.size() > 1) {
            finalImgs.add(imgs.get(0));
        }
        if (CollectionUtils.isNotEmpty(finalImgs)) {
            showBigAvatars(finalImgs);
        }
    }

    private void showBigAvatars(List<PortraitInfo> imgs) {
        this.adapter.setImageViews(imgs, this.mNeedShowPortraitStatus);
        this.adapter.setClickListener(new ViewPagerAdapter.MyOnClickListener() {
            @Override
            public void onClick() {
                // The index returned is a position in the padded list, not in the caller's
                // original list.
                BigAvatarViewpagerActivity.this.mCurrentItem = BigAvatarViewpagerActivity.this.mViewPagerAvatar.getCurrentItem();
                BigAvatarViewpagerActivity.this.putResult(BigAvatarViewpagerActivity.this.mCurrentItem);
                BigAvatarViewpagerActivity.this.finish();
            }
        });
        this.adapter.notifyDataSetChanged();
        this.mIndicatorBig.setViewPager(this.mViewPagerAvatar);
        this.mIndicatorBig.setIsLoop(true);
        // Passing false jumps to the start page without a scroll animation.
        this.mViewPagerAvatar.setCurrentItem(this.mCurrentItem, false);
    }

    private void initViewPagerSize() {
        // Width and height both take the screen width, so the pager is square.
        int screenWidth = Utils.displayMetrics().widthPixels;
        ViewGroup.LayoutParams layoutParams = this.mViewPagerAvatar.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth;
        this.mViewPagerAvatar.setLayoutParams(layoutParams);
    }

    private void initUI() {
        this.mViewPagerAvatar = (ViewPager) findViewById(R.id.viewpager_avatar);
        this.mViewPagerAvatar.setOffscreenPageLimit(VIEWPAGER_INIT_LIMIT);
        this.mIndicatorBig = (CirclePageIndicator) findViewById(R.id.circle_page_indicator_big);
        this.adapter = new ViewPagerAdapter(this, getIntent().getIntExtra("gender", -1));
        this.mViewPagerAvatar.setAdapter(this.adapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.mCurrentItem = this.mViewPagerAvatar.getCurrentItem();
    }

    private void putResult(int position) {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        LogUtil.d(this.mytag + "::putResult()->mCurrentItem = " + position);
        // -1 is the value of Activity.RESULT_OK.
        setResult(-1, intent);
    }
}
