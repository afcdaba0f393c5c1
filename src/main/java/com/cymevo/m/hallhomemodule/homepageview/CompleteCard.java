/*
 * Binds one home-page card item to a single image with a title, and reports whether the card
 * should be shown. setData clears per-binding state and lazily inflates the stub layout.
 * initNormalViewAndData then decides visibility, sizes the card and wires the image click. An
 * application-type item is hidden by collapsing its height to zero when its first app is missing
 * from the local game cache. The public isOneCard flag must be set before setData, since it picks
 * which title view gets the text.
 */
package com.cymevo.m.hallhomemodule.homepageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.util.CardEventUtils;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.basecontent.listener.CustomClickListener;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;

public class CompleteCard extends BaseCard {
    private TextView titleTv;
    private TextView leftTitleTv;
    private View normalViewStub;
    private Context mContext;
    private int width;
    /**
     * Sizes in dp; a one-picture card keeps this 351:165 width-to-height ratio.
     */
    private final int onePictureCardHeight = 165;// 一张图的卡片高
    private final int onePictureCardWidth = 351;// 一张图的卡片宽
    private final int paddingWidth = 24;// card距离两边的间距
    public boolean isOneCard = false;
    private AppBean appBean;

    public CompleteCard(Context context) {
        super(context);
        mContext = context;
        initView(context);

    }

    public CompleteCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public CompleteCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // Measured once at construction: the screen width minus the side padding, used as the
        // basis for the one-picture height.
        width = Utils.displayMetrics().widthPixels - PxUtils.dip2px(paddingWidth);
        LayoutInflater.from(context).inflate(R.layout.layout_homepage_completecard, this, true);
    }

    /**
     * Returns true only when the card is shown; null data or an uncached game collapses the height
     * to 0 and returns false.
     */
    public boolean setData(HomePageCardItem data, Context context) {
        if (data == null) {
            refreshMyGameViewHeight(0);
            return false;
        }
        clearData();
        mHomePageCardItem = data;
        if (initNormalViewstub()) {
            initBg(R.drawable.bg_homepage_card_one_divider);
        } else {
            return false;
        }
        return true;
    }

    /**
     * A ViewStub can be inflated only once and then leaves the hierarchy, so the inflated view is
     * cached and reused on later bindings.
     */
    private boolean initNormalViewstub() {
        if (normalViewStub == null) {
            normalViewStub = ((ViewStub) findViewById(R.id.viewstub_normal)).inflate();
        }
        normalViewStub.setVisibility(VISIBLE);
        contentIgv = (CtSimpleDraweView) normalViewStub.findViewById(R.id.igv_content);
        titleTv = (TextView) normalViewStub.findViewById(R.id.tv_title);
        leftTitleTv = (TextView) normalViewStub.findViewById(R.id.tv_left_title);
        return initNormalViewAndData();
    }

    private void clearData() {
        appBean = null;
        mAnimatable = null;
    }

    private boolean initNormalViewAndData() {
        // 游戏类卡片：本地没有该游戏缓存时不显示
        if (mHomePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_APPLICATION) {
            // An empty or missing appList hides the card too.
            if (mHomePageCardItem.appList == null || mHomePageCardItem.appList.size() == 0
                    || GameCacheManager.getInstance().getAppCache(mHomePageCardItem.appList.get(0).packageName, false, false,
                    false) == null) {
                refreshMyGameViewHeight(0);
                return false;
            }
        }
        // Multiplies before dividing to keep integer precision: with a usable width of 1008 px the
        // height is 1008*165/351 = 473 px.
        if (mHomePageCardItem.iconCount == 1) {
            refreshMyGameViewHeight(width * onePictureCardHeight / onePictureCardWidth);
        } else {
            refreshMyGameViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        contentIgv.setVisibility(VISIBLE);
        // Only the chosen title view is made visible and filled; the other keeps whatever
        // visibility it already had.
        if (isOneCard) {
            leftTitleTv.setVisibility(VISIBLE);
            leftTitleTv.setText(mHomePageCardItem.cardDisplayInfo);
        } else {
            titleTv.setVisibility(VISIBLE);
            titleTv.setText(mHomePageCardItem.cardDisplayInfo);
        }
        // The listener reads mHomePageCardItem when clicked, so it follows the most recent
        // binding.
        contentIgv.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onViewClick(View v) {
                ApiManager.getHallApi().dealWithHomePageClick(mHomePageCardItem, false, mContext);
                CardEventUtils.onCardClickEvent(cardId, position, fromStr);

            }
        });
        return true;
    }

}
