/*
 * Pages a list of portrait records in a JazzyViewPager, building a fresh view for every page with
 * the portrait, a review-status badge and a tap target. Each page first loads the portrait into a
 * second image view named empty. When that load reports its final size, the avatar view is sized
 * and the choice is cached per URL in a static map. The avatar itself is loaded 200 ms later.
 * setImgs swaps the list, and because getItemPosition returns POSITION_NONE, every page is rebuilt
 * after each change.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.listener.CtControllerListener;
import com.uc108.ctimageloader.model.CtImageSize;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.profile.bean.PortraitInfo;
import com.uc108.mobile.basecontent.utils.DefaultPortraitUtils;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.widget.jazzyviewpager.JazzyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("ALL")
public class MyPagerAdapter extends PagerAdapter {
    /**
     * Source of every page; pages index it with position % getCount(), so with 3 items position 4
     * reads index 1.
     */
    private List<PortraitInfo> imgs = new ArrayList<>();
    private JazzyViewPager mJazzy;
    private ViewPagerAdapter.MyOnClickListener onClickListener;
    /**
     * When false the review badge is hidden on every page whatever the status code.
     */
    private boolean mNeedShowPortaitStatus = false;
    private int gender;
    private Activity activity;
    private static final String TYPE_SMALL = "s";
    private static final String TYPE_BIG = "b";
    /**
     * Static, so one map is shared by all instances and outlives them; it maps a portrait URL to
     * TYPE_SMALL or TYPE_BIG, and entries are only ever added in the shown code.
     */
    private static HashMap<String, String> urlSizeMap = new HashMap<>();

    public MyPagerAdapter(Activity activity, JazzyViewPager mJazzy, int gender) {
        this.activity = activity;
        this.mJazzy = mJazzy;
        this.gender = gender;
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    public void setOnClickListener(ViewPagerAdapter.MyOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Keeps the caller's list reference rather than a copy; the notify call plus POSITION_NONE
     * makes the pager destroy and re-instantiate all pages.
     */
    public void setImgs(List<PortraitInfo> imgs, boolean needShowPortaitStatus) {
        this.imgs = imgs;
        mNeedShowPortaitStatus = needShowPortaitStatus;
        this.notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent, so the page's size comes from the -1, -1 (MATCH_PARENT)
        // arguments given to addView further down.
        final View content = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.item_jazzy_viewpager_item, null, false);
        LogUtil.d("content == null " + (content == null));
        final CtSimpleDraweView avatar = (CtSimpleDraweView) content.findViewById(R.id.ic_avatar);
        ImageView status = (ImageView) content.findViewById(R.id.iv_review_status);
        CtSimpleDraweView empty = (CtSimpleDraweView) content.findViewById(R.id.empty);
        // On the first sight of a URL this is null and the avatar keeps its layout size until the
        // load callback decides; later pages with a known URL are sized up front to avoid a jump.
        String sizeType = urlSizeMap.get(imgs.get(position % getCount()).getPortraitUrl());
        if (sizeType != null) {
            ViewGroup.LayoutParams lp = avatar.getLayoutParams();
            if (TYPE_SMALL.equals(sizeType)) {
                lp.width = 240;
                lp.height = 240;
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            avatar.setLayoutParams(lp);
        }
        HallFrescoImageLoader.loadAvatar(empty, imgs.get(position % getCount()).getPortraitUrl(), new CtControllerListener() {
            @Override
            public void onSubmit(String id, Object callerContext) {

            }

            @Override
            public void onFinalImageSet(String id, final CtImageSize imageInfo, Animatable animatable) {
                // Without size information there is nothing to classify, so the current size
                // stays.
                if (imageInfo == null) {
                    return;
                }
                LogUtil.d("mypageradapter Final image received! " + "Size  = " + imageInfo.width + "x" + imageInfo.height);
                // 设置viewpager头像大小
                // 使用postDelayed消除闪动，延迟为0
                avatar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The callback can arrive after setImgs emptied the list; returning here
                        // keeps the modulo below from dividing by zero.
                        if (getCount() == 0) {
                            return;
                        }
                        ViewGroup.LayoutParams lp = avatar.getLayoutParams();
                        // 如果是小图
                        if (imageInfo.width <= 100) {
                            urlSizeMap.put(imgs.get(position % getCount()).getPortraitUrl(), TYPE_SMALL);
                            lp.width = 240;
                            lp.height = 240;
                        } else {
                            urlSizeMap.put(imgs.get(position % getCount()).getPortraitUrl(), TYPE_BIG);
                            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                        avatar.setLayoutParams(lp);
                    }
                }, 0);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // On failure the empty view falls back to DefaultPortraitUtils, which also
                // receives the gender, for the same URL.
                if (getCount() == 0) {
                    return;
                }
                DefaultPortraitUtils.loadPortrait(empty, imgs.get(position % getCount()).getPortraitUrl(), gender);
            }

            @Override
            public void onIntermediateImageSet(String id, CtImageSize imageInfo) {

            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            @Override
            public void onRelease(String id) {

            }

        });
        // The visible avatar loads 200 ms after the size probe starts, and its tag records the URL
        // it was given.
        avatar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 使用postDelayed消除闪动
                if (getCount() == 0) {
                    return;
                }
                DefaultPortraitUtils.loadPortrait(avatar, imgs.get(position % getCount()).getPortraitUrl(), gender);
                avatar.setTag(imgs.get(position % getCount()).getPortraitUrl());
            }
        }, 200);

        LogUtil.d("mypageradapter Final image received! " + "loadImage");
        // Status 0 shows the reviewing badge, 2 shows the review-failed badge, and any other value
        // hides the badge.
        int statusCode = imgs.get(position % getCount()).getPortraitStatus();

        if (mNeedShowPortaitStatus) {

            if (statusCode == 0) {
                if (content != null) {
                    status.setVisibility(View.VISIBLE);
                    status.setImageDrawable(content.getResources().getDrawable(R.drawable.ic_avatar_reviewing));
                }
            } else if (statusCode == 2) {
                status.setVisibility(View.VISIBLE);
                status.setImageDrawable(content.getResources().getDrawable(R.drawable.ic_avatar_review_fail));
            } else {
                status.setVisibility(View.GONE);
            }
        } else {
            status.setVisibility(View.GONE);
        }
        container.addView(content, -1, -1);
        // Registers the page view for its position so the JazzyViewPager can find it during page
        // transitions.
        mJazzy.setObjectForPosition(content, position);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyPagerAdapter.this.onClickListener != null) {
                    MyPagerAdapter.this.onClickListener.onClick();
                }
            }
        });
        return content;
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every object as gone makes notifyDataSetChanged rebuild all pages instead of
        // reusing stale ones.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }
}
