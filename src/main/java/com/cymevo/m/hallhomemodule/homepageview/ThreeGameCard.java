/*
 * Shows three recommended games, each with its icon, its name and a click through to its details,
 * plus a title and an optional "more" link. setData picks the recommendation list or the app list
 * from the content type and looks up the first three packages in GameCacheManager. The card is
 * shown only when all three are cached; otherwise it gets zero height. Each click listener reads
 * the bean fields when it fires, and each click also records a card event with cardId, position
 * and fromStr.
 */
package com.cymevo.m.hallhomemodule.homepageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.util.CardEventUtils;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.basecontent.listener.CustomClickListener;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;

import java.util.List;

public class ThreeGameCard extends BaseCard {
    private TextView titleTv;
    private TextView moreTv;
    private CtSimpleDraweView oneGameIgv;
    private CtSimpleDraweView twoGameIgv;
    private CtSimpleDraweView threeGameIgv;
    private TextView oneGameNameTv;
    private TextView twoGameNameTv;
    private TextView threeGameNameTv;

    /**
     * Each holds the cached game for one of the three slots, replaced on every setData that gets
     * past the list-size checks, and each is read by its icon's click listener.
     */
    AppBean oneAppbean;
    AppBean twoAppbean;
    AppBean threeAppbean;

    public ThreeGameCard(Context context) {
        super(context);
        initView(context);
    }

    public ThreeGameCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ThreeGameCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_homepage_threegamecard, this, true);
        titleTv = (TextView) findViewById(R.id.tv_title);
        moreTv = (TextView) findViewById(R.id.tv_more);
        oneGameIgv = (CtSimpleDraweView) findViewById(R.id.igv_gameicon_one);
        twoGameIgv = (CtSimpleDraweView) findViewById(R.id.igv_gameicon_two);
        threeGameIgv = (CtSimpleDraweView) findViewById(R.id.igv_gameicon_three);
        oneGameNameTv = (TextView) findViewById(R.id.tv_gamename_one);
        twoGameNameTv = (TextView) findViewById(R.id.tv_gamename_two);
        threeGameNameTv = (TextView) findViewById(R.id.tv_gamename_three);
        contentIgv = (CtSimpleDraweView) findViewById(R.id.igv_content);
    }

    /**
     * 更新数据
     *
     * @param homePageCardItem .
     */
    public void setData(final HomePageCardItem homePageCardItem, final Context context) {
        // A null item changes nothing, not even the background or the "more" visibility.
        if (null == homePageCardItem) {
            return;
        }
        mHomePageCardItem = homePageCardItem;
        initBg(R.drawable.bg_homepage_threegamecard);
        // INVISIBLE rather than GONE keeps the link's space in the layout, so the title row does
        // not shift between items.
        if(mHomePageCardItem.hasMore){
            moreTv.setVisibility(VISIBLE);
        }else{
            moreTv.setVisibility(INVISIBLE);
        }

        List<HomePageCardItem.RecomendApp> recomendAppList = mHomePageCardItem.recomendAppList;
        List<HomePageCardItem.App> feedAppList = mHomePageCardItem.appList;
        // Recommendation items use recomendAppList; every other content type uses appList. A list
        // with fewer than three entries ends the update before the title or height is touched.
        if (homePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_RECOMEND) {
            if (recomendAppList == null || recomendAppList.size() < 3) {
                return;
            }
            oneAppbean = GameCacheManager.getInstance().getAppCache(recomendAppList.get(0).packageName, false, false, false);
            twoAppbean = GameCacheManager.getInstance().getAppCache(recomendAppList.get(1).packageName, false, false, false);
            threeAppbean = GameCacheManager.getInstance().getAppCache(recomendAppList.get(2).packageName, false, false, false);
        } else {
            if (feedAppList == null || feedAppList.size() < 3) {
                return;
            }

            oneAppbean = GameCacheManager.getInstance().getAppCache(feedAppList.get(0).packageName, false, false, false);
            twoAppbean = GameCacheManager.getInstance().getAppCache(feedAppList.get(1).packageName, false, false, false);
            threeAppbean = GameCacheManager.getInstance().getAppCache(feedAppList.get(2).packageName, false, false, false);
        }

        // The trailing spaces are appended to the display text on every bind, for whatever the
        // layout needs.
        titleTv.setText(mHomePageCardItem.cardDisplayInfo + "          ");

        // 三个游戏都需要在缓存中存在,否则不显示
        if (oneAppbean == null || twoAppbean == null || threeAppbean == null) {
            refreshMyGameViewHeight(0);
            return;
        }

        // Reached only when all three games are in the cache.
        refreshMyGameViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        if (oneAppbean != null) {
            // An empty URL is passed when the game has no classic info, so the loader still gets a
            // string.
            HallFrescoImageLoader.displaySmallAvatar(oneGameIgv, oneAppbean.getClassicInfo() == null ? "" : oneAppbean.getClassicInfo().appIcon);
            oneGameNameTv.setText(oneAppbean.gameName);
            // The listener reads oneAppbean when clicked, not when created, so a later setData
            // that replaces the field also changes where this click goes.
            oneGameIgv.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onViewClick(View v) {
                    //进入游戏详情
                    ApiManager.getHallApi().dealWithGameIconClick(oneAppbean, context);
                    //自定义点
                    CardEventUtils.onCardGameIconClickEvent(cardId, position, oneAppbean == null ? "" : oneAppbean.gameAbbreviation, fromStr);
                }
            });
        }

        if (twoAppbean != null) {
            HallFrescoImageLoader.displaySmallAvatar(twoGameIgv, twoAppbean.getClassicInfo() == null ? "" : twoAppbean.getClassicInfo().appIcon);
            twoGameNameTv.setText(twoAppbean.gameName);
            twoGameIgv.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onViewClick(View v) {
                    //进入游戏详情
                    ApiManager.getHallApi().dealWithGameIconClick(twoAppbean, context);
                    //自定义点
                    CardEventUtils.onCardGameIconClickEvent(cardId, position, twoAppbean == null ? "" : twoAppbean.gameAbbreviation, fromStr);
                }
            });
        }

        if (threeAppbean != null) {
            HallFrescoImageLoader.displaySmallAvatar(threeGameIgv, threeAppbean.getClassicInfo() == null ? "" : threeAppbean.getClassicInfo().appIcon);
            threeGameNameTv.setText(threeAppbean.gameName);
            threeGameIgv.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onViewClick(View v) {
                    //进入游戏详情
                    ApiManager.getHallApi().dealWithGameIconClick(threeAppbean, context);
                    //自定义点
                    CardEventUtils.onCardGameIconClickEvent(cardId, position, threeAppbean == null ? "" : threeAppbean.gameAbbreviation, fromStr);
                }
            });
        }

        // This listener is set even when the link is hidden; the true flag asks the hall API for
        // the "more" handling of the whole card item rather than a single game.
        moreTv.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onViewClick(View v) {
                //进入更多页面
                ApiManager.getHallApi().dealWithHomePageClick(homePageCardItem, true, context);
                //自定义点
                CardEventUtils.onCardMoreClickEvent(cardId, position, fromStr);
            }
        });
    }


}
