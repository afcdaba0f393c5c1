/*
 * Shows a row of holiday banner images on the home page, each a third of the screen wide, with
 * height from the item's own size or a fallback ratio chosen by the adapter type. GIF URLs load
 * through HallImageLoader, whose listener starts each animation and records it per image view so
 * startGif and stopGif can later resume or pause all of them together. Other URLs load through
 * HallFrescoImageLoader. A click logs an event code built from type, position and banner id, then
 * routes by bannerType to a game detail, event web page, topic, function code or news screen.
 */
package com.cymevo.m.hallhomemodule.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.bean.NewYearHuoDong;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.listener.CtControllerListener;
import com.uc108.ctimageloader.model.CtImageSize;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.basecontent.listener.CustomClickListener;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @description: 主页活动条目适配器
 */
public class HomeHuodongAdapter extends RecyclerView.Adapter<HomeHuodongAdapter.HomeHuodongViewHolder> {

    /**
     * Compared against type: POSIOTN_ONE selects the 9:10 fallback ratio and the "a" event prefix,
     * and any other value takes the second branch.
     */
    public static final int POSIOTN_ONE = 1;//第一个位置条目
    public static final int POSIOTN_TWO = 2;//第二个位置条目
    /**
     * setDatas stores the caller's list reference as given. Null entries are allowed and are bound
     * as hidden items.
     */
    private List<NewYearHuoDong> newYearHuodongList = new ArrayList<>();
    private Activity mContext;
    /**
     * Keyed by image view, so when a recycled view later shows another GIF, its entry is
     * overwritten by the newer animation.
     */
    private HashMap<CtSimpleDraweView, Animatable> animatableHashMap = new HashMap<>();
    private int type; //活动类型，1：第一个位置条目；2：第二个位置条目

    public HomeHuodongAdapter(Activity context, int type) {
        this.mContext = context;
        this.type = type;
    }

    @Override
    public HomeHuodongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the item RecyclerView layout
        // params while leaving attachment to RecyclerView.
        return new HomeHuodongViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_huodong, parent, false));
    }

    /**
     * notifyDataSetChanged makes every visible item rebind against the new list.
     */
    public void setDatas(List<NewYearHuoDong> datas) {
        newYearHuodongList = datas;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final HomeHuodongViewHolder holder, final int position) {

        final NewYearHuoDong newYearHuoDong = newYearHuodongList.get(position);
        // A null entry still counts in getItemCount, so it keeps its slot but is collapsed with
        // GONE.
        if (newYearHuoDong == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }

        RelativeLayout.LayoutParams lp = null;
        // Width is divided by 3 before multiplying, all in integers. For example, a 1080 px screen
        // gives 360, and a 300x200 image gives a height of 360*200/300 = 240.
        if (newYearHuoDong.width != 0 && newYearHuoDong.height != 0) {
            lp = new RelativeLayout.LayoutParams(holder.screenWidth / 3, holder.screenWidth / 3 * newYearHuoDong.height / newYearHuoDong.width);
        } else {
            // Fallback when either dimension is 0. On a 1080 px screen, type 1 gives 360*9/10 =
            // 324 and the other type gives 360*23/40 = 207.
            if (type == POSIOTN_ONE) {
                lp = new RelativeLayout.LayoutParams(holder.screenWidth / 3, holder.screenWidth / 3 * 9 / 10);
            } else {
                lp = new RelativeLayout.LayoutParams(holder.screenWidth / 3, holder.screenWidth / 3 * 23 / 40);
            }
        }
        holder.ivIcon.setLayoutParams(lp);

        // For GIFs, the load is skipped when the view's lastSetPicture is a substring of the URL,
        // so rebinding the same item does not restart its animation. Non-GIF images are reloaded
        // on every bind.
        if(newYearHuoDong.imageUrl.endsWith(".gif")) {
            if (TextUtils.isEmpty(holder.ivIcon.lastSetPicture) || !newYearHuoDong.imageUrl.contains(holder.ivIcon.lastSetPicture)) {
                HallImageLoader.getInstance().loadImage(holder.ivIcon, Uri.parse(newYearHuoDong.imageUrl)
                        , true,
                        new CtControllerListener() {
                            @Override
                            public void onSubmit(String id, Object callerContext) {

                            }

                            @Override
                            public void onIntermediateImageSet(String id, CtImageSize info) {

                            }

                            @Override
                            public void onIntermediateImageFailed(String id, Throwable throwable) {
                            }

                            @Override
                            public void onFinalImageSet(String id, CtImageSize info, Animatable anim) {
                                // anim is null for non-animated results; only real animations are
                                // started and recorded for startGif and stopGif.
                                if (anim != null) {
                                    anim.start();
                                    animatableHashMap.put(holder.ivIcon, anim);
                                }
                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                // Clearing lastSetPicture makes the next bind of this view retry
                                // the load instead of skipping it.
                                holder.ivIcon.lastSetPicture = "";
                            }

                            @Override
                            public void onRelease(String id) {

                            }
                        });
            }
        }else
        {
            HallFrescoImageLoader.loadImage(holder.ivIcon, newYearHuoDong.imageUrl);
        }

        // Each bind sets a new listener, capturing this bind's position and item for the event
        // code and the navigation.
        holder.itemView.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Rapid repeated taps are dropped before any event is logged.
                if (CommonUtils.isFastDouleClick()){
                    return;
                }
                // For example, type 1, position 0 and id 5 give
                // "homepage_holidaybanner_a0_banner5", logged as "..._click". The same code is
                // passed as the source to the game detail and topic screens.
                String codeSuffix;
                if(type == POSIOTN_ONE){
                    codeSuffix = "homepage_holidaybanner_a"+position +"_banner" + newYearHuoDong.id;
                }else {
                    codeSuffix = "homepage_holidaybanner_b"+position +"_banner" + newYearHuoDong.id;
                }
                EventUtil.onEvent(codeSuffix+"_click");

                if (newYearHuoDong.bannerType == NewYearHuoDong.BANNER_APP) {
                    // If the package is not in the game cache, the click only logs the event.
                    AppBean appBean = GameCacheManager.getInstance().getAppCache(newYearHuoDong.gamePackageName, false);
                    if (appBean != null){
                        ApiManager.getHallApi().showGameDetailActivity(mContext, appBean, false, codeSuffix);
                    }
                } else if (newYearHuoDong.bannerType == NewYearHuoDong.BANNER_EVENT) {
                    dealHuodongBanner(newYearHuoDong.h5Url, newYearHuoDong.bannerTitle);
                } else if (newYearHuoDong.bannerType == NewYearHuoDong.BANNER_TOPIC) {
                    dealSubjectBanner(newYearHuoDong, newYearHuoDong.bannerTitle, codeSuffix);
                } else if(newYearHuoDong.bannerType == NewYearHuoDong.BANNER_FUNCTION){
                    ApiManager.getHallApi().dealWithFunctionCode(mContext,newYearHuoDong.businessCode);
                }else if (newYearHuoDong.bannerType == NewYearHuoDong.BANNER_NEWS){
                    dealNewsBanner(newYearHuoDong);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return newYearHuodongList.size();
    }

    /**
     * Inner, not static, so the constructor can read the adapter's type.
     */
    public class HomeHuodongViewHolder extends RecyclerView.ViewHolder {
        CtSimpleDraweView ivIcon;
        int screenWidth;

        public HomeHuodongViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_huodong);
            // Screen width is read once per holder and reused on every bind.
            screenWidth = Utils.displayMetrics().widthPixels;
            RelativeLayout.LayoutParams lp = null;
            // Default size applied before any binding, using the same fallback ratios as
            // onBindViewHolder.
            if (type == POSIOTN_ONE) {
                lp = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 3 * 9 / 10);
            } else {
                lp = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 3 * 23 / 40);
            }
            ivIcon.setLayoutParams(lp);
        }
    }

    /**
     * An empty title falls back to the R.string.special text. An empty h5Url opens the native
     * topic screen with specialID as a string; otherwise the topic's web page opens.
     */
    private void dealSubjectBanner(NewYearHuoDong data, String title, String codeSuffix) {
        if (TextUtils.isEmpty(title)) {
            title = mContext.getResources().getString(R.string.special);
        }

        if (TextUtils.isEmpty(data.h5Url)) {
            //专题界面
            ApiManager.getHallApi().showSpecialActivity(mContext, String.valueOf(data.specialID), codeSuffix, title);
        } else {
            //专题url网页
            ApiManager.getHallApi().showSpecialWebActivity(mContext, data.h5Url, title);
        }
    }

    /**
     * 点击跳转到活动详情页
     */
    private void dealHuodongBanner(String url, String title) {
        // An empty title falls back to the R.string.event text before the event web page opens.
        String pageTitle = title;
        if (TextUtils.isEmpty(title)) {
            pageTitle = mContext.getResources().getString(R.string.event);
        }

        ApiManager.getHallApi().showEventWebActivity(mContext, url, pageTitle);
    }

    //处理新闻跳转
    private void dealNewsBanner(NewYearHuoDong data) {
        // Items reaching here from a click are non-null, because onBindViewHolder returns before
        // setting a listener on null items.
        if (data == null) {
            return;
        }
        ApiManager.getHallApi().showNewsDetail(mContext, data.newsID, data.bannerTitle, data.tag);
    }

    /**
     * Resumes every animation recorded by onFinalImageSet; entries stay in the map afterwards.
     */
    public void startGif() {
        Iterator<Map.Entry<CtSimpleDraweView, Animatable>> iterator = animatableHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<CtSimpleDraweView, Animatable> entry = iterator.next();
            Animatable animatable = entry.getValue();
            if (animatable != null) {
                animatable.start();
            }
        }
    }

    /**
     * Pauses the same recorded animations; startGif can resume them later because the map keeps
     * them.
     */
    public void stopGif() {
        Iterator<Map.Entry<CtSimpleDraweView, Animatable>> iterator = animatableHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<CtSimpleDraweView, Animatable> entry = iterator.next();
            Animatable animatable = entry.getValue();
            if (animatable != null) {
                animatable.stop();
            }
        }
    }
}
