/*
 * Renders a home-page card in one of three layouts, each inflated lazily from its own ViewStub the
 * first time it is needed. setData picks the layout from the item's content type, hides the other
 * two, points the shared title and more views at the visible layout, then binds data. When
 * required data is missing, it collapses the card to zero height and returns false. On success it
 * sets the card background and the more-button handler. Tag and more-button handlers read the
 * card's fields at click time, so a later setData changes their targets.
 */
package com.cymevo.m.hallhomemodule.homepageview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.util.CardEventUtils;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.basecontent.listener.CustomClickListener;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;

import java.util.List;

/**
 * 三分之二的card
 */
public class TwoThirdsCard extends BaseCard {

    /**
     * Each init*Viewstub method reassigns these to the views inside the layout being shown, so
     * after a layout switch they refer to the new layout's views.
     */
    private TextView titleTv, moreTv;
    private TextView tagOneTv, tagTwoTv, tagThreeTv, tagFourTv;
    /**
     * These are the roots returned by ViewStub.inflate and stay null until that layout is first
     * used. After setData picks a layout, at most one of them is VISIBLE.
     */
    private View normalViewstub, gameViewstub, fourTagViewstub;

    //四宫格
    private CtSimpleDraweView tagOneIgv, tagTwoIgv, tagThreeIgv, tagFourIgv;
    /**
     * These hold the first four modularInfos entries from a four-tag bind. They are only
     * overwritten when the list has at least four entries, so with a shorter list they keep
     * earlier values, or null on the first bind.
     */
    private HomePageCardItem.ModularInfo oneTag, twoTag, threeTag, fourTag;

    public TwoThirdsCard(Context context) {
        super(context);
        initView(context);
    }

    public TwoThirdsCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TwoThirdsCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_homepage_twogamecard, this, true);
    }

    /**
     * Returns false when the card should not be shown: a null item, or a game or normal layout
     * whose app data is missing from the cache, and each of those paths sets height 0 first.
     * Example: a recommend item whose recomendAppList has one entry takes the game branch.
     * setGameDataAndListener then collapses the card and returns false, so initBg and initListener
     * are skipped.
     */
    public boolean setData(HomePageCardItem homePageCardItem, Context context) {
        if (null == homePageCardItem) {
            refreshMyGameViewHeight(0);
            return false;
        }

        this.mHomePageCardItem = homePageCardItem;
        // Application items use the two-icon game layout only when isUseAppIcon is set; otherwise
        // they fall through to the normal layout.
        if (this.mHomePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_RECOMEND
                || (this.mHomePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_APPLICATION
                && this.mHomePageCardItem.isUseAppIcon)) {

            boolean ifDownloadData = initGameViewstub();
            if (!ifDownloadData) {
                return false;
            }
            refreshMyGameViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (mHomePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_CLASSIFICATION_FOUR) {//四宫格
            // The four-tag path has no failure return, so even with missing tags it shows the
            // layout and reaches initBg.
            initFourTagViewstub();
            refreshMyGameViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {

            boolean ifDownloadData = initNormalViewstub();
            if (!ifDownloadData) {
                return false;
            }
        }
        initBg(R.drawable.bg_homepage_twogamecard);
        // This is only reached after a layout was bound, so moreTv already points into the visible
        // layout when the listener is attached.
        initListener(context);
        return true;
    }

    private void initFourTagViewstub() {
        if (null != normalViewstub) normalViewstub.setVisibility(View.GONE);
        if (null != gameViewstub) gameViewstub.setVisibility(View.GONE);

        // A ViewStub can be inflated only once and is replaced in the hierarchy by its layout. The
        // inflated root is therefore kept and reused on later binds instead of looking the stub up
        // again.
        if (null == fourTagViewstub) {
            ViewStub fourTagVs = findViewById(R.id.viewstub_fourtag);
            fourTagViewstub = fourTagVs.inflate();
        }
        fourTagViewstub.setVisibility(View.VISIBLE);


        // These lookups repeat on every bind, replacing whatever titleTv, moreTv and contentIgv
        // held from another layout.
        titleTv = fourTagViewstub.findViewById(R.id.tv_title);
        moreTv = fourTagViewstub.findViewById(R.id.tv_more);
        contentIgv = fourTagViewstub.findViewById(R.id.igv_bg);
        tagOneIgv = fourTagViewstub.findViewById(R.id.igv_tag_one);
        tagTwoIgv = fourTagViewstub.findViewById(R.id.igv_tag_two);
        tagThreeIgv = fourTagViewstub.findViewById(R.id.igv_tag_three);
        tagFourIgv = fourTagViewstub.findViewById(R.id.igv_tag_four);
        tagOneTv = fourTagViewstub.findViewById(R.id.tv_tag_one);
        tagTwoTv = fourTagViewstub.findViewById(R.id.tv_tag_two);
        tagThreeTv = fourTagViewstub.findViewById(R.id.tv_tag_three);
        tagFourTv = fourTagViewstub.findViewById(R.id.tv_tag_four);
        initFourTagViewAndData(fourTagViewstub);
    }

    /**
     * Needs titleTv, moreTv and the tag views already looked up by initFourTagViewstub. Each of
     * the four slots is bound separately, so a null slot leaves its text, icon and click handler
     * as they were.
     */
    private void initFourTagViewAndData(View root) {

        //普通标题栏初始化
        initNormalView();
        titleTv.setText(mHomePageCardItem.cardDisplayInfo);

        //数据
        if (!CollectionUtils.isEmpty(mHomePageCardItem.modularInfos) && mHomePageCardItem.modularInfos.size() >= 4) {
            // Entries beyond the fourth are ignored. With only three entries, none of the four
            // fields are reassigned.
            oneTag = mHomePageCardItem.modularInfos.get(0);
            twoTag = mHomePageCardItem.modularInfos.get(1);
            threeTag = mHomePageCardItem.modularInfos.get(2);
            fourTag = mHomePageCardItem.modularInfos.get(3);
        }

        //可能第一个tag为空，后续的会有点问题，所以分别判断
        if (oneTag != null) {
            tagOneTv.setText(oneTag.businessName);
            HallFrescoImageLoader.displaySmallAvatar(tagOneIgv, oneTag.icon);
            LinearLayout ll = root.findViewById(R.id.ll_tag_one);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads oneTag when tapped rather than when attached, so it follows the latest
                    // bind. The cast requires the card's context to be an Activity.
                    ApiManager.getHallApi().showNewFindGameFragmentToTag((Activity) mContext, oneTag.categoryId);
                }
            });
        }

        if (twoTag != null) {
            tagTwoTv.setText(twoTag.businessName);
            HallFrescoImageLoader.displaySmallAvatar(tagTwoIgv, twoTag.icon);
            LinearLayout ll = root.findViewById(R.id.ll_tag_two);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApiManager.getHallApi().showNewFindGameFragmentToTag((Activity) mContext, twoTag.categoryId);
                }
            });
        }

        if (threeTag != null) {
            tagThreeTv.setText(threeTag.businessName);
            HallFrescoImageLoader.displaySmallAvatar(tagThreeIgv, threeTag.icon);
            LinearLayout ll = root.findViewById(R.id.ll_tag_three);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApiManager.getHallApi().showNewFindGameFragmentToTag((Activity) mContext, threeTag.categoryId);
                }
            });
        }

        if (fourTag != null) {
            tagFourTv.setText(fourTag.businessName);
            HallFrescoImageLoader.displaySmallAvatar(tagFourIgv, fourTag.icon);
            LinearLayout ll = root.findViewById(R.id.ll_tag_four);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApiManager.getHallApi().showNewFindGameFragmentToTag((Activity) mContext, fourTag.categoryId);
                }
            });
        }
    }

    /**
     * Returns setGameDataAndListener's result, so false here means the layout was inflated and
     * shown but the card was collapsed to zero height.
     */
    private boolean initGameViewstub() {
        if (null != normalViewstub) normalViewstub.setVisibility(View.GONE);
        if (null != fourTagViewstub) fourTagViewstub.setVisibility(View.GONE);
        if (null == gameViewstub) {
            ViewStub gameVs = findViewById(R.id.viewstub_game);
            gameViewstub = gameVs.inflate();
        }
        gameViewstub.setVisibility(View.VISIBLE);

        titleTv = gameViewstub.findViewById(R.id.tv_title);
        moreTv = gameViewstub.findViewById(R.id.tv_more);
        gameOneIconIgv = gameViewstub.findViewById(R.id.igv_gameicon_one);
        gameTwoIconIgv = gameViewstub.findViewById(R.id.igv_gameicon_two);
        gameOneNameTv = gameViewstub.findViewById(R.id.tv_gamename_one);
        gameTwoNameTv = gameViewstub.findViewById(R.id.tv_gamename_two);
        contentIgv = gameViewstub.findViewById(R.id.igv_bg);
        initGameView();
        return setGameDataAndListener();
    }

    /**
     * Mirrors initGameViewstub for the single-image layout; its result decides whether setData
     * goes on to set the background and listener.
     */
    private boolean initNormalViewstub() {
        if (null != fourTagViewstub) fourTagViewstub.setVisibility(View.GONE);
        if (null != gameViewstub) gameViewstub.setVisibility(View.GONE);
        if (null == normalViewstub) {
            ViewStub normalVs = findViewById(R.id.viewstub_normal);
            normalViewstub = normalVs.inflate();
        }
        normalViewstub.setVisibility(View.VISIBLE);
        titleTv = normalViewstub.findViewById(R.id.tv_title);
        moreTv = normalViewstub.findViewById(R.id.tv_more);
        contentIgv = normalViewstub.findViewById(R.id.igv_bg);
        initNormalView();
        return setNormalData();
    }

    /**
     * Passes true to dealWithHomePageClick, where the content-image handler in setNormalData
     * passes false for the same item. The event is logged with the card's cardId, position and
     * fromStr.
     */
    private void initListener(final Context context) {
        moreTv.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onViewClick(View v) {
                ApiManager.getHallApi().dealWithHomePageClick(mHomePageCardItem, true, context);
                CardEventUtils.onCardMoreClickEvent(cardId, position, fromStr);
            }
        });
    }

    /**
     * Only application items are checked: they need a non-empty appList whose first package is in
     * GameCacheManager's cache, or the card collapses. Other content types always succeed. The
     * looked-up AppBean is used only for this check.
     */
    private boolean setNormalData() {

        if (mHomePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_APPLICATION) {
            AppBean appBean = CollectionUtils.isEmpty(mHomePageCardItem.appList) ? null : GameCacheManager.getInstance().getAppCache(
                    mHomePageCardItem.appList.get(0).packageName, false, false, false);
            if (appBean == null) {
                refreshMyGameViewHeight(0);
                return false;
            }
        }
        refreshMyGameViewHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTv.setText(mHomePageCardItem.cardDisplayInfo);
        contentIgv.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onViewClick(View v) {
                ApiManager.getHallApi().dealWithHomePageClick(mHomePageCardItem, false, mContext);
                CardEventUtils.onCardClickEvent(cardId, position, fromStr);
            }
        });
        return true;
    }

    /**
     * Uses recomendAppList for recommend items and appList otherwise; setData only calls this for
     * recommend or application types. The chosen list needs at least two entries, and both
     * packages must be cached.
     */
    private boolean setGameDataAndListener() {
        List<HomePageCardItem.RecomendApp> recomendAppList = mHomePageCardItem.recomendAppList;
        List<HomePageCardItem.App> appList = mHomePageCardItem.appList;
        AppBean oneAppbean;
        AppBean twoAppbean;
        // Example: a recommend item with a null recomendAppList fails the first test, collapses
        // the card and returns before get(0) is reached. An application item whose appList has
        // three entries passes both tests and uses entries 0 and 1.
        if ((recomendAppList == null
                || recomendAppList.size() < 2) && mHomePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_RECOMEND) {
            refreshMyGameViewHeight(0);
            return false;
        } else if ((appList == null || appList.size() < 2) && mHomePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_APPLICATION) {
            refreshMyGameViewHeight(0);
            return false;
        }

        oneAppbean = GameCacheManager.getInstance().getAppCache(
                mHomePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_RECOMEND
                        ? recomendAppList.get(0).packageName
                        : appList.get(0).packageName, false, false, false);
        twoAppbean = GameCacheManager.getInstance().getAppCache(
                mHomePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_RECOMEND
                        ? recomendAppList.get(1).packageName
                        : appList.get(1).packageName, false, false, false);
        // The first app is bound before the second is checked. If only the second is missing from
        // the cache, the first icon and name are already set when the card collapses.
        if (null != oneAppbean) {
            HallFrescoImageLoader.displaySmallAvatar(gameOneIconIgv,
                    oneAppbean.getClassicInfo() == null ? "" : oneAppbean.getClassicInfo().appIcon);
            gameOneNameTv.setText(oneAppbean.gameName);

            gameOneIconIgv.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onViewClick(View v) {
                    ApiManager.getHallApi().dealWithGameIconClick(oneAppbean, mContext);
                    CardEventUtils.onCardGameIconClickEvent(cardId, position, oneAppbean == null ? "" : oneAppbean.gameAbbreviation, fromStr);
                }
            });
        } else {
            refreshMyGameViewHeight(0);
            return false;
        }
        if (null != twoAppbean) {
            HallFrescoImageLoader.displaySmallAvatar(gameTwoIconIgv,
                    twoAppbean.getClassicInfo() != null ? twoAppbean.getClassicInfo().appIcon : "");
            gameTwoNameTv.setText(twoAppbean.gameName);

            gameTwoIconIgv.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onViewClick(View v) {
                    ApiManager.getHallApi().dealWithGameIconClick(twoAppbean, mContext);
                    CardEventUtils.onCardGameIconClickEvent(cardId, position, twoAppbean == null ? "" : twoAppbean.gameAbbreviation, fromStr);
                }
            });
        } else {
            refreshMyGameViewHeight(0);
            return false;
        }
        // The title is set only after both apps are bound, so a failed bind leaves the previous
        // title text in place.
        titleTv.setText(mHomePageCardItem.cardDisplayInfo);
        return true;
    }

    /**
     * INVISIBLE rather than GONE keeps the more button's space in the layout when hasMore is
     * false.
     */
    private void initNormalView() {
        titleTv.setVisibility(View.VISIBLE);
        if (mHomePageCardItem.hasMore) {
            moreTv.setVisibility(View.VISIBLE);
        } else {
            moreTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same title and more handling as initNormalView, plus making both icon and name pairs
     * visible.
     */
    private void initGameView() {
        titleTv.setVisibility(VISIBLE);
        if (mHomePageCardItem.hasMore) {
            moreTv.setVisibility(View.VISIBLE);
        } else {
            moreTv.setVisibility(View.INVISIBLE);
        }
        gameOneIconIgv.setVisibility(VISIBLE);
        gameTwoIconIgv.setVisibility(VISIBLE);
        gameOneNameTv.setVisibility(VISIBLE);
        gameTwoNameTv.setVisibility(VISIBLE);
    }

}
